/*
 * Carries an index, a float and a 64-bit timestamp as a protobuf-micro message with a presence
 * flag per field, and converts them to and from the protobuf wire format. Setters raise flags and
 * clear methods drop them. writeTo and getSerializedSize include only flagged fields.
 * isInitialized requires the index.
 */
package com.alrirex.communication;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class positioning_request$IndexedScan extends MessageMicro {
    public static final int INDEX_FIELD_NUMBER = 1;
    public static final int LEVEL_FIELD_NUMBER = 2;
    public static final int TIMESTAMP_FIELD_NUMBER = 3;
    private int cachedSize;
    /**
     * Sent and read as an unsigned 32-bit varint but kept in a Java int, so wire values above
     * 2147483647 show up here as negative numbers.
     */
    private int index;
    private boolean indexSet;
    private float level;
    private boolean levelSet;
    private long timestamp;
    private boolean timestampSet;

    public positioning_request$IndexedScan() {
        this.index = 0;
        this.level = 0.0f;
        this.timestamp = 0;
        this.cachedSize = -1;
    }

    public int getIndex() {
        return this.index;
    }

    public boolean hasIndex() {
        return this.indexSet;
    }

    public positioning_request$IndexedScan setIndex(int value) {
        this.indexSet = true;
        this.index = value;
        return this;
    }

    public positioning_request$IndexedScan clearIndex() {
        this.indexSet = false;
        this.index = 0;
        return this;
    }

    public float getLevel() {
        return this.level;
    }

    public boolean hasLevel() {
        return this.levelSet;
    }

    public positioning_request$IndexedScan setLevel(float value) {
        this.levelSet = true;
        this.level = value;
        return this;
    }

    public positioning_request$IndexedScan clearLevel() {
        this.levelSet = false;
        this.level = 0.0f;
        return this;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public boolean hasTimestamp() {
        return this.timestampSet;
    }

    public positioning_request$IndexedScan setTimestamp(long value) {
        this.timestampSet = true;
        this.timestamp = value;
        return this;
    }

    public positioning_request$IndexedScan clearTimestamp() {
        this.timestampSet = false;
        this.timestamp = 0;
        return this;
    }

    public final positioning_request$IndexedScan clear() {
        clearIndex();
        clearLevel();
        clearTimestamp();
        this.cachedSize = -1;
        return this;
    }

    /**
     * Level and timestamp are optional. The message counts as complete once the index has been
     * set.
     */
    public final boolean isInitialized() {
        return this.indexSet;
    }

    /**
     * The literal 1 passed to writeUInt32 equals INDEX_FIELD_NUMBER.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (hasIndex()) {
            output.writeUInt32(1, getIndex());
        }
        if (hasLevel()) {
            output.writeFloat(LEVEL_FIELD_NUMBER, getLevel());
        }
        if (hasTimestamp()) {
            output.writeInt64(TIMESTAMP_FIELD_NUMBER, getTimestamp());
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
     * Index 5 costs a tag byte plus one varint byte (2). A float is a tag plus 4 bytes (5). A
     * timestamp of 1000 is a tag plus two varint bytes (3). All three set gives 10.
     */
    @Override
    public int getSerializedSize() {
        int size = 0;
        if (hasIndex()) {
            size += CodedOutputStreamMicro.computeUInt32Size(1, getIndex());
        }
        if (hasLevel()) {
            size += CodedOutputStreamMicro.computeFloatSize(2, getLevel());
        }
        if (hasTimestamp()) {
            size += CodedOutputStreamMicro.computeInt64Size(3, getTimestamp());
        }
        this.cachedSize = size;
        return size;
    }

    /**
     * Tag 8 is field 1 as a varint, 21 is field 2 with wire type 5 (32-bit) and 24 is field 3 as a
     * varint. The merge does not clear first: later values overwrite earlier ones.
     */
    @Override
    public positioning_request$IndexedScan mergeFrom(CodedInputStreamMicro input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    setIndex(input.readUInt32());
                    break;
                case 21:
                    setLevel(input.readFloat());
                    break;
                case 24:
                    setTimestamp(input.readInt64());
                    break;
                // When parseUnknownField returns false, parsing stops and what was read so far is
                // returned.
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
    public static positioning_request$IndexedScan parseFrom(byte[] data) {
        return (positioning_request$IndexedScan) new positioning_request$IndexedScan().mergeFrom(data);
    }

    public static positioning_request$IndexedScan parseFrom(CodedInputStreamMicro input) {
        return new positioning_request$IndexedScan().mergeFrom(input);
    }
}
