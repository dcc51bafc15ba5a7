/*
 * Lets the user fill and rearrange a seat table and send it to the server. onCreate parses a seat
 * map passed as "json_str" in the intent bundle on a worker thread; without one it requests the
 * map with GetSeatFormWorkflow. When neither yields a map, it builds empty seats with
 * buildEmptySeats. seatData and groupData are filled in place and shared with each new
 * VHTableAdapter, which uses dialogMgr to pick a name per cell. The foot-bar button opens an
 * overlay whose drag list reorders the group columns, and the right title button sends the map
 * through CreateSeatFormWorkflow and returns the bundle to the caller.
 */
package com.drarotix.qun.activity.qun.seatform;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.seatform.adapter.SeatFormDialogAdapter;
import com.drarotix.qun.activity.qun.seatform.adapter.VHTableAdapter;
import com.drarotix.qun.activity.qun.seatform.model.GroupEntity;
import com.drarotix.qun.activity.qun.seatform.model.SeatFromData;
import com.drarotix.qun.activity.qun.seatform.utils.SeatFormDataMgr;
import com.drarotix.qun.activity.qun.seatform.utils.SeatFormSharedPreferencesUtil;
import com.drarotix.qun.activity.qun.seatform.workflow.CreateSeatFormWorkflow;
import com.drarotix.qun.activity.qun.seatform.workflow.GetSeatFormWorkflow;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BeanCloneUtil;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.widget.drag.MyDragRecycleView;
import com.drarotix.qun.widget.recycle.MyRecycleAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class SeatFormEditActivity extends BaseActivity implements View.OnClickListener, MyRecycleAdapter.OnItemLongClickListener {

    /**
     * The intent's "bundle" extra; it supplies the input and is also written with seat_map and
     * json_str and sent back as the result.
     */
    private Bundle bundle;
    private VHTableAdapter tableAdapter;
    private VHTableView tableView;
    private SeatFormDialogMgr dialogMgr;
    private SeatFormTipDialogMgr tipDialogMgr;
    private CreateSeatFormListener createListener;
    private MyDragRecycleView dragRecyclerView;
    private GridLayoutManager layoutManager;
    private RelativeLayout selectLayout;
    private SwitchColumnAdapter switchColumnAdapter;
    private boolean editMode;

    /**
     * Filled in place by SeatFormDataMgr and handed to each table adapter; groupData holds one
     * list of SeatFromData per row.
     */
    private ArrayList seatData;
    private ArrayList groupData;

    private GetSeatFormListener getListener;

    private XnwProgressDialog progressDialog;


    /**
     * Final because SwitchColumnAdapter keeps this list; buildGroupEntities clears and refills it
     * rather than replacing it.
     */
    private final List groupEntities = new ArrayList();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat_form_edit);
        // The bundle must be read before the worker thread below starts, and initData must run
        // before it too, because the thread uses dialogMgr, seatData and groupData.
        initBundle();
        initView();
        initData();


        // The spinner only appears when a local map is passed; it is dismissed once the worker
        // thread's work is done.
        if (T.isNotEmpty(bundle.getString("json_str"))) {
            progressDialog = new XnwProgressDialog(this, "");
            progressDialog.show();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                String jsonStr = bundle.getString("json_str");
                boolean noNetData = false;
                boolean loadFromLocal = false;
                try {
                    if (T.isNotEmpty(jsonStr)) {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        // A map that fails to parse falls back to empty seats, but the local
                        // string still counts as data, so no request is made.
                        if (!SeatFormDataMgr.parseSeatMap(dialogMgr, jsonObject, seatData, groupData)) {
                            SeatFormDataMgr.buildEmptySeats(seatData, groupData, 11, 10);
                        } else {
                            loadFromLocal = true;

                        }
                        // The new adapter is created and set on the table on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshTable();
                            }
                        });
                        // Set only after the JSON parses; a JSONException thrown before this line
                        // leaves it false, so the server is asked instead.
                        noNetData = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                final boolean finallyLoadFromLocal = loadFromLocal;
                final boolean finallyNoNetData = noNetData;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != progressDialog) {
                            progressDialog.dismiss();
                        }
                        // When no map was parsed, the guide tip may show; shouldShowGuide stores
                        // its flag on the first true, so a later applySeatForm call will not show
                        // it again.
                        if (!finallyLoadFromLocal) {
                            //没有网络数据，看是否显示tips
                            if (shouldShowGuide()) {
                                tipDialogMgr.show();
                            }
                        } else {
                            // The local map set found flags on the names list: resync it.
                            SeatFormDialogAdapter namesAdapter = dialogMgr.getAdapter();
                            namesAdapter.rebuildVisibleIndices();
                            namesAdapter.notifyDataSetChanged();
                        }
                        // Fetches from the server only when no local string was present or it
                        // could not be parsed as JSON.
                        if (!finallyNoNetData) {
                            new GetSeatFormWorkflow(SeatFormEditActivity.this, bundle, getListener).execute();
                        }
                    }
                });
            }
        }).start();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The title back button goes through onBackPressed so the unsaved-changes prompt still
        // applies.
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initView() {

        findViewById(R.id.tv_right).setOnClickListener(this);

        tableView = findViewById(R.id.vht_table);

        View footView = findViewById(R.id.v_foot_bar);
        footView.setVisibility(View.VISIBLE);
        TextView textView = footView.findViewById(R.id.tv_left);
        textView.setVisibility(View.INVISIBLE);
        textView.setText(R.string.adjust_group_position);
        // The visible foot-bar button, which opens the column reorder overlay.
        textView = footView.findViewById(R.id.tv_edit_seat_form);
        textView.setText(R.string.adjust_group_position);
        textView.setOnClickListener(this);
        textView.setVisibility(View.VISIBLE);

        initRecyclerView();
    }


    private void initRecyclerView() {
        // Four columns per row in the reorder list, taken from getColumnCount.
        layoutManager = new GridLayoutManager(this, getColumnCount());
        dragRecyclerView = findViewById(R.id.my_drag_view);
        dragRecyclerView.setLayoutManager(layoutManager);
        switchColumnAdapter = new SwitchColumnAdapter(this, groupEntities);
        switchColumnAdapter.setOnItemLongClickListener(this);
        // The same adapter is the drag listener, so drags started by onItemLongClick are reported
        // to it.
        dragRecyclerView.setDragViewListener(switchColumnAdapter);
        dragRecyclerView.setAdapter(switchColumnAdapter);
        selectLayout = findViewById(R.id.rl_select);
        selectLayout.setOnClickListener(this);
        findViewById(R.id.tv_select_cancel).setOnClickListener(this);
        findViewById(R.id.tv_select_ok).setOnClickListener(this);
    }


    private int getColumnCount() {
        return 4;
    }

    @Override
    public void onItemLongClick(View itemView, int position) {
        startDrag(itemView, position);
    }

    private void startDrag(View itemView, int position) {
        dragRecyclerView.startDrag(itemView, position);
    }

    private void initData() {
        seatData = new ArrayList();
        groupData = new ArrayList();
        dialogMgr = new SeatFormDialogMgr(this, getIntent().getBundleExtra("bundle"));
        tipDialogMgr = new SeatFormTipDialogMgr(this);
        createListener = new CreateSeatFormListener();
        getListener = new GetSeatFormListener();
    }

    private void initBundle() {
        bundle = getIntent().getBundleExtra("bundle");
    }


    /**
     * A new adapter is built on each call so it picks up the current seatData and groupData. The
     * last selection is restored in a post so it runs after the table has taken the new adapter.
     */
    private void refreshTable() {
        tableAdapter = new VHTableAdapter(this, seatData, groupData, dialogMgr);
        tableView.setAdapter(tableAdapter);

        final int lastSelectionIndex = tableAdapter.getLastSelectionIndex();
        if (lastSelectionIndex >= 0) {
            tableView.post(new Runnable() {
                @Override
                public void run() {
                    tableView.setLastSelection(lastSelectionIndex);
                }
            });

        }

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {


            // Tapping the overlay backdrop or cancel closes it and unlocks the table without
            // changing the column order.
            case R.id.rl_select:
            case R.id.tv_select_cancel:
                selectLayout.setVisibility(View.GONE);
                tableAdapter.setLocked(false);
                editMode = false;
                return;
            case R.id.tv_edit_seat_form:
                // Guards the button until a table has been built from loaded data.
                if (null == tableAdapter) {
                    return;
                }
                enterEditMode();
                tableAdapter.setLocked(true);
                editMode = true;
                return;

            case R.id.tv_select_ok:
                // Applies the order the user dragged into groupEntities, then unlocks the table.
                adjustGroupPositions();
                tableAdapter.setLocked(false);
                editMode = false;
                return;
            case R.id.tv_right:
                // Saving is ignored while the reorder overlay is open.
                if (editMode) {
                    return;
                }
                String seatMapStr = SeatFormDataMgr.toJson(groupData);
                // Stored in the bundle so CreateSeatFormListener can build the result from the
                // same string that was sent.
                bundle.putString("seat_map", seatMapStr);
                new CreateSeatFormWorkflow(this, bundle, createListener).execute();
                return;

            default:
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves at once when no table exists or isClicked() is false; otherwise asks before
        // discarding.
        if (null == tableAdapter || !tableAdapter.isClicked()) {
            super.onBackPressed();
        } else {



            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this)
                    .setTitle(R.string.account_cancel)
                    .setMessage(R.string.exit_attenance_tip)
                    .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.show();

        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:

                break;
            case Configuration.ORIENTATION_PORTRAIT:

                break;
        }
    }

    /**
     * desc 检测默认是否显示座位表功能引导
     * <p>
     */
    private boolean shouldShowGuide() {
        // Landscape returns false before touching the stored flag, so the guide can still show
        // later in portrait.
        if (ScreenUtils.getScreenWidth(this) > ScreenUtils.getScreenHeight(this)) { //横屏先不处理
            return false;
        }



        // The guide shows at most once: the first call that gets past this check stores the flag
        // and returns true.
        if (SeatFormSharedPreferencesUtil.isSeatFormEnabled()) {
            return false;
        }
        SeatFormSharedPreferencesUtil.setSeatFormEnabled(true);
        return true;
    }

    /**
     * Builds one entity per column of the first row, skipping index 0. For a first row of 6 items
     * the loop runs i = 1..5, giving ids and member counts 1 to 5. If groupData or its first row
     * is empty, the old entities are kept and the list is not notified.
     */
    private void buildGroupEntities() {
        if (T.isNonEmptyArrayList(groupData)) {
            ArrayList rowData = (ArrayList) groupData.get(0);
            if (T.isNonEmptyArrayList(rowData)) {
                groupEntities.clear();
                String formatString = getString(R.string.adjust_group_format);
                for (int i = 1, length = rowData.size() - 1; i <= length; i++) {
                    GroupEntity entity = new GroupEntity();
                    entity.groupId = i;
                    entity.memberCount = i;
                    entity.groupName = String.format(Locale.getDefault(), formatString, i);
                    groupEntities.add(entity);
                }
                switchColumnAdapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * Shows the guide if due and fills seatData and groupData with empty seats; callers refresh
     * the table afterwards.
     */
    private void applySeatForm() {
        if (shouldShowGuide()) {
            tipDialogMgr.show();
        }
        SeatFormDataMgr.buildEmptySeats(seatData, groupData, 11, 10);
    }

    /**
     * Rebuilds every row from a deep copy: position p in groupEntities receives, in every row, the
     * seat at column groupId of the unchanged groupData, placed at column p + 1. For example, ids
     * ordered 2, 1, 3 put old column 2 into column 1 and old column 1 into column 2, leaving
     * column 3. Reading from the original instead of the copy keeps one move from feeding into the
     * next.
     */
    private void adjustGroupPositions() {
        selectLayout.setVisibility(View.GONE);
        XnwProgressDialog progressDialog = new XnwProgressDialog(this, "");
        try {
            progressDialog.show();
            // With one entity or none there is nothing to reorder, so the table is left as it is.
            if (T.isNonEmptyList(groupEntities) && groupEntities.size() > 1) {
                ArrayList newGroupList = (ArrayList) BeanCloneUtil.deepCopy(groupData);
                for (int entityIndex = 0; entityIndex < groupEntities.size(); entityIndex++) {
                    int groupId = ((GroupEntity) groupEntities.get(entityIndex)).groupId;
                    for (int rowIndex = 0; rowIndex < groupData.size(); rowIndex++) {
                        ArrayList rowData = (ArrayList) groupData.get(rowIndex);
                        SeatFromData seatItem = (SeatFromData) rowData.get(groupId);
                        ((ArrayList) newGroupList.get(rowIndex)).remove(entityIndex + 1);
                        ((ArrayList) newGroupList.get(rowIndex)).add(entityIndex + 1, seatItem);
                    }
                }
                // The list is refilled in place, so the field keeps the same object.
                groupData.clear();
                groupData.addAll(newGroupList);
                refreshTable();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // Runs after the try, so the spinner also closes when a RuntimeException was caught.
        progressDialog.dismiss();

    }

    private void enterEditMode() {
        buildGroupEntities();
        selectLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Per-group cache key built from the qid read from the bundle.
     */
    private String getSeatMapPath() {
        return dialogMgr.qid + "seat_map.json";
    }

    /**
     * Either way a table is shown: a failed request or an unparsable response falls back to empty
     * seats.
     */
    private final class GetSeatFormListener extends OnWorkflowListener {
        @Override
        public void onFailedInUiThread(JSONObject json, int errCode, String text) {
            applySeatForm();
            refreshTable();
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            if (!SeatFormDataMgr.parseSeatMap(dialogMgr, json, seatData, groupData)) {
                applySeatForm();
            }
            refreshTable();
        }
    }

    private final class CreateSeatFormListener extends OnWorkflowListener {
        @Override
        public void onSuccessInBackground(JSONObject json) {

        }

        /**
         * Builds the result from the seat_map string saved in onClick, only when it has a
         * non-empty "rows" object, and then caches the server response under a key for the
         * logged-in user. When no result JSON was built, json_str is set empty instead. The caller
         * gets the bundle with RESULT_OK either way.
         */
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            Intent intent = new Intent();
            String seatMapStr = bundle.getString("seat_map");
            JSONObject retJson = null;
            try {
                if (T.isNotEmpty(seatMapStr)) {
                    JSONObject seatMapJson = new JSONObject(seatMapStr);
                    if (T.isNonEmptyJsonObject(seatMapJson.optJSONObject("rows"))) {
                        retJson = new JSONObject();
                        retJson.put("errcode", 0);
                        retJson.put("msg", getString(R.string.msg_success));
                        retJson.put("seat_map", seatMapJson);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (T.isNonEmptyJsonObject(retJson)) {
                bundle.putString("json_str", retJson.toString());
                CacheData.saveIfValid(AppUtils.getLoginUid(), getSeatMapPath(), json.toString());
            } else {
                bundle.putString("json_str", "");
            }
            intent.putExtra("bundle", bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errCode, String msg) {

        }
    }
}
