/*
 * Plain mutable holder with one setter per field; callers read the availability,
 * generation-in-progress and last-success flags through the getters.
 */
package com.alrirex.mapcreator.model;

/**
 * Map status of a floor plan as the server reports it; its booleans all default to false.
 * latestMapCreatedAt and generationStartedAt have setters but no getters.
 */
public class MapStatus {
    private boolean mapGenerating;
    /**
     * Timestamps are kept as the strings given, without parsing, and stay null if never set.
     */
    private String latestMapCreatedAt;
    /**
     * False both for a failed generation and when no value was ever set, so false alone does not
     * show that a failure was reported.
     */
    private boolean latestGenerationSuccessful;
    private String generationStartedAt;
    private boolean mapAvailable;

    public boolean isMapAvailable() {
        return this.mapAvailable;
    }
    public void setMapAvailable(boolean mapAvailable) {
        this.mapAvailable = mapAvailable;
    }
    public boolean isMapGenerating() {
        return this.mapGenerating;
    }
    public void setMapGenerating(boolean mapGenerating) {
        this.mapGenerating = mapGenerating;
    }
    public void setLatestMapCreatedAt(String latestMapCreatedAt) {
        this.latestMapCreatedAt = latestMapCreatedAt;
    }
    public void setGenerationStartedAt(String generationStartedAt) {
        this.generationStartedAt = generationStartedAt;
    }
    public boolean isLatestGenerationSuccessful() {
        return this.latestGenerationSuccessful;
    }
    public void setLatestGenerationSuccessful(boolean latestGenerationSuccessful) {
        this.latestGenerationSuccessful = latestGenerationSuccessful;
    }
}
