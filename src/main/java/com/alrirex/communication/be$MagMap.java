/*
 * Holds a message made of two repeated lists of be$DoubleArray, two optional be$DoubleArray
 * values, three optional cmn$Matrix values and an optional be$MapCommons, and converts it to and
 * from the protobuf micro wire format. Setters and add methods fill the fields. Each singular
 * field is paired with a flag that decides whether writeTo and getSerializedSize emit it.
 * mergeFrom reads tags until end of input, appending to the lists and replacing singular fields,
 * and the static parseFrom methods run it on a new instance. getSerializedSize stores its total in
 * cachedSize, which getCachedSize then reuses.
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

public final class be$MagMap extends MessageMicro {

    /**
     * These constants match the numbers that writeTo, getSerializedSize and mergeFrom use, but
     * those methods use literal numbers, so changing a constant here alone does not change the
     * wire format.
     */
    public static final int DATA_FIELD_NUMBER = 2;
    public static final int GRID_X_FIELD_NUMBER = 3;
    public static final int GRID_Y_FIELD_NUMBER = 4;
    public static final int MAG_X_FIELD_NUMBER = 5;
    public static final int MAG_Y_FIELD_NUMBER = 6;
    public static final int MAG_Z_FIELD_NUMBER = 7;
    public static final int MAP_COMMONS_FIELD_NUMBER = 8;
    public static final int POSITIONS_FIELD_NUMBER = 1;
    /**
     * Presence flags: a singular field is written and counted only while its flag is true. Its
     * setter sets the flag and its clear method resets it.
     */
    private boolean gridXSet;
    private boolean gridYSet;
    private boolean magXSet;
    private boolean magYSet;
    private boolean magZSet;
    private boolean mapCommonsSet;
    /**
     * Both lists start as the shared immutable empty list and become an ArrayList on the first
     * add. Adding through getPositionsList or getDataList on a new instance therefore throws
     * UnsupportedOperationException.
     */
    private List positions;
    private List data;
    private be$DoubleArray gridX;
    private be$DoubleArray gridY;
    private cmn$Matrix magX;
    private cmn$Matrix magY;
    private cmn$Matrix magZ;
    private be$MapCommons mapCommons;
    /**
     * The value -1 means no size has been computed yet; getSerializedSize overwrites it and clear
     * resets it.
     */
    private int cachedSize;

    public be$MagMap() {
        positions = Collections.emptyList();
        data = Collections.emptyList();
        gridX = null;
        gridY = null;
        magX = null;
        magY = null;
        magZ = null;
        mapCommons = null;
        cachedSize = -1;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in the
     * message.
     */
    public List getPositionsList() {
        return positions;
    }

    public int getPositionsCount() {
        return positions.size();
    }

    public be$DoubleArray getPositions(int index) {
        return (be$DoubleArray) positions.get(index);
    }

    /**
     * Replaces an existing element, so index must lie in 0..getPositionsCount()-1, which means the
     * element must first come from addPositions or parsing.
     */
    public be$MagMap setPositions(int index, be$DoubleArray array) {
        if (array == null) {
            throw new NullPointerException();
        } else {
            positions.set(index, array);
            return this;
        }
    }

    public be$MagMap addPositions(be$DoubleArray array) {
        if (array == null) {
            throw new NullPointerException();
        }
        // Swaps the shared empty list for a private ArrayList before the first add.
        if (positions.isEmpty()) {
            positions = new ArrayList();
        }
        positions.add(array);
        return this;
    }

    /**
     * Resets to the shared empty list instead of clearing in place, so a list obtained earlier
     * from getPositionsList keeps its elements.
     */
    public be$MagMap clearPositions() {
        positions = Collections.emptyList();
        return this;
    }

    public List getDataList() {
        return data;
    }

    public int getDataCount() {
        return data.size();
    }

    public be$DoubleArray getData(int index) {
        return (be$DoubleArray) data.get(index);
    }

    /**
     * Follows the same rules as setPositions: null is rejected and index must already exist.
     */
    public be$MagMap setData(int index, be$DoubleArray array) {
        if (array == null) {
            throw new NullPointerException();
        } else {
            data.set(index, array);
            return this;
        }
    }

    /**
     * As with addPositions, null is rejected and a private ArrayList replaces the empty list on
     * the first add.
     */
    public be$MagMap addData(be$DoubleArray array) {
        if (array == null) {
            throw new NullPointerException();
        }
        if (data.isEmpty()) {
            data = new ArrayList();
        }
        data.add(array);
        return this;
    }

    public be$MagMap clearData() {
        data = Collections.emptyList();
        return this;
    }

    public boolean hasGridX() {
        return gridXSet;
    }

    public be$DoubleArray getGridX() {
        return gridX;
    }

    /**
     * Rejecting null guarantees that a set flag always comes with a value that writeTo can
     * serialize.
     */
    public be$MagMap setGridX(be$DoubleArray array) {
        if (array == null) {
            throw new NullPointerException();
        } else {
            gridXSet = true;
            gridX = array;
            return this;
        }
    }

    /**
     * Drops the field from output; getGridX returns null afterwards.
     */
    public be$MagMap clearGridX() {
        gridXSet = false;
        gridX = null;
        return this;
    }

    public boolean hasGridY() {
        return gridYSet;
    }

    public be$DoubleArray getGridY() {
        return gridY;
    }

    public be$MagMap setGridY(be$DoubleArray array) {
        if (array == null) {
            throw new NullPointerException();
        } else {
            gridYSet = true;
            gridY = array;
            return this;
        }
    }

    public be$MagMap clearGridY() {
        gridYSet = false;
        gridY = null;
        return this;
    }

    public boolean hasMagX() {
        return magXSet;
    }

    public cmn$Matrix getMagX() {
        return magX;
    }

    /**
     * The three matrix setters follow the same rule as setGridX: null is rejected and the flag is
     * set with the value.
     */
    public be$MagMap setMagX(cmn$Matrix matrix) {
        if (matrix == null) {
            throw new NullPointerException();
        } else {
            magXSet = true;
            magX = matrix;
            return this;
        }
    }

    public be$MagMap clearMagX() {
        magXSet = false;
        magX = null;
        return this;
    }

    public boolean hasMagY() {
        return magYSet;
    }

    public cmn$Matrix getMagY() {
        return magY;
    }

    public be$MagMap setMagY(cmn$Matrix matrix) {
        if (matrix == null) {
            throw new NullPointerException();
        } else {
            magYSet = true;
            magY = matrix;
            return this;
        }
    }

    public be$MagMap clearMagY() {
        magYSet = false;
        magY = null;
        return this;
    }

    public boolean hasMagZ() {
        return magZSet;
    }

    public cmn$Matrix getMagZ() {
        return magZ;
    }

    public be$MagMap setMagZ(cmn$Matrix matrix) {
        if (matrix == null) {
            throw new NullPointerException();
        } else {
            magZSet = true;
            magZ = matrix;
            return this;
        }
    }

    public be$MagMap clearMagZ() {
        magZSet = false;
        magZ = null;
        return this;
    }

    public boolean hasMapCommons() {
        return mapCommonsSet;
    }

    public be$MapCommons getMapCommons() {
        return mapCommons;
    }

    public be$MagMap setMapCommons(be$MapCommons commons) {
        if (commons == null) {
            throw new NullPointerException();
        } else {
            mapCommonsSet = true;
            mapCommons = commons;
            return this;
        }
    }

    public be$MagMap clearMapCommons() {
        mapCommonsSet = false;
        mapCommons = null;
        return this;
    }

    /**
     * Resets every field through its own clear method and forgets the cached size, which gives the
     * same state as a newly constructed instance.
     */
    public final be$MagMap clear() {
        clearPositions();
        clearData();
        clearGridX();
        clearGridY();
        clearMagX();
        clearMagY();
        clearMagZ();
        clearMapCommons();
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
        // Writes fields in ascending field number. Each list entry becomes its own
        // length-delimited message under the list's number, followed by the flagged singular
        // messages.
        for (Iterator iterator = getPositionsList().iterator(); iterator.hasNext(); output.writeMessage(1, (be$DoubleArray) iterator.next())) {
        }
        for (Iterator dataIterator = getDataList().iterator(); dataIterator.hasNext(); ) {
            be$DoubleArray array = (be$DoubleArray) dataIterator.next();
            output.writeMessage(2, array);
        }

        if (hasGridX()) {
            output.writeMessage(3, getGridX());
        }
        if (hasGridY()) {
            output.writeMessage(4, getGridY());
        }
        if (hasMagX()) {
            output.writeMessage(5, getMagX());
        }
        if (hasMagY()) {
            output.writeMessage(6, getMagY());
        }
        if (hasMagZ()) {
            output.writeMessage(7, getMagZ());
        }
        if (hasMapCommons()) {
            output.writeMessage(8, getMapCommons());
        }
    }

    @Override
    public int getCachedSize() {
        // Computes the size only when none has been recorded since construction or clear.
        // Otherwise it returns the value stored by the last getSerializedSize call.
        if (cachedSize < 0) {
            getSerializedSize();
        }
        return cachedSize;
    }

    @Override
    public int getSerializedSize() {
        // This must mirror writeTo field for field, because the total stands for the bytes writeTo
        // produces. computeMessageSize counts the tag, the length prefix and the nested body.
        int size = 0;
        for (Iterator iterator = getPositionsList().iterator(); iterator.hasNext(); size += CodedOutputStreamMicro
                .computeMessageSize(1, (be$DoubleArray) iterator.next())) {
        }
        for (Iterator dataIterator = getDataList().iterator(); dataIterator.hasNext();) {
            be$DoubleArray array = (be$DoubleArray) dataIterator.next();
            size += CodedOutputStreamMicro.computeMessageSize(2, array);
        }

        if (hasGridX()) {
            size += CodedOutputStreamMicro.computeMessageSize(3, getGridX());
        }
        if (hasGridY()) {
            size += CodedOutputStreamMicro.computeMessageSize(4, getGridY());
        }
        if (hasMagX()) {
            size += CodedOutputStreamMicro.computeMessageSize(5, getMagX());
        }
        if (hasMagY()) {
            size += CodedOutputStreamMicro.computeMessageSize(6, getMagY());
        }
        if (hasMagZ()) {
            size += CodedOutputStreamMicro.computeMessageSize(7, getMagZ());
        }
        if (hasMapCommons()) {
            size += CodedOutputStreamMicro.computeMessageSize(8, getMapCommons());
        }
        // Stores the total so that getCachedSize can skip the computation.
        cachedSize = size;
        return size;
    }

    @Override
    public be$MagMap mergeFrom(CodedInputStreamMicro input) {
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

                // 10 = (1 << 3) | 2, which is field 1 with the length-delimited wire type. Each
                // occurrence appends a new element.
                case 10:
                    be$DoubleArray positionsArray = new be$DoubleArray();
                    input.readMessage(positionsArray);
                    addPositions(positionsArray);
                    break;

                case 18:
                    be$DoubleArray dataArray = new be$DoubleArray();
                    input.readMessage(dataArray);
                    addData(dataArray);
                    break;

                // 26 = (3 << 3) | 2. A repeated occurrence of a singular field replaces the
                // earlier value instead of merging into it.
                case 26:
                    be$DoubleArray gridXArray = new be$DoubleArray();
                    input.readMessage(gridXArray);
                    setGridX(gridXArray);
                    break;

                case 34:
                    be$DoubleArray gridYArray = new be$DoubleArray();
                    input.readMessage(gridYArray);
                    setGridY(gridYArray);
                    break;

                // Tags 42, 50 and 58 are fields 5, 6 and 7; each is read into a new cmn$Matrix.
                case 42:
                    cmn$Matrix magXMatrix = new cmn$Matrix();
                    input.readMessage(magXMatrix);
                    setMagX(magXMatrix);
                    break;

                case 50:
                    cmn$Matrix magYMatrix = new cmn$Matrix();
                    input.readMessage(magYMatrix);
                    setMagY(magYMatrix);
                    break;

                case 58:
                    cmn$Matrix magZMatrix = new cmn$Matrix();
                    input.readMessage(magZMatrix);
                    setMagZ(magZMatrix);
                    break;

                // 66 = (8 << 3) | 2, the nested be$MapCommons message.
                case 66:
                    be$MapCommons commons = new be$MapCommons();
                    input.readMessage(commons);
                    setMapCommons(commons);
                    break;
            }
        } while (true);
    }

    /**
     * Parses into a new instance through the inherited byte-array mergeFrom; the cast narrows that
     * method's result to this class.
     */
    public static be$MagMap parseFrom(byte[] bytes) {
        return (be$MagMap)(new be$MagMap()).mergeFrom(bytes);
    }

    /**
     * Reads from the stream's current position until tag 0 or an unknown field that stops parsing.
     */
    public static be$MagMap parseFrom(CodedInputStreamMicro input) {
        return (new be$MagMap()).mergeFrom(input);
    }
}
