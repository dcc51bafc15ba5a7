/*
 * Draws a horizontally scrollable bar chart whose bar heights are given directly as fractions of
 * the axis height. Each bar has up to two lines of grey label text under it, and plain axes run
 * along the left and bottom. setData stores the series and resets the lower scroll bound, while
 * onLayout fixes the axis origin and the starting offset. onTouchEvent moves that offset, xinit,
 * between minXinit and maxXinit when the bars need more width than the view. onDraw paints the
 * bars at that offset and then the axes over them.
 */
package com.drarotix.qun.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.drarotix.qun.R;
import com.drarotix.qun.create.PingYinUtil;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.ReflectionUtils;

import java.util.ArrayList;
import java.util.List;

public final class HistogramView extends View {
    /**
     * y of the horizontal axis, set in onLayout; bar heights are measured up from it.
     */
    private int yori;
    /**
     * x of the vertical axis, 0 after layout.
     */
    private int xori;
    private int xylinecolor;
    private int xylinewidth;
    private int xytextsize;

    private int xytextcolor;
    private int labelColor;
    private int bgColor;
    private int linecolor;
    private int tickColor;
    private int lineWidth;
    private int lineThickness;
    /**
     * Left edge of the first bar, changed by dragging and kept between minXinit and maxXinit.
     */
    private int xinit;
    /**
     * Lowest offset: the view width minus one interval per bar, at which the last bar is visible
     * at the right.
     */
    private int minXinit;
    private int maxXinit;
    /**
     * Distance between the left edges of neighbouring bars.
     */
    private int interval;

    private List x_coords;
    private List x_coord_values;
    private String[] xLabels;
    /**
     * Holds color resource IDs, resolved through getResources() when drawing.
     */
    private int[] barColors;
    private int flag;
    private int viewWidth;
    private int viewHeight;
    private int barCount;
    private int barWidth;
    private int barGap = 10;
    /**
     * Bar heights as fractions of yori; 1 reaches the top of the view.
     */
    private float[] ratios;
    private Paint paint;
    private Context context;
    /**
     * x of the previous touch, so each move applies only the change since then.
     */
    float touchX;
    private final int defaultPadding = 10;
    private final int defaultOffset = 5;
    private float charWidth;


    /**
     * Only the paint is created here; attributes keep Java defaults and the coordinate lists stay
     * null.
     */
    public HistogramView(Context context) {
        super(context);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LineChar);
        xylinecolor = array.getColor(R.styleable.LineChar_xylinecolor, Color.GRAY);
        xylinewidth = array.getInt(R.styleable.LineChar_xylinewidth, 2);
        xytextcolor = array.getColor(R.styleable.LineChar_xytextcolor, Color.BLACK);
        xytextsize = array.getLayoutDimension(R.styleable.LineChar_xytextsize, 20);
        linecolor = array.getColor(R.styleable.LineChar_linecolor, Color.GRAY);
        // barWidth is still 0 at this point, so the default interval is 0 + 10 = 10 until setData
        // replaces it.
        interval = array.getLayoutDimension(R.styleable.LineChar_interval, barWidth + barGap);
        lineWidth = array.getLayoutDimension(R.styleable.LineChar_lineWidth, 1);
        lineThickness = array.getLayoutDimension(R.styleable.LineChar_lineThickness, 1);

        bgColor = array.getColor(R.styleable.LineChar_bgColor, Color.WHITE);
        labelColor = array.getColor(R.styleable.LineChar_labelColor, Color.DKGRAY);
        tickColor = array.getColor(R.styleable.LineChar_lineChar_tickColor, Color.DKGRAY);

