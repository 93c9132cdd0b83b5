/*
 * Maps each ImageFormat ordinal to a case number: JPG to 1, PNG to 2, and any other constant to 0.
 * A constant missing at run time raises NoSuchFieldError, which is swallowed so the table still
 * loads.
 */
package com.alrirex.mapcreator.controller;

import com.alrirex.mapcreator.model.ImageFormat;

class FormatSwitchMap
{
  static final int[] map =
      new int[ImageFormat.values().length];

  static
  {
    try
    {
      map[ImageFormat.JPG.ordinal()] = 1;
    }
    catch(NoSuchFieldError e)
    {
    }

    try
    {
      map[ImageFormat.PNG.ordinal()] = 2;
    }
    catch(NoSuchFieldError e)
    {
    }
  }
}
