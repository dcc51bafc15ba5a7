/*
 * Drives a pull-to-refresh header for a host list, which passes every touch event to onTouch and
 * calls updateScroll from computeScroll. While the finger drags down, the icon's top margin
 * follows it. The distance past spreadLength picks a frame from PullDownView.LEVEL_DRAWABLES and
 * marks the pull ready. A ready release sets released, which makes onTouch ignore events; it then
 * scrolls the icon up over 500 ms, plays the refresh animation, shows a spinning loading image and
 * calls onRefresh. restoreHeader clears released and scrolls the icon back. init must run first,
 * because onTouch, updateScroll and restoreHeader use its Scroller; attachHeaderView comes next.
 */
package com.drarotix.qun.view.listviewforpath;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.view.pulldown.PullDownView;

public final class AnimationHeader {

	public interface OnPullDownRefreshListener {
		void onRefresh();

		void onLoadMore();

		void onPullUp();

		void onPullReady();

		void onPullCancelled();
	}

	/**
	 * True from a ready release until restoreHeader. While it is set, onTouch drops every event,
	 * so a second pull cannot start during a refresh.
	 */
	private boolean released;
	private Context context;
	private Scroller scroller;
	/**
	 * Index of the frame shown from LEVEL_DRAWABLES, or -1 while the refresh animation plays, so
	 * the next drag always sets a frame again.
	 */
	private int currentLevel;
	/**
	 * The icon's measured height, 0 until a touch measures it. restoreHeader scrolls the icon's
	 * bottom back to this value.
	 */
	private int headerHeight;
	private int headerWidth;
	/**
	 * The icon's bottom at ACTION_DOWN; the drag never moves the icon above it.
	 */
	private int initialBottom;
	private boolean readyToRefresh;
	private float touchStartY;
	private TouchTool touchTool;

	private ImageView iconView;
	private ImageView progressView;
	private ImageView loadingView;
	private View headerView;

	/**
	 * Pull distance in pixels beyond which a release refreshes; it stays 0 until a positive value
	 * is set.
	 */
	private int spreadLength;

	private OnPullDownRefreshListener refreshListener;

	/**
	 * Clamps the level to the array's bounds, so -3 becomes 0. Without a progress view nothing
	 * changes, not even currentLevel.
	 */
	private void setLevel(int level) {
		if (level < 0) {
			level = 0;
		} else if (level >= PullDownView.LEVEL_DRAWABLES.length) {
			level = PullDownView.LEVEL_DRAWABLES.length - 1;
		}
		if (null != progressView) {
			currentLevel = level;
			progressView.setImageResource(PullDownView.LEVEL_DRAWABLES[level]);
		}
	}

	private void hideLoading() {
		loadingView.clearAnimation();
		loadingView.setImageDrawable(null);
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * Takes a target bottom edge and turns it into a top margin by subtracting the layout height,
	 * never going below 0. A value of 300 with height 120 gives margin 180; a value of 100 gives
	 * 0.
	 */
	private void applyTopMargin(View view, int value) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
		layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		layoutParams.topMargin = Math.max(0, value - layoutParams.height);
		view.setLayoutParams(layoutParams);
	}