        array.recycle();
        x_coords = new ArrayList();
        x_coord_values = new ArrayList();
        paint = new Paint();
        paint.setAntiAlias(true);
        try {
            ReflectionUtils.invokeMethod(this, "setLayerType",
                    new Class[]{int.class, Paint.class}, new Object[]{View.LAYER_TYPE_SOFTWARE, paint});
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bars are looped over data, but colors and labels are read by the same index, so both must be
     * at least as long as data. minXinit uses the last laid-out width, which is 0 before the first
     * layout. Example: width 300, ten bars and interval 60 give -300.
     */
    public void setData(Context context, String[] labels, float[] data, int[] colors, int itemWidth, int itemGap, int flag) {
        this.context = context;
        this.xLabels = labels;
        this.ratios = data;
        this.barColors = colors;
        this.barWidth = itemWidth;
        this.barGap = itemGap;
        this.interval = itemWidth + itemGap;
        this.minXinit = viewWidth - data.length * interval;
        this.barCount = labels.length;
        this.flag = flag;
        invalidate();
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getInterval() {
        return interval;
    }

    public int getLinecolor() {
        return linecolor;
    }

    public int getMaxXinit() {
        return maxXinit;
    }


    public int getMinXinit() {
        return minXinit;
    }


    public List<String> getX_coord_values() {
        return x_coord_values;
    }

    public List<String> getX_coords() {
        return x_coords;
    }

    public int getXinit() {
        return xinit;
    }


    public int getXori() {
        return xori;
    }


    public int getXylinecolor() {
        return xylinecolor;
    }


    public int getXylinewidth() {
        return xylinewidth;
    }


    public int getXytextcolor() {
        return xytextcolor;
    }

    public int getXytextsize() {
        return xytextsize;
    }


    public int getYori() {
        return yori;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBars(canvas);
        drawAxes(canvas);
    }


    /**
     * 获取字符串高度
     */
    private float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.bottom - fm.top;
    }

    /**
     * 将标签拆分成多段，用于分行显示
     */
    private String[] splitLabel(String label) {
        // Chinese text is cut into pairs, with at most two groups filled. Other text shorter than
        // four characters becomes one character per line, and longer text is cut into groups of
        // four, with at most four groups filled. With three or more groups longer than one
        // character, the second group drops its last character and gets "...": "abcdefghij" gives
        // "abcd", "efg...", "ij". Entries past the fill limit stay null, an empty label gives an
        // empty array, and drawBars reads at most two entries.
        int len = label.length();
        int maxGroupLen = 4;
        int maxLines = 4;
        int lines = 0;
        if (PingYinUtil.isChinese(label)) {
            maxGroupLen = 2;
            maxLines = 2;
            lines = (len + maxGroupLen - 1) / maxGroupLen;
        } else {
            if (len / maxGroupLen == 0) {
                lines = len;
                maxGroupLen = 1;
                maxLines = len;
            } else {
                lines = (len + maxGroupLen - 1) / maxGroupLen;
            }
        }
        String[] labels = new String[lines];
        // The last group holds what is left, which may be shorter; at most maxLines groups are
        // filled.
        for (int i = 0; i < (lines >= maxLines ? maxLines : lines); i++) {
            labels[i] = label.substring(i * maxGroupLen, Math.min(len, i * maxGroupLen + maxGroupLen));
            if (maxGroupLen > 1 && lines >= 3 && i == 1) {
                labels[i] = labels[i].substring(0, maxGroupLen - 1) + "...";
            }
        }
        return labels;
    }

    private float getCenteredX(float val, Paint paint, String label) {
        float len = paint.measureText(label);
        return val - len / 2.0f;
    }

    private void initTextSize() {
        Paint paint = new Paint();
        paint.setTextSize(xytextsize);
        charWidth = paint.measureText("A");
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed) {
            viewWidth = this.getWidth();
            viewHeight = this.getHeight();
            initTextSize();

            xori = 0;
            yori = viewHeight - xytextsize * 6 - xylinewidth * 2 - 3;

            // The first bar starts half an interval from the left, which is also the highest
            // allowed offset.
            xinit = interval / 2;
            // Before setData there are no bars; setData sets minXinit again.
            minXinit = viewWidth - (ratios == null ? 0 : ratios.length) * interval;
            maxXinit = xinit;
            this.setBackgroundColor(bgColor);
        }

        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed only when the bars need more width than the space right of the
        // axis; otherwise false is returned.
        if (getTableWidth() <= getWidth() - xori) {
            return false;
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The parent is told not to intercept while dragging, so a scrolling container
                    // does not take the horizontal move; this is released on up or cancel.
                    ViewParent ap = getParent();
                    if (ap != null) {
                        ap.requestDisallowInterceptTouchEvent(true);
                    }
                    touchX = event.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float mx = event.getX() - touchX;
                    touchX = event.getX();
                    // Dragging right stops at maxXinit and dragging left stops at minXinit.
                    if (xinit + mx > maxXinit) {
                        xinit = maxXinit;
                    } else if (xinit + mx < minXinit) {
                        xinit = minXinit;
                    } else {
                        // The cast truncates the new offset to whole pixels.
                        int movedX = (int) (xinit + mx);
                        xinit = movedX;
                    }

                    invalidate();
                    return true;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    ViewParent bp = getParent();
                    if (bp != null) {
                        bp.requestDisallowInterceptTouchEvent(false);
                    }
                    break;
            }
        }
        return true;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setLinecolor(int linecolor) {
        this.linecolor = linecolor;
    }

