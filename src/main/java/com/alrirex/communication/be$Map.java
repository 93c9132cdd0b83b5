/*
 * Holds a record of three optional strings, an optional int64, two optional unsigned 32-bit
 * numbers, a repeated list of strings and an optional byte string, and converts it to and from the
 * protobuf micro wire format. Each singular field has a flag that its setter sets and its clear
 * method resets. writeTo and getSerializedSize emit a singular field only while its flag is set,
 * and emit every list entry. mergeFrom reads tags until end of input, replacing singular values
 * and appending list entries, and parseFrom runs it on a new instance. getSerializedSize also
 * stores its total for getCachedSize.
 */
package com.alrirex.communication;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class be$Map extends MessageMicro {

    /**
     * These constants match the literal numbers used in writeTo, getSerializedSize and mergeFrom.
     */
    public static final int ALGORITHM_VERSION_FIELD_NUMBER = 7;
    public static final int CONTENT_FIELD_NUMBER = 8;
    public static final int CREATED_AT_FIELD_NUMBER = 3;
    public static final int GRAPHICS_ID_FIELD_NUMBER = 4;
    public static final int ID_FIELD_NUMBER = 1;
    public static final int REVISION_FIELD_NUMBER = 5;
    public static final int SEQUENCE_IDS_FIELD_NUMBER = 6;
    public static final int TYPE_FIELD_NUMBER = 2;
    /**
     * Unset values hold "", 0 or ByteStringMicro.EMPTY, so a getter cannot tell an unset field
     * from one set to its default; only the has methods can.
     */
    private boolean idSet;
    private boolean typeSet;
    private boolean createdAtSet;
    private boolean graphicsIdSet;
    private boolean revisionSet;
    private boolean algorithmVersionSet;
    private boolean contentSet;
    private String id;
    private String type;
    private long createdAt;
    private String graphicsId;
    private int revision;
    private List sequenceIds;
    private int algorithmVersion;
    private ByteStringMicro content;
    /**
     * The value -1 means not yet computed; getSerializedSize and clear update it.
     */
    private int cachedSize;

    public be$Map() {
        id = "";
        type = "";
        createdAt = 0L;
        graphicsId = "";
        revision = 0;
        sequenceIds = Collections.emptyList();
        algorithmVersion = 0;
        content = ByteStringMicro.EMPTY;
        cachedSize = -1;
    }

    public String getId() {
        return id;
    }

    public boolean hasId() {
        return idSet;
    }

    /**
     * The flag is set even when value equals the default "", so an explicitly set empty id is
     * still written.
     */
    public be$Map setId(String value) {
        idSet = true;
        id = value;
        return this;
    }

    public be$Map clearId() {
        idSet = false;
        id = "";
        return this;
    }

    public String getType() {
        return type;
    }

    public boolean hasType() {
        return typeSet;
    }

    public be$Map setType(String value) {
        typeSet = true;
        type = value;
        return this;
    }

    public be$Map clearType() {
        typeSet = false;
        type = "";
        return this;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public boolean hasCreatedAt() {
        return createdAtSet;
    }

    /**
     * Written as an int64 varint under field 3, so a negative value takes ten bytes on the wire.
     */
    public be$Map setCreatedAt(long value) {
        createdAtSet = true;
        createdAt = value;
        return this;
    }

    public be$Map clearCreatedAt() {
        createdAtSet = false;
        createdAt = 0L;
        return this;
    }

    public String getGraphicsId() {
        return graphicsId;
    }

    public boolean hasGraphicsId() {
        return graphicsIdSet;
    }

    public be$Map setGraphicsId(String value) {
        graphicsIdSet = true;
        graphicsId = value;
        return this;
    }

    public be$Map clearGraphicsId() {
        graphicsIdSet = false;
        graphicsId = "";
        return this;
    }

    public int getRevision() {
        return revision;
    }

    public boolean hasRevision() {
        return revisionSet;
    }

    /**
     * Kept as an int but written and read as a uint32 varint under field 5.
     */
    public be$Map setRevision(int value) {
        revisionSet = true;
        revision = value;
        return this;
    }

    public be$Map clearRevision() {
        revisionSet = false;
        revision = 0;
        return this;
    }

    public List getSequenceIdsList() {
        return sequenceIds;
    }

    public int getSequenceIdsCount() {
        return sequenceIds.size();
    }

    public String getSequenceIds(int index) {
        return (String) sequenceIds.get(index);
    }

    /**
     * Replaces an existing entry, so index must already lie within the list, which the entry gets
     * from addSequenceIds or parsing.
     */
    public be$Map setSequenceIds(int index, String value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            sequenceIds.set(index, value);
            return this;
        }
    }

    public be$Map addSequenceIds(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // Swaps the shared immutable empty list for a private ArrayList before the first add.
        if (sequenceIds.isEmpty()) {
            sequenceIds = new ArrayList();
        }
        sequenceIds.add(value);
        return this;
    }

    /**
     * Resets to the shared empty list instead of clearing in place, so a list taken earlier from
     * getSequenceIdsList keeps its entries.
     */
    public be$Map clearSequenceIds() {
        sequenceIds = Collections.emptyList();
        return this;
    }

    public int getAlgorithmVersion() {
        return algorithmVersion;
    }

    public boolean hasAlgorithmVersion() {
        return algorithmVersionSet;
    }

    public be$Map setAlgorithmVersion(int value) {
        algorithmVersionSet = true;
        algorithmVersion = value;
        return this;
    }

    public be$Map clearAlgorithmVersion() {
        algorithmVersionSet = false;
        algorithmVersion = 0;
        return this;
    }

    public ByteStringMicro getContent() {
        return content;
    }

    public boolean hasContent() {
        return contentSet;
    }

    /**
     * As with the other setters, the flag marks the field for output even if the value equals
     * ByteStringMicro.EMPTY.
     */
    public be$Map setContent(ByteStringMicro value) {
        contentSet = true;
        content = value;
        return this;
    }

    public be$Map clearContent() {
        contentSet = false;
        content = ByteStringMicro.EMPTY;
        return this;
    }

    /**
     * Resets each field through its clear method and forgets the cached size, returning the
     * message to its constructed state.
     */
    public final be$Map clear() {
        clearId();
        clearType();
        clearCreatedAt();
        clearGraphicsId();
        clearRevision();
        clearSequenceIds();
        clearAlgorithmVersion();
        clearContent();
        cachedSize = -1;
        return this;
    }

    /**
     * No field is required, so every instance counts as initialized.
     */
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        // Fields are written in ascending number, so the sequence ids at field 6 fall between
        // revision and algorithmVersion.
        if (hasId()) {
            output.writeString(1, getId());
        }
        if (hasType()) {
            output.writeString(2, getType());
        }
        if (hasCreatedAt()) {
            output.writeInt64(3, getCreatedAt());
        }
        if (hasGraphicsId()) {
            output.writeString(4, getGraphicsId());
        }
        if (hasRevision()) {
            output.writeUInt32(5, getRevision());
        }
        // Each entry is written as its own field-6 string, not as a single packed block.
        for (Iterator iterator = getSequenceIdsList().iterator(); iterator.hasNext(); output.writeString(6, (String) iterator.next())) {
        }
        if (hasAlgorithmVersion()) {
            output.writeUInt32(7, getAlgorithmVersion());
        }
        if (hasContent()) {
            output.writeBytes(8, getContent());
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
        if (hasId()) {
            size += CodedOutputStreamMicro.computeStringSize(1, getId());
        }
        if (hasType()) {
            size += CodedOutputStreamMicro.computeStringSize(2, getType());
        }
        if (hasCreatedAt()) {
            size += CodedOutputStreamMicro.computeInt64Size(3, getCreatedAt());
        }
        if (hasGraphicsId()) {
            size += CodedOutputStreamMicro.computeStringSize(4, getGraphicsId());
        }
        if (hasRevision()) {
            size += CodedOutputStreamMicro.computeUInt32Size(5, getRevision());
        }
        // Sums each string body with its length prefix but without tags. For ids "ab" and "c" the
        // bodies cost 3 and 2 bytes, making 5; the following tag term adds 1 byte per entry, since
        // tag 50 = (6 << 3) | 2 fits in one varint byte, giving 7.
        int dataSize = 0;
        for (Iterator iterator = getSequenceIdsList().iterator(); iterator.hasNext(); dataSize += CodedOutputStreamMicro
                .computeStringSizeNoTag((String) iterator.next())) {
        }
        size += dataSize;
        // One tag byte per sequence id entry.
        size += getSequenceIdsList().size() * 1;
        if (hasAlgorithmVersion()) {
            size += CodedOutputStreamMicro.computeUInt32Size(7, getAlgorithmVersion());
        }
        if (hasContent()) {
            size += CodedOutputStreamMicro.computeBytesSize(8, getContent());
        }
        // Stores the total so that getCachedSize can skip the computation.
        cachedSize = size;
        return size;
    }

    @Override
    public be$Map mergeFrom(CodedInputStreamMicro input) {
        // Tags are (field number << 3) | wire type; 0 marks the end of input.
        do {
            int tag = input.readTag();
            switch (tag) {
                default:
                    // Skips a field whose tag is not listed. A false result stops parsing and
                    // returns the fields read so far.
                    if (!parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;

                case 0:
                    return this;

                // 10 = (1 << 3) | 2, a length-delimited string for id. A repeated occurrence
                // replaces the earlier value.
                case 10:
                    setId(input.readString());
                    break;

                case 18:
                    setType(input.readString());
                    break;

                // 24 = (3 << 3) | 0, which is field 3 with the varint wire type.
                case 24:
                    setCreatedAt(input.readInt64());
                    break;

                case 34:
                    setGraphicsId(input.readString());
                    break;

                // 40 and 56 are fields 5 and 7, both read as uint32 varints.
                case 40:
                    setRevision(input.readUInt32());
                    break;

                // Each occurrence of tag 50 appends one entry, so order on the wire becomes list
                // order.
                case 50:
                    addSequenceIds(input.readString());
                    break;

                case 56:
                    setAlgorithmVersion(input.readUInt32());
                    break;

                // 66 = (8 << 3) | 2, raw bytes stored as a ByteStringMicro.
                case 66:
                    setContent(input.readBytes());
                    break;
            }
        } while (true);
    }

    /**
     * Parses into a new instance through the inherited byte-array mergeFrom; the cast narrows its
     * result to this class.
     */
    public static be$Map parseFrom(byte[] data) {
        return (be$Map)(new be$Map()).mergeFrom(data);
    }

    /**
     * Reads from the stream's current position until tag 0 or an unknown field that stops parsing.
     */
    public static be$Map parseFrom(CodedInputStreamMicro input) {
        return (new be$Map()).mergeFrom(input);
    }
}
