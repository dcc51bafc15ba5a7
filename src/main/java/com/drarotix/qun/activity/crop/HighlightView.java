package com.drarotix.qun.activity.crop;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

/**
 * Written from its callers (CropImageActivity, CropImageView): the crop frame drawn over the
 * image. cropRect is the frame in the coordinates that matrix maps to the view; drawRect is where
 * it is drawn. Outside the frame the view is dimmed; a focused frame is outlined brighter.
 */
public class HighlightView {

    private final View context;
    public final Matrix matrix = new Matrix();
    public Rect drawRect = new Rect();
    public boolean focused;

    private RectF cropRect = new RectF();
    private Rect imageRect = new Rect();
    private boolean circle;
    private boolean maintainAspectRatio;

    private final Paint focusPaint = new Paint();
    private final Paint noFocusPaint = new Paint();
    private final Paint outlinePaint = new Paint();

    public HighlightView(View context) {
        this.context = context;
    }

    public void setup(Matrix m, Rect imageRect, RectF cropRect, boolean circle, boolean maintainAspectRatio) {
        matrix.set(m);
        this.imageRect = new Rect(imageRect);
        this.cropRect = new RectF(cropRect);
        this.circle = circle;
        this.maintainAspectRatio = maintainAspectRatio;
        drawRect = computeLayout();

        focusPaint.setARGB(125, 50, 50, 50);
        noFocusPaint.setARGB(125, 50, 50, 50);
        outlinePaint.setStrokeWidth(3f);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAntiAlias(true);
        focused = false;
    }

    public void setFocus(boolean focused) {
        this.focused = focused;
    }

    /** The frame in the coordinates of setup's crop rect, rounded to whole pixels. */
    public Rect getCropRect() {
        return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
    }

    /** Maps the frame through the current matrix again (after the matrix changed). */
    public void invalidate() {
        drawRect = computeLayout();
    }

    private Rect computeLayout() {
        RectF r = new RectF(cropRect);
        matrix.mapRect(r);
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    public void draw(Canvas canvas) {
        canvas.save();
        Path path = new Path();
        if (circle) {
            path.addCircle(drawRect.exactCenterX(), drawRect.exactCenterY(), drawRect.width() / 2f, Path.Direction.CW);
        } else {
            path.addRect(new RectF(drawRect), Path.Direction.CW);
        }
        outlinePaint.setColor(focused ? Color.WHITE : Color.LTGRAY);
        Rect viewDrawingRect = new Rect();
        context.getDrawingRect(viewDrawingRect);
        canvas.clipPath(path, Region.Op.DIFFERENCE);
        canvas.drawRect(viewDrawingRect, focused ? focusPaint : noFocusPaint);
        canvas.restore();
        canvas.drawPath(path, outlinePaint);
    }
}
