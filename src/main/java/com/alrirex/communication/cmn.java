/*
 * Defines four protocol buffer message classes on the micro runtime: Building,
 * EncodedOneValuedSignal, AccSample and GeoPosition, all nested in a holder class. Each of the
 * first three keeps a value and a has-flag for each singular field, a list for each repeated
 * field, and a cached size. To serialise, getSerializedSize fills cachedSize and writeTo emits
 * only fields whose flag is set, plus each element of each list. To parse, mergeFrom reads tags
 * until it gets 0 and passes each value to the matching setter or adder. Building nests a
 * GeoPosition as field 7, so its size and its encoding include that message's bytes.
 */
package com.alrirex.communication;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves only as a namespace for the nested message classes; the private constructor stops anyone
 * creating an instance.
 */
public final class cmn {
    private cmn() {
    }


    /**
     * Message with six string fields (1-6), a nested GeoPosition (7) and a bool (8). Every field
     * is optional, and each is tracked by its own Set flag.
     */
    public static final class Building extends MessageMicro {
        public static final int ID_FIELD_NUMBER = 1;

        /**
         * The flag tells "never set" apart from "set to the default". setId("") still marks the
         * field, so writeTo emits a two-byte field 1 (tag 10 plus length 0), while getId returns
         * "" in both cases.
         */
        private boolean idSet;
        private String id_ = "";

        public String getId() {
            return id_;
        }

        public boolean hasId() {
            return idSet;
        }

        public Building setId(String value) {
            idSet = true;
            id_ = value;
            return this;
        }

        /**
         * Restores the default and drops the flag, so writeTo and getSerializedSize skip field 1
         * afterwards.
         */
        public Building clearId() {
            idSet = false;
            id_ = "";
            return this;
        }


        public static final int URL_FIELD_NUMBER = 2;

        private boolean urlSet;
        private String url_ = "";

        public String getUrl() {
            return url_;
        }

        public boolean hasUrl() {
            return urlSet;
        }


        public Building setUrl(String value) {
            urlSet = true;
            url_ = value;
            return this;
        }

        public Building clearUrl() {
            urlSet = false;
            url_ = "";
            return this;
        }


        public static final int LEVELS_URL_FIELD_NUMBER = 3;

        private boolean levelsUrlSet;
        private String levelsUrl_ = "";

        public String getLevelsUrl() {
            return levelsUrl_;
        }

        public boolean hasLevelsUrl() {
            return levelsUrlSet;
        }


        public Building setLevelsUrl(String value) {
            levelsUrlSet = true;
            levelsUrl_ = value;
            return this;
        }

        public Building clearLevelsUrl() {
            levelsUrlSet = false;
            levelsUrl_ = "";
            return this;
        }


        public static final int NAME_FIELD_NUMBER = 4;

        private boolean nameSet;
        private String name_ = "";

        public String getName() {
            return name_;
        }

        public boolean hasName() {
            return nameSet;
        }

        public Building setName(String value) {
            nameSet = true;
            name_ = value;
            return this;
        }

        public Building clearName() {
            nameSet = false;
            name_ = "";
            return this;
        }


        public static final int ADDRESS_FIELD_NUMBER = 5;

        private boolean addressSet;
        private String address_ = "";

        public String getAddress() {
            return address_;
        }

        public boolean hasAddress() {
            return addressSet;
        }


        public Building setAddress(String value) {
            addressSet = true;
            address_ = value;
            return this;
        }

        public Building clearAddress() {
            addressSet = false;
            address_ = "";
            return this;
        }


        public static final int DESCRIPTION_FIELD_NUMBER = 6;

        private boolean descriptionSet;
        private String description_ = "";

        public String getDescription() {
            return description_;
        }

        public boolean hasDescription() {
            return descriptionSet;
        }

        public Building setDescription(String value) {
            descriptionSet = true;
            description_ = value;
            return this;
        }

