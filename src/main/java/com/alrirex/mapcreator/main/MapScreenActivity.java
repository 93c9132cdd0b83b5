/*
 * Holds one floor plan bitmap, possibly downsampled by imageScale, and one Matrix that places it
 * in indoorMapView. Points live in three spaces: full-resolution image pixels, pixels of the shown
 * bitmap (image pixels divided by imageScale) and view pixels, and the point helpers convert
 * between them. Matrix changes made here go through setMatrix, which keeps the matrix field equal
 * to the view's image matrix and sets viewDirty. The clamp and scroll checks keep the map's
 * rotated bounding box within margins sized by bottomBar's height. fitImageToScreen and
 * rotateAndScaleAbout build fresh matrices and clamp them before applying them.
 */
package com.alrirex.mapcreator.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alrirex.mapcreator.controller.Util;

/**
 * Floor plan image screen: the map matrix code shared by PositioningActivity and MappingActivity.
 */
public abstract class MapScreenActivity<V extends ImageView> extends Activity {
    /**
     * The view the matrix is applied to; its width and height serve as the viewport in every fit,
     * clamp and scroll check.
     */
    V indoorMapView;
    /**
     * Only its height is used, as the unit for the map's edge margins.
     */
    LinearLayout bottomBar;
    /**
     * Only read by fitImageToScreen, to raise the starting map by this bar's height.
     */
    LinearLayout topBar;
    /**
     * Set by setMatrix on every matrix change; nothing in this class clears it.
     */
    public boolean viewDirty = false;
    /**
     * Copy of the matrix last passed to setMatrix; getRotationDegrees, getCenterInImage and
     * isPointOnImage read this field instead of the view's matrix.
     */
    public Matrix matrix = new Matrix();
    /**
     * Scale of the last fitted or rotated matrix; a matrix passed straight to setMatrix does not
     * update it.
     */
    public float currentScale = 1.0f;
    /**
     * Null until a floor plan is loaded; the fit, clamp and scroll methods call getWidth and
     * getHeight on it.
     */
    public Bitmap mapImage = null;
    /**
     * How many times smaller the shown bitmap is than the full image per axis;
     * FloorplanDownloadTask sets it to its sample size, so 4 means one bitmap pixel covers 4x4
     * image pixels.
     */
    public int imageScale = 1;

    // Steps of FloorplanDownloadTask, which each screen takes its own way.
    abstract void showFloorplanLoadingDialog();

    abstract void hideFloorplanLoadingDialog();

    /**
     * Called after mapImage and imageScale are set and the bitmap is in the view.
     */
    abstract void onFloorplanLoaded();

    /**
     * Called when no bitmap was produced; mapImage and imageScale keep their earlier values.
     */
    abstract void onFloorplanLoadFailed();

    /**
     * Maps a view point to full-resolution image coordinates: undo the view's image matrix, then
     * multiply by imageScale because the shown bitmap is imageScale times smaller. Example:
     * imageScale 2 and a bitmap point (100, 50) give (200, 100). If the matrix cannot be inverted,
     * invert() leaves the new Matrix as identity.
     */
    public final float[] viewPointToImage(ImageView view, float x, float y) {
        float[] points = new float[]{x, y};
        Matrix imageMatrix = new Matrix();
        view.getImageMatrix().invert(imageMatrix);
        imageMatrix.mapPoints(points);
        points[0] = points[0] * imageScale;
        points[1] = points[1] * imageScale;
        return points;
    }

    /**
     * Like viewPointToImage, but it undoes the given matrix instead of the view's, so it can work
     * from the stored matrix field. Example: a matrix that only scales by 2, with imageScale 3,
     * turns view point (60, 30) into (30, 15) and then into (90, 45).
     */
    public final float[] inverseMapPoint(Matrix matrix, float x, float y) {
        float[] points = new float[]{x, y};
        Matrix tempMatrix = new Matrix();
        matrix.invert(tempMatrix);
        tempMatrix.mapPoints(points);
        points[0] = points[0] * imageScale;
        points[1] = points[1] * imageScale;
        return points;
    }

