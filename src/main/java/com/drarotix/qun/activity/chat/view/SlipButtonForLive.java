/*
 * Wraps a full-size button in a frame and turns its touch gestures into listener callbacks. A
 * press reports onTouchDown. A release reports onTouchUp at once when the chat data is present and
 * available; otherwise it arms a 500 ms check on a background scheduler, which reports onLongPress
 * unless a new press arrives first. Moves report onSlipMove with whether the previous touch point
 * lies in a hit zone built on the first touch, and cancels restore the button and report
 * onTouchCancel. While attached, a global layout listener copies the frame's measured size into
 * fields and onto the button.
 */
package com.drarotix.qun.activity.chat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.productlibrary.thread.NameThreadFactory;
import com.drarotix.qun.R;

import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class SlipButtonForLive extends FrameLayout {

    private TextView  btnNormal; // 正常状态的按钮
    private int  btnTop; // 按钮与顶部的距离
    private int  downRawX; //down事件时的X坐标
    private int  btnRight; // 按钮与右边的距离
    private int  btnBottom; //按钮与底部的距离
    private int  touchX, touchY; // 点击的位置
    private int  viewWidth, viewHeight; // 控件的宽高
    /**
     * Snapshot taken at a qualifying release, under the same lock as touchDownTime, and read by
     * the delayed task.
     */
    private boolean inHitRect;// 是否在click_zone内部区域点击
    /**
     * Release time in milliseconds while a long-press check is pending, and 0 otherwise. It is
     * touched only inside synchronized(this) because the scheduled task reads and clears it on its
     * own thread.
     */
    private long touchDownTime;

    private Rect hitRect;

    /**
     * Each instance creates its own two single-thread schedulers. Their threads keep running until
     * shutdownExecutors is called, which this class never does itself.
     */
    private final ScheduledExecutorService  touchUpCancelExecutor;
    private final ScheduledExecutorService finishCancelExecutor;
    /**
     * When this is null or unavailable, ACTION_UP takes the delayed long-press path instead of
     * reporting onTouchUp.
     */
    private IChatData chatData;
    private OnSlipButtonTouchListener listener;

    public SlipButtonForLive(@NonNull Context context) {
        super(context);
        touchUpCancelExecutor = new ScheduledThreadPoolExecutor(1, new NameThreadFactory("chat_record_touch_up_cancel"));
        finishCancelExecutor = new ScheduledThreadPoolExecutor(1, new NameThreadFactory("chat_record_finish_cancel"));
        init(context);
    }

    public SlipButtonForLive(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchUpCancelExecutor = new ScheduledThreadPoolExecutor(1, new NameThreadFactory("chat_record_touch_up_cancel"));
        finishCancelExecutor = new ScheduledThreadPoolExecutor(1, new NameThreadFactory("chat_record_finish_cancel"));
        init(context);
    }

    public SlipButtonForLive(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchUpCancelExecutor = new ScheduledThreadPoolExecutor(1, new NameThreadFactory("chat_record_touch_up_cancel"));
        finishCancelExecutor = new ScheduledThreadPoolExecutor(1, new NameThreadFactory("chat_record_finish_cancel"));
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the layout root's layout_ attributes are dropped and
        // addView gives it the frame's default params.
        View sbView = inflater.inflate(R.layout.layout_slip_button_live, null);
        addView(sbView);
        btnNormal = findViewById(R.id.btn_slip_button_normal);
        btnNormal.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handleTouch(v, event);
            }
        });
    }

    /**
     * Returns true, keeping the gesture on the button, in every case except a release with
     * available chat data.
     */
    @SuppressLint("ClickableViewAccessibility")
    private boolean handleTouch(final View v, MotionEvent event) {
        // 获取点击区域
        if (hitRect == null) {
            // Built once from the first touch, in the parent's coordinates, and never refreshed
            // after later layout changes. The bottom margin uses the button's own height: a
            // button at 0..40 gives top -100 and bottom 60.
            hitRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
            hitRect.top -= (int) (hitRect.height() * 2.5);
            hitRect.bottom += v.getHeight() / 2;
        }
        int x;
        final int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                synchronized (this) {
                    // Clearing this cancels a long-press still pending from the previous release:
                    // a press within 500 ms leaves the scheduled task seeing 0.
                    touchDownTime = 0;
                }
                // 手指点击的位置
                touchX = (int) event.getX();
                touchY = (int) event.getY();
                downRawX = (int) event.getRawX();
                // 显示出按钮
                btnNormal.setVisibility(VISIBLE);
                if (listener != null) {
                    listener.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Unavailable chat turns the release into a deferred check instead of an immediate
                // onTouchUp.
                if (chatData == null || !chatData.isAvailable()) {
                    // 延迟500毫秒后通知抬起
                    btnNormal.setVisibility(VISIBLE);
                    synchronized (this) {
                        touchDownTime = System.currentTimeMillis();
                        // Uses the position from the last down or move, not the point of this
                        // release event.
                        inHitRect = hitRect.contains(touchX, touchY);
                    }
                    // The delay alone can't tell whether a new press came in, so the task repeats
                    // the clock check. Example: a release at t=1000 stores 1000, and the task at
                    // t=1500 sees 1000+500<=1500 and fires. A press at t=1200 would have stored 0
                    // and suppressed it.
                    finishCancelExecutor.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            try {
                                boolean fire;
                                boolean hit;
                                synchronized (SlipButtonForLive.this) {
                                    fire = touchDownTime > 0 && touchDownTime + 500 <= System.currentTimeMillis();
                                    if (fire) {
                                        // Reset inside the lock so the callback fires at most once
                                        // per release.
                                        touchDownTime = 0;
                                    }
                                    hit = inHitRect;
                                }
                                // Called outside the lock on the scheduler's thread, not the UI
                                // thread, so onLongPress must hand any view work back to the main
                                // thread.
                                if (fire && listener != null) {
                                    listener.onLongPress(hit);
                                }
                            } catch (Throwable t) {
                                cancel();
                                Log.i("ljw", "MotionEvent.ACTION_UP 3");
                            }
                        }
                    }, 500, TimeUnit.MILLISECONDS);

                } else {
                    btnNormal.setVisibility(VISIBLE);
                    if (listener != null) {
                        listener.onTouchUp();
                    }
                    Log.i("ljw", "MotionEvent.ACTION_UP 1");
                    // Returns the frame's own onTouchEvent result instead of true.
                    return super.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_MOVE: // 拖动或者点击
                // 获取最终的偏移量
                x = (int) event.getRawX() - downRawX;
                // 计算点击过程中手指的移动距离
                int tempWidth = x + btnNormal.getLeft();
                btnTop = btnNormal.getTop();
                btnRight = x + btnNormal.getRight();
                btnBottom = btnNormal.getBottom();

                // 对btn的移动进行矫正
                if (tempWidth < 0) { // 左超出
                    btnRight = btnNormal.getWidth();
                }

                // onSlipMove fires on every move. For example, with viewWidth 300, right 280 and
                // x 30, the edge reaches 310 and is clamped, and the callback still fires.
                if (btnRight >= viewWidth) { // 右超出
                    btnRight = viewWidth;
                    tempWidth = btnRight - btnNormal.getWidth();
                }
                if (listener != null) {
                    // touchX and touchY still hold the previous event's point here; they are
                    // updated only at the end of this case.
                    listener.onSlipMove(hitRect.contains(touchX, touchY));
                }

                if (btnTop < 0) { // 头超出
                    btnTop = 0;
                    btnBottom = btnNormal.getHeight();
                }

                if (btnBottom > viewHeight) { // 底部超出
                    btnBottom = viewHeight;
                    btnTop = viewHeight - btnNormal.getHeight();
                }

                touchX = (int) event.getX();
                touchY = (int) event.getY();
                downRawX = (int) event.getRawX();
                break;
            case MotionEvent.ACTION_CANCEL:
                showButton();//恢复按钮为初始状态
                if (listener != null) {
                    listener.onTouchCancel();
                    Log.i("ljw", "MotionEvent.ACTION_CANCEL 1");
                }
                break;
            default:
                break;
        }
        return true;//返回true，表示消耗了点击事件
    }

    /**
     * Called on every global layout while attached. It skips while either measured dimension is 0,
     * and rewrites the button's params only when the width differs, so a change in height alone is
     * not passed on.
     */
    public void updateSize() {
        viewWidth = getMeasuredWidth();
        if (viewWidth > 0) {
            viewHeight = getMeasuredHeight();
            if (viewHeight > 0) {
                ViewGroup.LayoutParams params = btnNormal.getLayoutParams();
                if (params.width != viewWidth) {
                    params.width = viewWidth;
                    params.height = viewHeight;
                    btnNormal.setLayoutParams(params);
                }
            }
        }
    }

    public void showButton() {
        // 显示出按钮
        btnNormal.setVisibility(VISIBLE);
    }

    /**
     * After this, a release in the deferred path makes schedule throw RejectedExecutionException,
     * so call it only when no more touches can arrive.
     */
    public void shutdownExecutors() {
        if (!touchUpCancelExecutor.isShutdown()) {
            touchUpCancelExecutor.shutdown();
        }
        if (!finishCancelExecutor.isShutdown()) {
            finishCancelExecutor.shutdown();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener
            = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            updateSize();
        }
    };

    public void setChatData(IChatData chatData) {
        this.chatData = chatData;
    }

    public void setOnSlipButtonTouchListener(OnSlipButtonTouchListener listener) {
        this.listener = listener;
    }

    public interface OnSlipButtonTouchListener {
        /**
         * Only onLongPress comes from the scheduler thread; the other callbacks are called from
         * the touch handler.
         */
        void onLongPress(boolean inHitRect);
        void onSlipMove(boolean inHitRect);
        void onTouchDown();
        void onTouchUp();
        void onTouchCancel();
    }

    public interface IChatData {
        boolean isAvailable();
    }
}
