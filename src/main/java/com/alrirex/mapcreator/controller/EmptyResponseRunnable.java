/*
 * Delivers an empty response to the task's callback with code 0 and a null message. It also passes
 * the task's response and success values, with an empty string as the last argument.
 */
package com.alrirex.mapcreator.controller;

class EmptyResponseRunnable implements Runnable
{
  final HttpTask task;

  EmptyResponseRunnable(HttpTask task)
  {
    this.task = task;
  }

  @Override
  public void run()
  {
    task.callback.onResponse(
        task.requestId,
        task.entity,
        0,
        null,
        task.response,
        task.success,
        "");
  }
}
