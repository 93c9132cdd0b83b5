/*
 * Passes the task's request id, entity, response and success values to the callback's onResult.
 */
package com.alrirex.mapcreator.controller;

class ResultRunnable implements Runnable
{
  final HttpTask task;

  ResultRunnable(HttpTask task)
  {
    this.task = task;
  }

  @Override
  public void run()
  {
    task.callback.onResult(
        task.requestId,
        task.entity,
        task.response,
        task.success);
  }
}
