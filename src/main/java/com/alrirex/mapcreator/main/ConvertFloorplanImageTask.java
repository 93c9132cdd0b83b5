package com.alrirex.mapcreator.main;

import android.os.AsyncTask;

import com.alrirex.mapcreator.controller.Util;
import com.alrirex.mapcreator.model.FloorImage;
import com.alrirex.mapcreator.model.ImageFormat;

public class ConvertFloorplanImageTask extends AsyncTask
{

    public ConvertFloorplanImageTask(FloorplanPlacementActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Runs off the UI thread; the parameters are passed on to convertImage, which does not read
     * them.
     */
    protected Object doInBackground(Object params[])
    {
        return convertImage(params);
    }

    protected void onPostExecute(Object obj)
    {
        showResult((Void)obj);
    }

    /**
     * Runs on the UI thread after conversion, so computeCorners sees imageBase64 and floorImage
     * already set.
     */
    protected void showResult(Void result)
    {
        Util.logDebug("FloorplanPlacementActivity", "ConvertFloorplanImageTask.onPostExecute");
        activity.computeCorners();
    }

    protected void onPreExecute()
    {
        Util.logDebug("FloorplanPlacementActivity", "ConvertFloorplanImageTask.onPreExecute");
    }

    protected Void convertImage(Object params[])
    {
        Util.logDebug("FloorplanPlacementActivity", "ConvertFloorplanImageTask.doInBackground");
        ImageFormat format = ImageFormat.PNG;
        // Encodes as PNG Base64; originalBitmap must be non-null before execute.
        activity.imageBase64 = Util.bitmapToBase64(activity.originalBitmap, format);
        // Width and height come from the same bitmap, so they match the encoded image.
        activity.floorImage = new FloorImage(activity.imageBase64, format, activity.originalBitmap.getWidth(), activity.originalBitmap.getHeight());
        return null;
    }

    final FloorplanPlacementActivity activity;
}
