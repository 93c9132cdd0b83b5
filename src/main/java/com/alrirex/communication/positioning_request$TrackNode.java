/*
 * Holds one node of a track as a protobuf-micro message and converts it to and from the protobuf
 * wire format. Three float scalars and two nested calibration messages are optional, and each has
 * its own set flag. The other ten fields are repeated lists of floats, doubles or nested messages.
 * Each list starts as the shared immutable empty list and is swapped for an ArrayList on its first
 * add. Callers fill the node through the chained setters and adders; writeTo then emits fields 1
 * to 15 in number order, getSerializedSize predicts and caches that byte count, and mergeFrom
 * reads tags back through the same setters and adders.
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
 * Every setter, adder and clearer returns this, so calls chain, e.g. new
 * positioning_request$TrackNode().setTimestamp(1.5F).addMetricPosition(2.0F) yields a node with
 * field 1 set and one metric position.
 */
public final class positioning_request$TrackNode extends MessageMicro {

    /**
     * Each wire tag is the field number shifted left three bits plus the wire type, so field 1 as
     * a 32-bit fixed value gives 1*8+5 = 13, the tag mergeFrom matches for the timestamp.
     */
    public static final int TIMESTAMP_FIELD_NUMBER = 1;
    public static final int METRICPOSITION_FIELD_NUMBER = 2;
    public static final int HEADINGANGLE_FIELD_NUMBER = 3;
    public static final int PATHLENGTH_FIELD_NUMBER = 4;
    public static final int DEVICEORIENTATION_FIELD_NUMBER = 5;
    public static final int MAGNETOMETERMEASUREMENT_FIELD_NUMBER = 6;
    public static final int UNIQUEWIFIAPS_FIELD_NUMBER = 7;
    public static final int INDEXEDWIFISCANS_FIELD_NUMBER = 8;
    public static final int MAGNETOMETERBIASESTIMATE_FIELD_NUMBER = 9;
    public static final int CALIBRATEDMAGNETOMETERMEASUREMENT_FIELD_NUMBER = 10;
    public static final int CALIBRATEDMAGNETOMETERMEASUREMENTGYROFREE_FIELD_NUMBER = 11;
    public static final int RAWMAGNETOMETERMEASUREMENT_FIELD_NUMBER = 12;
    public static final int DEVICECALIBRATEDMAGNETOMETERMEASUREMENT_FIELD_NUMBER = 13;
    public static final int OFFLINECALIBRATION_FIELD_NUMBER = 14;
    public static final int ONLINECALIBRATION_FIELD_NUMBER = 15;
    
    /**
     * These flags tell an unset optional field from one explicitly set to 0.0F, because the
     * getters return the same default in both cases; writeTo and getSerializedSize consult only
     * the flags.
     */
    private boolean timestampSet;
    private boolean headingAngleSet;
    private boolean pathLengthSet;
    private boolean offlineCalibrationSet;
    private boolean onlineCalibrationSet;
    
    private float timestamp = 0.0F;
    /**
     * The shared empty list costs nothing for nodes that never use the field; the add methods
     * replace it with an ArrayList before storing the first element.
     */
    private List metricPosition = Collections.emptyList();
    private float headingAngle = 0.0F;
    private float pathLength = 0.0F;
    private List deviceOrientation = Collections.emptyList();
    private List magnetometerMeasurement = Collections.emptyList();
    private List uniqueWifiAPs = Collections.emptyList();
    private List indexedWifiScans = Collections.emptyList();
    private List magnetometerBiasEstimate = Collections.emptyList();
    private List calibratedMagnetometerMeasurement = Collections.emptyList();
    private List calibratedMagnetometerMeasurementGyroFree = Collections.emptyList();
    private List rawMagnetometerMeasurement = Collections.emptyList();
    private List deviceCalibratedMagnetometerMeasurement = Collections.emptyList();
    private positioning_request$OfflineCalibration offlineCalibration = null;
    private positioning_request$OnlineCalibration onlineCalibration = null;
    /**
     * -1 means no size has been computed. Only getSerializedSize stores a value and only clear()
     * resets it to -1; the individual setters, adders and clearers leave it untouched, so
     * getCachedSize can return a size from before later changes.
     */
    private int cachedSize = -1;

