/*
 * Holds one access point record: an optional nested UUID id (field 1), a 64-bit bssid (field 2)
 * and an ssid string (field 3). Each field has its own presence flag, and the flag, not the value,
 * decides whether the field is sized and written. mergeFrom feeds tagged fields from the stream
 * into the setters. getSerializedSize and writeTo apply the same has-checks in field order, so the
 * computed size matches the bytes written.
 */
package com.alrirex.communication;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class positioning_request$WifiAP
extends MessageMicro
{
  public static final int BSSID_FIELD_NUMBER = 2;
  public static final int ID_FIELD_NUMBER = 1;
  public static final int SSID_FIELD_NUMBER = 3;
  private boolean bssidSet;
  private long bssid_ = 0L;
  /**
   * -1 means not yet computed. getCachedSize recomputes only while this is negative, so call
   * getSerializedSize again after changing a field.
   */
  private int cachedSize = -1;
  private boolean idSet;
  private positioning_common$UUID id_ = null;
  private boolean ssidSet;
  private String ssid_ = "";
  
  public static positioning_request$WifiAP parseFrom(CodedInputStreamMicro input)
  {
    return new positioning_request$WifiAP().mergeFrom(input);
  }
  
  public static positioning_request$WifiAP parseFrom(byte[] data)
  {
    return (positioning_request$WifiAP)new positioning_request$WifiAP().mergeFrom(data);
  }
  
  public long getBssid()
  {
    return this.bssid_;
  }
  
  @Override
  public int getCachedSize()
  {
    if (this.cachedSize < 0) {
      getSerializedSize();
    }
    return this.cachedSize;
  }
  
  public positioning_common$UUID getId()
  {
    return this.id_;
  }
  
  public String getSsid()
  {
    return this.ssid_;
  }
  
  public boolean hasBssid()
  {
    return this.bssidSet;
  }
  
  public boolean hasId()
  {
    return this.idSet;
  }
  
  public boolean hasSsid()
  {
    return this.ssidSet;
  }
  
  public final boolean isInitialized()
  {
    // True when no id is set; a set id must itself report initialized. Bssid and ssid never affect
    // the result.
    return (!hasId()) || (getId().isInitialized());
  }
  
  @Override
  public positioning_request$WifiAP mergeFrom(CodedInputStreamMicro input)
  {
    for (;;)
    {
      int tag = input.readTag();
      // A tag is the field number shifted left 3 plus the wire type: 10 is field 1
      // length-delimited, 16 is field 2 varint, 26 is field 3 length-delimited. A tag of 0 ends
      // the input.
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
        // A fresh UUID is parsed and replaces any id already held, rather than being merged into
        // it.
        positioning_common$UUID uuid = new positioning_common$UUID();
        input.readMessage(uuid);
        setId(uuid);
        break;
      case 16: 
        setBssid(input.readInt64());
        break;
      case 26: 
        setSsid(input.readString());
      }
    }
  }
  
  public positioning_request$WifiAP setBssid(long bssid)
  {
    // Setting 0 still marks the field present. It then costs 1 tag byte plus a 1-byte varint, 2
    // bytes; a negative bssid takes a 10-byte varint, 11 bytes.
    this.bssidSet = true;
    this.bssid_ = bssid;
    return this;
  }
  
  public positioning_request$WifiAP setId(positioning_common$UUID id)
  {
    if (id == null) {
      throw new NullPointerException();
    }
    this.idSet = true;
    this.id_ = id;
    return this;
  }
  
  public positioning_request$WifiAP setSsid(String ssid)
  {
    this.ssidSet = true;
    this.ssid_ = ssid;
    return this;
  }
  
  @Override
  public int getSerializedSize()
  {
    int size = 0;
    if (hasId()) {
      size += CodedOutputStreamMicro.computeMessageSize(1, getId());
    }
    if (hasBssid()) {
      size += CodedOutputStreamMicro.computeInt64Size(2, getBssid());
    }
    if (hasSsid()) {
      // Example: ssid "ab" costs 1 tag byte, 1 length byte and 2 UTF-8 bytes, 4 in all.
      size += CodedOutputStreamMicro.computeStringSize(3, getSsid());
    }
    this.cachedSize = size;
    return size;
  }
  
  @Override
  public void writeTo(CodedOutputStreamMicro output)
    throws IOException
  {
    if (hasId()) {
      output.writeMessage(1, getId());
    }
    if (hasBssid()) {
      output.writeInt64(2, getBssid());
    }
    if (hasSsid()) {
      output.writeString(3, getSsid());
    }
  }
  
  public final positioning_request$WifiAP clear()
  {
    clearId();
    clearBssid();
    clearSsid();
    // Only clear resets cachedSize; the single-field clear methods leave it as is.
    this.cachedSize = -1;
    return this;
  }
  
  public positioning_request$WifiAP clearBssid()
  {
    this.bssidSet = false;
    this.bssid_ = 0L;
    return this;
  }
  
  public positioning_request$WifiAP clearId()
  {
    this.idSet = false;
    this.id_ = null;
    return this;
  }
  
  public positioning_request$WifiAP clearSsid()
  {
    this.ssidSet = false;
    this.ssid_ = "";
    return this;
  }
}
