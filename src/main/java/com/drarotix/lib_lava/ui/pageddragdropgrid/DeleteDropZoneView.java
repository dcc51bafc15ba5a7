/*
 * Draws a translucent black bar with the discard icon beside the centered remove label, in white
 * normally or in red when highlighted. setHighlighted and clearHighlight only flip a flag and
 * request a redraw, and onDraw picks the matching text and icon paints from that flag. The icon is
 * loaded lazily on the first draw, sized to the measured height, and then reused.
 */
package com.drarotix.lib_lava.ui.pageddragdropgrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import com.drarotix.lib_lava.R;

/**
 * A bar showing a discard icon next to a remove label; it can be drawn in a
 * normal (white) or highlighted (red) state.
 */
public class DeleteDropZoneView extends View {


    /**
     * True draws white text and the untinted icon; false selects the red paints.
     */
    private boolean normalState = true;
    private Paint textPaint;
    private Paint highlightTextPaint;
    private Paint iconPaint;
    private Paint highlightIconPaint;
    private Bitmap icon;
    /**
     * Reused on every draw to receive the label's measured bounds, so no Rect is allocated per
     * frame.
     */
    private Rect textBounds = new Rect();

    public DeleteDropZoneView(Context context) {
        super(context);
        textPaint = createTextPaint();
        textPaint.setColor(Color.WHITE);
        highlightTextPaint = createTextPaint();
        highlightTextPaint.setColor(Color.RED);
        iconPaint = createBitmapPaint();
        highlightIconPaint = createBitmapPaint();
        // The lighting filter keeps the red channel, zeroes green and blue (then adds 1 to blue),
        // so the icon shows in red.
        highlightIconPaint.setColorFilter(new LightingColorFilter(0xFFFF0000, 1));
        setBackgroundColor(0xFF000000);
        // An alpha of 200 out of 255 lets content behind the bar show through.
        getBackground().setAlpha(200);
    }

    private Paint createBitmapPaint() {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setFilterBitmap(true);
        p.setDither(true);
        return p;
    }

    private Paint createTextPaint() {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.FILL);
        p.setTextAlign(Paint.Align.CENTER);
        p.setTypeface(Typeface.DEFAULT_BOLD);
        return p;
    }

    /**
     * Decodes the resource, scales it with filtering to the requested size, and recycles the
     * full-size original because only the scaled copy is kept.
     */
    private Bitmap loadScaledBitmap(int resourceId, int scaleToWidth, int scaleToHeight) {
        Bitmap b = BitmapFactory.decodeResource(getResources(), resourceId);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(b, scaleToWidth, scaleToHeight, true);
        if (b != null && !isInEditMode()) {
            // don't call recycle() in edit mode
            b.recycle();
        }
        invalidate();
        return scaledBitmap;
    }

    /**
     * Runs from onDraw, when the measured height is known; the icon is a square whose side is that
     * height, and it is not rescaled if the height changes later.
     */
    private void ensureIcon() {
        if (icon == null) {
            icon = loadScaledBitmap(R.drawable.content_discard, this.getMeasuredHeight(),
                    this.getMeasuredHeight());
        }
    }

    public void setHighlighted() {
        normalState = false;
        invalidate();
    }

    public void clearHighlight() {
        normalState = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = this.getMeasuredHeight();
        int w = this.getMeasuredWidth();
        String text = this.getResources().getString(R.string.removeItem);
        ensureIcon();
        // Measures the whole text with textPaint at the same size that is used for drawing.
        textPaint.setTextSize(h * 3 / 4);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // Worked layout for h=40, w=400, a 40-pixel icon and text bounds of 120 by 22: text size
        // is 30, the baseline sits at 40-(40-22)/2=31 so the text is vertically centered, the
        // center-aligned text is placed at x=225 (about 165 to 285), and the icon spans 110 to
        // 150, leaving a gap before the text.
        if (normalState) {
            textPaint.setTextSize(h * 3 / 4);
            canvas.drawText(text, w / 2 + icon.getWidth() / 2 + 5, h - (h - textBounds.height()) / 2, textPaint);
            canvas.drawBitmap(icon, w / 2 - textBounds.width() / 2 - icon.getWidth() / 2 - 10, 0, iconPaint);
        } else {
            highlightTextPaint.setTextSize(h * 3 / 4);
            canvas.drawText(text, w / 2 + icon.getWidth() / 2 + 5, h - (h - textBounds.height()) / 2, highlightTextPaint);
            canvas.drawBitmap(icon, w / 2 - textBounds.width() / 2 - icon.getWidth() / 2 - 10, 0, highlightIconPaint);
        }
    }


}
