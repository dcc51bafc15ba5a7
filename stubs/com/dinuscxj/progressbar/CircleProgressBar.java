// Stand-in for the app's fork of CircleProgressBar (com.dinuscxj.progressbar, not served by any
// registry): a ring that fills clockwise with the progress (0..100) and tells its listener when
// the ring is full.
package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {
    public interface OnSketchFinishListener {
        /** The ring has been drawn full. */
        void a();
    }

    private static final int MAX = 100;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private OnSketchFinishListener sketchListener;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = 3 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.rgb(0x2B, 0x8C, 0xF0));
    }

    public void setOnsketchListener(OnSketchFinishListener listener) {
        sketchListener = listener;
    }

    public void setProgress(int value) {
        int clamped = Math.max(0, Math.min(MAX, value));
        boolean finished = clamped == MAX && progress != MAX;
        progress = clamped;
        invalidate();
        if (finished && sketchListener != null) {
            sketchListener.a();
        }
    }

    /** Empties the ring. */
    public void a() {
        progress = 0;
        invalidate();
    }

    /** Draws the ring in the recording colour (red) or in the normal colour (blue). */
    public void a(boolean recording) {
        progressPaint.setColor(recording ? Color.rgb(0xF0, 0x4B, 0x4B) : Color.rgb(0x2B, 0x8C, 0xF0));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = progressPaint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        canvas.drawArc(bounds, -90, 360f * progress / MAX, false, progressPaint);
    }
}
