/*
 * Holds one gyroscope reading (a 64-bit timestamp and three float axis values) as a protobuf-micro
 * message that can be written to and rebuilt from the protobuf wire format. Each value is paired
 * with a presence flag. A setter raises the flag, a clear method drops it and restores the
 * default, and only flagged fields are sized by getSerializedSize, written by writeTo or set while
 * reading. mergeFrom reads tags until the input ends and routes each known tag to its setter, and
 * the static parseFrom methods run it on a fresh instance.
 */
package com.alrirex.communication;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class cmn$GyroSample extends MessageMicro
{
  public static final int GYRO_TIMESTAMP_FIELD_NUMBER = 1;
  public static final int GYRO_X_FIELD_NUMBER = 2;
  public static final int GYRO_Y_FIELD_NUMBER = 3;
  public static final int GYRO_Z_FIELD_NUMBER = 4;
  /**
   * Each value below is only meaningful on the wire when its matching flag is true. An unset field
   * reads back as its default, so the has method is what tells a stored zero apart from an absent
   * field.
   */
  private long gyroTimestamp = 0L;
  private boolean gyroTimestampSet;
  private float gyroX = 0.0F;
  private boolean gyroXSet;
  private float gyroY = 0.0F;
  private boolean gyroYSet;
  private float gyroZ = 0.0F;
  private boolean gyroZSet;
  /**
   * Byte count from the last getSerializedSize call, with -1 meaning not yet computed. Setters
   * leave it alone, so it is refreshed only by getSerializedSize and reset only by clear.
   */
  private int cachedSize = -1;

  public long getGyroTimestamp()
  {
    return this.gyroTimestamp;
  }

  public boolean hasGyroTimestamp()
  {
    return this.gyroTimestampSet;
  }

  public cmn$GyroSample setGyroTimestamp(long timestamp)
  {
    this.gyroTimestampSet = true;
    this.gyroTimestamp = timestamp;
    return this;
  }

  public cmn$GyroSample clearGyroTimestamp()
  {
    this.gyroTimestampSet = false;
    this.gyroTimestamp = 0L;
    return this;
  }

  public float getGyroX()
  {
    return this.gyroX;
  }

  public boolean hasGyroX()
  {
    return this.gyroXSet;
  }

  public cmn$GyroSample setGyroX(float x)
  {
    this.gyroXSet = true;
    this.gyroX = x;
    return this;
  }

  public cmn$GyroSample clearGyroX()
  {
    this.gyroXSet = false;
    this.gyroX = 0.0F;
    return this;
  }

  public float getGyroY()
  {
    return this.gyroY;
  }

  public boolean hasGyroY()
  {
    return this.gyroYSet;
  }

  public cmn$GyroSample setGyroY(float y)
  {
    this.gyroYSet = true;
    this.gyroY = y;
    return this;
  }

  public cmn$GyroSample clearGyroY()
  {
    this.gyroYSet = false;
    this.gyroY = 0.0F;
    return this;
  }

  public float getGyroZ()
  {
    return this.gyroZ;
  }

  public boolean hasGyroZ()
  {
    return this.gyroZSet;
  }

  public cmn$GyroSample setGyroZ(float z)
  {
    this.gyroZSet = true;
    this.gyroZ = z;
    return this;
  }

  public cmn$GyroSample clearGyroZ()
  {
    this.gyroZSet = false;
    this.gyroZ = 0.0F;
    return this;
  }

  /**
   * Resets every field to its default and unset state and drops the cached size, leaving the
   * message as a new instance would be.
   */
  public final cmn$GyroSample clear()
  {
    clearGyroTimestamp();
    clearGyroX();
    clearGyroY();
    clearGyroZ();
    this.cachedSize = -1;
    return this;
  }

  /**
   * No field is required, so every state counts as complete.
   */
  public final boolean isInitialized()
  {
    return true;
  }

  @Override
  public void writeTo(CodedOutputStreamMicro output)
    throws IOException
  {
    // A flagged field is written even when it holds its default, so setGyroX(0.0F) still emits
    // field 2. Field numbers here must match the FIELD_NUMBER constants and the tags mergeFrom
    // accepts.
    if (hasGyroTimestamp())
      output.writeInt64(1, getGyroTimestamp());
    if (hasGyroX())
      output.writeFloat(2, getGyroX());
    if (hasGyroY())
      output.writeFloat(3, getGyroY());
    if (hasGyroZ())
      output.writeFloat(4, getGyroZ());
  }

  @Override
  public int getCachedSize()
  {
    // Computes the size on first use. After that it returns the stored value until
    // getSerializedSize runs again or clear resets it.
    if (this.cachedSize < 0)
      getSerializedSize();
    return this.cachedSize;
  }

  @Override
  public int getSerializedSize()
  {
    int size = 0;
    // Adds the tag and value bytes of each flagged field. A float takes a one-byte tag plus 4
    // bytes, so a sample with all three axes set and no timestamp sizes to 15.
    if (hasGyroTimestamp())
      size += CodedOutputStreamMicro.computeInt64Size(1, getGyroTimestamp());
    if (hasGyroX())
      size += CodedOutputStreamMicro.computeFloatSize(2, getGyroX());
    if (hasGyroY())
      size += CodedOutputStreamMicro.computeFloatSize(3, getGyroY());
    if (hasGyroZ())
      size += CodedOutputStreamMicro.computeFloatSize(4, getGyroZ());
    this.cachedSize = size;
    return size;
  }

  @Override
  public cmn$GyroSample mergeFrom(CodedInputStreamMicro input)
  {
    while (true)
    {
      // readTag gives 0 at the end of input, which leaves the loop through case 0.
      int tag = input.readTag();
      switch (tag)
      {
      default:
        // unknown fields are skipped; stop when they cannot be
        if (parseUnknownField(input, tag))
          break;
      case 0:
        return this;
      // A tag is the field number shifted left three bits plus the wire type. Here 8 is field 1 as
      // a varint, and 21, 29 and 37 are fields 2, 3 and 4 as fixed 32-bit values. A tag seen twice
      // keeps the later value.
      case 8:
        setGyroTimestamp(input.readInt64());
        break;
      case 21:
        setGyroX(input.readFloat());
        break;
      case 29:
        setGyroY(input.readFloat());
        break;
      case 37:
        setGyroZ(input.readFloat());
      }
    }
  }

  /**
   * The byte-array mergeFrom overload comes from MessageMicro, so its result is cast back to this
   * type.
   */
  public static cmn$GyroSample parseFrom(byte[] data)
  {
    return (cmn$GyroSample)new cmn$GyroSample().mergeFrom(data);
  }

  public static cmn$GyroSample parseFrom(CodedInputStreamMicro input)
  {
    return new cmn$GyroSample().mergeFrom(input);
  }
}
