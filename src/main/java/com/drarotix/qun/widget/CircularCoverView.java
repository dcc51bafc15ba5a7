/*
 * Draws the cover color only in the part of each corner that lies outside a quarter circle, so
 * content laid beneath this view appears to have rounded corners. onDraw composes two bitmaps in
 * an offscreen layer. It first draws quarter-circle wedges, then draws corner squares with
 * SRC_OUT, which keeps square pixels only where no wedge was drawn. All four radii share one
 * value, which comes from the radius attribute or from setRadians.
 */
package com.drarotix.qun.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.drarotix.qun.R;

/**
 * <pre>
 *     desc  : 可设置矩形内侧圆弧覆盖层（类似view polygon的圆角矩形、实现可能稍有差别）
 * </pre>
 */
public final class CircularCoverView extends View {

    /**
     * Defaults are in pixels and are used when the radius attribute is absent.
     */
    private int topLeftRadius = 30;
    private int bottomLeftRadius = 30;
    private int topRightRadius = 30;
    private int bottomRightRadius = 30;

    private int coverColor = Color.WHITE;

    public CircularCoverView(Context context) {
        this(context, null);
    }

    public CircularCoverView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularCoverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularCoverView);
        // One attribute sets all four radii; getDimensionPixelSize falls back to the current
        // default of 30.
        topLeftRadius = bottomLeftRadius = topRightRadius = bottomRightRadius = a.getDimensionPixelSize(R.styleable.CircularCoverView_radius, topLeftRadius);
        coverColor = a.getColor(R.styleable.CircularCoverView_cover_color, coverColor);
        a.recycle();
    }

    /**
     * Places a radius-sized square in each corner; positions come from getWidth()/getHeight(),
     * which onDraw also passes as w and h.
     */
    private Bitmap createSquareCorners(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(coverColor);
        canvas.drawRect(new RectF(0, 0, topLeftRadius, topLeftRadius), paint);
        canvas.drawRect(new RectF(0, getHeight() - bottomLeftRadius, bottomLeftRadius, getHeight()), paint);
        canvas.drawRect(new RectF(getWidth() - topRightRadius, 0, getWidth(), topRightRadius), paint);
        canvas.drawRect(new RectF(getWidth() - bottomRightRadius, getHeight() - bottomRightRadius, getWidth(), getHeight()), paint);

        return bitmap;
    }

    /**
     * Only the alpha of this color matters, because SRC_OUT uses these wedges only as a mask and
     * never shows their color.
     */
    private Bitmap createRoundedCorners(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(0xFFFFCC44);

        /**使用path也可以画出弧形,用Path的arcTo 或者通过最终由addRect()、addRoundRect()等方法创建合成路径*/
        canvas.drawArc(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), 180, 90, true, paint);
        // Arc angles start at 3 o'clock and run clockwise, so 90–180 is the bottom-left quarter,
        // 270–360 the top-right quarter and 0–90 the bottom-right quarter.
        canvas.drawArc(new RectF(0, getHeight() - bottomLeftRadius * 2, bottomLeftRadius * 2, getHeight()), 90, 90, true, paint);
        canvas.drawArc(new RectF(getWidth() - topRightRadius * 2, 0, getWidth(), topRightRadius * 2), 270, 90, true, paint);
        canvas.drawArc(new RectF(getWidth() - bottomRightRadius * 2, getHeight() - bottomRightRadius * 2, getWidth(), getHeight()), 0, 90, true, paint);


        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setFilterBitmap(false);
        paint.setStyle(Paint.Style.FILL);

        /**
         *
         * @param bounds  layer region to clip against the Canvas's current clip
         * @param paint  graphics state to apply to the offscreen
         *     @param saveFlags  Flags to use when restoring to the previous state
         *      MATRIX_SAVE_FLAG   ALL_SAVE_FLAG
         */
        int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        // The layer isolates the composition: SRC_OUT then compares only against these wedges, not
        // against whatever lies beneath this view. Example with radius 30: pixel (2,2) is about
        // 39.6 from the center (30,30), so it is outside the wedge and stays covered; pixel
        // (20,20) is about 14 away, so it is inside and cleared.
        canvas.drawBitmap(createRoundedCorners(getWidth(), getHeight()), 0, 0, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        // The result is opaque cover only where a square pixel has no wedge pixel under it.
        canvas.drawBitmap(createSquareCorners(getWidth(), getHeight()), 0, 0, paint);
        // Removes the mode so it does not leak into later use of this paint.
        paint.setXfermode(null);
        // Blends the finished corner mask from the layer onto the view's canvas.
        canvas.restoreToCount(sc);
    }

    /**
     * Sets the color of the corner cover.
     */
    public void setCoverColor(@ColorInt int coverColor) {
        // Does not call invalidate; the new color appears on the next draw.
        this.coverColor = coverColor;
    }

    /**
     * Sets the same radius for all four corners.
     */
    public void setRadians(int radians) {
        // Sets all four corner radii at once and, like setCoverColor, does not redraw.
        topLeftRadius = bottomLeftRadius = topRightRadius = bottomRightRadius = radians;
    }

}
