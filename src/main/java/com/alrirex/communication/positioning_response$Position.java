/*
 * Holds one position as six always-present values: pixel x and y as ints, metric x and y as
 * doubles, and heading and uncertainty as floats. setPixel and setMetric set both coordinates of a
 * pair together. mergeFrom assigns each field on its own, so a field whose tag is missing keeps
 * its earlier value, 0 on a fresh instance. With no presence flags, writeTo and getSerializedSize
 * always cover all six fields in field order.
 */
package com.alrirex.communication;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * The position answer to one positioning packet: pixel position on the floor plan (fields 1, 2),
 * metric position in metres (3, 4), heading in degrees (5) and uncertainty radius in metres (6).
 */
public final class positioning_response$Position extends MessageMicro {
    /**
     * With no presence flags, 0 is both the default and a written value, so a reader cannot tell
     * an unset field from a zero one.
     */
    private int x;
    private int y;
    private double metricX;
    private double metricY;
    private float heading;
    private float uncertainty;
    private int cachedSize = -1;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public double getMetricX() {
        return metricX;
    }

    public double getMetricY() {
        return metricY;
    }

    public float getHeading() {
        return heading;
    }

    public float getUncertainty() {
        return uncertainty;
    }

    public positioning_response$Position setPixel(int x, int y) {
        this.x = x;
        this.y = y;
        return this;
    }

    /**
     * The parameters reuse the pixel fields' names but are stored to metricX and metricY.
     */
    public positioning_response$Position setMetric(double x, double y) {
        this.metricX = x;
        this.metricY = y;
        return this;
    }

    public positioning_response$Position setHeading(float value) {
        heading = value;
        return this;
    }

    public positioning_response$Position setUncertainty(float value) {
        uncertainty = value;
        return this;
    }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        // Pixel coordinates are int32 varints, so a negative value costs 10 bytes plus its tag
        // byte.
        output.writeInt32(1, x);
        output.writeInt32(2, y);
        output.writeDouble(3, metricX);
        output.writeDouble(4, metricY);
        output.writeFloat(5, heading);
        output.writeFloat(6, uncertainty);
    }

    @Override
    public int getCachedSize() {
        if (cachedSize < 0) {
            getSerializedSize();
        }
        return cachedSize;
    }

    @Override
    public int getSerializedSize() {
        // Even an all-zero position sizes to 32 bytes: 2 for each int32 field, 9 for each double
        // and 5 for each float, each counting one tag byte.
        cachedSize = CodedOutputStreamMicro.computeInt32Size(1, x)
            + CodedOutputStreamMicro.computeInt32Size(2, y)
            + CodedOutputStreamMicro.computeDoubleSize(3, metricX)
            + CodedOutputStreamMicro.computeDoubleSize(4, metricY)
            + CodedOutputStreamMicro.computeFloatSize(5, heading)
            + CodedOutputStreamMicro.computeFloatSize(6, uncertainty);
        return cachedSize;
    }

    @Override
    public positioning_response$Position mergeFrom(CodedInputStreamMicro input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tags 8 and 16 are fields 1 and 2 as varints; 25 and 33 are fields 3 and 4 as
                // 64-bit fixed values; 45 and 53 are fields 5 and 6 as 32-bit fixed values, for
                // example (5 << 3) | 5 = 45.
                case 8:
                    x = input.readInt32();
                    break;
                case 16:
                    y = input.readInt32();
                    break;
                case 25:
                    metricX = input.readDouble();
                    break;
                case 33:
                    metricY = input.readDouble();
                    break;
                case 45:
                    heading = input.readFloat();
                    break;
                case 53:
                    uncertainty = input.readFloat();
                    break;
                // Unknown tags are skipped, and a false from parseUnknownField returns the
                // position as decoded so far.
                default:
                    if (!parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static positioning_response$Position parseFrom(byte[] data) {
        // The cast is needed because the inherited byte-array mergeFrom returns the base message
        // type.
        return (positioning_response$Position) new positioning_response$Position().mergeFrom(data);
    }
}
