/*
 * An ImageSpan that centers its drawable vertically in the line when the alignment value is 100.
 * getSize reshapes the line's font metrics around the drawable's height, and draw places the
 * drawable in the band between top and bottom. Other alignments keep ImageSpan's drawing.
 */
package com.drarotix.qun.widget.textdrawable.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Drawable d,int verticalAlignment) {
        super(d,verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // alignment 100: center the drawable vertically between top and bottom of the line
        if(mVerticalAlignment== 100 ){
            Drawable drawable = getDrawable();
            canvas.save();
            // Offset that centers the drawable in the line box: with top 0, bottom 40 and drawable
            // bottom 20, transY is (40 - 20) / 2 + 0 = 10.
            int transY = ((bottom - top) - drawable.getBounds().bottom) / 2 + top;
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }else{
            super.draw(canvas,text,start,end,x,top,y,bottom,paint);
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fontMetricsInt2 = paint.getFontMetricsInt();
            int fontHeight = fontMetricsInt2.bottom - fontMetricsInt2.top;
            int drHeight = rect.bottom - rect.top;
            int halfDrHeight = drHeight / 2;
            // Spreads the line around the drawable: for a font 40 high and a drawable 60 high,
            // half is 30 and yu is 10, so ascent becomes -40 and descent 20, making the line
            // exactly as tall as the drawable.
            int yu =(fontHeight/4);
            int top = halfDrHeight - yu;
            int bottom = halfDrHeight + yu;
            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }

        return rect.right;
    }
}
