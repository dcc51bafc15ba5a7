/*
 * Draws a circular progress indicator: a filled disc, a full background ring, a progress arc that
 * starts just past the top, and the progress as percentage text in the middle. The constructor
 * builds four paints from styled attributes and keeps an optional pair of gradient colors.
 * onMeasure fits a square rect inside the padding, shrinks it by the wider stroke and installs the
 * gradient shader. onDraw paints everything into that rect, so it shows nothing useful until a
 * measure pass has run. Setters change a paint or the progress and then invalidate.
 */
package com.drarotix.qun.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;

/**
 * The progress value is stored as given; the arc and the text read it in different ways in onDraw.
 */
public final class CircleProgressView extends View {
    private int progress;
    private final RectF rect;
    private final Paint backPaint;
    private final Paint progPaint;
    private final Paint textPaint;
    private final Rect textBounds;
    private final Paint backLayerPaint;

    private int[] progColors;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The integer keys passed to the getters below are positions in this styleable array, so
        // reordering its attributes changes which value each paint receives.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView);

        backLayerPaint = new Paint();
        backLayerPaint.setStyle(Paint.Style.FILL);
        backLayerPaint.setStrokeCap(Paint.Cap.ROUND);
        backLayerPaint.setAntiAlias(true);
        backLayerPaint.setDither(true);
        // With the default of 0, a fully transparent color, the inner disc is invisible unless a
        // back-layer color is set.
        backLayerPaint.setColor(array.getColor(1, 0));

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(array.getColor(8, Color.BLACK));
        // getDimension returns pixels, so the fallback text size is 15 px, not 15 sp.
        textPaint.setTextSize(array.getDimension(9, 15));

        backPaint = new Paint();
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeCap(Paint.Cap.ROUND);
        backPaint.setAntiAlias(true);
        backPaint.setDither(true);
        backPaint.setStrokeWidth(array.getDimension(2, 5));
        backPaint.setColor(array.getColor(0, Color.LTGRAY));

        progPaint = new Paint();
        progPaint.setStyle(Paint.Style.STROKE);
        progPaint.setStrokeCap(Paint.Cap.ROUND);
        progPaint.setAntiAlias(true);
        progPaint.setDither(true);
        progPaint.setStrokeWidth(array.getDimension(6, 10));
        progPaint.setColor(array.getColor(3, Color.BLUE));

        // -1 means "not set" here; a gradient is used only when both end colors are given,
        // otherwise the solid progress color applies.
        int progStart = array.getColor(5, -1);
        int progEnd = array.getColor(4, -1);
        if (progStart != -1 && progEnd != -1) {
            progColors = new int[] { progStart, progEnd };
        } else {
            progColors = null;
        }

        progress = array.getInteger(7, 0);
        array.recycle();
        // The rect stays empty until onMeasure sizes it.
        rect = new RectF(0, 0, 0, 0);
        textBounds = new Rect();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With FILL style, a 360-degree arc paints the whole oval as a disc behind the ring.
        canvas.drawArc(rect, 0, 360, false, backLayerPaint);
        canvas.drawArc(rect, 0, 360, false, backPaint);
        // Angle 0 is the 3 o'clock position and angles increase clockwise, so 275 is just past 12
        // o'clock. The sweep uses progress % 100: 25 gives 90 degrees, while 100 gives an empty
        // arc and 150 draws the same arc as 50.
        canvas.drawArc(rect, 275, (progress % 100) * 360 / 100f, false, progPaint);

        // Unlike the arc, the text shows the raw value, so 150 prints "150%".
        String prog = progress + "%";
        textPaint.getTextBounds(prog, 0, prog.length(), textBounds);
        int width = textBounds.width();
        // x centers the text's measured width across the full measured width, then shifts it by
        // the left padding. The y baseline is half the measured height plus the top padding plus
        // half the gap beside the ring; with height 200, no padding and a 180 px ring, that is 100
        // + 10 = 110.
        canvas.drawText(prog, (getMeasuredWidth() - width) / 2 + getPaddingLeft(), (int) (getMeasuredHeight() / 2 + getPaddingTop() + ((getMeasuredHeight() - rect.height()) / 2)), textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Content area inside the padding.
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // The smaller side gives a square, so the ring stays circular in a non-square view.
        int value = width > height ? height : width;
        Paint targetPaint = backPaint.getStrokeWidth() > progPaint.getStrokeWidth() ? backPaint : progPaint;
        // Subtracting the wider stroke keeps half a stroke on each side inside the content. For
        // example, a 200 px content box with strokes of 5 and 10 gives a 190 px square inset by 5.
        value -= targetPaint.getStrokeWidth();
        int left = getPaddingLeft() + (width - value) / 2;
        int top = getPaddingTop() + (height - value) / 2;
        rect.setEmpty();
        rect.set(left, top, left + value, top + value);
        // The gradient is rebuilt on each measure, so it follows size changes.
        if (progColors != null && progColors.length > 1) {
            // Start and end x are both 0, so colors vary top to bottom over a length equal to the
            // measured width, mirrored beyond it.
            LinearGradient gradient = new LinearGradient(0, 0, 0, getMeasuredWidth(), progColors, null, Shader.TileMode.MIRROR);
            progPaint.setShader(gradient);
        }
    }

    /**
     * 设置进度背景色
     * @param color ColorRes
     */
    public void setBackColor(@ColorRes int color) {
        // Expects a color resource id; a raw ARGB value would be looked up as a resource id.
        backPaint.setColor(ContextCompat.getColor(getContext(), color));
        invalidate();
    }

    /**
     * 设置背景色
     * @param color ColorRes
     */
    public void setBackLayerColor(@ColorRes int color) {
        backLayerPaint.setColor(ContextCompat.getColor(getContext(), color));
        invalidate();
    }

    /**
     * 设置背景宽度
     * @param width px
     */
    public void setBackWidth(int width) {
        // The rect is not recomputed here, so a wider stroke keeps the earlier inset until the
        // next measure.
        backPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * 设置进度颜色
     * @param color ColorRes
     */
    public void setProgColor(@ColorRes int color) {
        progPaint.setColor(ContextCompat.getColor(getContext(), color));
        // Removing the shader lets the solid color show, but progColors is kept, so the next
        // onMeasure installs the gradient again.
        progPaint.setShader(null);
        invalidate();
    }

    /**
     * 设置进度颜色
     * @param color ColorRes
     */
    public void setProgColor(@ColorRes int[] color) {
        // LinearGradient needs at least two colors, so shorter arrays are ignored.
        if (color == null || color.length < 2) {
            return;
        }
        progColors = new int[color.length];
        for (int i = 0; i < color.length; i++) {
            progColors[i] = ContextCompat.getColor(getContext(), color[i]);
        }
        // Before the first measure, getMeasuredWidth is 0 and the gradient has zero length;
        // onMeasure rebuilds it at the real size.
        Shader shader = new LinearGradient(0, 0, 0, getMeasuredWidth(), progColors, null, Shader.TileMode.MIRROR);
        progPaint.setShader(shader);
        invalidate();
    }

    /**
     * 设置进度宽度
     * @param width px
     */
    public void setProgWidth(int width) {
        progPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * 设置进度
     * @param progress 进度
     */
    public void setProgress(int progress) {
        // Any int is accepted; onDraw wraps the arc at 100 but prints the full number.
        this.progress = progress;
        invalidate();
    }
}
