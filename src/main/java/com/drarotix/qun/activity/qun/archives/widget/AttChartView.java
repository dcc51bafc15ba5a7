/*
 * Draws a ring chart: each piece becomes a filled wedge sized by its share of the total value, and
 * a white circle is then painted over the middle to leave a ring between innerRadius and radius.
 * Every wedge and label angle is shifted back 45 degrees, so the first piece starts up and to the
 * right of the center. Each label hangs off a grey leader line that runs from the middle of the
 * ring out past the edge and ends in a short horizontal stroke toward the label's side. setData
 * replaces the pieces and requests a redraw, and onDraw rebuilds the bounding square from the
 * current view size every time, so size changes need no extra handling.
 */
package com.drarotix.qun.activity.qun.archives.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.drarotix.qun.R;

import java.util.ArrayList;
import java.util.List;

public final class AttChartView extends View {
    /**
     * The view's own copy of the pieces; setData refills it, so the caller's list can change
     * afterwards without affecting the drawing.
     */
    private final List<PieceDataHolder> pieces = new ArrayList<>();
    private final RectF arcRect = new RectF();
    private final TextPaint textPaint;
    /**
     * Outer and inner radius in pixels; the XML attributes override these defaults, and the inner
     * one is the white hole painted last.
     */
    private float radius = 180;
    private float innerRadius = 120;
    /**
     * Pixels past the outer radius at which the leader line turns horizontal.
     */
    private final float labelOffset = 15F;
    /**
     * Filled by updateTextMetrics and used by drawLabel to center text vertically on the end of
     * the leader line.
     */
    private float textHeight;
    private float textBottom;
    /**
     * In sp; it is converted to pixels whenever the text metrics are rebuilt.
     */
    private float textSize = 12.0F;

    public AttChartView(Context context) {
        this(context, null);
    }

    public AttChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttChartView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        // attBigRadius gives radius and attSmallRadius gives innerRadius, each keeping its field
        // default when unset.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AttChartView, defStyle, 0);
        radius = a.getDimension(R.styleable.AttChartView_attBigRadius, radius);
        innerRadius = a.getDimension(R.styleable.AttChartView_attSmallRadius, innerRadius);
        a.recycle();

