/*
 * Collects an optional pixel-to-meter ratio and four optional MatrixData transforms, each paired
 * with a has flag that only its setter sets. An instance is filled either from a
 * cmn$Transformations message, copying only the parts the message reports as present, or from a
 * ratio alone. Setters return this so calls can be chained, and the matrix setters reject null.
 * Because the class is Serializable, MatrixData must also be serializable for a filled instance to
 * serialize.
 */
package com.alrirex.mapcreator.model;

import com.alrirex.communication.cmn$Transformations;

import java.io.Serializable;

/* BUILDER CLASSES FOR CONFIGURATION */

public class TransformConfigBuilder implements Serializable {

    /**
     * A fixed version id keeps stored instances readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    // Pixel to meter
    private boolean hasPixelToMeterMatrix, hasMeterToPixelMatrix;
    private boolean hasPixelToGeoMatrix, hasGeoToPixelMatrix;
    /**
     * Tells a ratio set to 0 apart from one never set, since the ratio field itself defaults to 0.
     */
    private boolean hasPixelToMeterRatio;

    private float pixelToMeterRatio;
    private MatrixData pixelToMeterMatrix, meterToPixelMatrix;
    private MatrixData pixelToGeoMatrix, geoToPixelMatrix;

    public TransformConfigBuilder(cmn$Transformations pt) {
        // The has flags are not assigned here and keep Java's default false until a setter runs.
        this.pixelToMeterRatio = 0;
        this.pixelToMeterMatrix = null;
        this.meterToPixelMatrix = null;
        this.pixelToGeoMatrix = null;
        this.geoToPixelMatrix = null;

        // An absent part leaves its field null and its flag false.
        if (pt.hasGeoToPixelMatrix()) {
            setGeoToPixelMatrix(new MatrixData(pt.getGeoToPixelMatrix()));
        }
        if (pt.hasMeterToPixelMatrix()) {
            setMeterToPixelMatrix(new MatrixData(pt.getMeterToPixelMatrix()));
        }
        if (pt.hasPixelToGeoMatrix()) {
            setPixelToGeoMatrix(new MatrixData(pt.getPixelToGeoMatrix()));
        }
        if (pt.hasPixelToMeterMatrix()) {
            setPixelToMeterMatrix(new MatrixData(pt.getPixelToMeterMatrix()));
        }
        if (pt.hasPixelToMeterRatio()) {
            // Unlike the matrices, the ratio is not checked, so 0 or a negative ratio is accepted.
            setPixelToMeterRatio(pt.getPixelToMeterRatio());
        }
    }

    public TransformConfigBuilder(float pixelToMeterRatio) {
        this.pixelToMeterRatio = 0;
        this.pixelToMeterMatrix = null;
        this.meterToPixelMatrix = null;
        this.pixelToGeoMatrix = null;
        this.geoToPixelMatrix = null;

        // Going through the setter makes hasPixelToMeterRatio true even for a ratio of 0.
        setPixelToMeterRatio(pixelToMeterRatio);
    }

    // Getters

    public float getPixelToMeterRatio() {
        // Returns 0 both when no ratio was set and when a ratio of 0 was set.
        return pixelToMeterRatio;
    }

    // Setters

    public TransformConfigBuilder setPixelToMeterRatio(float pixelToMeterRatio) {
        hasPixelToMeterRatio = true;
        this.pixelToMeterRatio = pixelToMeterRatio;
        return this;
    }


    public TransformConfigBuilder setPixelToMeterMatrix(MatrixData pixelToMeterMatrix) {
        // Rejecting null keeps the rule that a true has flag always comes with a non-null matrix.
        if (pixelToMeterMatrix == null) {
            throw new NullPointerException();
        }
        hasPixelToMeterMatrix = true;
        this.pixelToMeterMatrix = pixelToMeterMatrix;
        return this;
    }

    public TransformConfigBuilder setMeterToPixelMatrix(MatrixData meterToPixelMatrix) {
        if (meterToPixelMatrix == null) {
            throw new NullPointerException();
        }
        hasMeterToPixelMatrix = true;
        this.meterToPixelMatrix = meterToPixelMatrix;
        return this;
    }

    public TransformConfigBuilder setPixelToGeoMatrix(MatrixData pixelToGeoMatrix) {
        if (pixelToGeoMatrix == null) {
            throw new NullPointerException();
        }
        hasPixelToGeoMatrix = true;
        this.pixelToGeoMatrix = pixelToGeoMatrix;
        return this;
    }

    public TransformConfigBuilder setGeoToPixelMatrix(MatrixData geoToPixelMatrix) {
        if (geoToPixelMatrix == null) {
            throw new NullPointerException();
        }
        hasGeoToPixelMatrix = true;
        this.geoToPixelMatrix = geoToPixelMatrix;
        return this;
    }
}
