/*
 * Enumerates two data kinds, each carrying a fixed integer code returned by getCode.
 */
package com.alrirex.mapcreator.model;

public enum DataType {
    SEGMENT_DATA(0x00), TEST_DATA(0x01),;

    private final int code;

    DataType(int code) {

        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
