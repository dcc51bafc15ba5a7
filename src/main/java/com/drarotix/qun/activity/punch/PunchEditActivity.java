/*
 * Lists attendance scenes from get_scene_list in an XRecyclerView, in a select or edit mode chosen
 * by the "mode" entry of the "bundle" extra. In select mode, tapping a row returns its scene id
 * and name as the result. In edit mode the list gains an add row, the top bar opens an add-scene
 * dialog, a long press offers edit or delete, and a tap sends set_scene and returns the whole
 * SceneItem only after the server accepts. Add, modify and delete successes reset pageIndex and
 * reload, and loadListListener clears the items, reparses through bindData and redraws the
 * adapter. Rows are found by an Integer position read from each view's R.id.decode_failed tag.
 */
package com.drarotix.qun.activity.punch;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.punch.adapter.PunchEditListAdapter;
import com.drarotix.qun.activity.punch.model.PunchEditPageEntity;
import com.drarotix.qun.activity.punch.model.SceneItem;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DataValidator;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.view.common.MyAlertDialogAddScene;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

public class PunchEditActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener,
        XRecyclerView.LoadingListener {

    /**
     * State shared with PunchEditListAdapter: the item list, the mode flag, the click listeners
     * and the scene last tapped or long-pressed.
     */
    private PunchEditPageEntity pageEntity;
    private PunchEditListAdapter adapter;
    private XRecyclerView recyclerView;
    /**
     * Holds the one top-bar dialog; an older one is dismissed before a new one is created, so two
     * never stack.
     */
    private MyAlertDialogAddScene addSceneDialog;

    /**
     * Count of parsed pages: parseSceneList clears items while it is 0, then increments it, and
     * takes the increment back when a response has no scenes.
     */
    private int pageIndex;
    private TextView titleView;

    /**
     * Set once parseSceneList appends an add row.
     */
    private boolean hasAddRow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_punch_edit_list);
        // initData must come first because initViews builds the adapter from pageEntity.
        initData();
        initViews();
        // A null json returns from parseSceneList at once, so this only sets the title for the
        // mode before onRefresh sends the first request.
        bindData(null);
        onRefresh();
    }

    private void bindData(JSONObject json) {
        parseSceneList(json);
        titleView.setText(pageEntity.editable ? R.string.punch_change : R.string.punch_select);
    }

    private void initData() {
        pageEntity = new PunchEditPageEntity();
        pageEntity.activity = this;
        pageEntity.itemClickListener = this;
        pageEntity.topBarClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addSceneDialog != null) {
                    addSceneDialog.dismiss();
                    addSceneDialog = null;
                }
                addSceneDialog = new MyAlertDialogAddScene(PunchEditActivity.this);
                addSceneDialog.setOnSelectListener(selectListener);
                addSceneDialog.show();
            }
        };

        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            // A missing bundle or any mode other than "edit" leaves editable as the entity sets
            // it, and without edit mode no long-click listener is given, so rows get no
            // edit/delete menu.
            pageEntity.editable = "edit".equals(bundle.getString("mode"));
            // Defaults to -1 when absent; in select mode the scene whose id equals this value is
            // left out of the list.
            pageEntity.updateTime = bundle.getLong("current_scene_id", -1L);
            if (pageEntity.editable) {
                pageEntity.itemLongClickListener = this;
            }
        }
    }

    private void initViews() {
        titleView = ((TextView) this.findViewById(R.id.title));
        recyclerView = findViewById(R.id.recycler_view);
        adapter = new PunchEditListAdapter(this, pageEntity);
        recyclerView.setLoadingListener(this);
        recyclerView.setHeaderBackgroundResourceColor(R.color.gray_f6);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(findViewById(R.id.empty_txt));
        BaseActivityUtils.setBackKeyListener(findViewById(R.id.tv_left));
    }

    @Override
    public void onClick(View v) {
        if (isItemTagged(v)) {
            handleItemClick(v);
        }
    }

    private void handleItemClick(View v) {
        // The position comes from the view tag; a value outside the current list, such as one from
        // a row drawn before a reload, is ignored.
        int position = (int) v.getTag(R.id.decode_failed);
        if (position < 0 || position >= pageEntity.items.size()) {
            return;
        }

        // In edit mode the tap does not finish here; the item is kept in sceneItem so
        // setSceneListener can return it once set_scene succeeds.
        if (pageEntity.editable) {
            SceneItem item = pageEntity.items.get(position);
            pageEntity.sceneItem = item;
            setScene(item);
            return;
        }

        SceneItem item = pageEntity.items.get(position);
        // Select mode answers at once with id and name, without a server call.
        Intent intent = new Intent();
        intent.putExtra("scene_id", item.itemId);
        intent.putExtra("scene_name", item.name);
        setResult(RESULT_OK, intent);
        finish();
    }

    private boolean isItemTagged(View v) {
        return v.getTag(R.id.decode_failed) instanceof Integer;
    }

    private void clearIfFirstPage() {
        // Only the first page clears, so later pages append to what is already listed.
        if (pageIndex == 0 && DataValidator.isNotEmpty(pageEntity.items)) {
            pageEntity.items.clear();
        }
    }

    private void parseSceneList(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            clearIfFirstPage();
            pageIndex++;
            JSONArray sceneList = json.optJSONArray("scene_list");
            if (DataValidator.isNotEmpty(sceneList)) {
                // In edit mode an add row (viewType 1) is appended ahead of this page's scenes.
                if (pageEntity.editable) {
                    SceneItem addSceneItem = new SceneItem();
                    addSceneItem.viewType = 1;
                    pageEntity.items.add(addSceneItem);
                    hasAddRow = true;
                }
                String[] remindTypeArray = getResources().getStringArray(R.array.scene_item);
                int length = sceneList.length();
                for (int i = 0; i < length; i++) {
                    JSONObject sceneItem = sceneList.optJSONObject(i);
                    // Entries with status -1 are skipped. Id 0 becomes viewType 2, and only in
                    // edit mode; others become viewType 3. Example in select mode with updateTime
                    // 5: ids 0, 5 and 7 list only 7.
                    if (sceneItem.optInt("status") != -1) {
                        SceneItem item = new SceneItem();
                        // The chained assignment stores the id both in the item and in the local
                        // used for the id-0 check.
                        long id = item.itemId = sceneItem.optLong("id");
                        item.name = sceneItem.optString("name");
                        item.enabled = sceneItem.optInt("is_using") == 1;
                        item.remindType = sceneItem.optInt("remind_type");
                        item.remindText = getRemindText(item.remindType, remindTypeArray);
                        if (id == 0) {
                            if (pageEntity.editable) {
                                item.viewType = 2;
                                pageEntity.items.add(item);
                            }
                        } else if (pageEntity.editable || item.itemId != pageEntity.updateTime) {
                            item.viewType = 3;
                            pageEntity.items.add(item);
                        }
                    }
                }
            } else {
                // An empty or missing scene_list undoes the increment above and stops the
                // load-more indicator.
                pageIndex--;
                recyclerView.loadMoreComplete();
            }
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            // optJSONObject returns null for a non-object entry, so the next call throws; the rest
            // of the page is dropped but rows already added stay.
            e.printStackTrace();
        }
    }

    /**
     * Types 1 to 3 map to the same index, and 0 or any other value maps to index 0, e.g. 7 gives
     * entry 0. The array needs at least four entries, or the caller catches the
     * IndexOutOfBoundsException.
     */
    private String getRemindText(int remindType, String[] remindTypeArray) {
        String finalText;
        switch (remindType) {
            case 1:
                finalText = remindTypeArray[1];
                break;
            case 2:
                finalText = remindTypeArray[2];
                break;
            case 3:
                finalText = remindTypeArray[3];
                break;
            default:
            case 0:
                finalText = remindTypeArray[0];
                break;
        }
        return finalText;
    }

    private OnWorkflowListener loadListListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            // Every success empties the list before parsing, so the list shows only this response
            // whatever pageIndex is.
            if (DataValidator.isNotEmpty(pageEntity.items)) {
                pageEntity.items.clear();
            }
            // Both indicators are stopped because either a pull-to-refresh or a load-more may have
            // sent the request.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            bindData(json);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errCode, String msg) {
            super.onFailedInUiThread(json, errCode, msg);
            // On failure the current list is kept and only the indicators are stopped, after the
            // base handling.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    };

    /**
     * Refresh and load-more both use this same request; isFromCache is passed through to
     * ApiWorkflow unchanged.
     */
    public void loadScenes(boolean isFromCache) {
        ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/attendance/get_scene_list");
        ApiWorkflow.request(this, b, loadListListener, isFromCache);
    }

    public void addScene(SceneItem item) {
        ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/attendance/add_scene");
        b.addString("name", item.name);
        b.addParam("remind_type", item.remindType);
        ApiWorkflow.request(this, b, addSceneListener, true, true);
    }

    public void modifyScene(SceneItem item) {
        ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/attendance/modify_scene");
        b.addString("name", item.name);
        b.addParam("id", item.itemId);
        b.addParam("remind_type", item.remindType);
        ApiWorkflow.request(this, b, modifySceneListener, true, true);
    }

    public void deleteScene(SceneItem item) {
        ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/attendance/delete_scene");
        b.addParam("id", item.itemId);
        ApiWorkflow.request(this, b, deleteSceneListener, true, true);
    }

    public void setScene(SceneItem item) {
        ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v1/attendance/set_scene");
        b.addParam("id", item.itemId);
        ApiWorkflow.request(this, b, setSceneListener, true, true);
    }

    private OnWorkflowListener addSceneListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            try {
                // Resets paging and reloads with isFromCache true. notifyDataSetChanged redraws
                // the current items now, and the reloaded rows appear when loadListListener runs.
                pageIndex = 0;
                recyclerView.setLoadingMoreEnabled(true);
                loadScenes(true);
                adapter.notifyDataSetChanged();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errCode, String msg) {
            super.onFailedInUiThread(json, errCode, msg);
        }
    };

    private OnWorkflowListener modifySceneListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            try {
                pageIndex = 0;
                recyclerView.setLoadingMoreEnabled(true);
                loadScenes(true);
                adapter.notifyDataSetChanged();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errCode, String msg) {
            super.onFailedInUiThread(json, errCode, msg);
        }
    };

    private OnWorkflowListener deleteSceneListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            pageIndex = 0;
            recyclerView.setLoadingMoreEnabled(true);
            loadScenes(true);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errCode, String msg) {
            super.onFailedInUiThread(json, errCode, msg);
        }
    };

    private OnWorkflowListener setSceneListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            // The extra needs sceneItem from a tap; without it the activity stays open. putExtra
            // compiles here only because SceneItem is Parcelable or Serializable.
            if (pageEntity.sceneItem != null) {
                setResult(RESULT_OK, new Intent().putExtra("data", pageEntity.sceneItem));
                finish();
            }
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errCode, String msg) {
            super.onFailedInUiThread(json, errCode, msg);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onLongClick(View v) {
        try {
            // Only tagged rows of viewType 3 with a positive id get the menu, so the add row and
            // the id-0 row do not; true is returned only when the menu is shown.
            if (v.getTag(R.id.decode_failed) instanceof Integer) {
                final int position = (int) v.getTag(R.id.decode_failed);
                final SceneItem item = pageEntity.items.get(position);
                pageEntity.sceneItem = item;
                if (item.viewType == 3 && item.itemId > 0) {
                    String[] items = getResources().getStringArray(R.array.edit_scene_item);

                    MyAlertDialog.Builder builder = new MyAlertDialog.Builder(PunchEditActivity.this);
                    builder.setTitle(getString(R.string.XNW_ClassCreateClassQunActivity_3))
                            .setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Choice 0 opens the scene dialog filled from this item;
                                    // choice 1 asks for confirmation before deleteScene. The menu
                                    // itself is dismissed either way.
                                    switch (which) {
                                        case 0:
                                            MyAlertDialogAddScene sceneDialog = new MyAlertDialogAddScene(PunchEditActivity.this, item);
                                            sceneDialog.setOnSelectListener(selectListener);
                                            sceneDialog.show();
                                            break;
                                        case 1:
                                            String tip = getResources().getString(R.string.tip_delete_scene);
                                            new MyAlertDialog.Builder(PunchEditActivity.this)
                                                    .setMessage(tip)
                                                    .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            deleteScene(item);
                                                            dialog.dismiss();
                                                        }
                                                    })
                                                    .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    })
                                                    .show();
                                            break;
                                        default:
                                            break;
                                    }
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                    return true;
                }
            }
            return false;
        } catch (NullPointerException e) {
        }
        // A NullPointerException above is swallowed and the press is reported as not handled.
        return false;
    }

    private MyAlertDialogAddScene.OnSelectListener selectListener = new MyAlertDialogAddScene.OnSelectListener() {

        @Override
        public void onSelect(SceneItem sceneItem) {
            // A positive id marks an existing scene and is sent to modifyScene; any other id goes
            // to addScene.
            if (sceneItem.itemId > 0) {
                modifyScene(sceneItem);
            } else {
                addScene(sceneItem);
            }
        }
    };

    @Override
    public void onRefresh() {
        pageIndex = 0;
        recyclerView.setLoadingMoreEnabled(true);
        // While showTopBar is set, the refresh reads from cache and then clears the flag, so every
        // later refresh bypasses the cache.
        if (pageEntity.showTopBar) {
            loadScenes(true);
            pageEntity.showTopBar = false;
        } else {
            loadScenes(false);
        }
    }

    @Override
    public void onLoadMore() {
        // Load more sends the same scene-list request with isFromCache false and carries no page
        // value of its own.
        loadScenes(false);
    }
}