        public Building clearDescription() {
            descriptionSet = false;
            description_ = "";
            return this;
        }


        public static final int POSITION_FIELD_NUMBER = 7;

        private boolean positionSet;
        private GeoPosition position_ = null;

        public boolean hasPosition() {
            return positionSet;
        }

        public GeoPosition getPosition() {
            return position_;
        }

        /**
         * Rejects null, so hasPosition() being true always comes with a non-null position_, which
         * writeTo and getSerializedSize pass straight to the stream helpers.
         */
        public Building setPosition(GeoPosition value) {
            if (value == null) {
                throw new NullPointerException();
            }
            positionSet = true;
            position_ = value;
            return this;
        }

        /**
         * Drops the reference as well as the flag, so getPosition() returns null after this call,
         * not an empty message.
         */
        public Building clearPosition() {
            positionSet = false;
            position_ = null;
            return this;
        }


        /**
         * Setting isPrivate to false still counts as present: the field is written as 2 bytes, a
         * tag of 64 and a value byte of 0.
         */
        public static final int ISPRIVATE_FIELD_NUMBER = 8;

        private boolean isPrivateSet;
        private boolean isPrivate_ = false;

        public boolean getIsPrivate() {
            return isPrivate_;
        }

        public boolean hasIsPrivate() {
            return isPrivateSet;
        }

        public Building setIsPrivate(boolean value) {
            isPrivateSet = true;
            isPrivate_ = value;
            return this;
        }

        public Building clearIsPrivate() {
            isPrivateSet = false;
            isPrivate_ = false;
            return this;
        }


        /**
         * Resets every field through its clearer and marks the cached size as unknown (-1), so the
         * instance holds no values before a new mergeFrom.
         */
        public final Building clear() {
            clearId();
            clearUrl();
            clearLevelsUrl();
            clearName();
            clearAddress();
            clearDescription();
            clearPosition();
            clearIsPrivate();
            cachedSize = -1;
            return this;
        }

        /**
         * The value -1 means the size has not been computed. Only getSerializedSize and clear
         * write this field and the setters leave it alone, so getCachedSize reports the fields as
         * they stood at the last getSerializedSize call.
         */
        private int cachedSize = -1;

        /**
         * No field is required, so there is nothing to check.
         */
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Writes fields in ascending number order, and only those whose flag is set. The numbers
         * here must match the FIELD_NUMBER constants, the tags in mergeFrom and the numbers in
         * getSerializedSize.
         */
        public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (hasId()) {
                output.writeString(1, getId());
            }
            if (hasUrl()) {
                output.writeString(2, getUrl());
            }
            if (hasLevelsUrl()) {
                output.writeString(3, getLevelsUrl());
            }
            if (hasName()) {
                output.writeString(4, getName());
            }
            if (hasAddress()) {
                output.writeString(5, getAddress());
            }
            if (hasDescription()) {
                output.writeString(6, getDescription());
            }
            if (hasPosition()) {
                output.writeMessage(7, getPosition());
            }
            if (hasIsPrivate()) {
                output.writeBool(8, getIsPrivate());
            }
        }

        /**
         * Computes the size on the first call, then returns the stored value without recomputing
         * it.
         */
        public int getCachedSize() {
            if (cachedSize < 0) {
                getSerializedSize();
            }
            return cachedSize;
        }

