/*
 * Draws a bar chart in which each bar's height is its share of the sum of all values. The chart
 * has arrowed axes, a value above each bar, a wrapped label under each bar, a unit label at the
 * lower right and a title at the top of the vertical axis. setData stores the series and requests
 * a redraw, and onLayout derives the axis geometry from the view size and text sizes whenever the
 * size changes. onDraw then paints the bars first and the axes over them. Bars appear only after
 * setData, which also supplies the Context used for dp conversion while drawing.
 */
package com.drarotix.qun.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.ReflectionUtils;

public final class HistogramAxisView extends View {
    /**
     * Fill for the short strip drawn in place of a bar whose value is zero or negative.
     */
    private static final int barBackgroundColor = Color.parseColor("#D8D8D8");

    private boolean fitToWidth;
    private Paint paint;
    private TextPaint textPaint;
    private Context context;

    private int axisColor;
    private int axisStrokeWidth;
    private int valueTextColor;
    private int valueTextSize;
    private int labelTextColor;
    private int labelTextSize;
    private int backgroundColor;

    private int barWidth;
    /**
     * Space between bars; the first bar also sits half a gap right of the vertical axis, and each
     * label box is half a gap wider than its bar.
     */
    private int barGap = 10;
    private int barStride;
    /**
     * Margin used in both the top of the vertical axis and the limit on bar height.
     */
    private final int padding = 10;

    /**
     * axisLeft and axisRight bound the horizontal axis and chartBottom is its y; all three are set
     * in onLayout.
     */
    private int axisLeft, axisRight, chartBottom;
    /**
     * Font height (bottom minus top) of the value text, set during layout to reserve room above
     * the bars.
     */
    private float textHeight;

    private String[] labels;
    private int[] values;
    private int[] barColors;
    private String unitLabel;
    private String titleLabel;
    /**
     * Total of all values; bar heights are fractions of it.
     */
    private int valueSum;

    public void setFitToWidth(boolean v) {
        fitToWidth = v;
    }

    /**
     * Labels, values and colors are read by the same index, so itemLabels and itemColors must be
     * at least as long as itemValues. The stride set here is replaced in drawBars when fitToWidth
     * is on.
     */
    public void setData(Context context, String unitLabel,
                        String titleLabel,
                        String[] itemLabels,
                        int[] itemValues,
                        int[] itemColors,
                        int itemWidth,
                        int itemGap) {
        this.context = context;
        this.unitLabel = unitLabel;
        this.titleLabel = titleLabel;
        labels = itemLabels;
        values = itemValues;
        barColors = itemColors;
        barWidth = itemWidth;
        barGap = itemGap;
        barStride = itemWidth + itemGap;

        // Reset before summing so a repeated call does not add to the old total; values {3, 5, 4}
        // give 12.
        valueSum = 0;
        for (int v : itemValues) {
            valueSum += v;
        }
        invalidate();
    }

    public HistogramAxisView(Context context) {
        this(context, null);
    }

