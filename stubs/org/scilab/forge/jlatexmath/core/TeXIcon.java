// Stand-in for jlatexmath-android's TeXIcon (org.scilab.forge.jlatexmath.core, not served): draws
// the formula's source as one line of text at the builder's size.
package org.scilab.forge.jlatexmath.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class TeXIcon {
    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Insets insets = new Insets(0, 0, 0, 0);

    TeXIcon(String text, float size) {
        this.text = text;
        paint.setTextSize(size);
        paint.setColor(Color.BLACK);
    }

    public void e(Insets insets) {
        this.insets = insets;
    }

    /** Width in pixels, insets included. */
    public int b() {
        return (int) Math.ceil(paint.measureText(text)) + insets.left + insets.right;
    }

    /** Height in pixels, insets included. */
    public int a() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent) + insets.top + insets.bottom;
    }

    /** Draws the formula with its top left corner at x, y. */
    public void c(Canvas canvas, int x, int y) {
        canvas.drawText(text, x + insets.left, y + insets.top - paint.getFontMetrics().ascent, paint);
    }
}