    public float getTimestamp() {
        return timestamp;
    }

    /**
     * getTimestamp alone cannot show whether 0.0F was set or is just the default; isInitialized
     * depends on this flag.
     */
    public boolean hasTimestamp() {
        return timestampSet;
    }

    public positioning_request$TrackNode setTimestamp(final float value) {
        timestampSet = true;
        timestamp = value;
        return this;
    }

    /**
     * Resetting the flag makes writeTo and getSerializedSize skip field 1 again and makes
     * isInitialized return false.
     */
    public positioning_request$TrackNode clearTimestamp() {
        timestampSet = false;
        timestamp = 0.0F;
        return this;
    }

    /**
     * Returns the field itself, not a copy: while it is still the empty list, adding through this
     * reference throws UnsupportedOperationException, and after an add it is the live ArrayList
     * the node writes from.
     */
    public List getMetricPositionList() {
        return metricPosition;
    }

    public int getMetricPositionCount() {
        return metricPosition.size();
    }

    public float getMetricPosition(final int index) {
        // Unboxes the stored Float; an index outside 0 to count-1 throws.
        return (Float)metricPosition.get(index);
    }

    public positioning_request$TrackNode setMetricPosition(final int index, final float value) {
        // Only replaces an existing element and cannot grow the list; appending goes through
        // addMetricPosition, and before any add the list is the immutable empty one.
        metricPosition.set(index, value);
        return this;
    }

    public positioning_request$TrackNode addMetricPosition(final float value) {
        // The isEmpty test is how the shared empty list is recognised; it also fires for an
        // ArrayList emptied through the returned list, which is then simply replaced by a fresh
        // ArrayList.
        if (metricPosition.isEmpty()) {
            metricPosition = new ArrayList();
        }
        metricPosition.add(value);
        return this;
    }

    public positioning_request$TrackNode clearMetricPosition() {
        // Swaps in the empty list instead of clearing in place, so a list reference obtained
        // earlier from getMetricPositionList keeps its elements but no longer belongs to the node.
        metricPosition = Collections.emptyList();
        return this;
    }

    public float getHeadingAngle() {
        return headingAngle;
    }

    public boolean hasHeadingAngle() {
        return headingAngleSet;
    }

    public positioning_request$TrackNode setHeadingAngle(final float value) {
        headingAngleSet = true;
        headingAngle = value;
        return this;
    }

    public positioning_request$TrackNode clearHeadingAngle() {
        headingAngleSet = false;
        headingAngle = 0.0F;
        return this;
    }

    public float getPathLength() {
        return pathLength;
    }

    public boolean hasPathLength() {
        return pathLengthSet;
    }

    public positioning_request$TrackNode setPathLength(final float value) {
        pathLengthSet = true;
        pathLength = value;
        return this;
    }

    public positioning_request$TrackNode clearPathLength() {
        pathLengthSet = false;
        pathLength = 0.0F;
        return this;
    }

    /**
     * Fields 5, 6 and 9 to 13 follow the same lazy-list pattern as metricPosition, but store boxed
     * Doubles and are written as 64-bit values.
     */
    public List getDeviceOrientationList() {
        return deviceOrientation;
    }

    public int getDeviceOrientationCount() {
        return deviceOrientation.size();
    }

    /**
     * Unboxes the stored Double; an index outside 0 to count-1 throws.
     */
    public double getDeviceOrientation(final int index) {
        return (Double)deviceOrientation.get(index);
    }

    public positioning_request$TrackNode setDeviceOrientation(final int index, final double value) {
        deviceOrientation.set(index, value);
        return this;
    }

    public positioning_request$TrackNode addDeviceOrientation(final double value) {
        if (deviceOrientation.isEmpty()) {
            deviceOrientation = new ArrayList();
        }
        deviceOrientation.add(value);
        return this;
    }

