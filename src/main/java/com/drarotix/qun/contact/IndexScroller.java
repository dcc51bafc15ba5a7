/*
 * Draws and drives the letter index bar of IndexPinnedHeaderExpandableListView. A four-state
 * machine of invisible, showing, visible and hiding runs on a main-thread Handler. The Handler
 * steps alpha every 10 ms during fades and waits 3 s before a fade-out. drawIndex paints the bar
 * with that alpha, plus a large centered preview while a letter is held. handleTouch turns the
 * finger's y into a section with sectionForY and asks the SectionIndexer which group to select.
 * updateBounds must run before contains, drawIndex or touch handling, because all of them read
 * bounds.
 */
package com.drarotix.qun.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.ScreenUtils;

import java.util.Objects;

public final class IndexScroller {
    private final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (state) {
                case STATE_SHOWING:
                    // Eases toward 1 by a fifth of the remaining gap per tick: 0, 0.2, 0.36, 0.488
                    // and so on. It passes 0.9 on the 11th tick (1 - 0.8^11 ≈ 0.914), about 110 ms
                    // in.
                    alpha += (1 - alpha) * .2;

                    if (alpha > .9) {
                        alpha = 1;
                        applyState(STATE_VISIBLE);
                    }

                    listView.invalidate();
                    // Still queued after the switch to VISIBLE, so the next tick lands in the
                    // VISIBLE case and starts the delayed hide.
                    sendDelayed(10);
                    break;

                case STATE_HIDING:
                    // Fades by a fifth per tick (1, 0.8, 0.64 and so on), drops under 0.1 on the
                    // 11th tick and then snaps to 0.
                    alpha -= alpha * .2;

                    if (alpha < .1) {
                        alpha = 0;
                        applyState(STATE_INVISIBLE);
                    }

                    listView.invalidate();
                    sendDelayed(10);
                    break;

                case STATE_VISIBLE:
                    // Reached one tick after a fade-in ends; hiding then waits 3 s at full alpha.
                    applyState(STATE_HIDING);
                    break;

                case STATE_INVISIBLE:
                    break;

                default:
                    break;
            }
        }
    };
    private final float density;
    private final float scaledDensity;
    private final float indexWidth;
    private final float padding;
    private final float radius;
    private int state = STATE_INVISIBLE;
    private IndexPinnedHeaderExpandableListView listView;
    private RectF bounds;
    private boolean alwaysVisible;
    private float alpha;
    private String[] sections;
    private SectionIndexer sectionIndexer;
    private int viewHeight;
    private int viewWidth;
    private int selectedSection = -1;
    private boolean dragging;
    private static final int STATE_SHOWING = 1;
    private static final int STATE_VISIBLE = 2;
    private static final int STATE_HIDING = 3;
    private static final int STATE_INVISIBLE = 0;

    public IndexScroller(Context context, IndexPinnedHeaderExpandableListView listView) {
        density = ScreenUtils.getDensity(context);
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        this.listView = listView;
        // Takes whatever adapter the list holds at this moment; if that is null, sections stay
        // null until setAdapter gets one.
        setAdapter(listView.getMyAdapter());

        indexWidth = 20 * density;
        padding = 10 * density;
        radius = 5 * density;
    }

    private void sendDelayed(long millis) {
        // Removing the pending tick first means a new delay restarts the timer, and only one tick
        // is ever queued.
        handler.removeMessages(0);
        handler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + millis);
    }

    private int sectionForY(float y) {
        if (sections == null || sections.length == 0)
            return 0;

        // Example with density 2 and a height of 1000: bounds span 100 to 980, and the letter area
        // from 120 to 960 splits into 27 slots of about 31.1 px. Then y = 200 gives 80 / 31.1 = 2,
        // which is section 2 (B). Any y below 120 gives 0, and any y from 960 on gives 26.
        if (y < bounds.top + padding)
            return 0;
        if (y >= bounds.top + bounds.height() - padding)
            return sections.length - 1;

        return (int) ((y - bounds.top - padding) / ((bounds.height() - 2 * padding) / sections.length));
    }

    private void applyState(int state) {
        if (state < 0 || state > 3)
            return;

        this.state = state;

        switch (state) {
            case STATE_INVISIBLE:
                handler.removeMessages(0);
                break;

            case STATE_SHOWING:
                alpha = 0;
                sendDelayed(0);
                break;

            case STATE_VISIBLE:
                handler.removeMessages(0);
                break;

            case STATE_HIDING:
                // Each entry to HIDING resets alpha to full and delays the first fade tick by 3 s,
                // so entering it again restarts the countdown.
                alpha = 1;
                sendDelayed(3000);
                break;

            default:
                break;
        }
    }

    public boolean contains(float x, float y) {
        // Only the left edge is tested on x, so touches between the bar and the view's right edge
        // also count.
        return x >= bounds.left && y >= bounds.top && y <= bounds.top + bounds.height();
    }

    public void drawIndex(Canvas canvas) {

        // An always-visible bar is drawn even while the state is invisible, at whatever alpha it
        // holds.
        if (!alwaysVisible && state == STATE_INVISIBLE) {
            return;
        }

        // Draw background
        Paint indexbkg = new Paint();
        indexbkg.setColor(Color.BLACK);
        indexbkg.setAlpha((int) (alpha * 64));
        indexbkg.setAntiAlias(true);
        canvas.drawRoundRect(bounds, 5 * density, 5 * density, indexbkg);

        if (sections != null && sections.length > 0) {

            // Preview is shown when selectedSection is set
            if (selectedSection >= 0) {
                Paint previewPaint = new Paint();
                previewPaint.setColor(Color.BLACK);
                previewPaint.setAlpha(96);
                previewPaint.setAntiAlias(true);
                previewPaint.setShadowLayer(3, 0, 0, Color.argb(64, 0, 0, 0));

                Paint previewTextPaint = new Paint();
                previewTextPaint.setColor(Color.WHITE);
                previewTextPaint.setAntiAlias(true);
                previewTextPaint.setTextSize(50 * scaledDensity);

                float previewTextWidth = previewTextPaint.measureText(sections[selectedSection]);
                // The preview square fits the text height plus radius on each side, and it is
                // centered in the whole view, not in the bar.
                float previewSize = 2 * radius + previewTextPaint.descent()
                        - previewTextPaint.ascent();
                RectF previewRect = new RectF((viewWidth - previewSize) / 2,
                        (viewHeight - previewSize) / 2,
                        (viewWidth - previewSize) / 2 + previewSize,
                        (viewHeight - previewSize) / 2 + previewSize);

                canvas.drawRoundRect(previewRect, 5 * density, 5 * density, previewPaint);
                canvas.drawText(sections[selectedSection], previewRect.left+ (previewSize - previewTextWidth)/ 2 - 1, previewRect.top + radius - previewTextPaint.ascent() + 1, previewTextPaint);
            }

            // Draw text
            Paint indexPaint = new Paint();
            indexPaint.setColor(Color.WHITE);
            indexPaint.setAlpha((int) (alpha * 255));
            indexPaint.setAntiAlias(true);
            indexPaint.setTextSize(12 * scaledDensity);

            // Each letter gets an equal slot of the padded height; paddingTop centers the text
            // line in its slot and paddingLeft centers it across indexWidth.
            float sectionHeight = (bounds.height() - 2 * padding) / sections.length;
            float paddingTop = (sectionHeight - (indexPaint.descent() - indexPaint.ascent())) / 2;
            for (int i = 0; i < sections.length; i++) {
                float paddingLeft = (indexWidth - indexPaint.measureText(sections[i])) / 2;
                canvas.drawText(sections[i], bounds.left + paddingLeft, bounds.top + padding + i
                        * sectionHeight + paddingTop - indexPaint.ascent(), indexPaint);
            }
        }
    }

    public void hide() {
        if (state == STATE_VISIBLE)
            applyState(STATE_HIDING);
    }

    public void updateBounds(int w, int h) {
        this.viewWidth = w;
        this.viewHeight = h;
        // The bar sits against the right edge, inset by padding, and starts 80 px plus padding
        // below the top.
        bounds = new RectF(w - padding - indexWidth, padding + 80, w - padding, h - padding);
    }

    public boolean handleTouch(MotionEvent me) {

        switch (me.getAction()) {
            case MotionEvent.ACTION_DOWN:

                AppUtils.logInfo(IndexScroller.class.getSimpleName(), "MotionEvent.ACTION_DOWN:");
                if (contains(me.getX(), me.getY())) {
                    // A touch on the bar cancels a pending fade by forcing VISIBLE. An invisible
                    // bar stays invisible but still takes the touch.
                    if (!alwaysVisible && state != STATE_INVISIBLE)
                        applyState(STATE_VISIBLE);
                    dragging = true;

                    int section = sectionForY(me.getY());
                    selectedSection = section;
                    // The adapter resolves the section to the first group with that letter, or to
                    // the nearest earlier letter that has one.
                    listView.setSelectedGroup(sectionIndexer.getPositionForSection(section));
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    selectedSection = -1;
                }

                // On release, a visible, non-permanent bar restarts its 3 s countdown, whether or
                // not this gesture dragged.
                if (!alwaysVisible && state == STATE_VISIBLE)
                    applyState(STATE_HIDING);

                break;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    if (contains(me.getX(), me.getY())) {
                        int section = sectionForY(me.getY());

                        selectedSection = section;
                        listView.setSelectedGroup(sectionIndexer.getPositionForSection(section));

                    }
                    // A drag keeps consuming moves even outside the bar, so the list stays still;
                    // the selection just stops changing.
                    return true;
                }
                break;

            default:
                break;
        }

        return false;
    }

    public void setAdapter(MyExpandableListAdapter adapter) {
        if (Objects.nonNull(adapter)) {

            sectionIndexer = adapter;
            sections = (String[]) adapter.getSections();
        }
    }

    public void show() {

        // A hiding bar is reset to full alpha and its countdown restarted; showing and visible
        // bars are left as they are.
        if (state == STATE_INVISIBLE)
            applyState(STATE_SHOWING);
        else if (state == STATE_HIDING)
            applyState(STATE_HIDING);
    }

    public void setAlwaysVisible(boolean alwaysVisible) {
        this.alwaysVisible = alwaysVisible;
        this.alpha = 1;
    }
}
