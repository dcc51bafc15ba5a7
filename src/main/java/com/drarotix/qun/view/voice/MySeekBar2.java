/*
 * Seek bar that draws a temperature-style label below the thumb that moves with the progress. The
 * constructor reads the thumb drawable's size, sets up a white anti-aliased paint and pads the bar
 * so the thumb fits. Each onDraw recomputes the label text and its vertical offset in
 * updateTextPosition, then places the label under the current progress point. Touches only force a
 * redraw, so the label follows the drag.
 */
package com.drarotix.qun.view.voice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;

final public class MySeekBar2 extends SeekBar {

	private String progressText;
	private float textX;
	private float textY;// 文字的纵坐标
	private float thumbWidth;
	private float thumbHeight;
	private float textWidth;// 文字的宽度
	private final float textSize = 15;// 设置文字大小

	private final int textColor;// 设置颜色
	private final int textGravity; // 设置文字位置

	Paint textPaint;

	private Rect progressBounds;
	private Paint.FontMetrics fontMetrics;

	public MySeekBar2(Context context) {
		this(context, null);
	}

	/**
	 * Rebuilds the label as progress plus 10 with the ℃ sign and sets textX and textY for the
	 * fixed textGravity. baseline centres the text on half the thumb height: thumbHeight 40,
	 * ascent -14 and descent 4 give 20 - 4 + 9 = 25.
	 */
	private void updateTextPosition() {
		fontMetrics = textPaint.getFontMetrics();
		progressText = (getProgress() + 10) + "℃";// 此处进行了简单的演示，供参考
		textWidth = textPaint.measureText(progressText);
		float baseline = this.thumbHeight / 2 - fontMetrics.descent + (fontMetrics.descent - fontMetrics.ascent) / 2;
		switch (this.textGravity) {
		case 257:
			// h_left 水平居左
			this.textX = (textWidth / 2);
			this.textY = baseline;
			break;
		case 272:
			// h_right
			this.textX = (thumbWidth - textWidth / 2);
			this.textY = baseline;
			break;
		case 1048577:
			this.textX = (textWidth / 2);
			this.textY = (thumbHeight - fontMetrics.bottom);
			break;
		case 1048592:
			this.textX = (thumbWidth - textWidth / 2);
			this.textY = (thumbHeight - fontMetrics.bottom);
			break;
		case 65537:
			this.textX = (textWidth / 2);
			this.textY = -fontMetrics.ascent;
			break;
		case 65552:
			this.textX = (thumbWidth - textWidth / 2);
			this.textY = -fontMetrics.ascent;
			break;
		case 69632:
			this.textX = (thumbWidth / 2);
			this.textY = -fontMetrics.ascent;
			break;
		case 4352:
			// h_center
			this.textX = (thumbWidth / 2);
			this.textY = baseline;
			break;
		case 1052672:
			this.textX = (thumbWidth / 2);
			this.textY = (thumbHeight - fontMetrics.bottom);
			break;
		default:
			break;
		}

	}

	public MySeekBar2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MySeekBar2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Reads the thumb size first, because setPadding below is computed from it.
		getImgWH();
		textColor = ContextCompat.getColor(context, R.color.white);
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);// 字体大小
		textPaint.setColor(textColor);// 字体颜色
		// Left and right padding are each half the thumb width, so the
		// thumb is not clipped at either end; the bottom padding leaves room below the bar for the
		// text.
		setPadding((int) Math.ceil(thumbWidth) / 2, 0,
				(int) Math.ceil(thumbWidth) / 2,
				(int) Math.ceil(thumbHeight) + 10);
		// Fixed value that selects the branch that centres textX on the thumb and uses the
		// baseline for textY.
		textGravity = 4352;
	}

	/**
	 * 获取图标的宽和高
	 */
	private void getImgWH() {
		Drawable iconBitmap = getThumb();
		thumbWidth = iconBitmap.getIntrinsicWidth();
		thumbHeight = iconBitmap.getIntrinsicHeight();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		updateTextPosition();

		progressBounds = getProgressDrawable().getBounds();
		int x = progressBounds.width() * getProgress() / getMax();// 获取进度所显示的横坐标位置;

		float fontHeight = progressBounds.height();
		// The label sits 20 px below the height of the progress drawable.
		float top = fontHeight + 20;

		// 设置居中位置并移动水平位置
		float imgCenter = (thumbWidth - textWidth) / 2;// 图片的位置
		// textLeft moves with progress: bounds width 200, progress 50 of max 100, thumbWidth 40
		// and textWidth 20 give 10 + 100 = 110.
		float textLeft = imgCenter + progressBounds.width() * getProgress()
				/ getMax();

		// The text baseline is top plus textY plus 8% of the thumb height.
		canvas.drawText(progressText, textLeft,
				(float) (top + textY + thumbHeight * 0.16 / 2),
				textPaint);// 在进度对应的位置下方绘制文字

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Invalidates before the base handling so the label is redrawn on every touch event.
		invalidate();// 重绘进度文字
		return super.onTouchEvent(event);
	}

}
