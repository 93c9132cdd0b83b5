/*
 * Installed on an activity's inflater by Util.setLayoutFactory, it creates each inflated view by
 * tag name and posts a FontApplyRunnable so the bundled fonts are applied once the view exists.
 */
package com.alrirex.mapcreator.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;

final class ActivityLayoutFactory implements LayoutInflater.Factory
{
  final Activity activity;

  ActivityLayoutFactory(Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public View onCreateView(String name, Context context, AttributeSet attrs)
  {
    View view;

    try
    {
      LayoutInflater inflater = LayoutInflater.from(context);
      // A null prefix means only fully qualified tag names resolve here. A short name throws, and
      // returning null lets the inflater fall back to its own view creation.
      view = inflater.createView(name, null, attrs);

      // Posting defers font work until the current message finishes, by which point the inflater
      // has attached any child views.
      new Handler().post(new FontApplyRunnable(this, view));
    }
    catch(InflateException e)
    {
      view = null;
    }
    catch(ClassNotFoundException e)
    {
      view = null;
    }

    return view;
  }
}
