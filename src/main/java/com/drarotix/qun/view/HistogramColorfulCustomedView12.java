/*
 * Renders a bar chart of fixed height. init() works out the column and grid line coordinates from
 * subjectCount and fixed spacing values. onMeasure makes the view exactly wide and tall enough for
 * the grid plus the label strip. onDraw fills the view with white and then draws the grid followed
 * by the bars and their labels. While subjectCount is zero only the background is painted, and
 * setSubjectCount rebuilds the arrays to match the new count. barHeights and labels are read per
 * bar, from index 0 up to subjectCount - 1.
 */
package com.drarotix.qun.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.DensityUtil;

public class HistogramColorfulCustomedView12 extends View {

	private Context context;

	/**
	 * Endpoints of the vertical lines, subjectCount + 2 long: the left axis at index 0, one line
	 * through each bar center, and a closing line half a bar plus a gap after the last center.
	 */
	int[] columnX;
	int[] startY;
	int[] endX;
	int[] endY;

	/**
	 * Endpoints of the horizontal grid lines, gridRows + 1 long, each running from paddingLeft to
	 * the chart's right edge at a y of paddingTop + i * rowStep.
	 */
	int[] gridStartX;
	int[] gridEndX;
	int[] gridStartY;
	int[] gridEndY;

	private int subjectCount;// 柱状图的数量

	private int viewWidth;
	private int viewHeight;

	/**
	 * Height of each bar in pixels above the baseline at chartHeight + paddingTop.
	 */
	private int[] barHeights;

	private int rowStep;
	private String[] labels;
	private int barWidth = 40;// 柱状图宽度
	private int barGap = 10;
	private int labelMargin = 10;
	private int paddingLeft = 30;
	private int paddingTop = 30;

	private int gridRows = 5;
	private int chartHeight;

