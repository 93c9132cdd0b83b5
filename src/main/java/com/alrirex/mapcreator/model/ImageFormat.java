package com.alrirex.mapcreator.model;

/**
 *
 * File format of an image.
 *
 */
public enum ImageFormat {
	/** .png */
	PNG,
	/** .jpg */
	JPG;
}
