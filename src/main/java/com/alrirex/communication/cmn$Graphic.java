/*
 * Carries a graphic's three strings and two nested messages, each behind a presence flag that its
 * setter raises. mergeFrom routes each tag to the matching setter, so a repeated tag overwrites
 * the earlier value. writeTo and getSerializedSize test the same flags in the same field order, so
 * the computed size matches the bytes written.
 */
package com.alrirex.communication;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * A floor plan graphic: id (field 1), url (field 2), name (field 3), image (field 4) and
 * transformations (field 5). Only fields whose flag is set are written.
 */
public final class cmn$Graphic extends MessageMicro {
    public static final int ID_FIELD_NUMBER = 1;

    public static final int URL_FIELD_NUMBER = 2;

    public static final int NAME_FIELD_NUMBER = 3;

    public static final int IMAGE_FIELD_NUMBER = 4;

    public static final int TRANSFORMATIONS_FIELD_NUMBER = 5;
    /**
     * Presence flags stay false until a setter or mergeFrom runs, and nothing here lowers them
     * again.
     */
    private boolean idSet;
    private String id = "";
    private boolean urlSet;
    private String url = "";
    private boolean nameSet;
    private String name = "";
    private boolean imageSet;
    /**
     * Null until set, and getImage returns that null while hasImage is false.
     */
    private cmn$GraphicsImage image = null;
    private boolean transformationsSet;
    private cmn$Transformations transformations = null;
    private int cachedSize = -1;

    public String getId() {
        return id;
    }

    public boolean hasId() {
        return idSet;
    }

    /**
     * The flag is raised even for an empty string, so the field is then written with length 0.
     */
    public cmn$Graphic setId(String value) {
        idSet = true;
        id = value;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public boolean hasUrl() {
        return urlSet;
    }

    public cmn$Graphic setUrl(String value) {
        urlSet = true;
        url = value;
        return this;
    }

    public String getName() {
        return name;
    }

    public boolean hasName() {
        return nameSet;
    }

    public cmn$Graphic setName(String value) {
        nameSet = true;
        name = value;
        return this;
    }

    public boolean hasImage() {
        return imageSet;
    }

    public cmn$GraphicsImage getImage() {
        return image;
    }

    /**
     * Rejecting null keeps a raised flag always backed by a message for writeTo and the size
     * computation.
     */
    public cmn$Graphic setImage(cmn$GraphicsImage value) {
        if (value == null) {
            throw new NullPointerException();
        }
        imageSet = true;
        image = value;
        return this;
    }

    public boolean hasTransformations() {
        return transformationsSet;
    }

    public cmn$Transformations getTransformations() {
        return transformations;
    }

    public cmn$Graphic setTransformations(cmn$Transformations value) {
        if (value == null) {
            throw new NullPointerException();
        }
        transformationsSet = true;
        transformations = value;
        return this;
    }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        // Fields go out in field-number order, 1 through 5.
        if (hasId()) {
            output.writeString(1, getId());
        }
        if (hasUrl()) {
            output.writeString(2, getUrl());
        }
        if (hasName()) {
            output.writeString(3, getName());
        }
        if (hasImage()) {
            output.writeMessage(4, getImage());
        }
        if (hasTransformations()) {
            output.writeMessage(5, getTransformations());
        }
    }

    @Override
    public int getCachedSize() {
        // Computed only on the first call; later setters leave the stored size unchanged until
        // getSerializedSize runs again.
        if (cachedSize < 0) {
            getSerializedSize();
        }
        return cachedSize;
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        // These flag tests must mirror writeTo's, or the stored size and the bytes written would
        // disagree.
        if (hasId()) {
            size += CodedOutputStreamMicro.computeStringSize(1, getId());
        }
        if (hasUrl()) {
            size += CodedOutputStreamMicro.computeStringSize(2, getUrl());
        }
        if (hasName()) {
            size += CodedOutputStreamMicro.computeStringSize(3, getName());
        }
        if (hasImage()) {
            size += CodedOutputStreamMicro.computeMessageSize(4, getImage());
        }
        if (hasTransformations()) {
            size += CodedOutputStreamMicro.computeMessageSize(5, getTransformations());
        }
        cachedSize = size;
        return size;
    }

    @Override
    public cmn$Graphic mergeFrom(CodedInputStreamMicro input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Unknown tags are skipped, and a false from parseUnknownField stops the read and
                // returns what was decoded so far.
                default: {
                    if (!parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // String tags are the field number shifted left three places, plus wire type 2:
                // 10, 18 and 26 for fields 1 to 3, for example (3 << 3) | 2 = 26.
                case 10:
                    setId(input.readString());
                    break;
                case 18:
                    setUrl(input.readString());
                    break;
                case 26:
                    setName(input.readString());
                    break;
                // Tags 34 and 42 are fields 4 and 5, also length-delimited. Each occurrence builds
                // a new message, so a second one replaces the first instead of merging into it.
                case 34: {
                    cmn$GraphicsImage value = new cmn$GraphicsImage();
                    input.readMessage(value);
                    setImage(value);
                    break;
                }
                case 42: {
                    cmn$Transformations value = new cmn$Transformations();
                    input.readMessage(value);
                    setTransformations(value);
                    break;
                }
            }
        }
    }
}
