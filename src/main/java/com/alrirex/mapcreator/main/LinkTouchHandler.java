/*
 * Tracks which TermsLinkSpan a finger went down on, marks it pressed and selects its text, drops
 * the press if the finger moves off that span, and on any other action passes the event to
 * LinkMovementMethod so a release can click the link. Every event is consumed.
 */
package com.alrirex.mapcreator.main;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Event handler for the terms and conditions
 */
class LinkTouchHandler extends LinkMovementMethod {
    /**
     * Span under the current press, or null when no press is active or the finger left it.
     */
    private TermsLinkSpan pressedSpan;

    final SignUpActivity activity;

    LinkTouchHandler(SignUpActivity activity) {
      this.activity = activity;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable text, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            pressedSpan = findSpanAt(widget, text, event);
            if (pressedSpan != null) {
                pressedSpan.pressed = true;
                Selection.setSelection(text,
                                       text.getSpanStart(pressedSpan),
                                       text.getSpanEnd(pressedSpan));
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            TermsLinkSpan touchedSpan = findSpanAt(widget, text, event);
            if (pressedSpan != null && touchedSpan != pressedSpan) {
                pressedSpan.pressed = false;
                pressedSpan = null;
                Selection.removeSelection(text);
            }
        } else {
            // Only a press still on its span reaches the base class; the pressed flag is cleared
            // first, and the selection is removed either way.
            if (pressedSpan != null) {
                pressedSpan.pressed = false;
                super.onTouchEvent(widget, text, event);
            }
            pressedSpan = null;
            Selection.removeSelection(text);
        }
        return true;
    }

    /**
     * Turns the touch point into text coordinates by removing padding and adding scroll, finds the
     * line and character offset there, and returns the first TermsLinkSpan covering that offset,
     * or null.
     */
    private TermsLinkSpan findSpanAt(TextView widget, Spannable text, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);

        int off = layout.getOffsetForHorizontal(line, x);

        TermsLinkSpan[] links = text.getSpans(off, off, TermsLinkSpan.class);

        TermsLinkSpan touchedSpan = null;

        if (links.length > 0)
            touchedSpan = links[0];

        return touchedSpan;
    }
}
