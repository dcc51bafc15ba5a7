/*
 * Draws a horizontally scrollable line chart. setChartData stores labels, values in the 0 to 1
 * range, indices and texts for a second row of key labels, and one highlighted point. onLayout
 * derives the axis origin and the scroll bounds minXInit and maxXInit, and onDraw places point i
 * at x = xInit + i * interval. Dragging moves xInit within those bounds once the points are wider
 * than the view. requestNext, requestPrevious and requestScrollToPosition post messages to an
 * inner Handler, which later moves the highlight and xInit.
 */
package com.drarotix.qun.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.ReflectionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class LineChartView extends View {

	/**
	 * Maps message codes 1, 2 and 3 to scrollToPosition, scrollPrevious and scrollNext, holding
	 * the view only through a WeakReference so queued messages do not keep it strongly reachable.
	 */
	private static class cbHandler extends Handler
	{
		WeakReference viewRef;

		public cbHandler(LineChartView pointView)
		{
			this.viewRef = new WeakReference(pointView);
		}

		public void handleMessage(Message msg)
		{
			LineChartView myView = (LineChartView) this.viewRef.get();
			switch (msg.what)
			{
				case 1:
					myView.scrollToPosition();
					break;
				case 2:
					myView.scrollPrevious();
					break;
				case 3:
					myView.scrollNext();
					break;
			}
		}
	}
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that constructs the view; each request method's work runs later on that looper, not inside
	 * the call.
	 */
	private final cbHandler handler = new cbHandler(this);
	private int xyLineColor; // xy 线条颜色
	private int viewWidth; // v宽度
	private int viewHeight; // v高度
	private int xOrigin; //横坐标原点
	private int yOrigin; //纵坐标原点
	private int areaColor; //与折线包围的区域颜色
	private int keyTextSize; // 坐标轴上须需要强调的文字的字体大小
	private int keyTextColor; // 坐标轴上须需要强调的文字的颜色
	private int xyLineWidth; // xy线宽
	private int xyTextMargin; // xy标签与直线间的距离
	private int xyTextColor; // xy 标签颜色
	private int xyTextSize; // xy标签字体大小
	private int lineColor;        //分割线的颜色
	private int strokeColor;      //折现的颜色
	private int pointColor;       //点的颜色
	private int interval;           //横向对应的日期间隔（像素)
	private int lineWidth;
	private int pathStrokeWidth;
	private int pointSize;        // 函数点大小
	private int selectedPointSize;        // 选中的函数点大小
	private int pointOffset;
	private int bgColor;          //背景颜色
	private int labelColor;       //标题颜色
	private int highlightColor;   //高亮部分
	private int selectedPointColor;   //高亮部分
	/**
	 * Parallel lists: entry i of xLabels (cast to String) labels the point whose height comes from
	 * entry i of xValues (cast to Float), and setChartData only accepts lists of equal size.
	 */
	private List xLabels;// x轴标签序列
	private List xValues; // x轴数值
	private Paint paint;         //画笔
	private int initialOffset;  // 初始化x轴偏移的距离
	private int xInit; // 实时x轴的值,用于拖动时更新x轴绘制内容。
	private int minXInit; // 当拖拽图标到了最左边就不再动了,并且绘制时就把xInit赋上minXInit的值就好了。
	private int maxXInit; // 当拖拽图标到了最右边就不再动了,并且绘制时就把xInit赋上maxXInit的值就好了。
	float lastTouchX;
	/**
	 * Set on ACTION_UP or ACTION_CANCEL rather than on moves, so any finished touch sequence
	 * counts; scrollNext and scrollPrevious clear it when they re-anchor.
	 */
	boolean touchMoved; // 拖动事件标志位
	private float letterWidth;      //字符的宽度
	/**
	 * Must be ascending and match keyLabels by position, because drawChart only advances through
	 * it while walking point indices upward; keyLabels needs at least as many entries.
	 */
	private int keyIndices[]; // 需要强调的文字索引
	private String keyLabels[]; // 需要强调的文字
	private int padding;
	private int examTimePosition; // 当前考试时间的点

	public LineChartView(Context context) {
		this(context, null);
	}

	public LineChartView(Context context, AttributeSet attr, int defStyle) {
		this(context, attr);
	}

	public LineChartView(Context context, AttributeSet attr)
	{
		super(context, attr);
		TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.LineChar);

		// 标题颜色
		labelColor = typedArray.getColor(R.styleable.LineChar_labelColor, Color.DKGRAY);

		xyLineColor = typedArray.getColor(R.styleable.LineChar_xylinecolor, Color.GRAY);
		// 高亮颜色
		highlightColor = typedArray.getColor(R.styleable.LineChar_lineChar_tickColor, Color.DKGRAY);
		// 设置与折现图的包围区域填充颜色。
		areaColor = typedArray.getColor(R.styleable.LineChar_areaColor, Color.GRAY);
		// 折现坐标轴上须需要强调的文字的字体大小
		keyTextSize = typedArray.getLayoutDimension(R.styleable.LineChar_keyTextSize, 20);
		// 折现坐标轴上须需要强调的文字的颜色
		keyTextColor = typedArray.getColor(R.styleable.LineChar_keyTextColor, Color.GRAY);
		// getLayoutDimension returns pixels, so these int defaults (5, 20, 100, 1) are raw pixels,
		// not dp.
		xyLineWidth = typedArray.getLayoutDimension(R.styleable.LineChar_xylinewidth, 5);
		xyTextMargin = typedArray.getLayoutDimension(R.styleable.LineChar_xyTextMargin, 5);
		xyTextColor = typedArray.getColor(R.styleable.LineChar_xytextcolor, Color.BLACK);
		xyTextSize = typedArray.getLayoutDimension(R.styleable.LineChar_xytextsize, 20);
		lineColor = typedArray.getColor(R.styleable.LineChar_linecolor, Color.GRAY);
		strokeColor = typedArray.getColor(R.styleable.LineChar_lineChar_strokeColor, Color.GRAY);
		pointColor = typedArray.getColor(R.styleable.LineChar_pointColor, Color.GRAY);
		// 折线点选中的的颜色
		selectedPointColor = typedArray.getColor(R.styleable.LineChar_selectedPointColor, Color.DKGRAY);

		interval = typedArray.getLayoutDimension(R.styleable.LineChar_interval, 100);
		lineWidth = typedArray.getLayoutDimension(R.styleable.LineChar_lineWidth, 1);
		pathStrokeWidth = typedArray.getLayoutDimension(R.styleable.LineChar_lineThickness, 1);
		pointSize = typedArray.getLayoutDimension(R.styleable.LineChar_pointSize, getResources().getDimensionPixelSize(R.dimen.size_12));
		// 考试时间点大小
		selectedPointSize = typedArray.getLayoutDimension(R.styleable.LineChar_selectedPointSize, getResources().getDimensionPixelSize(R.dimen.size_12));
		// Half the highlighted point's diameter; valueToY shifts points down by this much, so a
		// value of 1 leaves the larger circle fully below the top edge.
		pointOffset = selectedPointSize / 2;
		bgColor = typedArray.getColor(R.styleable.LineChar_bgColor, Color.WHITE);
		typedArray.recycle();

		// 初始化x轴标签序列
		xLabels = new ArrayList<String>();
		xValues = new ArrayList<Float>();
		paint = new Paint();
		paint.setAntiAlias(true);
		padding = DensityUtil.dip2px(context, 2.0F);
		try {
			// Calls setLayerType(LAYER_TYPE_SOFTWARE, paint) by reflection so the view renders in
			// a software layer; only a NullPointerException is caught, and it is printed.
			ReflectionUtils.invokeMethod(this, "setLayerType", //
					new Class[]{int.class, Paint.class},//
					new Object[]{View.LAYER_TYPE_SOFTWARE, paint});
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置图表显示的参数
	 *
	 * @param labels 标签序列:用于label X轴及其标签,并把标签放在label的下面
	 * @param values 数值序列:Y轴的值,范围0-1
	 */
	public void setChartData(List labels, List values, int startXLabels[], String startXKeyLabels[], int examTimePosition)
	{
		// A null list or array, or empty key arrays, leaves the current data unchanged and
		// triggers no redraw.
		if (startXLabels == null || startXKeyLabels == null || startXLabels.length == 0 || startXKeyLabels.length == 0 || values == null || labels == null) {
			return;
		}
		// 函数有值，但是标签序列没有的情况，不合法
		if (values.size() != labels.size()) {
			return;
		}
		// 值的个数为0，不合法
		if (labels.size() != 0) {
			// 设置X轴坐标
			this.xValues = values;
			// 设置X轴标签
			this.xLabels = labels;
			// 设置X轴 需要强提醒高亮的文字的索引
			this.keyIndices = startXLabels;
			// 设置X轴 需要强提醒高亮的文字
			this.keyLabels = startXKeyLabels;

			this.examTimePosition = examTimePosition;
			// Recomputed from the current viewWidth, which is 0 before the first layout; onLayout
			// recomputes it when the bounds change. xInit and maxXInit are kept, so new data
			// appears at the current scroll offset.
			minXInit = viewWidth - labels.size() * interval;
			invalidate();
		}

	}

	/**
	 * The chart paints over the y axis, and the x axis is painted last, over the filled area's
	 * bottom edge.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		// 画y轴
		drawYAxis(canvas);
		// 画图表
		drawChart(canvas);
		// 画X轴
		drawXAxis(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		// Layout values are recomputed only when the bounds change. setChartData refreshes
		// minXInit for data passed in afterwards.
		if (changed) {
			// yOrigin below reserves two text rows and their margins under the axis: viewHeight -
			// 2 * xyTextSize - 2 * xyTextMargin - padding, e.g. 400 - 40 - 10 - 4 = 346 for size
			// 20, margin 5 and padding 4.
			viewWidth = getWidth();
			viewHeight = getHeight();

			Paint tmpPaint = new Paint();
			tmpPaint.setTextSize(xyTextSize);
			letterWidth = tmpPaint.measureText("A");
			//水平起始点位置以x轴第一个标注文本宽度起始
			xOrigin = 0;
			// 底部留出两行标签文字的空间
			yOrigin = viewHeight - xyTextSize - xyTextMargin - padding - xyTextSize - (xyTextMargin - padding) - padding;

			// x轴初始化显示的起始点坐标位置：xInit x方向最小时的位置
			xInit = initialOffset = interval / 2;
			// At minXInit the last point sits one interval left of the right edge: viewWidth 600,
			// interval 100 and 10 labels give -400 and a last point at x 500. With 5 labels it is
			// 100, above maxXInit 50, and onTouchEvent ignores drags.
			minXInit = viewWidth - xLabels.size() * interval;
			// With xOrigin 0 this equals the starting xInit, so the chart opens with point 0 half
			// an interval from the left edge.
			maxXInit = interval / 2 + xOrigin;
			setBackgroundColor(bgColor);
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// 当点的个数超过一屏时，才允许拖动
		if (interval * xValues.size() > viewWidth - xOrigin) {
			switch (event.getAction()) {
				// 当触屏开始时
				case MotionEvent.ACTION_DOWN:
					// 最上层滑动视图组件中不允许截断点击事件，这样touch事件会一直传递到这个最上层的滑动视图组件上，
					// 不会因为中间的子view可能会touch事件进行处理，而不回传。
					//禁止父view滚动
					ViewParent vDown = getParent();
					if (vDown != null) {
						// Keeps the parent from intercepting the following moves, so a scrolling
						// parent does not take over the horizontal drag; the parent is released
						// again on up or cancel.
						vDown.requestDisallowInterceptTouchEvent(true);
					}
					touchMoved = false;
					lastTouchX = event.getX();
					break;
				// 当触屏结束，或者中断时
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					touchMoved = true;
					// 重新开启最上层scrollview的截获touch事件，使其可以上下滑动
					ViewParent vUp = getParent();
					if (vUp != null) {
						vUp.requestDisallowInterceptTouchEvent(false);
					}
					break;
				// 当手指开始滑动事件时
				case MotionEvent.ACTION_MOVE:
					float tmpDx = event.getX() - lastTouchX;
					lastTouchX = event.getX();
					// 如果手指向右滑动，则Xinit增大，直到maxXInit
					if (xInit + tmpDx > maxXInit) { // 如果滑动的距离太远了，或者是手指滑动速度太快了，就不要超过最大值了。
						xInit = maxXInit;
					}
					else if (xInit + tmpDx < minXInit) { // 如果向左超过了最小值
						xInit = minXInit;
					}
					else {// 如果在可接受的范围内,则正常滑动
						// The compound assignment truncates the float sum to int, and the branches
						// above keep xInit between minXInit and maxXInit.
						xInit += tmpDx;
					}
					invalidate();
					break;
			}
			return true;
		}
		return false;
	}

	/**
	 * 画图表
	 */
	private void drawChart(Canvas canvas)
	{
		if (xLabels.size() == 0 || xValues.size() == 0) {
			return;
		}

		float pointX = xInit;
		int tmpX;
		// 准备画字
		paint.setTextSize(xyTextSize);
		// 设置画笔样式
		paint.setStyle(Paint.Style.FILL);

		// 准备画背景颜色区域
		Path tmpPath = new Path();
		// 设置区域的起点
		tmpPath.moveTo(xInit, yOrigin);
		// 标签数量
		int labelCount = xLabels.size();
		// 用于设置需要强调的文字的索引
		int keyPosIndex = 0;
		// 设置区域多点连线  固定间隔画出。
		for (int i = 0; i < labelCount; i++) {
			// The area path starts at (xInit, yOrigin), runs through each point and is closed back
			// down to the axis after the loop.
			tmpX = interval * i + xInit;
			pointX = tmpX;
			// 从起始点连线到当前的点
			tmpPath.lineTo(pointX, valueToY((Float) xValues.get(i)));
			// 同时显示常规与关键性标签文字
			String textLabel = (String) xLabels.get(i);
			// Each label is centred under its point by subtracting half its measured width, on the
			// row xyTextSize + xyTextMargin below the axis.
			paint.setColor(xyTextColor);
			// 画坐标横坐标上的标签文字 居中
			canvas.drawText(textLabel, pointX - paint.measureText(textLabel) / 2, yOrigin + xyTextSize + xyTextMargin, paint);
			// 这部分标签需要强调,那么就显示再下方更多的辅助标签
			// 如果keyPosIndex未越界,且当前的点的索引和需要强调的点一致
			if (keyPosIndex < keyIndices.length && keyIndices[keyPosIndex] == i) {
				// The key text is drawn in its own size and colour on a second, lower row; the
				// paint is then restored so the next regular label keeps xyTextSize.
				paint.setColor(xyTextColor);
				textLabel = keyLabels[keyPosIndex];
				// 更新参数配置
				paint.setTextSize(keyTextSize);
				paint.setColor(keyTextColor);
				// 画坐标横坐标上的标签文字
				canvas.drawText(textLabel, pointX - paint.measureText(textLabel) / 2, yOrigin + xyTextSize + xyTextSize + xyTextMargin + (xyTextMargin - padding), paint);
				// 恢复参数配置
				paint.setTextSize(xyTextSize);
				paint.setColor(xyTextColor);
				// 更新keyPosIndex
				keyPosIndex++;
			}
		}
		// 添加底线
		tmpPath.lineTo(pointX, yOrigin);
		// 准备画图表背景区域
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(xyLineWidth);
		paint.setColor(areaColor);
		canvas.drawPath(tmpPath, paint);

		tmpPath = new Path();
		// A separate open path for the polyline; entry 0 exists because empty lists returned
		// early.
		tmpPath.moveTo(xInit, valueToY((Float) xValues.get(0)));
		for (int i = 1; i < labelCount; i++) {
			tmpPath.lineTo(interval * i + xInit, valueToY((Float) xValues.get(i)));
		}

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(pathStrokeWidth);//Path描边宽度
		paint.setColor(strokeColor);
		canvas.drawPath(tmpPath, paint);

		//path绘制完后，再绘制数据点
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(pointColor);

		int xLabelSize = xLabels.size();
		for (int i = 0; i < xLabelSize; i++) {
			tmpX = interval * i + xInit;
			// Only the point at examTimePosition uses the selected colour and size; an
			// out-of-range position leaves every point in pointColor.
			if (i == examTimePosition) {
				paint.setColor(selectedPointColor);
				// 画原点,并填充默认色
				canvas.drawCircle(tmpX, valueToY((Float) xValues.get(i)), selectedPointSize / 2, paint);
			}
			else {
				paint.setColor(pointColor);
				// 画原点,并填充默认色
				canvas.drawCircle(tmpX, valueToY((Float) xValues.get(i)), pointSize / 2, paint);
			}
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(bgColor);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
		// Paints bgColor from x 0 to xOrigin over anything scrolled left of the y axis; with
		// xOrigin 0 the rectangle is empty.
		canvas.drawRect(new RectF(0, 0, xOrigin, viewHeight), paint);
	}

	/**
	 * 画X轴
	 */
	private void drawXAxis(Canvas canvas)
	{
		paint.setColor(xyLineColor);
		paint.setStrokeWidth(xyLineWidth);
		canvas.drawLine(xOrigin, yOrigin, viewWidth, yOrigin, paint);

		paint.setColor(strokeColor);
		// Redraws the axis from point 0 rightward in strokeColor, so only the stretch left of the
		// first point keeps xyLineColor.
		canvas.drawLine(xInit, yOrigin, viewWidth, yOrigin, paint);
	}

	/**
	 * 画y轴
	 */
	private void drawYAxis(Canvas canvas)
	{
		paint.setColor(xyLineColor);
		paint.setStrokeWidth(xyLineWidth);
		canvas.drawLine(xOrigin, pointSize >> 1, xOrigin, yOrigin, paint);
	}

	/**
	 * 将函数值转换为坐标位置
	 */
	private float valueToY(Float value)
	{

		// Maps 1 to the top and 0 to the axis, shifted down by pointOffset unless that reaches the
		// axis. With yOrigin 346 and pointOffset 6: 0.5 gives 179, 1 gives 6, and 0 gives 352,
		// which falls back to 346.
		float y = yOrigin * (1 - value.floatValue()) + pointOffset;
		if (y >= yOrigin) {
			y = yOrigin * (1 - value.floatValue());
		}
		else {
			y = yOrigin * (1 - value.floatValue()) + pointOffset;
		}
		return y;
	}

	/**
	 * 定位到当前期中考试的那天的的柱子上
	 */
	private void scrollToPosition()
	{
		// Moves xInit left by examTimePosition intervals from its current value, clamped. With
		// interval 100, minXInit -400 and maxXInit 50: from 550 at position 8, x is -250, placing
		// point 8 at 550; at position 4, 150 clamps to 50.
		int x = xInit + -(examTimePosition * interval);
		if (x > maxXInit) {
			xInit = maxXInit;
		}
		else if (x < minXInit) {
			xInit = minXInit;
		}
		else {
			xInit += -(examTimePosition * interval);
		}
		invalidate();
	}

	/**
	 * 指向下一个时间点，自动向左偏移一个间隔长度(interval)的距离
	 */
	private void scrollNext()
	{
		if (xLabels.size() != 0 && xValues.size() != 0) {
			// Past the last point the index is restored and nothing is redrawn.
			examTimePosition = examTimePosition + 1;
			if (examTimePosition >= xLabels.size()) {
				// 恢复成最后一个日期上。
				examTimePosition = examTimePosition - 1;
			}
			else {
				// Scrolling applies only when the points plus the initial offset exceed the width,
				// e.g. 10 * 100 + 50 = 1050 > 600; otherwise only the highlight moves.
				if (xLabels.size() * interval + initialOffset > viewWidth) { // 超出一屏时才需要滚动
					if (touchMoved) {
						// 拖动过之后,重新按当前位置定位x轴
						touchMoved = false;
						// After a drag, xInit restarts at the right edge minus initialOffset, so
						// scrollToPosition brings the new point there within the bounds.
						xInit = (viewWidth - initialOffset);
						scrollToPosition();
					}
					else { // 前进下一个日期
						// Without a drag each step shifts the chart one interval left, stopping at
						// minXInit.
						xInit = Math.max(xInit - interval, minXInit);
						invalidate();
					}
				}
				else { // 不需要滚动

					invalidate();
				}

			}
		}
	}

	/**
	 * 指向前一个时间点，自动向右偏移一个间隔长度(interval)的距离
	 */
	private void scrollPrevious()
	{
		if (xLabels.size() != 0 && xValues.size() != 0) {

			// 指向前一个点
			examTimePosition = examTimePosition - 1;
			if (examTimePosition < 0) {
				// 恢复成0
				examTimePosition = examTimePosition + 1;
			}
			else {
				if (xLabels.size() * interval + initialOffset > viewWidth) { // 超出一屏时才需要滚动

					if (touchMoved) {
						touchMoved = false;
						// 拖动过之后,重新按当前位置定位x轴
						xInit = (viewWidth - initialOffset);
						scrollToPosition();
					}
					else { // 后退前一个日期
						// One interval right per step, stopping at maxXInit.
						xInit = Math.min(xInit + interval, maxXInit);
						invalidate();
					}
				}
				else { // 不需要滚动

					invalidate();
				}

			}
		}
	}

	public int getBgColor()
	{
		return bgColor;
	}

	public int getInterval()
	{
		return interval;
	}

	public int getLinecolor()
	{
		return lineColor;
	}

	public int getMaxXinit()
	{
		return maxXInit;
	}

	public int getMinXinit()
	{
		return minXInit;
	}

	/**
	 * Returns the stored list itself, and setChartData keeps caller lists by reference, so changes
	 * show on the next draw.
	 */
	public List<Float> getX_coord_values()
	{
		return xValues;
	}

	public List<String> getX_coords()
	{
		return xLabels;
	}

	public int getXinit()
	{
		return xInit;
	}

	public int getXori()
	{
		return xOrigin;
	}

	public int getXylinecolor()
	{
		return xyLineColor;
	}

	public int getXylinewidth()
	{
		return xyLineWidth;
	}

	public int getXytextcolor()
	{
		return xyTextColor;
	}

	public int getXytextsize()
	{
		return xyTextSize;
	}

	public int getYori()
	{
		return yOrigin;
	}

	/**
	 * The request methods only post codes 3, 2 and 1; the handler runs the scrolls later, in
	 * posting order.
	 */
	public void requestNext()
	{
		handler.sendEmptyMessage(3);
	}

	public void requestPrevious()
	{
		handler.sendEmptyMessage(2);
	}

	public final void requestScrollToPosition()
	{
		handler.sendEmptyMessage(1);
	}

	/**
	 * drawChart's left cover uses the new colour on the next draw, but the view background only
	 * changes at the next layout with changed bounds.
	 */
	public void setBgColor(int color)
	{
		bgColor = color;
	}

	/**
	 * No range check or redraw; the index applies at the next draw and is the starting point of
	 * the next scroll.
	 */
	public void setCurrentExamTimePosition(int examTimePosition)
	{
		this.examTimePosition = examTimePosition;
	}

	/**
	 * minXInit follows the new interval only after setChartData; maxXInit and initialOffset follow
	 * only after a layout with changed bounds.
	 */
	public void setInterval(int interval)
	{
		this.interval = interval;
	}

	public void setLinecolor(int color)
	{
		lineColor = color;
	}

	public void setMaxXinit(int maxXInit)
	{
		this.maxXInit = maxXInit;
	}

	public void setMinXinit(int minXInit)
	{
		this.minXInit = minXInit;
	}

	public void setXinit(int xInit)
	{
		this.xInit = xInit;
	}

	public void setXori(int xOrigin)
	{
		this.xOrigin = xOrigin;
	}

	public void setXylinecolor(int color)
	{
		xyLineColor = color;
	}

	public void setXylinewidth(int width)
	{
		xyLineWidth = width;
	}

	public void setXytextcolor(int color)
	{
		xyTextColor = color;
	}

	public void setXytextsize(int size)
	{
		xyTextSize = size;
	}

	public void setYori(int yOrigin)
	{
		this.yOrigin = yOrigin;
	}

}
