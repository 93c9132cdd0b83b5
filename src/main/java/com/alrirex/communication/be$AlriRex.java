/*
 * Holds two repeated message lists, levels and graphics, and moves them to and from the
 * protobuf-micro wire form. parseFrom and mergeFrom decode each entry into a new element and
 * append it through the add methods, keeping input order. getSerializedSize computes and stores
 * the byte count, which getCachedSize otherwise computes only on its first call.
 */
package com.alrirex.communication;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Backend reply with two repeated fields: levels (field 1) and graphics (field 2).
 */
public final class be$AlriRex extends MessageMicro {
    public static final int LEVEL_FIELD_NUMBER = 1;

    public static final int GRAPHIC_FIELD_NUMBER = 2;
    /**
     * Starts as the shared immutable empty list, so the add methods must swap in an ArrayList
     * before the first add.
     */
    private List levelList = Collections.emptyList();
    private List graphicList = Collections.emptyList();
    /**
     * -1 means never sized. Later adds leave a stored value unchanged until getSerializedSize runs
     * again.
     */
    private int cachedSize = -1;

    public List getLevelList() {
        return levelList;
    }

    public be$AlriRex addLevel(cmn$Level value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // An empty list here is still the shared immutable one, and adding to it would throw, so a
        // fresh ArrayList replaces it first.
        if (levelList.isEmpty()) {
            levelList = new ArrayList();
        }
        levelList.add(value);
        return this;
    }

    public List getGraphicList() {
        return graphicList;
    }

    public be$AlriRex addGraphic(cmn$Graphic value) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (graphicList.isEmpty()) {
            graphicList = new ArrayList();
        }
        graphicList.add(value);
        return this;
    }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        // Levels go out before graphics, each as a length-delimited message under its field
        // number, in list order.
        for (Iterator iterator = getLevelList().iterator(); iterator.hasNext(); ) {
            output.writeMessage(1, (cmn$Level) iterator.next());
        }
        for (Iterator iterator = getGraphicList().iterator(); iterator.hasNext(); ) {
            output.writeMessage(2, (cmn$Graphic) iterator.next());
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
        for (Iterator iterator = getLevelList().iterator(); iterator.hasNext(); ) {
            size += CodedOutputStreamMicro.computeMessageSize(1, (cmn$Level) iterator.next());
        }
        for (Iterator iterator = getGraphicList().iterator(); iterator.hasNext(); ) {
            size += CodedOutputStreamMicro.computeMessageSize(2, (cmn$Graphic) iterator.next());
        }
        cachedSize = size;
        return size;
    }

    @Override
    public be$AlriRex mergeFrom(CodedInputStreamMicro input) {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Any other tag is skipped, and a false from parseUnknownField ends the read with
                // the entries gathered so far.
                default: {
                    if (!parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Tag 10 is field 1 with wire type 2, (1 << 3) | 2, a length-delimited level; tag
                // 18 is field 2 the same way, (2 << 3) | 2.
                case 10: {
                    cmn$Level value = new cmn$Level();
                    input.readMessage(value);
                    addLevel(value);
                    break;
                }
                case 18: {
                    cmn$Graphic value = new cmn$Graphic();
                    input.readMessage(value);
                    addGraphic(value);
                    break;
                }
            }
        }
    }

    /**
     * Starts from a new instance, so nothing carries over from an earlier parse.
     */
    public static be$AlriRex parseFrom(CodedInputStreamMicro input) {
        return new be$AlriRex().mergeFrom(input);
    }
}
