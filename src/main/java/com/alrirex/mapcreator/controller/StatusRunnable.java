/*
 * Reports a status to the task's callback through onStatus, with 0 as the third argument alongside
 * the task's response and success values.
 */
package com.alrirex.mapcreator.controller;

class StatusRunnable implements Runnable
{
  final HttpTask task;

  StatusRunnable(HttpTask task)
  {
    this.task = task;
  }

  @Override
  public void run()
  {
    task.callback.onStatus(
        task.requestId,
        task.entity,
        0,
        task.response,
        task.success);
  }
}