    /**
     * Inverse of viewPointToImage: divide by imageScale first, then apply the view's image matrix.
     */
    public final float[] imagePointToView(ImageView view, float x, float y) {
        // x is a float, so this is float division: imageScale 4 turns image x 401 into 100.25, not
        // 100.
        float[] points = new float[]{(x / imageScale), (y / imageScale)};
        view.getImageMatrix().mapPoints(points);
        return points;
    }

    /**
     * Same as imagePointToView but through an arbitrary matrix, so a matrix can be tested before
     * it is applied to the view.
     */
    public final float[] scaledPointThrough(float x, float y, Matrix matrix) {
        float[] points = new float[]{(x / imageScale), (y / imageScale)};
        matrix.mapPoints(points);
        return points;
    }

    /**
     * The translation is set before postScale, so it is expressed in image pixels and divided by
     * the scale. Example: view 1080x1920 and image 2000x1000 give scale min(0.54, 1.92) = 0.54. x
     * = (2000 - 2000) / 2 = 0, and y becomes about 690 screen pixels minus the top bar height, so
     * the image is centered vertically and then raised by the top bar. Needs mapImage loaded and
     * the view laid out.
     */
    final void fitImageToScreen() {
        Matrix defaultMatrix = new Matrix();

        int viewWidth = indoorMapView.getWidth();
        int imageWidth = mapImage.getWidth();
        int viewHeight = indoorMapView.getHeight();
        int imageHeight = mapImage.getHeight();

        // The smaller of the two ratios makes the whole image fit; the other axis is left with
        // empty space.
        float initialScale = Math.min((float) viewWidth / (float) imageWidth,
                (float) viewHeight / (float) imageHeight);

        defaultMatrix.setTranslate(((float) viewWidth / initialScale - imageWidth) / 2,
                ((float) viewHeight / initialScale - imageHeight) / 2 - topBar.getHeight()
                        / initialScale);

        defaultMatrix.postScale(initialScale, initialScale);

        // Clamping runs before currentScale and the view matrix are updated, so the view only ever
        // receives the clamped matrix.
        clampMatrix(defaultMatrix, null);
        currentScale = initialScale;

        setMatrix(defaultMatrix);

        // Resets any scroll offset of the view, so only the matrix positions the image.
        indoorMapView.scrollTo(0, 0);

    }

    /**
     * Keeps the map's bounding box inside margins measured from bottomBar's height: one bar height
     * on the left, right and top, and two bar heights at the bottom. The four mapped corners are
     * used, so it also works when the matrix is rotated. Example: view width 1000, bar 100 and
     * content maxX 800 gives 800 < 900, so the map shifts right by 100.
     */
    public boolean clampMatrixToBounds(Matrix ourMatrix, float[] parameters, boolean disallowHorizontal, boolean disallowVertical) {
        // contentWidth and contentHeight are the view's size; scaledWidth and scaledHeight are the
        // shown bitmap's size in its own pixels, which the matrix maps into the view.
        float contentWidth = (float) indoorMapView.getWidth();
        float scaledWidth = (float) mapImage.getWidth();
        float contentHeight = (float) indoorMapView.getHeight();
        float scaledHeight = (float) mapImage.getHeight();

        // One bar height: the margin on the left, right and top.
        float topBottomHeight = bottomBar.getHeight();
        float upperBottomBarBorderYInScreenCoords = topBottomHeight
                + bottomBar.getHeight();

        // Corners as x,y pairs in the order top-left, top-right, bottom-left, bottom-right, before
        // mapping.
        float mapPoints[] = new float[]{0, 0, scaledWidth, 0, 0, scaledHeight,
                scaledWidth, scaledHeight};
        ourMatrix.mapPoints(mapPoints);

        float[] xVals = new float[]{mapPoints[0], mapPoints[2], mapPoints[4],
                mapPoints[6]};
        float[] yVals = new float[]{mapPoints[1], mapPoints[3], mapPoints[5],
                mapPoints[7]};

        float minX = Util.minOf(xVals);
        float maxX = Util.maxOf(xVals);

        float minY = Util.minOf(yVals);
        float maxY = Util.maxOf(yVals);

        // A disallowed axis skips both checks, so its translation stays 0 and the map can move
        // past that axis's margins.
        float translationX;
        boolean amendTranslationX;
        // A gap on the right: shift right until the right edge meets the margin.
        if (maxX < contentWidth - topBottomHeight && !disallowHorizontal) {
            translationX = contentWidth - maxX - topBottomHeight;
            amendTranslationX = true;
        } else {
            translationX = 0;
            amendTranslationX = false;
        }
        // When there is a gap on both sides, the two corrections cancel and the horizontal
        // translation stays 0, unlike clampMatrix, which centers in that case.
        if (minX > 0 + topBottomHeight && !disallowHorizontal) {
            // Both edges are inside the view: leave horizontal position unchanged
            if (amendTranslationX) {
                translationX = 0;
            } else {
                translationX = -minX + topBottomHeight;
            }
        }

        float translationY;
        boolean amendTranslationY;
        // The same test vertically, against the two-bar-height bottom margin.
        if (maxY < contentHeight - upperBottomBarBorderYInScreenCoords && !disallowVertical) {
            translationY = contentHeight - maxY - upperBottomBarBorderYInScreenCoords;
            amendTranslationY = true;
        } else {
            translationY = 0;
            amendTranslationY = false;
        }
        // A top gap alone shifts the map up until its top edge meets the one-bar margin; gaps at
        // both top and bottom cancel to 0, as on the horizontal axis.
        if (minY > 0 + topBottomHeight && !disallowVertical) {
            if (amendTranslationY) {
                translationY = 0;
            } else {
                translationY = -minY + topBottomHeight;
            }
        }

        // Only an exact zero on both axes counts as no change.
        boolean updatedTranslation = translationX != 0.f || translationY != 0.f;
        if (updatedTranslation) {
            ourMatrix.postTranslate(translationX, translationY);
        }

        // Unlike clampMatrix, the translations are written out even when both are zero, so callers
        // always get this call's result.
        if (parameters != null && parameters.length >= 2) {
            parameters[0] = translationX;
            parameters[1] = translationY;
        }

        // True means ourMatrix was changed in place.
        return updatedTranslation;
    }

