// Stand-in for the protobuf-micro runtime (not served by Maven Central): an immutable byte string,
// with only the members this project calls.
package com.google.protobuf.micro;

public final class ByteStringMicro {
    public static final ByteStringMicro EMPTY = new ByteStringMicro(new byte[0]);

    private final byte[] bytes;

    private ByteStringMicro(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ByteStringMicro copyFrom(byte[] bytes) {
        return new ByteStringMicro(bytes.clone());
    }

    public byte[] toByteArray() {
        return bytes.clone();
    }
}
