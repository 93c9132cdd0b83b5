/*
 * Deferred step posted by ActivityLayoutFactory. It applies the bundled fonts to a freshly created
 * view and its children, using the factory's activity as context.
 */
package com.alrirex.mapcreator.controller;

import android.view.View;

class FontApplyRunnable implements Runnable
{
  final ActivityLayoutFactory factory;
  final View view;

  FontApplyRunnable(ActivityLayoutFactory factory, View view)
  {
    this.factory = factory;
    this.view = view;
  }

  @Override
  public void run()
  {
    Util.applyFontsRecursively(factory.activity, view);
  }
}