    public HistogramAxisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HistogramAxisView);
        axisColor = array.getColor(R.styleable.HistogramAxisView_axisColor, Color.GRAY);
        axisStrokeWidth = array.getInt(R.styleable.HistogramAxisView_axisStrokeWidth, 2);
        valueTextColor = array.getColor(R.styleable.HistogramAxisView_valueTextColor, 0xff666666);
        // getLayoutDimension returns the attribute's pixel size, or 17 dp converted to pixels when
        // the attribute is absent.
        valueTextSize = array.getLayoutDimension(R.styleable.HistogramAxisView_valueTextSize, DensityUtil.dip2px(context, 17));
        labelTextColor = array.getColor(R.styleable.HistogramAxisView_labelTextColor, Color.BLACK);
        labelTextSize = array.getLayoutDimension(R.styleable.HistogramAxisView_labelTextSize, DensityUtil.dip2px(context, 20));
        backgroundColor = array.getColor(R.styleable.HistogramAxisView_histogramAxisView_backgroundColor, Color.WHITE);

        array.recycle();

        paint = new TextPaint();
        paint.setAntiAlias(true);
        try {
            // Requests a software layer through reflection; a NullPointerException from that call
            // is logged, so construction still completes.
            ReflectionUtils.invokeMethod(this, "setLayerType",
                    new Class[]{int.class, Paint.class}, new Object[]{View.LAYER_TYPE_SOFTWARE, paint});
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Separate paint for the StaticLayout labels, so the value-text settings applied to paint
        // in drawBars do not affect the labels.
        textPaint = new TextPaint();
        textPaint.setColor(labelTextColor);
        textPaint.setTextSize(labelTextSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBars(canvas);
        drawAxes(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Geometry is recomputed only when the bounds changed.
        if (changed) {
            axisRight = getWidth();
            int bottom = getHeight();

            initTextHeight();

            axisLeft = getAxisX();
            // Leaves room below the axis for six label-text heights plus the stroke; height 800,
            // labelTextSize 40 and stroke 2 give 800 - 240 - 4 - 3 = 553.
            chartBottom = bottom - labelTextSize * 6 - axisStrokeWidth * 2 - 3;

            setBackgroundColor(backgroundColor);
        }

        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Draws the line, then a triangle at the end point; with the STROKE paint from drawAxes the
     * triangle is outlined. H is the head depth and L its half width, so each edge is sqrt(80),
     * about 8.94 px. For an axis at x 40 pointing up to y 50, the base corners land at (36, 58)
     * and (44, 58).
     */
    private void drawArrow(Canvas canvas, Paint paint, int fromX, int fromY, int toX, int toY) {
        double H = 8;
        double L = 4;
        int x3, y3, x4, y4;
        double awrad = Math.atan(L / H);
        double arraow_len = Math.sqrt(L * L + H * H);
        double[] ar1 = computeArrowPoints(toX - fromX, toY - fromY, awrad, true, arraow_len);
        double[] ar2 = computeArrowPoints(toX - fromX, toY - fromY, -awrad, true, arraow_len);
        x3 = Double.valueOf(toX - ar1[0]).intValue();
        y3 = Double.valueOf(toY - ar1[1]).intValue();
        x4 = Double.valueOf(toX - ar2[0]).intValue();
        y4 = Double.valueOf(toY - ar2[1]).intValue();
        canvas.drawLine((float) fromX, (float) fromY, (float) toX, (float) toY, paint);
        Path triangle = new Path();
        triangle.moveTo((float) toX, (float) toY);
        triangle.lineTo(x3, y3);
        triangle.lineTo(x4, y4);
        triangle.close();
        canvas.drawPath(triangle, paint);
    }

    // 将向量旋转 angle，并缩放到箭头边长
    private double[] computeArrowPoints(int x, int y, double angle, boolean reverse, double endarrowSize) {
        // With reverse false the zero vector is returned, but both calls in drawArrow pass true.
        // Example: (0, -513) rotated by atan(0.5), normalised and scaled to 8.94 gives (4, -8),
        // which drawArrow subtracts from the tip.
        double[] ar = new double[2];
        double vecLine = Math.cos(angle) * x - Math.sin(angle) * y;
        double vecSlave = x * Math.sin(angle) + y * Math.cos(angle);
        if (reverse) {
            double a = Math.sqrt(vecLine * vecLine + vecSlave * vecSlave);
            ar[0] = (vecLine / a) * endarrowSize;
            ar[1] = (vecSlave / a) * endarrowSize;
        }
        return ar;
    }

    private void drawAxes(Canvas canvas) {
        Paint axisPaint = new Paint();
        axisPaint.setColor(axisColor);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(axisStrokeWidth);
        // The vertical axis runs up from chartBottom to getChartTop, and the horizontal one runs
        // from axisLeft to the right edge.
        drawArrow(canvas, axisPaint, axisLeft, chartBottom, axisLeft, getChartTop());
        drawArrow(canvas, axisPaint, axisLeft, chartBottom, axisRight, chartBottom);
    }

    /**
     * Places every bar from the 20 dp axis position. It draws the rectangle or placeholder strip,
     * the value text and the wrapped label, then the unit and the title with the value-text
     * settings left by the last iteration.
     */
    private void drawBars(Canvas canvas) {
        // An empty value list draws no bars, and the axes are still drawn by onDraw.
        if (values == null || values.length == 0) return;
        paint.setStyle(Paint.Style.FILL);

        if (fitToWidth && values.length > 0) {
            // Widths are spread so that all bars, their gaps and a half-gap margin fill the space
            // right of the axis; with many bars the integer division can reach zero, where it is held.
            barWidth = Math.max(0, (getWidth() - barGap / 2 - getAxisX() - barGap * values.length) / values.length);
            // Example: width 1080, gap 20, axis at 40 px and five bars give (1080 - 10 - 40 - 100)
            // / 5 = 186 px bars and a 206 px stride.
            barStride = barWidth + barGap;
        }

        for (int i = 0, count = values.length; i < count; i++) {
            // Gap 20, stride 206 and axis 40 put bar 1 at 10 + 206 + 40 = 256.
            int left = barGap / 2 + barStride * i + getAxisX();
            float barTop;
            if (isZeroValue(i)) {
                barTop = drawBarBackground(canvas, left);
            } else {
                paint.setColor(barColors[i]);
                barTop = getBarTop(i);
                canvas.drawRect(left, barTop, left + barWidth, chartBottom, paint);
            }
            paint.setColor(valueTextColor);
            paint.setTextSize(valueTextSize);
            String value = String.valueOf(values[i]);
            // The value is centred on the bar with its baseline 10 px above the bar top.
            canvas.drawText(value, getCenteredX(left + barWidth / 2, paint, value), barTop - 10, paint);

            // The label box is shifted left by a quarter gap, so it overhangs the bar evenly, and
            // its text wraps inside it. The canvas is moved to the box origin 10 px below the axis
            // and then moved back, leaving later coordinates unaffected.
            StaticLayout layout = new StaticLayout(labels[i], textPaint, barWidth + barGap / 2, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
            canvas.translate(left - barGap / 4, chartBottom + 10);
            layout.draw(canvas);
            canvas.translate(-(left - barGap / 4), -(chartBottom + 10));
        }
        // Runs after the loop, so paint still carries the value color and size; the unit sits 10
        // px from the right edge, one font height below the axis.
        canvas.drawText(unitLabel, axisRight - paint.measureText(unitLabel) - 10, chartBottom + getFontHeight(paint) + 10, paint);

        canvas.drawText(titleLabel, getAxisX() - paint.measureText(titleLabel) / 2, textHeight + 10, paint);
    }

    /**
     * Draws a 2 dp strip on the axis so a zero bar stays visible, and returns its top so the value
     * text sits just above it.
     */
    private float drawBarBackground(Canvas canvas, int left) {
        float barTop = chartBottom - DensityUtil.dip2px(context, 2);
        paint.setColor(barBackgroundColor);
        canvas.drawRect(left, barTop, left + barWidth, chartBottom, paint);
        return barTop;
    }

    private float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.bottom - fm.top;
    }

    /**
     * Negative values are drawn the same as zero.
     */
    private boolean isZeroValue(int i) {
        return values[i] <= 0;
    }

    /**
     * barTopLimit is twice the axis top, leaving room for the value text under the arrow head.
     * Example: textHeight 30 gives a limit of 100; with chartBottom 553, a value of 3 out of 12
     * gives 100 + 0.75 * 453 = 439.75. When valueSum is not positive the factor is 0 and the top
     * equals chartBottom.
     */
    private float getBarTop(int i) {
        float valueFactor;
        if (valueSum > 0) {
            valueFactor = (1.0F * values[i]) / valueSum;
        } else {
            valueFactor = 0;
        }
        float barTopLimit = (textHeight + padding * 2) * 2;
        return barTopLimit + (1.0F - valueFactor) * (chartBottom - barTopLimit);
    }

    /**
     * Fixed at 20 dp and used both for axisLeft and for bar placement.
     */
    private int getAxisX() {
        return DensityUtil.dip2px(getContext(), 20);
    }

    /**
     * One value-text height plus two paddings.
     */
    private int getChartTop() {
        return (int) (textHeight + padding * 2);
    }

    private float getCenteredX(float startX, Paint paint, String text) {
        float textSize = paint.measureText(text);
        return startX - textSize / 2.0f;
    }

    /**
     * Uses a fresh Paint so the result does not depend on the shared paint's current settings.
     */
    private void initTextHeight() {
        Paint paint = new Paint();
        paint.setTextSize(valueTextSize);
        textHeight = getFontHeight(paint);
    }
}
