/*
 * Draws a ring with an arc for progress over max and the percentage as text below it. The
 * constructor reads colors, sizes, max, style and start angle from layout attributes, with
 * defaults. onDraw moves the origin to the ring's center, computed in onSizeChanged, and paints
 * the ring, text and arc with one shared Paint, so each step sets the style, color and width it
 * needs. setProgress clamps the value and asks for a redraw; the other setters only store values.
 */
package com.drarotix.qun.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.DensityUtil;

public final class RoundProgressBar extends View {
    /**
     * 画笔对象
     */
    private final Paint paint = new Paint();
    /**
     * 中心X
     */
    private int centerX;
    private int centerY;
    /**
     * 进度
     */
    private int progress;
    /**
     * 最大进度
     */
    private int max;
    /**
     * 圆形颜色
     */
    private int roundColor;
    /**
     * 圆形进度的颜色
     */
    private int roundProgressColor;
    /**
     * 中间进度百分比的字符串的颜色
     */
    private int textColor;
    /**
     * 圆环的宽度
     */
    private float roundWidth;
    private float textSize;
    /**
     * 圆环的半径
     */
    private final float radius;
    /**
     * 是否显示中间的进度
     */
    private boolean textDisplayable;

    private int style;
    private int startAngle;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A software layer lets the shadow set with setShadowLayer around the ring be drawn.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        //获取自定义属性和默认值
        roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressBar_roundColor, getResources().getColor(R.color.yellow_ffedd5));
        //圆形彩色进度条 暂时是橘色
        roundProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressBar_roundProgressColor, getResources().getColor(R.color.bg_ffaa33));
        //百分比文字的颜色 暂时是橘色
        textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressBar_textColor, getResources().getColor(R.color.bg_ffaa33));
        //文字的字号 默认13sp 通过单位转换工具转为像素 可在layout中修改.
        textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundProgressBar_textSize, DensityUtil.spToPx(context, 13.0F));
        //最外圆弧线的粗细 设置为圆弧色块的粗细 默认4dp
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundProgressBar_roundWidth, DensityUtil.dpToPx(context, 4.0F));
        //圆弧的半径 默认25dp
        radius = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundProgressBar_radius, DensityUtil.dpToPx(context, 25.0F));
        //最大进度 调用接口可设置 默认100
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_roundProgressBar_max, 100);
        //是否设置为可展示百分比
        textDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textDisplayable, true);
        //进度条的样式
        style = mTypedArray.getInt(R.styleable.RoundProgressBar_roundProgressBar_style, 0);
        //开始绘画时的角度 -90 刚好从12点钟方向开始绘制
        startAngle = mTypedArray.getInt(R.styleable.RoundProgressBar_startAngle, -90);

        mTypedArray.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = getWidth() / 2;
        // centerY depends on the width, not the height. With width 200 px, textSize 39 px and 10
        // dp as 30 px, centerX is 100 and centerY 31. It is recomputed only on a size change, so
        // setTextSize moves nothing until then.
        centerY = (int) (centerX - textSize - DensityUtil.dpToPx(getContext(), 10.0F));
    }

    /**
     * 百分比文字绘制
     */
    private void drawProgressText(Canvas canvas) {
        // 百分比文字部分绘制
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        //计算绘制的百分比文字的进度
        int percent = (int) (((float) progress / (float) max) * 100);
        //计算百分比文字的宽度
        float textWidth = paint.measureText(percent + "%");
        //百分比文字出现的坐标位置，目标是居中
        float textX = -textWidth / 2;
        // Percent is truncated, so progress 2 of max 3 shows 66. The negative half width centers
        // the text on the moved origin. The baseline sits below the ring by radius, a 10 dp gap,
        // ring width and half the text width.
        float textY = radius + DensityUtil.dpToPx(getContext(), 10.0F) + textWidth / 2 + roundWidth;
        if (textDisplayable && percent >= 0) {
            canvas.drawText(percent + "%", textX, textY, paint);
        }
    }

    public int getMax() {
        return max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public int getRoundColor() {
        return roundColor;
    }

    public int getRoundProgressColor() {
        return roundProgressColor;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public int getStartAngle() {
        return startAngle;
    }

    public int getStyle() {
        return style;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //转换坐标系至圆心为坐标原点
        canvas.translate(centerX, centerY);
        // 圆底绘制
        paint.setColor(roundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true);
        paint.setShadowLayer(roundWidth, 0, 0, Color.parseColor("#29FFAA33"));
        // The shadow set just before applies to this circle only and is cleared right after, so
        // the text and arc get none.
        canvas.drawCircle(0, 0, radius, paint);
        // 关闭阴影
        paint.clearShadowLayer();
        drawProgressText(canvas);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundProgressColor);
        //圆弧绘制
        //起始坐标
        final float x = -radius;
        final float y = -radius;
        //结束坐标
        final float width = radius;
        final float height = radius;
        // A progress of 0 is drawn as 1, so a minimal arc is drawn while the field keeps 0.
        int temp = (progress == 0) ? 1 : progress;
        // Checked before any division, but after the text, which is still drawn when max is 0.
        if (max == 0) {
            return;
        }
        //圆圈样式  0 为镂空, 1 为实心
        switch (style) {
            case 0:
                paint.setStyle(Paint.Style.STROKE);
                // The sweep uses integer division: progress 25 of max 100 gives 90 degrees, from
                // -90 (12 o'clock) to 3 o'clock. Progress 0 still gives a 3 degree arc.
                canvas.drawArc(new RectF(x, y, width, height), startAngle, 360 * temp / max, false, paint);
                break;
            case 1:
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // The filled style draws nothing for progress 0, so the minimal arc appears only
                // in the stroked style. A style other than 0 or 1 draws no arc.
                if (progress != 0)
                    canvas.drawArc(new RectF(x, y, width, height), startAngle, 360 * temp / max, true, paint);
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only default measuring is done, so the layout must leave room for the ring and the text
        // under it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置最大进度
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        // Zero is allowed, and onDraw then draws no arc. The current progress is not clamped to
        // the new max, and no redraw is asked for.
        this.max = max;
    }

    /**
     * 设置当前进度
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            // postInvalidate queues a redraw on the UI thread, so progress may be set from a
            // worker thread.
            postInvalidate();
        }

    }

    public void setRoundColor(int mRoundColor) {
        // This setter and those after it store the value only; it shows on the next redraw, such
        // as after setProgress.
        this.roundColor = mRoundColor;
    }

    public void setRoundProgressColor(int mRoundProgressColor) {
        this.roundProgressColor = mRoundProgressColor;
    }

    public void setRoundWidth(float mRoundWidth) {
        this.roundWidth = mRoundWidth;
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setTextColor(int mTextColor) {
        this.textColor = mTextColor;
    }

    public void setTextIsDisplayable(boolean textIsDisplayable) {
        this.textDisplayable = textIsDisplayable;
    }

    public void setTextSize(float mTextSize) {
        this.textSize = mTextSize;
    }
}
