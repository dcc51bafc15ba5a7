/*
 * List view that puts a pull-to-refresh header above a group header, built on
 * PinnedHeaderListView. The refresh header is hidden by a negative top padding equal to its
 * measured height. While the list is at its first item, finger moves reveal it at a third of the
 * distance dragged and step state through NONE_PULLING, PULLING and LOOSE_PULLING. Releasing in
 * LOOSE_PULLING plays a loading animation, then calls the OnRefreshListener after one full
 * animation cycle; resetState or onRefreshComplete hides the header again. Pull handling is active
 * only after setonRefreshListener. The public setters drive the group header's search bar, button
 * row and count badges.
 */
package com.drarotix.qun.view.pulldown;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.view.listviewpin.PinnedHeaderListView;

@SuppressLint({"InflateParams", "ClickableViewAccessibility"})
public final class DropDownListView extends PinnedHeaderListView {
    // 下拉刷新
    private LinearLayout headerLayout;     // drop down header
    private ImageView arrowImage;
    private ImageView progressBar;
    private LinearLayout homeGroupView;
    // Finger y where the current pull began; every pull distance is measured from it.
    private int startY;
    private boolean refreshEnabled;             // if can be refresh
    private boolean pulling;                    // true when down
    // Updated in onScroll; a pull can begin only while this is 0.
    private int firstVisibleItem;
    // Measured height of the refresh header, used both for the hidden padding and for the release
    // threshold.
    private int headHeight;
    private int state;                          // state of header
    private static final int NONE_PULLING = 3;  // state: none
    private static final int PULLING = 1;       // state: pulling
    private static final int LOOSE_PULLING = 0; // state: pulled far enough to refresh on release
    private static final int REFRESHING = 2;    // state: refreshing
    private OnRefreshListener refreshListener;

    public DropDownListView(Context context) {
        super(context);
        init(context);
    }

