package com.drarotix.qun.widget.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * An image to draw on: while drawing is on, each touch stroke adds a line in the paint colour over
 * the picture. Strokes can be undone one by one or cleared. The picture and strokes are shown at
 * the scale set, about the view's centre.
 */
public class MyDrawView extends ImageView {

    private static final float STROKE_WIDTH_DP = 3f;

    private final List<Stroke> strokes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Stroke current;
    private int paintColor = Color.RED;
    private boolean canDraw;
    private boolean saving;
    private boolean changed;
    private float scale = 1f;

    private static final class Stroke {
        final Path path = new Path();
        final int color;

        Stroke(int color) {
            this.color = color;
        }
    }

    public MyDrawView(Context context) {
        this(context, null);
    }

    public MyDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(STROKE_WIDTH_DP * getResources().getDisplayMetrics().density);
    }

    public boolean isCanDraw() {
        return canDraw;
    }

    public void setCanDraw(boolean canDraw) {
        this.canDraw = canDraw;
    }

    public void setPaintColor(int color) {
        paintColor = color;
    }

    /** While saving, the picture is drawn as it is, with no stroke under way. */
    public void setSaving(boolean saving) {
        this.saving = saving;
        invalidate();
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }

    /** Whether any stroke was drawn, undone or cleared since the picture was shown. */
    public boolean isChanged() {
        return changed;
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            changed = true;
            invalidate();
        }
    }

    public void clear() {
        if (!strokes.isEmpty()) {
            strokes.clear();
            changed = true;
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canDraw) {
            return super.onTouchEvent(event);
        }
        // Touch points are turned back into the unscaled picture's coordinates.
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float x = cx + (event.getX() - cx) / scale;
        float y = cy + (event.getY() - cy) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke(paintColor);
                current.path.moveTo(x, y);
                strokes.add(current);
                changed = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.path.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                current = null;
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.scale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        for (Stroke stroke : strokes) {
            if (saving && stroke == current) {
                continue;
            }
            paint.setColor(stroke.color);
            canvas.drawPath(stroke.path, paint);
        }
        canvas.restore();
    }
}
