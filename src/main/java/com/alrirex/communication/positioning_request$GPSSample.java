/*
 * Carries four optional values, a 64-bit timestamp and three doubles, as a protobuf-micro message,
 * and converts them to and from the protobuf wire format. Each value has a presence flag: setters
 * raise it, clear methods drop it, and writeTo and getSerializedSize handle only flagged fields,
 * in field-number order. mergeFrom routes each known tag to the matching setter, so parsed fields
 * count as present.
 */
package com.alrirex.communication;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class positioning_request$GPSSample extends MessageMicro {
    public static final int ALTITUDE_FIELD_NUMBER = 4;
    public static final int GPSTIMESTAMP_FIELD_NUMBER = 1;
    public static final int LATITUDE_FIELD_NUMBER = 2;
    public static final int LONGITUDE_FIELD_NUMBER = 3;
    /**
     * -1 means the size has not been computed yet. Only getSerializedSize stores a real value, and
     * setters leave it alone, so it reflects the last computation rather than later changes.
     */
    private int cachedSize;
    private double altitude;
    /**
     * Presence is tracked apart from the value, so a field explicitly set to 0 or 0.0 is still
     * written, while an unset field is skipped.
     */
    private boolean altitudeSet;
    private long gpsTimestamp;
    private boolean gpsTimestampSet;
    private double latitude;
    private boolean latitudeSet;
    private double longitude;
    private boolean longitudeSet;

    public positioning_request$GPSSample() {
        this.gpsTimestamp = 0;
        this.latitude = 0.0;
        this.longitude = 0.0;
        this.altitude = 0.0;
        this.cachedSize = -1;
    }

    public long getGpsTimestamp() {
        return this.gpsTimestamp;
    }

    public boolean hasGpsTimestamp() {
        return this.gpsTimestampSet;
    }

    public positioning_request$GPSSample setGpsTimestamp(long value) {
        this.gpsTimestampSet = true;
        this.gpsTimestamp = value;
        return this;
    }

    public positioning_request$GPSSample clearGpsTimestamp() {
        this.gpsTimestampSet = false;
        this.gpsTimestamp = 0;
        return this;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public boolean hasLatitude() {
        return this.latitudeSet;
    }

    public positioning_request$GPSSample setLatitude(double value) {
        this.latitudeSet = true;
        this.latitude = value;
        return this;
    }

    public positioning_request$GPSSample clearLatitude() {
        this.latitudeSet = false;
        this.latitude = 0.0;
        return this;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public boolean hasLongitude() {
        return this.longitudeSet;
    }

    public positioning_request$GPSSample setLongitude(double value) {
        this.longitudeSet = true;
        this.longitude = value;
        return this;
    }

    public positioning_request$GPSSample clearLongitude() {
        this.longitudeSet = false;
        this.longitude = 0.0;
        return this;
    }

    public double getAltitude() {
        return this.altitude;
    }

    public boolean hasAltitude() {
        return this.altitudeSet;
    }

    public positioning_request$GPSSample setAltitude(double value) {
        this.altitudeSet = true;
        this.altitude = value;
        return this;
    }

    public positioning_request$GPSSample clearAltitude() {
        this.altitudeSet = false;
        this.altitude = 0.0;
        return this;
    }

    /**
     * Marking the cache stale makes the next getCachedSize recompute the size for the now-empty
     * message.
     */
    public final positioning_request$GPSSample clear() {
        clearGpsTimestamp();
        clearLatitude();
        clearLongitude();
        clearAltitude();
        this.cachedSize = -1;
        return this;
    }

    /**
     * No field is required, so even an empty sample counts as complete.
     */
    public final boolean isInitialized() {
        return true;
    }

    /**
     * An empty sample writes nothing at all.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (hasGpsTimestamp()) {
            output.writeInt64(GPSTIMESTAMP_FIELD_NUMBER, getGpsTimestamp());
        }
        if (hasLatitude()) {
            output.writeDouble(LATITUDE_FIELD_NUMBER, getLatitude());
        }
        if (hasLongitude()) {
            output.writeDouble(LONGITUDE_FIELD_NUMBER, getLongitude());
        }
        if (hasAltitude()) {
            output.writeDouble(ALTITUDE_FIELD_NUMBER, getAltitude());
        }
    }

    @Override
    public int getCachedSize() {
        if (this.cachedSize < 0) {
            getSerializedSize();
        }
        return this.cachedSize;
    }

    /**
     * The literals 1 to 4 match the field-number constants. Each double costs a one-byte tag plus
     * 8 bytes, and the timestamp a tag plus its varint. With a timestamp of 1000 (two varint
     * bytes) and all three doubles set: 3 + 9 + 9 + 9 = 30.
     */
    @Override
    public int getSerializedSize() {
        int size = 0;
        if (hasGpsTimestamp()) {
            size += CodedOutputStreamMicro.computeInt64Size(1, getGpsTimestamp());
        }
        if (hasLatitude()) {
            size += CodedOutputStreamMicro.computeDoubleSize(2, getLatitude());
        }
        if (hasLongitude()) {
            size += CodedOutputStreamMicro.computeDoubleSize(3, getLongitude());
        }
        if (hasAltitude()) {
            size += CodedOutputStreamMicro.computeDoubleSize(4, getAltitude());
        }
        this.cachedSize = size;
        return size;
    }

    /**
     * Tags are field number * 8 + wire type: 8 is field 1 as a varint, and 17, 25 and 33 are
     * fields 2 to 4 as 64-bit values. Nothing is cleared first, so a repeated tag overwrites the
     * earlier value and fields missing from the input keep their current state.
     */
    @Override
    public positioning_request$GPSSample mergeFrom(CodedInputStreamMicro input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // readTag yields 0 once the input is used up, which ends the merge normally.
                case 0:
                    return this;
                case 8:
                    setGpsTimestamp(input.readInt64());
                    break;
                case 17:
                    setLatitude(input.readDouble());
                    break;
                case 25:
                    setLongitude(input.readDouble());
                    break;
                case 33:
                    setAltitude(input.readDouble());
                    break;
                // When parseUnknownField returns false, the merge stops and returns what has been
                // read so far.
                default:
                    if (!parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * The inherited byte-array mergeFrom returns the base type, so the result is cast back.
     */
    public static positioning_request$GPSSample parseFrom(byte[] data) {
        return (positioning_request$GPSSample) new positioning_request$GPSSample().mergeFrom(data);
    }

    public static positioning_request$GPSSample parseFrom(CodedInputStreamMicro input) {
        return new positioning_request$GPSSample().mergeFrom(input);
    }
}
