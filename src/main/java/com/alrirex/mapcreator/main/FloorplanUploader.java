/*
 * Upload contract with four variants: levels alone, and a floorplan sent with an image stream,
 * with text or without an image.
 */
package com.alrirex.mapcreator.main;

import java.io.InputStream;
import java.util.List;

public interface FloorplanUploader
{

    public abstract void uploadLevels(int i, String s, List list, String s1);

    public abstract void uploadWithStream(int i, String s, int j, String s1, List list, String s2, Long long1, 
            InputStream image, String s3);

    public abstract void uploadWithText(int i, String s, int j, String s1, List list, String s2, String s3);

    public abstract void uploadWithoutImage(int i, String s, int j, List list, String s1);
}
