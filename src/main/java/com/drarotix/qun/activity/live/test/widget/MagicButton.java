/*
 * Draws a round 22dp marker for one answer option, picking one of five looks from the option's
 * isRight code and whether it is checked: grey ring with text, green with text, green with a tick,
 * red with a cross, or orange with text. setData takes the OptionCell and copies its checked flag;
 * setChecked changes the flag, writes it back into the option and redraws. The three Paint fields
 * are shared by the draw helpers, and each helper sets style and colour itself before drawing, so
 * the order in which they ran before does not matter.
 */
package com.drarotix.qun.activity.live.test.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.model.OptionCell;
import com.drarotix.qun.utils.ScreenUtils;

public final class MagicButton extends View {
    private final Context context;
    private OptionCell option;
    Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;// 是否被选中


    public MagicButton(Context context) {
        this(context, null);
    }

    public MagicButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagicButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // White fills the square corners around the drawn circle.
        setBackgroundColor(Color.WHITE);
    }

    private int dpToPx(float dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncating; at density 3, 1.5dp gives
        // (int)(4.5 + 0.5) = 5.
        return (int) (dp * ScreenUtils.getDensity(context) + 0.5f);
    }

    /**
     * 绘制待作答
     *
     * @param canvas
     */
    private void drawUnchecked(Canvas canvas) {
        // The integer division happens before conversion to float, so an odd width such as 67
        // gives 33.
        float radius = getWidth() / 2;
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStrokeWidth(dpToPx(1));
        // A stroke is centred on the circle's edge, so pulling the radius in by the full stroke
        // width keeps the ring inside the view; at width 66 and density 3, r = 33 - 3 = 30.
        float r = radius- dpToPx(1);
        fillPaint.setColor(getResources().getColor(R.color.bg_cccccc));
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, r, fillPaint);
        textPaint.setColor(getResources().getColor(R.color.txt_999999));
        textPaint.setTextSize(spToPx(15));
        drawCenteredText(canvas,textPaint,getWidth() / 2, getHeight() / 2,option.getChose());
    }

    /**
     * 绘制正确的文字
     *
     * @param canvas
     */
    private void drawGreenText(Canvas canvas) {
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(getResources().getColor(R.color.color_3ad48a));
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, fillPaint);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(spToPx(15));
        drawCenteredText(canvas,textPaint,getWidth() / 2, getHeight() / 2,option.getChose());
    }

    /**
     * 绘制正确对勾
     *
     * @param canvas
     */
    private void drawRightChecked(Canvas canvas) {
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(getResources().getColor(R.color.color_3ad48a));
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, fillPaint);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(dpToPx(1.5f));
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        // Tick from (w/4, w/2) down to just left of centre at two thirds height, then up to (3w/4,
        // h/3); at 66px with 5px for 1.5dp that is (16,33) to (28,44) to (50,22).
        canvas.drawLine(getWidth() / 4, getWidth() / 2, getWidth() / 2 - dpToPx(1.5f), getHeight() - getHeight() / 3, strokePaint);
        canvas.drawLine(getWidth() / 2 - dpToPx(1.5f), getHeight() - getHeight() / 3, getWidth() - getWidth() / 4, getHeight() / 3, strokePaint);
    }

    /**
     * 绘制错误叉叉
     *
     * @param canvas
     */
    private void drawWrong(Canvas canvas) {
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(getResources().getColor(R.color.color_ff7272));
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, fillPaint);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(dpToPx(2));
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        // Two diagonals across the middle third; at 66px they run (22,22) to (44,44) and (44,22)
        // to (22,44).
        canvas.drawLine(getWidth() / 3, getWidth() / 3, getWidth() - getWidth() / 3, getHeight() - getHeight() / 3, strokePaint);
        canvas.drawLine(getWidth() - getWidth() / 3, getHeight() / 3, getWidth() / 3, getHeight() - getHeight() / 3, strokePaint);
    }

    /**
     * 绘制未提交正确选项
     *
     * @param canvas
     */
    private void drawOrange(Canvas canvas) {
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(getResources().getColor(R.color.bg_ffaa33));
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, fillPaint);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(spToPx(15));
        drawCenteredText(canvas,textPaint,getWidth() / 2, getHeight() / 2,option.getChose());
    }

    private int spToPx(float spValue) {
        // Uses scaledDensity rather than density, so the user's font size setting enlarges the
        // text.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    private void drawCenteredText(Canvas canvas, Paint textPaint, float centerX, float centerY, String text){
        // Null or empty text draws nothing, leaving only the circle.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // 获取Paint的FontMetrics，里面有用基线算起的top, ascent, descent, bottom等数据
        Paint.FontMetrics metrics = textPaint.getFontMetrics();

        // ascent、descent 是文字上、下边缘相对基线的距离
        float bottom = metrics.descent;
        // Ascent is negative and descent positive; with ascent -14 and descent 4 the baseline
        // lands -(4 - 14) / 2 = 5 px below the centre, which centres the glyphs vertically.
        float top = metrics.ascent;

        // 经过这步变换，centerY就是基线所在的位置了
        centerY = centerY + (-(bottom + top) / 2);
        // The left edge is the centre minus half the measured width, because drawText places text
        // from its left edge under the default alignment.
        float centerX1 = centerX - textPaint.measureText(text) / 2;
        canvas.drawText(text, centerX1, centerY, textPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Until setData supplies an option only the white background is drawn.
        if (option == null){
            return;
        }
        // Any code other than 0, 1 or 2 falls through the switch and draws no marker.
        switch (option.isRight()) {
            case 0://错误
                if (checked) {
                    drawWrong(canvas);
                } else {
                    drawUnchecked(canvas);
                }
                break;
            case 1://正确
                if (checked) {
                    drawRightChecked(canvas);
                } else {
                    // An unchecked correct option is still filled green with its text, so it
                    // stands out even when not checked.
                    drawGreenText(canvas);
                }
                break;
            case 2://未作答，提交答案时选项
                if (checked) {
                    drawOrange(canvas);
                } else {
                    drawUnchecked(canvas);
                }
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Overrides whatever the measure specs asked for: the view is always 22dp by 22dp.
        setMeasuredDimension(dpToPx(22), dpToPx(22));
    }

    public void setChecked(boolean checked) {
        // Setting the current state again skips the write-back and the redraw; setData must have
        // run first, since this writes through to option.
        if (this.checked != checked) {
            this.checked = checked;
            option.setChecked(checked);
            invalidate();
        }
    }

    public void setData(OptionCell data){
        // A null option is ignored and the previous one is kept.
        if (data == null){
            return;
        }
        this.option = data;
        // Taking checked from the option makes setChecked's comparison start from the model's
        // state.
        this.checked = data.isChecked();
        invalidate();
    }
}
