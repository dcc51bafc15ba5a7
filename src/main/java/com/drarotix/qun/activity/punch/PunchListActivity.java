/*
 * Shows a paged list of punch statistics grouped by date: a header row for each new date, followed
 * by one row per scene record. onCreate registers a refresh broadcast receiver, builds the
 * PunchListPageEntity that the adapter shares, and starts the first request. Each successful
 * response first applies the scene in use, then appends the parsed rows, then redraws the list. A
 * refresh resets pageIndex to 0 so the next parse clears the list, while load-more keeps
 * appending. Clicking a tagged row opens the detail screen for that scene, and a result from that
 * screen or from the scene editor triggers a refresh.
 */
package com.drarotix.qun.activity.punch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.punch.adapter.PunchListAdapter;
import com.drarotix.qun.activity.punch.model.PunchItem;
import com.drarotix.qun.activity.punch.model.PunchListPageEntity;
import com.drarotix.qun.activity.punch.model.SceneItem;
import com.drarotix.qun.activity.qun.aiattend.AiAttendUtils;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.push.OnPushAiAttendListener;
import com.drarotix.qun.engine.push.PushDataMgr;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

public class PunchListActivity extends BaseActivity implements View.OnClickListener,
        XRecyclerView.LoadingListener {

    /**
     * Created once and registered in onCreate; onDestroy unregisters it only when it is non-null.
     */
    private MyReceiver receiver;
    private TextView sceneText;
    private XRecyclerView recyclerView;
    private PunchListAdapter adapter;
    /**
     * Shared with the adapter: items holds the rows, selectedItem holds the active scene, and
     * firstLoad decides whether the next request locks the screen.
     */
    private PunchListPageEntity pageEntity;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Number of pages already loaded, where 0 means the next response replaces the list. It goes
     * up once per parsed response and back down when a page comes back empty, so requestPunchList
     * always asks for pageIndex + 1.
     */
    private int pageIndex;
    /**
     * Row to scroll to once it has loaded; -1 means no scroll is pending.
     */
    private int scrollTargetPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_punch_list);
        registerReceiver2();
        initPageEntity();
        initViews();
        // onRefresh reads pageEntity and recyclerView, so it must run after initPageEntity and
        // initViews.
        onRefresh();
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents with any other action do nothing, although the filter registers only this
            // one.
            if (Constants.PUNCH_LIST_REFRESH_ACTION.equals(action)) {
                onRefresh();
            }
        }
    }

    private void initPageEntity() {
        pageEntity = new PunchListPageEntity();
        pageEntity.activity = this;
        pageEntity.itemClickListener = this;
        pageEntity.firstLoad = true;
        PunchItem item = new PunchItem();
        // Gives selectedItem a non-null value with an empty name before any response arrives, so
        // the null check in parsePunchList passes and the label stays blank.
        item.name = "";
        pageEntity.selectedItem = item;
    }

    private void registerReceiver2() {
        if (null == receiver) {
            receiver = new MyReceiver();
        }
        IntentFilter filter = new IntentFilter(Constants.PUNCH_LIST_REFRESH_ACTION);
        registerReceiver(receiver, filter);
    }

    private void initViews() {
        TextView changeText = findViewById(R.id.tv_change);
        changeText.setOnClickListener(this);
        sceneText = findViewById(R.id.tv_scene);
        recyclerView = findViewById(R.id.xrecycler_view_punch_list);
        recyclerView.setLoadingListener(this);
        recyclerView.setHeaderBackgroundResourceColor(R.color.gray_f6);
        adapter = new PunchListAdapter(this, pageEntity);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(findViewById(R.id.empty_txt));
    }

    @Override
    public void onClick(View v) {
        // List rows carry an Integer tag, stored under R.id.decode_failed, that holds their
        // position; any other view falls through to the id check.
        if (hasItemTag(v)) {
            onPunchItemClick(v);
            return;
        }

        int viewId = v.getId();
        if (viewId == R.id.tv_change) {
            Bundle bundle = new Bundle();
            bundle.putString("mode", "edit");
            // Request code 3 comes back in onActivityResult, where the picked scene becomes
            // selectedItem.
            AiAttendUtils.startPunchEdit(this, bundle, 3);
        }
    }

    private void onPunchItemClick(View v) {
        // The tag is an index into pageEntity.items; indexes outside the list are ignored.
        int position = (int) v.getTag(R.id.decode_failed);
        if (position >= 0 && position < pageEntity.items.size()) {
            PunchItem item = pageEntity.items.get(position);
            // Header rows carry sceneId = -1 and viewType = 1, so they never open the detail screen.
            if (item.sceneId < 0 || item.viewType == 1) {
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putString("date", item.date);
            bundle.putString("format_date", item.title);
            bundle.putString("scene_name", item.name);
            bundle.putLong("scene_id", item.sceneId);
            bundle.putInt("count", item.count);
            // Request code 2: a RESULT_OK return from the detail screen refreshes this list.
            AiAttendUtils.startSwipeCardList(this, bundle, 2);
        }
    }

    private boolean hasItemTag(View v) {
        Object object = v.getTag(R.id.decode_failed);
        // instanceof is also false for a null tag.
        return object instanceof Integer;
    }

    /**
     * Turns one page of data_list into rows. A record with the same date as the previous row adds
     * only a scene row, and a new date adds a header row and then the scene row. For example,
     * dates A, A, B give header A, row, row, header B, row. lastDate starts from the last existing
     * row, so a page that continues the previous page's date adds no second header.
     */
    private void parsePunchList(JSONObject json) {
        try {
            // Must run before pageIndex++ because it tests pageIndex == 0.
            clearListIfFirstPage();
            pageIndex++;

            JSONArray array = json.optJSONArray("data_list");
            if (T.isNotEmpty(array)) {
                String[] dayOfWeekList = getResources().getStringArray(R.array.day_of_week);
                String counts = getString(R.string.counts);
                String lastDate = "";
                if (T.isNotEmpty(pageEntity.items)) {
                    lastDate = pageEntity.items.get(pageEntity.items.size() - 1).date;
                }
                // Today's date, compared with each record's date string to find today's rows.
                String currentDate = TimeUtil.formatDate(TimeUtil.currentTime());
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    JSONObject jsonObject = array.optJSONObject(i);
                    String date = jsonObject.optString("date");
                    // Records without a date are skipped and leave lastDate unchanged.
                    if (T.isNotEmpty(date)) {
                        if (lastDate.equals(date)) { //同一天，只要展示一个专属日期进去
                            PunchItem item = new PunchItem();
                            item.viewType = 2;
                            item.count = jsonObject.optInt("count");
                            // For example, a count of 3 gives "3" followed by the counts string.
                            item.remindText = item.count + counts;
                            JSONObject sceneJson = jsonObject.optJSONObject("scene");
                            item.name = sceneJson.optString("name");
                            item.sceneId = sceneJson.optLong("id");
                            item.highlighted = sceneJson.optInt("id") == 1;
                            item.date = date;
                            item.title = TimeUtil.getDateWithWeek(dayOfWeekList, date);
                            // Only today's row for the scene in use is marked and becomes
                            // pageEntity.selectedItem, which holds the label shown for the active scene.
                            if (currentDate.equals(date) && null != pageEntity.selectedItem &&
                                    pageEntity.selectedItem.sceneId == item.sceneId) {
                                item.highlighted = true;
                                if (T.isNotEmpty(item.name))
                                    item.subtitle = String.format(
                                            getString(R.string.punching_classify), item.name);
                                else
                                    item.subtitle = "";
                                pageEntity.selectedItem = item;
                            }
                            pageEntity.items.add(item);
                        } else { //新的一天，拆分为专属日期+记录项
                            PunchItem title = new PunchItem();
                            title.viewType = 1;
                            title.title = TimeUtil.getDateWithWeek(dayOfWeekList, date);
                            title.date = date;
                            title.sceneId = -1;
                            pageEntity.items.add(title);

                            PunchItem item = new PunchItem();
                            item.viewType = 2;
                            item.count = jsonObject.optInt("count");
                            item.remindText = item.count + counts;
                            JSONObject sceneJson = jsonObject.optJSONObject("scene");
                            item.name = sceneJson.optString("name");
                            item.sceneId = sceneJson.optLong("id");
                            item.highlighted = sceneJson.optInt("id") == 1;
                            item.date = date;
                            item.title = TimeUtil.getDateWithWeek(dayOfWeekList, date);
                            if (currentDate.equals(date) && null != pageEntity.selectedItem &&
                                    pageEntity.selectedItem.sceneId == item.sceneId) {
                                item.highlighted = true;
                                if (T.isNotEmpty(item.name))
                                    item.subtitle = String.format(
                                            getString(R.string.punching_classify), item.name);
                                else
                                    item.subtitle = "";
                                pageEntity.selectedItem = item;
                            }
                            pageEntity.items.add(item);
                        }

                        lastDate = date;
                    }
                }
            } else {
                // An empty page undoes the increment so the next load-more asks for the same page
                // again, and it marks the list as having no more data.
                pageIndex--;
                recyclerView.setNoMore(true);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void clearListIfFirstPage() {
        // Only the first page clears, so a refresh replaces the list while load-more appends to
        // it.
        if (pageIndex == 0 && T.isNotEmpty(pageEntity.items)) {
            pageEntity.items.clear();
        }
    }

    private void applyUsingScene(JSONObject json) {
        // Only a first-page response updates the scene in use. This method runs before
        // parsePunchList, so the new selectedItem is already set when today's rows are matched
        // against it.
        if (pageIndex == 0) {
            JSONObject scene = SJ.getJSONObject(json, "using_scene");
            if (T.isNotEmpty(scene)) {
                boolean isUsing = SJ.getBoolean(scene, "is_using");
                // If using_scene is missing or not in use, the previous selectedItem stays.
                if (isUsing) {
                    pageEntity.selectedItem = new PunchItem();
                    pageEntity.selectedItem.name = SJ.getString(scene, "name");
                    if (T.isNotEmpty(pageEntity.selectedItem.name))
                        pageEntity.selectedItem.subtitle = String.format(
                                getString(R.string.punching_classify), pageEntity.selectedItem.name);
                    else
                        pageEntity.selectedItem.subtitle = "";
                    pageEntity.selectedItem.sceneId = SJ.getLong(scene, "id");
                    sceneText.setText(pageEntity.selectedItem.subtitle);
                }
            }
        }
    }

    public void requestPunchList(boolean needLock) {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/attendance/get_punch_stat_list");
        // pageIndex + 1 is the next page not yet loaded, with 20 rows per page.
        builder.addParam("page", pageIndex + 1).addParam("limit", 20);
        // needLock is true only for the first request of the activity, through onRefresh.
        ApiWorkflow.request(this, builder, workflowListener, needLock);
    }

    private OnWorkflowListener workflowListener = new OnWorkflowListener() {
        // Counts the extra pages requested while looking for scrollTargetPosition; it is capped by
        // maxLoadMoreCount.
        int loadMoreCount;
        private final int maxLoadMoreCount = 50;

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            // Both indicators are stopped, whichever of refresh or load-more started the request.
            recyclerView.refreshComplete(); recyclerView.loadMoreComplete();

            applyUsingScene(json);
            parsePunchList(json);
            adapter.notifyDataSetChanged();

            // If the target row is not loaded yet, another page is requested. After 50 such
            // requests the list scrolls to the top instead. For example, target 45 with 30 rows
            // loaded calls onLoadMore again.
            if (scrollTargetPosition >= 0) {
                if (scrollTargetPosition >= adapter.getItemCount()) {
                    if (loadMoreCount >= maxLoadMoreCount) {
                        if (adapter.getItemCount() > 0) {
                            layoutManager.scrollToPosition(0);
                        }
                        scrollTargetPosition = -1;
                    } else {
                        loadMoreCount++;
                        onLoadMore();
                    }
                } else {
                    layoutManager.scrollToPosition(scrollTargetPosition);
                    scrollTargetPosition = -1;
                }
            }
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errCode, String response) {
            super.onFailedInUiThread(json, errCode, response);
            recyclerView.refreshComplete(); recyclerView.loadMoreComplete();
            // After a failure the list reports no more data, so load-more stops until the next
            // refresh.
            recyclerView.setNoMore(true);
        }
    };

    @Override
    public void onRefresh() {
        // Reset before the request so page 1 is fetched and the response clears the list.
        pageIndex = 0;
        recyclerView.setLoadingMoreEnabled(true);

        // Only the very first request locks the screen; later refreshes from pulls, broadcasts or
        // results do not.
        if (pageEntity.firstLoad) {
            requestPunchList(true);
            pageEntity.firstLoad = false;
        } else {
            requestPunchList(false);
        }
    }

    @Override
    public void onLoadMore() {
        // Uses the current pageIndex, so it fetches the page after the last one loaded.
        requestPunchList(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3:
                    // The picked scene becomes selectedItem before the refresh, so today's row for
                    // it is marked when the new page is parsed, unless the response's using_scene
                    // replaces it first.
                    SceneItem item = data.getParcelableExtra("data");
                    if (null != item) {
                        PunchItem p = new PunchItem();
                        p.sceneId = item.itemId;
                        p.name = item.name;
                        p.highlighted = item.enabled;
                        pageEntity.selectedItem = p;
                        sceneText.setText(p.name);
                        onRefresh();
                    }
                    break;
                case 2:
                    onRefresh();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the AI-attend push listener on PushDataMgr when the screen is destroyed.
        PushDataMgr.setAiAttendListener((OnPushAiAttendListener) null);
        if (null != receiver) {
            unregisterReceiver(receiver);
        }
    }
}
