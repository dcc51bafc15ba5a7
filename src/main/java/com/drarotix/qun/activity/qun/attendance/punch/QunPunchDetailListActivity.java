/*
 * Shows a paged list of punch records for one qun on a chosen date, which can be filtered by
 * scene. onCreate reads the qun id from the intent, sets today's date with no scene filter, and
 * then onRefresh asks for the first page. Every request goes through loadData and the shared
 * listener; for the first page, the listener also sets the title total, the date range that
 * enables the date picker and the scene list that feeds the scene picker. Choosing a date or a
 * scene resets paging and reloads. Tapping a row carrying a position tag opens that card's parent
 * contacts and a dial confirmation.
 */
package com.drarotix.qun.activity.qun.attendance.punch;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.punch.model.SceneItem;
import com.drarotix.qun.activity.qun.attendance.punch.adapter.QunPunchDetailListAdapter;
import com.drarotix.qun.activity.qun.attendance.punch.control.PickerSceneMgr;
import com.drarotix.qun.activity.qun.attendance.punch.control.PickerTimeMgr;
import com.drarotix.qun.activity.qun.attendance.punch.model.ParentUserInfo;
import com.drarotix.qun.activity.qun.attendance.punch.model.QunPunchDetailPageEntity;
import com.drarotix.qun.activity.qun.attendance.punch.model.QunSwipeCardItem;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 群星签到明细
 */

public class QunPunchDetailListActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {

