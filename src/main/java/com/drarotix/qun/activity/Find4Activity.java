/*
 * Shows a discovery feed one block at a time, where each block is a JSON object from the server's
 * page list and fills the screen. Two FindPageView lists are stacked: the front one shows the
 * current block and the one behind holds the next block. Pages change by bringing the other list
 * to front and flipping mIsPage1Top. A shared touch listener measures drag distance and feeds a
 * gesture detector for fling speed, then posts message codes or raw distances to CbHandler, which
 * calls the page-switching methods. FindTask fetches blocks by a cursor, replacing or extending
 * mBlockList, and setFindView then refills the two single-item adapter lists.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.Find4Adapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.FindChannelManager;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.listviewforpath.FindPageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity registers itself as the click listener, the scroll listener of both lists and their
 * auto-scroll listener, so onScrollStateChanged and onFinished drive forward page changes.
 */
@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
public class Find4Activity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, FindPageView.onAutoScrollListener {
    private lava      mApp;

    // Base pixel thresholds for a 1280 px tall screen; they are static and overwritten by
    // initDist, so all instances share the scaled values. DIST_START marks when a drag counts, and
    // DIST_IS_DOWN is the pull needed to commit to the previous block or to flag an upward push.
    private static int               DIST_START       = 30;
    private static int               DIST_IS_DOWN     = 80;
    private static int               DIST_IS_UP       = 120;
    // Gate for gestures: FROZEN while an animation or auto-scroll runs (touches are then ignored),
    // ENABLE_UP on the first block, ENABLE_DOWN on the last, FREE in between.
    private Mode                     mMode;

    // Message codes for CbHandler; they are large negatives so they cannot clash with the
    // non-negative drag distances that onActionMove sends as message codes.
    public static final int          HANDLE_TOP_MOVE_0_0            = -20004;
    public static final int          HANDLE_BOTTOM_TO_FRONT_AFTER_UP_NEXT = -20003;
    public static final int          HANDLE_MOVE_TO_NEXT_PAGE       = -20015;
    public static final int          HANDLE_MOVE_TO_PRE_PAGE        = -20005;


    private RelativeLayout rl_title;
    private TextView                 tv_left;
    private TextView                 tv_title;

    private FindPageView                lv_page1;           // 页面1
    private FindPageView                lv_page2;           // 页面2
    private Find4Adapter               mAdapter1;
    private Find4Adapter               mAdapter2;
    private View                     footer1;            // 底部的刷新
    private View                     footer2;
    private View                     v_content;


    // Backing lists of the two adapters; every refill clears one and adds at most one block, so
    // each list shows one block plus its footer.
    private final List<JSONObject>   mJsonList1       = new ArrayList<JSONObject>();
    private final List<JSONObject>   mJsonList2       = new ArrayList<JSONObject>();
    // Every block fetched so far, in server order; replaced on a page-0 load and appended to on
    // later loads, with mCurrentBlock indexing into it.
    private List<JSONObject>         mBlockList       = new ArrayList<JSONObject>();

    private int                      mCurrentBlock;                 // 当前显示的块索引

    // Cursor sent as the request's page: 0 asks for the first page, later values are the id of the
    // last block received.
    private long                     mPage;                         // 检索页码
    private CbHandler                mHandler         = new CbHandler(this);
    // Set when a request failed without an error message, so at the end with page_more false the
    // next settle reloads page 0 instead of showing the end toast.
    boolean                          isNetNotComing   = false;
    // page_more from the latest successful response; gates load-more requests.
    private boolean                  isPageMore;

    private MyReceiver               mReceiver;
    // isLoadingMore is set when a load-more request starts and isLoaded when any request succeeds;
    // only when both are set does setFindView advance a block instead of resetting to block 0.
    private boolean                  isLoadingMore    = false;
    private boolean                  isLoaded         = false;
    private Toast                    toast;

    // Set by onActionMove on the first block and consumed by UpToDownWithWork when a list settles:
    // a drag down refreshes from page 0, a push up may load more.
    private boolean                  directionDragDown     = false;             // 从上往下的滑动
    private boolean                  directionPushUp     = false;             // 从下往上的滑动
    boolean                          isBottomToFrontToBottom     = false;

