// Stand-in for the protobuf-micro runtime (not served by Maven Central): reads the wire format by
// handing on to protobuf-java. The generated mergeFrom bodies declare no checked exception, so a
// read failure (e.g. truncated input) is thrown as UncheckedIOException.
package com.google.protobuf.micro;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;
import java.io.UncheckedIOException;

public final class CodedInputStreamMicro {
    private interface Read<T> {
        T run() throws IOException;
    }

    private final CodedInputStream in;

    private CodedInputStreamMicro(CodedInputStream in) {
        this.in = in;
    }

    public static CodedInputStreamMicro newInstance(byte[] buf) {
        return new CodedInputStreamMicro(CodedInputStream.newInstance(buf));
    }

    private static <T> T read(Read<T> read) {
        try {
            return read.run();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int readTag() {
        return read(in::readTag);
    }

    public void checkLastTagWas(int value) {
        read(() -> {
            in.checkLastTagWas(value);
            return null;
        });
    }

    public boolean skipField(int tag) {
        return read(() -> in.skipField(tag));
    }

    /**
     * Unlike protobuf-micro, which throws once message nesting passes its recursion limit, this
     * stub counts no depth, so deeply nested input recurses until the stack runs out.
     */
    public void readMessage(MessageMicro msg) {
        int oldLimit = read(() -> in.pushLimit(in.readRawVarint32()));
        msg.mergeFrom(this);
        checkLastTagWas(0);
        in.popLimit(oldLimit);
    }

    public double readDouble() {
        return read(in::readDouble);
    }

    public float readFloat() {
        return read(in::readFloat);
    }

    public long readInt64() {
        return read(in::readInt64);
    }

    public int readInt32() {
        return read(in::readInt32);
    }

    public boolean readBool() {
        return read(in::readBool);
    }

    public String readString() {
        return read(in::readString);
    }

    public ByteStringMicro readBytes() {
        return ByteStringMicro.copyFrom(read(in::readByteArray));
    }

    public int readUInt32() {
        return read(in::readUInt32);
    }

    public int readSInt32() {
        return read(in::readSInt32);
    }
}