	public HistogramColorfulCustomedView12(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public HistogramColorfulCustomedView12(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Width grows with subjectCount, e.g. 3 bars: 30 + 40*3 + 4*10 = 190 px; the height
		// covers the plot and the labels regardless of the specs passed in.
		viewWidth = paddingLeft + barWidth * subjectCount + (subjectCount + 1)
				* barGap;
		// Rounding up the whole sum keeps the fractional label height from being truncated.
		viewHeight = (int) Math.ceil(chartHeight + paddingTop + labelMargin
				+ 2 * getCharacterHeight());
		setMeasuredDimension(viewWidth, viewHeight);
	}

	/**
	 * Stores the count and re-sizes the grid and column arrays through init().
	 */
	public void setSubjectCount(int subjectCount) {
		this.subjectCount = subjectCount;
		init();
	}

	private void init() {
		// rowStep becomes 600 / 5 = 120, so the six grid lines fall at y = 30 through 630 in steps
		// of 120.
		chartHeight = 600;

		rowStep = chartHeight / gridRows;

		gridStartX = new int[gridRows + 1];
		gridEndX = new int[gridRows + 1];

		gridStartY = new int[gridRows + 1];
		gridEndY = new int[gridRows + 1];

		for (int i = 0; i < gridRows + 1; i++) {
			gridStartX[i] = paddingLeft;
			gridEndX[i] = paddingLeft + barWidth * subjectCount
					+ (subjectCount + 1) * barGap;
			gridStartY[i] = rowStep * i + paddingTop;
			gridEndY[i] = rowStep * i + paddingTop;
		}

		// For 2 subjects the x values are 30, 60, 110 and 140, and 140 matches the width 30 + 80 +
		// 30.
		columnX = new int[subjectCount + 2];
		endX = new int[subjectCount + 2];
		startY = new int[subjectCount + 2];
		endY = new int[subjectCount + 2];

		for (int i = 0; i < subjectCount + 2; i++) {
			if (i == 0) {
				columnX[i] = paddingLeft;
				endX[i] = paddingLeft;
				startY[i] = paddingTop;
				endY[i] = chartHeight + paddingTop;
			} else if (i == 1) {
				columnX[i] = barGap + paddingLeft + barWidth / 2;
				endX[i] = barGap + paddingLeft + barWidth / 2;
				startY[i] = paddingTop;
				endY[i] = chartHeight + paddingTop;
			} else if (i == subjectCount + 1) {
				columnX[i] = columnX[i - 1] + barGap + barWidth / 2;
				endX[i] = columnX[i - 1] + barGap + barWidth / 2;
				startY[i] = paddingTop;
				endY[i] = chartHeight + paddingTop;
			} else {
				columnX[i] = columnX[i - 1] + barGap + barWidth;
				endX[i] = columnX[i - 1] + barGap + barWidth;
				startY[i] = paddingTop;
				endY[i] = chartHeight + paddingTop;
			}
		}
	}

	private void drawBars(Canvas canvas) {
		Paint p = new Paint();
		p.setColor(getResources().getColor(R.color.bg_color_2));
		p.setColor(0xffd67735);
		int r = barWidth / 2;
		p.setStyle(Paint.Style.FILL);
		p.setTextSize(DensityUtil.dip2px(context, 12f));

		for (int i = 0; i < subjectCount; i++) {
			// The bar's top edge: a height of 100 puts it at 630 - 100 = 530. If the height is
			// larger than 630 the top is reset to the baseline, which leaves a zero-height bar.
			int h = chartHeight + paddingTop - barHeights[i];
			if (h < 0) {
				h = chartHeight + paddingTop;
			}
			p.setColor(0xffd67735);
			// Index i + 1 is used because columnX[0] is the left axis line, not a bar center.
			canvas.drawRect(columnX[i + 1] - barWidth / 2, h,
					columnX[i + 1] + barWidth / 2, chartHeight + paddingTop, p);

			p.setColor(getResources().getColor(R.color.bg_color_find_sub_stamp));
			// The label is centered by moving its x left by half its measured width, and its
			// baseline is placed labelMargin plus one text height under the baseline.
			canvas.drawText(labels[i] + "",
					centerTextX(columnX[i + 1], p, labels[i] + ""), labelMargin
							+ chartHeight + paddingTop + getTextHeight(p), p);
		}
	}

	private void drawGrid(Canvas canvas, boolean annotation) {
		Paint p = new Paint();
		p.setStyle(Paint.Style.STROKE);
		p.setAntiAlias(true);
		p.setColor(getResources().getColor(R.color.bg_color_find_sub_stroke));

		for (int i = 0; i < subjectCount + 2; i++) {
			canvas.drawLine(columnX[i], startY[i], endX[i], endY[i], p);
		}

		for (int i = 0; i < gridRows + 1; i++) {
			canvas.drawLine(gridStartX[i], gridStartY[i], gridEndX[i],
					gridEndY[i], p);
		}

	}

	@Override
	protected  void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(0xffffffff);
		// No subjects means nothing is drawn beyond the white fill.
		if (subjectCount == 0) {
			return;
		}
		drawGrid(canvas, true);
		drawBars(canvas);
	}

	/**
	 * Full font height of 12dp text; twice this value is reserved below the chart for labels.
	 */
	private float getCharacterHeight() {
		Paint paint = new Paint();
		paint.setTextSize(DensityUtil.dip2px(context, 12f));
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		return fontMetrics.bottom - fontMetrics.top;
	}

	/**
	 * 返回指定点x轴,使str居中显示坐标值
	 */
	private float centerTextX(float x, Paint p, String str) {
		float strLenght = p.measureText(str);
		return x - strLenght / 2f;
	}

	/**
	 * Full font height for the paint's text size, used as the label's baseline offset.
	 */
	private float getTextHeight(Paint p) {
		Paint.FontMetrics fm = p.getFontMetrics();
		return fm.bottom - fm.top;
	}
}
