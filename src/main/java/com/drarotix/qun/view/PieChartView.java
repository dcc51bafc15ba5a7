/*
 * Draws a pie chart of coloured slices from a list of fractions, labels each slice with its
 * percentage, then draws a white hole with a count and a string resource centred in it. init
 * computes the oval once from density and screen size, and onMeasure reports a size from the same
 * geometry. setData supplies the fractions, colours and count that onDraw reads. colors must hold
 * at least as many parseable colour strings as percent has entries.
 */
package com.drarotix.qun.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.ScreenUtils;

import java.text.NumberFormat;
import java.util.List;

public class PieChartView extends View {
    Paint paint;
    private Context context;
    private RectF pieOval;

    //圆环中央类型为int的总人数
    private int countNumber;

    //中央文字大小
    private static final float CENTER_TEXT_SIZE = 26;
    //百分比集合
    private List<Float> percent;
    //色块集合
    private List<String> colors;
    //饼状图半径（x轴长度）
    private int pieRadiusX;
    /**
     * The vertical radius is pieRadiusX times ScreenUtils.getScale, so the pie is an ellipse
     * unless that scale is 1.
     */
    private int pieRadiusY;

    //饼状图中心点
    private int pieCenterX;
    private float pieCenterY;

    public PieChartView(Context context) {
        super(context);
        init(context);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Only stores the caller's list references; nothing here asks for a redraw.
     */
    public void setData(List<Float> percent, int countNumber, List<String> colors) {
        this.percent = percent;
        this.countNumber = countNumber;
        this.colors = colors;
    }

    public void setPieColors(List<String> colors) {
        this.colors = colors;
    }

    public void init(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        // The radius is five times the centre text size: if dip2px turns 26 dp into 52 px, the
        // radius is 260 px.
        pieRadiusX = DensityUtil.dip2px(context,CENTER_TEXT_SIZE) * 5;//饼状图半径
        pieRadiusY = (int) (pieRadiusX*ScreenUtils.getScale(context));
        // The centre comes from the screen width, not the view's own width, so the pie is centred
        // only in a full-width view.
        pieCenterX=ScreenUtils.getScreenWidth(context)/2;//饼状图中心点x轴中点
        // With integer math and pieRadiusY 260, the centre is at 1040/3 = 346, so the oval's top
        // is at 86 and a third of a radius stays empty above it.
        pieCenterY=pieRadiusY*4/3 ;//饼状图中心点y轴中点
        //饼状图区域
        pieOval = new RectF();
        pieOval.left = (pieCenterX-pieRadiusX);
        pieOval.top = (pieCenterY-pieRadiusY);
        pieOval.right = (pieCenterX+pieRadiusX);
        pieOval.bottom = (pieCenterY+pieRadiusY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // -90 degrees is twelve o'clock, and slices follow clockwise in list order.
        float startAngle = -90f;
        float sweepAngle;
        paint.setColor(Color.BLUE);
        // Without data nothing is drawn at all, not even the hole or the centre text.
        if (percent == null) {
            return;
        }
        int cout = percent.size();
        for (int i = 0; i < cout; i++) {
            // Fractions of 1 become degrees, so 0.25 gives a 90 degree slice.
            sweepAngle = 360 * Float.valueOf(percent.get(i));
            paint.setColor(Color.parseColor(colors.get(i)));
            canvas.drawArc(pieOval, startAngle, sweepAngle, true, paint);//画饼形区域（扇形）
            //调整文字位置
            float current10 = startAngle + sweepAngle / 2;
            float current16 = (float) (current10 / 180 * Math.PI);
            float textX = pieCenterX + pieRadiusX*0.7f * (float) Math.cos(current16);//画饼形比率文字
            float textY = pieCenterY + pieRadiusY*0.7f * (float) Math.sin(current16);
            //比例显示
            NumberFormat nt = NumberFormat.getPercentInstance();
            Float f = percent.get(i);
            // The percent style multiplies by 100, so 0.25 shows as 25% in the device locale's
            // format.
            String ratio = nt.format(f);
            String fix;
            fix = ratio;
            paint.setColor(Color.WHITE);
            int piePercentTextSize = DensityUtil.dip2px(context, 12);
            paint.setTextSize(piePercentTextSize);
            // A zero slice has no area and gets no label.
            if (f > 0.0f) {//显示非零
                canvas.drawText(fix, getX4Text(textX, paint, fix), getY4Text(textY, paint), paint);
            }
            startAngle = startAngle+sweepAngle;//计算下次开始位置
        }
        paint.setColor(Color.WHITE);
        // Uses pieRadiusX horizontally and pieRadiusY vertically, so the centre matches the oval.
        canvas.drawCircle(pieOval.left + pieRadiusX, pieOval.top + pieRadiusY, pieRadiusX / 3, paint);//空心区域
        paint.setColor(getResources().getColor(R.color.name_card_name));//中央文字颜色
        int pieCenterTextSize = DensityUtil.dip2px(context, CENTER_TEXT_SIZE);
        paint.setTextSize(pieCenterTextSize);
        String fix = countNumber + getResources().getString(R.string.people_str);
        canvas.drawText(fix, getX4Text(pieOval.left + pieRadiusX, paint, fix),
                getY4Text(pieOval.top + pieRadiusY, paint), paint);
    }


    //横坐标中点对齐
    private float getX4Text(float point, Paint p, String text) {
        return point - p.measureText(text) / 2;
    }

    //坐标居中对齐
    private float getY4Text(float point, Paint p) {
        Paint.FontMetrics fontMetrics = p.getFontMetrics();
        float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
        // Moves the point from the text's vertical middle to its baseline: half the font's full
        // height down, less its bottom metric.
        return point + fontTotalHeight / 2 - fontMetrics.bottom;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the measure specs: the width is the screen width, and the height is pieOval.top
        // plus twice pieRadiusY, which is the oval's bottom edge.
        setMeasuredDimension(ScreenUtils.getScreenWidth(context),
                (int) (pieRadiusY * 2 + pieOval.top));
    }
}
