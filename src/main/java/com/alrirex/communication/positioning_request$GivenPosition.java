/*
 * Carries an optional unit code, a list of doubles and an optional radius as a protobuf-micro
 * message, and writes or reads them in the wire format. Unit and radius use presence flags. The
 * coordinate list signals presence only by being empty or not: it starts as the shared immutable
 * empty list and becomes an ArrayList on the first add. isInitialized requires just the unit, and
 * mergeFrom appends each coordinate it reads.
 */
package com.alrirex.communication;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class positioning_request$GivenPosition extends MessageMicro {
    public static final int COORDS_FIELD_NUMBER = 2;
    /**
     * WGS84, PIXEL_IN_FLOORPLAN and METRIC are values for the unit field, not field numbers. WGS84
     * is also the unit's default.
     */
    public static final int METRIC = 3;
    public static final int PIXEL_IN_FLOORPLAN = 2;
    public static final int RADIUS_FIELD_NUMBER = 3;
    public static final int UNIT_FIELD_NUMBER = 1;
    public static final int WGS84 = 1;
    /**
     * Holds Collections.emptyList() until addCoords first runs, so it cannot be changed in place
     * before then.
     */
    private List<Double> coords;
    private int cachedSize;
    private double radius;
    private boolean radiusSet;
    private int unit;
    private boolean unitSet;

    public positioning_request$GivenPosition() {
        this.unit = WGS84;
        this.coords = Collections.emptyList();
        this.radius = 0.0;
        this.cachedSize = -1;
    }

    public boolean hasUnit() {
        return this.unitSet;
    }

    public int getUnit() {
        return this.unit;
    }

    public positioning_request$GivenPosition setUnit(int value) {
        this.unitSet = true;
        this.unit = value;
        return this;
    }

    public positioning_request$GivenPosition clearUnit() {
        this.unitSet = false;
        this.unit = WGS84;
        return this;
    }

    /**
     * Returns the stored list itself rather than a copy.
     */
    public List<Double> getCoordsList() {
        return this.coords;
    }

    public int getCoordsCount() {
        return this.coords.size();
    }

    public double getCoords(int index) {
        return this.coords.get(index).doubleValue();
    }

    /**
     * The index must name an existing element. On the initial empty list, or past the end, the
     * list's set throws.
     */
    public positioning_request$GivenPosition setCoords(int index, double value) {
        this.coords.set(index, Double.valueOf(value));
        return this;
    }

    /**
     * Swapping in a fresh ArrayList while the list is empty keeps the immutable empty list from
     * being modified.
     */
    public positioning_request$GivenPosition addCoords(double value) {
        if (this.coords.isEmpty()) {
            this.coords = new ArrayList<>();
        }
        this.coords.add(Double.valueOf(value));
        return this;
    }

    /**
     * Replaces the list instead of emptying it, so a list obtained earlier from getCoordsList
     * keeps its elements.
     */
    public positioning_request$GivenPosition clearCoords() {
        this.coords = Collections.emptyList();
        return this;
    }

    public double getRadius() {
        return this.radius;
    }

    public boolean hasRadius() {
        return this.radiusSet;
    }

    public positioning_request$GivenPosition setRadius(double value) {
        this.radiusSet = true;
        this.radius = value;
        return this;
    }

    public positioning_request$GivenPosition clearRadius() {
        this.radiusSet = false;
        this.radius = 0.0;
        return this;
    }

    public final positioning_request$GivenPosition clear() {
        clearUnit();
        clearCoords();
        clearRadius();
        this.cachedSize = -1;
        return this;
    }

    /**
     * Coordinates and radius may be absent, but the unit must have been set.
     */
    public final boolean isInitialized() {
        return this.unitSet;
    }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (hasUnit()) {
            output.writeInt32(UNIT_FIELD_NUMBER, getUnit());
        }
        // Each coordinate goes out as its own field-2 entry with its own tag, in list order.
        for (Double coord : getCoordsList()) {
            output.writeDouble(COORDS_FIELD_NUMBER, coord.doubleValue());
        }
        if (hasRadius()) {
            output.writeDouble(RADIUS_FIELD_NUMBER, getRadius());
        }
    }

    @Override
    public int getCachedSize() {
        if (this.cachedSize < 0) {
            getSerializedSize();
        }
        return this.cachedSize;
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (hasUnit()) {
            size += CodedOutputStreamMicro.computeInt32Size(1, getUnit());
        }
        // Tag 17 fits in one varint byte, so each coordinate costs 1 + 8 bytes. For example, three
        // coordinates add 3*8 + 3*1 = 27.
        size += getCoordsList().size() * 8 + getCoordsList().size() * 1;
        if (hasRadius()) {
            size += CodedOutputStreamMicro.computeDoubleSize(3, getRadius());
        }
        this.cachedSize = size;
        return size;
    }

    /**
     * Tag 8 is the unit as a varint, 17 a field-2 double and 25 the radius. A 17 appends to the
     * list, so merging into a message that already has coordinates adds the new ones after them.
     */
    @Override
    public positioning_request$GivenPosition mergeFrom(CodedInputStreamMicro input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    setUnit(input.readInt32());
                    break;
                case 17:
                    addCoords(input.readDouble());
                    break;
                case 25:
                    setRadius(input.readDouble());
                    break;
                default:
                    if (!parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * The cast narrows the base type returned by the inherited byte-array mergeFrom.
     */
    public static positioning_request$GivenPosition parseFrom(byte[] data) {
        return (positioning_request$GivenPosition) new positioning_request$GivenPosition().mergeFrom(data);
    }

    public static positioning_request$GivenPosition parseFrom(CodedInputStreamMicro input) {
        return new positioning_request$GivenPosition().mergeFrom(input);
    }
}
