/*
 * Describes one Wi-Fi access point as a protobuf-micro message with a string id (field 1), a
 * 64-bit BSSID (field 2) and a string SSID (field 3). Each field carries a presence flag, so an
 * empty string or a zero that was set explicitly is still serialized. writeTo and
 * getSerializedSize handle only flagged fields, in field-number order. mergeFrom sets fields
 * through the setters, overwriting earlier values, and getSerializedSize caches its total for
 * getCachedSize.
 */
package com.alrirex.communication;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class cmn$WifiAP extends MessageMicro {
    public static final int ID_FIELD_NUMBER = 1;

    public static final int BSSID_FIELD_NUMBER = 2;

    public static final int SSID_FIELD_NUMBER = 3;
    private boolean idSet;
    private boolean bssidSet;
    private boolean ssidSet;
    private String id = "";
    private long bssid = 0L;
    private String ssid = "";
    /**
     * -1 marks an uncomputed size. Only clear() resets it.
     */
    private int cachedSize = -1;

    public String getId() {
        return id;
    }

    public boolean hasId() {
        return idSet;
    }

    /**
     * Marks the field present even for an empty string, so it is still written as a zero-length
     * string.
     */
    public cmn$WifiAP setId(String value) {
        idSet = true;
        id = value;
        return this;
    }

    public cmn$WifiAP clearId() {
        idSet = false;
        id = "";
        return this;
    }

    public long getBssid() {
        return bssid;
    }

    public boolean hasBssid() {
        return bssidSet;
    }

    /**
     * Stored as a signed int64 varint, so a negative long takes the full 10 bytes on the wire.
     */
    public cmn$WifiAP setBssid(long value) {
        bssidSet = true;
        bssid = value;
        return this;
    }

    public cmn$WifiAP clearBssid() {
        bssidSet = false;
        bssid = 0L;
        return this;
    }

    public String getSsid() {
        return ssid;
    }

    public boolean hasSsid() {
        return ssidSet;
    }

    public cmn$WifiAP setSsid(String value) {
        ssidSet = true;
        ssid = value;
        return this;
    }

    public cmn$WifiAP clearSsid() {
        ssidSet = false;
        ssid = "";
        return this;
    }

    public final cmn$WifiAP clear() {
        clearId();
        clearBssid();
        clearSsid();
        cachedSize = -1;
        return this;
    }

    public final boolean isInitialized() {
        return true;
    }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (hasId()) {
            output.writeString(1, getId());
        }
        if (hasBssid()) {
            output.writeInt64(2, getBssid());
        }
        if (hasSsid()) {
            output.writeString(3, getSsid());
        }
    }

    @Override
    public int getCachedSize() {
        if (cachedSize < 0) {
            // Compute the size
            getSerializedSize();
        }
        return cachedSize;
    }

    @Override
    public int getSerializedSize() {
        // Worked size: id "ab" costs 1 tag byte, 1 length byte and 2 data bytes, 4 in all. bssid 5
        // costs 2 and an explicitly set empty ssid costs 2, for a total of 8.
        int size = 0;
        if (hasId()) {
            size += CodedOutputStreamMicro.computeStringSize(1, getId());
        }
        if (hasBssid()) {
            size += CodedOutputStreamMicro.computeInt64Size(2, getBssid());
        }
        if (hasSsid()) {
            size += CodedOutputStreamMicro.computeStringSize(3, getSsid());
        }
        cachedSize = size;
        return size;
    }

    @Override
    public cmn$WifiAP mergeFrom(CodedInputStreamMicro input) {
        while (true) {
            // From (number << 3) | wire type, 10 and 26 are fields 1 and 3 as length-delimited
            // strings, and 16 is field 2 as a varint. A tag of 0 means the input ended.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Unknown tags fall here whatever the order of the labels. A false return from
                // parseUnknownField stops parsing early.
                default: {
                    if (!parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 10: {
                    setId(input.readString());
                    break;
                }
                case 16: {
                    setBssid(input.readInt64());
                    break;
                }
                case 26: {
                    setSsid(input.readString());
                    break;
                }
            }
        }
    }

    public static cmn$WifiAP parseFrom(byte[] data) {
        return (cmn$WifiAP) new cmn$WifiAP().mergeFrom(data);
    }

    public static cmn$WifiAP parseFrom(CodedInputStreamMicro input) {
        return new cmn$WifiAP().mergeFrom(input);
    }
}
