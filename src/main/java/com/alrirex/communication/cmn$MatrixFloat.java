/*
 * Holds a matrix of floats as a column count, a row count and a flat repeated list of values,
 * encoded as a protobuf-micro message. It mirrors cmn$Matrix, except that values are 32-bit floats
 * under tag 29. The counts carry presence flags, while the list is written entry by entry and
 * grows as entries are read. The list starts as the shared immutable empty list and becomes an
 * ArrayList on the first add. mergeFrom reads tags until the input ends, and parseFrom runs it on
 * a new instance.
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

public final class cmn$MatrixFloat extends MessageMicro
{
  public static final int COLS_FIELD_NUMBER = 1;
  public static final int ROWS_FIELD_NUMBER = 2;
  public static final int VALUE_FIELD_NUMBER = 3;
  private int cols = 0;
  private boolean colsSet;
  private int rows = 0;
  private boolean rowsSet;
  /**
   * Holds every value in the order added. An empty list writes nothing and needs no flag.
   */
  private List<Float> value = Collections.emptyList();
  /**
   * Byte count from the last getSerializedSize call, with -1 meaning not yet computed. clear
   * resets it; setters and adders do not.
   */
  private int cachedSize = -1;

  public int getCols()
  {
    return this.cols;
  }

  public boolean hasCols()
  {
    return this.colsSet;
  }

  public cmn$MatrixFloat setCols(int cols)
  {
    this.colsSet = true;
    this.cols = cols;
    return this;
  }

  public cmn$MatrixFloat clearCols()
  {
    this.colsSet = false;
    this.cols = 0;
    return this;
  }

  public int getRows()
  {
    return this.rows;
  }

  public boolean hasRows()
  {
    return this.rowsSet;
  }

  public cmn$MatrixFloat setRows(int rows)
  {
    this.rowsSet = true;
    this.rows = rows;
    return this;
  }

  public cmn$MatrixFloat clearRows()
  {
    this.rowsSet = false;
    this.rows = 0;
    return this;
  }

  /**
   * Returns the internal list itself, which may be the immutable empty list, so callers must not
   * add to it directly.
   */
  public List getValueList()
  {
    return this.value;
  }

  public int getValueCount()
  {
    return this.value.size();
  }

  public float getValue(int index)
  {
    return this.value.get(index).floatValue();
  }

  /**
   * Replaces an existing element, so index must be below getValueCount. With no values the list is
   * the immutable empty list and this throws.
   */
  public cmn$MatrixFloat setValue(int index, float newValue)
  {
    this.value.set(index, Float.valueOf(newValue));
    return this;
  }

  public cmn$MatrixFloat addValue(float newValue)
  {
    // the shared empty list is immutable, so a real list is created on first add
    if (this.value.isEmpty())
      this.value = new ArrayList();
    this.value.add(Float.valueOf(newValue));
    return this;
  }

  /**
   * Swaps back to the shared empty list instead of emptying the old one, so a list obtained
   * earlier from getValueList keeps its elements.
   */
  public cmn$MatrixFloat clearValue()
  {
    this.value = Collections.emptyList();
    return this;
  }

  /**
   * Resets both counts to their unset defaults, empties the values and drops the cached size.
   */
  public final cmn$MatrixFloat clear()
  {
    clearCols();
    clearRows();
    clearValue();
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
    if (hasCols())
      output.writeUInt32(1, getCols());
    if (hasRows())
      output.writeUInt32(2, getRows());
    // Each value is written as its own tagged field 3 entry, in list order.
    Iterator iterator = getValueList().iterator();
    while (iterator.hasNext())
      output.writeFloat(3, ((Float)iterator.next()).floatValue());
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
    // For example, cols 2 and rows 3 take 2 bytes each, and three values add 3 × 5 = 15, giving
    // 19.
    int size = 0;
    if (hasCols())
      size += CodedOutputStreamMicro.computeUInt32Size(1, getCols());
    if (hasRows())
      size += CodedOutputStreamMicro.computeUInt32Size(2, getRows());
    // each value takes 4 bytes plus a one-byte tag
    size += 4 * getValueList().size();
    size += getValueList().size() * 1;
    this.cachedSize = size;
    return size;
  }

  @Override
  public cmn$MatrixFloat mergeFrom(CodedInputStreamMicro input)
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
      // Tags 8 and 16 are fields 1 and 2 as varints, and 29 is field 3 as a fixed 32-bit float.
      // Each tag 29 entry appends, so values keep their stream order.
      case 8:
        setCols(input.readUInt32());
        break;
      case 16:
        setRows(input.readUInt32());
        break;
      case 29:
        addValue(input.readFloat());
      }
    }
  }

  /**
   * The byte-array mergeFrom overload comes from MessageMicro, so its result is cast back to this
   * type.
   */
  public static cmn$MatrixFloat parseFrom(byte[] data)
  {
    return (cmn$MatrixFloat)new cmn$MatrixFloat().mergeFrom(data);
  }

  public static cmn$MatrixFloat parseFrom(CodedInputStreamMicro input)
  {
    return new cmn$MatrixFloat().mergeFrom(input);
  }
}