        /**
         * Sums the encoded size of each set field, tags included, and stores the total in
         * cachedSize. Example: id "ab" plus isPrivate true gives 1 tag + 1 length + 2 bytes for
         * field 1, plus 1 + 1 for field 8, which is 6 bytes.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasId()) {
                size += CodedOutputStreamMicro.computeStringSize(1, getId());
            }
            if (hasUrl()) {
                size += CodedOutputStreamMicro.computeStringSize(2, getUrl());
            }
            if (hasLevelsUrl()) {
                size += CodedOutputStreamMicro.computeStringSize(3, getLevelsUrl());
            }
            if (hasName()) {
                size += CodedOutputStreamMicro.computeStringSize(4, getName());
            }
            if (hasAddress()) {
                size += CodedOutputStreamMicro.computeStringSize(5, getAddress());
            }
            if (hasDescription()) {
                size += CodedOutputStreamMicro.computeStringSize(6, getDescription());
            }
            // computeMessageSize counts the tag, the length prefix and the nested GeoPosition's
            // own serialised size.
            if (hasPosition()) {
                size += CodedOutputStreamMicro.computeMessageSize(7, getPosition());
            }
            if (hasIsPrivate()) {
                size += CodedOutputStreamMicro.computeBoolSize(8, getIsPrivate());
            }
            cachedSize = size;
            return size;
        }

        /**
         * Reads tag after tag until the stream returns 0 or an unknown field cannot be skipped.
         * Each case value is the protobuf wire tag, made of the field number shifted left by three
         * ORed with the wire type: 10 = (1<<3)|2 is a length-delimited string, and 64 = (8<<3)|0
         * is a varint bool. Fields already set are overwritten, not reset, so merging into a used
         * instance keeps any field the input lacks.
         */
        public Building mergeFrom(CodedInputStreamMicro input) {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    // tag 0 marks the end of the input
                    case 0:
                        return this;
                    default: {
                        // Unknown tags are skipped by parseUnknownField; a false result ends
                        // parsing and returns what has been read so far.
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        setId(input.readString());
                        break;
                    }
                    case 18: {
                        setUrl(input.readString());
                        break;
                    }
                    case 26: {
                        setLevelsUrl(input.readString());
                        break;
                    }
                    case 34: {
                        setName(input.readString());
                        break;
                    }
                    case 42: {
                        setAddress(input.readString());
                        break;
                    }
                    case 50: {
                        setDescription(input.readString());
                        break;
                    }
                    // Tag 58 = (7<<3)|2. A fresh GeoPosition is filled and then assigned, so a
                    // repeated field 7 replaces the earlier position instead of merging into it.
                    case 58: {
                        GeoPosition value = new GeoPosition();
                        input.readMessage(value);
                        setPosition(value);
                        break;
                    }
                    case 64: {
                        setIsPrivate(input.readBool());
                        break;
                    }
                }
            }
        }

        /**
         * The byte-array mergeFrom comes from MessageMicro and returns that base type, hence the
         * cast.
         */
        public static Building parseFrom(byte[] data) {
            return (Building) new Building().mergeFrom(data);
        }

        public static Building parseFrom(CodedInputStreamMicro input) {
            return new Building().mergeFrom(input);
        }
    }

    /**
     * Message with a 64-bit first timestamp (1), a repeated int32 list ts (2), a float first value
     * (3) and a repeated sint32 list vals (4). Both lists are written unpacked, with one tag per
     * element.
     */
    public static final class EncodedOneValuedSignal extends MessageMicro {
        public static final int FIRSTTS_FIELD_NUMBER = 1;

        private boolean firstTsSet;
        private long firstTs_ = 0L;

        public long getFirstTs() {
            return firstTs_;
        }

        public boolean hasFirstTs() {
            return firstTsSet;
        }

        public EncodedOneValuedSignal setFirstTs(long value) {
            firstTsSet = true;
            firstTs_ = value;
            return this;
        }

        public EncodedOneValuedSignal clearFirstTs() {
            firstTsSet = false;
            firstTs_ = 0L;
            return this;
        }


        public static final int TS_FIELD_NUMBER = 2;

        /**
         * Starts as the shared immutable Collections.emptyList(), and addTs swaps in an ArrayList
         * on the first add. getTsList hands out this list itself, so while it is still the empty
         * form, any attempt by a caller to add to it throws.
         */
        private List<Integer> ts = Collections.emptyList();

        public List<Integer> getTsList() {
            return ts;
        }

        public int getTsCount() {
            return ts.size();
        }

        public int getTs(int index) {
            return ts.get(index);
        }

        /**
         * Only replaces an existing element; on the empty list any index throws, because the list
         * has no positions.
         */
        public EncodedOneValuedSignal setTs(int index, int value) {
            ts.set(index, value);
            return this;
        }

        /**
         * The isEmpty check replaces the immutable empty list before the first add. An ArrayList
         * that a caller has emptied through getTsList is also replaced, which loses nothing.
         */
        public EncodedOneValuedSignal addTs(int value) {
            if (ts.isEmpty()) {
                ts = new ArrayList<Integer>();
            }
            ts.add(value);
            return this;
        }

        /**
         * Goes back to the shared empty list rather than clearing in place, so a list returned
         * earlier by getTsList keeps its elements.
         */
        public EncodedOneValuedSignal clearTs() {
            ts = Collections.emptyList();
            return this;
        }


        public static final int FIRST_VAL_FIELD_NUMBER = 3;

        /**
         * Float field 3 has a fixed width: whenever it is set, it costs 1 tag byte plus 4 data
         * bytes, 5 in all.
         */
        private boolean firstValSet;
        private float firstVal_ = 0F;

        public float getFirstVal() {
            return firstVal_;
        }

        public boolean hasFirstVal() {
            return firstValSet;
        }

        public EncodedOneValuedSignal setFirstVal(float value) {
            firstValSet = true;
            firstVal_ = value;
            return this;
        }

        public EncodedOneValuedSignal clearFirstVal() {
            firstValSet = false;
            firstVal_ = 0F;
            return this;
        }


        public static final int VALS_FIELD_NUMBER = 4;

        /**
         * Follows the same storage rules as ts: it stays the immutable empty list until addVals
         * creates an ArrayList.
         */
        private List<Integer> vals = Collections.emptyList();

        public List<Integer> getValsList() {
            return vals;
        }

        public int getValsCount() {
            return vals.size();
        }

        public int getVals(int index) {
            return vals.get(index);
        }

        public EncodedOneValuedSignal setVals(int index, int value) {
            vals.set(index, value);
            return this;
        }

        public EncodedOneValuedSignal addVals(int value) {
            if (vals.isEmpty()) {
                vals = new ArrayList<Integer>();
            }
            vals.add(value);
            return this;
        }

        public EncodedOneValuedSignal clearVals() {
            vals = Collections.emptyList();
            return this;
        }


        public final EncodedOneValuedSignal clear() {
            clearFirstTs();
            clearTs();
            clearFirstVal();
            clearVals();
            cachedSize = -1;
            return this;
        }

        /**
         * The value -1 means the size has not been computed; adding to or setting either list does
         * not reset it.
         */
        private int cachedSize = -1;

        public final boolean isInitialized() {
            return true;
        }

        /**
         * Writes ts elements with writeInt32 and vals elements with writeSInt32, one tag per
         * element, in list order. The sint32 form uses ZigZag encoding, so small negative numbers
         * stay short.
         */
        public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (hasFirstTs()) {
                output.writeInt64(1, getFirstTs());
            }
            for (Integer value : getTsList()) {
                output.writeInt32(2, value.intValue());
            }
            if (hasFirstVal()) {
                output.writeFloat(3, getFirstVal());
            }
            for (Integer value : getValsList()) {
                output.writeSInt32(4, value.intValue());
            }
        }

        /**
         * Uses the same lazy rule as Building; the result counts both lists as they stood at the
         * last computation.
         */
        public int getCachedSize() {
            if (cachedSize < 0) {
                getSerializedSize();
            }
            return cachedSize;
        }

        /**
         * Field 2 is sized with computeInt32SizeNoTag and field 4 with computeSInt32SizeNoTag,
         * paired with the writer calls writeInt32 and writeSInt32 in writeTo. Each pair must
         * change together, or the cached size disagrees with the bytes written.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasFirstTs()) {
                size += CodedOutputStreamMicro.computeInt64Size(1, getFirstTs());
            }
            int dataSize = 0;
            for (Integer value : getTsList()) {
                // int32 sizing sign-extends negative numbers to ten bytes: ts = [5, -1] takes 1 +
                // 10 data bytes plus 2 tag bytes, 13 in all.
                dataSize += CodedOutputStreamMicro.computeInt32SizeNoTag(value.intValue());
            }
            size += dataSize;
            // one tag byte per repeated element
            size += 1 * getTsList().size();
            if (hasFirstVal()) {
                size += CodedOutputStreamMicro.computeFloatSize(3, getFirstVal());
            }
            dataSize = 0;
            for (Integer value : getValsList()) {
                // ZigZag maps n to (n<<1)^(n>>31): vals = [-1, 64] becomes 1 and 128, which take 1
                // and 2 bytes, plus 2 tag bytes, 5 in all.
                dataSize += CodedOutputStreamMicro.computeSInt32SizeNoTag(value.intValue());
            }
            size += dataSize;
            // Tag 32 (field 4, varint) also fits in one byte, hence the factor of 1.
            size += 1 * getValsList().size();
            cachedSize = size;
            return size;
        }

        /**
         * Appends each ts or vals element as it arrives, so merging into an instance that already
         * has list items extends the lists. Tags 16 = (2<<3)|0 and 32 = (4<<3)|0 are plain
         * varints, and 29 = (3<<3)|5 is a fixed 32-bit float. Packed lists (wire type 2, tags 18
         * or 34) match no case and are skipped as unknown fields.
         */
        public EncodedOneValuedSignal mergeFrom(CodedInputStreamMicro input) {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    // tag 0 marks the end of the input
                    case 0:
                        return this;
                    default: {
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        setFirstTs(input.readInt64());
                        break;
                    }
                    case 16: {
                        addTs(input.readInt32());
                        break;
                    }
                    case 29: {
                        setFirstVal(input.readFloat());
                        break;
                    }
                    case 32: {
                        addVals(input.readSInt32());
                        break;
                    }
                }
            }
        }

        public static EncodedOneValuedSignal parseFrom(byte[] data) {
            // The cast is needed for the same reason as in Building.parseFrom: the inherited
            // byte-array mergeFrom returns the base type.
            return (EncodedOneValuedSignal) new EncodedOneValuedSignal().mergeFrom(data);
        }

        public static EncodedOneValuedSignal parseFrom(CodedInputStreamMicro input) {
            return new EncodedOneValuedSignal().mergeFrom(input);
        }
    }


    /**
     * Message made of a 64-bit timestamp (1) and three float components x, y and z (2-4), each
     * optional with its own flag.
     */
    public static final class AccSample extends MessageMicro {
        public static final int ACC_TIMESTAMP_FIELD_NUMBER = 1;

        private boolean accTimestampSet;
        private long accTimestamp_ = 0L;

        public long getAccTimestamp() {
            return accTimestamp_;
        }

        public boolean hasAccTimestamp() {
            return accTimestampSet;
        }

        public AccSample setAccTimestamp(long value) {
            accTimestampSet = true;
            accTimestamp_ = value;
            return this;
        }

        public AccSample clearAccTimestamp() {
            accTimestampSet = false;
            accTimestamp_ = 0L;
            return this;
        }


        public static final int ACC_X_FIELD_NUMBER = 2;

        private boolean accXSet;
        private float accX_ = 0F;

        public float getAccX() {
            return accX_;
        }

        public boolean hasAccX() {
            return accXSet;
        }

        public AccSample setAccX(float value) {
            accXSet = true;
            accX_ = value;
            return this;
        }

        public AccSample clearAccX() {
            accXSet = false;
            accX_ = 0F;
            return this;
        }


        public static final int ACC_Y_FIELD_NUMBER = 3;

        private boolean accYSet;
        private float accY_ = 0F;

        public float getAccY() {
            return accY_;
        }

        public boolean hasAccY() {
            return accYSet;
        }

        public AccSample setAccY(float value) {
            accYSet = true;
            accY_ = value;
            return this;
        }

        public AccSample clearAccY() {
            accYSet = false;
            accY_ = 0F;
            return this;
        }


        public static final int ACC_Z_FIELD_NUMBER = 4;

        private boolean accZSet;
        private float accZ_ = 0F;

        public float getAccZ() {
            return accZ_;
        }

        public boolean hasAccZ() {
            return accZSet;
        }

        public AccSample setAccZ(float value) {
            accZSet = true;
            accZ_ = value;
            return this;
        }

        public AccSample clearAccZ() {
            accZSet = false;
            accZ_ = 0F;
            return this;
        }


        public final AccSample clear() {
            clearAccTimestamp();
            clearAccX();
            clearAccY();
            clearAccZ();
            cachedSize = -1;
            return this;
        }

        private int cachedSize = -1;

        public final boolean isInitialized() {
            return true;
        }

        /**
         * Each float field costs a fixed 5 bytes (one tag byte plus four data bytes), whatever its
         * value.
         */
        public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (hasAccTimestamp()) {
                output.writeInt64(1, getAccTimestamp());
            }
            if (hasAccX()) {
                output.writeFloat(2, getAccX());
            }
            if (hasAccY()) {
                output.writeFloat(3, getAccY());
            }
            if (hasAccZ()) {
                output.writeFloat(4, getAccZ());
            }
        }

        /**
         * Uses the same lazy rule as the other messages: the size is computed once, then reused
         * until clear or getSerializedSize runs.
         */
        public int getCachedSize() {
            if (cachedSize < 0) {
                getSerializedSize();
            }
            return cachedSize;
        }

        /**
         * Example with all four fields set and a timestamp of 300: field 1 takes 1 tag byte + 2
         * varint bytes, and the floats take 3 × 5 bytes, 18 in all.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasAccTimestamp()) {
                size += CodedOutputStreamMicro.computeInt64Size(1, getAccTimestamp());
            }
            if (hasAccX()) {
                size += CodedOutputStreamMicro.computeFloatSize(2, getAccX());
            }
            if (hasAccY()) {
                size += CodedOutputStreamMicro.computeFloatSize(3, getAccY());
            }
            if (hasAccZ()) {
                size += CodedOutputStreamMicro.computeFloatSize(4, getAccZ());
            }
            cachedSize = size;
            return size;
        }

        /**
         * Floats arrive with wire type 5: 21 = (2<<3)|5, 29 = (3<<3)|5 and 37 = (4<<3)|5, while
         * the timestamp is tag 8 = (1<<3)|0. A float field sent with any other wire type falls to
         * the default branch and is skipped.
         */
        public AccSample mergeFrom(CodedInputStreamMicro input) {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    // tag 0 marks the end of the input
                    case 0:
                        return this;
                    default: {
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        setAccTimestamp(input.readInt64());
                        break;
                    }
                    case 21: {
                        setAccX(input.readFloat());
                        break;
                    }
                    case 29: {
                        setAccY(input.readFloat());
                        break;
                    }
                    case 37: {
                        setAccZ(input.readFloat());
                        break;
                    }
                }
            }
        }

        /**
         * The byte-array mergeFrom returns MessageMicro, so the result is cast back to AccSample.
         */
        public static AccSample parseFrom(byte[] data) {
            return (AccSample) new AccSample().mergeFrom(data);
        }

        public static AccSample parseFrom(CodedInputStreamMicro input) {
            return new AccSample().mergeFrom(input);
        }
    }

    /** The position of a building. No caller reads or sets its contents (EmptyMessage). */
    public static final class GeoPosition extends EmptyMessage {
    }
}
