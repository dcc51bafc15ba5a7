/*
 * Replaces the spanned text with a rounded label: a solid or gradient box with the text drawn in
 * its own size and color, vertically centered in the box. getSize measures the text at the span's
 * size, adds four paddings, and stores that width in textWidth, which draw then uses for the box.
 * draw therefore depends on getSize having run first for the same text, as text layout does.
 */
package com.drarotix.qun.widget;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.utils.DensityUtil;

public final class CustomVerticalCenterSpan extends ReplacementSpan {
    private final int padding;
    private final int textSize;
    /**
     * Used only by the solid-color constructor; the gradient constructor leaves it at 0.
     */
    private int color;
    private final int textColor;
    private int textWidth;
    /**
     * Set only by the gradient constructor, which decides whether draw fills with a shader or a
     * plain color.
     */
    boolean useGradient;
    private int gradientStartColor;
    private int gradientEndColor;

    public CustomVerticalCenterSpan(int textSize, int color, int textColor, int padding) {
        this.textSize = textSize;
        this.color = color;
        this.textColor = textColor;
        this.padding = padding;
    }

    public CustomVerticalCenterSpan(int textSize, int gradientStartColor, int gradientEndColor, int textColor, int padding) {
        this.textSize = textSize;
        this.gradientStartColor = gradientStartColor;
        this.gradientEndColor = gradientEndColor;
        this.useGradient = true;
        this.textColor = textColor;
        this.padding = padding;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        if (useGradient) {
            // The gradient runs diagonally from the label box's top-left to its bottom-right,
            // clamped outside that range.
            Shader shader = new LinearGradient(x, y + paint.ascent(), x + textWidth, y + paint.descent(), gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP);
            paint.setShader(shader);
        } else {
            paint.setColor(color);
        }

        paint.setAntiAlias(true);
        // The box spans the host paint's ascent to descent around baseline y, so its height
        // follows the surrounding text, not textSize.
        RectF labelRect = new RectF(x, y + paint.ascent(), x + textWidth, y + paint.descent());
        // padding also serves as the corner radius.
        canvas.drawRoundRect(labelRect, padding, padding, paint);
        // Cleared so the label text is drawn in textColor and not in the gradient.
        paint.setShader(null);
        paint.setColor(textColor);
        TextPaint textPaint = createTextPaint(paint);
        Paint.FontMetricsInt metrics = textPaint.getFontMetricsInt();
        // Offset between the label text's center and the box center. Example: y=100 with host
        // ascent −40 and descent 10 gives a box from 60 to 110 (center 85); label ascent −20 and
        // descent 5 give (5+200−20)/2 = 92, so the offset is 7, the baseline moves to 93, and the
        // text spans 73–98.
        float newY = (metrics.descent + y + y + metrics.ascent) / 2 - (labelRect.top + labelRect.bottom) / 2;
        // Two paddings inset the text from the left; the other two of the four added in getSize
        // remain on the right.
        canvas.drawText(text, start, end, x + padding * 2, y - newY, textPaint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        CharSequence subtext = text.subSequence(start, end);
        TextPaint textPaint = createTextPaint(paint);
        // fm is left untouched, so the line height comes from the surrounding text rather than
        // from this span.
        textWidth = (int) textPaint.measureText(subtext.toString()) + padding * 4;
        return textWidth;
    }

    private TextPaint createTextPaint(@NonNull Paint paint) {
        TextPaint textPaint = new TextPaint(paint);
        // textSize is treated as sp and converted with the application instance's display metrics.
        textPaint.setTextSize(DensityUtil.spToPx(Xnw.getInstance(), textSize));
        return textPaint;
    }
}
