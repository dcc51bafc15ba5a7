/*
 * Shows the user's quns as a list read from a content-provider cursor, with collapsible header
 * rows, a search overlay, a long-press popup menu and an offline banner. onCreate wires the views,
 * registers one broadcast receiver, opens the first cursor and starts the home data manager, which
 * reports back through mHandler. Broadcasts and handler messages end in notifyChanged, which only
 * redraws the live cursor, or notifyInvalid, which queries a fresh cursor and swaps it into the
 * adapter. onPause drops mCursor and saves the scroll position. onResume posts HANDLER_RESUME,
 * which queries the cursor again and restores that position.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.activity.qun.set.QunTeamManagerActivity;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.search.Search3Helper;
import com.drarotix.qun.adapter.HomeGroup2Adapter;
import com.drarotix.qun.adapter.QunsPinAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.common.CommonListener;
import com.drarotix.qun.engine.push.PushStatusMgr;
import com.drarotix.qun.controller.QunTeamManager;
import com.drarotix.qun.activity.main.store.QunsByFamilyMgr;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.create.QunMsgActivity;
import com.drarotix.qun.datadefine.NotifyData;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.dialog.GuideQunListDialogMgr;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.pulldown.DropDownListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class Home2Activity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, Search3Helper.OnFilter {
    /**
     * Message code that makes the handler query again and restore scroll. It is sent from onResume
     * on the UI thread and from the polling thread in waitQunTeam.
     */
    private final static int HANDLER_RESUME = 0;
    /**
     * Main list cursor, shared by the adapter, the click handlers and jumpFirstUnread. It is null
     * between onPause and the next notifyInvalid.
     */
    private Cursor mCursor;
    /**
     * Search result cursor; it is replaced each time setFilter runs a new query.
     */
    private Cursor mCursorFilter;
    private lava mApp;
    private QunsPinAdapter mAdapter;
    private LinearLayout ll_home_classify;
    private ImageView iv_home_classify;
    private RelativeLayout rl_guide_main_new;
    private RelativeLayout rl_net_home_new;

    private TextView tv_warn;
    private PopupWindow mPopupWindowMenu;
    private HomeNotifyReceiver home_notify_receiver;

    /**
     * Last search key that was queried; setFilter compares against it to skip repeat queries.
     */
    private String mFilterKey;
    private HomeGroup2Adapter adapter_search;
    private Search3Helper mSearch3Helper;
    private XnwProgressDialog mDlg;
    private DropDownListView lv_home_group;
    private boolean isDouble;
    /**
     * Volatile because the polling thread in waitQunTeam reads it off the UI thread.
     */
    private volatile boolean mDestroyed;

    /**
     * Handles taps inside the list header; only the search entry has an action, and it opens the
     * search overlay.
     */
    private CommonListener.ClickListener mHeaderClickListener = new CommonListener.ClickListener() {

        @Override
        public void onNonFastClick(View v) {
            try {
                // The base listener drops rapid repeat taps before they get here.
                switch (v.getId()) {
                    case R.id.ll_home_top_search:
                        onSearchReady();
                        break;

                }
            } catch (CommonListener.TooFastException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = (lava) getApplication();
        setContentView(R.layout.activity_home_new);
        // Must be built before setListener, which reads the helper's search bar and list view.
        mSearch3Helper = new Search3Helper(this, findViewById(android.R.id.content), 0, false);
        findViewId();
        setListener();
        registReceiver();
        // Runs after findViewId because it sets the adapter on lv_home_group.
        initCursor();

        mSearch3Helper.setOnFilter(this);
        // The root of the parent chain is passed as the context; results come back as messages on
        // mHandler.
        mApp.mHomeDataManager.start(getRootActivity(), mApp.getMyGid(), mHandler, true);
        waitQunTeam();
        // Relies on mCursor having been opened by initCursor above.
        checkPrompt();
        disableAutoFit();
    }

    /**
     * A background thread polls the team manager every 300 ms, at most 1000 times (about 300 s).
     * It stops once data exists or the activity is destroyed. On data it posts HANDLER_RESUME so
     * the list is queried again on the UI thread.
     */
    private void waitQunTeam() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                QunTeamManager qunTeamManager = QunTeamManager.getInstance();
                qunTeamManager.update(mHandler);

                for (int i = 0; i < 1000; ++i) {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (mDestroyed) {
                        break;
                    }

                    if (qunTeamManager.hasData()) {
                        log2sd("126L qunTeamManager.hasData");
                        mHandler.sendEmptyMessage(HANDLER_RESUME);
                        break;
                    }
                }
            }
        }).start();
    }

    /**
     * Registers one receiver for the app's own actions and for connectivity changes. The unread
     * and push-status managers then add their own filters to the same receiver.
     */
    private void registReceiver() {
        if (home_notify_receiver == null)
            home_notify_receiver = new HomeNotifyReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_CREATE_DISMISS_QUN);
        filter.addAction(Constants.ACTION_NSOK);
        filter.addAction(Constants.ACTION_CREATE_DISMISS_QUN);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Constants.ACTION_RIZHI_SENT);
        filter.addAction(Constants.ACTION_NOTIFY);
        filter.addAction(Constants.ACTION_TASK_FINISHED);
        filter.addAction(Constants.ACTION_REFRESH_QUN);
        filter.addAction(Constants.ACTION_REFRESH_QUN_GROUP);
        registerReceiver(home_notify_receiver, filter);
        UnreadMgr.registerUnreadFilter(this, home_notify_receiver);
        PushStatusMgr.registerFilter(this, home_notify_receiver);
    }

    /**
     * Unread and push-status broadcasts only redraw the rows. All other broadcasts are dispatched
     * by action to a reload, a requery, the offline banner or closing the progress dialog.
     */
    private class HomeNotifyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {

            // A positive result marks an unread-count broadcast.
            if (UnreadMgr.isAction(intent) > 0) {
                notifyChanged();
            } else if (PushStatusMgr.isAction(intent)) {
                notifyChanged();

            } else {
                final String action = intent.getAction();
                if (T.valid(action)) {
                    log2sd("564L onReceive " + action);
                    if (action.equals(Constants.ACTION_TASK_FINISHED)) {
                        onListViewRefreshOrMore(true);
                    } else if (action.equals(Constants.ACTION_CREATE_DISMISS_QUN)) {
                        onListViewRefreshOrMore(true);
                    } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                        showPrompt();
                    } else if (action.equals(Constants.ACTION_RIZHI_SENT)) {
                        // The default of -1 means an intent without the extra never triggers a
                        // reload; only errcode 0 does.
                        int errcode = intent.getIntExtra("errcode", -1);
                        if (0 == errcode) {
                            onListViewRefreshOrMore(false);
                        }
                    } else if (action.equals(Constants.ACTION_REFRESH_QUN)) {
                        stopCarAnimation();
                    } else if (action.equals(Constants.ACTION_REFRESH_QUN_GROUP)) {
                        notifyInvalid();
                    } else if (action.equals(Constants.ACTION_CREATE_DISMISS_QUN) || action.equals(Constants.ACTION_NSOK)) {
                        onListViewRefreshOrMore(true);
                    } else if (action.equals(Constants.ACTION_NOTIFY)) {
                        // The payload arrives as bytes and is turned into a string before parsing.
                        // Reminder and mention types reload the list with false; system
                        // notifications only redraw.
                        byte[] rdata = intent.getByteArrayExtra("rdata");
                        String notifyData = lava.byteArrayToString(rdata);
                        if (T.valid(notifyData)) {
                            NotifyData data = mApp.lavadata.parseNotifyData(notifyData);
                            if (data != null) {
                                String msgType = data.getMsgType();
                                if ("weibo_reminder".equals(msgType) || "at_weibo".equals(msgType)) {
                                    onListViewRefreshOrMore(false);
                                } else if ("system_notify".equals(msgType)) {
                                    notifyChanged();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Hides the title bar, hooks item taps and long presses, and makes pull-down reload the list
     * with false. The list's own top buttons and search bar are hidden.
     */
    private void findViewId() {
        findViewById(R.id.rl_home_title).setVisibility(View.GONE);

        ll_home_classify = findViewById(R.id.ll_home_classify);
        iv_home_classify = findViewById(R.id.iv_home_classify);

        rl_net_home_new = findViewById(R.id.rl_net_home_new);
        lv_home_group = findViewById(R.id.lv_home_group);
        lv_home_group.setOnItemClickListener(this);
        lv_home_group.setOnItemLongClickListener(this);
        lv_home_group.setonRefreshListener(new DropDownListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                onListViewRefreshOrMore(false);
            }
        });
        lv_home_group.removeTopButtonViews();
        lv_home_group.hideSearchBar();
        tv_warn = findViewById(R.id.tv_warn);
    }

    private void setListener() {
        ll_home_classify.setOnClickListener(this);
        // The search bar's cancel ends the search (the helper's own cancel listener is replaced).
        mSearch3Helper.getSearchBar().setOnCancelListener(() -> onSearchCancled());
        rl_net_home_new.setOnClickListener(this);
        lv_home_group.setHeaderClickListener(mHeaderClickListener);
        mSearch3Helper.getListView().setOnItemClickListener(this);
    }

    /**
     * Reloads only while the app is in the foreground; broadcasts that arrive in the background
     * load nothing. isShow is passed through unchanged.
     */
    private void onListViewRefreshOrMore(boolean isShow) {
        if (lava.isAppOnForeground()) {
            mApp.mHomeDataManager.start(this, mApp.getMyGid(), mHandler, isShow);
        }
    }

    @Override
    public void setFilter(String key) {
        try {
            if (mSearch3Helper.getListView() != null && (mFilterKey != null ? !mFilterKey.equals(key) : key != null)) {
                mFilterKey = key;
                if (mCursorFilter != null) {
                    // Stops the activity from managing the old filter cursor before it is
                    // replaced.
                    stopManagingCursor(mCursorFilter);
                }

                String selection = "gid=" + mApp.getMyGid() + " AND type=1";
                ArrayList<String> args = new ArrayList<String>();
                if (T.valid(key)) {
                    selection += " AND LIKE(?, pinyin)";
                    args.add("%" + mFilterKey + "%");
                }

                String[] selectionArgs = null;
                if (args.size() > 0) {
                    selectionArgs = new String[args.size()];
                    selectionArgs = args.toArray(selectionArgs);
                }
                mCursorFilter = getContentResolver().query(Uri.parse(QunsContentProvider.URI_QUNS),
                        QunsContentProvider.QunColumns.PROJECTION, selection, selectionArgs, " (top>'') DESC,lasttime DESC");
                startManagingCursor(mCursorFilter);
                T.log(this, "301L mCursorFilter " + mCursorFilter.getCount());

                // The search adapter is made once; later keys only swap in the new cursor.
                if (adapter_search == null) {
                    adapter_search = new HomeGroup2Adapter(this, mCursorFilter);
                    mSearch3Helper.getListView().setAdapter(adapter_search);
                } else {
                    adapter_search.changeCursor(mCursorFilter);
                    adapter_search.notifyDataSetChanged();
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the banner with the no-network text when lava.getNetwork reports no connection, and
     * hides it otherwise. A NullPointerException before the views exist is ignored.
     */
    private void showPrompt() {
        try {
            if (!lava.getNetwork(this)) { // 没有网络
                tv_warn.setText(R.string.warn_no_net);
                rl_net_home_new.setVisibility(View.VISIBLE);
            } else {
                rl_net_home_new.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Records the first visible position and the pixel top of its view. With no child views
     * getChildAt(0) throws, but mFirstItem is already set, so mFirstItemTop keeps its old value.
     */
    private void saveListViewY() {
        try {
            mFirstItem = lv_home_group.getFirstVisiblePosition();
            mFirstItemTop = lv_home_group.getChildAt(0).getTop();
        } catch (NullPointerException e) {
        }
    }

    /**
     * Starts true so the first onResume also checks the network and focuses the list.
     */
    private boolean mIsPauesd = true;

    /**
     * While paused the cursor is released and the adapter is left without one. The HANDLER_RESUME
     * sent by onResume opens a new cursor.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mIsPauesd = true;
        saveListViewY();
        stopManagingCursor(mCursor);
        mCursor = null;
        mAdapter.changeCursor(null);
    }

    @Override
    protected void onResume() {
        // Posted before super.onResume, but the main looper handles it only after this callback
        // returns, so the requery runs once resume is done.
        mHandler.sendEmptyMessage(HANDLER_RESUME);
        super.onResume();
        if (mIsPauesd) {
            mIsPauesd = false;
            showPrompt();
            lv_home_group.requestFocus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling thread and makes any HANDLER_RESUME still in flight a no-op.
        mDestroyed = true;
        mHandler.removeMessages(HANDLER_RESUME);
        if (home_notify_receiver != null)
            unregisterReceiver(home_notify_receiver);
        if (mCursor != null) {
            stopManagingCursor(mCursor);
            mCursor.close();
            mCursor = null;
        }
        if (mCursorFilter != null) {
            stopManagingCursor(mCursorFilter);
            mCursorFilter.close();
            mCursorFilter = null;
        }
    }

    /**
     * The parent is cast to HomeQunTabActivity; its tab bar is turned back on when search ends.
     */
    private void onSearchCancled() {
        if (getParent() != null)
            ((HomeQunTabActivity) getParent()).enableTabBar(true);
        mSearch3Helper.hideSearch();
    }

    /**
     * The parent's tab bar is turned off while the search overlay is shown.
     */
    private void onSearchReady() {
        if (getParent() != null)
            ((HomeQunTabActivity) getParent()).enableTabBar(false);
        mSearch3Helper.showSearch();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_cancle:
                onSearchCancled();
                break;
            case R.id.ll_home_classify:
                // The popup is built with qunId -1, so only the first item is shown.
                iv_home_classify.setImageResource(R.drawable.image_show_popup_sel);
                createLongMenu(false, -1, false, null);
                mPopupWindowMenu.showAsDropDown(v);
                break;
            case R.id.rl_net_home_new:
                onListViewRefreshOrMore(true);
                break;
            case R.id.ll_home_pop_create:
                mPopupWindowMenu.dismiss();
                Intent intent = new Intent(this, QunMsgActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_home_pop_add_note:
                mPopupWindowMenu.dismiss();
                intent = new Intent(this, AddQuickLogActivity.class);
                intent.putExtra("channel", "weibo");
                intent.putExtra("operation_type", 0);
                intent.putExtra("weibo_type", 0);
                startActivity(intent);
                break;

            // The qun id comes from a Long tag on the clicked view's parent. With no tag, the menu
            // was built without a qun and the team manager opens. Otherwise the Boolean tag holds
            // the current top state, and the task sets the opposite.
            case R.id.tv_menu1:// 置顶/取消置顶
                mPopupWindowMenu.dismiss();
                Long qunId = (Long) ((View) v.getParent()).getTag();
                if (null == qunId) {
                    startActivity(new Intent(this, QunTeamManagerActivity.class));
                } else {
                    Boolean is_top = (Boolean) v.getTag();
                    new CC.MakeQunTopTask(this, qunId, !is_top).execute();
                }
                break;
            case R.id.tv_menu2:// 置普通分组
                mPopupWindowMenu.dismiss();

                qunId = (Long) ((View) v.getParent()).getTag();
                if (qunId != null) {
                    // An empty or missing group name is replaced with a fixed default name before
                    // AddGroupActivity opens.
                    String belong = (String) v.getTag();
                    if (!T.valid(belong)) {
                        belong = "未分组";
                    }
                    startActivity(new Intent(this, AddGroupActivity.class).putExtra("qunid", qunId.longValue())
                            .putExtra("in_group", belong));
                }
                break;
        }
    }

    /**
     * Made on the UI thread during construction, so its messages run there.
     */
    private CbHandler mHandler = new CbHandler(this);

    /**
     * Holds the activity only weakly, so queued messages do not keep a destroyed activity alive;
     * messages that arrive after it is collected are dropped.
     */
    private static class CbHandler extends Handler {
        WeakReference<Home2Activity> mActivity;

        CbHandler(Home2Activity activity) {
            mActivity = new WeakReference<Home2Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Home2Activity theActivity = mActivity.get();
            if (theActivity != null) {
                switch (msg.what) {
                    // For this code the rows are redrawn, the pull-down refresh state is reset and
                    // the list is made visible.
                    case 108241748:
                        theActivity.notifyChanged();
                        theActivity.lv_home_group.resetState();
                        if (!theActivity.lv_home_group.isShown())
                            theActivity.lv_home_group.setVisibility(View.VISIBLE);
                        break;
                    case HANDLER_RESUME:
                        // Skips the requery once onDestroy has run. notifyInvalid must run before
                        // the log, which reads mCursor.
                        if (theActivity.mDestroyed)
                            break;
                        theActivity.notifyInvalid();
                        theActivity.log2sd("266L HANDLER_RESUME mCursor.getCount()="
                                + theActivity.mCursor.getCount());
                        theActivity.restoreListViewY();
                        break;
                }
            }
        }
    }

    /**
     * Opens the first cursor without handing it to startManagingCursor; notifyInvalid does that
     * for later cursors. The adapter is made only once.
     */
    private void initCursor() {
        mCursor = QunsByFamilyMgr.getCursor(this);

        if (mAdapter == null) {
            mAdapter = new QunsPinAdapter(this, mCursor);
            lv_home_group.setAdapter(mAdapter);
        }

    }

    /**
     * Redraws only when the cursor is open. If it was nulled by onPause or closed, it queries a
     * new one instead.
     */
    private synchronized void notifyChanged() {
        try {
            if (mCursor != null && !mCursor.isClosed()) {
                mAdapter.notifyDataSetChanged();
                showPrompt();
            } else {
                notifyInvalid();
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Closes and unregisters the old cursor, queries a new one and swaps it into the adapter,
     * creating the adapter if needed. The guide manager then gets the list and adapter.
     */
    private synchronized void notifyInvalid() {
        try {
            if (mCursor != null) {
                stopManagingCursor(mCursor);
                mCursor.close();
            }
            mCursor = QunsByFamilyMgr.getCursor(this);
            startManagingCursor(mCursor);
            if (mAdapter == null) {
                mAdapter = new QunsPinAdapter(this, mCursor);
                lv_home_group.setAdapter(mAdapter);
            } else {
                mAdapter.changeCursor(mCursor);
            }
            showPrompt();
            GuideQunListDialogMgr.getInstance(this).guide(lv_home_group, mAdapter);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * A value of -1 means no saved scroll position is waiting to be restored.
     */
    private int mFirstItem = -1;
    private int mFirstItemTop = 0;

    private void restoreListViewY() {
        if (mFirstItem >= 0) {
            // Posted so the list lays out the new cursor first. Resetting to -1 means each save is
            // restored only once, even if two restores are posted.
            lv_home_group.post(new Runnable() {
                @Override
                public void run() {
                    if (mFirstItem >= 0) {
                        lv_home_group.setSelectionFromTop(mFirstItem, mFirstItemTop);
                        mFirstItem = -1;
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Back closes an open search first. While the guide overlay is shown, back is taken and
        // does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK && mSearch3Helper.isSearchShown()) {
            onSearchCancled();
        } else if (keyCode == KeyEvent.KEYCODE_BACK && rl_guide_main_new != null && rl_guide_main_new.isShown()) {
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * 跳转到第一个未读
     */
    public void jumpFirstUnread() {
        // The scan starts one row below the first visible row; for example, with row 3 visible it
        // begins at cursor row 4. It needs mCursor to be open, so it fails between onPause and the
        // next requery.
        int position = lv_home_group.getFirstVisiblePosition();
        mCursor.moveToPosition(position + 1);
        while (!mCursor.isAfterLast()) {
            int index = mCursor.getColumnIndex("qunid");
            long qid = mCursor.getLong(index);
            int num = UnreadMgr.getQunLog(this, qid);
            if (num > 0) {
                position = mCursor.getPosition();
                // The position is halved when isDouble is set. If no qun has unread items, the
                // list scrolls to the top.
                lv_home_group.setSelection(isDouble ? position / 2 : position);
                return;
            } else {
                mCursor.moveToNext();
            }
        }
        lv_home_group.setSelection(0);
    }

    /**
     * 获得RootActivity,tabActivity的parent
     *
     * @return Activity
     */
    private Activity getRootActivity() {
        // Walks up the parent chain, for example from a tab child to its host, and returns the
        // topmost activity.
        Activity activity = this;
        while (activity.getParent() != null) {
            activity = activity.getParent();
        }
        return activity;
    }

    /**
     * Builds a new popup on every call and replaces mPopupWindowMenu. The popup is focusable and
     * has a background so taps outside dismiss it. A negative qunId hides the second item and its
     * divider. showDown true hides iv_up, false hides iv_down. The content view is returned so the
     * caller can measure it.
     */
    private View createLongMenu(boolean showDown, long qunId, boolean is_top, String belong) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.menu_center_popupwindow, null);
        mPopupWindowMenu = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindowMenu.setFocusable(true);
        mPopupWindowMenu.setBackgroundDrawable(new BitmapDrawable());
        TextView tv_menu1 = contentView.findViewById(R.id.tv_menu1);
        tv_menu1.setOnClickListener(this);
        TextView tv_menu2 = contentView.findViewById(R.id.tv_menu2);
        if (qunId >= 0) {

            tv_menu2.setOnClickListener(this);

            ((View) tv_menu2.getParent()).setTag(Long.valueOf(qunId));
            tv_menu1.setText(getResources().getString(is_top ? R.string.set_no_top : R.string.set_top));
            tv_menu1.setTag(is_top);
            tv_menu2.setText(getResources().getString(R.string.replace_team));
            tv_menu2.setTag(belong);
        } else {

            contentView.findViewById(R.id.iv_deliver1_l).setVisibility(View.GONE);
            tv_menu2.setVisibility(View.GONE);
        }

        contentView.findViewById(showDown ? R.id.iv_up : R.id.iv_down).setVisibility(View.GONE);
        return contentView;
    }

    private void showItemLongClickMenu(View v, boolean showInDown, long qunId, boolean is_top, String belong) {
        // Does nothing while a popup is already showing.
        if (mPopupWindowMenu == null || !mPopupWindowMenu.isShowing()) {
            View popupView = createLongMenu(showInDown, qunId, is_top, belong);
            // measure(0, 0) asks for an unconstrained size, giving the popup's natural width and
            // height.
            popupView.measure(0, 0);
            int popupWidth = popupView.getMeasuredWidth();
            int popupHeight = popupView.getMeasuredHeight();
            // Centres the popup on the row; for example, a 720 px row and a 300 px popup give xOff
            // 210.
            int xOff = (v.getWidth() - popupWidth) / 2;
            // With showInDown the popup is raised by the row height plus its own height, so it
            // sits above the row; a 100 px row and a 150 px popup give -250. Otherwise it drops
            // below the row.
            int yOff = showInDown ? -v.getHeight() - popupHeight : 0;
            mPopupWindowMenu.showAsDropDown(v, xOff, yOff);
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Header views are subtracted so that num indexes mCursor.
        final int num = position - ((ListView) parent).getHeaderViewsCount();
        boolean ret = false;
        if (num >= 0) {
            if (mCursor.moveToPosition(num)) {

                boolean showInUp = false;
                // The topmost visible row passes false and gets its menu below the row; every
                // other row gets it above.
                if (position == lv_home_group.getFirstVisiblePosition()) {
                    showInUp = true;
                }
                int index = mCursor.getColumnIndex("qunid");
                long qun_id = mCursor.getLong(index);
                // A positive qunid is a real qun: its group and top state (top_time > 0) go into
                // the menu. Other rows get the menu without a qun.
                if (qun_id > 0) {

                    index = mCursor.getColumnIndex("belong");
                    String belong = mCursor.getString(index);
                    index = mCursor.getColumnIndex("top_time");
                    boolean is_top = mCursor.getLong(index) > 0;
                    showItemLongClickMenu(view, !showInUp, qun_id, is_top, belong);
                } else {

                    showItemLongClickMenu(view, !showInUp, -1, false, null);
                }
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {

            saveListViewY();
            int num = position - ((ListView) parent).getHeaderViewsCount();
            if (num >= 0) {
                ListView lv_search_result = mSearch3Helper.getListView();
                // Taps on the search list read mCursorFilter; taps on the main list read mCursor.
                Cursor cursor = lv_search_result.equals(parent) ? mCursorFilter : mCursor;
                if (cursor.moveToPosition(num)) {
                    // Tapping a header row in the main list flips its collapsed state, keyed by
                    // the row's pinyin, then queries again so hidden rows appear or disappear.
                    if (!lv_search_result.equals(parent) && mAdapter.isTitle(cursor)) {
                        int index_pin = cursor.getColumnIndex("pinyin");
                        String name = cursor.getString(index_pin);
                        boolean isClosed = QunsByFamilyMgr.isClosed(this, name);
                        QunsByFamilyMgr.setClosed(this, name, !isClosed);
                        notifyInvalid();
                        return;
                    }

                    // A qun opens only when the row's JSON has a positive id. Any exception, such
                    // as a null cursor while paused or bad JSON, is only logged.
                    String str = QunsContentProvider.getData(cursor);
                    JSONObject json = new JSONObject(str);
                    long qunid = json.optLong("id");
                    if (qunid > 0) {
                        StartActivityUtils.openQunByJson(this, json);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCarAnimation() {
        // Only one progress dialog is shown at a time; ACTION_REFRESH_QUN dismisses it.
        if (mDlg == null || !mDlg.isShowing()) {
            mDlg = new XnwProgressDialog(this, "");
            mDlg.show();
        }
    }

    private void stopCarAnimation() {
        if (mDlg != null && mDlg.isShowing()) {
            mDlg.dismiss();
        }
    }

    private void checkPrompt() {
        // For an empty list it shows progress and, after one second, starts loading again with the
        // application context if the list is still empty.
        if (mCursor != null && mCursor.getCount() <= 0) {
            showCarAnimation();
            lv_home_group.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mCursor != null && mCursor.getCount() <= 0) {
                        mApp.mHomeDataManager.start(mApp, mApp.getMyGid(), mHandler, false);
                    }
                }
            }, 1000);
        } else if (mCursor != null && mCursor.getCount() <= 2 && mCursor != null && mCursor.moveToLast()) {
            try {
                String str = QunsContentProvider.getData(mCursor);
                JSONObject json = new JSONObject(str);
                long qunid = SJ.optLong(json, "id");
                if (qunid > 0) {
                    StartActivityUtils.openQunByJson(this, json);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
