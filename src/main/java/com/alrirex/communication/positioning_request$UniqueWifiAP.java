/*
 * Holds one access-point record as a protobuf-micro message: an integer index, two strings and an
 * integer frequency, each optional on the wire and tracked by its own set flag. Setters raise the
 * flag, writeTo emits only flagged fields in number order, and getSerializedSize predicts and
 * caches that output length. mergeFrom reads tags back through the same setters. Only the index is
 * required by isInitialized, which TrackNode calls for every element of its uniqueWifiAPs list.
 */
package com.alrirex.communication;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class positioning_request$UniqueWifiAP extends MessageMicro {

    public static final int INDEX_FIELD_NUMBER = 1;
    public static final int BSSID_FIELD_NUMBER = 2;
    public static final int SSID_FIELD_NUMBER = 3;
    public static final int FREQUENCY_FIELD_NUMBER = 4;
    
    /**
     * Each flag separates an unset field from one set to its default value, since the getters
     * return the default either way.
     */
    private boolean indexSet;
    private boolean bssidSet;
    private boolean ssidSet;
    private boolean frequencySet;
    
    private int index = 0;
    private String bssid = "";
    private String ssid = "";
    private int frequency = 0;
    /**
     * -1 until getSerializedSize runs; clear() resets it to -1, while the setters and clearers
     * leave it unchanged.
     */
    private int cachedSize = -1;

    public int getIndex() {
        return index;
    }

    public boolean hasIndex() {
        return indexSet;
    }

    public positioning_request$UniqueWifiAP setIndex(final int value) {
        indexSet = true;
        index = value;
        return this;
    }

    public positioning_request$UniqueWifiAP clearIndex() {
        indexSet = false;
        index = 0;
        return this;
    }

    public String getBssid() {
        return bssid;
    }

    public boolean hasBssid() {
        return bssidSet;
    }

    public positioning_request$UniqueWifiAP setBssid(final String value) {
        bssidSet = true;
        bssid = value;
        return this;
    }

    public positioning_request$UniqueWifiAP clearBssid() {
        bssidSet = false;
        bssid = "";
        return this;
    }

    public String getSsid() {
        return ssid;
    }

    public boolean hasSsid() {
        return ssidSet;
    }

    public positioning_request$UniqueWifiAP setSsid(final String value) {
        ssidSet = true;
        ssid = value;
        return this;
    }

    public positioning_request$UniqueWifiAP clearSsid() {
        ssidSet = false;
        ssid = "";
        return this;
    }

    public int getFrequency() {
        return frequency;
    }

    public boolean hasFrequency() {
        return frequencySet;
    }

    public positioning_request$UniqueWifiAP setFrequency(final int value) {
        frequencySet = true;
        frequency = value;
        return this;
    }

    public positioning_request$UniqueWifiAP clearFrequency() {
        frequencySet = false;
        frequency = 0;
        return this;
    }

    /**
     * Resets all four fields and the cached size, giving the same state as a newly constructed
     * record.
     */
    public final positioning_request$UniqueWifiAP clear() {
        clearIndex();
        clearBssid();
        clearSsid();
        clearFrequency();
        cachedSize = -1;
        return this;
    }

    /**
     * Only the index is required, so a record with bssid, ssid and frequency all absent still
     * passes.
     */
    public final boolean isInitialized() {
        if (!indexSet) {
            return false;
        }

        return true;
    }

    @Override
    public void writeTo(final CodedOutputStreamMicro output) throws IOException {
        if (hasIndex()) {
            // Written as a varint under tag 1*8+0 = 8, so a small index such as 5 takes one tag
            // byte and one data byte.
            output.writeUInt32(INDEX_FIELD_NUMBER, getIndex());
        }

        if (hasBssid()) {
            output.writeString(BSSID_FIELD_NUMBER, getBssid());
        }

        if (hasSsid()) {
            output.writeString(SSID_FIELD_NUMBER, getSsid());
        }

        if (hasFrequency()) {
            output.writeUInt32(FREQUENCY_FIELD_NUMBER, getFrequency());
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

        if (hasIndex()) {
            size += CodedOutputStreamMicro.computeUInt32Size(INDEX_FIELD_NUMBER, getIndex());
        }

        if (hasBssid()) {
            // computeStringSize counts the tag, a length prefix and the string's encoded bytes,
            // matching writeString above.
            size += CodedOutputStreamMicro.computeStringSize(BSSID_FIELD_NUMBER, getBssid());
        }

        if (hasSsid()) {
            size += CodedOutputStreamMicro.computeStringSize(SSID_FIELD_NUMBER, getSsid());
        }

        if (hasFrequency()) {
            size += CodedOutputStreamMicro.computeUInt32Size(FREQUENCY_FIELD_NUMBER, getFrequency());
        }

        cachedSize = size;
        return size;
    }

    @Override
    public positioning_request$UniqueWifiAP mergeFrom(final CodedInputStreamMicro input) {
        // Tags 8 and 32 are varints for fields 1 and 4, and 18 and 26 are length-delimited strings
        // for fields 2 and 3; any other tag goes to parseUnknownField, and a tag of 0 ends
        // parsing.
        while (true) {
            final int tag = input.readTag();
            switch (tag) {
                case 0: return this;
                 default: {
                     if (!parseUnknownField(input, tag)) {
                         return this;
                     }

                     break;
                 }
                 case 8: {
                     setIndex(input.readUInt32());
                     break;
                 }
                 case 18: {
                     setBssid(input.readString());
                     break;
                 }
                 case 26: {
                     setSsid(input.readString());
                     break;
                 }
                 case 32: {
                     setFrequency(input.readUInt32());
                     break;
                 }
            }
        }
    }

    /**
     * Uses the byte-array mergeFrom inherited from MessageMicro on a new record and casts its
     * MessageMicro result back to this type.
     */
    public static positioning_request$UniqueWifiAP parseFrom(final byte[] data) {
        return (positioning_request$UniqueWifiAP)new positioning_request$UniqueWifiAP().mergeFrom(data);
    }

    public static positioning_request$UniqueWifiAP parseFrom(final CodedInputStreamMicro input) {
        return new positioning_request$UniqueWifiAP().mergeFrom(input);
    }
}
