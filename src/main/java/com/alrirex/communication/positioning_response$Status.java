/*
 * Carries a status code and a text with no presence flags, so writeTo always emits both and
 * getSerializedSize always counts both. mergeFrom sets each value through its setter as tags
 * arrive. A field whose tag is absent stays 0 or the empty string. parseFrom decodes a byte array
 * into a new instance.
 */
package com.alrirex.communication;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * A status note of the positioning service: code (field 1) and message (field 2). Carries
 * initialization failures, warnings, errors and disconnects.
 */
public final class positioning_response$Status extends MessageMicro {
    public static final int CODE_FIELD_NUMBER = 1;
    public static final int MESSAGE_FIELD_NUMBER = 2;
    /**
     * 0 is also the default, so a decoded 0 and a missing code look the same.
     */
    private int code;
    private String message = "";
    private int cachedSize = -1;

    public int getCode() {
        return code;
    }

    public positioning_response$Status setCode(int value) {
        code = value;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public positioning_response$Status setMessage(String value) {
        message = value;
        return this;
    }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        // A negative code is written as a 10-byte varint, since int32 values are sign-extended.
        output.writeInt32(1, code);
        output.writeString(2, message);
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
        // Example: code 1 with message "ok" gives 2 bytes for field 1 and 4 for field 2 (tag,
        // length and two bytes), 6 in all.
        cachedSize = CodedOutputStreamMicro.computeInt32Size(1, code)
            + CodedOutputStreamMicro.computeStringSize(2, message);
        return cachedSize;
    }

    @Override
    public positioning_response$Status mergeFrom(CodedInputStreamMicro input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 as a varint; tag 18 is field 2, length-delimited.
                case 8:
                    setCode(input.readInt32());
                    break;
                case 18:
                    setMessage(input.readString());
                    break;
                // Unknown tags are skipped, and a false from parseUnknownField ends the read.
                default:
                    if (!parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static positioning_response$Status parseFrom(byte[] data) {
        return (positioning_response$Status) new positioning_response$Status().mergeFrom(data);
    }
}