    /**
     * Same margins as clampMatrixToBounds, but content smaller than the space between the margins
     * is centered instead of left alone. Callers use it after building a fresh matrix, such as
     * fit-to-screen and non-pan rotate/scale.
     */
    public boolean clampMatrix(Matrix ourMatrix, float[] parameters) {
        float contentWidth = (float) indoorMapView.getWidth();
        float scaledWidth = (float) mapImage.getWidth();
        float contentHeight = (float) indoorMapView.getHeight();
        float scaledHeight = (float) mapImage.getHeight();

        float topBottomHeight = bottomBar.getHeight();
        float upperBottomBarBorderYInScreenCoords = topBottomHeight
                + bottomBar.getHeight();

        float mapPoints[] = new float[]{0, 0, scaledWidth, 0, 0, scaledHeight,
                scaledWidth, scaledHeight};
        ourMatrix.mapPoints(mapPoints);

        float[] xVals = new float[]{mapPoints[0], mapPoints[2], mapPoints[4],
                mapPoints[6]};
        float[] yVals = new float[]{mapPoints[1], mapPoints[3], mapPoints[5],
                mapPoints[7]};

        float minX = Util.minOf(xVals);
        float maxX = Util.maxOf(xVals);

        float minY = Util.minOf(yVals);
        float maxY = Util.maxOf(yVals);

        float translationX = 0;
        float translationY = 0;
        boolean updatedTranslation = false;

        boolean amendTranslationX = false;
        // Unlike clampMatrixToBounds, there are no disallow flags; both axes are always checked.
        if (maxX < contentWidth - topBottomHeight) {
            translationX = contentWidth - maxX - topBottomHeight;
            updatedTranslation = true;
            amendTranslationX = true;
        }
        if (minX > 0 + topBottomHeight) {
            updatedTranslation = true;
            if (amendTranslationX) {
                // Content is narrower than the view: center it horizontally
                float scaledContentWidth = maxX - minX;

                // Example: view width 1000 with content spanning 300..700 (width 400) gives (1000
                // - 400) * 0.5 - 300 = 0, so it is already centered.
                translationX = (contentWidth - scaledContentWidth) * .5f - minX;
            } else {
                // A left gap alone: shift left until the left edge meets the one-bar margin.
                translationX = -minX + topBottomHeight;
            }
        }

        boolean amendTranslationY = false;
        if (maxY < contentHeight - upperBottomBarBorderYInScreenCoords) {
            translationY = contentHeight - maxY
                    - upperBottomBarBorderYInScreenCoords;
            updatedTranslation = true;
            amendTranslationY = true;

        }
        // The top test uses one bar height of margin and the bottom test two, as in
        // clampMatrixToBounds.
        if (minY > 0 + topBottomHeight) {
            updatedTranslation = true;
            // Example: view height 1000, bar 100 and content spanning 300..700 give (1000 - 400) *
            // 0.5 - 50 - 300 = -50, so the map moves up by 50.
            if (amendTranslationY) {
                // Content is shorter than the view: center it vertically above the bottom bar
                float scaledContentHeight = maxY - minY;

                // The vertical center is lifted by half the bottom bar height, so the map sits
                // centered in the area above that bar.
                translationY = (contentHeight - scaledContentHeight) * .5f
                        - bottomBar.getHeight() * .5f - minY;
            } else {
                // A top gap alone: shift up until the top edge meets the one-bar margin.
                translationY = -minY + topBottomHeight;

            }
        }

        if (updatedTranslation) {
            ourMatrix.postTranslate(translationX, translationY);
            // parameters is only written when a translation was applied; otherwise the caller's
            // values are left untouched.
            if (parameters != null && parameters.length >= 2) {
                parameters[0] = translationX;
                parameters[1] = translationY;
            }
        }

        return updatedTranslation;
    }

