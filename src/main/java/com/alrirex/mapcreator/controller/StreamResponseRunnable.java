/*
 * Hands a streamed response to the callback's onStreamResponse. It passes the stored code,
 * message, body stream and content type, together with the task's response, success and boxed
 * content length. The stream is passed on unread, so reading and closing it is left to the
 * callback.
 */
package com.alrirex.mapcreator.controller;

import java.io.InputStream;

class StreamResponseRunnable implements Runnable
{
  final HttpTask task;
  final int code;
  final String message;
  final InputStream stream;
  final String contentType;

  StreamResponseRunnable(
      HttpTask task, int code, String message,
      InputStream stream, String contentType)
  {
    this.task = task;
    this.code = code;
    this.message = message;
    this.stream = stream;
    this.contentType = contentType;
  }

  @Override
  public void run()
  {
    task.callback.onStreamResponse(
        task.requestId,
        task.entity,
        code,
        message,
        task.response,
        task.success,
        Long.valueOf(task.contentLength),
        stream,
        contentType);
  }
}
