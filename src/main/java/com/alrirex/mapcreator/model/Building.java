/*
 * Serializable building record with chained setters: each setter returns this and raises a
 * matching has flag marking the field as explicitly assigned, while the getters just read the
 * fields. Defaults are empty strings, a null location and both booleans false. isUsable combines
 * isPrivate with the public createdByUser field.
 */
package com.alrirex.mapcreator.model;

import java.io.Serializable;

public class Building implements Serializable {

    /**
     * Fixed value so serialized instances keep matching this class while its fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A has flag stays false until its setter runs, and becomes true even if the setter stores the
     * same value as the default.
     */
    private boolean hasId, hasName, hasAddress;
    private boolean hasDescription, hasLocation, hasPrivate;
    /**
     * baseUrl and token have neither setter nor getter here and keep their empty default.
     */
    private String id, baseUrl, token, name, address, description;
    private GeoPoint location;
    private boolean isPrivate;

    /**
     * Public, so any code can set it directly, and setting it true alone makes isUsable return
     * true.
     */
    public boolean createdByUser;

    /**
     * String fields start empty rather than null and the location null; a fresh instance is
     * neither private nor created by the user, so it is not usable.
     */
    public Building() {
        this.baseUrl = "";
        this.id = "";
        this.token = "";
        this.name = "";
        this.address = "";
        this.description = "";
        this.isPrivate = false;
        this.createdByUser = false;
        this.location = null;
    }

    // Getters

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public GeoPoint getLocation() {
        return location;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    // Setting parameters

    public Building setId(String id) {
        hasId = true;
        this.id = id;
        return this;
    }

    public Building setName(String name) {
        hasName = true;
        this.name = name;
        return this;
    }

    public Building setAddress(String address) {
        hasAddress = true;
        this.address = address;
        return this;
    }

    public Building setDescription(String description) {
        hasDescription = true;
        this.description = description;
        return this;
    }

    public Building setLocation(GeoPoint location) {
        // Only the location setter rejects null; the string setters store null as given.
        if (location == null) {
            throw new NullPointerException();
        }
        hasLocation = true;
        this.location = location;
        return this;
    }

    public Building setPrivate(boolean isPrivate) {
        hasPrivate = true;
        this.isPrivate = isPrivate;
        return this;
    }

    public boolean isUsable() {
        // True if setPrivate(true) was called or the public createdByUser field was set directly.
        return isPrivate() || createdByUser ;
    }

}
