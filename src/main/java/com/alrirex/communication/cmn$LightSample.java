/*
 * Holds one light reading, a 64-bit timestamp and a float value, as a protobuf-micro message. Each
 * field has a presence flag that its setter raises and its clear method drops. Only flagged fields
 * are sized, written or set while reading. mergeFrom reads tags until the input ends, and
 * parseFrom runs it on a new instance.
 */
package com.alrirex.communication;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class cmn$LightSample extends MessageMicro
{
  public static final int LIGHT_FIELD_NUMBER = 2;
  public static final int LIGHT_TIMESTAMP_FIELD_NUMBER = 1;
  private long lightTimestamp = 0L;
  private boolean lightTimestampSet;
  private float light = 0.0F;
  private boolean lightSet;
  /**
   * Byte count from the last getSerializedSize call, with -1 meaning not yet computed. clear
   * resets it; setters do not.
   */
  private int cachedSize = -1;

  public long getLightTimestamp()
  {
    return this.lightTimestamp;
  }

  public boolean hasLightTimestamp()
  {
    return this.lightTimestampSet;
  }

  public cmn$LightSample setLightTimestamp(long timestamp)
  {
    this.lightTimestampSet = true;
    this.lightTimestamp = timestamp;
    return this;
  }

  public cmn$LightSample clearLightTimestamp()
  {
    this.lightTimestampSet = false;
    this.lightTimestamp = 0L;
    return this;
  }

  public float getLight()
  {
    return this.light;
  }

  public boolean hasLight()
  {
    return this.lightSet;
  }

  public cmn$LightSample setLight(float light)
  {
    this.lightSet = true;
    this.light = light;
    return this;
  }

  public cmn$LightSample clearLight()
  {
    this.lightSet = false;
    this.light = 0.0F;
    return this;
  }

  /**
   * Resets both fields to their unset defaults and drops the cached size.
   */
  public final cmn$LightSample clear()
  {
    clearLightTimestamp();
    clearLight();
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
    // A flagged field is written even when it holds its default value.
    if (hasLightTimestamp())
      output.writeInt64(1, getLightTimestamp());
    if (hasLight())
      output.writeFloat(2, getLight());
  }

  @Override
  public int getCachedSize()
  {
    if (this.cachedSize < 0)
      getSerializedSize();
    return this.cachedSize;
  }

  @Override
  public int getSerializedSize()
  {
    int size = 0;
    // The timestamp is a varint, so its size grows with its value. For example, timestamp 1000
    // takes a one-byte tag plus 2 varint bytes, and the light value adds 5, giving 8.
    if (hasLightTimestamp())
      size += CodedOutputStreamMicro.computeInt64Size(1, getLightTimestamp());
    if (hasLight())
      size += CodedOutputStreamMicro.computeFloatSize(2, getLight());
    this.cachedSize = size;
    return size;
  }

  @Override
  public cmn$LightSample mergeFrom(CodedInputStreamMicro input)
  {
    while (true)
    {
      // readTag gives 0 at the end of input, which returns through case 0.
      int tag = input.readTag();
      switch (tag)
      {
      default:
        // unknown fields are skipped; stop when they cannot be
        if (parseUnknownField(input, tag))
          break;
      case 0:
        return this;
      // Tag 8 is field 1 as a varint, and 21 is field 2 as a fixed 32-bit float. A repeated tag
      // keeps the later value.
      case 8:
        setLightTimestamp(input.readInt64());
        break;
      case 21:
        setLight(input.readFloat());
      }
    }
  }

  /**
   * The byte-array mergeFrom overload comes from MessageMicro, so its result is cast back to this
   * type.
   */
  public static cmn$LightSample parseFrom(byte[] data)
  {
    return (cmn$LightSample)new cmn$LightSample().mergeFrom(data);
  }

  public static cmn$LightSample parseFrom(CodedInputStreamMicro input)
  {
    return new cmn$LightSample().mergeFrom(input);
  }
}
