/*
 * Shows the punch records of one scene on one date, both passed in a bundle from the statistics
 * list, as a header row plus one row per record, loaded page by page. A selection mode, switched
 * from the title bar, lets the user tick rows. selectedCount tracks the ticks, and the bottom
 * bar's delete and modify actions act on the ticked records, or on every record of that scene and
 * date when none are ticked. Modify first opens the scene picker, and its result asks for
 * confirmation before the move request is sent. After an action on all records, or when a load
 * leaves only the header row, the screen finishes with RESULT_OK so the caller refreshes.
 */
package com.drarotix.qun.activity.punch;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.punch.adapter.SwipeCardListAdapter;
import com.drarotix.qun.activity.punch.model.SwipeCardItem;
import com.drarotix.qun.activity.punch.model.SwipeCardPageEntity;
import com.drarotix.qun.activity.qun.aiattend.AiAttendUtils;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

public class SwipeCardListActivity extends BaseActivity implements View.OnClickListener,
        XRecyclerView.LoadingListener {

    private TextView titleText, rightButton;
    private TextView deleteButton, modifyButton;
    private RelativeLayout bottomBar;
    private XRecyclerView recyclerView;

    private SwipeCardListAdapter adapter;
    /**
     * Shared with the adapter: the rows, the selection flag and selectedCount, the scene and date
     * shown, the button labels and targetSceneId.
     */
    private SwipeCardPageEntity pageEntity;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Number of pages loaded, where 0 means the next response rebuilds the list; requests ask for
     * pageIndex + 1.
     */
    private int pageIndex;
    private int scrollTargetPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_punch_member_list);
        initPageEntity();
        initViews();
        // Shows the count from the bundle before the first response arrives.
        updateTitle();
        onRefresh();
    }

    private void updateTitle() {
        // A total of 0 leaves the title from the layout.
        if (pageEntity.total > 0) {
            String title = String.format(getString(R.string.punch_sign_title), pageEntity.total);
            titleText.setText(title);
        }
    }

    private void initPageEntity() {
        pageEntity = new SwipeCardPageEntity();
        pageEntity.activity = this;
        pageEntity.itemClickListener = this;
        pageEntity.firstLoad = true;
        pageEntity.removeAllLabel = getString(R.string.remove_all);
        pageEntity.removeTargetLabel = getString(R.string.remove_target);
        pageEntity.modifyAllLabel = getString(R.string.modify_all_scene);
        pageEntity.modifyTargetLabel = getString(R.string.modify_target_scene);

        // Without the bundle, the date, scene and count stay unset and requests go out without
        // real values.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (null != bundle) {
            pageEntity.date = bundle.getString("date");
            pageEntity.dateText = bundle.getString("format_date");
            // Bundle.getLong returns 0 when the key is missing.
            pageEntity.sceneId = bundle.getLong("scene_id");
            pageEntity.sceneName = bundle.getString("scene_name");
            pageEntity.total = bundle.getInt("count");
        }
    }

    private void initViews() {
        titleText = findViewById(R.id.tv_title);
        rightButton = findViewById(R.id.tv_right);
        bottomBar = findViewById(R.id.rl_bottom);
        rightButton.setOnClickListener(this);
        deleteButton = findViewById(R.id.tv_delete);
        modifyButton = findViewById(R.id.tv_modify);
        deleteButton.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.xrecycler_view_punch_list);
        recyclerView.setLoadingListener(this);
        recyclerView.setHeaderBackgroundResourceColor(R.color.gray_f6);
        adapter = new SwipeCardListAdapter(this, pageEntity);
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
        // hasItemTag reports rows only in selection mode, so outside it a row click reaches the id
        // checks and matches none of them.
        if (hasItemTag(v)) {
            toggleItemSelection(v);
            return;
        }

        int viewId = v.getId();
        if (viewId == R.id.tv_right) {
            // Switching mode keeps earlier selections and the count in selectedCount. The list redraws so the
            // selection controls appear or disappear.
            pageEntity.selectable = !pageEntity.selectable;
            updateRightButton(pageEntity.isSelectable());
            adapter.notifyDataSetChanged();
        } else if (viewId == R.id.tv_delete) {
            // Built before the dialog opens, so the confirm button deletes the rows that were
            // selected when delete was tapped. An empty string means none were selected, and
            // deletePunches then sends no id list.
            final String targetIds = buildSelectedIds();
            String strText;
            if (noItemSelected()) {
                strText = getString(R.string.delete_all_punch_records);
            } else {
                strText = String.format(
                        getString(R.string.delete_target_punch_records), pageEntity.selectedCount);
            }

            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(SwipeCardListActivity.this);
            builder.setMessage(strText).setPositiveButton(R.string.str_ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deletePunches(targetIds);
                            dialog.dismiss();
                        }
                    }).setNegativeButton(R.string.str_cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        } else if (viewId == R.id.tv_modify) {
            Bundle bundle = new Bundle();
            bundle.putString("mode", "select");
            bundle.putLong("current_scene_id", pageEntity.sceneId);
            // Request code 3 returns in onActivityResult, which asks the user to confirm the move.
            AiAttendUtils.startPunchEdit(this, bundle, 3);
        }
    }

    private boolean noItemSelected() {
        // selectedCount is the running number of selected rows. It goes up and down in toggleItemSelection and
        // goes back to 0 on the first page and after a batch action.
        return pageEntity.selectedCount <= 0;
    }

    private void updateRightButton(boolean isEditMode) {
        rightButton.setText(isEditMode ? R.string.finish : R.string.modify_tip);
        // The bottom bar with delete and modify is shown only in selection mode.
        bottomBar.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
    }

    private void toggleItemSelection(View v) {
        // The tag is an index into pageEntity.items; indexes outside the list are ignored.
        int position = (int) v.getTag(R.id.decode_failed);
        if (position >= 0 && position < pageEntity.items.size()) {
            SwipeCardItem item = pageEntity.items.get(position);
            // The count changes before the flag flips, so selectedCount always matches the number of
            // selected items.
            if (item.selected) {
                pageEntity.selectedCount -= 1;
            } else {
                pageEntity.selectedCount += 1;
            }
            item.selected = !item.selected;
            // Switches the button labels between their all-records form and their count form.
            updateActionButtons();
            adapter.notifyDataSetChanged();
        }
    }

    public void updateActionButtons() {
        if (noItemSelected()) {
            deleteButton.setText(pageEntity.removeAllLabel);
            modifyButton.setText(pageEntity.modifyAllLabel);
        } else {
            // For example, a selectedCount of 2 puts 2 into both target labels.
            String dstr = String.format(pageEntity.removeTargetLabel, pageEntity.selectedCount);
            String mstr = String.format(pageEntity.modifyTargetLabel, pageEntity.selectedCount);
            deleteButton.setText(dstr);
            modifyButton.setText(mstr);
        }
    }

    private boolean hasItemTag(View v) {
        // Outside selection mode no view counts as a row.
        if (pageEntity.isSelectable()) {
            Object object = v.getTag(R.id.decode_failed);
            return object instanceof Integer;
        }

        return false;
    }

    /**
     * On the first page the list is rebuilt around a header row that carries the scene name and
     * date text, and total is taken from the response. Each record then becomes a row whose status
     * text is the qun name, followed by a scene type name when remindType is not 0. A row with an
     * empty name is highlighted and shows the no-class text instead.
     */
    private void parsePunchList(JSONObject json) {
        try {
            // Must run before the header is added and pageIndex is incremented, since both depend
            // on pageIndex == 0.
            resetListIfFirstPage();

            if (pageIndex == 0) {
                SwipeCardItem title = new SwipeCardItem();
                title.viewType = 1;
                title.sceneItem.name = pageEntity.sceneName;
                title.timeText = pageEntity.dateText;
                pageEntity.items.add(title);
                // Replaces the count from the bundle; updateTitle shows it after the first page.
                pageEntity.total = SJ.getInt(json, "total");
            }

            pageIndex++;
            JSONArray array = json.optJSONArray("punch_list");
            if (T.isNotEmpty(array)) {
                String[] sceneList = getResources().getStringArray(R.array.scene_item2);
                String noClassText = getString(R.string.no_class);
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    JSONObject jsonObject = array.optJSONObject(i);
                    SwipeCardItem item = new SwipeCardItem(jsonObject);
                    item.viewType = 2;
                    String name = item.qunInfo.name;
                    if (T.isNotEmpty(name)) {
                        if (item.sceneItem.remindType == 0) {
                            item.statusText = name;
                        } else {
                            // For example, remindType 2 appends sceneList[2]; see
                            // getSceneTypeName.
                            item.statusText = name + getSceneTypeName(item.sceneItem.remindType, sceneList);
                        }
                    } else {
                        item.highlighted = true;
                        item.statusText = noClassText;
                    }
                    pageEntity.items.add(item);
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

    private void resetListIfFirstPage() {
        if (pageIndex == 0) {
            if (T.isNotEmpty(pageEntity.items)) {
                pageEntity.items.clear();
            }
            // Selections belong to the old rows, so the count is cleared along with them.
            pageEntity.selectedCount = 0;
        }
    }

    public void requestPunchList(boolean needLock) {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/attendance/get_punch_list");
        builder.addParam("page", pageIndex + 1).addParam("limit", 20);
        // The scene id and date from the bundle limit the list to one scene on one day.
        builder.addParam("scene_id", pageEntity.sceneId).addParam("date", pageEntity.date);
        ApiWorkflow.request(this, builder, listWorkflowListener, needLock);
    }

    private OnWorkflowListener listWorkflowListener = new OnWorkflowListener() {
        int loadMoreCount;
        private final int maxLoadMoreCount = 50;

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            recyclerView.refreshComplete(); recyclerView.loadMoreComplete();

            parsePunchList(json);
            adapter.notifyDataSetChanged();
            // Closes the screen when no record rows are left, for example when the first page has
            // an empty punch_list and only the header row was added.
            if (!T.isNotEmpty(pageEntity.items) || pageEntity.items.size() <= 1) {
                setResult(RESULT_OK);
                finish();
                return;
            }

            // pageIndex is 1 only after a first-page response, so the title is updated from the
            // new total once per refresh.
            if (pageIndex == 1) {
                updateTitle();
            }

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
            recyclerView.setNoMore(true);
        }
    };

    /**
     * Joins the cardId of each selected row with commas and removes the last comma, so ids 12 and
     * 15 give "12,15". Returns an empty string when selectedCount is 0 or no row is flagged.
     */
    public String buildSelectedIds() {
        if (pageEntity.selectedCount > 0) {
            StringBuilder builder = new StringBuilder();
            int len = pageEntity.items.size();
            for (int i = 0; i < len; i++) {
                SwipeCardItem item = pageEntity.items.get(i);
                if (item.selected) {
                    builder.append(item.cardId).append(",");
                }
            }
            if (builder.length() > 0) {
                return builder.deleteCharAt(builder.length() - 1).toString();
            }
        }
        return "";
    }

    public void deletePunches(String ids) {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/attendance/delete_mutiple_punch");
        // With no ids, the request carries only the scene and date.
        if (T.isNotEmpty(ids))
            builder.addParam("punch_id_str", ids);
        builder.addParam("scene_id", pageEntity.sceneId).addParam("date", pageEntity.date);
        ApiWorkflow.request(this, builder, deleteWorkflowListener, true, true);
    }

    private OnWorkflowListener deleteWorkflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            // Checked when the response arrives: with nothing selected, every record for this
            // scene and date was targeted, so the screen closes and the caller refreshes on
            // RESULT_OK.
            if (noItemSelected()) {
                setResult(RESULT_OK);
                finish();
            } else {
                // Otherwise the selection is cleared, the list reloads from page 1, and the button
                // and bar are set again from the current selection mode.
                pageEntity.selectedCount = 0;
                updateActionButtons();
                onRefresh();
                updateRightButton(pageEntity.isSelectable());
            }
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errCode, String response) {
            super.onFailedInUiThread(json, errCode, response);
            recyclerView.refreshComplete(); recyclerView.loadMoreComplete();
            recyclerView.setNoMore(true);
        }
    };

    public void modifyPunchesScene(String ids) {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/attendance/modify_mutiple_punch");
        if (T.isNotEmpty(ids))
            builder.addParam("punch_id_str", ids);
        // The records move from the current scene sceneId to the picked scene targetSceneId, which onActivityResult
        // sets just before this.
        builder.addParam("date", pageEntity.date).addParam("from_scene_id", pageEntity.sceneId)
                .addParam("to_scene_id", pageEntity.targetSceneId);
        ApiWorkflow.request(this, builder, modifyWorkflowListener, true, true);
    }

    private OnWorkflowListener modifyWorkflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            // Same rule as after a delete: an action on all records closes the screen, and an
            // action on some records reloads the list.
            if (noItemSelected()) {
                setResult(RESULT_OK);
                finish();
            } else {
                pageEntity.selectedCount = 0;
                updateActionButtons();
                onRefresh();
                updateRightButton(pageEntity.isSelectable());
            }
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errCode, String response) {
            super.onFailedInUiThread(json, errCode, response);
            recyclerView.refreshComplete(); recyclerView.loadMoreComplete();
            recyclerView.setNoMore(true);
        }
    };

    @Override
    public void onRefresh() {
        pageIndex = 0;
        recyclerView.setLoadingMoreEnabled(true);

        if (pageEntity.firstLoad) {
            requestPunchList(true);
            pageEntity.firstLoad = false;
        } else {
            requestPunchList(false);
        }
    }

    @Override
    public void onLoadMore() {
        requestPunchList(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * remindType 1, 2 and 3 map to the same index in scene_item2, and any other value, 0 included,
     * maps to index 0; the array needs at least four entries.
     */
    private String getSceneTypeName(int type, String[] sceneList) {
        String sceneText;
        switch (type) {
            case 1:
                sceneText = sceneList[1];
                break;
            case 2:
                sceneText = sceneList[2];
                break;
            case 3:
                sceneText = sceneList[3];
                break;
            default:
                sceneText = sceneList[0];
                break;
        }
        return sceneText;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only the scene picker's result is handled here.
            if (requestCode == 3) {
                final String sceneName = data.getStringExtra("scene_name");
                // -1 is what targetSceneId holds when the picker returns no scene id.
                pageEntity.targetSceneId = data.getLongExtra("scene_id", -1);
                String text;
                // The ids and the message are taken from the selection at this moment, and the
                // confirm button uses those ids.
                final String targetIds = buildSelectedIds();
                if (noItemSelected()) {
                    // The name of the picked scene fills the message, with the selected count
                    // added when rows are ticked.
                    text = String.format(getString(R.string.modify_all_punch_records), sceneName);
                } else {
                    text = String.format(getString(
                            R.string.modify_target_punch_records), pageEntity.selectedCount, sceneName);
                }

                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(SwipeCardListActivity.this);
                builder.setMessage(text).setPositiveButton(R.string.str_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                modifyPunchesScene(targetIds);
                                dialog.dismiss();
                            }
                        }).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        }
    }
}
