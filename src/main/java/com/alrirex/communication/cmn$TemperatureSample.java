/*
 * Holds one timestamped temperature reading as a protobuf-micro message with two optional fields:
 * an int64 timestamp (field 1) and a float (field 2). Each value has a companion flag, so a zero
 * that was set can be told apart from an unset field. writeTo and getSerializedSize emit only
 * flagged fields, and mergeFrom fills fields through the same setters. getSerializedSize stores
 * its result in cachedSize, which getCachedSize reuses until clear() resets it.
 */
package com.alrirex.communication;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class cmn$TemperatureSample extends MessageMicro {
    public static final int TEMPERATURE_TIMESTAMP_FIELD_NUMBER = 1;

    public static final int TEMPERATURE_FIELD_NUMBER = 2;
    private boolean temperatureTimestampSet;
    private boolean temperatureSet;
    private long temperatureTimestamp = 0L;
    private float temperature = 0.0F;
    /**
     * -1 marks the size as not yet computed. The setters leave it untouched, so after a change
     * only getSerializedSize refreshes it.
     */
    private int cachedSize = -1;

    public long getTemperatureTimestamp() {
        return temperatureTimestamp;
    }

    public boolean hasTemperatureTimestamp() {
        return temperatureTimestampSet;
    }

    public cmn$TemperatureSample setTemperatureTimestamp(long value) {
        temperatureTimestampSet = true;
        temperatureTimestamp = value;
        return this;
    }

    public cmn$TemperatureSample clearTemperatureTimestamp() {
        temperatureTimestampSet = false;
        temperatureTimestamp = 0L;
        return this;
    }

    public float getTemperature() {
        return temperature;
    }

    public boolean hasTemperature() {
        return temperatureSet;
    }

    public cmn$TemperatureSample setTemperature(float value) {
        temperatureSet = true;
        temperature = value;
        return this;
    }

    public cmn$TemperatureSample clearTemperature() {
        temperatureSet = false;
        temperature = 0.0F;
        return this;
    }

    /**
     * Resets both flags and values and forces the next getCachedSize to recompute.
     */
    public final cmn$TemperatureSample clear() {
        clearTemperatureTimestamp();
        clearTemperature();
        cachedSize = -1;
        return this;
    }

    public final boolean isInitialized() {
        return true;
    }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (hasTemperatureTimestamp()) {
            output.writeInt64(1, getTemperatureTimestamp());
        }
        if (hasTemperature()) {
            output.writeFloat(2, getTemperature());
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
        // Worked size: timestamp 1000 costs 1 tag byte plus a 2-byte varint, and the float always
        // costs 1 plus 4. Both set gives 8 and neither set gives 0.
        int size = 0;
        if (hasTemperatureTimestamp()) {
            size += CodedOutputStreamMicro.computeInt64Size(1, getTemperatureTimestamp());
        }
        if (hasTemperature()) {
            size += CodedOutputStreamMicro.computeFloatSize(2, getTemperature());
        }
        cachedSize = size;
        return size;
    }

    @Override
    public cmn$TemperatureSample mergeFrom(CodedInputStreamMicro input) {
        while (true) {
            // Tags combine field number and wire type as (number << 3) | type. 8 is field 1 as a
            // varint, 21 is field 2 as a fixed 32-bit value, and 0 means the input is exhausted.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Java matches switch labels regardless of their order, so this default branch
                // only handles tags not listed below. parseUnknownField skips unknown fields, and
                // a false result ends parsing with what was read so far.
                default: {
                    if (!parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    setTemperatureTimestamp(input.readInt64());
                    break;
                }
                case 21: {
                    setTemperature(input.readFloat());
                    break;
                }
            }
        }
    }

    public static cmn$TemperatureSample parseFrom(byte[] data) {
        return (cmn$TemperatureSample) new cmn$TemperatureSample().mergeFrom(data);
    }

    public static cmn$TemperatureSample parseFrom(CodedInputStreamMicro input) {
        return new cmn$TemperatureSample().mergeFrom(input);
    }
}
