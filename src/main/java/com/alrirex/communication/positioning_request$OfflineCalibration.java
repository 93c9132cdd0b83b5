/*
 * Carries two lists of doubles as a protobuf-micro message, with no scalar fields and no presence
 * flags, so every instance counts as complete. Both lists start as the shared immutable empty list
 * and become ArrayLists on their first add. writeTo, getSerializedSize and mergeFrom treat each
 * element as a separately tagged 64-bit entry.
 */
package com.alrirex.communication;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class positioning_request$OfflineCalibration extends MessageMicro {
    public static final int MAGBIAS_FIELD_NUMBER = 2;
    public static final int MAGTRANSFORM_FIELD_NUMBER = 1;
    private int cachedSize;
    /**
     * Both lists stay Collections.emptyList() until their add method first runs, so neither can be
     * changed in place before that.
     */
    private List<Double> magBias;
    private List<Double> magTransform;

    public positioning_request$OfflineCalibration() {
        this.magTransform = Collections.emptyList();
        this.magBias = Collections.emptyList();
        this.cachedSize = -1;
    }

    public List<Double> getMagTransformList() {
        return this.magTransform;
    }

    public int getMagTransformCount() {
        return this.magTransform.size();
    }

    public double getMagTransform(int index) {
        return this.magTransform.get(index).doubleValue();
    }

    /**
     * The index must name an existing element. On an empty list, or past the end, the list's set
     * throws.
     */
    public positioning_request$OfflineCalibration setMagTransform(int index, double value) {
        this.magTransform.set(index, Double.valueOf(value));
        return this;
    }

    /**
     * A fresh ArrayList replaces the list while it is empty, so the immutable empty list is never
     * modified.
     */
    public positioning_request$OfflineCalibration addMagTransform(double value) {
        if (this.magTransform.isEmpty()) {
            this.magTransform = new ArrayList<>();
        }
        this.magTransform.add(Double.valueOf(value));
        return this;
    }

    /**
     * Replaces the list rather than emptying it, so a list fetched earlier keeps its elements.
     */
    public positioning_request$OfflineCalibration clearMagTransform() {
        this.magTransform = Collections.emptyList();
        return this;
    }

    public List<Double> getMagBiasList() {
        return this.magBias;
    }

    public int getMagBiasCount() {
        return this.magBias.size();
    }

    public double getMagBias(int index) {
        return this.magBias.get(index).doubleValue();
    }

    public positioning_request$OfflineCalibration setMagBias(int index, double value) {
        this.magBias.set(index, Double.valueOf(value));
        return this;
    }

    public positioning_request$OfflineCalibration addMagBias(double value) {
        if (this.magBias.isEmpty()) {
            this.magBias = new ArrayList<>();
        }
        this.magBias.add(Double.valueOf(value));
        return this;
    }

    public positioning_request$OfflineCalibration clearMagBias() {
        this.magBias = Collections.emptyList();
        return this;
    }

    public final positioning_request$OfflineCalibration clear() {
        clearMagTransform();
        clearMagBias();
        this.cachedSize = -1;
        return this;
    }

    public final boolean isInitialized() {
        return true;
    }

    /**
     * All transform values are written first, then all bias values, each with its own tag. Empty
     * lists write nothing.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        for (Double magTransformElement : getMagTransformList()) {
            output.writeDouble(MAGTRANSFORM_FIELD_NUMBER, magTransformElement.doubleValue());
        }
        for (Double magBiasElement : getMagBiasList()) {
            output.writeDouble(MAGBIAS_FIELD_NUMBER, magBiasElement.doubleValue());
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
     * Tags 9 and 17 each fit in one byte, so every element costs 1 + 8 bytes. For example, 9
     * transform values and 3 bias values give 81 + 27 = 108.
     */
    @Override
    public int getSerializedSize() {
        return this.cachedSize = getMagTransformList().size() * 8 + getMagTransformList().size() * 1
                + getMagBiasList().size() * 8 + getMagBiasList().size() * 1;
    }

    /**
     * Tag 9 is field 1 and 17 is field 2, both as 64-bit values. Each one appends, so interleaved
     * entries still keep their order within each list, and merging into a filled message adds
     * after existing elements.
     */
    @Override
    public positioning_request$OfflineCalibration mergeFrom(CodedInputStreamMicro input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 9:
                    addMagTransform(input.readDouble());
                    break;
                case 17:
                    addMagBias(input.readDouble());
                    break;
                // When parseUnknownField returns false, parsing stops with what was read so far.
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
    public static positioning_request$OfflineCalibration parseFrom(byte[] data) {
        return (positioning_request$OfflineCalibration) new positioning_request$OfflineCalibration().mergeFrom(data);
    }

    public static positioning_request$OfflineCalibration parseFrom(CodedInputStreamMicro input) {
        return new positioning_request$OfflineCalibration().mergeFrom(input);
    }
}
