package com.alrirex.mapcreator.main;

import android.graphics.BitmapFactory;

import com.alrirex.mapcreator.controller.Util;

/**
 * Helper class implementing image size limit logic
 */

public final class BitmapSizer {
	private static final String TAG = BitmapSizer.class.getSimpleName();

	/**
	 * Returns a BitmapFactory inSampleSize from outWidth and outHeight only, so the decoded image
	 * fits within the smaller of pixelsX and pixelsY (capped at 8192) and within about 75 MB at 4
	 * bytes per pixel. Returns 1 when no limit is reached.
	 */
	public static int calculateSampleSize(
			BitmapFactory.Options options,
			float pixelsX, float pixelsY) {
		int maxExtentGLTexture = 8192;
		int maxTextureSize = Math.min(maxExtentGLTexture,
				(int) Math.min(pixelsX, pixelsY)); // approximation for screen size
		double approxByteSize = options.outHeight * options.outWidth * 4; // for ARGB_8888 config
		boolean shouldSubsample = options.outHeight >= maxTextureSize
				|| options.outWidth >= maxTextureSize
				|| approxByteSize > 75000000; // 75 MB memory limit

		int inSize = 1;

		if (shouldSubsample) {
			Util.logDebug(TAG, "DownloadImageTask.doInBackground()" + ":  calculating scaling factor");
			double rawSize = Math.max(options.outHeight, options.outWidth);
			if (rawSize != 0) {
				// Nearest power of two to rawSize / maxTextureSize. For example, 4000x3000 with a
				// 1080 limit gives log2(3.70) = 1.89, which rounds to 2, so inSize is 4 and the
				// result is 1000x750.
				int canonicalResize = (int) Math.pow(2,
						((int) Math.round(
								Math.log(maxTextureSize / rawSize) / Math.log(0.5))
						)
				);
				inSize = canonicalResize;
			}

			float resizedWidth = 1.0f * options.outWidth / inSize;
			float resizedHeight = 1.0f * options.outHeight / inSize;
			// Rounding can pick a power of two that is too small, and the 75 MB cap is not part of
			// the estimate. This loop then steps 1 to 2, then 4, 8, 16, and so on until every limit
			// holds.
			while (resizedWidth > maxTextureSize
					|| resizedHeight > maxTextureSize
					|| (resizedHeight * resizedWidth) * 4 > 75000000) {
				if (inSize == 1) {
					inSize = 2;
				} else {
					inSize *= 2;
				}
				resizedWidth = 1.0f * options.outWidth / inSize;
				resizedHeight = 1.0f * options.outHeight / inSize;
				Util.logDebug(TAG, "DownloadImageTask.doInBackground()" + ": scaling factor increased to " + inSize);
			}
		}

		return inSize;
	}
}
