package com.alrirex.mapcreator.controller;

/**
 * Reports code -1 and "Malformed URL", the same as MalformedUrlRunnable.
 */
class InvalidUrlRunnable implements Runnable
{
  final HttpTask task;

  InvalidUrlRunnable(HttpTask task)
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
