/*
 * Draws a rectangle or rounded rectangle shape, filled with a solid color or a horizontal
 * two-color gradient, with optional border and centered text. A fluent Builder reached through
 * builder() gathers configuration, and buildRect, buildRound or buildGradient pick the shape and
 * create an immutable TextDrawable from it. At draw time the background comes from ShapeDrawable,
 * then the border, then the text, sized to half the smaller side when no font size was set.
 */
package com.drarotix.qun.widget.textdrawable.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.Log;

public final class TextDrawable extends ShapeDrawable {

    /**
     * Measures with the text paint's current size, which starts at the builder's fontSize (-1 by
     * default) and is replaced by the size computed on each draw, so results depend on whether
     * draw has run.
     */
    public int measureTextWidth(String text) {
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        Log.d("chatText", "TextDrawable getMeasureTextWidth width=" + bounds.width()+" "+text);
        return bounds.width();
    }

    public interface IShapeBuilder {
        IConfigBuilder withConfig();

        TextDrawable buildRect(String text, int color);

        TextDrawable buildRound(String text, int color, int radius);

        TextDrawable buildGradient(String text, int color, int endColor, int radius);
    }

    public interface IConfigBuilder {
        IConfigBuilder setColor(int color);

        IConfigBuilder setBorderColor(int color);

        IConfigBuilder setBorderWidth(int width);

        IConfigBuilder setFontSize(int size);

        IShapeBuilder toShape();
    }

    public interface IBuilder {

    }

    /**
     * One mutable object serves all three interfaces, so each setter and toShape return the same
     * instance; fields keep their values across multiple build calls.
     */
    public static class Builder implements IConfigBuilder, IShapeBuilder, IBuilder {
        public float radius;
        private String text;
        private int color;

        private int endColor;

        private boolean gradient;
        private int borderColor;
        public int textColor;
        private int borderWidth;

        // shape properties
        private RectShape shape;
        private int height;
        private int width;

        // text and color
        private Typeface typeface;
        private int fontSize;
        private boolean bold;
        private boolean toUpper;

        private Builder() {
            text = "";
            color = Color.GRAY;
            endColor = Color.WHITE;
            gradient=false;
            textColor = Color.WHITE;
            borderWidth = 0;
            height = -1;
            width = -1;
            shape = new RectShape();
            typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
            fontSize = -1;
            bold = false;
            toUpper = false;
            borderColor = Color.GRAY;
        }

        public IBuilder useRectShape() {
            shape = new RectShape();
            return this;
        }

        /**
         * RoundRectShape takes eight values, an x and y radius for each of the four corners, so
         * all corners get the same circular radius; radius is also kept for drawing the border.
         */
        public IBuilder useRoundRect(int radiusPx) {
            this.radius = radiusPx;
            float[] radii = {radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx};
            shape = new RoundRectShape(radii, null, null);
            return this;
        }

        @Override
        public IConfigBuilder withConfig() {
            return this;
        }

        @Override
        public IConfigBuilder setColor(int color) {
            // Sets the text paint color, not the background; the background color comes from the
            // build methods' color argument.
            this.textColor = color;
            return this;
        }

        @Override
        public IConfigBuilder setBorderColor(int color) {
            this.borderColor = color;
            return this;
        }

        @Override
        public IConfigBuilder setBorderWidth(int width) {
            this.borderWidth = width;
            return this;
        }

        @Override
        public IConfigBuilder setFontSize(int size) {
            this.fontSize = size;
            return this;
        }

        @Override
        public IShapeBuilder toShape() {
            return this;
        }

        @Override
        public TextDrawable buildGradient(String text, int color, int endColor,int radius) {
            useRoundRect(radius);
            this.endColor = endColor;
            this.gradient=true;
            return build(text, color);
        }
        @Override
        public TextDrawable buildRect(String text, int color) {
            useRectShape();
            return build(text, color);
        }

        @Override
        public TextDrawable buildRound(String text, int color, int radius) {
            useRoundRect(radius);
            return build(text, color);
        }

