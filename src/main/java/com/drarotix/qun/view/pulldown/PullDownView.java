package com.drarotix.qun.view.pulldown;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A list with a pull-down header that asks its listener to refresh, and a footer that asks it for
 * more items once the list is scrolled to its end. The listener answers with notifyDidLoad,
 * notifyDidRefresh or notifyDidMore when the data is in.
 */
public class PullDownView extends LinearLayout implements AbsListView.OnScrollListener {

    public interface OnPullDownListener {
        void onRefresh();

        void onMore();
    }

    // header states; 0 is idle, which callers test with getHeaderViewState() == 0
    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    /** The loading animation of the pull-down headers. */
    public static final int LOADING_ANIMATION = R.drawable.animation_pulldown_loading;
    /** The refresh animation of the top-right refresh header. */
    public static final int REFRESH_ANIMATION = R.drawable.animation_pulldown_top_right_loading;
    /** The images of the top-right header as it is pulled further down, level by level. */
    public static final int[] LEVEL_DRAWABLES = {R.drawable.top_loading1, R.drawable.top_loading2,
            R.drawable.top_loading3, R.drawable.top_loading4, R.drawable.top_loading5,
            R.drawable.top_loading6, R.drawable.top_loading7, R.drawable.top_loading8,
            R.drawable.top_loading9};

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.US);

    private View headerView;
    private ImageView headerArrow;
    private ImageView headerLoading;
    private TextView headerText;
    private TextView headerDate;
    private View netView;
    private View footerView;
    private ImageView footerLoading;
    private TextView footerText;
    private final ListView listView;

    private OnPullDownListener listener;
    private int headerHeight;
    private int headerState = -1; // none until the constructor sets the header idle
    private boolean refreshEnabled = true;
    private boolean autoFetchMore;
    private int fetchIndex;
    private boolean fetchingMore;
    private float lastY = -1;
    private BroadcastReceiver netReceiver;

    public PullDownView(Context context) {
        this(context, null);
    }

    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        headerView = inflater.inflate(R.layout.pulldown_header, this, false);
        headerArrow = headerView.findViewById(R.id.pulldown_header_arrow);
        headerLoading = headerView.findViewById(R.id.pulldown_header_loading);
        headerText = headerView.findViewById(R.id.pulldown_header_text);
        headerDate = headerView.findViewById(R.id.pulldown_header_date);
        netView = headerView.findViewById(R.id.rl_net);
        netView.setVisibility(GONE);
        addView(headerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = headerView.getMeasuredHeight();

        listView = new ListView(context) {
            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return handlePull(ev) || super.onTouchEvent(ev);
            }
        };
        listView.setOnScrollListener(this);
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        footerView = inflater.inflate(R.layout.pulldown_footer, listView, false);
        footerLoading = footerView.findViewById(R.id.pulldown_footer_loading);
        footerText = footerView.findViewById(R.id.pulldown_footer_text);
        footerView.setOnClickListener(v -> fetchMore());
        listView.addFooterView(footerView, null, false);

        setHeaderState(STATE_IDLE);
        showFooter(false);
    }

    public ListView getListView() {
        return listView;
    }

    /** The listener's first load is under way until notifyDidLoad; a list that no listener loads shows no "Loading...". */
    public void setOnPullDownListener(OnPullDownListener listener) {
        this.listener = listener;
        setHeaderState(STATE_REFRESHING);
    }

    /**
     * @param enable whether more items can be fetched
     * @param index  how many rows before the list's end the fetch starts (the footer counts as one)
     */
    public void enableAutoFetchMore(boolean enable, int index) {
        autoFetchMore = enable;
        fetchIndex = Math.max(index, 0);
        showFooter(enable);
    }

    public void enableRefresh(boolean enable) {
        refreshEnabled = enable;
    }

    public int getHeaderViewState() {
        return headerState;
    }

    /** The first load is done. */
    public void notifyDidLoad() {
        setHeaderState(STATE_IDLE);
        setFooterLoading(false);
        fetchingMore = false;
    }

    /** A refresh asked by onRefresh is done. */
    public void notifyDidRefresh() {
        headerDate.setVisibility(VISIBLE);
        headerDate.setText(getContext().getString(R.string.XNW_PullDownView_3) + dateFormat.format(new Date()));
        setHeaderState(STATE_IDLE);
    }

    /** A fetch asked by onMore is done. */
    public void notifyDidMore() {
        fetchingMore = false;
        setFooterLoading(false);
    }

    /** Shows a warning in the header while the network is down. */
    public void initNetReceiver(Context context) {
        if (netReceiver != null) {
            return;
        }
        netReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
                netView.setVisibility(info != null && info.isConnected() ? GONE : VISIBLE);
            }
        };
        context.registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void uninitNetReceiver(Context context) {
        if (netReceiver != null) {
            context.unregisterReceiver(netReceiver);
            netReceiver = null;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // only a list that runs past the screen, scrolled near its end: a list that all shows (an empty one, or one
        // whose page came back empty) would ask again on each layout that the fetch itself brings about
        if (autoFetchMore && totalItemCount > 1 && visibleItemCount > 0 && visibleItemCount < totalItemCount
                && firstVisibleItem + visibleItemCount >= totalItemCount - fetchIndex + 1) {
            fetchMore();
        }
    }

    private void fetchMore() {
        if (!autoFetchMore || fetchingMore || headerState == STATE_REFRESHING || listener == null) {
            return;
        }
        fetchingMore = true;
        setFooterLoading(true);
        listener.onMore();
    }

    private boolean handlePull(MotionEvent ev) {
        if (!refreshEnabled || listener == null || headerState == STATE_REFRESHING) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                return false;
            case MotionEvent.ACTION_MOVE: {
                if (lastY < 0) {
                    lastY = ev.getRawY();
                }
                boolean atTop = listView.getFirstVisiblePosition() == 0
                        && (listView.getChildCount() == 0 || listView.getChildAt(0).getTop() >= 0);
                int pull = (int) ((ev.getRawY() - lastY) / 2);
                if (!atTop || (pull <= 0 && headerState == STATE_IDLE)) {
                    return false;
                }
                setHeaderPadding(Math.max(pull, 0) - headerHeight);
                setHeaderState(pull >= headerHeight ? STATE_RELEASE : pull > 0 ? STATE_PULL : STATE_IDLE);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (headerState == STATE_RELEASE) {
                    setHeaderState(STATE_REFRESHING);
                    listener.onRefresh();
                    return true;
                }
                if (headerState == STATE_PULL) {
                    setHeaderState(STATE_IDLE);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void setHeaderState(int state) {
        if (state == headerState && state != STATE_REFRESHING) {
            return;
        }
        int old = headerState;
        headerState = state;
        switch (state) {
            case STATE_IDLE:
                setHeaderPadding(-headerHeight);
                hideHeaderLoading();
                headerArrow.clearAnimation();
                headerArrow.setRotation(0);
                headerArrow.setVisibility(GONE);
                break;
            case STATE_PULL:
                headerArrow.setVisibility(VISIBLE);
                headerArrow.setImageResource(R.drawable.pulldown_top_right_loading1);
                if (old == STATE_RELEASE) {
                    headerArrow.setRotation(0);
                }
                headerText.setText(getContext().getString(R.string.XNW_PullDownView_1));
                break;
            case STATE_RELEASE:
                headerArrow.setVisibility(VISIBLE);
                headerArrow.setRotation(180);
                headerText.setText(getContext().getString(R.string.XNW_PullDownView_2));
                break;
            case STATE_REFRESHING:
                setHeaderPadding(0);
                headerArrow.clearAnimation();
                headerArrow.setVisibility(GONE);
                headerLoading.setVisibility(VISIBLE);
                headerLoading.setImageResource(R.drawable.pulldown_top_loading1);
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_common);
                headerLoading.startAnimation(animation);
                headerText.setText(getContext().getString(R.string.XNW_PullDownView_4));
                break;
            default:
                break;
        }
    }

    private void hideHeaderLoading() {
        headerLoading.clearAnimation();
        headerLoading.setImageDrawable(null);
        headerLoading.setVisibility(GONE);
    }

    private void setHeaderPadding(int top) {
        headerView.setPadding(headerView.getPaddingLeft(), top, headerView.getPaddingRight(),
                headerView.getPaddingBottom());
    }

    private void showFooter(boolean show) {
        footerView.setVisibility(show ? VISIBLE : GONE);
        footerLoading.setVisibility(GONE);
        footerText.setVisibility(show ? VISIBLE : GONE);
        footerText.setText(getContext().getString(R.string.XNW_PullDownView_4));
    }

    private void setFooterLoading(boolean loading) {
        if (loading) {
            footerLoading.setVisibility(VISIBLE);
            footerLoading.setImageResource(R.drawable.pulldown_top_loading1);
            footerLoading.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate_common));
        } else {
            footerLoading.clearAnimation();
            footerLoading.setVisibility(GONE);
        }
    }
}
