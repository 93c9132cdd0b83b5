/*
 * Turns touches on the mapping screen's floor plan into changes of the activity's image matrix.
 * onTouch passes each event to both the scale detector and the gesture detector, and both call
 * back into this listener. Drags and pinches edit a copy of activity.matrix, clamp it and install
 * it with setMatrix. A fling stores its velocity on the activity and starts a timer that runs a
 * glide step every 16 ms. The next touch down cancels that timer. Nothing reacts until the
 * activity has a map image.
 */
package com.alrirex.mapcreator.main;

import android.graphics.Matrix;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.Timer;

/**
 * Touches on the mapping screen's floor plan: drag pans, pinch zooms, a fling glides, a tap goes
 * to the screen.
 */
class MappingGestureListener extends GestureDetector.SimpleOnGestureListener
        implements ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener {
    final MappingActivity activity;

    MappingGestureListener(MappingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false with no image leaves the touch unhandled, and neither detector sees it.
        if (activity.mapImage == null) {
            return false;
        }
        activity.scaleDetector.onTouchEvent(event);
        activity.gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // A touch down stops a running fling, so the finger takes over the map at once.
        if (activity.redrawTimer != null) {
            activity.redrawTimer.cancel();
            activity.redrawTimer = null;
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        activity.onMapTap(e.getX(), e.getY());
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The distances are the old position minus the new one, so negating them gives the
        // finger's motion. For example, dragging 5 px right gives distanceX -5 and a translation
        // of +5.
        Matrix m = new Matrix(activity.matrix);
        // Only axes that getScrollableAxes reports as free move. The blocked axes are passed to
        // clampMatrixToBounds as true.
        boolean[] free = activity.getScrollableAxes(m, -distanceX, -distanceY);
        m.postTranslate(free[0] ? -distanceX : 0, free[1] ? -distanceY : 0);
        activity.clampMatrixToBounds(m, null, !free[0], !free[1]);
        activity.setMatrix(m);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        activity.pendingScrollX = velocityX;
        activity.pendingScrollY = velocityY;
        activity.redrawTimer = new Timer();
        // The Handler is bound to the thread running this callback, so each step is posted back to
        // that thread. A period of 16 ms gives about 60 steps a second.
        activity.redrawTimer.schedule(new FlingTimerTask(activity, new Handler()), 0, 16);
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        Matrix m = new Matrix(activity.matrix);
        // Scaling around the pinch focus keeps the point between the fingers in place.
        m.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        // currentScale is the product of all factors, for example 1.0 × 1.2 × 1.5 = 1.8. It is
        // updated before the matrix is clamped.
        activity.currentScale *= detector.getScaleFactor();
        activity.clampMatrix(m, null);
        activity.setMatrix(m);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
