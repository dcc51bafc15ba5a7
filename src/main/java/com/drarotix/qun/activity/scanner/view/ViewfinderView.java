/*
 * Draws the scanner overlay on top of the camera preview, keyed to the framing rectangle that the
 * camera manager supplies. Each onDraw paints a background bitmap scaled to 80%, then either two
 * hint lines or a laser strip that moves 10 px per frame, then the candidate points gathered since
 * the last frame. The view then schedules its own redraw 10 ms later over the area around the
 * frame, which drives the animation. The decoder side and onDraw share the point lists under the
 * view's own lock. setCameraManager must be called before anything appears.
 */
package com.drarotix.qun.activity.scanner.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.zxing.ResultPoint;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.scanner.camera.CameraHardwareManager;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * This view is overlaid on top of the camera preview. It draws the scan
 * background, the laser scanner animation and result points.
 * 
 */
public final class ViewfinderView extends View {

	/**
	 * Converts the dp sizes to px with dpToPx and reads colours, strings, dimensions and screen
	 * size once. Large-screen mode needs both BaseActivityUtils.isLargeScreenMode() and a screen
	 * of at least 800 by 1232 in either orientation. In that mode the laser runs inside the
	 * background bitmap and stops 50 px short of its bottom instead of 20.
	 */
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		offset = dpToPx(context, 0);
		laserInset = dpToPx(context, 40);
		laserHeight = dpToPx(context, 20);

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		resources = getResources();

		maskColor = ContextCompat.getColor(context, R.color.viewfinder_mask);
		resultColor = ContextCompat.getColor(context, R.color.result_view);
		possibleResultColor = ContextCompat.getColor(context, R.color.possible_result_points);
		// An empty list means no new points. A null lastPossiblePoints means there is no earlier
		// batch to draw faded.
		possiblePoints = new ArrayList(5);
		lastPossiblePoints = null;

		screenWidth = ScreenUtils.getScreenWidth(getContext());
		screenHeight = ScreenUtils.getScreenHeight(getContext());

		tipText = resources.getString(R.string.tip_no_net);
		tipText2 = resources.getString(R.string.tip_no_net2);

		textSize = resources.getDimension(R.dimen.qr_text_size2);
		// Uses the text size in px plus 5 as the pixel offset between the two hint lines.
		secondLineOffset = (int) textSize + 5;

		titleHeight = (int) resources.getDimension(R.dimen.title_height);

		if (BaseActivityUtils.isLargeScreenMode()) {
			// Example: a 1080x1920 portrait screen passes the first test (1080 < 1920, 1080 >=
			// 800, 1920 >= 1232). An 800x1200 screen fails because 1200 < 1232.
			if ((screenWidth < screenHeight && screenWidth >= 800 && screenHeight >= 1232) || (screenWidth > screenHeight && screenWidth >= 1232 && screenHeight >= 800)) {
				largeScreen = true;
			}
		}

