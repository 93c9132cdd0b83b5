/*
 * When run, forwards the stored message to informMapGenerationInitiated on the RestClient's
 * activity.
 */
package com.alrirex.mapcreator.controller;

class ShowMessageRunnable implements Runnable {
  final RestClient owner;
  final String message;

  ShowMessageRunnable(RestClient owner, String message)
  {
    this.owner = owner;
    this.message = message;
  }

  @Override
  public void run()
  {
    owner.activity.informMapGenerationInitiated(message);
  }
}