    public positioning_request$TrackNode clearDeviceOrientation() {
        deviceOrientation = Collections.emptyList();
        return this;
    }

    public List getMagnetometerMeasurementList() {
        return magnetometerMeasurement;
    }

    public int getMagnetometerMeasurementCount() {
        return magnetometerMeasurement.size();
    }

    public double getMagnetometerMeasurement(final int index) {
        return (Double)magnetometerMeasurement.get(index);
    }

    public positioning_request$TrackNode setMagnetometerMeasurement(final int index, final double value) {
        magnetometerMeasurement.set(index, value);
        return this;
    }

    public positioning_request$TrackNode addMagnetometerMeasurement(final double value) {
        if (magnetometerMeasurement.isEmpty()) {
            magnetometerMeasurement = new ArrayList();
        }
        magnetometerMeasurement.add(value);
        return this;
    }

    public positioning_request$TrackNode clearMagnetometerMeasurement() {
        magnetometerMeasurement = Collections.emptyList();
        return this;
    }

    public List getUniqueWifiAPsList() {
        return uniqueWifiAPs;
    }

    public int getUniqueWifiAPsCount() {
        return uniqueWifiAPs.size();
    }

    public positioning_request$UniqueWifiAP getUniqueWifiAPs(final int index) {
        return (positioning_request$UniqueWifiAP)uniqueWifiAPs.get(index);
    }

    public positioning_request$TrackNode setUniqueWifiAPs(final int index, final positioning_request$UniqueWifiAP value) {
        // Null is rejected before touching the list, so every stored element can be called on by
        // isInitialized, writeTo and getSerializedSize.
        if (value == null) {
            throw new NullPointerException();
        }
        uniqueWifiAPs.set(index, value);
        return this;
    }

    public positioning_request$TrackNode addUniqueWifiAPs(final positioning_request$UniqueWifiAP value) {
        // Same null rule as the indexed setter; the empty-list swap below runs only after the
        // check passes, so a rejected call leaves the field unchanged.
        if (value == null) {
            throw new NullPointerException();
        }
        if (uniqueWifiAPs.isEmpty()) {
            uniqueWifiAPs = new ArrayList();
        }
        uniqueWifiAPs.add(value);
        return this;
    }

    public positioning_request$TrackNode clearUniqueWifiAPs() {
        uniqueWifiAPs = Collections.emptyList();
        return this;
    }

    public List getIndexedWifiScansList() {
        return indexedWifiScans;
    }

    public int getIndexedWifiScansCount() {
        return indexedWifiScans.size();
    }

    public positioning_request$IndexedScan getIndexedWifiScans(final int index) {
        return (positioning_request$IndexedScan)indexedWifiScans.get(index);
    }

    public positioning_request$TrackNode setIndexedWifiScans(final int index, final positioning_request$IndexedScan value) {
        if (value == null) {
            throw new NullPointerException();
        }
        indexedWifiScans.set(index, value);
        return this;
    }

    public positioning_request$TrackNode addIndexedWifiScans(final positioning_request$IndexedScan value) {
        // The checks and lazy ArrayList swap match addUniqueWifiAPs; elements are later checked
        // one by one in isInitialized.
        if (value == null) {
            throw new NullPointerException();
        }
        if (indexedWifiScans.isEmpty()) {
            indexedWifiScans = new ArrayList();
        }
        indexedWifiScans.add(value);
        return this;
    }

    public positioning_request$TrackNode clearIndexedWifiScans() {
        indexedWifiScans = Collections.emptyList();
        return this;
    }

    public List getMagnetometerBiasEstimateList() {
        return magnetometerBiasEstimate;
    }

    public int getMagnetometerBiasEstimateCount() {
        return magnetometerBiasEstimate.size();
    }

    public double getMagnetometerBiasEstimate(final int index) {
        return (Double)magnetometerBiasEstimate.get(index);
    }

