package com.alrirex.mapcreator.controller;

/**
 * Reports code -1 and "Malformed URL" with an empty body.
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