        textPaint = new TextPaint();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.LEFT);

        updateTextMetrics();
    }

    /**
     * A null argument keeps the current pieces, but the view is still invalidated.
     */
    public void setData(List<PieceDataHolder> datas) {
        if (datas != null) {
            pieces.clear();
            pieces.addAll(datas);
        }
        invalidate();
    }

    /**
     * Each wedge starts at the running sum of the earlier values as a fraction of 360 degrees. For
     * values 1 and 3 the total is 4: the first starts at 0 and spans 90, the second starts at 90
     * and spans 270. Their labels sit at the midpoints, 45 and 225, before the 45 degree shift.
     * With an empty list no wedge or label is drawn.
     */
    private void drawPieces(Canvas canvas) {
        float valueCount = 0.0F;

        for (PieceDataHolder pieceD : pieces) {
            valueCount += PieceDataHolder.valueOf(pieceD);
        }

        float currentAngle = -0.0F;
        float sweepAngle;

        for (PieceDataHolder piece : pieces) {

            // Despite its name this holds the start angle of the current wedge, computed before
            // the running sum is advanced by this piece.
            sweepAngle = (currentAngle / valueCount) * 360;

            currentAngle += PieceDataHolder.valueOf(piece);

            float angle = (PieceDataHolder.valueOf(piece) / valueCount) * 360;

            drawPiece(canvas, PieceDataHolder.colorOf(piece), sweepAngle, angle);

            float halfAngle = (angle / 2);

            drawLabel(canvas, 0 + sweepAngle + halfAngle, PieceDataHolder.labelOf(piece));
        }
    }

    protected void drawLabel(Canvas canvas, float angle, String label) {
        // Applies the same 45 degree shift that drawPiece gives the wedges, so each label stays on
        // its wedge's midline; the result can be negative, for example 10 becomes -35.
        angle = angle - 45;

        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#E8E8E8"));

        int segmentX;
        float labelX, labelY;
        Path path = new Path();
        path.close();
        // Starts the leader line halfway across the ring, for example at 150 px from the center
        // with the default radii of 180 and 120.
        path.moveTo((float) (getWidth() / 2 + ((innerRadius + radius) / 2) * Math.cos(Math.toRadians(angle))), (float) (getHeight() / 2 + ((innerRadius + radius) / 2) * Math.sin(Math.toRadians(angle))));
        labelX = (float) (getWidth() / 2 + (radius + labelOffset) * Math.cos(Math.toRadians(angle)));
        labelY = (float) (getHeight() / 2 + (radius + labelOffset) * Math.sin(Math.toRadians(angle)));
        // Labels whose shifted angle lies strictly between 90 and 270 are on the left half, so
        // their stroke and text go left; the rest, including angles above 270 or below 0, go
        // right.
        if (270 > angle && angle > 90) {
            segmentX = 15;
            path.lineTo(labelX - segmentX, labelY);
        } else {
            segmentX = 15;
            path.lineTo(labelX + segmentX, labelY);
        }
        canvas.drawPath(path, paint);

        textPaint.setColor(Color.parseColor("#313131"));
        if (270 > angle && angle > 90) {
            // The text paint is left aligned, so on the left side the measured text width is
            // subtracted so that the text ends where the stroke ends.
            canvas.drawText(label, labelX - segmentX - (textPaint.measureText(label)), labelY + (textHeight / 2) - textBottom, textPaint);
        } else {
            canvas.drawText(label, labelX + segmentX, labelY + (textHeight / 2) - textBottom, textPaint);
        }
    }

    protected void drawPiece(Canvas canvas, int pieceColor, float start, float sweep){
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(pieceColor);
        // useCenter is true, so each arc is closed to the center as a filled wedge, which the
        // center circle then covers.
        canvas.drawArc(arcRect, start - 45, sweep, true, paint);
    }

    private void drawCenterCircle(Canvas canvas) {
        final Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        // Drawn after the pieces in onDraw; drawing it first would let the wedges cover the hole.
        canvas.drawCircle(getWidth()/2, getHeight()/2, innerRadius, paint);
    }

    private void updateArcRect() {
        // Builds a square of side 2 * radius centered on the view; getWidth() / 2 is integer
        // division, so a width of 301 gives a center x of 150.
        arcRect.left = (getWidth() / 2 - radius);
        arcRect.top = (getHeight() / 2 - radius);
        arcRect.right = arcRect.left + (radius * 2);
        arcRect.bottom = arcRect.top + (radius * 2);
    }

    private void updateTextMetrics() {
        textPaint.setTextSize(spToPx(getContext(), textSize));
        final Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        textHeight = fontMetrics.descent - fontMetrics.ascent;
        textBottom = fontMetrics.bottom;
    }

    /**
     * Rounds to the nearest pixel, for example 12 sp at a scaled density of 1.5 gives 18.5,
     * truncated to 18.
     */
    private int spToPx(final Context context, final float sp) {
        final float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5f);
    }

    public float getTextSize() {
        return textSize;
    }

    /**
     * Rebuilds the pixel size and the metrics that drawLabel uses for its vertical offset.
     */
    public void setTextSize(final float textSize) {
        this.textSize = textSize;
        updateTextMetrics();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateArcRect();
        drawPieces(canvas);
        drawCenterCircle(canvas);
    }

    /**
     * Immutable value, color and label for one wedge; the value is an int, so the sizes of the
     * shares come from whole numbers.
     */
    public static final class PieceDataHolder {
        private final int value;
        private final int color;
        private final String label;
        public PieceDataHolder(int value, int color, String label) {
            this.value = value;
            this.color = color;
            this.label = label;
        }

        static int valueOf(PieceDataHolder dh) {
            return dh.value;
        }
        static int colorOf(PieceDataHolder dh) {
            return dh.color;
        }
        static String labelOf(PieceDataHolder dh) {
            return dh.label;
        }

        public int getValue() {
            return value;
        }
    }

}
