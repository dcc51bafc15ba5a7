/*
 * A SeekBar that shows a popup bubble while the user drags, with the current progress as its text
 * and a horizontal offset that follows the thumb. The constructors build the popup and its content
 * view, then wrap a null listener. onMeasure sizes the popup to the track width plus the bubble
 * width. The wrapping listener updates the text and offset on each change, shows the popup when a
 * drag starts and dismisses it when the drag stops. It forwards every event to the caller's
 * listener. setRootLayoutView must be called before a drag, because the popup is anchored to
 * rootLayout.
 */
package com.drarotix.qun.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.drarotix.qun.R;

/**
 * 带提示框的进度条
 * 
 */
public class PopSeekBar extends SeekBar {
	// 根布局
	private View rootLayout;
	// 提示框
	private PopupWindow popupWindow;
	// 提示框图片
	private Bitmap popBitmap;
	// 提示框(View)
	private View popView;
	// 提示框高度
	private int popHeight;
	// 提示文字
	private String popText;
	// 提示框宽度
	private int popWidth;
	// 滑块偏移
	private int thumbOffset;
	// 进度条的宽度(不含滑块偏移)
	private int trackWidth;
	// 提示框偏移
	private int popX;
	// 根布局位置
	private int[] location = null;

	private Context context;

	public PopSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Shown until the first progress change replaces it with the progress number.
		popText = "00:00";
		location = new int[2];
		initPopup();
	}

	public PopSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		popText = "00:00";
		location = new int[2];
		initPopup();
	}

	/**
	 * 设置根布局，并获取其在屏幕上的位置
	 */
	public void setRootLayoutView(View rootLayout) {
		this.rootLayout = rootLayout;
		// The screen position is read once, at this call.
		this.rootLayout.getLocationOnScreen(location);
	}

	/**
	 * 设置popwindow字
	 */
	public void setSeekBarText(String text) {
		// The text lasts only until the next progress change, which overwrites popText with the
		// progress value.
		this.popText = text;
	}

	/**
	 * 设置弹出窗口
	 */
	private void initPopup() {
		try {
			// Installs the wrapping listener even when no outside listener is set, so the popup
			// still follows drags.
			setOnSeekBarChangeListener(null);
			// 加载图片
			popBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.popseekbar_popwindow_bg);
			// The bitmap's size sets the popup height, the bubble width and the text centering.
			popHeight = popBitmap.getHeight();
			popWidth = popBitmap.getWidth();
			// 创建弹出窗口
			popupWindow = new PopupWindow();
			// 窗体高度
			popupWindow.setHeight(popHeight);
			// 窗体背景图片透明
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
			// 外部可触摸，不获取焦点
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(false);
			// 动画样式
			popupWindow.setAnimationStyle(R.style.seekbar_pop_anim_style);
			// Returning true for ACTION_OUTSIDE consumes outside touches before the popup's own
			// handling sees them.
			popupWindow.setTouchInterceptor(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						return true;
					}
					return false;
				}
			});
			// 初始化
			final Paint paint = new Paint();
			// 抗锯齿
			paint.setAntiAlias(true);
			// 字体颜色
			paint.setColor(Color.WHITE);
			// The content view spans the full popup width. The bitmap is drawn at popX, and the
			// text is centered within the bitmap width with its baseline at half the bitmap height
			// plus 5 pixels.
			popView = new View(context) {
				@Override
				protected void onDraw(Canvas canvas) {
					super.onDraw(canvas);
					// 绘制图片
					canvas.drawBitmap(popBitmap, popX, 0, paint);
					// 绘制Text
					canvas.drawText(popText, popX + (popWidth - paint.measureText(popText)) / 2,
							popHeight / 2 + 5, paint);
				}
			};
			popupWindow.setContentView(popView);
		} catch (NullPointerException e) {
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			// Making the popup trackWidth + popWidth wide lets the bubble fit even at the largest
			// offset, popX = trackWidth.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// 滑块偏移
			thumbOffset = this.getThumbOffset();
			// 计算除滑块偏移后的宽度
			trackWidth = this.getMeasuredWidth() - thumbOffset;
			// 提示框窗口宽度
			popupWindow.setWidth(trackWidth + popWidth);
		} catch (NullPointerException e) {
		}

	}

	/**
	 * 设置监听
	 */
	@Override
	public void setOnSeekBarChangeListener(
			final OnSeekBarChangeListener listener) {
		super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				popText = String.valueOf(progress);
				// 提示框偏移
				popX = (int) (1f * (trackWidth * progress) / seekBar.getMax());
				// Redraws the bubble with its new text and offset.
				popView.invalidate();
				if (listener != null) {
					listener.onProgressChanged(seekBar, progress, fromUser);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// A popup that is still showing is dismissed before it is shown again.
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				if (listener != null) {
					listener.onStartTrackingTouch(seekBar);
				}
				// The popup is anchored below rootLayout, shifted right by the seek bar's left
				// edge and raised by the root height plus one and a half bubble heights, which
				// lifts it above the root layout.
				showPopup(rootLayout, seekBar.getLeft(),
						-rootLayout.getHeight() - popHeight * 3 / 2);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (listener != null) {
					listener.onStopTrackingTouch(seekBar);
				}
				popupWindow.dismiss();
			}

			public void showPopup(View parent, int x, int y) {
				int parentPos[] = new int[2];
				parent.getLocationOnScreen(parentPos);
				popupWindow.showAsDropDown(rootLayout, x + 0, 0 + y);
			}
		});

	}

}
