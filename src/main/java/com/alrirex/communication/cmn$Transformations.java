/*
 * Bundles a float pixel-to-meter ratio with four nested cmn$Matrix messages that convert between
 * pixel, meter and geographic coordinates, serialized as a protobuf-micro message. Each field has
 * a presence flag. The matrix setters reject null, and the clear methods drop both the flag and
 * the reference, so the getter of an unset matrix returns null. writeTo and getSerializedSize walk
 * the fields in number order, writing or counting only flagged ones, while mergeFrom builds fresh
 * matrices from the input and stores them through the setters.
 */
package com.alrirex.communication;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class cmn$Transformations extends MessageMicro {
    public static final int PIXEL_TO_METER_RATIO_FIELD_NUMBER = 1;

    public static final int PIXEL_TO_METER_MATRIX_FIELD_NUMBER = 2;

    public static final int METER_TO_PIXEL_MATRIX_FIELD_NUMBER = 3;

    public static final int PIXEL_TO_GEO_MATRIX_FIELD_NUMBER = 4;

    public static final int GEO_TO_PIXEL_MATRIX_FIELD_NUMBER = 5;
    private boolean pixelToMeterRatioSet;
    private boolean pixelToMeterMatrixSet;
    private boolean meterToPixelMatrixSet;
    private boolean pixelToGeoMatrixSet;
    private boolean geoToPixelMatrixSet;
    private float pixelToMeterRatio = 0.0F;
    private cmn$Matrix pixelToMeterMatrix = null;
    private cmn$Matrix meterToPixelMatrix = null;
    private cmn$Matrix pixelToGeoMatrix = null;
    private cmn$Matrix geoToPixelMatrix = null;
    /**
     * -1 means no size has been computed yet. Only clear() sets it back; the setters do not.
     */
    private int cachedSize = -1;

    public float getPixelToMeterRatio() {
        return pixelToMeterRatio;
    }

    public boolean hasPixelToMeterRatio() {
        return pixelToMeterRatioSet;
    }

    public cmn$Transformations setPixelToMeterRatio(float value) {
        pixelToMeterRatioSet = true;
        pixelToMeterRatio = value;
        return this;
    }

    public cmn$Transformations clearPixelToMeterRatio() {
        pixelToMeterRatioSet = false;
        pixelToMeterRatio = 0.0F;
        return this;
    }

    public boolean hasPixelToMeterMatrix() {
        return pixelToMeterMatrixSet;
    }

    /**
     * Returns null while the field is unset, so check hasPixelToMeterMatrix first.
     */
    public cmn$Matrix getPixelToMeterMatrix() {
        return pixelToMeterMatrix;
    }

    /**
     * The matrix is kept by reference, so later changes to that object show up when this message
     * is serialized.
     */
    public cmn$Transformations setPixelToMeterMatrix(cmn$Matrix value) {
        if (value == null) {
            throw new NullPointerException();
        }
        pixelToMeterMatrixSet = true;
        pixelToMeterMatrix = value;
        return this;
    }

    public cmn$Transformations clearPixelToMeterMatrix() {
        pixelToMeterMatrixSet = false;
        pixelToMeterMatrix = null;
        return this;
    }

    public boolean hasMeterToPixelMatrix() {
        return meterToPixelMatrixSet;
    }

    public cmn$Matrix getMeterToPixelMatrix() {
        return meterToPixelMatrix;
    }

    public cmn$Transformations setMeterToPixelMatrix(cmn$Matrix value) {
        if (value == null) {
            throw new NullPointerException();
        }
        meterToPixelMatrixSet = true;
        meterToPixelMatrix = value;
        return this;
    }

    public cmn$Transformations clearMeterToPixelMatrix() {
        meterToPixelMatrixSet = false;
        meterToPixelMatrix = null;
        return this;
    }

    public boolean hasPixelToGeoMatrix() {
        return pixelToGeoMatrixSet;
    }

    public cmn$Matrix getPixelToGeoMatrix() {
        return pixelToGeoMatrix;
    }

    public cmn$Transformations setPixelToGeoMatrix(cmn$Matrix value) {
        if (value == null) {
            throw new NullPointerException();
        }
        pixelToGeoMatrixSet = true;
        pixelToGeoMatrix = value;
        return this;
    }

    public cmn$Transformations clearPixelToGeoMatrix() {
        pixelToGeoMatrixSet = false;
        pixelToGeoMatrix = null;
        return this;
    }

    public boolean hasGeoToPixelMatrix() {
        return geoToPixelMatrixSet;
    }

    public cmn$Matrix getGeoToPixelMatrix() {
        return geoToPixelMatrix;
    }

    public cmn$Transformations setGeoToPixelMatrix(cmn$Matrix value) {
        if (value == null) {
            throw new NullPointerException();
        }
        geoToPixelMatrixSet = true;
        geoToPixelMatrix = value;
        return this;
    }

    public cmn$Transformations clearGeoToPixelMatrix() {
        geoToPixelMatrixSet = false;
        geoToPixelMatrix = null;
        return this;
    }

    /**
     * Clears every field in turn and invalidates the cached size, so the next getCachedSize
     * recomputes it.
     */
    public final cmn$Transformations clear() {
        clearPixelToMeterRatio();
        clearPixelToMeterMatrix();
        clearMeterToPixelMatrix();
        clearPixelToGeoMatrix();
        clearGeoToPixelMatrix();
        cachedSize = -1;
        return this;
    }

    /**
     * No field is required, so any instance, even an empty one, counts as complete.
     */
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        // Fields are emitted in ascending field number, the same order in which getSerializedSize
        // counts them.
        if (hasPixelToMeterRatio()) {
            output.writeFloat(1, getPixelToMeterRatio());
        }
        if (hasPixelToMeterMatrix()) {
            output.writeMessage(2, getPixelToMeterMatrix());
        }
        if (hasMeterToPixelMatrix()) {
            output.writeMessage(3, getMeterToPixelMatrix());
        }
        if (hasPixelToGeoMatrix()) {
            output.writeMessage(4, getPixelToGeoMatrix());
        }
        if (hasGeoToPixelMatrix()) {
            output.writeMessage(5, getGeoToPixelMatrix());
        }
    }

    @Override
    public int getCachedSize() {
        if (cachedSize < 0) {
            // Compute the size
            getSerializedSize();
        }
        return cachedSize;
    }

    @Override
    public int getSerializedSize() {
        // Worked size: the ratio alone is 1 tag byte plus 4 float bytes, 5 in all. Each set matrix
        // adds 1 tag byte, a varint length and the matrix's own size, so an empty matrix costs 2,
        // and the ratio plus one empty matrix totals 7.
        int size = 0;
        if (hasPixelToMeterRatio()) {
            size += CodedOutputStreamMicro.computeFloatSize(1, getPixelToMeterRatio());
        }
        if (hasPixelToMeterMatrix()) {
            size += CodedOutputStreamMicro.computeMessageSize(2, getPixelToMeterMatrix());
        }
        if (hasMeterToPixelMatrix()) {
            size += CodedOutputStreamMicro.computeMessageSize(3, getMeterToPixelMatrix());
        }
        if (hasPixelToGeoMatrix()) {
            size += CodedOutputStreamMicro.computeMessageSize(4, getPixelToGeoMatrix());
        }
        if (hasGeoToPixelMatrix()) {
            size += CodedOutputStreamMicro.computeMessageSize(5, getGeoToPixelMatrix());
        }
        cachedSize = size;
        return size;
    }

    @Override
    public cmn$Transformations mergeFrom(CodedInputStreamMicro input) {
        while (true) {
            // Tags are (field number << 3) | wire type. 13 is field 1 as a fixed 32-bit float, and
            // 18, 26, 34 and 42 are fields 2 to 5 as length-delimited messages. readTag gives 0
            // once the input ends.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Labels match regardless of their order, so this branch sees only unlisted tags.
                // parseUnknownField skips them, and a false result returns the message as parsed
                // so far.
                default: {
                    if (!parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 13: {
                    setPixelToMeterRatio(input.readFloat());
                    break;
                }
                case 18: {
                    // If a matrix field appears twice, the later matrix replaces the earlier one
                    // instead of merging into it, because each occurrence is read into a new
                    // instance.
                    cmn$Matrix value = new cmn$Matrix();
                    input.readMessage(value);
                    setPixelToMeterMatrix(value);
                    break;
                }
                case 26: {
                    cmn$Matrix value = new cmn$Matrix();
                    input.readMessage(value);
                    setMeterToPixelMatrix(value);
                    break;
                }
                case 34: {
                    cmn$Matrix value = new cmn$Matrix();
                    input.readMessage(value);
                    setPixelToGeoMatrix(value);
                    break;
                }
                case 42: {
                    cmn$Matrix value = new cmn$Matrix();
                    input.readMessage(value);
                    setGeoToPixelMatrix(value);
                    break;
                }
            }
        }
    }

    /**
     * Starts from an empty instance. The cast narrows the result of the inherited byte-array
     * mergeFrom back to this type.
     */
    public static cmn$Transformations parseFrom(byte[] data) {
        return (cmn$Transformations) new cmn$Transformations().mergeFrom(data);
    }

    public static cmn$Transformations parseFrom(CodedInputStreamMicro input) {
        return new cmn$Transformations().mergeFrom(input);
    }
}
