/*
 * Page indicator for an EmotionScrollLayout. bindScrollLayout takes the page count from the
 * layout's child count once, draws the dots, and redraws them each time the layout reports a
 * screen change. Dots are shown six at a time, with one extra dot before or after the group when
 * more pages lie that way.
 */
package com.drarotix.qun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drarotix.qun.R;

public final class EmotionPageControlView extends LinearLayout {
	private int pageCount;
	private Context context;

	public EmotionPageControlView(Context context) {
		super(context);
		setContext(context);
	}

	static void onScreenChanged(EmotionPageControlView emotionPageControlView, int whichScreen) {
		emotionPageControlView.updateDots(whichScreen);
	}

	private void updateDots(int whichScreen) {
		// The old dots are always cleared, so with one page or none the view stays empty.
		removeAllViews();

		int currDot = whichScreen + 1;

		final int dotNum = 6;
		int offsetX = 5;
		int offsetY = 1;
		if (pageCount > 1) {
			// Finds the start of the group of six that holds the current page. whichScreen 7 gives
			// page 8 and from 6, so pages 7 to 12 are drawn. whichScreen 5 gives page 6, which
			// divides evenly by six, so from is 0.
			int from = (currDot % dotNum == 0 ? currDot / dotNum - 1 : currDot / dotNum) * dotNum;
			if (from < 0) {
				from = 0;
			}
			ImageView imageView;
			if (currDot > dotNum) {
				imageView = new ImageView(context);
				imageView.setPadding(offsetX, offsetY, offsetX, 5);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(30, 26));
				imageView.setImageResource(R.drawable.emotion_circledot1_bg);

				addView(imageView);
			}

			for (int i = 0; i < dotNum; i++) {
				currDot = from + i;
				currDot++;// 由于是用0表示第一页,这里需要加1
				// Stops at the last page, so the final group can hold fewer than six dots.
				if (currDot > pageCount || pageCount < 2) {
					break;
				}

				imageView = new ImageView(context);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(30, 26));
				imageView.setPadding(offsetX, offsetY, offsetX, 5);

				if (currDot == whichScreen + 1) {
					imageView.setImageResource(R.drawable.emotion_circledot2_bg);// 当前页

				} else {
					imageView.setImageResource(R.drawable.emotion_circledot1_bg);// 非当前页
				}

				addView(imageView);
			}
			if (pageCount > from + dotNum) {
				imageView = new ImageView(context);
				imageView.setPadding(offsetX, offsetY, offsetX, 5);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(30, 26));
				imageView.setImageResource(R.drawable.emotion_circledot1_bg);
				addView(imageView);
			}
		}
	}

	private void setContext(Context context) {
		this.context = context;
	}

	public void bindScrollLayout(EmotionScrollLayout mEmotionScrollLayout) {
		// The count is taken once here and is not refreshed if pages are added later.
		pageCount = mEmotionScrollLayout.getChildCount();
		updateDots(mEmotionScrollLayout.getCurrentScreenIndex());

		mEmotionScrollLayout
				.setOnScreenChangeListener(new EmotionScrollLayout.OnScreenChangeListener() {
					@Override
					public void onScreenChange(int whichScreen) {
						onScreenChanged(EmotionPageControlView.this, whichScreen);
					}

				});
	}

	public EmotionPageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}
}
