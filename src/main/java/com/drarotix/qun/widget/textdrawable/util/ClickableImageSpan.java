/*
 * Marks an image span that is vertically aligned like VerticalImageSpan and that
 * ClickableMovementMethod calls through onClick when the image is tapped.
 */
package com.drarotix.qun.widget.textdrawable.util;

import android.graphics.drawable.Drawable;
import android.view.View;

abstract public class ClickableImageSpan extends VerticalImageSpan {
    public ClickableImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    abstract public void onClick(View v);
    public String getSource() {
        return super.getSource();
    }
}
