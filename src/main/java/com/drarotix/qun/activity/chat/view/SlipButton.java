/*
 * Implements a press-and-slide record button from three stacked Buttons. The normal button
 * receives touches, the left button follows the finger horizontally while pressed, and the right
 * button replaces it once the drag nears the right edge. handleTouch moves the left button by
 * rewriting its margins and reports press, move, cancel and release outcomes to the listener. The
 * release outcome also depends on the IChatData flags, and two outcomes arrive after 500 ms from
 * single-thread executors. A global layout listener, registered while the view is attached, sizes
 * the buttons from this view's measured size.
 */
package com.drarotix.qun.activity.chat.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.productlibrary.thread.NameThreadFactory;
import com.drarotix.qun.R;
import com.drarotix.qun.utils.ScreenUtils;

import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 滑动录音按钮
 */
public final class SlipButton extends FrameLayout {

    private Button normalButton;
    private Button leftButton;
    private Button rightButton;

    private OnSlipButtonTouchListener listener;

    /**
     * These hold coordinates from the last event: downX and downY are relative to the touched
     * button, and lastRawX is on screen for each move's horizontal delta.
     */
    private int downX;
    private int downY;
    private int lastRawX;
    /**
     * These are the edges computed for the left button in the last move. rightX is reset to 0 on
     * each press and decides the release outcome.
     */
    private int topY;
    private int rightX;
    private int bottomY;

    /**
     * Cached by updateButtonSizes, and zero until the first layout with a positive measured size.
     */
    private int measuredWidth;
    private int measuredHeight;

    /**
     * Built on the first touch and never recomputed afterwards.
     */
    private Rect touchArea;
    private FrameLayout.LayoutParams buttonLayoutParams;

