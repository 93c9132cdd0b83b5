/*
 * Builds the session-start message from an access key string and a constraint message, with no
 * presence flags. writeTo always emits both fields, and getSerializedSize always counts both. A
 * constraint exists from construction, so callers can fill the one from getConstraint or replace
 * it with setConstraint. parseFrom decodes a byte array through the inherited byte-array
 * mergeFrom, which drives the stream-based mergeFrom here.
 */
package com.alrirex.communication;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * Starts a positioning session: the access key from SDK init (field 1) and the constraint that
 * names the floor plan (field 2).
 */
public final class positioning_request$InitializationRequest extends MessageMicro {
    public static final int ACCESS_KEY_FIELD_NUMBER = 1;
    public static final int CONSTRAINT_FIELD_NUMBER = 2;
    private String accessKey = "";
    /**
     * Created up front so writeTo, getSerializedSize and mergeFrom have a message to work on from
     * the start.
     */
    private positioning_request$InitializationConstraint constraint =
        new positioning_request$InitializationConstraint();
    private int cachedSize = -1;

    public String getAccessKey() {
        return accessKey;
    }

    public positioning_request$InitializationRequest setAccessKey(String value) {
        accessKey = value;
        return this;
    }

    public positioning_request$InitializationConstraint getConstraint() {
        return constraint;
    }

    public positioning_request$InitializationRequest setConstraint(
            positioning_request$InitializationConstraint value) {
        constraint = value;
        return this;
    }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        // An empty access key is still written, as tag 10 and length 0, because no flag guards it.
        output.writeString(1, accessKey);
        output.writeMessage(2, constraint);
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
        cachedSize = CodedOutputStreamMicro.computeStringSize(1, accessKey)
            + CodedOutputStreamMicro.computeMessageSize(2, constraint);
        return cachedSize;
    }

    @Override
    public positioning_request$InitializationRequest mergeFrom(CodedInputStreamMicro input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    setAccessKey(input.readString());
                    break;
                case 18:
                    // Reads into the existing constraint, so repeated field-2 entries merge into
                    // one message instead of replacing it.
                    input.readMessage(constraint);
                    break;
                default:
                    if (!parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static positioning_request$InitializationRequest parseFrom(byte[] data) {
        // The cast is needed because the inherited byte-array mergeFrom returns the base message
        // type.
        return (positioning_request$InitializationRequest) new positioning_request$InitializationRequest().mergeFrom(data);
    }
}