    public DropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    // PULLING and LOOSE_PULLING only show the arrow here; their padding and arrow image are set in
    // onTouchEvent. REFRESHING shows the whole header with the spinner. NONE_PULLING hides the
    // header again.
    private void updateHeader() {  // update layout
        switch (state) {
            case LOOSE_PULLING:
                arrowImage.setVisibility(View.VISIBLE);
                break;
            case PULLING:
                arrowImage.setVisibility(View.VISIBLE);
                break;
            case REFRESHING:
                setHeadPaddingTop(0);
                showLoadingProgress();
                arrowImage.clearAnimation();
                arrowImage.setImageDrawable(null);
                arrowImage.setVisibility(View.INVISIBLE);
                break;
            case NONE_PULLING:
                setHeadPaddingTop(-1 * headHeight);
                hideProgress();
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void hideProgress() {
        progressBar.clearAnimation();
        progressBar.setImageDrawable(null);
        progressBar.setVisibility(View.GONE);
    }

    private void init(Context context) {
        // 下拉刷新的头部设定
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so it has no layout params yet; measureView supplies
        // defaults.
        headerLayout = (LinearLayout) inflater.inflate(
                R.layout.drop_down_header_view, null);
        arrowImage = headerLayout.findViewById(R.id.head_arrowImageView);
        progressBar = headerLayout.findViewById(R.id.head_progressBar);

        // Measured before it is added so its height is known and it can start fully hidden.
        measureView(headerLayout);
        headHeight = headerLayout.getMeasuredHeight();
        setHeadPaddingTop(-1 * headHeight);
        headerLayout.invalidate();
        // Both headers are added as non-selectable, the refresh header first so it sits above the
        // group header.
        addHeaderView(headerLayout, null, false);
        // 添加顶部的群组头部视图
        homeGroupView = (LinearLayout) inflater.inflate(R.layout.header_home_group, null);
        addHeaderView(homeGroupView, null, false);
        // The view listens to its own scrolling so the onScroll override can track
        // firstVisibleItem.
        setOnScrollListener(this);


        state = NONE_PULLING;
        // Stays false until a refresh listener is set, so touches only scroll the list.
        refreshEnabled = false;
        arrowImage.setVisibility(GONE);
        arrowImage.setImageDrawable(null);
        progressBar.setVisibility(GONE);
    }

    /**
     * 调整headerview的尺寸
     */
    private void measureView(View child) {
        // Width is resolved from the layout params with a zero parent size. A positive height is
        // measured exactly (120 gives EXACTLY 120); MATCH_PARENT or WRAP_CONTENT, both negative,
        // is measured UNSPECIFIED, so the header takes its natural height.
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    // Shows the spinner image on progressBar and starts the rotate_common animation on it.
    private void showLoadingProgress() {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setImageResource(R.drawable.pulldown_top_loading1);
        Animation mAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.rotate_common);
        progressBar.startAnimation(mAnimation);
    }

    // 启动加载动画
    private void startRefresh() {
        // Shows the whole header, plays the loading frame animation on the arrow and posts refresh
        // on the main looper after frame count times the first frame's duration. Example: 8 frames
        // of 50 ms give 400 ms.
        setHeadPaddingTop(0);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        };
        AnimationDrawable animationDrawable = (AnimationDrawable)
                this.getResources().getDrawable(PullDownView.LOADING_ANIMATION);
        arrowImage.setImageDrawable(animationDrawable);
        if (animationDrawable != null) {
            final int duration = animationDrawable.getDuration(0);
            int totalDuration = (animationDrawable.getNumberOfFrames()) * duration;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(runnable, totalDuration);
            animationDrawable.start();
        }

        arrowImage.setVisibility(View.VISIBLE);
    }

    // Replaces the arrow animation with the spinner, which keeps turning until resetState, and
    // notifies the listener.
    private void refresh() {
        arrowImage.clearAnimation();
        arrowImage.setVisibility(View.INVISIBLE);
        showLoadingProgress();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Passed to the superclass first, then the first visible position is kept for
        // onTouchEvent.
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        this.firstVisibleItem = firstVisibleItem;
    }

    /**
     * 修改头部的paddingtop以达到显示特效
     */
    private void setHeadPaddingTop(int padding) {
        // A negative value hides that much of the header's top: -headHeight hides all of it, 0
        // shows all of it.
        headerLayout.setPadding(0, padding, 0, 0);
    }

    public void scrollToHome() {
        // Posted so it runs after layout, when homeGroupView has a height; it places position 0
        // with its top that many pixels above the list's top.
        post(new Runnable() {
            @Override
            public void run() {
                setSelectionFromTop(0, -homeGroupView.getHeight());
            }
        });
    }

    public boolean isStateNotIdle() {
        // True while a pull or a refresh is in progress.
        return state != NONE_PULLING;
    }

    public void resetState() {
        // Hides the header and the spinner from any state, including REFRESHING.
        state = NONE_PULLING;
        updateHeader();
    }

    public void removeHomeGroup() {
        removeHeaderView(homeGroupView);
    }

    /** A refresh is done: the header goes back to idle, as resetState does. */
    public void onRefreshComplete() {
        resetState();
    }

    /** Hides the search bar of the group header (header_home_group). */
    public void hideSearchBar() {
        View searchBar = homeGroupView.findViewById(R.id.ll_home_top_search);
        if (searchBar != null) {
            searchBar.setVisibility(View.GONE);
        }
    }

    /** Removes the group header's row of four top buttons (notice, homework, at-me, personal centre). */
    public void removeTopButtonViews() {
        View buttonRow = homeGroupView.findViewById(R.id.ll_home_header_buttons);
        if (buttonRow != null) {
            homeGroupView.removeView(buttonRow);
        }
    }

    public void setRemindNotice(int count) {
        showRemindCount(R.id.tv_home_header_notice_count, count);
    }

    public void setRemindHomework(int count) {
        showRemindCount(R.id.tv_home_header_homework_count, count);
    }

    public void setRemindAtMe(int count) {
        showRemindCount(R.id.tv_home_header_at_me_count, count);
    }

    public void setPersonalCenter(int count) {
        showRemindCount(R.id.tv_home_header_personal_center_count, count);
    }

    /**
     * A top button's count badge: the count, hidden at 0 (nothing when the row was removed). The
     * row starts gone; the screen that sets the counts (HomeMsgActivity) shows it so.
     */
    private void showRemindCount(int badgeId, int count) {
        View buttonRow = homeGroupView.findViewById(R.id.ll_home_header_buttons);
        if (buttonRow != null) {
            buttonRow.setVisibility(VISIBLE);
        }
        TextView badge = homeGroupView.findViewById(badgeId);
        if (badge != null) {
            badge.setText(String.valueOf(count));
            // The text is set even for 0, so only visibility reflects whether there is a count.
            badge.setVisibility(count > 0 ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Every branch ends by passing the event to the list, so scrolling still works; pull
        // tracking only observes.
        if (!refreshEnabled) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // A release beyond the threshold starts a refresh, and a shorter pull snaps back.
                // REFRESHING and NONE_PULLING are left unchanged.
                switch (state) {
                    case LOOSE_PULLING:
                        state = REFRESHING;
                        startRefresh();
                        break;
                    case PULLING:
                        state = NONE_PULLING;
                        updateHeader();
                        break;
                }
                pulling = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops an unfinished pull back to idle but does not stop a
                // refresh.
                if (state == PULLING || state == LOOSE_PULLING) {
                    state = NONE_PULLING;
                    updateHeader();
                }
                pulling = false;
                break;
            case MotionEvent.ACTION_DOWN:
                if (firstVisibleItem == 0 && !pulling) {
                    pulling = true;
                    startY = (int) ev.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int y = (int) ev.getY();
                // A pull can also begin in the middle of a gesture, once the list reaches the top,
                // starting from the current y.
                if (!pulling && firstVisibleItem == 0) {
                    pulling = true;
                    startY = y;
                }
                // During a refresh, moves no longer change the header.
                if (state == REFRESHING)
                    break;
                if (pulling) {
                    // Dragging back below the threshold returns to PULLING; dragging back to or
                    // above startY returns to idle.
                    if (state == LOOSE_PULLING) {
                        // Integer division by 3 damps the pull. Example: with headHeight 120, a
                        // drag of 360 px reaches 120 and becomes LOOSE_PULLING, while 300 px gives
                        // 100 and stays PULLING.
                        if ((y - startY) / 3 < headHeight && y - startY > 0) {
                            state = PULLING;
                            updateHeader();
                        } else if (y - startY <= 0) {
                            state = NONE_PULLING;
                            updateHeader();
                        }
                    }
                    if (state == PULLING) {
                        if ((y - startY) / 3 >= headHeight) {
                            state = LOOSE_PULLING;
                            updateHeader();
                        } else if (y - startY <= 0) {
                            state = NONE_PULLING;
                            updateHeader();
                        }
                    }
                    // 往下拉刷新，如果是NONE_PULLING状态，则向PULLING状态切换
                    if (state == NONE_PULLING) {
                        if (y - startY > 0) {
                            state = PULLING;
                            updateHeader();
                        }
                    }
                    if (state == PULLING) {
                        // Padding follows the damped distance. Example: a drag of 180 with
                        // headHeight 120 gives 60 - 120 = -60, so half the header shows. Each
                        // pulling state sets its own arrow image.
                        setHeadPaddingTop((y - startY) / 3 - headHeight);
                        arrowImage.setImageResource(R.drawable.top_loading1);
                    }
                    if (state == LOOSE_PULLING) {
                        setHeadPaddingTop((y - startY) / 3 - headHeight);
                        arrowImage.setImageResource(R.drawable.top_loading2);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }


    public void setHeaderClickListener(OnClickListener l) {
        homeGroupView.setOnClickListener(l);
        // The search bar's and the top buttons' taps reach the same listener with their own ids
        // (the listeners of HomeMsgActivity and Home2Activity switch on them).
        int[] buttonIds = {R.id.ll_home_top_search, R.id.rl_home_header_notice, R.id.rl_home_header_homework,
                R.id.rl_home_header_at_me, R.id.rl_home_header_personal_center};
        for (int id : buttonIds) {
            View button = homeGroupView.findViewById(id);
            if (button != null) {
                button.setOnClickListener(l);
            }
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    // Setting a listener is what turns pull handling on in onTouchEvent.
    public void setonRefreshListener(OnRefreshListener onRefreshListener) {
        refreshListener = onRefreshListener;
        refreshEnabled = true;
    }
}