    public positioning_request$TrackNode setMagnetometerBiasEstimate(final int index, final double value) {
        magnetometerBiasEstimate.set(index, value);
        return this;
    }

    public positioning_request$TrackNode addMagnetometerBiasEstimate(final double value) {
        if (magnetometerBiasEstimate.isEmpty()) {
            magnetometerBiasEstimate = new ArrayList();
        }
        magnetometerBiasEstimate.add(value);
        return this;
    }

    public positioning_request$TrackNode clearMagnetometerBiasEstimate() {
        magnetometerBiasEstimate = Collections.emptyList();
        return this;
    }

    public List getCalibratedMagnetometerMeasurementList() {
        return calibratedMagnetometerMeasurement;
    }

    public int getCalibratedMagnetometerMeasurementCount() {
        return calibratedMagnetometerMeasurement.size();
    }

    public double getCalibratedMagnetometerMeasurement(final int index) {
        return (Double)calibratedMagnetometerMeasurement.get(index);
    }

    public positioning_request$TrackNode setCalibratedMagnetometerMeasurement(final int index, final double value) {
        calibratedMagnetometerMeasurement.set(index, value);
        return this;
    }

    public positioning_request$TrackNode addCalibratedMagnetometerMeasurement(final double value) {
        if (calibratedMagnetometerMeasurement.isEmpty()) {
            calibratedMagnetometerMeasurement = new ArrayList();
        }
        calibratedMagnetometerMeasurement.add(value);
        return this;
    }

    public positioning_request$TrackNode clearCalibratedMagnetometerMeasurement() {
        calibratedMagnetometerMeasurement = Collections.emptyList();
        return this;
    }

    public List getCalibratedMagnetometerMeasurementGyroFreeList() {
        return calibratedMagnetometerMeasurementGyroFree;
    }

    public int getCalibratedMagnetometerMeasurementGyroFreeCount() {
        return calibratedMagnetometerMeasurementGyroFree.size();
    }

    public double getCalibratedMagnetometerMeasurementGyroFree(final int index) {
        return (Double)calibratedMagnetometerMeasurementGyroFree.get(index);
    }

    public positioning_request$TrackNode setCalibratedMagnetometerMeasurementGyroFree(final int index, final double value) {
        calibratedMagnetometerMeasurementGyroFree.set(index, value);
        return this;
    }

    public positioning_request$TrackNode addCalibratedMagnetometerMeasurementGyroFree(final double value) {
        if (calibratedMagnetometerMeasurementGyroFree.isEmpty()) {
            calibratedMagnetometerMeasurementGyroFree = new ArrayList();
        }
        calibratedMagnetometerMeasurementGyroFree.add(value);
        return this;
    }

    public positioning_request$TrackNode clearCalibratedMagnetometerMeasurementGyroFree() {
        calibratedMagnetometerMeasurementGyroFree = Collections.emptyList();
        return this;
    }

    public List getRawMagnetometerMeasurementList() {
        return rawMagnetometerMeasurement;
    }

    public int getRawMagnetometerMeasurementCount() {
        return rawMagnetometerMeasurement.size();
    }

    public double getRawMagnetometerMeasurement(final int index) {
        return (Double)rawMagnetometerMeasurement.get(index);
    }

    public positioning_request$TrackNode setRawMagnetometerMeasurement(final int index, final double value) {
        rawMagnetometerMeasurement.set(index, value);
        return this;
    }

    public positioning_request$TrackNode addRawMagnetometerMeasurement(final double value) {
        if (rawMagnetometerMeasurement.isEmpty()) {
            rawMagnetometerMeasurement = new ArrayList();
        }
        rawMagnetometerMeasurement.add(value);
        return this;
    }

    public positioning_request$TrackNode clearRawMagnetometerMeasurement() {
        rawMagnetometerMeasurement = Collections.emptyList();
        return this;
    }

    public List getDeviceCalibratedMagnetometerMeasurementList() {
        return deviceCalibratedMagnetometerMeasurement;
    }

    public int getDeviceCalibratedMagnetometerMeasurementCount() {
        return deviceCalibratedMagnetometerMeasurement.size();
    }

