/*
 * Collects repeated Wi-Fi scans (field 1, cmn$WifiScan) and repeated access-point descriptions
 * (field 2, cmn$WifiAP) into one protobuf-micro message. Both lists start as the shared immutable
 * empty list and are swapped for an ArrayList on the first add. Elements must therefore be added
 * through addWifiScan and addAp rather than through the list getters. writeTo and
 * getSerializedSize emit each element as its own length-delimited entry, all scans before all
 * access points, and mergeFrom appends each entry it reads.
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

public final class cmn$WifiMeasurement extends MessageMicro {
    public static final int WIFI_SCAN_FIELD_NUMBER = 1;

    public static final int AP_FIELD_NUMBER = 2;
    /**
     * A raw List, so the element type cmn$WifiScan is enforced only by the add and set methods.
     */
    private List wifiScanList = Collections.emptyList();
    private List apList = Collections.emptyList();
    private int cachedSize = -1;

    /**
     * Returns the live list rather than a copy. While it is empty it is immutable, so writing
     * through it fails until an element has been added.
     */
    public List getWifiScanList() {
        return wifiScanList;
    }

    public int getWifiScanCount() {
        return wifiScanList.size();
    }

    public cmn$WifiScan getWifiScan(int index) {
        return (cmn$WifiScan) wifiScanList.get(index);
    }

    /**
     * Only replaces an existing element. The index must already be in range, so this cannot grow
     * the list.
     */
    public cmn$WifiMeasurement setWifiScan(int index, cmn$WifiScan value) {
        if (value == null) {
            throw new NullPointerException();
        }
        wifiScanList.set(index, value);
        return this;
    }

    public cmn$WifiMeasurement addWifiScan(cmn$WifiScan value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // The current list may be the immutable Collections.emptyList, which rejects add, so a
        // mutable list replaces it first. An empty ArrayList is also replaced, which loses
        // nothing.
        if (wifiScanList.isEmpty()) {
            wifiScanList = new ArrayList();
        }
        wifiScanList.add(value);
        return this;
    }

    /**
     * Swaps in the immutable empty list rather than emptying the current one, so a list obtained
     * earlier from getWifiScanList keeps its elements.
     */
    public cmn$WifiMeasurement clearWifiScan() {
        wifiScanList = Collections.emptyList();
        return this;
    }

    public List getApList() {
        return apList;
    }

    public int getApCount() {
        return apList.size();
    }

    public cmn$WifiAP getAp(int index) {
        return (cmn$WifiAP) apList.get(index);
    }

    public cmn$WifiMeasurement setAp(int index, cmn$WifiAP value) {
        if (value == null) {
            throw new NullPointerException();
        }
        apList.set(index, value);
        return this;
    }

    public cmn$WifiMeasurement addAp(cmn$WifiAP value) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (apList.isEmpty()) {
            apList = new ArrayList();
        }
        apList.add(value);
        return this;
    }

    public cmn$WifiMeasurement clearAp() {
        apList = Collections.emptyList();
        return this;
    }

    public final cmn$WifiMeasurement clear() {
        clearWifiScan();
        clearAp();
        cachedSize = -1;
        return this;
    }

    public final boolean isInitialized() {
        return true;
    }

    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        // Each element gets its own tag, so two scans produce two field-1 entries. Scans are
        // written before access points, whatever order they were added in.
        for (Iterator iterator = getWifiScanList().iterator(); iterator.hasNext(); ) {
            cmn$WifiScan element = (cmn$WifiScan) iterator.next();
            output.writeMessage(1, element);
        }
        for (Iterator iterator = getApList().iterator(); iterator.hasNext(); ) {
            cmn$WifiAP element = (cmn$WifiAP) iterator.next();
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
        // Worked size: each element costs 1 tag byte, a varint length and its own size. Two empty
        // scans and one empty access point therefore total 6.
        int size = 0;
        for (Iterator iterator = getWifiScanList().iterator(); iterator.hasNext(); ) {
            cmn$WifiScan element = (cmn$WifiScan) iterator.next();
            size += CodedOutputStreamMicro.computeMessageSize(1, element);
        }
        for (Iterator iterator = getApList().iterator(); iterator.hasNext(); ) {
            cmn$WifiAP element = (cmn$WifiAP) iterator.next();
            size += CodedOutputStreamMicro.computeMessageSize(2, element);
        }
        cachedSize = size;
        return size;
    }

    @Override
    public cmn$WifiMeasurement mergeFrom(CodedInputStreamMicro input) {
        while (true) {
            int tag = input.readTag();
            // 10 and 18 are fields 1 and 2 as length-delimited messages. Because elements are
            // appended, merging the same bytes twice doubles both lists.
            switch (tag) {
                case 0:
                    return this;
                // Unlisted tags land here whatever the order of the labels. parseUnknownField
                // skips them, and a false result ends parsing early.
                default: {
                    if (!parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 10: {
                    cmn$WifiScan value = new cmn$WifiScan();
                    input.readMessage(value);
                    addWifiScan(value);
                    break;
                }
                case 18: {
                    cmn$WifiAP value = new cmn$WifiAP();
                    input.readMessage(value);
                    addAp(value);
                    break;
                }
            }
        }
    }

    public static cmn$WifiMeasurement parseFrom(byte[] data) {
        return (cmn$WifiMeasurement) new cmn$WifiMeasurement().mergeFrom(data);
    }

    public static cmn$WifiMeasurement parseFrom(CodedInputStreamMicro input) {
        return new cmn$WifiMeasurement().mergeFrom(input);
    }
}
