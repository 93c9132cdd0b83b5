package com.alrirex.mapcreator.model;

/**
 * Flag holder whose booleans all default to false. description and name have setters but no
 * getters.
 */
public class MapStatus {
    private boolean active;
    private String description;
    private boolean locked;
    private String name;
    private boolean visible;

    public boolean isVisible() {
        return this.visible;
    }
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
    public boolean isActive() {
        return this.active;
    }
    public void setActive(boolean active) {
        this.active = active;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public void setName(String name) {
        this.name = name;
    }
    public boolean isLocked() {
        return this.locked;
    }
    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
