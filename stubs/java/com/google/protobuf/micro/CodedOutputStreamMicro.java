// Stand-in for the protobuf-micro runtime (not served by Maven Central): writes the wire format by
// handing on to protobuf-java, with only the members this project calls.
package com.google.protobuf.micro;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.IOException;

public final class CodedOutputStreamMicro {
    private final CodedOutputStream out;

    private CodedOutputStreamMicro(CodedOutputStream out) {
        this.out = out;
    }

    public static CodedOutputStreamMicro newInstance(byte[] buf) {
        return new CodedOutputStreamMicro(CodedOutputStream.newInstance(buf));
    }

    public void checkNoSpaceLeft() {
        out.checkNoSpaceLeft();
    }

    public void writeString(int field, String value) throws IOException {
        out.writeString(field, value);
    }

    public void writeBool(int field, boolean value) throws IOException {
        out.writeBool(field, value);
    }

    public void writeFloat(int field, float value) throws IOException {
        out.writeFloat(field, value);
    }

    public void writeDouble(int field, double value) throws IOException {
        out.writeDouble(field, value);
    }

    public void writeInt64(int field, long value) throws IOException {
        out.writeInt64(field, value);
    }

    public void writeInt32(int field, int value) throws IOException {
        out.writeInt32(field, value);
    }

    public void writeUInt32(int field, int value) throws IOException {
        out.writeUInt32(field, value);
    }

    public void writeSInt32(int field, int value) throws IOException {
        out.writeSInt32(field, value);
    }

    public void writeBytes(int field, ByteStringMicro value) throws IOException {
        out.writeByteArray(field, value.toByteArray());
    }

    public void writeMessage(int field, MessageMicro value) throws IOException {
        out.writeTag(field, WireFormat.WIRETYPE_LENGTH_DELIMITED);
        out.writeUInt32NoTag(value.getCachedSize());
        value.writeTo(this);
    }

    public static int computeStringSize(int field, String value) {
        return CodedOutputStream.computeStringSize(field, value);
    }

    public static int computeStringSizeNoTag(String value) {
        return CodedOutputStream.computeStringSizeNoTag(value);
    }

    public static int computeBoolSize(int field, boolean value) {
        return CodedOutputStream.computeBoolSize(field, value);
    }

    public static int computeFloatSize(int field, float value) {
        return CodedOutputStream.computeFloatSize(field, value);
    }

    public static int computeDoubleSize(int field, double value) {
        return CodedOutputStream.computeDoubleSize(field, value);
    }

    public static int computeInt64Size(int field, long value) {
        return CodedOutputStream.computeInt64Size(field, value);
    }

    public static int computeInt32Size(int field, int value) {
        return CodedOutputStream.computeInt32Size(field, value);
    }

    public static int computeUInt32Size(int field, int value) {
        return CodedOutputStream.computeUInt32Size(field, value);
    }

    public static int computeInt32SizeNoTag(int value) {
        return CodedOutputStream.computeInt32SizeNoTag(value);
    }

    public static int computeSInt32SizeNoTag(int value) {
        return CodedOutputStream.computeSInt32SizeNoTag(value);
    }

    public static int computeBytesSize(int field, ByteStringMicro value) {
        return CodedOutputStream.computeByteArraySize(field, value.toByteArray());
    }

    public static int computeMessageSize(int field, MessageMicro value) {
        int size = value.getSerializedSize();
        return CodedOutputStream.computeTagSize(field) + CodedOutputStream.computeUInt32SizeNoTag(size) + size;
    }
}
