/*
 * Shows how one group relates to other groups: a list of friend groups under a pinned header, and
 * a footer grid of related groups laid out in columns and rows that scrolls sideways. onCreate
 * reads the group id from the intent and finishes if it is not positive. Otherwise it builds the
 * views, seeds mRelationMap with the group's name and icon, and starts QunTreeTask, which loads
 * the tree into mQunRelativeMgr, fills the friend list and then calls expandQun. expandQun records
 * mQunSelected and runs LocateTask, which fetches sub-groups when needed, copies the selection map
 * into mRelationMap, and scrolls the grid and list to the chosen group. Search, the filter menu
 * and grid taps all route back through expandQun or setFilter, using mFollowOnly.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.HomeGroupAdapter;
import com.drarotix.qun.adapter.QunFriendAdapter;
import com.drarotix.qun.adapter.QunStructAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.QunRelativeMgr;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.AdviceGroup;
import com.drarotix.qun.datadefine.QunTree;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.MyGridView;
import com.drarotix.qun.view.listviewpin.PinnedHeaderListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 群与群的关系
 */
@SuppressLint("InflateParams")
public class QunRelation2Activity extends WithSearchActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private ImageView                     iv_show;

    private TextView                      tv_filter;
    private ImageView                     iv_filter;

    private PinnedHeaderListView          mListView;
    private QunFriendAdapter              mAdapter;
    private HorizontalScrollView          hsv_quns;
    private MyGridView                    gv_members;

    private ImageView                     iv_locate;

    private TextView                      tv_qun_name;
    private TextView                      tv_sub_number;
    private TextView                      tv_enter;

    /**
     * Backing list handed to QunFriendAdapter; it is cleared and refilled only in
     * QunTreeTask.onPostExecute.
     */
    private final List<QunTree>           mFriendList         = new ArrayList<QunTree>();
    /**
     * Passed to QunStructAdapter when the adapter is built and later updated in place with copy(),
     * so the adapter keeps the same object; notifyGridChanged reads its columnCount.
     */
    private final QunRelativeMgr.RelationMap mRelationMap         = new QunRelativeMgr.RelationMap();
    /**
     * Filter flag passed to select, getChildCount and searchQun; only the popup menu items change
     * it.
     */
    private boolean                       mFollowOnly;
    private final List<AdviceGroup>       search_data         = new ArrayList<AdviceGroup>();

    private QunStructAdapter              mQunStructAdapter;
    /**
     * Group of the latest expandQun call or friend-row tap; LocateTask drops results for any other
     * id, and tv_enter opens this group.
     */
    protected long                        mQunSelected;

    /**
     * Time of the last accepted grid tap, used for the 500 ms debounce in onItemClick.
     */
    private long                          mLastTimeMills      = 0L;
    private HomeGroupAdapter              adapter_search;

    private CbHandler                     mHandler            = new CbHandler(this);

    private QunRelativeMgr                mQunRelativeMgr;
    private boolean                       mIsFromQun;
    private long                          mQunId;
    /**
     * One third of the screen width in pixels (e.g. 1080 wide gives 360); used as grid column
     * width, total grid width and horizontal scroll step.
     */
    private int                           mGridItemWidth;

    private RelativeLayout                rl_bottom;
    private PopupWindow                   mPopupWindowMenu;
    private TextView                      tv_all;
    private TextView                      tv_follow_only;

    /**
     * Holds the activity weakly, so a message that arrives after the activity has been collected
     * is ignored.
     */
    private static class CbHandler extends
            Handler {
        WeakReference<QunRelation2Activity> mActivity;

        CbHandler(QunRelation2Activity registerActivity) {
            mActivity = new WeakReference<QunRelation2Activity>(
                    registerActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            QunRelation2Activity theActivity = mActivity.get();
            if (theActivity != null) {
                super.handleMessage(msg);
                // A zero or negative what carries the pixel offset for setSelectionFromTop; LocateTask
                // sends -y, so y here is the already-negated offset and the target row is the
                // footer holding the group grid, past all friend rows and headers.
                if (msg.what <= 0) {
                    int y = msg.what;
                    // Example: a grid row index of 2 with cells 150 px high arrives as what =
                    // -300, placing the footer's top 300 px above the list top so that row 2 sits
                    // at the top; row 0 arrives as 0 and is handled too.
                    theActivity.mListView
                            .setSelectionFromTop(theActivity.mAdapter
                                    .getCount()
                                    + theActivity.mListView
                                            .getHeaderViewsCount(), y);
                }
            }
        }
    };

    private lava mApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qun_relation_page);

        // Registered with the application here and removed again in onDestroy.
        mApp = (lava) getApplication();
        mApp.activityRegister(this);

        // If the qid extra is absent or not a number, the exception is swallowed and mQunId stays
        // 0, so the check below finishes the activity; mIsFromQun is then left false because it is
        // read after the parse.
        try {
            String qid = getIntent().getStringExtra("qid");
            mQunId = Long.parseLong(qid);
            mIsFromQun = getIntent().getBooleanExtra("fromqun", false);
        } catch (NullPointerException e) {
        } catch (NumberFormatException e1) {
        }

        if (mQunId <= 0) {
            finish();
        } else {
            initViews();
            initData();

            mFollowOnly = false;
            // The manager must exist before notifyGridChanged below, which asks it for the child
            // count.
            mQunRelativeMgr = new QunRelativeMgr();
            if (mQunStructAdapter == null) {
                mQunStructAdapter = new QunStructAdapter(this, mRelationMap,
                        mQunId);
            }
            gv_members.setAdapter(mQunStructAdapter);
            // First draw shows only the group seeded by initData, before any network data has
            // loaded.
            notifyGridChanged(mQunId);

            // The friend list and the grid stay almost empty until this task completes
            // successfully.
            new QunTreeTask(this, mQunId).execute();
        }
    }

    /**
     * Builds three parts of the list (a pinned header copy, a scrolling header and a footer
     * holding the group grid), then the bottom bar and the search views.
     */
    protected void initViews() {
        mListView = (PinnedHeaderListView) findViewById(R.id.lv_friend);
        LayoutInflater inflater = LayoutInflater.from(this);
        {
            // Uses the same layout as the scrolling header, but only its prompt row is shown; its
            // own iv_show shares the id R.id.iv_show, so onClick handles both arrows alike.
            LinearLayout pin_header = (LinearLayout) inflater.inflate(
                    R.layout.qun_relation_header, mListView, false);
            View llPrompt = (View) pin_header.findViewById(R.id.tv_filter)
                    .getParent();
            llPrompt.setVisibility(View.GONE);

            QunFriendAdapter.PinViewHolder holder = new QunFriendAdapter.PinViewHolder();
            holder.tv_prompt = (TextView) pin_header.findViewById(R.id.tv_prompt);
            llPrompt = (View) holder.tv_prompt.getParent();
            llPrompt.setVisibility(View.VISIBLE);
            holder.iv_show = (ImageView) pin_header.findViewById(R.id.iv_show);
            holder.iv_show.setOnClickListener(this);
            pin_header.setTag(holder);
            mListView.setPinnedHeaderView(pin_header);
        }

        {
            // Added as a non-selectable header, so tapping it never counts as a list item; the
            // fields tv_filter, iv_filter and iv_show point at this copy, not at the pinned one.
            LinearLayout qun_relation_header = (LinearLayout) inflater
                    .inflate(R.layout.qun_relation_header, null);
            tv_filter = (TextView) qun_relation_header
                    .findViewById(R.id.tv_filter);
            tv_filter.setOnClickListener(this);
            iv_filter = (ImageView) qun_relation_header
                    .findViewById(R.id.iv_filter);
            iv_filter.setOnClickListener(this);
            iv_show = (ImageView) qun_relation_header
                    .findViewById(R.id.iv_show);
            iv_show.setOnClickListener(this);
            mListView.addHeaderView(qun_relation_header, null, false);
        }

        {
            // The footer puts the grid inside a horizontal scroll view; with columns one third of
            // the screen wide, three columns fill the screen and any more scroll sideways.
            RelativeLayout quns_struct = (RelativeLayout) inflater.inflate(
                    R.layout.quns_struct, null);
            hsv_quns = (HorizontalScrollView) quns_struct
                    .findViewById(R.id.hsv_quns);
            gv_members = (MyGridView) quns_struct.findViewById(R.id.gv_members);
            gv_members.setOnItemClickListener(this);
            gv_members.setDrawingCacheEnabled(false);

            DisplayMetrics dm = getResources().getDisplayMetrics();
            mGridItemWidth = dm.widthPixels / 3;
            gv_members.setColumnWidth(mGridItemWidth);
            mListView.addFooterView(quns_struct, null, false);
        }

        // A friend row carries its QunTree as its tag; tapping it selects that group for tv_enter
        // and shows the bottom bar, but runs no LocateTask, so the grid stays as it is. A row
        // without a tag only logs the exception.
        mAdapter = new QunFriendAdapter(this, mFriendList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QunTree qun = (QunTree) v.getTag();
                try {
                    mQunSelected = qun.id;
                    tv_qun_name.setText(qun.name);
                    tv_sub_number.setVisibility(View.INVISIBLE);
                    rl_bottom.setVisibility(View.VISIBLE);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
        mListView.setAdapter(mAdapter);

        iv_locate = (ImageView) findViewById(R.id.iv_locate);
        iv_locate.setOnClickListener(this);

        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        tv_qun_name = (TextView) findViewById(R.id.tv_qun_name);
        tv_enter = (TextView) findViewById(R.id.tv_enter);
        tv_enter.setOnClickListener(this);
        tv_sub_number = (TextView) findViewById(R.id.tv_sub_number);
        // Posted to run later on the UI thread: it scales the top drawable of tv_sub_number to two
        // thirds of its bounds (e.g. 90x90 becomes 60x60) and gives tv_enter's drawable the same
        // bounds, so both icons match.
        tv_sub_number.post(new Runnable() {
            @Override
            public void run() {
                Drawable[] drawables = tv_sub_number
                        .getCompoundDrawables();
                Rect rc = drawables[1].getBounds();
                rc.bottom = rc.bottom * 2 / 3;
                rc.right = rc.right * 2 / 3;
                drawables[1].setBounds(rc);
                tv_sub_number.setCompoundDrawables(null,
                        drawables[1], null, null);

                Drawable drawable = getResources().getDrawable(
                        R.drawable.selector_qun_enter);
                drawable.setBounds(rc);
                tv_enter.setCompoundDrawables(null,
                        drawable, null, null);
            }
        });

        // The search panel comes from the superclass; the key label is hidden here.
        initSearchViews(true);
        tv_search_key.setVisibility(View.GONE);
        adapter_search = new HomeGroupAdapter(this, search_data);
        // A search hit is expanded with a list jump and the search is closed; if the id fails to
        // parse, the exception is logged and onSearchCancled is not reached, so the search stays
        // open.
        lv_search_result
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v,
                            int position, long id) {
                        try {
                            AdviceGroup ug = search_data.get(position);
                            expandQun(Long.parseLong(ug.id), true);
                            onSearchCancled();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        lv_search_result.setAdapter(adapter_search);
    }

    /**
     * Only the current group is known at this point, so the map is seeded from the intent's name
     * and icon extras.
     */
    private void initData() {
        mRelationMap.set(mQunId, getIntent().getStringExtra("name"),
                getIntent().getStringExtra("icon"));
    }

    /**
     * Widens the grid to column times item width (e.g. 5 columns × 360 = 1800 px) so the
     * horizontal scroll view can scroll across it; the layout params are replaced only when that
     * width changes.
     */
    private void adjustGrid(int column) {
        gv_members.setNumColumns(column);
        if (null != mQunStructAdapter) {
            mQunStructAdapter.setColumnCount(column, mGridItemWidth);
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gv_members
                .getLayoutParams();
        if (params.width != mGridItemWidth * column) {
            params.width = mGridItemWidth * column;
            gv_members.setLayoutParams(params);
        }
    }

    /**
     * Uses at least 3 columns so the grid fills the screen even for a narrow map: columnCount 2
     * gives 3, while 7 stays 7. The label then shows the child count of the selected group under
     * the current filter.
     */
    private void notifyGridChanged(long selected) {
        int i = Math.max(3, mRelationMap.columnCount);
        if (i != mQunStructAdapter.getColumns()) {
            adjustGrid(i);
        }
        mQunStructAdapter.setSelectedQunId(selected);
        gv_members.enableRepeatRequestLayout();
        mQunStructAdapter.notifyDataSetChanged();

        tv_sub_number.setText("子群(" + mQunRelativeMgr.getChildCount(selected, mFollowOnly)
                + ")");
        tv_sub_number.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Shared by both header arrows, the filter controls, the locate button, the bottom bar and
        // the popup rows.
        switch (v.getId()) {
        case R.id.iv_show:
            switchFriend();
            break;
        case R.id.tv_filter:
            ll_search.setVisibility(View.VISIBLE);
            break;
        case R.id.iv_filter:
            showFilterMenu();
            break;
        // Jumps back to the page's own group and scrolls the list to the grid.
        case R.id.iv_locate:
            expandQun(mQunId, true);
            rl_bottom.setVisibility(View.VISIBLE);
            break;
        case R.id.tv_enter:
            // When opened from this group's page with that same group selected, it returns
            // RESULT_OK instead of opening the group again.
            if (mIsFromQun && mQunId == mQunSelected) {
                setResult(RESULT_OK, new Intent());
                finish();

            } else {
                try {
                    StartActivityUtils.enterQunByNameWithFlag(this, "" + mQunSelected,
                            false);
                } catch (NullPointerException e) {
                }
            }
            break;
        // Both filter choices re-expand the root group so that select runs again with the new
        // flag.
        case R.id.ll_all:
            mPopupWindowMenu.dismiss();
            mFollowOnly = false;
            expandQun(mQunId, true);
            break;
        case R.id.ll_follow_only:
            mPopupWindowMenu.dismiss();
            mFollowOnly = true;
            expandQun(mQunId, true);
            break;
        }
    }

    /**
     * The popup is built once and reused; the check marks are reset from mFollowOnly every time it
     * is shown.
     */
    private void showFilterMenu() {
        if (mPopupWindowMenu == null) {
            View contentView = View.inflate(this,
                    R.layout.qunrelation_pop_menu, null);
            tv_all = (TextView) contentView.findViewById(R.id.tv_all);
            contentView.findViewById(R.id.ll_all).setOnClickListener(this);
            tv_follow_only = (TextView) contentView
                    .findViewById(R.id.tv_follow_only);
            contentView.findViewById(R.id.ll_follow_only).setOnClickListener(
                    this);

            mPopupWindowMenu = new PopupWindow(
                    contentView,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindowMenu
                    .setAnimationStyle(R.style.mypopwindow_anim_style);
            mPopupWindowMenu.setBackgroundDrawable(new ColorDrawable());
            mPopupWindowMenu.setFocusable(true);
            mPopupWindowMenu.setOutsideTouchable(false);
        }
        tv_all.setCompoundDrawablesWithIntrinsicBounds(
                mFollowOnly ? R.drawable.icon_null
                        : R.drawable.selector_pop_selected, 0, 0, 0);
        tv_follow_only.setCompoundDrawablesWithIntrinsicBounds(
                mFollowOnly ? R.drawable.selector_pop_selected
                        : R.drawable.icon_null, 0, 0, 0);
        mPopupWindowMenu.showAsDropDown(iv_filter);
    }

    /**
     * Flips the adapter's mIsShow flag, redraws the list and points the scrolling header's arrow
     * right (hidden) or down (shown).
     */
    private void switchFriend() {
        if (mAdapter.mIsShow) {
            mAdapter.mIsShow = false;
            mAdapter.notifyDataSetChanged();
            iv_show.setImageResource(R.drawable.icon_arrow_right);
        } else {
            mAdapter.mIsShow = true;
            mAdapter.notifyDataSetChanged();
            iv_show.setImageResource(R.drawable.icon_arrow_down);
        }
    }

    /**
     * Taps within 500 ms of the last accepted one are ignored: with the last tap at 10000, a tap
     * at 10300 is dropped and one at 10500 is taken. A null item (an empty cell) hides the bottom
     * bar, and grid taps never jump the list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        long now = System.currentTimeMillis();
        if (mLastTimeMills + 500L <= now) {
            mLastTimeMills = now;
            QunRelativeMgr.Relation rel = (QunRelativeMgr.Relation) mQunStructAdapter
                    .getItem(position);
            if (null == rel) {
                rl_bottom.setVisibility(View.GONE);
            } else {
                try {
                    expandQun(rel.qun.id, false);
                    rl_bottom.setVisibility(View.VISIBLE);
                } catch (NullPointerException e) {
                }
            }
        }
    }

    /**
     * mQunSelected is set before the task starts, so a slower, earlier LocateTask finds a
     * different id and discards its result.
     */
    private void expandQun(long qunId, boolean jump) {
        mQunSelected = qunId;
        new LocateTask(this, qunId, jump).execute();
    }

    /**
     * Inner task that uses the activity's manager and lists; get() returning 0 is treated as
     * success, with the parsed mJson then given to the manager on the background thread.
     */
    private class QunTreeTask extends CC.AsyncQueryTask {
        private long qid;

        public QunTreeTask(Context context, long qid) {
            super(context, "");
            this.qid = qid;
        }

        @Override
        protected Integer doInBackground(Void...p) {
            String jsonData = WeiBoData.queryQunById(
                    Long.toString(lava.GetMyGid()), "/api/get_qun_tree", ""+qid);
            int n = get(jsonData);
            if (0 == n) {
                mQunRelativeMgr.init(mJson, qid);
            }
            return n;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // On failure nothing changes; on success the friend list is replaced and the current
            // group is expanded without a list jump.
            if (result == 0) {
                mFriendList.clear();
                if (null != mQunRelativeMgr.mFriends) {
                    mFriendList.addAll(mQunRelativeMgr.mFriends);
                }
                mAdapter.notifyDataSetChanged();
                ((View) iv_show.getParent()).setVisibility(mFriendList
                        .isEmpty() ? View.GONE : View.VISIBLE);
                expandQun(mQunId, false);
            }
        }
    }

    /**
     * Fetches sub-groups only when the manager reports that they are needed; a failed fetch
     * returns its code before select, so onPostExecute does nothing.
     */
    private class LocateTask extends
            CC.AsyncQueryTask {
        private QunRelativeMgr.RelationMap rmap;
        private long    qun_id;
        private boolean mIsJump;

        public LocateTask(Context context, long qunId, boolean isJump) {
            super(context, "");
            qun_id = qunId;
            mIsJump = isJump;
        }

        @Override
        protected Integer doInBackground(Void... p) {
            if (mQunRelativeMgr.needUpdate(qun_id)) {
                String jsonData = WeiBoData.queryQunById(
                        Long.toString(lava.GetMyGid()),
                        "/api/get_sub_qun_list", ""+qun_id);
                int n = get(jsonData);
                if (0 != n) {
                    return n;
                }
                mQunRelativeMgr.appendChildTree(mJson, qun_id);
            }
            // The selection map is worked out off the UI thread and only copied into the shared
            // map after the task completes.
            rmap = mQunRelativeMgr.select(qun_id, mFollowOnly);
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                // A result for a group that is no longer selected is dropped.
                if (mQunSelected == qun_id) {
                    try {
                        // Copied into the existing map rather than replacing the reference,
                        // because the grid adapter holds that object; if rmap.selected is null the
                        // exception is logged, but the scroll below is still posted.
                        mRelationMap.copy(rmap);
                        notifyGridChanged(qun_id);
                        tv_qun_name.setText(rmap.selected.qun.name);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    // Posted so the grid has laid out its new cells before their positions and
                    // heights are read.
                    hsv_quns.post(new Runnable() {
                        @Override
                        public void run() {
                            // Searches column by column; getItem(j, i) is row j of column i. On a
                            // match it scrolls so the column left of the target sits at the left
                            // edge, e.g. column 3 at 360 px gives x = 2 × 360 = 720, then returns.
                            for (int i = 0; i < rmap.columnCount; i++) {
                                for (int j = 0; j < rmap.lineCount; j++) {
                                    QunRelativeMgr.Relation rel = rmap.getItem(j, i);
                                    if (null != rel
                                            && rel.qun.id == qun_id) {
                                        // 定位到当前群, 仅仅左右
                                        i = i > 0 ? i - 1 : i;
                                        int x = i * mGridItemWidth;
                                        hsv_quns.scrollTo(x, 0);

                                        // 进入到当前群, 上下
                                        if (mIsJump) {
                                            // For the root group, the grid footer is placed flush
                                            // at the top of the list.
                                            if (mQunId == qun_id) {
                                                mListView
                                                        .setSelectionFromTop(
                                                                mAdapter.getCount()
                                                                        + mListView
                                                                                .getHeaderViewsCount(),
                                                                0);
                                            } else {
                                                try {
                                                    if (gv_members
                                                            .getChildCount() > 0) {
                                                        // The offset is the row times the first cell's
                                                        // height (row 2 × 150 px = 300), sent negated
                                                        // through mHandler, which applies it in a later
                                                        // message.
                                                        int y = j
                                                                * gv_members
                                                                        .getChildAt(
                                                                                0)
                                                                        .getHeight();
                                                        mHandler.sendEmptyMessage(-y);
                                                    }
                                                } catch (NullPointerException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        return;
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mApp.activityRemove(this);
    }

    /**
     * Rebuilds search_data from the manager's search under the current filter; ids become strings
     * here and are parsed back to long when a hit is tapped.
     */
    @Override
    protected void setFilter(String key) {
        List<QunTree> qunList = mQunRelativeMgr.searchQun(key, mFollowOnly);

        search_data.clear();
        if (T.valid(qunList)) {
            AdviceGroup ag;
            for (QunTree qun : qunList) {
                ag = new AdviceGroup();
                ag.id = qun.id + "";
                ag.iconPath = qun.icon;
                ag.pinyin = qun.pinyin;
                ag.group_name_son = qun.name;
                search_data.add(ag);
            }
        }
    }

    @Override
    protected void notifySearchChanged() {
        adapter_search.notifyDataSetChanged();
    }

}
