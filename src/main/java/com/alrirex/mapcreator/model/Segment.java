/*
 * Public-field record with no logic; a new instance has null strings, zero ints, a null dataType
 * and fromServer false.
 */
package com.alrirex.mapcreator.model;

/**
 * A recorded walking path of a floor plan. venueId is the building id. confirmed is 1 or 0;
 * state 1 means on the server. content is the recorded data, the text of a JSON array, uploaded as that array.
 */
public class Segment {
    public String id;
    public String contentUrl;
    public String levelId;
    public String venueId;
    public String floorplanId;
    public String deviceModel;
    public String idaUid;
    public String userId;
    public String content;
    public DataType dataType;
    public int confirmed;
    public int errorCode;
    public int state;
    /**
     * Kept separately from state; nothing here keeps the two in step.
     */
    public boolean fromServer;
}
