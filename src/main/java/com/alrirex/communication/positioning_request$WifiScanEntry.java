/*
 * Describes one reading in a scan: a float signal strength (field 1), an unsigned 32-bit access
 * point number (field 2) and an optional nested UUID access point id (field 3). Each field has its
 * own presence flag. mergeFrom dispatches on wire tags to the setters. getSerializedSize and
 * writeTo visit the set fields in field-number order with the same checks, so the computed size
 * matches what is written. isInitialized depends only on the nested id.
 */
package com.alrirex.communication;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class positioning_request$WifiScanEntry
extends MessageMicro
{
  public static final int ACCESSPOINTID_FIELD_NUMBER = 3;
  public static final int ACCESSPOINTNUM_FIELD_NUMBER = 2;
  public static final int SIGNALSTRENGTH_FIELD_NUMBER = 1;
  private positioning_common$UUID accessPointId_ = null;
  private boolean accessPointIdSet;
  private int accessPointNum_ = 0;
  private boolean accessPointNumSet;
  private int cachedSize = -1;
  private float signalStrength_ = 0.0F;
  private boolean signalStrengthSet;
  
  public static positioning_request$WifiScanEntry parseFrom(CodedInputStreamMicro input)
  {
    return new positioning_request$WifiScanEntry().mergeFrom(input);
  }
  
  public static positioning_request$WifiScanEntry parseFrom(byte[] data)
  {
    return (positioning_request$WifiScanEntry)new positioning_request$WifiScanEntry().mergeFrom(data);
  }
  
  public positioning_common$UUID getAccessPointId()
  {
    return this.accessPointId_;
  }
  
  public int getAccessPointNum()
  {
    return this.accessPointNum_;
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
    if (hasSignalStrength()) {
      // A float has fixed width: tag 13 takes 1 byte plus 4 data bytes, 5 in all, whatever the
      // value.
      size += CodedOutputStreamMicro.computeFloatSize(1, getSignalStrength());
    }
    if (hasAccessPointNum()) {
      // Example: accessPointNum 300 needs a 2-byte varint plus 1 tag byte, 3 bytes. A negative
      // int, treated as unsigned, takes a 5-byte varint.
      size += CodedOutputStreamMicro.computeUInt32Size(2, getAccessPointNum());
    }
    if (hasAccessPointId()) {
      size += CodedOutputStreamMicro.computeMessageSize(3, getAccessPointId());
    }
    this.cachedSize = size;
    return size;
  }
  
  public float getSignalStrength()
  {
    return this.signalStrength_;
  }
  
  public boolean hasAccessPointId()
  {
    return this.accessPointIdSet;
  }
  
  public boolean hasAccessPointNum()
  {
    return this.accessPointNumSet;
  }
  
  public boolean hasSignalStrength()
  {
    return this.signalStrengthSet;
  }
  
  public final boolean isInitialized()
  {
    // True when no id is set; otherwise the nested UUID decides.
    return (!hasAccessPointId()) || (getAccessPointId().isInitialized());
  }
  
  @Override
  public positioning_request$WifiScanEntry mergeFrom(CodedInputStreamMicro input)
  {
    for (;;)
    {
      int tag = input.readTag();
      // Tag 13 is field 1 with the 32-bit fixed wire type, 16 is field 2 as a varint, and 26 is
      // field 3 length-delimited.
      switch (tag)
      {
      default: 
        if (parseUnknownField(input, tag)) {
          continue;
        }
        // falls through: stop when the field can't be skipped
      case 0: 
        return this;
      case 13: 
        setSignalStrength(input.readFloat());
        break;
      case 16: 
        setAccessPointNum(input.readUInt32());
        break;
      case 26: 
        // Each id on the wire is read into a new UUID that replaces the one held, not merged into
        // it.
        positioning_common$UUID uuid = new positioning_common$UUID();
        input.readMessage(uuid);
        setAccessPointId(uuid);
      }
    }
  }
  
  public positioning_request$WifiScanEntry setAccessPointId(positioning_common$UUID accessPointId)
  {
    // A null id is refused here. The id flag is set only through this method, so a set flag always
    // comes with a non-null value for getSerializedSize and writeTo.
    if (accessPointId == null) {
      throw new NullPointerException();
    }
    this.accessPointIdSet = true;
    this.accessPointId_ = accessPointId;
    return this;
  }
  
  public positioning_request$WifiScanEntry setAccessPointNum(int accessPointNum)
  {
    this.accessPointNumSet = true;
    // Setting 0 still marks the field present, so it is written.
    this.accessPointNum_ = accessPointNum;
    return this;
  }
  
  public positioning_request$WifiScanEntry setSignalStrength(float signalStrength)
  {
    this.signalStrengthSet = true;
    this.signalStrength_ = signalStrength;
    return this;
  }
  
  @Override
  public void writeTo(CodedOutputStreamMicro output)
    throws IOException
  {
    if (hasSignalStrength()) {
      output.writeFloat(1, getSignalStrength());
    }
    if (hasAccessPointNum()) {
      output.writeUInt32(2, getAccessPointNum());
    }
    if (hasAccessPointId()) {
      output.writeMessage(3, getAccessPointId());
    }
  }
  
  public final positioning_request$WifiScanEntry clear()
  {
    clearSignalStrength();
    clearAccessPointNum();
    clearAccessPointId();
    // Only clear resets cachedSize; the single-field clear methods don't.
    this.cachedSize = -1;
    return this;
  }
  
  public positioning_request$WifiScanEntry clearAccessPointId()
  {
    this.accessPointIdSet = false;
    this.accessPointId_ = null;
    return this;
  }
  
  public positioning_request$WifiScanEntry clearAccessPointNum()
  {
    this.accessPointNumSet = false;
    this.accessPointNum_ = 0;
    return this;
  }
  
  public positioning_request$WifiScanEntry clearSignalStrength()
  {
    this.signalStrengthSet = false;
    this.signalStrength_ = 0.0F;
    return this;
  }
}