    /**
     * Returns {horizontal, vertical}. An axis is blocked when the content already fits inside the
     * margins, or when its edge sits inside the margin and the requested delta (tx, ty) would move
     * it further in. Example: right edge inside the right margin with tx <= 0 blocks horizontal
     * scrolling.
     */
    public boolean[] getScrollableAxes(Matrix ourMatrix, float tx, float ty) {
        // Both axes start as scrollable; the checks below only ever clear them.
        boolean[] rv = new boolean[]{true, true};

        float contentWidth = (float) indoorMapView.getWidth();
        float scaledWidth = (float) mapImage.getWidth();
        float contentHeight = (float) indoorMapView.getHeight();
        float scaledHeight = (float) mapImage.getHeight();
        float topBottomBorderXInScreenCoords = bottomBar.getHeight();
        float upperBottomBarBorderYInScreenCoords = bottomBar.getHeight()
                + topBottomBorderXInScreenCoords;

        float mapPoints[] = new float[]{0, 0, scaledWidth, 0, 0, scaledHeight,
                scaledWidth, scaledHeight};
        ourMatrix.mapPoints(mapPoints);

        float[] xVals = new float[]{mapPoints[0], mapPoints[2], mapPoints[4],
                mapPoints[6]};
        float[] yVals = new float[]{mapPoints[1], mapPoints[3], mapPoints[5],
                mapPoints[7]};

        float minX = Util.minOf(xVals);
        float maxX = Util.maxOf(xVals);

        float minY = Util.minOf(yVals);
        float maxY = Util.maxOf(yVals);

        if (maxX <= contentWidth - topBottomBorderXInScreenCoords
                && minX >= 0 + topBottomBorderXInScreenCoords) {
            rv[0] = false;
        }

        // The vertical fit test uses two bar heights at the top as well, while the directional
        // test at the bottom of this method uses one bar height.
        if (maxY <= contentHeight - upperBottomBarBorderYInScreenCoords
                && minY >= 0 + upperBottomBarBorderYInScreenCoords) {
            rv[1] = false;
        }

        // tx <= 0 moves the content left; with the right edge already inside the margin, that
        // would widen the gap on the right.
        if (maxX <= contentWidth - topBottomBorderXInScreenCoords && tx <= 0) {
            rv[0] = false;
        } else if (minX >= 0 + topBottomBorderXInScreenCoords && tx >= 0) {
            rv[0] = false;
        }
        // The same for the bottom edge, using the two-bar-height bottom margin.
        if (maxY <= contentHeight - upperBottomBarBorderYInScreenCoords && ty <= 0) {
            rv[1] = false;
        }
        // This is a separate if, not an else-if, but since each check only clears the flag, the
        // order of the checks does not change the result.
        if (minY >= 0 + topBottomBorderXInScreenCoords && ty >= 0) {
            rv[1] = false;
        }

        return rv;
    }

