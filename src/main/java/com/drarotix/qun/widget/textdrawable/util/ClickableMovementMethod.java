/*
 * Routes taps on a TextView's spannable text to link spans or ClickableImageSpan images. It finds
 * the character under the touch point, fires onClick on finger-up, and highlights the span on
 * finger-down. Any other touch falls through to LinkMovementMethod.
 */
package com.drarotix.qun.widget.textdrawable.util;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public final class ClickableMovementMethod extends LinkMovementMethod {
    /**
     * A single shared instance is created lazily by getInstance and reused by every TextView that
     * takes it.
     */
    private static ClickableMovementMethod instance;

    public static ClickableMovementMethod getInstance() {
        if (instance == null)
            instance = new ClickableMovementMethod();
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Only ACTION_DOWN and ACTION_UP are handled here; moves, cancels and other actions go
        // straight to the superclass.
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts the touch point to layout coordinates: padding is removed first and scroll
            // added, so text scrolled out of view still maps to the right offset.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            // The character offset nearest to x on the touched line; getSpans(off, off) then
            // returns spans covering that single position.
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] clickLinks = buffer.getSpans(off, off, ClickableSpan.class);
            ClickableImageSpan[] clickImgs = buffer.getSpans(off, off, ClickableImageSpan.class);
            // Text links take precedence over images: an image is only handled when no
            // ClickableSpan covers the offset, and only the first span of each array is used.
            if (clickLinks.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    clickLinks[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(clickLinks[0]),
                            buffer.getSpanEnd(clickLinks[0]));
                }
                // Returning true consumes both DOWN and UP, so the superclass never sees the event
                // pair for a hit span.
                return true;
            }else if (clickImgs.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    clickImgs[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(clickImgs[0]),
                            buffer.getSpanEnd(clickImgs[0]));
                }
                return true;
            }else {
                // A touch on plain text clears any selection left by an earlier DOWN before the
                // superclass handles the event.
                Selection.removeSelection(buffer);
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