    private volatile long pressTime;// 按下的时间戳
    private boolean inTouchArea;// 是否在有效区域内

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            updateButtonSizes();
        }
    };

    /**
     * Each executor runs its delayed tasks on its own single named thread, so listener calls made
     * from them arrive off the main thread.
     */
    private final ScheduledExecutorService touchUpExecutor = new ScheduledThreadPoolExecutor(1, new NameThreadFactory("chat_record_touch_up_cancel"));
    private final ScheduledExecutorService finishExecutor = new ScheduledThreadPoolExecutor(1, new NameThreadFactory("chat_record_finish_cancel"));

    public SlipButton(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public SlipButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SlipButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        addView(LayoutInflater.from(context).inflate(R.layout.layout_slip_button, null));
        normalButton = this.findViewById(R.id.btn_slip_button_normal);
        leftButton = this.findViewById(R.id.btn_slip_button_left);
        rightButton = this.findViewById(R.id.btn_slip_button_right);
        // When ScreenUtils reports a height of 480 or less, the right button gets an alternative
        // string resource.
        if (ScreenUtils.getScreenHeight(getContext()) <= 480) {
            rightButton.setText(R.string.str_right_slip_btn_480_800);
        }

        normalButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handleTouch(v, event);
            }
        });
    }

    private boolean handleTouch(View v, MotionEvent event) {
        if (touchArea == null) {
            // The button's bounds are extended up by 2.5 heights and down by half a height, so top
            // 100 and bottom 140 (height 40) become top 0 and bottom 160.
            touchArea = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
            touchArea.top -= (int) (touchArea.height() * 2.5);
            touchArea.bottom += v.getHeight() / 2;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {

                // Clearing pressTime makes any timeout pending from an earlier release skip.
                // Clearing rightX makes a tap without a move end in the plain-release branch.
                buttonLayoutParams = (FrameLayout.LayoutParams) leftButton.getLayoutParams();
                pressTime = 0;
                rightX = 0;
                downX = (int) event.getX();
                downY = (int) event.getY();
                lastRawX = (int) event.getRawX();

                rightButton.setVisibility(View.INVISIBLE);
                normalButton.setVisibility(View.INVISIBLE);
                leftButton.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onTouchDown();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // The left button moves by the raw x change since the last event. A left edge
                // below 0 pins it to the start, and a right edge at or past measuredWidth pins it
                // to the end and skips onMove. With a width of 1000 the left button is 830 wide,
                // so it travels 170 px before pinning.
                final int offsetX = (int) event.getRawX() - lastRawX;
                int leftX = leftButton.getLeft() + offsetX;
                topY = leftButton.getTop();
                rightX = leftButton.getRight() + offsetX;
                bottomY = leftButton.getBottom();

                if (leftX < 0) {
                    rightX = leftButton.getWidth();
                    leftX = 0;
                }
                if (rightX >= measuredWidth) {
                    rightX = measuredWidth;
                    leftX = measuredWidth - leftButton.getWidth();
                } else {
                    if (listener != null) {
                        listener.onMove(touchArea.contains(downX, downY));
                    }
                }
                // With a width of 1000, any rightX above 970 shows the right button instead.
                if (rightX > measuredWidth * 0.97f) {
                    leftButton.setVisibility(View.INVISIBLE);
                    rightButton.setVisibility(View.VISIBLE);
                } else {
                    leftButton.setVisibility(View.VISIBLE);
                    rightButton.setVisibility(View.INVISIBLE);
                }
                if (topY < 0) {
                    topY = 0;
                    bottomY = leftButton.getHeight();
                }
                if (bottomY > measuredHeight) {
                    bottomY = measuredHeight;
                    topY = bottomY - leftButton.getHeight();
                }

                // The margins carry absolute edge positions. requestLayout applies them because
                // this params object is the button's own.
                buttonLayoutParams.setMargins(leftX, topY, rightX, bottomY);
                leftButton.requestLayout();

                downX = (int) event.getX();
                downY = (int) event.getY();
                lastRawX = (int) event.getRawX();
                break;
            }
            case MotionEvent.ACTION_UP: {

                // Release resets the margins to the start position, then checks the branches in
                // order. Cancelable data calls onLock, while past the threshold sendable data
                // calls onSlideLeft at once. Past the threshold otherwise calls onSlideRight after
                // 500 ms, and anything else is a plain release.
                buttonLayoutParams.setMargins(0, topY, leftButton.getWidth(), bottomY);
                leftButton.requestLayout();

                leftButton.setVisibility(View.INVISIBLE);
                if (chatData != null && chatData.isCancelable()) {
                    normalButton.setVisibility(View.VISIBLE);
                    rightButton.setVisibility(View.INVISIBLE);
                    if (listener != null) {
                        listener.onLock();
                    }
                } else if (rightX > measuredWidth * 0.97f && chatData != null && chatData.isSendable()) {
                    normalButton.setVisibility(View.INVISIBLE);
                    rightButton.setVisibility(View.VISIBLE);
                    if (listener != null) {
                        listener.onSlideLeft();
                    }
                } else if (rightX > measuredWidth * 0.97f) {
                    normalButton.setVisibility(View.VISIBLE);
                    rightButton.setVisibility(View.INVISIBLE);
                    touchUpExecutor.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            try {
                                pressTime = 0;
                                if (listener != null) {
                                    listener.onSlideRight();
                                }
                            } catch (Throwable e) {
                                cancel();
                            }
                        }
                    }, 500, TimeUnit.MILLISECONDS);
                } else {
                    normalButton.setVisibility(View.VISIBLE);
                    rightButton.setVisibility(View.INVISIBLE);

                    // The timeout reports only if pressTime is unchanged. A press clears it, and
                    // with releases at 1000 and 1300 ms the first task, running near 1500, sees
                    // 1300 + 500 > 1500 and skips.
                    pressTime = System.currentTimeMillis();
                    inTouchArea = touchArea.contains(downX, downY);
                    finishExecutor.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            try {
                                if (pressTime > 0 && pressTime + 500 <= System.currentTimeMillis()) {
                                    pressTime = 0;
                                    if (listener != null) {
                                        listener.onTimeout(inTouchArea);
                                    }
                                }
                            } catch (Throwable e) {
                                cancel();
                            }
                        }
                    }, 500, TimeUnit.MILLISECONDS);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                resetButtons();
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            }
            default:
                break;
        }

        // The listener returns this FrameLayout's own onTouchEvent result, not the button's.
        return super.onTouchEvent(event);
    }

    /**
     * 返回确定录制后进入发送状态
     */
    public boolean isRightShown() {
        return rightButton.isShown();
    }


    /**
     * Returns early until both measured dimensions are positive. Params are set only when the
     * width differs, because setLayoutParams requests a layout that fires this listener again. The
     * left button gets 83 percent of the width (830 of 1000) and the other two get the full width.
     */
    public void updateButtonSizes() {
        measuredWidth = getMeasuredWidth();
        if (measuredWidth <= 0) {
            return;
        }
        measuredHeight = getMeasuredHeight();
        if (measuredHeight <= 0) {
            return;
        }

        int lWidth = (int) (measuredWidth * 0.83);
        ViewGroup.LayoutParams lp = leftButton.getLayoutParams();
        if (lWidth != lp.width) {
            lp.width = lWidth;
            lp.height = measuredHeight;
            leftButton.setLayoutParams(lp);
        }

        lp = rightButton.getLayoutParams();
        if (lp.width != measuredWidth) {
            lp.width = measuredWidth;
            lp.height = measuredHeight;
            rightButton.setLayoutParams(lp);
        }

        lp = normalButton.getLayoutParams();
        if (lp.width != measuredWidth) {
            lp.width = measuredWidth;
            lp.height = measuredHeight;
            normalButton.setLayoutParams(lp);
        }
    }

    public void resetButtons() {
        rightButton.setVisibility(View.INVISIBLE);
        normalButton.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Tasks already scheduled still run by default after shutdown, while new schedule calls are
     * rejected.
     */
    public void shutdownExecutors() {
        if (!touchUpExecutor.isShutdown()) {
            touchUpExecutor.shutdown();
        }
        if (!finishExecutor.isShutdown()) {
            finishExecutor.shutdown();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The layout listener is held only while the view is attached.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    /**
     * With null data a release past the threshold takes the delayed onSlideRight branch and never
     * locks.
     */
    private IChatData chatData;

    public void setChatData(IChatData chatData) {
        this.chatData = chatData;
    }

    public void setOnSlipButtonTouchListener(OnSlipButtonTouchListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks from press, move, release and cancel run on the thread delivering touches.
     * onSlideRight and onTimeout come from the executor threads.
     */
    public interface OnSlipButtonTouchListener {
        void onMove(boolean inTouchArea);

        void onTouchDown();

        void onCancel();

        void onSlideLeft();

        void onSlideRight();

        void onTimeout(boolean inTouchArea);

        void onLock();
    }

    public interface IChatData {
        boolean isCancelable();

        boolean isSendable();
    }
}