    /**
     * Builds a new matrix from scratch: scale, then rotate about the origin, then translate so the
     * pivot (an image point, divided by imageScale) lands at the view center. Any earlier pan is
     * discarded. Example: scale 2, 0 degrees, imageScale 1, pivot (100, 50) and view 1000x800 map
     * the pivot to (200, 100) and translate by (300, 300).
     */
    public void rotateAndScaleAbout(float deg, float pivotX, float pivotY, float scaleFactor, boolean pan) {
        int contentWidth = indoorMapView.getWidth();
        int contentHeight = indoorMapView.getHeight();

        Matrix newMatrix = new Matrix();
        // Scale first, then rotate, both about the origin; the translation that follows sets the
        // position.
        newMatrix.setScale(scaleFactor, scaleFactor);
        newMatrix.postRotate(deg);

        // Maps the pivot through the scale and rotation only, in shown-bitmap pixels after the
        // division by imageScale.
        float[] imageCenterInImgPix = scaledPointThrough(pivotX, pivotY, newMatrix);

        float[] displayCenter = new float[]{contentWidth / 2.f,
                contentHeight / 2.f};

        // Move the pivot point to the center of the view
        float tnx = displayCenter[0] - imageCenterInImgPix[0];
        float tny = displayCenter[1] - imageCenterInImgPix[1];

        newMatrix.postTranslate(tnx, tny);

        // During a pan gesture clamping is skipped, so the map may move past the margins until the
        // gesture ends.
        if (!pan) {
            clampMatrix(newMatrix, null);
        }
        setMatrix(newMatrix);
        // Clamping only adds a translation, so the requested scaleFactor still describes the
        // applied matrix.
        currentScale = scaleFactor;
    }

    /**
     * Matrix.set copies the values, so later changes to aMatrix do not reach the matrix field;
     * viewDirty is set even when the values did not change.
     */
    public void setMatrix(Matrix aMatrix) {
        matrix.set(aMatrix);
        indoorMapView.setImageMatrix(aMatrix);
        viewDirty = true;
    }

    /**
     * For a matrix made of scale s and rotation t, MSCALE_Y is s*cos(t) and MSKEW_Y is s*sin(t),
     * so s cancels in the ratio. atan only covers -90..90 degrees, so a negative cosine moves the
     * result into the other half. Example: t = 120 gives atan(0.866 / -0.5) = -60, then -240,
     * which normalizeDegrees brings back into its range.
     */
    public float getRotationDegrees() {
        float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);
        float x = matrixValues[Matrix.MSCALE_Y];
        float y = matrixValues[Matrix.MSKEW_Y];

        // At exactly 90 or 270 degrees x can be 0; the float division then gives an infinity, and
        // atan returns plus or minus 90 degrees.
        double angle_rad = Math.atan(y / x);
        float rot = (float) Math.toDegrees(angle_rad);
        if (x < 0) {
            rot = rot - 180;
        }
        return Util.normalizeDegrees(rot);
    }

    /**
     * Returns null if the inverse mapping throws.
     */
    public float[] getCenterInImage() {
        int contentWidth = indoorMapView.getWidth();
        int contentHeight = indoorMapView.getHeight();
        float x = contentWidth / 2.0f;
        float y = contentHeight / 2.0f;
        float[] rv = null;
        try {
            // Uses the matrix field, which setMatrix keeps equal to the view's image matrix; the
            // result is in full-resolution image pixels.
            rv = inverseMapPoint(matrix, x, y);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rv;
    }

    /**
     * Tests whether the image point, after imageScale and the current matrix, lands inside the
     * view's bounds. Edges count as inside.
     */
    public boolean isPointOnImage(float x, float y) {
        // Example: imageScale 2 and an identity matrix map image point (2100, 50) to (1050, 25),
        // which lies outside a view 1000 pixels wide.
        float[] ip = scaledPointThrough(x, y, this.matrix);
        float px = ip[0];
        float py = ip[1];
        boolean returnValue = true;
        if (px < 0 || py < 0) {
            returnValue = false;
        } else if (px > indoorMapView.getWidth() || py > indoorMapView.getHeight()) {
            returnValue = false;
        }
        return returnValue;
    }
}