	private void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
		loadingView.setImageResource(R.drawable.pulldown_top_loading1);
		Animation rotate = AnimationUtils.loadAnimation(context, R.anim.rotate_common);
		loadingView.startAnimation(rotate);
	}

	private void startRefreshAnimation() {
		AnimationDrawable drawable = (AnimationDrawable) ContextCompat.getDrawable(context, PullDownView.REFRESH_ANIMATION);
		progressView.setImageDrawable(drawable);
		currentLevel = -1;
		// Total run time is the first frame's duration times the frame count, so 10 frames of 50
		// ms give 500 ms. The runnable then hides the frames, starts the spinner and reports
		// onRefresh.
		int duration = drawable.getDuration(0) * drawable.getNumberOfFrames();
		progressView.postDelayed(new Runnable() {

			@Override
			public void run() {
				progressView.clearAnimation();
				progressView.setVisibility(View.INVISIBLE);
				showLoading();
				refreshListener.onRefresh();
			}
		}, duration);
		drawable.start();
	}

	public void attachHeaderView(View headerView) {
		this.headerView = headerView;
		iconView = headerView.findViewById(R.id.qun_home_icon);
		progressView = this.headerView.findViewById(R.id.iv_progress);
		loadingView = this.headerView.findViewById(R.id.pb_progressBar);
		// Zero sizes make the next touch remeasure the icon.
		headerHeight = 0;
		headerWidth = 0;
		setLevel(0);

		// The progress and loading images share this one params object. Both are centred
		// horizontally, with a top margin of the icon's top padding plus 4 dp; the dp conversion
		// needs the context set by init.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		params.topMargin = iconView.getPaddingTop() + DensityUtil.dip2px(context, 4.0f);
		progressView.setLayoutParams(params);
		progressView.setVisibility(View.INVISIBLE);
		loadingView.setImageResource(R.drawable.pulldown_top_loading1);
		loadingView.setLayoutParams(params);
		loadingView.setScaleType(ImageView.ScaleType.CENTER);
	}

	public void onTouch(MotionEvent evt) {
		int action = evt.getAction();
		// Touches count only when no icon scroll is running, a header is attached and no refresh
		// is underway.
		if (scroller.isFinished() && null != iconView && !released) {
			// Remeasures when the icon was never measured or its width has changed, as after a
			// layout pass.
			if (headerHeight <= 0 || headerWidth != iconView.getWidth()) {
				headerWidth = iconView.getWidth();
				headerHeight = iconView.getHeight();
			}
			float y = evt.getY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				readyToRefresh = false;
				initialBottom = iconView.getBottom();
				touchStartY = y;
				touchTool = new TouchTool(iconView.getLeft(), iconView.getBottom());
				break;
			case MotionEvent.ACTION_UP:
				if (readyToRefresh && null != refreshListener) {
					released = true;
					// Scrolls the icon's bottom to the header height plus the progress image's
					// height. With 120 + 40 and a bottom of 300, dy is -140. The refresh animation
					// waits the same 500 ms.
					scroller.startScroll(iconView.getLeft(), iconView.getBottom(), 0, headerHeight + progressView.getHeight() - iconView.getBottom(), 500);
					progressView.postDelayed(new Runnable() {

						@Override
						public void run() {
							startRefreshAnimation();
						}
					}, 500);
				} else {
					// A release short of spreadLength only puts the icon back.
					restoreHeader();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				readyToRefresh = false;
				progressView.setVisibility(View.GONE);
				restoreHeader();
				break;
			case MotionEvent.ACTION_MOVE:
				// With the header partly scrolled off the top, a vertical move of over 90 px
				// either way since touch-down reports onPullUp.
				if (headerView.getTop() < 0) {
					if ((touchStartY - y) > 90.0f && null != refreshListener) {
						refreshListener.onPullUp();
					} else if ((y - touchStartY) > 90) {
						if (null != refreshListener) {
							refreshListener.onPullUp();
						}
					}
				}
				// touchTool is null until an ACTION_DOWN has been seen, so moves before one do
				// nothing here.
				if (headerView.isShown() && headerView.getTop() >= 0 && null != touchTool) {
					int topMargin = touchTool.getScrollY(y - touchStartY);
					if (null != refreshListener) {
						// Readiness is judged again on each move, so pulling back under
						// spreadLength before release cancels it.
						if (y - touchStartY > spreadLength) {
							readyToRefresh = true;
							progressView.setVisibility(View.VISIBLE);
							refreshListener.onPullReady();
						} else {
							readyToRefresh = false;
							progressView.setVisibility(View.GONE);
							refreshListener.onPullCancelled();
						}
					}
					// Keeps the icon from moving above its position at touch-down or more than 200
					// px below it.
					if (topMargin >= initialBottom && topMargin <= initialBottom + 200) {
						applyTopMargin(iconView, topMargin);
					}
					// One frame per 50 dp past spreadLength. With spreadLength 200 and 50 dp at
					// 150 px, a 520 px pull gives 320 / 150 = 2. Pulls short of spreadLength give
					// 0 or less and clamp to 0.
					int level = (int) ((y - touchStartY - spreadLength) / DensityUtil.dip2px(context, 50.0f));
					if (level < 0) {
						level = 0;
					} else if (level >= PullDownView.LEVEL_DRAWABLES.length) {
						level = PullDownView.LEVEL_DRAWABLES.length - 1;
					}
					// Sets the image only when the frame changes.
					if (currentLevel != level) {
						setLevel(level);
					}
				}
			default:
				break;
			}
		}
	}

	public void updateScroll(ViewGroup header) {
		// While the scroll runs, each pass moves the icon and invalidates the list, which brings
		// another computeScroll pass.
		if (scroller.computeScrollOffset()) {
			int height = scroller.getCurrY();
			applyTopMargin(iconView, height);
			header.invalidate();
		}
	}

	public OnPullDownRefreshListener getRefreshListener() {
		return refreshListener;
	}

	public void init(Context context) {
		this.context = context;
		scroller = new Scroller(context);
		released = false;
	}

	public void restoreHeader() {
		released = false;
		// Scrolls back only when the icon sits below its measured resting bottom. With
		// headerHeight still 0 nothing moves, but the spinner is hidden either way.
		if (headerHeight > 0 && headerHeight < iconView.getBottom()) {
			scroller.startScroll(iconView.getLeft(), iconView.getBottom(), 0, headerHeight - iconView.getBottom(), 500);
		}
		hideLoading();
	}

	public void setHeaderVisibility(int visibility) {
		if (null != headerView) {
			ViewGroup header = (ViewGroup) headerView;
			int childCount = header.getChildCount();
			// The last child is never touched. When showing, children 1 and 2 keep their own
			// visibility, which the pull logic sets.
			for (int i = 0; i < childCount - 1; i++) {
				if (visibility == View.VISIBLE && (i == 1 || i == 2)) {
					continue;
				} else {
					header.getChildAt(i).setVisibility(visibility);
				}
			}
		}
	}

	public void setIconImage(Bitmap bitmap) {
		if (null != iconView) {
			iconView.setImageBitmap(bitmap);
		}
	}

	public void setRefreshListener(OnPullDownRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setSpreadLength(int spreadLength) {
		// Zero or negative values are ignored and the earlier length is kept.
		if (spreadLength > 0) {
			this.spreadLength = spreadLength;
		}
	}

}
