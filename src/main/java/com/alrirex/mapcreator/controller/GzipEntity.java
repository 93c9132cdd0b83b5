/*
 * Request body wrapper that gzip-compresses another entity as it is written. The compressed size
 * is not known in advance, so it reports length -1 and chunked transfer, and it always advertises
 * a gzip Content-Encoding header.
 */
package com.alrirex.mapcreator.controller;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.message.BasicHeader;

class GzipEntity extends HttpEntityWrapper
{
  final HttpTask task;

  public GzipEntity(HttpTask task, HttpEntity entity)
  {
    super(entity);
    this.task = task;
  }

  public Header getContentEncoding()
  {
    return new BasicHeader("Content-Encoding", "gzip");
  }

  @Override
  public long getContentLength()
  {
    return -1L;
  }

  public boolean isChunked()
  {
    return true;
  }

  /**
   * Streams the wrapped content through a 2048-byte buffer into the compressor. Closing the
   * GZIPOutputStream writes the gzip trailer and also closes the given output stream.
   */
  public void writeTo(OutputStream stream) throws IOException
  {
    if(stream == null)
    {
      throw new IllegalArgumentException("Output stream may not be null");
    }
    GZIPOutputStream gzip = new GZIPOutputStream(stream);
    InputStream instream = wrappedEntity.getContent();
    byte buffer[] = new byte[2048];
    int len;
    while((len = instream.read(buffer)) != -1)
    {
      gzip.write(buffer, 0, len);
    }
    gzip.close();
    instream.close();
  }
}
