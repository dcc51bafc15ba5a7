/*
 * Text view that draws its own compound drawables at set sizes, placed tightly around the centered
 * text. Each of the four slots (left, top, right, bottom) holds a drawable with a width and
 * height, read from XML or set with setDrawable. onDraw first shifts the canvas so the text and
 * its drawables are centered as one group, then lets the text view draw. It then places each
 * drawable relative to the text's measured width and font height, plus the compound drawable
 * padding. The shift is not undone, so the text and the drawables move together.
 */
package com.drarotix.qun.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.drarotix.qun.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class DrawableTextView extends AppCompatTextView {
    /**
     * Parallel arrays indexed by slot; width and height default to 0 when not given.
     */
    private Drawable[] drawables = new Drawable[4];
    private int[] drawableWidths = new int[4];
    private int[] drawableHeights = new int[4];

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The drawable layout below assumes centered text.
        setGravity(Gravity.CENTER);
        // Attributes are read by raw position in the DrawableTextView styleable, so this mapping
        // depends on the order of that styleable's entries.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
        // slots: 0 left, 1 top, 2 right, 3 bottom
        drawables[0] = a.getDrawable(3);
        drawables[1] = a.getDrawable(9);
        drawables[2] = a.getDrawable(6);
        drawables[3] = a.getDrawable(0);
        drawableWidths[0] = a.getDimensionPixelSize(5, 0);
        drawableWidths[1] = a.getDimensionPixelSize(11, 0);
        drawableWidths[2] = a.getDimensionPixelSize(8, 0);
        drawableWidths[3] = a.getDimensionPixelSize(2, 0);
        drawableHeights[0] = a.getDimensionPixelSize(4, 0);
        drawableHeights[1] = a.getDimensionPixelSize(10, 0);
        drawableHeights[2] = a.getDimensionPixelSize(7, 0);
        drawableHeights[3] = a.getDimensionPixelSize(1, 0);
        a.recycle();
    }

    /**
     * Centers the whole group by shifting the text by half of the drawable's size plus the gap.
     * Example: a 40 px left drawable with 10 px padding gives x = 25; with left 40 and right 20
     * the shift is (40 − 20) / 2 = 10.
     */
    private void translateForDrawables(Canvas canvas, int drawablePadding) {
        int x = 0;
        int y = 0;
        if (drawables[0] != null && drawables[2] != null) {
            x = (drawableWidths[0] - drawableWidths[2]) / 2;
        } else if (drawables[0] != null) {
            x = (drawableWidths[0] + drawablePadding) / 2;
        } else if (drawables[2] != null) {
            x = -(drawableWidths[2] + drawablePadding) / 2;
        }

        if (drawables[1] != null && drawables[3] != null) {
            // Same rule on the vertical axis, using heights of the top and bottom slots.
            y = (drawableHeights[1] - drawableHeights[3]) / 2;
        } else if (drawables[1] != null) {
            y = (drawableHeights[1] + drawablePadding) / 2;
        } else if (drawables[3] != null) {
            // As in the other single-side cases, the padding is added here.
            y = -(drawableHeights[3] + drawablePadding) / 2;
        }

        canvas.translate(x, y);
    }

    /**
     * direction must be a slot index from 0 to 3; postInvalidate allows this to be called from any
     * thread.
     */
    public void setDrawable(int direction, Drawable d, int width, int height) {
        drawables[direction] = d;
        drawableWidths[direction] = width;
        drawableHeights[direction] = height;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int padding = getCompoundDrawablePadding();
        translateForDrawables(canvas, padding);
        super.onDraw(canvas);
        // Center of the content area; because the canvas is already shifted, drawables placed from
        // here follow the text.
        int cx = ((getWidth() + getPaddingLeft() - getPaddingRight()) / 2);
        int cy = ((getHeight() + getPaddingTop() - getPaddingBottom()) / 2);
        CharSequence text = getText();
        // Falls back to the hint so drawables stay beside placeholder text; with neither text nor
        // hint, no drawable is drawn.
        if (text == null || text.length() == 0) {
            text = getHint();
        }

        if (text != null && text.length() != 0) {
            float cw = getPaint().measureText(String.valueOf(text)) / 2;
            Paint.FontMetrics fm = getPaint().getFontMetrics();
            float ch = (fm.descent - fm.ascent) / 2;
            if (drawables[0] != null) {
                // The right edge of the left drawable sits one padding before the text. Example:
                // cx 200, text width 100 (cw 50), padding 10 and width 40 give bounds 100–140,
                // with the text starting at 150.
                int x = (int)((float)cx - (float)padding - cw - (float)drawableWidths[0]);
                // drawableHeights[0] / 2 is integer division, so odd heights round down before
                // centering.
                int y = (int)((float)cy - drawableHeights[0] / 2);
                drawables[0].setBounds(x, y, x + drawableWidths[0], y + drawableHeights[0]);
                canvas.save();
                drawables[0].draw(canvas);
                canvas.restore();
            }

            if (drawables[2] != null) {
                int x = (int)((float)cx + cw + (float)padding);
                int y = (int)((float)cy - drawableHeights[2] / 2);
                drawables[2].setBounds(x, y, x + drawableWidths[2], y + drawableHeights[2]);
                canvas.save();
                drawables[2].draw(canvas);
                canvas.restore();
            }

            if (drawables[1] != null) {
                int x = (int)((float)cx - drawableWidths[1] / 2);
                // y is the bottom edge here, so the bounds extend upward by the drawable's height,
                // one padding above the text's top.
                int y = (int)((float)cy - ch - (float)padding);
                drawables[1].setBounds(x, y - drawableHeights[1], x + drawableWidths[1], y);
                canvas.save();
                drawables[1].draw(canvas);
                canvas.restore();
            }

            if (drawables[3] != null) {
                int x = (int)((float)cx - drawableWidths[3] / 2);
                // Starts one padding below the text's bottom and extends downward.
                int y = (int)((float)cy + ch + (float)padding);
                drawables[3].setBounds(x, y, x + drawableWidths[3], y + drawableHeights[3]);
                canvas.save();
                drawables[3].draw(canvas);
                canvas.restore();
            }
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DrawGravity {
    }
}