    // True when lv_page1 is the front list showing the current block; page swaps bring a list to
    // front and flip this flag.
    private boolean                  mIsPage1Top;
    // Set once a downward drag starts revealing the previous block; tells onDraupDownEnd and
    // CbHandler that the drag positions the front list, and is cleared on release.
    private boolean                  isBottomToFront;

    // Registers the refresh receiver, scales the thresholds before any gesture can use them, and
    // starts with lv_page2 in front and the first-block mode. No fetch starts here, so blocks
    // first arrive through the refresh broadcast, a help tap or an edge gesture.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = (lava) getApplication();
        mApp.activityRegister(this);
        setContentView(R.layout.discovery_page_find4);
        if (mReceiver == null) {
            mReceiver = new MyReceiver();
        }
        IntentFilter filter = new IntentFilter(Constants.ACTION_REFRESH_FIND_DATA);
        registerReceiver(mReceiver, filter);

        initDist();
        initView();
        mIsPage1Top = false;
        lv_page2.bringToFront();
        mMode = Mode.ENABLE_UP;
        disableAutoFit();
    }

    private void initDist() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The three thresholds are tuned for a 1280-pixel-tall screen and scaled to the real
        // height with integer math, e.g. DIST_START 30 on a 1920 px screen becomes 45. Each
        // onCreate scales from the same base values, so every instance gets the same thresholds.
        DIST_START = 30 * dm.heightPixels / 1280;
        DIST_IS_DOWN = 80 * dm.heightPixels / 1280;
        DIST_IS_UP = 120 * dm.heightPixels / 1280;

    }

    // Touch listener shared by both lists; its fields hold one drag's state. Every event is fed to
    // mTouchGesture so fling speed is recorded, and a move returns true to stop the list scrolling
    // while pages are moved by hand.
    private View.OnTouchListener mOnScrollListener = new View.OnTouchListener() {
        private boolean isUpToDown = false;
        private boolean isAfterShowUp;
        private int y0 = 0;
        private boolean isMovingNOtInFirstView = false;
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent evt) {
            if (mMode != Mode.FROZEN) {
                // 拖动手势
                mTouchGesture.onTouchEvent(evt);
                switch (evt.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        return (onActionMove(evt));
                    case MotionEvent.ACTION_UP:
                        // A release with no earlier move runs the move logic once with the up
                        // event, so the distance flags are still set.
                        if (y0 == 0) {
                            y0 = getDownY();
                            onActionMove(evt);
                        }
                        isBottomToFrontToBottom = false;
                        isMovingNOtInFirstView = false;
                        // When a downward drag already revealed the previous block, release
                        // settles it: if isBottomToFront was cleared and the pull is at most
                        // DIST_START another HANDLE_MOVE_TO_PRE_PAGE is posted, otherwise the
                        // distance goes to onDraupDownEnd.
                        if (isAfterShowUp) {
                            int y = (int) evt.getRawY();
                            int distanceY = y - y0;
                            if (!isBottomToFront && distanceY <= DIST_START) {
                                mHandler.sendEmptyMessage(HANDLE_MOVE_TO_PRE_PAGE);
                            }else {
                                mCurrentPosition = distanceY;
                                onDraupDownEnd();
                            }
                        }
                        // Per-drag state is reset so the next gesture starts fresh.
                        y0 = 0;
                        isUpToDown = false;
                        isAfterShowUp = false;
                        if (mTouchGesture.onTouchEvent(evt)) {
                            return (true);
                        }
                        break;
                }
            }
            return (false);
        }

        // Classifies a move by its distance from y0, negative meaning upward. Returning true
        // consumes the event; returning false lets the list scroll normally.
        private boolean onActionMove( MotionEvent evt) {
            if (y0 == 0) {
                y0 = getDownY();
            }
            checkMode();
            int y = (int) evt.getRawY();
            int distanceY = y - y0;
            // On the last block an upward drag beyond twice DIST_START is swallowed so the list
            // cannot scroll past it; an empty mBlockList also lands here, as index 0 is not below
            // size minus 1.
            if (mCurrentBlock >= mBlockList.size() - 1){
                if (distanceY < DIST_START * -2)
                    return true;
            }else if (mCurrentBlock <= 0 && !isMovingNOtInFirstView) {
                if (distanceY > DIST_START)
                    directionDragDown = true;
                else{
                    directionDragDown = false;
                }

                if (distanceY < -DIST_START)
                    directionPushUp = true;
                else
                    directionPushUp = false;
                return false;
            }
            directionDragDown = false;
            // Middle blocks: once an upward drag passes DIST_START it stays latched as upward for
            // the gesture, and the list scrolls itself while the distance is not positive.
            if (distanceY < -DIST_START && y0 > 0 && !isUpToDown){
                isUpToDown = true;
            }

            if (isUpToDown) {
                if (distanceY < -DIST_IS_DOWN)
                    directionPushUp = true;
                else
                    directionPushUp = false;
                if (distanceY <= 0)
                    return false;
            }else {
                // A downward drag past DIST_START, once per gesture, posts HANDLE_MOVE_TO_PRE_PAGE
                // so the previous block is loaded behind and swapped to front.
                if (distanceY > DIST_START && y0 > 0 && !isAfterShowUp){
                    isBottomToFront = true;
                    isAfterShowUp = true;
                    isMovingNOtInFirstView = true;
                    mHandler.sendEmptyMessage(HANDLE_MOVE_TO_PRE_PAGE);
                }
                if (distanceY < -DIST_IS_DOWN)
                    directionPushUp = true;
                else
                    directionPushUp = false;

                // While revealing, each non-negative distance is posted as the message code
                // itself; CbHandler turns it into a scroll offset for the front list.
                if (isBottomToFront) {
                    if (distanceY >= 0){
                        mHandler.sendEmptyMessage(distanceY);
                    }
                }else
                    return false;
            }
            return true;
        }
    };
    // Drag distance at release, handed to onDraupDownEnd and reset to 0 there.
    private int mCurrentPosition = 0;
    // Receives every event from mOnScrollListener; its TouchGesture only records fling speed into
    // mVelocityY.
    private GestureDetector mTouchGesture =
            new GestureDetector(new TouchGesture());

    // Links each list to the other through setNextView and gives both the same scroll, touch and
    // auto-scroll listeners. Footers are added before setAdapter, which ListView needs on older
    // platform versions, and each footer is also kept as its list's tag.
    private void initView() {
        intiFind4View();
        rl_title = findViewById(R.id.square_layout);
        v_content = findViewById(R.id.v_content);
        lv_page1 = findViewById(R.id.lv_page1);
        lv_page1.setFastScrollEnabled(false);
        lv_page2 = findViewById(R.id.lv_page2);

        lv_page2.setNextView(lv_page1);
        lv_page1.setNextView(lv_page2);

        lv_page1.setOnAutoScrollListener(this);
        lv_page2.setOnAutoScrollListener(this);

        footer1 = LayoutInflater.from(this).inflate(R.layout.discovery_listview_foot, null);
        footer1.setOnClickListener(null);
        lv_page1.addFooterView(footer1);

        lv_page1.setTag(footer1);
        lv_page1.setDivider(null);
        footer2 = LayoutInflater.from(this).inflate(R.layout.discovery_listview_foot, null);
        footer2.setOnClickListener(null);
        lv_page2.addFooterView(footer2);

        lv_page2.setTag(footer2);
        lv_page2.setDivider(null);
        lv_page2.setFastScrollEnabled(false);

        mAdapter1 = new Find4Adapter(this, mJsonList1);
        mAdapter2 = new Find4Adapter(this, mJsonList2);
        lv_page1.setAdapter(mAdapter1);
        lv_page2.setAdapter(mAdapter2);

        lv_page1.setOnScrollListener(this);
        lv_page2.setOnScrollListener(this);
        lv_page1.setOnTouchListener(mOnScrollListener);
        lv_page2.setOnTouchListener(mOnScrollListener);
    }

    private void intiFind4View() {
        tv_left = findViewById(R.id.tv_left);
        tv_left.setVisibility(View.VISIBLE);
        tv_left.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("发现");
    }

    private void log() {

    }
    // The front list shows mCurrentBlock; the one behind holds the next block or nothing.
    private ListView getTopListView() {
        return mIsPage1Top ? lv_page1 : lv_page2;
    }

    private ListView getBottomListView() {
        return !mIsPage1Top ? lv_page1 : lv_page2;
    }

    // Passes the content area's height to both adapters before refreshing them; before the first
    // layout that height is 0.
    private void notifyChanged() {
        log();
        updateFooter();
        int h = v_content.getHeight();
        mAdapter1.setBlockHeight(h);
        mAdapter1.notifyDataSetChanged();
        mAdapter2.setBlockHeight(h);
        mAdapter2.notifyDataSetChanged();
    }

    // Starts a first-page fetch; its result resets the view to block 0 through setFindView unless
    // a load-more is pending.
    private void initSquareData() {
        mPage = 0;
        new FindTask(this, mPage).execute();
    }

    // Refills both adapter lists from mBlockList. Each footer gets a minimum height of the content
    // height minus 10, giving each list about a screen of room below its block.
    private void setFindView() {
        int height = v_content.getHeight();
        footer1.findViewById(R.id.v_foot).setMinimumHeight(height - 10);
        footer2.findViewById(R.id.v_foot).setMinimumHeight(height - 10);
        try {
            // After a successful load-more, advances one block: the list behind takes the new
            // current block, the front list takes the one after, and the list behind comes to
            // front before the flag flips. With no block beyond the current one it only refreshes.
            if (isLoadingMore && isLoaded) {
                isLoadingMore = false;
                isLoaded = false;
                if (mCurrentBlock + 1 >= mBlockList.size()) {
                    notifyChanged();
                    return;
                }
                mCurrentBlock++;
                if (getBottomListView() == lv_page1) {
                    mJsonList1.clear();
                    mJsonList1.add(mBlockList.get(mCurrentBlock));
                    mJsonList2.clear();
                    if (mCurrentBlock + 1 < mBlockList.size())
                        mJsonList2.add(mBlockList.get(mCurrentBlock + 1));
                } else {
                    mJsonList2.clear();
                    mJsonList2.add(mBlockList.get(mCurrentBlock));
                    mJsonList1.clear();
                    if (mCurrentBlock + 1 < mBlockList.size())
                        mJsonList1.add(mBlockList.get(mCurrentBlock + 1));
                }

                getBottomListView().bringToFront();
                getBottomListView().scrollTo(0, 0);

                mIsPage1Top = !mIsPage1Top;
            } else {
                mCurrentBlock = 0;
                mIsPage1Top = false;
                mJsonList1.clear();
                if (mBlockList.size() >= 2)
                    mJsonList1.add(mBlockList.get(1));
                mJsonList2.clear();
                if (mBlockList.size() >= 1)
                    mJsonList2.add(mBlockList.get(0));
            }
        } catch (IndexOutOfBoundsException e) {
        }
        notifyChanged();
    }

    // Called when a downward animation ends; e.g. with 5 blocks, index 0 gives ENABLE_UP, 1 to 3
    // give FREE and 4 gives ENABLE_DOWN, while a single block gives ENABLE_UP.
    private void updateMode() {
        if (mCurrentBlock == 0) {
            mMode = Mode.ENABLE_UP;
        } else if (mCurrentBlock + 1 < mBlockList.size()) {
            mMode = Mode.FREE;
        } else {
            mMode = Mode.ENABLE_DOWN;
        }
    }

    // Uses the front list's footer: GONE on the last block drops it from layout, INVISIBLE
    // elsewhere keeps its space while hiding it.
    private void updateFooter() {
        // Foot
        (mIsPage1Top ? footer1 : footer2).findViewById(R.id.v_foot).setVisibility(
                mCurrentBlock + 1 == mBlockList.size() ? View.GONE : View.INVISIBLE);
    }


    // Steps back one block and loads it into the list behind, for switchPage to bring forward; at
    // block 0 it returns before notifyChanged.
    private void movePagePrev() {
        try {
            if (mCurrentBlock <= 0)
                return;
            mCurrentBlock--;
            (!mIsPage1Top ? mJsonList1 : mJsonList2).clear();
            (!mIsPage1Top ? mJsonList1 : mJsonList2).add(mBlockList.get(mCurrentBlock));
        } catch (IndexOutOfBoundsException e) {
        }
        notifyChanged();
    }

    // Used after the lists swapped forward: advances the index and refills the list now behind
    // with the following block, leaving it empty at the end.
    private void movePageNext() {
        (!mIsPage1Top ? mJsonList1 : mJsonList2).clear();
        mCurrentBlock++;
        if (mCurrentBlock +1 < mBlockList.size())
            (!mIsPage1Top ? mJsonList1 : mJsonList2).add(mBlockList.get(mCurrentBlock +1));
        notifyChanged();
    }

    // Undoes an abandoned reveal: advances the index again, puts that block into the list behind
    // and the following one into the front list, so switchRecoverPage's swap restores the usual
    // arrangement.
    private void movePageRestore() {
        List<JSONObject> list = !mIsPage1Top ? mJsonList1 : mJsonList2;
        mCurrentBlock++;
            list.clear();
            if (mCurrentBlock<mBlockList.size())
                list.add(mBlockList.get(mCurrentBlock));
            list = mIsPage1Top ? mJsonList1 : mJsonList2;
            list.clear();
            if (mCurrentBlock + 1< mBlockList.size())
                list.add(mBlockList.get(mCurrentBlock+1));
        notifyChanged();
    }
    // Slides v from offset f to t and freezes gestures until it ends. The duration argument is
    // replaced by one based on distance over content height: with h 1000, a 750 px slide gives
    // 1000 ms, 600 gives 800 ms and 400 gives 600 ms.
    public void startXAnimationDown(float f,float t,final ListView v, boolean isFront, int duration) {
        Animation anim = new TranslateAnimation(0, 0, f, t);
        float abs = Math.abs((t - f));
        int height = v_content.getHeight();
        float rate = abs / height;
        duration = rate > 0.7 ? 1000 : rate > 0.5 ? 800 : 600;
        anim.setDuration(duration);
        anim.setFillEnabled(false);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setStartOffset(0);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                enableScroll(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            // On end the list's scroll and selection go back to the top and the mode is recomputed
            // from the new index.
            @Override
            public void onAnimationEnd(Animation animation) {
                enableScroll(true);
                v.clearAnimation();
                v.scrollTo(0,0);
                v.setSelectionFromTop(0, 0);
                updateMode();
            }
        });

        v.startAnimation(anim);
    }
    // Finishes an upward change with the list's own auto-scroll; gestures stay frozen until
    // onFinished re-enables them. Duration is the remaining h+t over fling speed in ms, clamped to
    // 200..1000: h 1000, t -400, speed 3000 gives 200 ms; speed 0 yields infinity, which casts to
    // the int maximum and clamps to 1000.
    private void animUp(boolean isPage1, int t, float velocityY) {
        rl_title.bringToFront();
        int h = v_content.getHeight();
        int v = (int) Math.abs((h + t) * 1000 / velocityY);
        v = v > 1000 ? 1000 : v < 200 ? 200 : v;
        enableScroll(false);
        (isPage1 ? lv_page1 : lv_page2).startScrollY(-t - h, v);
    }

    // Brings the title and the list to front and slides the list down into place; the clamped time
    // computed here is passed along, but startXAnimationDown recomputes the duration from
    // distance.
    private void animDowm(final ListView v, int f, float velocityY) {
        rl_title.bringToFront();
        int t = (int) Math.abs(f * 1000 / velocityY);
        t = t > 1000 ? 1000 : t < 200 ? 200 : t;
        v.bringToFront();
        startXAnimationDown(f, 0,v,true,t);
    }

    protected Bitmap getDrawingCache(View v) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache(true);
        v.destroyDrawingCache();
        return (v.getDrawingCache(false));
    }

    // Only the help area is handled; tapping it reloads from page 0.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_square_help:// 发现说明
                initSquareData();
                break;
        }
    }

    // Unregisters the receiver that onCreate registered.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mApp.activityRemove(this);
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    // Brings the previous block forward: movePagePrev loads it into the list behind, that list
    // moves to front with its scroll reset, and the front flag flips.
    private void switchPage() {
        try {
            movePagePrev();
            ListView invisible = getBottomListView();
            invisible.bringToFront();
            invisible.scrollTo(0, 0);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        mIsPage1Top = !mIsPage1Top;
    }

    // Reverses switchPage when a reveal is abandoned, except on the last block.
    private void switchRecoverPage() {
        Log.d("switchRecoverPage", mCurrentBlock+"");
        if (mCurrentBlock < mBlockList.size()-1) {
            movePageRestore();
            ListView invisible = getBottomListView();
            invisible.bringToFront();
            invisible.scrollTo(0, 0);
            mIsPage1Top = !mIsPage1Top;
        }
    }

    // Shifts the list behind by minus half the content height less half of the front list's
    // first-row top, never to a positive offset: h 1000 and a top of -200 give -400. Skipped while
    // frozen or in ENABLE_DOWN; an empty front list throws and is caught.
    private void scrollUp() {
        if (mMode != Mode.FROZEN && mMode != Mode.ENABLE_DOWN) {
            try {
                int distanceY = getTopListView().getChildAt(0).getTop();
                int h = v_content.getHeight();
                int y = -h / 2 - distanceY / 2;
                y = (y > 0) ? 0 : y;
                ListView invisiable =  getBottomListView();
                invisiable.scrollTo(0, y);
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        }
    }

    // Only FREE changes: once the front list's first row is above -DIST_START the mode becomes
    // ENABLE_UP; an empty list leaves the distance 0.
    private void checkMode() {
        int distanceY = 0;
        try {
            distanceY = getTopListView().getChildAt(0).getTop();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        switch (mMode) {
            case FREE:
                if (distanceY < -DIST_START) {
                    mMode = Mode.ENABLE_UP;
                }
        }
    }

    private int getDownY() {
        return 0;
    }

    // A channel with qid "0" asks the hosting MainActivity to show its tabs, so getParent must be
    // a MainActivity here; any other opens FindSubPageActivity with both indices, also joined by a
    // comma for the title extra.
    public void selectChannel(int channel_index, int sub_channel_index) {
        JSONObject json = (JSONObject) FindChannelManager.getChannelList().get(channel_index);
        String channel_id = json.optString("qid");
        if ("0".equals(channel_id)) {
            MainActivity aty = (MainActivity) getParent();
            aty.showTabs(true);
        } else {
            Intent intent = new Intent();
            intent.putExtra("find_sub_page_title", channel_index + "," + sub_channel_index);
            intent.putExtra("channel_index", channel_index);
            intent.putExtra("sub_channel_index", sub_channel_index);
            intent.setClass(this, FindSubPageActivity.class);
            startActivity(intent);
        }
    }

    // Called on a refresh broadcast: with at least two blocks it rebuilds from block 0 locally,
    // otherwise it fetches page 0.
    private void returnPage1() {
        if (lv_page2 == getBottomListView()){
            getBottomListView().bringToFront();
        }
        if (mBlockList.size() >= 2) {
            mCurrentBlock = 0;
            setFindView();
        } else {
            mPage = 0;
            new FindTask(this, mPage).execute();
        }
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    // 下拉松手后：拉过 DIST_IS_DOWN 则动画回到上一页，否则恢复原页
    private void onDraupDownEnd() {
        // e.g. h 1000 and a 300 px pull give t -700: the front list is laid out twice the content
        // height and slid from -700 to 0. A shorter pull restores the current block when a reveal
        // was started or the pull passed DIST_START.
        if (mCurrentPosition > DIST_IS_DOWN) {
            mHandler.sendEmptyMessage(HANDLE_TOP_MOVE_0_0);
            ListView top = getTopListView();
            int t = -(v_content.getHeight() - mCurrentPosition);
            top.layout(0, 0, v_content.getRight(), v_content.getHeight() * 2);
            animDowm(top, t, Math.abs(mVelocityY));
        } else if (isBottomToFront || mCurrentPosition > DIST_START) {
            mHandler.sendEmptyMessage(HANDLE_BOTTOM_TO_FRONT_AFTER_UP_NEXT);
        }
        mCurrentPosition = 0;
        isBottomToFront = false;
    }

    private void enableScroll(boolean free) {
        mMode = free ? Mode.FREE : Mode.FROZEN;
    }

    // Runs after a list's auto-scroll ends: the flag flips so the list behind, which already holds
    // the next block, becomes the front. Bringing it forward and refilling the other list are
    // posted to run later on the UI thread, and resetting the new back list is posted once more
    // after that.
    @Override
    public void onFinished(final FindPageView v) {
        enableScroll(true);
        mIsPage1Top = !mIsPage1Top;
        ListView top = getTopListView();
        top.scrollTo(0, 0);
        top.setSelectionFromTop(0, 0);
        top.post(new Runnable() {
            @Override
            public void run() {
                final ListView top0 = getTopListView();
                top0.bringToFront();
                movePageNext();
                top0.post(new Runnable() {
                    @Override
                    public void run() {
                        ListView bottom = getBottomListView();
                        bottom.scrollTo(0, 0);
                        bottom.setSelectionFromTop(0, 0);
                    }
                });
            }
        });
    }

    // When a front list comes to rest, decides whether to move forward, settle back or do edge
    // work; the list behind is ignored.
    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            final ListView lv = (ListView) listView;
            ListView newPage = getBottomListView();
            if (listView == newPage) {
                return;
            }
            int height = listView.getHeight();
            int t = listView.getChildAt(0).getTop();
            // Moves forward when scrolled more than a quarter of its height and a later block
            // exists, e.g. height 1000 and a first-row top of -300. At a top of -990 or lower it
            // swaps at once; otherwise animUp finishes the scroll.
            if (-t > listView.getHeight() / 4 && mCurrentBlock < mBlockList.size() - 1) {
                ListView bottom = getBottomListView();
                // The list behind is laid out at twice the height before it is shown.
                bottom.layout(0,0,listView.getRight(),  height * 2);
                if (-t + 10 >= listView.getHeight()) {
                    ListView bottom0 = getBottomListView();
                    bottom0.bringToFront();
                    bottom0.scrollTo(0, 0);
                    bottom0.setSelectionFromTop(0, 0);

                    ListView top = getTopListView();
                    mIsPage1Top = !mIsPage1Top;

                    top.scrollTo(0, 0);
                    top.setSelectionFromTop(0, 0);
                    top.post(new Runnable() {
                        @Override
                        public void run() {
                            movePageNext();
                        }
                    });
                } else {
                    animUp(listView == lv_page1, t,  Math.abs( mVelocityY));
                }
            }else{
                if (listView.getScrollY() != 0)
                    listView.smoothScrollToPosition(0,0);
                lv.post(new Runnable() {
                    @Override
                    public void run() {
                        lv.setSelectionFromTop(0, 0);
                    }
                });
                UpToDownWithWork();
            }
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            // A new touch scroll clears the stored fling speed so onFling can capture a new
            // maximum.
            mVelocityY = 0;
        }
    }

    // On the last block an upward push loads more when page_more was set; otherwise a retryable
    // failure reloads page 0, or an upward push shows a toast built once and reused. On the first
    // block with a later block present, a downward drag refreshes from page 0 and an upward push
    // may load more. Middle blocks do nothing.
    private void UpToDownWithWork() {
        if (mCurrentBlock >= mBlockList.size() - 1) {
            if (isPageMore) {
                if (directionPushUp){
                    directionPushUp = false;
                    isLoadingMore = true;
                    new FindTask(this, mPage).execute();
                }
            } else {
                if (isNetNotComing) {
                    isNetNotComing = false;
                    mPage = 0;
                    new FindTask(this, mPage).execute();
                } else {
                    if (toast == null) {
                        toast = Toast.makeText(getApplicationContext(),
                                "没有更多了", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        LinearLayout toastView = (LinearLayout) toast.getView();
                        toastView.setBackgroundResource(R.drawable.bg_toast);
                        toastView.setPadding(30, 20, 30, 15);
                        toastView.setOrientation(LinearLayout.HORIZONTAL);
                    }
                    if (directionPushUp){
                        directionPushUp = false;
                        toast.show();
                    }
                }
            }
        } else if (mCurrentBlock <= 0) {
            if (directionDragDown) {
                directionDragDown = false;
                if (getBottomListView() == lv_page2){
                    getBottomListView().bringToFront();
                }
                mPage = 0;
                new FindTask(this, mPage).execute();
            } else {
                if (isPageMore) {
                    if (directionPushUp){
                        directionPushUp = false;
                        isLoadingMore = true;
                        new FindTask(this, mPage).execute();
                    }
                }
            }
        }
    }

    // Signed vertical fling speed in pixels per second, the largest since the current touch scroll
    // began; animUp and onDraupDownEnd use its absolute value.
    public float mVelocityY;

    // onFling returns true, so onTouch also returns true on a release that ended in a fling.
    private class TouchGesture extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Only the strongest fling since the last touch scroll began is kept.
            if (Math.abs(mVelocityY) < Math.abs(velocityY)) {
                mVelocityY = velocityY;
            }
            return true;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    private class FindTask extends CC.QueryTask {

        /**
         * Cursor captured when the task is built, so later changes to mPage do not affect this
         * request.
         */
        private long page;

        public FindTask(Context context, long page) {
            super(context);
            this.page = page;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            Map<String, String> map = new HashMap<>();
            map.put("page", String.valueOf(page));
            map.put("limit", "30");
            String str = WeiBoData.request("" + mApp.getMyGid(),
                    "/api/get_discovery_page_list", map);
            int res = get(str);
            return (res);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // On success the last entry's id becomes the next cursor, page 0 replaces mBlockList
            // and later pages append; isLoaded is set before setFindView so a pending load-more
            // advances a block.
            if (result == 0) {
                isPageMore = mJson.optBoolean("page_more");

                JSONArray data = mJson.optJSONArray("page_list");
                if (T.valid(data)) {
                    mPage = data.optJSONObject(data.length() - 1).optLong("id");
                    if (page == 0) {
                        mBlockList = CqObjectUtils.toList(data);
                    } else {
                        CqObjectUtils.AddToList(mBlockList, data);
                    }
                }
                isLoaded = true;
                setFindView();
            } else {
                isLoadingMore = false;
                if (null == mErrMsg) {
                    isNetNotComing = true;
                } else {
                    isNetNotComing = false;
                }
            }
        }
    }

    // Handles the refresh action: clears the gesture flags, then returns to block 0.
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Constants.ACTION_REFRESH_FIND_DATA.equals(action)) {
                directionDragDown = false;
                directionPushUp = false;
                isBottomToFront = false;
                isBottomToFrontToBottom = false;
                returnPage1();
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    private enum Mode {
        FREE, FROZEN, ENABLE_UP, ENABLE_DOWN;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    private static class CbHandler extends Handler {
        /**
         * Holds the activity weakly so queued messages do not keep a destroyed activity alive;
         * messages for a collected activity are dropped.
         */
        WeakReference<Find4Activity> mActivity;
        CbHandler( Find4Activity activity) {
            mActivity = new WeakReference<Find4Activity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            final Find4Activity theActivity = mActivity.get();
            if (theActivity != null) {
                super.handleMessage(msg);
                // The code is either a HANDLE_ constant or a non-negative drag distance from
                // onActionMove.
                switch (msg.what) {
                    case HANDLE_BOTTOM_TO_FRONT_AFTER_UP_NEXT:
                        theActivity.switchRecoverPage();
                        break;
                    case HANDLE_MOVE_TO_PRE_PAGE:
                        theActivity.switchPage();
                        break;
                    case HANDLE_TOP_MOVE_0_0:
                        ListView top0 = theActivity.getTopListView();
                        top0.scrollTo(0, 0);
                        top0.setSelectionFromTop(0, 0);
                        break;
                    default:
                        // For a distance d while revealing, the front list scrolls to h - (d -
                        // DIST_START): h 1000, DIST_START 30 and d 130 give 900, so the previous
                        // block descends as the finger does. At d 0 the list behind comes forward
                        // and the front is reset; otherwise the front list stays in front.
                        if (msg.what<-DIST_START){
                            theActivity.scrollUp();
                        }else if (theActivity.isBottomToFront) {
                            int h = theActivity.v_content.getHeight();
                            if (msg.what >= 0) {
                                int newTop = h - (msg.what - DIST_START);
                                theActivity.getTopListView().scrollTo(0, newTop);
                                if (msg.what == 0) {
                                    theActivity.getBottomListView().bringToFront();
                                    theActivity.getTopListView()
                                            .scrollTo(0, 0);
                                } else {
                                    theActivity.getTopListView().bringToFront();
                                }
                            }
                        }
                        break;
                }
            }
        }
    };
}
