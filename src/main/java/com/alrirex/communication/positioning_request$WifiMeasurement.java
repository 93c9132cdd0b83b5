/*
 * Groups a measurement as two repeated fields: WifiScan messages under field 1 and WifiAP messages
 * under field 2. Each list starts as the immutable empty list and becomes an ArrayList on the
 * first add. mergeFrom appends every parsed element through addWifiScanList or addApList.
 * getSerializedSize, writeTo and isInitialized all walk the scans first and then the access
 * points, matching field order. The size is cached in cachedSize, which is reset to -1 only by
 * clear.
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

public final class positioning_request$WifiMeasurement
extends MessageMicro
{
  public static final int APLIST_FIELD_NUMBER = 2;
  public static final int WIFISCANLIST_FIELD_NUMBER = 1;
  /**
   * Holds the immutable empty list until the first add, so set(index, ...) or edits through
   * getApListList fail while no element has been added.
   */
  private List apList_ = Collections.emptyList();
  private int cachedSize = -1;
  private List wifiScanList_ = Collections.emptyList();
  
  public static positioning_request$WifiMeasurement parseFrom(CodedInputStreamMicro input)
  {
    return new positioning_request$WifiMeasurement().mergeFrom(input);
  }
  
  public static positioning_request$WifiMeasurement parseFrom(byte[] data)
  {
    return (positioning_request$WifiMeasurement)new positioning_request$WifiMeasurement().mergeFrom(data);
  }
  
  public positioning_request$WifiMeasurement addApList(positioning_request$WifiAP ap)
  {
    if (ap == null) {
      throw new NullPointerException();
    }
    // Swapping in an ArrayList on the first add keeps the shared empty list from being written to.
    if (this.apList_.isEmpty()) {
      this.apList_ = new ArrayList();
    }
    this.apList_.add(ap);
    return this;
  }
  
  public positioning_request$WifiMeasurement addWifiScanList(positioning_request$WifiScan scan)
  {
    if (scan == null) {
      throw new NullPointerException();
    }
    if (this.wifiScanList_.isEmpty()) {
      this.wifiScanList_ = new ArrayList();
    }
    this.wifiScanList_.add(scan);
    return this;
  }
  
  public positioning_request$WifiMeasurement clearApList()
  {
    this.apList_ = Collections.emptyList();
    return this;
  }
  
  public positioning_request$WifiMeasurement clearWifiScanList()
  {
    this.wifiScanList_ = Collections.emptyList();
    return this;
  }
  
  public positioning_request$WifiAP getApList(int index)
  {
    return (positioning_request$WifiAP)this.apList_.get(index);
  }
  
  public int getApListCount()
  {
    return this.apList_.size();
  }
  
  /**
   * Returns the field itself, not a copy, so edits through it change this message.
   */
  public List getApListList()
  {
    return this.apList_;
  }
  
  @Override
  public int getCachedSize()
  {
    if (this.cachedSize < 0) {
      getSerializedSize();
    }
    return this.cachedSize;
  }
  
  @Override
  public int getSerializedSize()
  {
    int size = 0;
    Iterator iterator = getWifiScanListList().iterator();
    while (iterator.hasNext()) {
      // Each element costs its tag, a length varint and its own size. A scan whose size is 3 adds
      // 1 + 1 + 3 = 5 bytes.
      size += CodedOutputStreamMicro.computeMessageSize(1, (positioning_request$WifiScan)iterator.next());
    }
    iterator = getApListList().iterator();
    while (iterator.hasNext()) {
      size += CodedOutputStreamMicro.computeMessageSize(2, (positioning_request$WifiAP)iterator.next());
    }
    this.cachedSize = size;
    return size;
  }
  
  public positioning_request$WifiScan getWifiScanList(int index)
  {
    return (positioning_request$WifiScan)this.wifiScanList_.get(index);
  }
  
  public int getWifiScanListCount()
  {
    return this.wifiScanList_.size();
  }
  
  public List getWifiScanListList()
  {
    return this.wifiScanList_;
  }
  
  /**
   * An empty measurement counts as initialized. The first element in either list that reports
   * false ends the check.
   */
  public final boolean isInitialized()
  {
    Iterator iterator = getWifiScanListList().iterator();
    while (iterator.hasNext()) {
      if (!((positioning_request$WifiScan)iterator.next()).isInitialized()) {
        return false;
      }
    }
    iterator = getApListList().iterator();
    while (iterator.hasNext()) {
      if (!((positioning_request$WifiAP)iterator.next()).isInitialized()) {
        return false;
      }
    }
    return true;
  }
  
  @Override
  public positioning_request$WifiMeasurement mergeFrom(CodedInputStreamMicro input)
  {
    for (;;)
    {
      // Tag 10 is field 1 and tag 18 is field 2, both length-delimited. Each nested message is
      // parsed in full and then appended, so wire order is kept and merging into a filled message
      // adds to what is already there.
      int tag = input.readTag();
      switch (tag)
      {
      default: 
        if (parseUnknownField(input, tag)) {
          continue;
        }
        // falls through: stop when the field can't be skipped
      case 0: 
        return this;
      case 10: 
        positioning_request$WifiScan scan = new positioning_request$WifiScan();
        input.readMessage(scan);
        addWifiScanList(scan);
        break;
      case 18: 
        positioning_request$WifiAP ap = new positioning_request$WifiAP();
        input.readMessage(ap);
        addApList(ap);
      }
    }
  }
  
  /**
   * index must name an existing element. The element is replaced without changing the count.
   */
  public positioning_request$WifiMeasurement setApList(int index, positioning_request$WifiAP ap)
  {
    if (ap == null) {
      throw new NullPointerException();
    }
    this.apList_.set(index, ap);
    return this;
  }
  
  public positioning_request$WifiMeasurement setWifiScanList(int index, positioning_request$WifiScan scan)
  {
    if (scan == null) {
      throw new NullPointerException();
    }
    this.wifiScanList_.set(index, scan);
    return this;
  }
  
  @Override
  public void writeTo(CodedOutputStreamMicro output)
    throws IOException
  {
    Iterator iterator = getWifiScanListList().iterator();
    while (iterator.hasNext()) {
      output.writeMessage(1, (positioning_request$WifiScan)iterator.next());
    }
    iterator = getApListList().iterator();
    while (iterator.hasNext()) {
      output.writeMessage(2, (positioning_request$WifiAP)iterator.next());
    }
  }
  
  public final positioning_request$WifiMeasurement clear()
  {
    // Both lists go back to the immutable empty list, and cachedSize goes to -1 so the next
    // getCachedSize recomputes.
    clearWifiScanList();
    clearApList();
    this.cachedSize = -1;
    return this;
  }
}
