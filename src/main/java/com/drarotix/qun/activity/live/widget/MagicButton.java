/*
 * Draws a 22dp circular option marker with a white background. Its look depends on
 * optionCell.isRight and on the checked flag. setData supplies the cell and copies its checked
 * state, and setChecked keeps both in step, so onDraw can read only the local flag. The three
 * Paint objects are reused by every draw method, so each method sets style, colour and size before
 * drawing. Letters are centred with drawCenteredText, and sizes are converted from dp and sp by
 * the two helpers.
 */
package com.drarotix.qun.activity.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.model.OptionCell;

/**
 * 魔术按钮
 */

public class MagicButton extends View{

    private OptionCell optionCell;
    private boolean checked;
    /**
     * Shared across all draw methods; since state from a previous draw stays on these paints, each
     * method sets style, colour and size again before use.
     */
    Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Context context;

    public MagicButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setBackgroundColor(Color.WHITE);
    }

    public MagicButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured spec is ignored; the view is always a 22dp square. For example, at density
        // 2.0 that is (int)(44 + 0.5) = 44 px each way.
        setMeasuredDimension(dpToPx(22), dpToPx(22));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Before setData is called, only the white background is drawn.
        if (optionCell == null) return;

        // Per the comments below, 0 marks a wrong option, 1 the right one and 2 a not-yet-judged
        // option. Any other value draws nothing but the background.
        switch (optionCell.isRight) {
            case 0:
                // 错误时，选中和未选中不同
                if (checked) {
                    drawWrong(canvas);
                } else {
                    drawDefault(canvas);
                }
                break;
            case 1:
                if (checked) {
                    drawRightChecked(canvas);
                } else {
                    drawRight(canvas);
                }
                break;
            case 2:
                // 包括选中和未选中
                if (checked) {
                    drawSelected(canvas);
                } else {
                    drawDefault(canvas);
                }
                break;
        }
    }

    /**
     * 选中时
     */
    private void drawSelected(Canvas canvas) {
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(getResources().getColor(R.color.bg_ffaa33));
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, circlePaint);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(spToPx(15));
        drawCenteredText(canvas, textPaint, getWidth() / 2, getHeight() / 2, optionCell.chose);
    }

    /**
     * 答案错误时
     */
    private void drawWrong(Canvas canvas) {
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(getResources().getColor(R.color.color_ff7272));
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, circlePaint);

        crossPaint.setStyle(Paint.Style.STROKE);
        crossPaint.setStrokeWidth(dpToPx(2));
        crossPaint.setColor(Color.WHITE);
        crossPaint.setStrokeCap(Paint.Cap.ROUND);
        // Draws an X from the one-third points. For a 44 px view, 44/3 is 14 in integer division,
        // so the strokes run between 14 and 30 on both axes. The first start point uses the width
        // for y as well, which matches because the view is square.
        canvas.drawLine(getWidth() / 3, getWidth() / 3,
                getWidth() - getWidth() / 3, getHeight() - getHeight() / 3, crossPaint);
        canvas.drawLine(getWidth() - getWidth() / 3, getHeight() / 3,
                getWidth() / 3, getHeight() - getHeight() / 3, crossPaint);
    }


    /**
     * 正确答案，未选中
     */
    private void drawRight(Canvas canvas) {
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(getResources().getColor(R.color.color_3ad48a));
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, circlePaint);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(spToPx(15));
        drawCenteredText(canvas, textPaint, getWidth() / 2, getHeight() / 2, optionCell.chose);
    }

    /**
     * 正确答案且用户选中了
     */
    private void drawRightChecked(Canvas canvas) {
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(getResources().getColor(R.color.color_3ad48a));
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, circlePaint);

        crossPaint.setStyle(Paint.Style.STROKE);
        crossPaint.setStrokeWidth(dpToPx(1.5f));
        crossPaint.setColor(Color.WHITE);
        crossPaint.setStrokeCap(Paint.Cap.ROUND);
        // A check mark for a 44 px view at density 2: dpToPx(1.5f) is 3. The first stroke goes
        // from (11, 22) down to (19, 30), and the second from (19, 30) up to (33, 14).
        canvas.drawLine(getWidth() / 4, getWidth() / 2,
                getWidth() / 2 - dpToPx(1.5f), getHeight() - getHeight() / 3, crossPaint);
        canvas.drawLine(getWidth() / 2 - dpToPx(1.5f), getHeight() - getHeight() / 3,
                getWidth() - getWidth() / 4, getHeight() / 3, crossPaint);
    }

    /**
     * 正确和错误，未选中的绘制方式,以及初始化绘制方式
     */
    private void drawDefault(Canvas canvas) {
        // Stroked circles are centred on the radius. Shrinking it by the stroke width keeps the
        // outline inside the view. At density 2, radius 22 becomes 20 and the 2 px stroke spans 19
        // to 21.
        float radius = getWidth() / 2;
        // 空心圆
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(dpToPx(1));
        radius -= dpToPx(1);
        circlePaint.setColor(getResources().getColor(R.color.bg_cccccc));
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, circlePaint);
        textPaint.setColor(getResources().getColor(R.color.txt_999999));
        textPaint.setTextSize(spToPx(15));
        drawCenteredText(canvas, textPaint, getWidth() / 2, getHeight() / 2, optionCell.chose);

    }

    /**
     * A null cell is ignored and the previous cell and state stay in place.
     */
    public void setData(OptionCell optionCell) {
        if (optionCell == null) return;
        this.optionCell = optionCell;
        this.checked = optionCell.isChecked;

        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Writes the new state back to the shared OptionCell, which is how OptionsView.getCheckedIds
     * sees clicks. setData must have run first whenever the value changes, because optionCell is
     * dereferenced here.
     */
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            optionCell.isChecked = checked;
            invalidate();
        }
    }

    /**
     * 绘制文本均位于view中心
     */
    private void drawCenteredText(Canvas canvas, Paint paint, float x, float y, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // ascent is negative and descent positive, so their half-sum is the offset from the
        // baseline to the glyphs' vertical middle. For example, ascent -28 and descent 7 give
        // distance -10.5, so the text is drawn 10.5 px below y and x is shifted left by half the
        // measured width.
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float distance = (fontMetrics.ascent + fontMetrics.descent) / 2;
        float baseline = -distance;
        canvas.drawText(text, x - paint.measureText(text) / 2, y + baseline, paint);
    }

    /**
     * dp转像素.
     */
    private int dpToPx(float px) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 1.5dp at
        // density 3 gives 4.5 + 0.5, which becomes 5.
        return (int) (px * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * sp转像素.
     */
    private int spToPx(float px) {
        // scaledDensity also includes the user's font-size setting, so text grows with it.
        return (int) (px * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
