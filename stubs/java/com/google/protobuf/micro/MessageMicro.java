// Stand-in for the protobuf-micro runtime (not served by Maven Central): base class of the generated
// messages, with only the members this project calls. The coding is done by protobuf-java.
package com.google.protobuf.micro;

import java.io.IOException;
import java.io.UncheckedIOException;

public abstract class MessageMicro {
    public abstract int getCachedSize();

    public abstract int getSerializedSize();

    public abstract void writeTo(CodedOutputStreamMicro output) throws IOException;

    public abstract MessageMicro mergeFrom(CodedInputStreamMicro input);

    public MessageMicro mergeFrom(byte[] data) {
        CodedInputStreamMicro input = CodedInputStreamMicro.newInstance(data);
        mergeFrom(input);
        input.checkLastTagWas(0);
        return this;
    }

    public byte[] toByteArray() {
        byte[] result = new byte[getSerializedSize()];
        CodedOutputStreamMicro output = CodedOutputStreamMicro.newInstance(result);
        try {
            writeTo(output);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        output.checkNoSpaceLeft();
        return result;
    }

    /** Skips an unknown field; false means an end-group tag was read. */
    protected boolean parseUnknownField(CodedInputStreamMicro input, int tag) {
        return input.skipField(tag);
    }
}
