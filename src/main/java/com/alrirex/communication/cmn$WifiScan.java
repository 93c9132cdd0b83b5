/*
 * Records one Wi-Fi scan as a protobuf-micro message: an optional int64 timestamp (field 1) and a
 * repeated list of cmn$WifiScanEntry results (field 2). The timestamp uses a presence flag. The
 * entry list starts as the shared immutable empty list and becomes an ArrayList on the first
 * addScan. writeTo and getSerializedSize emit the timestamp first and then each entry as its own
 * length-delimited field; mergeFrom overwrites the timestamp but appends entries.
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

public final class cmn$WifiScan extends MessageMicro {
    public static final int TIMESTAMP_FIELD_NUMBER = 1;

    public static final int SCAN_FIELD_NUMBER = 2;
    private boolean timestampSet;
    private long timestamp = 0L;
    /**
     * A raw List of cmn$WifiScanEntry, whose element type only the add and set methods enforce.
     */
    private List scanList = Collections.emptyList();
    private int cachedSize = -1;

    public long getTimestamp() {
        return timestamp;
    }

    public boolean hasTimestamp() {
        return timestampSet;
    }

    public cmn$WifiScan setTimestamp(long value) {
        timestampSet = true;
        timestamp = value;
        return this;
    }

    public cmn$WifiScan clearTimestamp() {
        timestampSet = false;
        timestamp = 0L;
        return this;
    }

    /**
     * Returns the live list rather than a copy. It is immutable until the first addScan.
     */
    public List getScanList() {
        return scanList;
    }

    public int getScanCount() {
        return scanList.size();
    }

    public cmn$WifiScanEntry getScan(int index) {
        return (cmn$WifiScanEntry) scanList.get(index);
    }

    /**
     * Only replaces an element already present; it cannot extend the list.
     */
    public cmn$WifiScan setScan(int index, cmn$WifiScanEntry value) {
        if (value == null) {
            throw new NullPointerException();
        }
        scanList.set(index, value);
        return this;
    }

    public cmn$WifiScan addScan(cmn$WifiScanEntry value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // emptyList rejects add, so a fresh ArrayList is installed before the first element.
        if (scanList.isEmpty()) {
            scanList = new ArrayList();
        }
        scanList.add(value);
        return this;
    }

    /**
     * Installs a new empty list instead of clearing the old one, so a list fetched earlier is left
     * intact.
     */
    public cmn$WifiScan clearScan() {
        scanList = Collections.emptyList();
        return this;
    }

    public final cmn$WifiScan clear() {
        clearTimestamp();
        clearScan();
        cachedSize = -1;
        return this;
    }

    public final boolean isInitialized() {
        return true;
    }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (hasTimestamp()) {
            output.writeInt64(1, getTimestamp());
        }
        for (Iterator iterator = getScanList().iterator(); iterator.hasNext(); ) {
            cmn$WifiScanEntry element = (cmn$WifiScanEntry) iterator.next();
            output.writeMessage(2, element);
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
        // Worked size: timestamp 1000 costs 3 bytes. Each entry adds 1 tag byte, a length varint
        // and its own size, so one empty entry brings the total to 5.
        int size = 0;
        if (hasTimestamp()) {
            size += CodedOutputStreamMicro.computeInt64Size(1, getTimestamp());
        }
        for (Iterator iterator = getScanList().iterator(); iterator.hasNext(); ) {
            cmn$WifiScanEntry element = (cmn$WifiScanEntry) iterator.next();
            size += CodedOutputStreamMicro.computeMessageSize(2, element);
        }
        cachedSize = size;
        return size;
    }

    @Override
    public cmn$WifiScan mergeFrom(CodedInputStreamMicro input) {
        while (true) {
            int tag = input.readTag();
            // 8 is field 1 as a varint and 18 is field 2 as a length-delimited message. A tag of 0
            // means the input ended.
            switch (tag) {
                case 0:
                    return this;
                // Unknown tags reach this branch whatever the order of the labels. A false result
                // from parseUnknownField stops parsing with what has been read.
                default: {
                    if (!parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    setTimestamp(input.readInt64());
                    break;
                }
                case 18: {
                    // Each entry is parsed into a new instance and appended, so repeated entries
                    // accumulate in wire order.
                    cmn$WifiScanEntry value = new cmn$WifiScanEntry();
                    input.readMessage(value);
                    addScan(value);
                    break;
                }
            }
        }
    }

    public static cmn$WifiScan parseFrom(byte[] data) {
        return (cmn$WifiScan) new cmn$WifiScan().mergeFrom(data);
    }

    public static cmn$WifiScan parseFrom(CodedInputStreamMicro input) {
        return new cmn$WifiScan().mergeFrom(input);
    }
}
