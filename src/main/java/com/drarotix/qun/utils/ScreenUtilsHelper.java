/*
 * Measures the usable screen size from inside an activity. It places an invisible 1x1 probe view
 * at the bottom-right of the content FrameLayout and watches where the probe lands on screen. A
 * global layout listener reads the probe's position on every pass. Once the probe reaches the
 * display's last row (when taller than wide) or last column (when wider than tall), the position
 * is stored for that orientation, and the probe and listener are removed. The getters add 1 to a
 * stored position to get a size, and return -1 until attachTo has produced a measurement.
 */
package com.drarotix.qun.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

public final class ScreenUtilsHelper {

	/**
	 * Position of the probe's top-left pixel, measured when wider than tall. It stays {0,0} until
	 * then.
	 */
	private final int[] landscapeLocation = new int[2];

	private final int[] portraitLocation = new int[2];

	/**
	 * Buffer reused by each layout pass for the probe's current position.
	 */
	private final int[] currentLocation = new int[2];

	/**
	 * Held weakly so the helper does not keep the activity alive. It is a raw type, so reads are
	 * cast to Activity.
	 */
	private WeakReference activityRef;

	private View probeView;

	public void attachTo(Activity activity) {

		activityRef = new WeakReference<>(activity);

		final View w = activity.getWindow().getDecorView();
		final View v = w.findViewById(android.R.id.content);
		// Without a FrameLayout content view, no probe is added and every getter keeps returning
		// -1.
		if (v instanceof FrameLayout) {

			probeView = new View(activity);
			probeView.setVisibility(View.INVISIBLE);

			final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(1, 1);
			// Pinned to the bottom-right, the probe's top-left pixel sits on the content's last
			// column and last row.
			lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			probeView.setLayoutParams(lp);

			((FrameLayout) v).addView(probeView);

			probeView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {

					// Does nothing once the probe is gone or the activity has been collected.
					if (null != activityRef && null != activityRef.get() && null != probeView) {
						probeView.getLocationOnScreen(currentLocation);
						// Orientation is judged from the position: y greater than x counts as
						// portrait. Equal coordinates match neither branch, so nothing is
						// recorded.
						if (currentLocation[1] > currentLocation[0] && currentLocation[1] > 0) {
							final Activity act = (Activity) activityRef.get();
							final WindowManager windowManager = act.getWindowManager();
							if (null != windowManager) {
								final Display display = windowManager.getDefaultDisplay();
								if ( null != display) {
									// With a display 2340 pixels high, a probe at y 2339 passes
									// the check below. At y 2200 the position is not kept, and the
									// listener waits for a later layout pass.
									final DisplayMetrics outMetrics = new DisplayMetrics();
									display.getMetrics(outMetrics);
									// Even the last line is visible .
									if (currentLocation[1] + 1 >= outMetrics.heightPixels) {
										final Window w = act.getWindow();
										if (null != w) {
											final View window = w.getDecorView();
											if (null != window) {
												final View v = window.findViewById(android.R.id.content);
												if (v instanceof FrameLayout) {

													portraitLocation[0] = currentLocation[0];
													portraitLocation[1] = currentLocation[1];

													// After this, probeView is null, so the guard above
													// skips any later call and nothing more is recorded.
													probeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

													((FrameLayout) v).removeView(probeView);
													probeView = null;
												}
											}
										}
									}
								}
							}
						} else if(currentLocation[0] > currentLocation[1] && currentLocation[0] > 0) {
							final Activity act = (Activity) activityRef.get();
							final WindowManager windowManager = act.getWindowManager();
							if (null != windowManager) {
								final Display display = windowManager.getDefaultDisplay();
								if ( null != display) {
									final DisplayMetrics outMetrics = new DisplayMetrics();
									display.getMetrics(outMetrics);
									// Even the last line is visible .
									if (currentLocation[0] + 1 >= outMetrics.widthPixels) {
										final Window w = act.getWindow();
										if (null != w) {
											final View window = w.getDecorView();
											if (null != window) {
												final View v = window.findViewById(android.R.id.content);
												if (v instanceof FrameLayout) {

													landscapeLocation[0] = currentLocation[0];
													landscapeLocation[1] = currentLocation[1];

													probeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

													((FrameLayout) v).removeView(probeView);
													probeView = null;
												}
											}
										}
									}
								}
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Returns -1 until a portrait position with y above 0 has been stored. A stored y of 2339
	 * gives 2340.
	 */
	public int getPortraitHeight() {
		if (portraitLocation[1] > 0) {
			// include visible lastLine, so plus 1 to decide height.
			return portraitLocation[1] + 1;
		}

		return -1;
	}

	public int getLandscapeHeight() {
		if (landscapeLocation[1] > 0) {
			// include visible lastLine, so plus 1 to decide height.
			return landscapeLocation[1] + 1;
		}

		return -1;
	}

	/**
	 * Gives the width in portrait from the stored x, or -1 when that orientation was not measured.
	 */
	public int getPortraitWidth() {
		if (portraitLocation[0] > 0) {
			return portraitLocation[0] + 1;
		}

		return -1;
	}

	public int getLandscapeWidth() {
		if (landscapeLocation[0] > 0) {
			return landscapeLocation[0] + 1;
		}

		return -1;
	}
}
