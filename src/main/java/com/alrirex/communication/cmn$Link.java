/*
 * Holds three strings as a protobuf-micro message, and cmn$Level nests it as its field 5. Each
 * string has a presence flag that its setter raises and its clear method drops. Only flagged
 * strings are sized, written or set while reading. mergeFrom reads tags until the input ends, and
 * parseFrom runs it on a new instance.
 */
package com.alrirex.communication;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class cmn$Link extends MessageMicro
{
  public static final int HREF_FIELD_NUMBER = 2;
  public static final int ID_FIELD_NUMBER = 1;
  public static final int NAME_FIELD_NUMBER = 3;
  /**
   * Strings default to empty. The flags tell a deliberately set empty string apart from an absent
   * field.
   */
  private String id = "";
  private boolean idSet;
  private String href = "";
  private boolean hrefSet;
  private String name = "";
  private boolean nameSet;
  /**
   * Byte count from the last getSerializedSize call, with -1 meaning not yet computed. When this
   * link is nested, the enclosing message relies on its size to write the length prefix.
   */
  private int cachedSize = -1;

  public String getId()
  {
    return this.id;
  }

  public boolean hasId()
  {
    return this.idSet;
  }

  public cmn$Link setId(String id)
  {
    this.idSet = true;
    this.id = id;
    return this;
  }

  public cmn$Link clearId()
  {
    this.idSet = false;
    this.id = "";
    return this;
  }

  public String getHref()
  {
    return this.href;
  }

  public boolean hasHref()
  {
    return this.hrefSet;
  }

  public cmn$Link setHref(String href)
  {
    this.hrefSet = true;
    this.href = href;
    return this;
  }

  public cmn$Link clearHref()
  {
    this.hrefSet = false;
    this.href = "";
    return this;
  }

  public String getName()
  {
    return this.name;
  }

  public boolean hasName()
  {
    return this.nameSet;
  }

  public cmn$Link setName(String name)
  {
    this.nameSet = true;
    this.name = name;
    return this;
  }

  public cmn$Link clearName()
  {
    this.nameSet = false;
    this.name = "";
    return this;
  }

  /**
   * Resets all three strings to their unset defaults and drops the cached size.
   */
  public final cmn$Link clear()
  {
    clearId();
    clearHref();
    clearName();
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
    // A flagged string is written even when it is empty, as a tag with a zero length.
    if (hasId())
      output.writeString(1, getId());
    if (hasHref())
      output.writeString(2, getHref());
    if (hasName())
      output.writeString(3, getName());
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
    // Each string counts its tag, a length varint and its encoded bytes. For example, an id of
    // "ab" alone sizes to 1 + 1 + 2 = 4.
    if (hasId())
      size += CodedOutputStreamMicro.computeStringSize(1, getId());
    if (hasHref())
      size += CodedOutputStreamMicro.computeStringSize(2, getHref());
    if (hasName())
      size += CodedOutputStreamMicro.computeStringSize(3, getName());
    this.cachedSize = size;
    return size;
  }

  @Override
  public cmn$Link mergeFrom(CodedInputStreamMicro input)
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
      // Tags 10, 18 and 26 are fields 1, 2 and 3 with the length-delimited wire type. A repeated
      // tag keeps the later string.
      case 10:
        setId(input.readString());
        break;
      case 18:
        setHref(input.readString());
        break;
      case 26:
        setName(input.readString());
      }
    }
  }

  /**
   * The byte-array mergeFrom overload comes from MessageMicro, so its result is cast back to this
   * type.
   */
  public static cmn$Link parseFrom(byte[] data)
  {
    return (cmn$Link)new cmn$Link().mergeFrom(data);
  }

  public static cmn$Link parseFrom(CodedInputStreamMicro input)
  {
    return new cmn$Link().mergeFrom(input);
  }
}
