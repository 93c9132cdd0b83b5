/*
 * A protobuf-micro message with three optional fields: a float as field 1, an unsigned 32-bit
 * integer as field 2 and a string as field 3. Each value is paired with a presence flag that its
 * setter raises and its clear method drops. writeTo and getSerializedSize cover only flagged
 * fields, and getSerializedSize also stores its total in cachedSize for getCachedSize. mergeFrom
 * reads tagged fields until the input ends, and the static parseFrom methods run it on a fresh
 * instance.
 */
package com.alrirex.communication;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class cmn$WifiScanEntry extends MessageMicro {

    public static final int SIGNAL_STRENGTH_FIELD_NUMBER = 1;
    private float signalStrength = 0.0F;
    private boolean signalStrengthSet;
    public static final int ACCESS_POINT_NUM_FIELD_NUMBER = 2;
    private int accessPointNum = 0;
    private boolean accessPointNumSet;
    public static final int ACCESS_POINT_ID_FIELD_NUMBER = 3;
    private String accessPointId = "";
    private boolean accessPointIdSet;
    /**
     * -1 means the size has not been computed; getCachedSize recomputes whenever it is negative,
     * and clear sets it back to -1.
     */
    private int cachedSize = -1;

    public float getSignalStrength() {
        return this.signalStrength;
    }

    public boolean hasSignalStrength() {
        return this.signalStrengthSet;
    }

    public cmn$WifiScanEntry setSignalStrength(float value) {
        this.signalStrengthSet = true;
        this.signalStrength = value;
        return this;
    }

    public cmn$WifiScanEntry clearSignalStrength() {
        this.signalStrengthSet = false;
        this.signalStrength = 0.0F;
        return this;
    }

    public int getAccessPointNum() {
        return this.accessPointNum;
    }

    public boolean hasAccessPointNum() {
        return this.accessPointNumSet;
    }

    public cmn$WifiScanEntry setAccessPointNum(int value) {
        this.accessPointNumSet = true;
        this.accessPointNum = value;
        return this;
    }

    public cmn$WifiScanEntry clearAccessPointNum() {
        this.accessPointNumSet = false;
        this.accessPointNum = 0;
        return this;
    }

    public String getAccessPointId() {
        return this.accessPointId;
    }

    public boolean hasAccessPointId() {
        return this.accessPointIdSet;
    }

    public cmn$WifiScanEntry setAccessPointId(String value) {
        this.accessPointIdSet = true;
        this.accessPointId = value;
        return this;
    }

    public cmn$WifiScanEntry clearAccessPointId() {
        this.accessPointIdSet = false;
        this.accessPointId = "";
        return this;
    }

    public final cmn$WifiScanEntry clear() {
        this.clearSignalStrength();
        this.clearAccessPointNum();
        this.clearAccessPointId();
        // Resetting the memo makes the next getCachedSize compute the size of the now empty
        // message instead of returning the old total.
        this.cachedSize = -1;
        return this;
    }

    public final boolean isInitialized() {
        // No field is required, so every state, including an empty message, counts as initialized.
        return true;
    }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        // Fields are written only when their flag is set, so a value explicitly set to 0 is still
        // sent while a cleared one is left out.
        if (this.hasSignalStrength()) {
            output.writeFloat(1, this.getSignalStrength());
        }

        if (this.hasAccessPointNum()) {
            output.writeUInt32(2, this.getAccessPointNum());
        }

        if (this.hasAccessPointId()) {
            output.writeString(3, this.getAccessPointId());
        }

    }

    @Override
    public int getCachedSize() {
        // A negative value means nothing has been computed yet, so getSerializedSize is called for
        // its side effect of filling cachedSize.
        if (this.cachedSize < 0) {
            this.getSerializedSize();
        }

        return this.cachedSize;
    }

    @Override
    public int getSerializedSize() {
        // For example, with only field 1 set the size is one tag byte plus four fixed float bytes,
        // giving 5; an empty message gives 0.
        int size = 0;
        if (this.hasSignalStrength()) {
            size += CodedOutputStreamMicro.computeFloatSize(1, this.getSignalStrength());
        }

        if (this.hasAccessPointNum()) {
            size += CodedOutputStreamMicro.computeUInt32Size(2, this.getAccessPointNum());
        }

        if (this.hasAccessPointId()) {
            size += CodedOutputStreamMicro.computeStringSize(3, this.getAccessPointId());
        }

        this.cachedSize = size;
        return size;
    }

    @Override
    public cmn$WifiScanEntry mergeFrom(CodedInputStreamMicro input) {
        while(true) {
            // A tag is (field << 3) | wireType: 13 is field 1 as fixed 32-bit, 16 is field 2 as
            // varint, and 26 is field 3 as length-delimited. A tag of 0 marks the end of the
            // input.
            int tag = input.readTag();
            switch(tag) {
                case 0:
                    return this;
                case 13:
                    this.setSignalStrength(input.readFloat());
                    break;
                case 16:
                    this.setAccessPointNum(input.readUInt32());
                    break;
                case 26:
                    this.setAccessPointId(input.readString());
                    break;
                default:
                    // Unrecognized tags go to parseUnknownField; when it returns false, parsing
                    // stops and the partly filled message is returned.
                    if(!this.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    public static cmn$WifiScanEntry parseFrom(byte[] data) {
        // The byte-array mergeFrom is inherited and returns MessageMicro, hence the cast.
        return (cmn$WifiScanEntry)(new cmn$WifiScanEntry()).mergeFrom(data);
    }

    public static cmn$WifiScanEntry parseFrom(CodedInputStreamMicro input) {
        return (new cmn$WifiScanEntry()).mergeFrom(input);
    }
}