    private TextView titleView;
    private TextView dateView;
    private TextView sceneView;
    private XRecyclerView recyclerView;
    /**
     * Shared with the adapter and both pickers; it holds the qid, the chosen date and scene, the
     * date range, the scene list and the loaded cards.
     */
    private QunPunchDetailPageEntity pageEntity;
    private PickerTimeMgr timePicker;
    private PickerSceneMgr scenePicker;
    /**
     * Count of pages loaded so far. The next request asks for pageIndex + 1, and a value of 0
     * makes the listener treat the response as the first page.
     */
    private int pageIndex;
    private QunPunchDetailListAdapter adapter;
    /**
     * -1 means no position is waiting to be scrolled to.
     */
    private int pendingScrollPos = -1;
    private RecyclerView.LayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_punch_detail);
        // initData must run before initViews, which reads dateText and sceneName and hands
        // pageEntity to the adapter; onRefresh comes last because it uses recyclerView.
        initData();
        initViews();
        onRefresh();
    }

    private void initData() {
        pageEntity = new QunPunchDetailPageEntity();
        pageEntity.activity = this;
        pageEntity.clickListener = this;
        pageEntity.firstLoad = true;
        pageEntity.allLabel = getString(R.string.all);
        // Without the "bundle" extra, qid stays null and is sent that way.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            pageEntity.qid = bundle.getString("qid");
        }
        pageEntity.date = TimeUtil.formatDate(TimeUtil.currentTime());
        final String[] array = getResources().getStringArray(R.array.day_of_week);
        pageEntity.dateText = TimeUtil.getDateWithWeek(array, pageEntity.date);
        // allLabel as the scene name means no filter; loadData compares against it to decide
        // whether to send scene_id.
        pageEntity.sceneName = pageEntity.allLabel;
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_punch_sign);
        final FrameLayout dateLayout = findViewById(R.id.fl_date);
        final FrameLayout sceneLayout = findViewById(R.id.fl_scene);
        dateView = findViewById(R.id.tv_date);
        sceneView = findViewById(R.id.tv_scene);
        dateLayout.setOnClickListener(this);
        sceneLayout.setOnClickListener(this);
        recyclerView = findViewById(R.id.list);
        // Pull-to-refresh calls onRefresh and reaching the end calls onLoadMore.
        recyclerView.setLoadingListener(this);
        recyclerView.setHeaderBackgroundResourceColor(R.color.gray_f6);
        adapter = new QunPunchDetailListAdapter(this, pageEntity);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(findViewById(R.id.empty_txt));
        dateView.setText(pageEntity.dateText);
        sceneView.setText(pageEntity.sceneName);
    }

    @Override
    public void onClick(View v) {
        // Checked before the id switch, so any view carrying an Integer position tag goes to the
        // parent dialog whatever its id.
        if (hasPositionTag(v)) {
            showParentDialog(v);
            return;
        }
        switch (v.getId()) {
            case R.id.fl_date:
                showDatePicker();
                break;
            case R.id.fl_scene:
                showScenePicker();
                break;
        }
    }

    private void showScenePicker() {
        // The scene list stays empty until a first-page response carries a non-empty scene_list,
        // so until then the tap does nothing.
        if (!com.drarotix.qun.utils.T.isValid(pageEntity.sceneList)) {
            return;
        }
        if (scenePicker == null) {
            initScenePicker();
        }
        scenePicker.show();
    }

    private void initScenePicker() {
        // Rebuilt after every first-page response, so each new picker is built from the refreshed
        // scene list.
        scenePicker = null;
        scenePicker = new PickerSceneMgr(pageEntity);
        scenePicker.setOnSelectListener(new PickerSceneMgr.OnSelectListener() {
            @Override
            public void onSelect(String scene) {
                // An empty selection is ignored; a valid one resets to page 0 and reloads with the
                // new filter.
                if (com.drarotix.qun.utils.T.isValid(scene)) {
                    pageEntity.sceneName = scene;
                    sceneView.setText(pageEntity.sceneName);
                    pageIndex = 0;
                    loadData(true);
                }
            }
        });
    }

    private OnWorkflowListener listener = new OnWorkflowListener() {
        int retryCount; // 重试次数
        private final int maxRetries = 50;

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            // Title, date range and scene list are taken only from the first page's response.
            if (pageIndex == 0) {
                final int total = SJ.getInt(json, "total");
                final String punch_sign = String.format(getString(R.string.punch_sign_title), total);
                titleView.setText(punch_sign);
                final JSONObject dateObj = SJ.getJSONObject(json, "date_range");
                if (com.drarotix.qun.utils.T.isValid(dateObj)) {
                    pageEntity.startTime = SJ.getLong(dateObj, "start");
                    pageEntity.endTime = SJ.getLong(dateObj, "end");
                }
                final JSONArray dataArr = SJ.getJSONArray(json, "scene_list");
                // Cleared every time, but the All entry is added only when scene_list has items,
                // so an empty scene_list leaves the picker disabled.
                pageEntity.sceneList.clear();
                if (com.drarotix.qun.utils.T.isValid(dataArr)) {
                    final SceneItem first = new SceneItem();
                    first.name = pageEntity.allLabel;
                    // Called while count is still 0; the displayName is reset to the plain label
                    // after the loop.
                    first.updateDisplayName(first.name, first.count);
                    pageEntity.sceneList.add(first);
                    for (int i = 0, size = dataArr.length(); i < size; ++i) {
                        final JSONObject sceneJson = dataArr.optJSONObject(i);
                        final SceneItem item = new SceneItem(sceneJson);
                        // The All entry sums every scene's count; scenes with counts 3 and 5 give
                        // All a count of 8.
                        first.count += item.count;
                        pageEntity.sceneList.add(item);
                    }
                    first.displayName = first.name;
                }
                initScenePicker();
            }
            // Stops the refresh indicator before the new rows are appended and the adapter is
            // notified.
            recyclerView.refreshComplete();
            appendPunchList(json);
            adapter.notifyDataSetChanged();
            if (pendingScrollPos >= 0) {
                if (pendingScrollPos >= adapter.getItemCount()) {
                    if (retryCount >= maxRetries) {
                        if (adapter.getItemCount() > 0) {
                            layoutManager.scrollToPosition(0);
                        }
                        pendingScrollPos = -1;
                    } else {
                        retryCount++;
                        onLoadMore();
                    }
                } else {
                    layoutManager.scrollToPosition(pendingScrollPos);
                    pendingScrollPos = -1;
                }
            }
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int code, String msg) {
            // The failure may come from a refresh or a load-more request, so both indicators are
            // stopped.
            super.onFailedInUiThread(json, code, msg);
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    };

    private void showDatePicker() {
        // Needs the date range from the first-page response; before that, the tap does nothing.
        if (pageEntity.startTime <= 0 || pageEntity.endTime <= 0) {
            return;
        }
        if (timePicker == null) {
            timePicker = new PickerTimeMgr(pageEntity);
            timePicker.setOnSelectListener(new PickerTimeMgr.OnSelectListener() {
                @Override
                public void onSelect(int year, int month, int day) {
                    if (year > 0 && month > 0 && day > 0) {
                        final String[] array = getResources().getStringArray(R.array.day_of_week);
                        // Numbers are joined without zero padding, so single-digit months and days
                        // stay one digit.
                        final String date = year + "-" + month + "-" + day;
                        pageEntity.date = date;
                        pageEntity.dateText = TimeUtil.getDateWithWeek(array, pageEntity.date);
                        // A new date resets the scene filter to All, both in the entity and on
                        // screen.
                        pageEntity.sceneName = pageEntity.allLabel;
                        dateView.setText(pageEntity.dateText);
                        sceneView.setText(pageEntity.sceneName);
                        pageIndex = 0;
                        loadData(true);
                    }
                }
            });
        }
        timePicker.show();
    }

    private void showParentDialog(View v) {
        // The row's position is stored as an Integer tag under R.id.decode_failed; hasPositionTag
        // has already checked its type.
        final int position = (Integer) v.getTag(R.id.decode_failed);
        if (position >= 0 && position < pageEntity.cardList.size()) {
            final QunSwipeCardItem card = pageEntity.cardList.get(position);
            // Cards with no parents open no dialog.
            if (!com.drarotix.qun.utils.T.isValid(card.parents)) {
                return;
            }
            final String[] arr = new String[card.parents.size()];
            for (int i = 0, size = arr.length; i < size; ++i) {
                final ParentUserInfo info = card.parents.get(i);
                // Each entry reads as "relation: mobile", in the same order as card.parents, so
                // which indexes that list directly.
                arr[i] = info.relation + ": " + info.mobile;
            }
            final String title
                    = String.format(getResources().getString(R.string.witch_parent), card.userDisplayName);
            new MyAlertDialog.Builder(this).setTitle(title).setCancelable(true).setItems(arr, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        final ParentUserInfo info = card.parents.get(which);
                        // The confirmation text combines the student's display name with the
                        // relation and the mobile number; dialPhone shows this text and, on OK,
                        // passes it to callPhone.
                        final String phone = String.format(getResources().getString(R.string.tip_dial_parent),
                                card.userDisplayName + info.relation, info.mobile);
                        dialPhone(phone);
                        dialog.dismiss();
                    } catch (NullPointerException | IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }).create().show();
        }
    }

    private void dialPhone(final String phone) {
        new MyAlertDialog.Builder(this).setMessage(phone).setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    StartActivityUtils.callPhone(QunPunchDetailListActivity.this, phone);
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    private boolean hasPositionTag(View v) {
        // Only an Integer tag counts; any other tag, or none, falls through to the id switch.
        final Object obj = v.getTag(R.id.decode_failed);
        return obj instanceof Integer;
    }

    private void appendPunchList(JSONObject json) {
        try {
            // Runs before pageIndex is incremented, so it clears only when this response is the
            // first page.
            clearListIfFirstPage();
            // Incremented before parsing; an empty page undoes this below, so paging does not move
            // past the last page.
            pageIndex++;
            final JSONArray listArr = json.optJSONArray("punch_list");
            if (com.drarotix.qun.utils.T.isValid(listArr)) {
                getResources().getStringArray(R.array.scene_item2);
                getString(R.string.no_class);
                for (int i = 0, size = listArr.length(); i < size; ++i) {
                    final JSONObject obj = listArr.optJSONObject(i);
                    final QunSwipeCardItem item = new QunSwipeCardItem(obj);
                    // Every loaded card is given type 2.
                    item.cardType = 2;
                    final String scene = item.scene.name;
                    if (com.drarotix.qun.utils.T.isValid(scene)) {
                        // The title is the scene name plus the creator's display name in
                        // parentheses, built from nickname and account; cards with no scene name
                        // get an empty title.
                        final String suffix = " (" + DisplayNameUtil.getDisplayName(null, item.creator.nickname, null, item.creator.account) + ")";
                        item.title = scene + suffix;
                    } else {
                        item.title = "";
                    }
                    pageEntity.cardList.add(item);
                }
            } else {
                pageIndex--;
                // An empty page also ends the load-more indicator.
                recyclerView.loadMoreComplete();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void clearListIfFirstPage() {
        if (pageIndex == 0 && com.drarotix.qun.utils.T.isValid(pageEntity.cardList)) {
            pageEntity.cardList.clear();
        }
    }

    /**
     * Builds the request from the current paging and filter state; callers set pageIndex first, so
     * 0 fetches page 1.
     */
    public void loadData(boolean needClear) {
        final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/attendance/get_qun_punch_list");
        // Pages hold 20 records.
        builder.addParam("page", pageIndex + 1).addParam("limit", 20);
        builder.addParam("qid", pageEntity.qid);
        if (com.drarotix.qun.utils.T.isValid(pageEntity.date)) {
            builder.addParam("date", pageEntity.date);
        } else {
            // An empty date is still sent as an empty value.
            builder.addParam("date", "");
        }
        // scene_id is sent only for a specific scene whose id is found and positive; the All label
        // sends none.
        if (com.drarotix.qun.utils.T.isValid(pageEntity.sceneName) &&
                !pageEntity.sceneName.equals(pageEntity.allLabel)) {
            final long sceneId = findSceneId(pageEntity.sceneName);
            if (sceneId > 0) {
                builder.addParam("scene_id", sceneId);
            }
        }
        // needClear is true on the first load and after a date or scene change, and false for
        // later refreshes and load-more.
        ApiWorkflow.request(this, builder, listener, needClear);
    }

    /**
     * Linear search by name that returns the first match, so duplicate names resolve to the
     * earlier scene; -1 when none matches.
     */
    private long findSceneId(String scene) {
        final int size = pageEntity.sceneList.size();
        for (int i = 0; i < size; ++i) {
            final SceneItem item = pageEntity.sceneList.get(i);
            if (scene.equals(item.name)) {
                return item.itemId;
            }
        }
        return -1;
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        // Re-enables load-more that an earlier run may have turned off.
        recyclerView.setLoadingMoreEnabled(true);
        // Only the very first refresh passes true; firstLoad is cleared after the first call.
        if (pageEntity.firstLoad) {
            loadData(true);
            pageEntity.firstLoad = false;
        } else {
            loadData(false);
        }
    }

    @Override
    public void onLoadMore() {
        // pageIndex already counts the loaded pages, so this asks for the next one.
        loadData(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The time picker gets the key first, then the scene picker, and the default handling runs
        // only when neither consumes it.
        return (timePicker != null && timePicker.handleBackKey(keyCode, event)
                || scenePicker != null && scenePicker.handleBackKey(keyCode, event)
                || super.onKeyDown(keyCode, event));
    }
}
