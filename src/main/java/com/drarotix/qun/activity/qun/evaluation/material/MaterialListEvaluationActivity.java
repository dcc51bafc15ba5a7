/*
 * Shows a paged list of evaluation materials for one group and evaluation item. The title opens a
 * subject filter popup and the right button opens a status menu. Data flows through
 * GetMaterialListWorkflow: onRefresh asks for page 1, onLoadMore for the page after pageIndex, and
 * the workflow calls back showResult or finishLoading. EventBus flags and auto-send broadcasts
 * also trigger refreshes. In report mode the filters cannot be changed and the write button stays
 * hidden. The unfiltered first page is cached per user and item and loaded into the list at
 * startup.
 */
package com.drarotix.qun.activity.qun.evaluation.material;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.adapter.MaterialAdapter;
import com.drarotix.qun.activity.qun.evaluation.model.EvaluationItem;
import com.drarotix.qun.activity.qun.evaluation.model.SubjectItem;
import com.drarotix.qun.activity.qun.selectsubject.EvaluationSubjectModifyPopupwindow;
import com.drarotix.qun.activity.weibo.DetailActivity;
import com.drarotix.qun.activity.weibo.model.MaterialFlag;
import com.drarotix.qun.activity.weibo.model.WeiboFlag;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.widget.recycle.XRecyclerView;
import com.drarotix.qun.widget.weiboItem.GrayStripeDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public final class MaterialListEvaluationActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {

    private QunPermission permission;
    private RelativeLayout topLayout;
    private TextView titleView;
    private TextView rightButton;

    private TextView writeFab;
    private XRecyclerView recyclerView;
    private MaterialAdapter adapter;
    private final List<JSONObject> items = new ArrayList<>();
    private TextView emptyView;
    private MyBroadcastReceiver receiver;

    /**
     * qunId, evaluationItem and childId are package-private because GetMaterialListWorkflow reads
     * them to build its request.
     */
    long qunId;
    EvaluationItem evaluationItem;
    private String cacheFileName;

    /**
     * Holds the last page loaded: showResult sets it to 1 after a refresh or to the returned page
     * after a load-more.
     */
    private int pageIndex;

    private PopupWindow menuPopup;
    private EvaluationSubjectModifyPopupwindow subjectPopup;

    String childId;

    /**
     * Zero means all subjects; otherwise it holds the numeric id picked in the subject popup.
     */
    private long subjectFilterId;

    /**
     * Set by the status menu: 0 for all, 1 for already evaluated, 2 for not evaluated.
     */
    private long statusFilter;

    private boolean fromReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_list_evaluation_activity);
        EventBusUtils.register(this);

        receiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_AUTO_SEND);
        // Registered here and unregistered in onDestroy, so refreshes only run while the activity
        // exists.
        registerReceiver(receiver, filter);

        // Extras must be read before initView and updateTitle, because those use fromReport,
        // permission and evaluationItem.
        readIntentExtras();
        initView();
        updateTitle();

        // The cached first page fills items before any network result arrives, and pageIndex goes
        // from 0 to 1 so a load-more would ask for page 2.
        if (hasCachedList(cacheFileName)) {
            String data = CacheData.readCache(AppUtils.getCurrentUid(), cacheFileName);
            CqObjectUtils.parseJsonListFromResponse(items, data, "material_list");
            pageIndex += 1;
        }

        disableAutoFit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        EventBusUtils.unregister(this);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final MaterialFlag flag) {
        // Only material flags of type 1 for this same group cause a refresh.
        if (flag.type == 1 && flag.qunId == qunId) {
            onRefresh();
        }
    }

    private void updateFabVisibility() {
        // The button can show only outside report mode, and only when the permission allows sync
        // or moderation; the subject checks below can then only narrow this.
        boolean canShow = !isFromReport() && permission != null && (permission.canSync || permission.canModerate);
        if (canShow) {
            // With one subject selected, the button shows if that subject has no student list or
            // its list contains childId. For example, subject "7" with students ["a","b"] and
            // childId "b" shows it. If no subject matches the id, it stays hidden.
            if (subjectFilterId > 0) {
                canShow = false;
                ArrayList<SubjectItem> subjectItems = evaluationItem.getSubjectItems();
                for (SubjectItem subjectItem : subjectItems) {
                    if (subjectItem.getId().equals(String.valueOf(subjectFilterId))) {
                        if (subjectItem.getStudentList() == null) {
                            // a subject without a student list keeps the button visible
                            canShow = true;
                        } else {
                            for (String child_id : subjectItem.getStudentList()) {
                                if (childId.equals(child_id)) {
                                    canShow = true;
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
            } else {
                // With all subjects, the button shows if any subject has no student list or lists
                // childId.
                canShow = false;
                ArrayList<SubjectItem> subjectItems = evaluationItem.getSubjectItems();
                for (SubjectItem subjectItem : subjectItems) {
                    if (subjectItem.getStudentList() == null) {
                        // a subject without a student list keeps the button visible
                        canShow = true;
                        break;
                    }
                    boolean inThisSubject = false;
                    for (String child_id : subjectItem.getStudentList()) {
                        if (childId.equals(child_id)) {
                            inThisSubject = true;
                            break;
                        }
                    }
                    if (inThisSubject) {
                        canShow = true;
                        break;
                    }
                }
            }
        }

        // INVISIBLE keeps the button's space in the layout instead of collapsing it.
        writeFab.setVisibility(canShow ? View.VISIBLE : View.INVISIBLE);
    }

    private void refreshData() {
        // The button is rechecked before reloading because a new subject filter can change whether
        // the child belongs to it.
        updateFabVisibility();
        onRefresh();
    }

    private void initView() {
        topLayout = findViewById(R.id.rl_top_layout);
        titleView = findViewById(R.id.tv_top_title);
        rightButton = findViewById(R.id.btn_top_right);

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GrayStripeDecoration(this, OrientationHelper.VERTICAL, 0));
        recyclerView.setLoadingListener(this);
        adapter = new MaterialAdapter(items);
        recyclerView.setAdapter(adapter);
        emptyView = findViewById(R.id.empty_txt);
        recyclerView.refresh();

        writeFab = findViewById(R.id.fab_write_blog);
        // In report mode no click listeners are attached to the title, right button or write
        // button, so the filters stay at their starting values.
        if (isFromReport()) {
            titleView.setCompoundDrawables(null, null, null, null);
            rightButton.setVisibility(View.INVISIBLE);
        } else {
            titleView.setOnClickListener(this);
            rightButton.setOnClickListener(this);
            rightButton.setText(R.string.all);
            rightButton.setBackgroundResource(0);
            writeFab.setOnClickListener(this);
        }

        updateFabVisibility();

        adapter.setOnItemClickListener(itemClickListener);
    }

    private void updateTitle() {
        titleView.setText(evaluationItem.getName());
    }

    private boolean hasCachedList(final String cacheFileName) {
        return T.isNotEmpty(CacheData.readCache(AppUtils.getCurrentUid(), cacheFileName));
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        // The group id arrives as a string and is parsed to a long; a non-numeric value throws
        // NumberFormatException here.
        qunId = Long.parseLong(extras.getString("qid"));
        permission = extras.getParcelable("permission");
        evaluationItem = extras.getParcelable("item");
        childId = extras.getString("child_id");
        fromReport = extras.getBoolean("from_report", false);
        // Builds the cache name from the user id and item id; user 42 with item "9" gives
        // "material_all42-9.json".
        cacheFileName = "material_all" + AppUtils.getCurrentUid() + "-" + evaluationItem.getId() + ".json";
    }

    @SuppressWarnings("deprecation")
    private void toggleMenuPopup() {
        // The menu is built once on first use and then reused, so each tap on the right button
        // toggles it.
        if (menuPopup == null) {
            View popupView = BaseActivityUtils.inflateWithFontScale(this, R.layout.material_menu, null);
            popupView.findViewById(R.id.ll_evaluation_all).setOnClickListener(this);
            popupView.findViewById(R.id.ll_evaluation_already).setOnClickListener(this);
            popupView.findViewById(R.id.ll_evaluation_not).setOnClickListener(this);
            menuPopup = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            menuPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
            menuPopup.setBackgroundDrawable(new ColorDrawable());
            menuPopup.setFocusable(true);
            menuPopup.setOutsideTouchable(false);
        }
        if (menuPopup.isShowing()) {
            menuPopup.dismiss();
        } else {
            menuPopup.showAsDropDown(rightButton);
        }
    }

    @SuppressWarnings("deprecation")
    private void toggleSubjectPopup() {
        if (subjectPopup == null) {
            ArrayList<SubjectItem> subjectItems = evaluationItem.getSubjectItems();
            String evaluationName = evaluationItem.getName();
            subjectPopup = new EvaluationSubjectModifyPopupwindow(this, topLayout, evaluationName, subjectItems);
            subjectPopup.setOnEvaluationSubjectSelectListener(new EvaluationSubjectModifyPopupwindow.OnEvaluationSubjectSelectListener() {

                @Override
                public void onSubjectSelected(SubjectItem subjectItem) {

                    if (subjectItem == null) {
                        return;
                    }

                    // The subject id "-1" clears the subject filter back to 0 and restores the
                    // evaluation name as the title.
                    if ("-1".equals(subjectItem.getId())) { // 全部
                        titleView.setText(evaluationItem.getName());
                        subjectFilterId = 0;
                    } else {
                        titleView.setText(subjectItem.getName());
                        String sid = subjectItem.getId();
                        try {
                            // A non-numeric id is logged and leaves the previous subjectFilterId
                            // in place, although the title has already changed.
                            if (T.isNotEmpty(sid)) {
                                subjectFilterId = Integer.valueOf(sid);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    refreshData();
                }
            });
            subjectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // The title arrow points up while the subject popup is open and is reset to
                    // point down when it closes.
                    titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_arrow_to_down, 0);
                }
            });
        }
        if (subjectPopup.isShowing()) {
            subjectPopup.dismiss();
        } else {
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_arrow_to_up, 0);
            subjectPopup.show();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_top_title:
                toggleSubjectPopup();
                break;
            case R.id.btn_top_right:
                toggleMenuPopup();
                break;
            // Each menu entry updates the button label, closes the menu, sets the status filter
            // and reloads from page 1; menuPopup is not null here because these views exist only
            // inside it.
            case R.id.ll_evaluation_all:
                rightButton.setText(R.string.material_menu_all);
                if (menuPopup.isShowing()) {
                    menuPopup.dismiss();
                }
                statusFilter = 0;
                refreshData();
                break;
            case R.id.ll_evaluation_already:
                rightButton.setText(R.string.material_menu_already);
                if (menuPopup.isShowing()) {
                    menuPopup.dismiss();
                }
                statusFilter = 1;
                refreshData();
                break;
            case R.id.ll_evaluation_not:
                rightButton.setText(R.string.material_menu_not);
                if (menuPopup.isShowing()) {
                    menuPopup.dismiss();
                }
                statusFilter = 2;
                refreshData();
                break;
            default:
                break;
        }
    }

    boolean isFromReport() {
        return fromReport;
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WeiboFlag flag) {
        // Type 4 refreshes only when the flag's group id, compared as a string, matches this
        // group; type 5 refreshes regardless.
        if (flag.type == 4) {
            if (String.valueOf(qunId).equals(flag.qunId)) {
                onRefresh();
            }
        } else if (flag.type == 5) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1 with the current filters.
        new GetMaterialListWorkflow(1, subjectFilterId, statusFilter, this).execute();
    }

    @Override
    public void onLoadMore() {
        // If a load-more fails, pageIndex stays unchanged, so the next attempt asks for the same
        // page again.
        new GetMaterialListWorkflow(pageIndex + 1, subjectFilterId, statusFilter, this).execute();
    }

    void finishLoading(boolean isLoadMore) {
        if (isLoadMore) {
            recyclerView.loadMoreComplete();
        } else {
            recyclerView.refreshComplete();
            // The empty view is only updated after a refresh, using items as they stand; on a
            // failed refresh that is the previous list.
            emptyView.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    void showResult(boolean isLoadMore, int page, boolean needCache, JSONObject json) {
        final JSONArray materialList = json.optJSONArray("material_list");

        // A refresh caches the raw response when unfiltered, then clears the list; a load-more
        // keeps the existing items and appends.
        if (!isLoadMore) {
            if (needCache) {
                CacheData.saveIfValid(AppUtils.getLoginUid(), cacheFileName, json.toString());
            }
            pageIndex = 1;
            items.clear();
        } else {
            pageIndex = page;
        }

        CqObjectUtils.addJsonObjects(items, materialList);

        adapter.notifyDataSetChanged();

        // Home data is synced for the current group after every successful page, refresh or
        // load-more.
        HomeDataManager.syncHomeData(this, OnlineData.getCurrentGidFor());

        finishLoading(isLoadMore);
    }

    private final WeiboTypeAdapter.OnItemClickListener itemClickListener = new WeiboTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // The position indexes items directly, so the adapter must be built on this same list,
            // as initView does.
            JSONObject item = items.get(position);
            Intent intent = new Intent(MaterialListEvaluationActivity.this, DetailActivity.class);
            intent.putExtra("wid", SJ.getString(item, "id"));
            intent.putExtra("item", evaluationItem);
            intent.putExtra("fwid", SJ.getString(item, "fwid"));
            startActivity(intent);
        }
    };

    private final class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only successful auto-send broadcasts trigger a refresh; other broadcasts on this
            // action are ignored.
            if (AutoSend.isSendSuccessBroadcast(intent)) {
                onRefresh();
            }
        }
    }
}
