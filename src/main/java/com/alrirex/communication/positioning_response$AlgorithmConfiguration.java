/*
 * Holds two strings, an algorithm name and its parameters as JSON text, each with a presence flag
 * raised by its setter. mergeFrom fills both through those setters. Serialization writes and sizes
 * only the flagged fields, in field order, and getCachedSize reuses the last computed size. The
 * JSON text is carried as an opaque string that nothing here parses.
 */
package com.alrirex.communication;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * The algorithm the server chose for a session: its name (field 1) and its parameters as JSON text
 * (field 2).
 */
public final class positioning_response$AlgorithmConfiguration extends MessageMicro {
    public static final int ALGORITHM_NAME_FIELD_NUMBER = 1;

    public static final int PARAMETERS_JSON_FIELD_NUMBER = 2;
    private boolean algorithmNameSet;
    private String algorithmName = "";
    private boolean parametersJsonSet;
    private String parametersJson = "";
    /**
     * -1 until the first sizing. Setters leave it unchanged, so call getSerializedSize after
     * changes before relying on getCachedSize.
     */
    private int cachedSize = -1;

    public String getAlgorithmName() {
        return algorithmName;
    }

    public boolean hasAlgorithmName() {
        return algorithmNameSet;
    }

    public positioning_response$AlgorithmConfiguration setAlgorithmName(String value) {
        algorithmNameSet = true;
        algorithmName = value;
        return this;
    }

    public String getParametersJson() {
        return parametersJson;
    }

    public boolean hasParametersJson() {
        return parametersJsonSet;
    }

    /**
     * An empty string still raises the flag, so field 2 goes out as tag 18 and length 0, two
     * bytes.
     */
    public positioning_response$AlgorithmConfiguration setParametersJson(String value) {
        parametersJsonSet = true;
        parametersJson = value;
        return this;
    }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (hasAlgorithmName()) {
            output.writeString(1, getAlgorithmName());
        }
        if (hasParametersJson()) {
            output.writeString(2, getParametersJson());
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
        // Example: the name "abc" costs 1 tag byte, 1 length byte and 3 content bytes, 5 in all.
        if (hasAlgorithmName()) {
            size += CodedOutputStreamMicro.computeStringSize(1, getAlgorithmName());
        }
        if (hasParametersJson()) {
            size += CodedOutputStreamMicro.computeStringSize(2, getParametersJson());
        }
        cachedSize = size;
        return size;
    }

    @Override
    public positioning_response$AlgorithmConfiguration mergeFrom(CodedInputStreamMicro input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Unknown tags are skipped, and a false from parseUnknownField stops the read and
                // returns what was decoded.
                default: {
                    if (!parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Tag 10 is field 1 and tag 18 is field 2, both length-delimited strings; a
                // repeated tag replaces the earlier value.
                case 10:
                    setAlgorithmName(input.readString());
                    break;
                case 18:
                    setParametersJson(input.readString());
                    break;
            }
        }
    }
}
