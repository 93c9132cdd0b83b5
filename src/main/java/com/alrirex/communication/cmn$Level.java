/*
 * Carries four string fields, an unsigned level number and one nested cmn$Link as a protobuf-micro
 * message. Every field has a presence flag: a setter marks it, a clear method unmarks it and
 * restores the default, and only marked fields are sized, written or set while reading. The nested
 * link travels as a length-delimited message under field 5, so sizing or writing a level also
 * sizes or writes that link. mergeFrom dispatches by tag until the input ends, and parseFrom
 * applies it to a new instance.
 */
package com.alrirex.communication;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class cmn$Level extends MessageMicro
{
  public static final int BUILDING_LINK_FIELD_NUMBER = 5;
  public static final int GRAPHICS_URL_FIELD_NUMBER = 6;
  public static final int ID_FIELD_NUMBER = 1;
  public static final int LEVEL_NUM_FIELD_NUMBER = 4;
  public static final int NAME_FIELD_NUMBER = 3;
  public static final int URL_FIELD_NUMBER = 2;
  /**
   * String fields default to the empty string. Their flags tell a deliberately set empty string
   * apart from an absent field.
   */
  private String id = "";
  private boolean idSet;
  private String url = "";
  private boolean urlSet;
  private String name = "";
  private boolean nameSet;
  private int levelNum = 0;
  private boolean levelNumSet;
  private cmn$Link buildingLink = null;
  private boolean buildingLinkSet;
  private String graphicsUrl = "";
  private boolean graphicsUrlSet;
  /**
   * Byte count from the last getSerializedSize call, with -1 meaning not yet computed. It is
   * refreshed by getSerializedSize and reset by clear, not by setters.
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

  public cmn$Level setId(String id)
  {
    this.idSet = true;
    this.id = id;
    return this;
  }

  public cmn$Level clearId()
  {
    this.idSet = false;
    this.id = "";
    return this;
  }

  public String getUrl()
  {
    return this.url;
  }

  public boolean hasUrl()
  {
    return this.urlSet;
  }

  public cmn$Level setUrl(String url)
  {
    this.urlSet = true;
    this.url = url;
    return this;
  }

  public cmn$Level clearUrl()
  {
    this.urlSet = false;
    this.url = "";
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

  public cmn$Level setName(String name)
  {
    this.nameSet = true;
    this.name = name;
    return this;
  }

  public cmn$Level clearName()
  {
    this.nameSet = false;
    this.name = "";
    return this;
  }

  public int getLevelNum()
  {
    return this.levelNum;
  }

  public boolean hasLevelNum()
  {
    return this.levelNumSet;
  }

  public cmn$Level setLevelNum(int levelNum)
  {
    this.levelNumSet = true;
    this.levelNum = levelNum;
    return this;
  }

  public cmn$Level clearLevelNum()
  {
    this.levelNumSet = false;
    this.levelNum = 0;
    return this;
  }

  public boolean hasBuildingLink()
  {
    return this.buildingLinkSet;
  }

  /**
   * Returns null while no link is set, unlike the string getters, which return an empty string.
   */
  public cmn$Link getBuildingLink()
  {
    return this.buildingLink;
  }

  /**
   * Null is rejected, so a link marked present is never null. clearBuildingLink is the way to
   * remove one.
   */
  public cmn$Level setBuildingLink(cmn$Link link)
  {
    if (link == null)
      throw new NullPointerException();
    this.buildingLinkSet = true;
    this.buildingLink = link;
    return this;
  }

  public cmn$Level clearBuildingLink()
  {
    this.buildingLinkSet = false;
    this.buildingLink = null;
    return this;
  }

  public String getGraphicsUrl()
  {
    return this.graphicsUrl;
  }

  public boolean hasGraphicsUrl()
  {
    return this.graphicsUrlSet;
  }

  public cmn$Level setGraphicsUrl(String graphicsUrl)
  {
    this.graphicsUrlSet = true;
    this.graphicsUrl = graphicsUrl;
    return this;
  }

  public cmn$Level clearGraphicsUrl()
  {
    this.graphicsUrlSet = false;
    this.graphicsUrl = "";
    return this;
  }

  /**
   * Resets every field, including the nested link, to its unset default and drops the cached size.
   */
  public final cmn$Level clear()
  {
    clearId();
    clearUrl();
    clearName();
    clearLevelNum();
    clearBuildingLink();
    clearGraphicsUrl();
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
    if (hasId())
      output.writeString(1, getId());
    if (hasUrl())
      output.writeString(2, getUrl());
    if (hasName())
      output.writeString(3, getName());
    // The level number goes out as an unsigned varint under field 4.
    if (hasLevelNum())
      output.writeUInt32(4, getLevelNum());
    // The link is written as a nested, length-delimited message under field 5.
    if (hasBuildingLink())
      output.writeMessage(5, getBuildingLink());
    if (hasGraphicsUrl())
      output.writeString(6, getGraphicsUrl());
  }

  @Override
  public int getCachedSize()
  {
    // Computes the size only when none is stored yet.
    if (this.cachedSize < 0)
      getSerializedSize();
    return this.cachedSize;
  }

  @Override
  public int getSerializedSize()
  {
    int size = 0;
    if (hasId())
      size += CodedOutputStreamMicro.computeStringSize(1, getId());
    if (hasUrl())
      size += CodedOutputStreamMicro.computeStringSize(2, getUrl());
    if (hasName())
      size += CodedOutputStreamMicro.computeStringSize(3, getName());
    if (hasLevelNum())
      size += CodedOutputStreamMicro.computeUInt32Size(4, getLevelNum());
    // Counts the tag, the length prefix and the link's own serialized size.
    if (hasBuildingLink())
      size += CodedOutputStreamMicro.computeMessageSize(5, getBuildingLink());
    if (hasGraphicsUrl())
      size += CodedOutputStreamMicro.computeStringSize(6, getGraphicsUrl());
    this.cachedSize = size;
    return size;
  }

  @Override
  public cmn$Level mergeFrom(CodedInputStreamMicro input)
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
      // Tags 10, 18, 26 and 50 are fields 1, 2, 3 and 6 with the length-delimited wire type. Tag
      // 32 is field 4 as a varint, and 42 is field 5 as a length-delimited message. A repeated tag
      // keeps the later value.
      case 10:
        setId(input.readString());
        break;
      case 18:
        setUrl(input.readString());
        break;
      case 26:
        setName(input.readString());
        break;
      case 32:
        setLevelNum(input.readUInt32());
        break;
      case 42:
        // A new link is filled from the length-delimited bytes and replaces any link read earlier
        // instead of merging into it.
        cmn$Link link = new cmn$Link();
        input.readMessage(link);
        setBuildingLink(link);
        break;
      case 50:
        setGraphicsUrl(input.readString());
      }
    }
  }

  /**
   * The byte-array mergeFrom overload comes from MessageMicro, so its result is cast back to this
   * type.
   */
  public static cmn$Level parseFrom(byte[] data)
  {
    return (cmn$Level)new cmn$Level().mergeFrom(data);
  }

  public static cmn$Level parseFrom(CodedInputStreamMicro input)
  {
    return new cmn$Level().mergeFrom(input);
  }
}
