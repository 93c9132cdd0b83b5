/*
 * Represents one scan as an optional int64 timestamp (field 1) and a repeated list of
 * WifiScanEntry messages (field 2). mergeFrom sets the timestamp and appends each parsed entry.
 * getSerializedSize and writeTo emit the timestamp first when its flag is set, then every entry in
 * list order. The timestamp plays no part in isInitialized, which checks only the entries.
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

public final class positioning_request$WifiScan
extends MessageMicro
{
  public static final int SCAN_FIELD_NUMBER = 2;
  public static final int TIMESTAMP_FIELD_NUMBER = 1;
  private int cachedSize = -1;
  /**
   * Starts as the immutable empty list. addScan replaces it with an ArrayList on the first entry,
   * and clearScan restores the empty list.
   */
  private List scan_ = Collections.emptyList();
  private boolean timestampSet;
  private long timestamp_ = 0L;
  
  public static positioning_request$WifiScan parseFrom(CodedInputStreamMicro input)
  {
    return new positioning_request$WifiScan().mergeFrom(input);
  }
  
  public static positioning_request$WifiScan parseFrom(byte[] data)
  {
    return (positioning_request$WifiScan)new positioning_request$WifiScan().mergeFrom(data);
  }
  
  public positioning_request$WifiScan addScan(positioning_request$WifiScanEntry entry)
  {
    if (entry == null) {
      throw new NullPointerException();
    }
    if (this.scan_.isEmpty()) {
      this.scan_ = new ArrayList();
    }
    this.scan_.add(entry);
    return this;
  }
  
  public positioning_request$WifiScan clearScan()
  {
    this.scan_ = Collections.emptyList();
    return this;
  }
  
  @Override
  public int getCachedSize()
  {
    // Only a negative cachedSize triggers recomputation, so after changing fields call
    // getSerializedSize to refresh the value.
    if (this.cachedSize < 0) {
      getSerializedSize();
    }
    return this.cachedSize;
  }
  
  public positioning_request$WifiScanEntry getScan(int index)
  {
    return (positioning_request$WifiScanEntry)this.scan_.get(index);
  }
  
  public int getScanCount()
  {
    return this.scan_.size();
  }
  
  public List getScanList()
  {
    // Returns the live field, not a copy.
    return this.scan_;
  }
  
  @Override
  public int getSerializedSize()
  {
    int size = 0;
    if (hasTimestamp()) {
      // Example: timestamp 1 costs 1 tag byte and 1 varint byte, 2 bytes; a negative timestamp
      // costs 1 + 10 = 11.
      size += CodedOutputStreamMicro.computeInt64Size(1, getTimestamp());
    }
    Iterator iterator = getScanList().iterator();
    while (iterator.hasNext()) {
      size += CodedOutputStreamMicro.computeMessageSize(2, (positioning_request$WifiScanEntry)iterator.next());
    }
    this.cachedSize = size;
    return size;
  }
  
  public long getTimestamp()
  {
    return this.timestamp_;
  }
  
  public boolean hasTimestamp()
  {
    return this.timestampSet;
  }
  
  public final boolean isInitialized()
  {
    Iterator iterator = getScanList().iterator();
    while (iterator.hasNext()) {
      if (!((positioning_request$WifiScanEntry)iterator.next()).isInitialized()) {
        return false;
      }
    }
    return true;
  }
  
  @Override
  public positioning_request$WifiScan mergeFrom(CodedInputStreamMicro input)
  {
    for (;;)
    {
      int tag = input.readTag();
      // Tag 8 is field 1 as a varint and tag 18 is field 2 length-delimited. A later timestamp
      // overwrites an earlier one, while entries accumulate.
      switch (tag)
      {
      default: 
        if (parseUnknownField(input, tag)) {
          continue;
        }
        // falls through: stop when the field can't be skipped
      case 0: 
        return this;
      case 8: 
        setTimestamp(input.readInt64());
        break;
      case 18: 
        positioning_request$WifiScanEntry entry = new positioning_request$WifiScanEntry();
        input.readMessage(entry);
        addScan(entry);
      }
    }
  }
  
  public positioning_request$WifiScan setScan(int index, positioning_request$WifiScanEntry entry)
  {
    if (entry == null) {
      throw new NullPointerException();
    }
    // index must name an existing entry. The entry is replaced without changing the count.
    this.scan_.set(index, entry);
    return this;
  }
  
  public positioning_request$WifiScan setTimestamp(long timestamp)
  {
    // A timestamp of 0 is still marked present and written.
    this.timestampSet = true;
    this.timestamp_ = timestamp;
    return this;
  }
  
  @Override
  public void writeTo(CodedOutputStreamMicro output)
    throws IOException
  {
    if (hasTimestamp()) {
      output.writeInt64(1, getTimestamp());
    }
    Iterator iterator = getScanList().iterator();
    while (iterator.hasNext()) {
      output.writeMessage(2, (positioning_request$WifiScanEntry)iterator.next());
    }
  }
  
  public final positioning_request$WifiScan clear()
  {
    clearTimestamp();
    clearScan();
    // cachedSize is reset here only; clearTimestamp and clearScan leave it.
    this.cachedSize = -1;
    return this;
  }
  
  public positioning_request$WifiScan clearTimestamp()
  {
    this.timestampSet = false;
    this.timestamp_ = 0L;
    return this;
  }
}
