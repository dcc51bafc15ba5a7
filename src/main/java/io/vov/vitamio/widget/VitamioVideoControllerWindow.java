/*
 * A window-mode video controller that wires its own layout's back, full-screen and speed controls
 * and turns touches into playback actions. Every touch goes first to a GestureDetector built in
 * the constructor: a single tap toggles the controls, a double tap pauses or resumes, and a mostly
 * horizontal drag shows a seek preview. The gesture listener and onTouchEvent share the progress
 * snapshot and the progress_turn flag, and onTouchEvent ends the seek when the finger lifts or the
 * gesture is cancelled.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;

/**
 * A view containing controls for a MediaPlayer.
 */
public class VitamioVideoControllerWindow extends VitamioVideoController {
    private ImageButton mBackButton;
    private ImageButton mFullScreenButton;
    private FrameLayout prepareLayout;

    private LinearLayout llSlideProgress;//改变进度提示
    private TextView tvSlideProgress;//当前进度
    private TextView tvSlideDutation;//进度率
    private int progress;
    private boolean progress_turn;
    private TextView tvSpeed;
    private float[] gradeArray = {0.7f, 1.0f, 1.2f, 1.5f, 2.0f};
    /**
     * Index into gradeArray; it starts at 1, so the first speed shown as current is 1.0x.
     */
    private int position = 1;

    private OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cycles forward and wraps, so from index 4 (2.0x) the next tap gives index 5, which
            // equals the length and resets to 0 (0.7x).
            position++;
            if (position == gradeArray.length)
                position = 0;
            tvSpeed.setText(gradeArray[position] + "x");
            changeSpeed(gradeArray[position]);
        }
    };

    private android.view.GestureDetector mGestureDetector;

    public VitamioVideoControllerWindow(Context context) {
        this(context, null);
    }

    public VitamioVideoControllerWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VitamioVideoControllerWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mGestureDetector = new android.view.GestureDetector(context, new MyGestureListener());
        initView(getVideoRootView());
    }

    @Override
    public int getLayoutResourcesId() {
        return R.layout.vitamio_my_video_controller_window;
    }

    private void initView(View view) {
        mBackButton = view.findViewById(R.id.back_button);

        if (mBackButton != null) {
            mBackButton.requestFocus();
        }

        prepareLayout = view.findViewById(R.id.prepare_layout);
        if (null != prepareLayout) {
            prepareLayout.setVisibility(GONE);
        }

        mFullScreenButton = view.findViewById(R.id.full_screen_button);
        if (mFullScreenButton != null) {
            mFullScreenButton.requestFocus();
        }

        tvSpeed = view.findViewById(R.id.tv_speed);
        // tvSpeed has no null check, so the inflated layout must contain tv_speed.
        tvSpeed.setOnClickListener(listener);
        llSlideProgress = view.findViewById(R.id.ll_slide_progress);
        tvSlideProgress = view.findViewById(R.id.tv_slide_progress);
        tvSlideDutation = view.findViewById(R.id.tv_slide_duration);
    }

    public ImageButton getBackButton() {
        return mBackButton;
    }

    public ImageButton getFullScreenButton() {
        return mFullScreenButton;
    }

    public FrameLayout getPrepareLayout() {
        return prepareLayout;
    }

    //隐藏/显示底部进度条
    private void toggleMediaControlsVisiblity() {
        if (isShowing()) {
            hide();
        } else {
            show();
        }
    }

    //滑动改变进度
    private void onSeekTo(float detalX) {
        // onStartSeekBar runs once per drag; onTouchEvent clears progress_turn on finger up or
        // cancel, which re-arms it.
        if (!progress_turn) {
            onStartSeekBar();
            progress_turn = true;
        }
        final int TOTAL_PROGRESS = 1000;
        int detal = (int) detalX;
        llSlideProgress.setVisibility(View.VISIBLE);
        // The offset is added to the progress saved in onDown and clamped to 0..1000. For example,
        // progress 400 with detalX 15 shows 415, while a sum of exactly 0 or below shows 0 and
        // 1000 or above shows 1000.
        if (progress + detal > 0) {
            if (progress + detal < TOTAL_PROGRESS) {
                tvSlideProgress.setText(setSeekBarChange(progress + detal));
            } else {
                tvSlideProgress.setText(setSeekBarChange(TOTAL_PROGRESS));
            }
        } else {
            tvSlideProgress.setText(setSeekBarChange(0));
        }
        tvSlideDutation.setText(getProgressCount());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the detector reports as handled, including every ACTION_DOWN because onDown
        // returns true, return here and skip both the switch and the superclass.
        if (mGestureDetector.onTouchEvent(event))
            return true;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Hides the slide hint on every finger up or cancel, even when no seek happened.
                endGesture();
                if (progress_turn) {
                    onFinishSeekBar();
                    progress_turn = false;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private void endGesture() {
        llSlideProgress.setVisibility(GONE);
    }

    /**
     * 手势监听
     */
    private class MyGestureListener extends android.view.GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            toggleMediaControlsVisiblity();
            // This callback fires only once the detector rules out a double tap, so a double tap
            // never also toggles the controls.
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Returning false keeps this callback from marking the finger-up as handled, so it can
            // reach the switch in onTouchEvent, which ends the seek.
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Saves the starting progress, because onScroll measures its offset from the down
            // point e1 and not from the previous move.
            progress = getProgress();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            float xDistance = e2.getX() - e1.getX();
            float yDistance = e1.getY() - e2.getY();
            // A tie counts as horizontal. Every 20 pixels of horizontal travel is one progress
            // unit, so a 300-pixel drag moves the preview by 15.
            if (Math.abs(xDistance) >= Math.abs(yDistance)) {
                VitamioVideoControllerWindow.this.onSeekTo(xDistance / 20);
            }
            // The superclass returns false, so move events still fall through to onTouchEvent.
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap always toggles pause and resume and is reported as handled.
            doPauseResume();
            return true;

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

    }

}
