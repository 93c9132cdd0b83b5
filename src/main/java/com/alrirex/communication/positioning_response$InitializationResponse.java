/*
 * Wraps one optional algorithm configuration message behind a presence flag. mergeFrom builds a
 * fresh configuration for each tag 10 and stores it through the setter, so the last occurrence
 * wins. writeTo and getSerializedSize cover the nested message only when the flag is set, so an
 * empty response is zero bytes. parseFrom fills a new instance from a byte array.
 */
package com.alrirex.communication;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * The server's answer to a session initialization, with an optional algorithm configuration
 * (field 1).
 */
public final class positioning_response$InitializationResponse extends MessageMicro {
    public static final int ALGORITHM_CONFIGURATION_FIELD_NUMBER = 1;
    private boolean algorithmConfigurationSet;
    /**
     * Null while the flag is false, and the getter returns that null, so check
     * hasAlgorithmConfiguration first.
     */
    private positioning_response$AlgorithmConfiguration algorithmConfiguration = null;
    private int cachedSize = -1;

    public boolean hasAlgorithmConfiguration() {
        return algorithmConfigurationSet;
    }

    public positioning_response$AlgorithmConfiguration getAlgorithmConfiguration() {
        return algorithmConfiguration;
    }

    public positioning_response$InitializationResponse setAlgorithmConfiguration(
            positioning_response$AlgorithmConfiguration value) {
        // Rejecting null keeps a raised flag always backed by a message to write and size.
        if (value == null) {
            throw new NullPointerException();
        }
        algorithmConfigurationSet = true;
        algorithmConfiguration = value;
        return this;
    }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (hasAlgorithmConfiguration()) {
            output.writeMessage(1, getAlgorithmConfiguration());
        }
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
        int size = 0;
        // Example: a 5-byte configuration costs 1 tag byte, 1 length byte and 5 content bytes, 7
        // in all.
        if (hasAlgorithmConfiguration()) {
            size += CodedOutputStreamMicro.computeMessageSize(1, getAlgorithmConfiguration());
        }
        cachedSize = size;
        return size;
    }

    @Override
    public positioning_response$InitializationResponse mergeFrom(CodedInputStreamMicro input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Tag 10 is field 1 with wire type 2, (1 << 3) | 2, a length-delimited message.
                case 10: {
                    positioning_response$AlgorithmConfiguration value = new positioning_response$AlgorithmConfiguration();
                    input.readMessage(value);
                    setAlgorithmConfiguration(value);
                    break;
                }
            }
        }
    }

    public static positioning_response$InitializationResponse parseFrom(byte[] data) {
        // The cast is needed because the inherited byte-array mergeFrom returns the base message
        // type.
        return (positioning_response$InitializationResponse) new positioning_response$InitializationResponse().mergeFrom(data);
    }
}