        /**
         * Stores text and background color, then hands the whole builder to the private
         * constructor, which copies what it needs.
         */
        public TextDrawable build(String text, int color) {
            this.color = color;
            this.text = text;
            return new TextDrawable(this);
        }
    }

    public static IShapeBuilder builder() {
        return new Builder();
    }

    private final String text;
    private final int color;

    private final int endColor;
    private final boolean gradient;
    private final int borderColor;
    private final int borderWidth;
    private final Paint borderPaint;
    private final int fontSize;
    private final Paint textPaint;
    private final RectShape shape;
    private final int height;
    private final int width;
    private final float radius;


    private TextDrawable(Builder builder) {
        // The same shape object is passed to ShapeDrawable for the fill and kept locally so
        // drawBorder can choose the matching outline.
        super(builder.shape);

        // shape properties
        shape = builder.shape;
        height = builder.height;
        width = builder.width;
        radius = builder.radius;
        text = builder.toUpper ? builder.text.toUpperCase() : builder.text;
        color = builder.color;
        endColor=builder.endColor;
        gradient = builder.gradient;

        // text paint settings
        fontSize = builder.fontSize;
        textPaint = new Paint();
        textPaint.setColor(builder.textColor);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(builder.bold);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(builder.typeface);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStrokeWidth(builder.borderWidth);
        // A -1 size here is provisional; draw resets the text size before every drawText.
        textPaint.setTextSize(fontSize);

        // border paint settings
        borderColor = builder.borderColor;
        borderWidth = builder.borderWidth;
        borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);

        // drawable paint color
        Paint paint = getPaint();
        // Solid fill color is applied only when endColor is zero or negative. Colors with alpha of
        // 0x80 or more are negative ints, so the default WHITE (-1) qualifies, while the gradient
        // case sets a shader in draw instead.
        if(endColor<=0){
            paint.setColor(color);
        }
    }

    private void drawBorder(Canvas canvas) {
        RectF rect = new RectF(getBounds());
        // Insetting by half the stroke width keeps the stroke inside the bounds; integer division
        // means a width of 3 insets by 1.
        rect.inset(borderWidth / 2, borderWidth / 2);
        if (shape instanceof OvalShape) {
            canvas.drawOval(rect, borderPaint);
        } else if (shape instanceof RoundRectShape) {
            canvas.drawRoundRect(rect, radius, radius, borderPaint);
        } else {
            canvas.drawRect(rect, borderPaint);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        if(gradient) {
            // The gradient runs left to right along y = bottom / 2, with colors clamped past the
            // ends; it is rebuilt on every draw so it follows the current bounds.
            Shader gradientShader = new LinearGradient(r.left, r.bottom >> 1, r.right, r.bottom >> 1,
                    color, endColor, Shader.TileMode.CLAMP);
            getPaint().setShader(gradientShader);
        }
        // draw background shape
        super.draw(canvas);


        if (borderWidth > 0) {
            drawBorder(canvas);
        }

        // Saves the canvas and moves the origin to the bounds' top-left, so text coordinates below
        // are relative to the drawable; restoreToCount undoes this.
        int count = canvas.save();
        canvas.translate(r.left, r.top);

        // draw text
        int width = this.width < 0 ? r.width() : this.width;
        int height = this.height < 0 ? r.height() : this.height;
        // Negative width, height or fontSize fall back to the bounds; for example, bounds of
        // 100x60 with no font size give min(100, 60) / 2 = 30.
        int fontSize = this.fontSize < 0 ? (Math.min(width, height) / 2) : this.fontSize;


        textPaint.setTextSize(fontSize);

        // ascent is negative, so subtracting (descent + ascent) / 2 shifts the baseline down by
        // half the glyph height and centers the text vertically at height / 2.
        canvas.drawText(text, width / 2f, height / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);

        canvas.restoreToCount(count);
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        textPaint.setColorFilter(cf);
    }
}
