package com.drarotix.qun.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.drarotix.qun.R;

/**
 * 圆形进度条：底色圆环上按进度画彩色圆弧，中心可填充颜色并显示百分比；用作录音按钮等
 */
public class CircleProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final int centerColor;
    private final int roundColor;
    private final int roundProgressColor;
    private final int textColor;
    private final float textSize;
    private final float roundWidth;
    private final boolean textDisplayable;
    private final int style;
    private final int startAngle;
    private int max;
    private int progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        centerColor = a.getColor(R.styleable.CircleProgressBar_centerColor, 0x00000000);
        max = a.getInteger(R.styleable.CircleProgressBar_max, 100);
        roundColor = a.getColor(R.styleable.CircleProgressBar_roundColor, 0xFFE5E5E5);
        roundProgressColor = a.getColor(R.styleable.CircleProgressBar_roundProgressColor, 0xFFFFAA33);
        startAngle = a.getInt(R.styleable.CircleProgressBar_roundStartAngle, -90);
        roundWidth = a.getDimension(R.styleable.CircleProgressBar_roundWidth, 4 * density);
        // 0 draws a hollow ring, 1 a filled sector
        style = a.getInt(R.styleable.CircleProgressBar_style, 0);
        textColor = a.getColor(R.styleable.CircleProgressBar_textColor, 0xFFFFAA33);
        textDisplayable = a.getBoolean(R.styleable.CircleProgressBar_textIsDisplayable, false);
        textSize = a.getDimension(R.styleable.CircleProgressBar_textSize, 13 * getResources().getDisplayMetrics().scaledDensity);
        a.recycle();
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    /** Sets the progress, clamped to 0..max; may be called from any thread. */
    public synchronized void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - roundWidth / 2;
        if (radius <= 0) {
            return;
        }
        if ((centerColor >>> 24) != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(centerColor);
            canvas.drawCircle(cx, cy, radius - roundWidth / 2, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundColor);
        canvas.drawCircle(cx, cy, radius, paint);

        paint.setColor(roundProgressColor);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = max > 0 ? 360f * progress / max : 0;
        if (style == 1) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawArc(oval, startAngle, sweep, true, paint);
        } else {
            canvas.drawArc(oval, startAngle, sweep, false, paint);
        }

        if (textDisplayable && max > 0) {
            String text = (int) (100f * progress / max) + "%";
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            canvas.drawText(text, cx - paint.measureText(text) / 2, cy + textSize / 2, paint);
        }
    }
}
