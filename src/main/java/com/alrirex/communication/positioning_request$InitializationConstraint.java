/*
 * Pairs an integer type code with a string value as a protobuf-micro message, and converts the
 * pair to and from the wire format. Each field has a presence flag raised by its setter and
 * dropped by its clear method. writeTo and getSerializedSize include only flagged fields.
 * isInitialized demands both.
 */
package com.alrirex.communication;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class positioning_request$InitializationConstraint extends MessageMicro {
    /**
     * GRAPHICS_ID is a value of the type field and its default. It equals TYPE_FIELD_NUMBER only
     * by coincidence of both being 1.
     */
    public static final int GRAPHICS_ID = 1;
    public static final int TYPE_FIELD_NUMBER = 1;
    public static final int VALUE_FIELD_NUMBER = 2;
    private int cachedSize;
    private int type;
    private boolean typeSet;
    private String value;
    private boolean valueSet;

    public positioning_request$InitializationConstraint() {
        this.type = GRAPHICS_ID;
        this.value = "";
        this.cachedSize = -1;
    }

    public boolean hasType() {
        return this.typeSet;
    }

    public int getType() {
        return this.type;
    }

    public positioning_request$InitializationConstraint setType(int value) {
        this.typeSet = true;
        this.type = value;
        return this;
    }

    public positioning_request$InitializationConstraint clearType() {
        this.typeSet = false;
        this.type = GRAPHICS_ID;
        return this;
    }

    public String getValue() {
        return this.value;
    }

    public boolean hasValue() {
        return this.valueSet;
    }

    /**
     * The flag is raised even for an empty string, so "" is still written as field 2.
     */
    public positioning_request$InitializationConstraint setValue(String value) {
        this.valueSet = true;
        this.value = value;
        return this;
    }

    public positioning_request$InitializationConstraint clearValue() {
        this.valueSet = false;
        this.value = "";
        return this;
    }

    public final positioning_request$InitializationConstraint clear() {
        clearType();
        clearValue();
        this.cachedSize = -1;
        return this;
    }

    /**
     * Type has a default of GRAPHICS_ID, yet it must still be set explicitly for the message to
     * count as complete.
     */
    public final boolean isInitialized() {
        return this.typeSet && this.valueSet;
    }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (hasType()) {
            output.writeInt32(TYPE_FIELD_NUMBER, getType());
        }
        if (hasValue()) {
            output.writeString(VALUE_FIELD_NUMBER, getValue());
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
     * A string costs a tag byte, a varint length and its UTF-8 bytes: "abc" is 1 + 1 + 3 = 5. With
     * type 1 (2 bytes) the total is 7.
     */
    @Override
    public int getSerializedSize() {
        int size = 0;
        if (hasType()) {
            size += CodedOutputStreamMicro.computeInt32Size(1, getType());
        }
        if (hasValue()) {
            size += CodedOutputStreamMicro.computeStringSize(2, getValue());
        }
        this.cachedSize = size;
        return size;
    }

    /**
     * Tag 8 is field 1 as a varint, and 18 is field 2 with wire type 2 (length-delimited).
     * Repeated tags overwrite earlier values.
     */
    @Override
    public positioning_request$InitializationConstraint mergeFrom(CodedInputStreamMicro input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    setType(input.readInt32());
                    break;
                case 18:
                    setValue(input.readString());
                    break;
                // When parseUnknownField returns false, the merge ends with the fields read so
                // far.
                default:
                    if (!parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static positioning_request$InitializationConstraint parseFrom(byte[] data) {
        return (positioning_request$InitializationConstraint) new positioning_request$InitializationConstraint().mergeFrom(data);
    }

    public static positioning_request$InitializationConstraint parseFrom(CodedInputStreamMicro input) {
        return new positioning_request$InitializationConstraint().mergeFrom(input);
    }
}