    /**
     * Changing a bound does not move xinit; the bounds take effect on the next drag.
     */
    public void setMaxXinit(int maxXinit) {
        this.maxXinit = maxXinit;
    }

    public void setMinXinit(int minXinit) {
        this.minXinit = minXinit;
    }

    public void setXinit(int xinit) {
        this.xinit = xinit;
    }

    public void setXori(int xori) {
        this.xori = xori;
    }

    public void setXylinecolor(int xylinecolor) {
        this.xylinecolor = xylinecolor;
    }

    public void setXylinewidth(int xylinewidth) {
        this.xylinewidth = xylinewidth;
    }

    public void setXytextcolor(int xytextcolor) {
        this.xytextcolor = xytextcolor;
    }

    public void setXytextsize(int xytextsize) {
        this.xytextsize = xytextsize;
    }

    public void setYori(int yori) {
        this.yori = yori;
    }

    private void drawBars(Canvas canvas) {
        if (ratios == null || ratios.length < 1) return;
        // The text size is reset to 14 dp on every draw, replacing the attribute or setter value,
        // and the conversion uses the Context from setData.
        xytextsize = DensityUtil.dip2px(context, 14);
        paint.setTextSize(xytextsize);
        float barTop;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0, count = ratios.length; i < count; i++) {
            paint.setColor(getResources().getColor(barColors[i]));
            // Bars shift with the scroll offset, each one interval after the previous.
            int left = xinit + interval * i;
            // A ratio of 0.25 with yori 473 puts the top at 354.75.
            barTop = (1.0f - ratios[i]) * yori;
            canvas.drawRect(left, barTop, left + barWidth, yori, paint);
            String[] labels = splitLabel(xLabels[i]);
            // Each drawn line is centred on the bar, one font height lower than the previous,
            // starting 10 px below the axis.
            for (int j = 0; j < (labels.length >= 2 ? 2 : labels.length); j++) {
                String label = labels[j];
                paint.setColor(getResources().getColor(R.color.gray_808080));
                canvas.drawText(label, getCenteredX(left + barWidth / 2, paint, label), yori + (j + 1) * getFontHeight(paint) + 10, paint);
            }
        }
    }

    /**
     * The axes ignore xinit, so the bars scroll under a fixed vertical axis.
     */
    private void drawAxes(Canvas canvas) {
        Paint axisPaint = new Paint();
        axisPaint.setColor(xylinecolor);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(xylinewidth);
        canvas.drawLine(xori, 0, xori, yori, axisPaint);
        canvas.drawLine(xori, yori, viewWidth, yori, axisPaint);
    }

    /**
     * Equals barCount * interval + barWidth; 5 bars with width 40 and gap 20 give 60 + 200 + 80 =
     * 340.
     */
    private int getTableWidth() {
        return interval + barWidth * barCount + (barCount - 1) * (interval - barWidth);
    }
}
