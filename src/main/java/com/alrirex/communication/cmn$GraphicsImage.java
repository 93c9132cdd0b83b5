/*
 * Holds an image's two strings and two integer dimensions, each with a presence flag raised by its
 * setter. mergeFrom routes each tag to the matching setter, so the last occurrence of a field
 * wins. writeTo and getSerializedSize check the same flags in the same order, so the computed size
 * equals the bytes written. Width and height travel as unsigned 32-bit varints.
 */
package com.alrirex.communication;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * The image of a graphic: url (field 1), format (field 2), width (field 3) and height (field 4).
 * Only fields whose flag is set are written.
 */
public final class cmn$GraphicsImage extends MessageMicro {
    public static final int URL_FIELD_NUMBER = 1;

    public static final int FORMAT_FIELD_NUMBER = 2;

    public static final int WIDTH_FIELD_NUMBER = 3;

    public static final int HEIGHT_FIELD_NUMBER = 4;
    private boolean urlSet;
    private String url = "";
    private boolean formatSet;
    private String format = "";
    private boolean widthSet;
    /**
     * Stored as a Java int but written as uint32, so a negative value goes out as its unsigned bit
     * pattern in five varint bytes.
     */
    private int width = 0;
    private boolean heightSet;
    private int height = 0;
    private int cachedSize = -1;

    public String getUrl() {
        return url;
    }

    public boolean hasUrl() {
        return urlSet;
    }

    public cmn$GraphicsImage setUrl(String value) {
        urlSet = true;
        url = value;
        return this;
    }

    public String getFormat() {
        return format;
    }

    public boolean hasFormat() {
        return formatSet;
    }

    public cmn$GraphicsImage setFormat(String value) {
        formatSet = true;
        format = value;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public boolean hasWidth() {
        return widthSet;
    }

    /**
     * A width of 0 still raises the flag, so it is written as 2 bytes, tag 24 and value 0, rather
     * than left out.
     */
    public cmn$GraphicsImage setWidth(int value) {
        widthSet = true;
        width = value;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public boolean hasHeight() {
        return heightSet;
    }

    public cmn$GraphicsImage setHeight(int value) {
        heightSet = true;
        height = value;
        return this;
    }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (hasUrl()) {
            output.writeString(1, getUrl());
        }
        if (hasFormat()) {
            output.writeString(2, getFormat());
        }
        // The dimensions follow the strings, field 3 before field 4.
        if (hasWidth()) {
            output.writeUInt32(3, getWidth());
        }
        if (hasHeight()) {
            output.writeUInt32(4, getHeight());
        }
    }

    @Override
    public int getCachedSize() {
        // The size is computed once here and reused until getSerializedSize runs again; setters do
        // not clear it.
        if (cachedSize < 0) {
            getSerializedSize();
        }
        return cachedSize;
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (hasUrl()) {
            size += CodedOutputStreamMicro.computeStringSize(1, getUrl());
        }
        if (hasFormat()) {
            size += CodedOutputStreamMicro.computeStringSize(2, getFormat());
        }
        // Example: width 640 needs 10 bits, so it costs 1 tag byte plus 2 varint bytes, 3 in all.
        if (hasWidth()) {
            size += CodedOutputStreamMicro.computeUInt32Size(3, getWidth());
        }
        if (hasHeight()) {
            size += CodedOutputStreamMicro.computeUInt32Size(4, getHeight());
        }
        cachedSize = size;
        return size;
    }

    @Override
    public cmn$GraphicsImage mergeFrom(CodedInputStreamMicro input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Unknown tags are skipped, and a false from parseUnknownField returns the image
                // as decoded so far.
                default: {
                    if (!parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Tags 10 and 18 are fields 1 and 2 with wire type 2, length-delimited strings.
                case 10:
                    setUrl(input.readString());
                    break;
                case 18:
                    setFormat(input.readString());
                    break;
                // Tags 24 and 32 are fields 3 and 4 with wire type 0, varints: (3 << 3) | 0 and (4
                // << 3) | 0.
                case 24:
                    setWidth(input.readUInt32());
                    break;
                case 32:
                    setHeight(input.readUInt32());
                    break;
            }
        }
    }
}
