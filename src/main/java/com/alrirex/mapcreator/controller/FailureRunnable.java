/*
 * Delivers a failure to the task's callback with the stored code and message. It also passes the
 * task's response and success values, with an empty string last. All fields are fixed at
 * construction.
 */
package com.alrirex.mapcreator.controller;

class FailureRunnable implements Runnable
{
  final HttpTask task;
  final int code;
  final String message;

  FailureRunnable(HttpTask task, int code, String message)
  {
    this.task = task;
    this.code = code;
    this.message = message;
  }

  @Override
  public void run()
  {
    task.callback.onResponse(
        task.requestId,
        task.entity,
        code,
        message,
        task.response,
        task.success,
        "");
  }
}