		if(largeScreen){
			laserBottomOffset = 50;
		}
	}

	/**
	 * Decodes the bitmap on every call. On the first call it stores the natural size and sets the
	 * drawn size to 80%, e.g. 500x400 becomes 400x320. The scaled copy is what gets drawn.
	 */
	private void drawBackground(Canvas canvas) {
		paint.setAlpha(255);
		Resources resources = getResources();
		Bitmap bm = BitmapFactory.decodeResource(resources, R.drawable.qr_code_bg);

		if (cachedBgWidth == 0 && cachedBgHeight == 0) {
			cachedBgWidth = bm.getWidth();
			cachedBgHeight = bm.getHeight();
			bgWidth = (int) (cachedBgWidth * 0.8);
			bgHeight = (int) (cachedBgHeight * 0.8);
		}

		Bitmap scaled = Bitmap.createScaledBitmap(bm, bgWidth, bgHeight, false);
		bm.recycle();

		int titleHeight = (int) resources.getDimension(R.dimen.title_height);

		// The position is fixed once both values are non-zero: centred horizontally, with the top
		// at 2/5 of the free height, lifted by the title height. Example on a 1080x1920 screen
		// with a 400x320 image: left 340, top (1920-320)/5*2 = 640 minus titleHeight.
		// drawScanLineInBg relies on these values, so the background is drawn first in onDraw.
		if (bgLeft == 0 || bgTop == 0) {
			bgLeft = (screenWidth - bgWidth) / 2 + offset;
			bgTop = (screenHeight - bgHeight) / 5 * 2 + offset - titleHeight;
		}

		canvas.drawBitmap(scaled, bgLeft, bgTop, null);
		scaled.recycle();
	}

	/**
	 * On the first frame the start and limit are taken from the framing rect: top*1.25 and
	 * bottom*0.85, each minus titleHeight. Example: top 400, bottom 1000, titleHeight 100 gives
	 * start 400 and limit 750. The laser then steps 10 px per frame and jumps back to 400 once it
	 * reaches 750. The strip is narrowed by laserInset on each side.
	 */
	private void drawScanLine(Canvas canvas, Rect frame) {

		// firstFrame is shared with drawScanLineInBg. Only one of the two ever runs, because
		// largeScreen is fixed in the constructor.
		if (firstFrame) {
			firstFrame = false;
			laserY = (int) (frame.top * 1.25) - titleHeight;
			laserLimit = (int) (frame.bottom * 0.85) - titleHeight;
		}

		laserY += 10;
		if (laserY >= laserLimit)
			laserY = (int) (frame.top * 1.25) - titleHeight;
		Rect rect = new Rect();
		rect.left = frame.left + laserInset;
		rect.right = frame.right - laserInset;
		rect.top = laserY;
		rect.bottom = laserY + laserHeight;
		Resources resources = getResources();
		Bitmap bm = ((BitmapDrawable) resources.getDrawable(R.drawable.scan_laser)).getBitmap();
		canvas.drawBitmap(bm, null, rect, paint);
	}

	/**
	 * Same stepping as drawScanLine, but bounded by the drawn background. It runs from bgTop to
	 * bgTop + bgHeight - laserBottomOffset and spans the full scaled bitmap width.
	 */
	private void drawScanLineInBg(Canvas canvas) {

		if (firstFrame) {
			firstFrame = false;
			laserY = bgTop;
			laserLimit = bgTop + bgHeight - laserBottomOffset;
		}

		laserY += 10;
		if (laserY >= laserLimit)
			laserY = bgTop;

		Rect rect = new Rect();
		rect.left = bgLeft;
		rect.right = rect.left + bgWidth;
		rect.top = laserY;
		rect.bottom = rect.top + laserHeight;
		Resources resources = getResources();
		Bitmap bm = ((BitmapDrawable) resources.getDrawable(R.drawable.scan_laser)).getBitmap();
		canvas.drawBitmap(bm, null, rect, paint);
	}

	/**
	 * Both lines start at the x that centres the first line, so they share a left edge. The first
	 * baseline sits at half the natural (unscaled) background height below the 2/5 position used
	 * for the background, minus titleHeight. The second baseline is secondLineOffset lower.
	 */
	private void drawHintText(Canvas canvas) {
		paint.setColor(android.graphics.Color.WHITE);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setAlpha(255);
		paint.setTextSize(textSize);
		int textWidth = (int) paint.measureText(tipText);
		int heightBg = getHeightBg();
		float top = (screenHeight - heightBg) / 5 * 2 + heightBg / 2;
		canvas.drawText(tipText, (screenWidth - textWidth) / 2, top - titleHeight, paint);
		canvas.drawText(tipText2, (screenWidth - textWidth) / 2, top + secondLineOffset - titleHeight, paint);
	}

	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel. Example: 40 dp at density 3.0
	 * gives 120.5, which becomes 120.
	 */
	public int dpToPx(Context context, float dipValue) {
		return (int) (dipValue * ScreenUtils.getDensity(context) + 0.5f);
	}

	/**
	 * Returns the cached natural height once drawBackground has run. Before that it reads only the
	 * image bounds (inJustDecodeBounds), so no pixels are allocated.
	 */
	public int getHeightBg() {
		int result = cachedBgHeight;
		if (result <= 0) {
			BitmapFactory.Options op = new BitmapFactory.Options();
			op.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(resources, R.drawable.qr_code_bg, op);
			result = op.outHeight;
		}
		return result;
	}

	/**
	 * Width counterpart of getHeightBg, with the same cache-or-bounds logic.
	 */
	public int getWithBg() {
		int result = cachedBgWidth;
		if (result <= 0) {
			BitmapFactory.Options op = new BitmapFactory.Options();

			op.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(resources, R.drawable.qr_code_bg, op);
			result = op.outWidth;
		}
		return result;
	}

	@Override
	public void onDraw(Canvas canvas) {

		// Nothing is drawn, and no redraw is scheduled, until a camera manager is set and it
		// returns a framing rect.
		if (null == cameraManager)
			return;

		Rect frame = cameraManager.getFramingRect();
		if (frame == null)
			return;

		if (resultBitmap != null) {
			// Draw the result bitmap over the scanning rectangle
			paint.setAlpha(160);
			canvas.drawBitmap(resultBitmap, null, frame, paint);
		} else {

			drawBackground(canvas);
			// The hint text and the laser are mutually exclusive: the laser runs only while the
			// hint is hidden.
			if(hintTextVisible)
				drawHintText(canvas);

			if (!hintTextVisible) {
				if (!largeScreen) {
					drawScanLine(canvas, frame);
				} else {
					drawScanLineInBg(canvas);
				}
			}

			// Shares the lock with addPossibleResultPoint. The current list is swapped for a fresh
			// one, so points added during this frame go to the next frame, and this batch becomes
			// the faded "last" batch.
			synchronized (this) {
			List currentPossible = possiblePoints;
			Collection currentLast = lastPossiblePoints;
			// With no new points, the previous batch is dropped. Faded points therefore vanish one
			// frame after new points stop arriving.
			if (currentPossible.isEmpty()) {
				lastPossiblePoints = null;
			} else {
				possiblePoints = new ArrayList(5);
				lastPossiblePoints = currentPossible;
				paint.setAlpha(255);
				paint.setColor(possibleResultColor);
				for (Object o : currentPossible) {
					// Point coordinates are offset by the frame's top-left corner, so they are
					// treated as relative to the framing rect.
					canvas.drawCircle(frame.left + ((ResultPoint) o).getX(), frame.top + ((ResultPoint) o).getY(),
							6.0f, paint);
				}
			}
			if (currentLast != null) {
				paint.setAlpha(127);
				paint.setColor(possibleResultColor);
				for (Object o : currentLast) {
					canvas.drawCircle(frame.left + ((ResultPoint) o).getX(), frame.top + ((ResultPoint) o).getY(),
							3.0f, paint);
				}
			}
			}

			// Request another update at the animation interval, but only repaint
			// the area around the frame,
			// not the entire view.
			postInvalidateDelayed(10L, frame.left - 30, frame.top - 50, frame.right
					+ 30, frame.bottom + 30);

		}
	}

	/**
	 * Called by the decoder (through ViewfinderResultPointCallback) for each candidate point; the
	 * next draw shows it. At most 20 points are kept between draws, the oldest going first.
	 */
	public void addPossibleResultPoint(ResultPoint point) {
		synchronized (this) {
			List points = possiblePoints;
			points.add(point);
			int size = points.size();
			// When the 21st point is added, size - 10 = 11 of the oldest are removed, leaving the
			// 10 newest.
			if (size > 20) {
				points.subList(0, size - 10).clear();
			}
		}
	}

	/**
	 * Until this is set, onDraw returns immediately.
	 */
	public void setCameraManager(CameraHardwareManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	/**
	 * Showing the hint stops the laser animation. invalidate() triggers a redraw right away.
	 */
	public void setHinttextVisible(boolean isVsible) {
		hintTextVisible = isVsible;
		invalidate();
	}

	/** Flag to show or hide hint text. */
	private boolean hintTextVisible;

	private CameraHardwareManager cameraManager;
	private final Paint paint;
	private Bitmap resultBitmap;
	private final int maskColor;
	private final int resultColor;
	private final int offset;
	private final int possibleResultColor;
	private List possiblePoints;
	private List lastPossiblePoints;
	private static int laserInset;
	private static int laserHeight;
	/**
	 * Current top of the laser strip in view pixels.
	 */
	private int laserY;
	/**
	 * Threshold at which laserY resets to its start. It is set on the first frame and kept from
	 * then on.
	 */
	private int laserLimit;
	private final Resources resources;
	private int bgWidth;
	private int bgHeight;

	/**
	 * Natural size of the background image; 0 means it has not been decoded yet.
	 */
	private int cachedBgWidth;
	private int cachedBgHeight;

	/**
	 * Top-left of the scaled background, computed once in drawBackground.
	 */
	private int bgTop;
	private int bgLeft;
	private final int screenWidth;
	private final int screenHeight;
	private final String tipText;
	private final String tipText2;
	private final float textSize;
	private final int secondLineOffset;
	private final int titleHeight;

	/**
	 * Gap in px between where the laser stops and the bottom of the background, used only in
	 * large-screen mode.
	 */
	int laserBottomOffset = 20;
	private boolean largeScreen;
	/**
	 * Makes the next laser draw initialise laserY and laserLimit.
	 */
	boolean firstFrame = true;

}
