/*
 * Reports an unsupported-encoding failure to the task's callback with code -1 and the message
 * "UnsupportedEncodingException". It also passes the task's response and success values, with an
 * empty string last.
 */
package com.alrirex.mapcreator.controller;

class UnsupportedEncodingRunnable implements Runnable
{
  final HttpTask task;

  UnsupportedEncodingRunnable(HttpTask task)
  {
    this.task = task;
  }

  @Override
  public void run()
  {
    task.callback.onResponse(
        task.requestId,
        task.entity,
        -1,
        "UnsupportedEncodingException",
        task.response,
        task.success,
        "");
  }
}