    public double getDeviceCalibratedMagnetometerMeasurement(final int index) {
        return (Double)deviceCalibratedMagnetometerMeasurement.get(index);
    }

    public positioning_request$TrackNode setDeviceCalibratedMagnetometerMeasurement(final int index, final double value) {
        deviceCalibratedMagnetometerMeasurement.set(index, value);
        return this;
    }

    public positioning_request$TrackNode addDeviceCalibratedMagnetometerMeasurement(final double value) {
        if (deviceCalibratedMagnetometerMeasurement.isEmpty()) {
            deviceCalibratedMagnetometerMeasurement = new ArrayList();
        }
        deviceCalibratedMagnetometerMeasurement.add(value);
        return this;
    }

    public positioning_request$TrackNode clearDeviceCalibratedMagnetometerMeasurement() {
        deviceCalibratedMagnetometerMeasurement = Collections.emptyList();
        return this;
    }

    /**
     * The flag and the reference always change together: setOfflineCalibration refuses null and
     * clearOfflineCalibration nulls the reference, so the flag is true exactly when a message is
     * held.
     */
    public boolean hasOfflineCalibration() {
        return offlineCalibrationSet;
    }

    public positioning_request$OfflineCalibration getOfflineCalibration() {
        // Returns null rather than an empty message when unset, so hasOfflineCalibration must be
        // checked before use.
        return offlineCalibration;
    }

    public positioning_request$TrackNode setOfflineCalibration(final positioning_request$OfflineCalibration value) {
        if (value == null) {
            throw new NullPointerException();
        }
        offlineCalibrationSet = true;
        offlineCalibration = value;
        return this;
    }

    public positioning_request$TrackNode clearOfflineCalibration() {
        offlineCalibrationSet = false;
        offlineCalibration = null;
        return this;
    }

    public boolean hasOnlineCalibration() {
        return onlineCalibrationSet;
    }

    public positioning_request$OnlineCalibration getOnlineCalibration() {
        return onlineCalibration;
    }

    /**
     * Null is refused before the flag is raised, so the flag is never true while the reference is
     * null.
     */
    public positioning_request$TrackNode setOnlineCalibration(final positioning_request$OnlineCalibration value) {
        if (value == null) {
            throw new NullPointerException();
        }
        onlineCalibrationSet = true;
        onlineCalibration = value;
        return this;
    }

    public positioning_request$TrackNode clearOnlineCalibration() {
        onlineCalibrationSet = false;
        onlineCalibration = null;
        return this;
    }

    /**
     * Runs all fifteen field clearers and drops the cached size, leaving the node in the same
     * state as a newly constructed one and ready to be reused for another mergeFrom.
     */
    public final positioning_request$TrackNode clear() {
        clearTimestamp();
        clearMetricPosition();
        clearHeadingAngle();
        clearPathLength();
        clearDeviceOrientation();
        clearMagnetometerMeasurement();
        clearUniqueWifiAPs();
        clearIndexedWifiScans();
        clearMagnetometerBiasEstimate();
        clearCalibratedMagnetometerMeasurement();
        clearCalibratedMagnetometerMeasurementGyroFree();
        clearRawMagnetometerMeasurement();
        clearDeviceCalibratedMagnetometerMeasurement();
        clearOfflineCalibration();
        clearOnlineCalibration();
        cachedSize = -1;
        return this;
    }

