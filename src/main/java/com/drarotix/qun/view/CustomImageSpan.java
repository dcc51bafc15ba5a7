/*
 * ImageSpan that places its drawable relative to the surrounding text. getSize reports line
 * metrics as tall as the drawable, and draw shifts the canvas according to the chosen vertical
 * alignment.
 */
package com.drarotix.qun.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

public final class CustomImageSpan extends ImageSpan {
    
    public CustomImageSpan(Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
    }
    
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
      Drawable b = getDrawable();
      canvas.save();
      Paint.FontMetricsInt fm = paint.getFontMetricsInt();
      // Default case: the drawable's bottom sits on the line bottom. Baseline alignment then lifts
      // it by the font descent.
      int transY = bottom - b.getBounds().bottom;
      if (mVerticalAlignment == DynamicDrawableSpan.ALIGN_BASELINE){
          transY -= fm.descent;
      } else if (mVerticalAlignment == DynamicDrawableSpan.ALIGN_CENTER){
          // Center case: the midpoint between ascent and descent around baseline y, minus half the
          // drawable height. With y=100, ascent -30, descent 10 and a 40 px drawable, that gives
          // 90 - 20 = 70.
          transY = (y + fm.descent + y + fm.ascent)/2 - b.getBounds().bottom/2;
      }

      canvas.translate(x, transY);
      b.draw(canvas);
      canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // top + bottom equals the drawable height (apart from rounding), so the line is as
            // tall as the drawable. With a 60 px drawable and 40 px font, ascent is -40 and
            // descent 20.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom =top;
            fm.descent = top;
        }
        // The width is bounds.right, which equals the drawable's width only when its bounds start
        // at x = 0.
        return rect.right;
    }
}
