/*
 * Pull-down refresh header for a list, driven like the chat header: onDrag resizes the inflated
 * content through its layout height and picks state 0 or 1 against measuredHeight, onRelease
 * decides whether to refresh, and finishRefresh collapses the content and returns to state 0
 * through timed main-thread posts. States here swap arrow images instead of text. Entering state 2
 * plays a frame animation on the arrow, and a delayed task then swaps it for a spinning progress
 * image if the header is still refreshing. An optional drag listener is told on each drag step
 * whether the pull is past the threshold.
 */
package com.drarotix.qun.widget.recycle;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.nineoldandroids.animation.ValueAnimator;
import com.drarotix.qun.R;
import com.drarotix.qun.utils.AppUtils;

public final class DropRefreshHeader extends LinearLayout implements IDropRefreshChatHeader {


    // 0 = normal, 1 = release to refresh, 2 = refreshing, 3 = complete
    private int state = 0;

	private LinearLayout contentView;

    private ImageView arrowImage;
    private ImageView progressImage;

    public int measuredHeight;

    public DropRefreshHeader(Context context) {
        this(context, null);
    }

    public DropRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    private void initView() {

        // Inflated without a parent and added below with height 0, so the header starts collapsed;
        // bottom gravity keeps the content on the lower edge as it grows.
        contentView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.drop_refresh_header, null);

        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        this.setLayoutParams(lp);
        this.setPadding(0, 0, 0, 0);

        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);

        arrowImage = findViewById(R.id.listview_header_arrow);
        progressImage = findViewById(R.id.listview_header_progressbar);

        measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Read only here; it is the release threshold and the height held while refreshing.
        measuredHeight = getMeasuredHeight();
        AppUtils.log(DropRefreshHeader.class.getSimpleName(), "mMeasuredHeight:" + measuredHeight);
    }
    

    private void hideProgressBar() {
        progressImage.clearAnimation();
        progressImage.setImageDrawable(null);
        progressImage.setVisibility(View.GONE);
    }


    private void showProgressBar() {
    	progressImage.setVisibility(View.VISIBLE);
    	progressImage.setImageResource(R.drawable.pulldown_top_loading1);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_common);
        progressImage.startAnimation(animation);
    }

    /**
     * Called only from setState(2), before the state field is stored; the posted task runs later,
     * by which time the state reads 2.
     */
    private void playArrowAnimation(){
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                if (state != 2) return;
                arrowImage.clearAnimation();
                arrowImage.setVisibility(INVISIBLE);
                showProgressBar();
            }
        };
        AnimationDrawable ad = (AnimationDrawable) getResources().getDrawable(R.drawable.animation_pulldown_loading);
        arrowImage.setImageDrawable(ad);
        // With a null drawable nothing is posted or started, but the arrow is still made visible
        // below.
        if (ad != null) {
            // The wait is frame 0's duration times the frame count, one full cycle when all frames
            // share that duration; for example 10 frames of 50 ms give 500 ms.
            int level = ad.getDuration(0);
            Handler handler = new Handler(Looper.getMainLooper());
            // The delayed task does nothing once the state has left refreshing.
            handler.postDelayed(task, level * ad.getNumberOfFrames());
            ad.start();
        }
        arrowImage.setVisibility(VISIBLE);
    }

    private void animateVisibleHeight(int dest) {
        ValueAnimator valueAni = ValueAnimator.ofInt(getVisibleHeight(),  dest);
        valueAni.setDuration(300);
        valueAni.addUpdateListener((ValueAnimator.AnimatorUpdateListener) animation ->
                setVisibleHeight((Integer) animation.getAnimatedValue()));
        valueAni.start();
    }

    /**
     * A hidden header with an upward or zero drag is ignored; otherwise the integer part of dlt is
     * added to the visible height and the total is clamped at 0.
     */
    @Override
    public void onDrag(float dlt) {
        // 如果 HeaderView 的可视高度大于0 或 有纵向滑动的趋势 , 就需要重绘View
        if (getVisibleHeight() > 0 || dlt > 0) {

            setVisibleHeight(((int) dlt) + getVisibleHeight());

            if (state <= 1) { // 未处于完全显示状态
                if (getVisibleHeight() > measuredHeight) {
                    // The listener hears true or false on every move while the state is 0 or 1,
                    // even when the state does not change; in states 2 and 3 it hears nothing.
                    if (dragListener != null) {
                        dragListener.onDrag(true);
                    }
                    setState(1);
                } else {
                    if (dragListener != null) {
                        dragListener.onDrag(false);
                    }
                    setState(0);
                }
            }

        }
    }

    @Override
    public boolean onRelease() {
        boolean isOnRefresh = false;
        // Only a pull past the threshold from state 0 or 1 starts a refresh, and only that call
        // returns true.
        if (getVisibleHeight() > measuredHeight && state < 2) {  // 仅仅显示下拉刷新状态
            setState(2);
            isOnRefresh = true;
        }

        // Any other state, including 3, collapses to 0; refreshing settles at measuredHeight.
        if (state != 2) {
            animateVisibleHeight(0);
        }

        if (state == 2) { // 刷新状态时，回到指定高度
            animateVisibleHeight(measuredHeight);
        }

        return isOnRefresh;
    }


    /**
     * The collapse takes 300 ms; state 0 is restored after 500 ms, once the content is hidden.
     */
    public void reset() {
        animateVisibleHeight(0);
        new Handler(Looper.getMainLooper()).postDelayed(() -> setState(0), 500);
    }

    @Override
    public void finishRefresh() {
        // State 3 hides the arrow and progress image; reset follows 200 ms later, so state 0
        // returns about 700 ms after this call.
        setState(3);
        new Handler(Looper.getMainLooper()).postDelayed(this::reset, 200);
    }

    @Override
    public View getItemView() {
        return this;
    }

    @Override
    public ViewParent getMyParent() {
        return getParent();
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public int getVisibleHeight() {
        return ((LayoutParams) contentView.getLayoutParams()).height;
    }

    @Override
    public final void setHeaderBackgroundColor(int color) {
        if (contentView != null) {
            contentView.setBackgroundColor(color);
        }
    }

    @Override
    public final void setHeaderBackgroundResourceColor(@ColorRes int colorId) {
        if (contentView != null) {
            contentView.setBackgroundColor(ContextCompat.getColor(getContext(), colorId));
        }
    }

    @Override
    public void setState(int state) {
        // Same-state calls are ignored, so repeated drag steps do not reload the arrow images.
        if (state == this.state) return;

        switch (state) {
            case 0: // normal
            	arrowImage.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                // States 0 and 1 differ only in the arrow image shown.
                arrowImage.setImageResource(R.drawable.top_loading1);
                hideProgressBar();
                break;
            case 1: // release to refresh
            	arrowImage.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setImageResource(R.drawable.top_loading2);
                hideProgressBar();
                break;
            case 2: // refreshing
                playArrowAnimation();
                progressImage.setVisibility(VISIBLE);
                // Moves the content to measuredHeight even when setState(2) is called directly
                // rather than from onRelease.
                animateVisibleHeight(measuredHeight);
                break;
            case 3: // complete
                arrowImage.clearAnimation();
                arrowImage.setVisibility(INVISIBLE);
                hideProgressBar();
                break;
            default:
                break;
        }

        // Stored after the switch, so the delayed arrow task sees 2 when it runs.
        this.state = state;
    }

    @Override
    public void setVisibleHeight(int height) {
        // Negative heights become 0, so an upward drag cannot shrink the content below hidden.
        if (height < 0) height = 0;
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.height = height;
        contentView.setLayoutParams(lp);
    }


    public interface OnDragLsn{
    }
    
    private XRecyclerView.OnDragLsn dragListener;
    
    /**
     * Null is accepted; onDrag checks for it before each call.
     */
    public void setOnDragLsn(XRecyclerView.OnDragLsn dragListener){
    	this.dragListener=dragListener;
    }

}