    /**
     * Requires field 1 plus a fully initialized element in each of the two repeated message lists;
     * an empty list passes, and neither the numeric lists nor the two calibration messages are
     * examined.
     */
    public final boolean isInitialized() {
        if (!timestampSet) {
            return false;
        }
        final Iterator wifi_ap_iter = getUniqueWifiAPsList().iterator();
        while (wifi_ap_iter.hasNext()) {
            final positioning_request$UniqueWifiAP ap_struct = (positioning_request$UniqueWifiAP)wifi_ap_iter.next();
            if (!ap_struct.isInitialized()) {
                return false;
            }
        }
        final Iterator scan_iter = getIndexedWifiScansList().iterator();
        while (scan_iter.hasNext()) {
            final positioning_request$IndexedScan scan = (positioning_request$IndexedScan)scan_iter.next();
            if (!scan.isInitialized()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Fields go out in ascending number order. Each repeated element gets its own tag and value
     * rather than a packed block, and optional fields are written whenever their flag is set, so
     * an explicit 0.0F is still emitted.
     */
    @Override
    public void writeTo(final CodedOutputStreamMicro output) throws IOException {
        // Field 1
        if (hasTimestamp()) {
            output.writeFloat(TIMESTAMP_FIELD_NUMBER, getTimestamp());
        }

        // Field 2
        for (final float e : (List<Float>)getMetricPositionList()) {
            output.writeFloat(METRICPOSITION_FIELD_NUMBER, e);
        }

        // Field 3
        if (hasHeadingAngle()) {
            output.writeFloat(HEADINGANGLE_FIELD_NUMBER, getHeadingAngle());
        }

        // Field 4
        if (hasPathLength()) {
            output.writeFloat(PATHLENGTH_FIELD_NUMBER, getPathLength());
        }

        // Field 5
        for (final double e : (List<Double>)getDeviceOrientationList()) {
            output.writeDouble(DEVICEORIENTATION_FIELD_NUMBER, e);
        }

        // Field 6
        for (final double e : (List<Double>)getMagnetometerMeasurementList()) {
            output.writeDouble(MAGNETOMETERMEASUREMENT_FIELD_NUMBER, e);
        }

        // Field 7
        for (final positioning_request$UniqueWifiAP e : (List<positioning_request$UniqueWifiAP>)getUniqueWifiAPsList()) {
            // Each nested access-point message is written length-prefixed under tag 58, one record
            // per list element.
            output.writeMessage(UNIQUEWIFIAPS_FIELD_NUMBER, e);
        }

        // Field 8
        for (final positioning_request$IndexedScan e : (List<positioning_request$IndexedScan>)getIndexedWifiScansList()) {
            output.writeMessage(INDEXEDWIFISCANS_FIELD_NUMBER, e);
        }

        // Field 9
        for (final double e : (List<Double>)getMagnetometerBiasEstimateList()) {
            output.writeDouble(MAGNETOMETERBIASESTIMATE_FIELD_NUMBER, e);
        }

        // Field 10
        for (final double e : (List<Double>)getCalibratedMagnetometerMeasurementList()) {
            output.writeDouble(CALIBRATEDMAGNETOMETERMEASUREMENT_FIELD_NUMBER, e);
        }

        // Field 11
        for (final double e : (List<Double>)getCalibratedMagnetometerMeasurementGyroFreeList()) {
            output.writeDouble(CALIBRATEDMAGNETOMETERMEASUREMENTGYROFREE_FIELD_NUMBER, e);
        }

        // Field 12
        for (final double e : (List<Double>)getRawMagnetometerMeasurementList()) {
            output.writeDouble(RAWMAGNETOMETERMEASUREMENT_FIELD_NUMBER, e);
        }

        // Field 13
        for (final double e : (List<Double>)getDeviceCalibratedMagnetometerMeasurementList()) {
            output.writeDouble(DEVICECALIBRATEDMAGNETOMETERMEASUREMENT_FIELD_NUMBER, e);
        }

        // Field 14
        if (hasOfflineCalibration()) {
            // Written only while the flag is set, which guarantees a non-null message given the
            // setter's null check.
            output.writeMessage(OFFLINECALIBRATION_FIELD_NUMBER, getOfflineCalibration());
        }

        // Field 15
        if (hasOnlineCalibration()) {
            output.writeMessage(ONLINECALIBRATION_FIELD_NUMBER, getOnlineCalibration());
        }
    }

    @Override
    public int getCachedSize() {
        // Computes only on the first call; afterwards the stored value is returned even if fields
        // changed, until getSerializedSize runs again or clear() resets it.
        if (cachedSize < 0) {
            getSerializedSize();
        }
        return cachedSize;
    }

    @Override
    public int getSerializedSize() {
        // The total must match exactly what writeTo emits, field by field, with the same flag
        // checks and list iterations.
        int size = 0;
        
        // Field 1
        if (hasTimestamp()) {
            // computeFloatSize counts a one-byte tag plus four data bytes, so a set timestamp adds
            // 1 + 4 = 5.
            size += CodedOutputStreamMicro.computeFloatSize(TIMESTAMP_FIELD_NUMBER, getTimestamp());
        }

        // Field 2
        size += getMetricPositionList().size() * 4;
        // One tag byte per element: field 2 with wire type 5 has tag 21, below 128, so its varint
        // is a single byte; three positions cost 3*4 + 3*1 = 15 bytes.
        size += getMetricPositionList().size() * 1;

        // Field 3
        if (hasHeadingAngle()) {
            size += CodedOutputStreamMicro.computeFloatSize(HEADINGANGLE_FIELD_NUMBER, getHeadingAngle());
        }

        // Field 4
        if (hasPathLength()) {
            size += CodedOutputStreamMicro.computeFloatSize(PATHLENGTH_FIELD_NUMBER, getPathLength());
        }

        // Field 5
        size += getDeviceOrientationList().size() * 8;
        // Each double is 8 data bytes plus a one-byte tag (41 for field 5), so two orientation
        // values add 2*8 + 2*1 = 18.
        size += getDeviceOrientationList().size() * 1;

        // Field 6
        size += getMagnetometerMeasurementList().size() * 8;
        size += getMagnetometerMeasurementList().size() * 1;

        // Field 7
        for (final positioning_request$UniqueWifiAP e : (List<positioning_request$UniqueWifiAP>)getUniqueWifiAPsList()) {
            // Each element adds its tag, a length prefix and its own encoded size, so the cost
            // varies per nested message rather than being a fixed multiple.
            size += CodedOutputStreamMicro.computeMessageSize(UNIQUEWIFIAPS_FIELD_NUMBER, e);
        }

        // Field 8
        for (final positioning_request$IndexedScan e : (List<positioning_request$IndexedScan>)getIndexedWifiScansList()) {
            size += CodedOutputStreamMicro.computeMessageSize(INDEXEDWIFISCANS_FIELD_NUMBER, e);
        }

        // Field 9
        size += getMagnetometerBiasEstimateList().size() * 8;
        size += getMagnetometerBiasEstimateList().size() * 1;

        // Field 10
        size += getCalibratedMagnetometerMeasurementList().size() * 8;
        size += getCalibratedMagnetometerMeasurementList().size() * 1;

        // Field 11
        size += getCalibratedMagnetometerMeasurementGyroFreeList().size() * 8;
        size += getCalibratedMagnetometerMeasurementGyroFreeList().size() * 1;

        // Field 12
        size += getRawMagnetometerMeasurementList().size() * 8;
        size += getRawMagnetometerMeasurementList().size() * 1;

        // Field 13
        size += getDeviceCalibratedMagnetometerMeasurementList().size() * 8;
        // Field 13 has tag 13*8+1 = 105, still under 128, which keeps the one-byte tag count right
        // for every repeated double field here.
        size += getDeviceCalibratedMagnetometerMeasurementList().size() * 1;

        // Field 14
        if (hasOfflineCalibration()) {
            size += CodedOutputStreamMicro.computeMessageSize(OFFLINECALIBRATION_FIELD_NUMBER, getOfflineCalibration());
        }

        // Field 15
        if (hasOnlineCalibration()) {
            size += CodedOutputStreamMicro.computeMessageSize(ONLINECALIBRATION_FIELD_NUMBER, getOnlineCalibration());
        }

        // Stored so getCachedSize can answer later without recomputing.
        cachedSize = size;
        return size;
    }

    @Override
    public positioning_request$TrackNode mergeFrom(final CodedInputStreamMicro input) {
        // Reads tags until readTag returns 0 at the end of the data. Fields may arrive in any
        // order. Repeated fields append to what the node already holds, while later scalars and
        // calibration messages replace earlier ones.
        while (true) {
            final int tag = input.readTag();
            switch (tag) {
                case 0: return this;
                default: {
                    // Tags that match no case go to parseUnknownField from MessageMicro; when it
                    // reports false, parsing stops and the node is returned with whatever was read
                    // so far.
                    if (!parseUnknownField(input, tag)) {
                        return this;
                    }

                    break;
                }
                // 13 = field 1 shifted left three bits, plus wire type 5 for a 32-bit float.
                case 13: {
                    setTimestamp(input.readFloat());
                    break;
                }
                // Only the one-value-per-tag form of field 2 is matched; a length-delimited block
                // for field 2 would carry tag 2*8+2 = 18 and fall to the default branch.
                case 21: {
                    addMetricPosition(input.readFloat());
                    break;
                }
                case 29: {
                    setHeadingAngle(input.readFloat());
                    break;
                }
                case 37: {
                    setPathLength(input.readFloat());
                    break;
                }
                // 41 = 5*8+1, wire type 1 for a 64-bit double; tags 49 and 73 to 105 follow the
                // same rule for fields 6 and 9 to 13.
                case 41: {
                    addDeviceOrientation(input.readDouble());
                    break;
                }
                case 49: {
                    addMagnetometerMeasurement(input.readDouble());
                    break;
                }
                // 58 = 7*8+2, length-delimited: readMessage fills a fresh element, which is then
                // appended, so each occurrence of the tag yields its own UniqueWifiAP.
                case 58: {
                    final positioning_request$UniqueWifiAP ap = new positioning_request$UniqueWifiAP();
                    input.readMessage(ap);
                    addUniqueWifiAPs(ap);
                    break;
                }
                // 66 = 8*8+2; like tag 58, each occurrence parses into a new scan appended to the
                // list.
                case 66: {
                    final positioning_request$IndexedScan scan = new positioning_request$IndexedScan();
                    input.readMessage(scan);
                    addIndexedWifiScans(scan);
                    break;
                }
                case 73: {
                    addMagnetometerBiasEstimate(input.readDouble());
                    break;
                }
                case 81: {
                    addCalibratedMagnetometerMeasurement(input.readDouble());
                    break;
                }
                case 89: {
                    addCalibratedMagnetometerMeasurementGyroFree(input.readDouble());
                    break;
                }
                case 97: {
                    addRawMagnetometerMeasurement(input.readDouble());
                    break;
                }
                case 105: {
                    addDeviceCalibratedMagnetometerMeasurement(input.readDouble());
                    break;
                }
                // 114 = 14*8+2. A repeated occurrence builds a new message and replaces the held
                // one instead of merging into it.
                case 114: {
                    final positioning_request$OfflineCalibration offline_calibration = new positioning_request$OfflineCalibration();
                    input.readMessage(offline_calibration);
                    setOfflineCalibration(offline_calibration);
                    break;
                }
                // 122 = 15*8+2, handled like tag 114.
                case 122: {
                    final positioning_request$OnlineCalibration online_calibration = new positioning_request$OnlineCalibration();
                    input.readMessage(online_calibration);
                    setOnlineCalibration(online_calibration);
                    break;
                }
            }
        }
    }
    
    /**
     * Uses the byte-array mergeFrom inherited from MessageMicro on a new node; that method's
     * MessageMicro return type is why the cast is needed.
     */
    public static positioning_request$TrackNode parseFrom(final byte[] data) {
        return (positioning_request$TrackNode)new positioning_request$TrackNode().mergeFrom(data);
    }

    /**
     * Starting from a new node means the result holds only what the stream supplies, unlike
     * calling mergeFrom on an existing node.
     */
    public static positioning_request$TrackNode parseFrom(final CodedInputStreamMicro input) {
        return new positioning_request$TrackNode().mergeFrom(input);
    }
}
