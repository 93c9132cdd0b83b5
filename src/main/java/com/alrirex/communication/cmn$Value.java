/*
 * Pairs an unsigned integer type code (field 1) with a float value (field 2) in a protobuf-micro
 * message. Presence flags let a zero that was set be told apart from an unset field, and only
 * flagged fields are written or counted. mergeFrom fills fields through the setters, and
 * getSerializedSize caches its total for getCachedSize until clear() resets it.
 */
package com.alrirex.communication;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class cmn$Value extends MessageMicro {
    public static final int TYPE_FIELD_NUMBER = 1;

    public static final int VALUE_FIELD_NUMBER = 2;
    private boolean typeSet;
    private boolean valueSet;
    private int type = 0;
    private float value = 0.0F;
    /**
     * -1 means the size is not yet computed. Changing a field does not reset it.
     */
    private int cachedSize = -1;

    public int getType() {
        return type;
    }

    public boolean hasType() {
        return typeSet;
    }

    /**
     * Any int is accepted. On the wire it is written as a varint, so a negative code takes 5
     * bytes.
     */
    public cmn$Value setType(int value) {
        typeSet = true;
        type = value;
        return this;
    }

    public cmn$Value clearType() {
        typeSet = false;
        type = 0;
        return this;
    }

    public float getValue() {
        return value;
    }

    public boolean hasValue() {
        return valueSet;
    }

    public cmn$Value setValue(float value) {
        valueSet = true;
        this.value = value;
        return this;
    }

    public cmn$Value clearValue() {
        valueSet = false;
        value = 0.0F;
        return this;
    }

    public final cmn$Value clear() {
        clearType();
        clearValue();
        cachedSize = -1;
        return this;
    }

    public final boolean isInitialized() {
        return true;
    }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (hasType()) {
            output.writeUInt32(1, getType());
        }
        if (hasValue()) {
            output.writeFloat(2, getValue());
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
        // Worked size: type 3 costs 1 tag byte plus 1 varint byte, and the float costs 1 plus 4,
        // for a total of 7.
        int size = 0;
        if (hasType()) {
            size += CodedOutputStreamMicro.computeUInt32Size(1, getType());
        }
        if (hasValue()) {
            size += CodedOutputStreamMicro.computeFloatSize(2, getValue());
        }
        cachedSize = size;
        return size;
    }

    @Override
    public cmn$Value mergeFrom(CodedInputStreamMicro input) {
        while (true) {
            // From (number << 3) | wire type, 8 is field 1 as a varint and 21 is field 2 as a
            // fixed 32-bit float. A tag of 0 marks the end of input.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Labels match regardless of their order, so only unknown tags land here. They are
                // skipped, and a false result from parseUnknownField ends parsing early.
                default: {
                    if (!parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    setType(input.readUInt32());
                    break;
                }
                case 21: {
                    setValue(input.readFloat());
                    break;
                }
            }
        }
    }

    public static cmn$Value parseFrom(byte[] data) {
        return (cmn$Value) new cmn$Value().mergeFrom(data);
    }

    public static cmn$Value parseFrom(CodedInputStreamMicro input) {
        return new cmn$Value().mergeFrom(input);
    }
}
