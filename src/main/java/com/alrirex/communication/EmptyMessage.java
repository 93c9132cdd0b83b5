/*
 * Base for protobuf-micro messages without fields. Both size methods report 0, and mergeFrom
 * consumes the input tag by tag. It stops at tag 0 or when parseUnknownField declines a tag, and
 * always returns the same instance.
 */
package com.alrirex.communication;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

/**
 * A message whose contents no caller reads or sets, so it has no fields: its content is skipped on
 * input and nothing is written.
 */
abstract class EmptyMessage extends MessageMicro {
    @Override
    public void writeTo(CodedOutputStreamMicro output) {
    }

    @Override
    public int getCachedSize() {
        return 0;
    }

    @Override
    public int getSerializedSize() {
        return 0;
    }

    @Override
    public EmptyMessage mergeFrom(CodedInputStreamMicro input) {
        // A tag of 0 means the input is used up, and a false from parseUnknownField also ends the
        // read, so the loop never stops any other way.
        while (true) {
            int tag = input.readTag();
            if (tag == 0 || !parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
