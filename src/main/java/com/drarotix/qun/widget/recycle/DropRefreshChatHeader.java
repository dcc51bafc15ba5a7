/*
 * Pull-down refresh header for a list: the host feeds finger movement to onDrag, which grows or
 * shrinks the inflated content by changing its layout height, and calls onRelease when the finger
 * lifts. The state moves through 0 (pulling), 1 (past the threshold), 2 (refreshing) and 3
 * (complete), and setState swaps the hint text, date line, flipping arrow and spinning loading
 * icon for each. The measured height taken in initView is both the threshold for starting a
 * refresh and the height held while refreshing. finishRefresh collapses the content and returns
 * the state to 0 through timed posts to the main thread.
 */
package com.drarotix.qun.widget.recycle;

import android.content.Context;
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
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.nineoldandroids.animation.ValueAnimator;
import com.drarotix.qun.R;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.T;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DropRefreshChatHeader extends LinearLayout implements IDropRefreshChatHeader {

    /**
     * One formatter shared by all instances; its pattern gives month-day and 24-hour time for the
     * last-refreshed line.
     */
    private static final SimpleDateFormat dateFormat =  new SimpleDateFormat("MM-dd HH:mm", Locale.US);
    
    // 0 = normal, 1 = release to refresh, 2 = refreshing, 3 = complete
    private int state = 0;

	private LinearLayout contentView;
    private TextView hintText;
    private ImageView arrowImage;
    private ImageView loadingImage;
    private TextView dateText;
    private RotateAnimation rotateUpAnimation;
    private RotateAnimation rotateDownAnimation;

    /**
     * Read once from the measure pass in initView; onDrag and onRelease compare against it, and
     * the refreshing state animates to it.
     */
    public int measuredHeight;

    public DropRefreshChatHeader(Context context) {
        this(context, null);
    }

    public DropRefreshChatHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    
    private void hideArrow() {
    	arrowImage.setVisibility(View.GONE);
        arrowImage.clearAnimation();
        arrowImage.setImageDrawable(null);
    }
    
    private void hideLoading() {
		loadingImage.clearAnimation();
		loadingImage.setImageDrawable(null);
		loadingImage.setVisibility(View.GONE);
    }
    
    private void initView() {

        // Inflated without a parent, then added below with height 0, so the header starts
        // collapsed and the content's layout height serves as the visible height.
        contentView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.drop_refresh_chat_header, null);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        this.setLayoutParams(lp);
        this.setPadding(0, 0, 0, 0);

        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Bottom gravity keeps the content pinned to the header's lower edge as its height grows
        // from 0.
        setGravity(Gravity.BOTTOM);
        hintText = findViewById(R.id.pulldown_header_text);
        arrowImage = findViewById(R.id.pulldown_header_arrow);
        loadingImage = findViewById(R.id.pulldown_header_loading);
        dateText = findViewById(R.id.pulldown_header_date);

        rotateUpAnimation = new RotateAnimation(0.0f, 180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateUpAnimation.setDuration(250);
        // fillAfter keeps the arrow turned 180 degrees after the 250 ms animation instead of
        // snapping back; rotateDownAnimation turns it back.
        rotateUpAnimation.setFillAfter(true);

        rotateDownAnimation = new RotateAnimation(180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateDownAnimation.setDuration(250);
        rotateDownAnimation.setFillAfter(true);
        // measuredHeight is captured only here, so later layout changes do not update the
        // threshold.
        measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        measuredHeight = getMeasuredHeight();
        AppUtils.log(DropRefreshChatHeader.class.getSimpleName(), "mMeasuredHeight:" + measuredHeight);
    }
    
    //显示时间
    private void showDate() {
    	dateText.setVisibility(View.VISIBLE);
    	String date = T.getString(R.string.XNW_PullDownView_3) + dateFormat.format((new Date(System.currentTimeMillis())));
    	dateText.setText(date);
    }
    

    private void showLoading() {
        loadingImage.setVisibility(View.VISIBLE);
        loadingImage.setImageResource(R.drawable.pulldown_top_loading1);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_common);
        loadingImage.startAnimation(animation);
    }

    /**
     * Runs a 300 ms animator from the current content height to dest, applying each frame through
     * setVisibleHeight.
     */
    private void animateVisibleHeight(int dest) {
        ValueAnimator valueAni = ValueAnimator.ofInt(getVisibleHeight(),  dest);
        valueAni.setDuration(300);
        valueAni.addUpdateListener((ValueAnimator.AnimatorUpdateListener) animation ->
                setVisibleHeight((Integer) animation.getAnimatedValue()));
        valueAni.start();
    }

    /**
     * A hidden header with an upward or zero drag is ignored, so scrolling up a list with the
     * header collapsed changes nothing.
     */
    @Override
    public void onDrag(float dlt) {
        // 如果 HeaderView 的可视高度大于0 或 有纵向滑动的趋势 , 就需要重绘View
        if (getVisibleHeight() > 0 || dlt > 0) {

            // The fractional part of dlt is dropped. With measuredHeight 120: visible 100 and dlt
            // 30.7 give 130, so the check below picks state 1; visible 20 and dlt -50 give -30,
            // which setVisibleHeight clamps to 0.
            setVisibleHeight(((int) dlt) + getVisibleHeight());

            if (state <= 1) { // 未处于完全显示状态
                // States 2 and 3 are left alone, so dragging during a refresh only resizes the
                // content.
                if (getVisibleHeight() > measuredHeight) {
                    setState(1);
                } else {
                    setState(0);
                }
            }

        }
    }

    @Override
    public boolean onRelease() {
        boolean isOnRefresh = false;
        // Only a pull past the threshold from state 0 or 1 starts a refresh, and only that call
        // returns true; a release during an ongoing refresh returns false.
        if (getVisibleHeight() > measuredHeight && state < 2) {  // 仅仅显示下拉刷新状态
            setState(2);
            isOnRefresh = true;
        }

        // The state now decides the target: any state but refreshing, including 3, collapses to 0,
        // while refreshing settles at measuredHeight.
        if (state != 2) {
            animateVisibleHeight(0);
        }

        if (state == 2) { // 刷新状态时，回到指定高度
            animateVisibleHeight(measuredHeight);
        }

        return isOnRefresh;
    }

    /**
     * The collapse takes 300 ms; state 0 is restored after 500 ms, so the normal hint and arrow
     * come back only once the content is hidden.
     */
    public void reset() {
        animateVisibleHeight(0);
        new Handler(Looper.getMainLooper()).postDelayed(() -> setState(0), 500);
    }

    @Override
    public void finishRefresh() {
        // State 3 hides arrow and loading icon; reset runs 200 ms later, so the state is back to 0
        // about 700 ms after this call.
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
        // The visible height is the content's layout height, not its measured on-screen size.
        return ((LayoutParams) contentView.getLayoutParams()).height;
    }

    @Override
    public void setHeaderBackgroundColor(int color) {
        if (contentView != null) {
            contentView.setBackgroundColor(color);
        }
    }

    @Override
    public void setHeaderBackgroundResourceColor(@ColorRes int colorId) {
        if (contentView != null) {
            contentView.setBackgroundColor(ContextCompat.getColor(getContext(), colorId));
        }
    }

    @Override
    public void setState(int state) {
        // Repeated calls with the same state are ignored, so onDrag can call this on every move
        // without restarting the arrow rotation.
        if (state == this.state) return;

        switch (state) {
            case 0: // normal
                // 显示箭头图片
            	hintText.setText(T.getString(R.string.XNW_PullDownView_2));
            	showDate();
                arrowImage.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.z_arrow_down));
                arrowImage.setVisibility(View.VISIBLE);
                arrowImage.startAnimation(rotateDownAnimation);
                hideLoading();
                break;
            case 1: // release to refresh
            	hintText.setText(T.getString(R.string.XNW_PullDownView_1));
                arrowImage.setVisibility(VISIBLE);
                showDate();
                arrowImage.startAnimation(rotateUpAnimation);
                hideLoading();
                break;
            case 2: // refreshing
                hideArrow();
                showLoading();
                showDate();
                // Also moves the content to measuredHeight, so a refresh started by calling
                // setState directly still shows the loading row.
                animateVisibleHeight(measuredHeight);
                break;
            case 3: // complete
                hideArrow();
                hideLoading();
                break;
            default:

                break;
        }

        // Assigned after the switch, so values outside 0 to 3 are stored too and only skip the
        // view changes.
        this.state = state;
    }

    @Override
    public void setVisibleHeight(int height) {
        // Negative heights become 0, which keeps an upward drag from shrinking the content below
        // hidden.
        if (height < 0) height = 0;
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.height = height;
        contentView.setLayoutParams(lp);
    }

}
