package com.alrirex.mapcreator.controller;

/**
 * Reports code -1 and "Malformed URL". This is identical to InvalidUrlRunnable, so the callback
 * cannot tell the two apart.
 */
class MalformedUrlRunnable implements Runnable
{
  final HttpTask task;

  MalformedUrlRunnable(HttpTask task)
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
        "Malformed URL",
        task.response,
        task.success,
        "");
  }
}
