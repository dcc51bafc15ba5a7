/*
 * Switches one attendance ListView between a list mode that uses the detail adapter and a seat map
 * mode that uses AttendanceSeatFormDetailAdapter. The toggle view's click calls
 * switchToSeatFormMode or showNormalMode, and each of them broadcasts currentMode. The seat map
 * comes from setSeatMapJson, from a per-group cache file, or from GetSeatFormWorkflow;
 * loadSeatMapData parses it into seatFormAdapter.seatRows and records success in seatMapLoaded.
 * Status changes in the detail adapter reach updateStatus through statusListener, which re-marks
 * the seat rows.
 */
package com.drarotix.qun.activity.qun.attendance.seatform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.utils.NetworkStateUtils;
import com.drarotix.qun.activity.qun.attendance.adapter.AttendanceDetailAdapter;
import com.drarotix.qun.activity.qun.classroom.seatform.CrmSeatFormAdapterUtil;
import com.drarotix.qun.activity.qun.seatform.SeatFormEditActivity;
import com.drarotix.qun.activity.qun.seatform.model.IOnClickAttendanceStatusListener;
import com.drarotix.qun.activity.qun.seatform.model.OnSeatFormModeChangeListener;
import com.drarotix.qun.activity.qun.seatform.utils.AttAndCrmCommUtil;
import com.drarotix.qun.activity.qun.seatform.workflow.GetSeatFormWorkflow;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考勤座位管理类
 */
public final class AttendanceSeatFormMgr implements View.OnClickListener {

    private final Activity activity;
    private final AttendanceDetailAdapter detailAdapter;
    private final ListView listView;
    private final View headerView;

    private final View footerSpacer;
    public View footBar;
    public TextView modeToggleView;
    private TextView editButton;
    private OnSeatFormModeChangeListener modeChangeListener;
    /**
     * Raw seat map JSON. It is parsed only by loadSeatMapData, and every assignment goes through
     * setSeatMapJson, which resets seatMapLoaded.
     */
    private String seatMapJson;
    /**
     * True only after parseSeatJson returned true for the current seatMapJson. setSeatMapJson,
     * clearSeatMapLoaded and both workflow callbacks clear it.
     */
    private boolean seatMapLoaded;

    /**
     * 为 true 表示尚未成功从服务器获取过座位图
     */
    private boolean canRefresh = true;
    private String normalModeText;
    private String seatFormModeText;
    /**
     * 1：列表模式，2：座位图模式
     */
    private int currentMode = 1;
    private final GetSeatFormListener seatFormListener = new GetSeatFormListener();
    private final AttendanceSeatFormDetailAdapter seatFormAdapter;
    private final String qunId;
    private int normalPadding;
    private int seatFormPadding;
    /**
     * Full server or cache response, replaced only when a seat map parse succeeded.
     * startEditActivity sends it as "json_str", so it is null until the first successful load.
     */
    public String seatFormJson;

    /**
     * Cache file name is the group id followed by "seat_map.json": for example, qunId "123" gives
     * "123seat_map.json", stored under the login uid.
     */
    private String getSeatMapCachePath() {
        return qunId + "seat_map.json";
    }

    /**
     * statusListener is a field initializer, so it is already assigned before the constructor body
     * runs, even though it is declared further down.
     */
    public AttendanceSeatFormMgr(Activity activity, String qunId, ListView listView, AttendanceDetailAdapter attendanceDetailAdapter, View headerView, View footerSpacerView) {
        this.activity = activity;
        this.detailAdapter = attendanceDetailAdapter;
        this.listView = listView;
        this.headerView = headerView;
        this.footerSpacer = footerSpacerView;
        this.qunId = qunId;
        initViews();
        seatFormAdapter = new AttendanceSeatFormDetailAdapter(activity, attendanceDetailAdapter);
        attendanceDetailAdapter.setStatusListener(statusListener);
    }


    /**
     * footBar must be looked up first, because editButton is searched inside it. Both paddings are
     * converted from dp to pixels once here.
     */
    private void initViews() {
        footBar = activity.findViewById(R.id.v_foot_bar);
        modeToggleView = activity.findViewById(R.id.tv_to_seat_form);
        modeToggleView.setOnClickListener(this);
        modeToggleView.setVisibility(View.VISIBLE);
        editButton = footBar.findViewById(R.id.tv_edit_seat_form);
        editButton.setOnClickListener(this);
        normalModeText = activity.getString(R.string.change_to_normal);
        seatFormModeText = activity.getString(R.string.change_to_seat_form);
        normalPadding = DensityUtil.dip2px(activity, 18.0f);
        seatFormPadding = DensityUtil.dip2px(activity, 15.5f);
    }

    /**
     * A non-empty seat_map replaces seatMapJson and is parsed. Otherwise the rows are emptied and
     * seatMapLoaded keeps its old value. The layout is then switched to the seat adapter, and the
     * listener is told onEditMode. A NullPointerException anywhere skips the remaining steps.
     */
    private void applySeatMap(JSONObject json, boolean toEdit) {
        try {
            JSONObject seatMap = json.optJSONObject("seat_map");
            if (T.isNonEmptyJsonObject(seatMap)) {
                setSeatMapJson(seatMap.toString());
                loadSeatMapData();
            } else {
                seatFormAdapter.seatRows.clear();
            }
            // Only a successful parse replaces seatFormJson, so a failed parse leaves the previous
            // response for the edit screen.
            if (seatMapLoaded) {
                seatFormJson = json.toString();
            }
            if (toEdit) {
                AttAndCrmCommUtil.startSeatFormEdit(activity, seatFormAdapter.seatRows, qunId);
            }
            adjustLayout();
            if (null != modeChangeListener) {
                modeChangeListener.onEditMode();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the response saved by onSuccessInBackground and applies it without starting the
     * editor. A missing or empty cache does nothing, and malformed JSON is caught.
     */
    private void loadCachedSeatMap() {
        try {
            String jsonStr = CacheData.readCache(AppUtils.getLoginUid(), getSeatMapCachePath());
            if (T.isNotEmpty(jsonStr)) {
                applySeatMap(new JSONObject(jsonStr), false);
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Action and extra key are both "current_mode"; the value is 1 for list mode or 2 for seat map
     * mode.
     */
    private void broadcastCurrentMode() {
        Intent intent = new Intent("current_mode");
        intent.putExtra("current_mode", currentMode);
        activity.sendBroadcast(intent);
    }

    /**
     * 刷新座位图状态
     */
    private void updateStatus(int status) {
        // Each status callback passes its position argument here as status, unchanged, before the
        // seat grid is redrawn.
        CrmSeatFormAdapterUtil.markMatchedSeats(seatFormAdapter.seatRows, status);
        seatFormAdapter.notifyDataSetChanged();
    }

    /**
     * Puts the seat adapter on the list, then sizes a bottom spacer so short content still fills
     * the view. For example, a view of 1000 with rows of 600 and a header of 100 gives a 300
     * spacer. Taller content instead scrolls to the last row. When the heights are equal, the
     * spacer stays hidden and nothing scrolls.
     */
    private void adjustLayout() {
        footBar.setVisibility(View.VISIBLE);
        listView.setAdapter(seatFormAdapter);
        footerSpacer.setVisibility(View.GONE);

        final int listHeight = AttendanceSeatFormAdapterUtil.measureListHeight(listView);
        final int headHeight = AttendanceSeatFormAdapterUtil.getMeasuredHeightSafe(headerView);
        final int viewHeight = AttendanceSeatFormAdapterUtil.getMeasuredHeightSafe(listView);
        if (listHeight + headHeight < viewHeight) {
            //如果List的实际高度小于ListView，那么需要增大正文和底部条目消磨
            int marginHeight = viewHeight - (listHeight + headHeight);
            ViewGroup.LayoutParams bottomLayoutParams = footerSpacer.getLayoutParams();
            // Setting the layout params again is skipped when the height is unchanged; the spacer
            // is shown either way.
            if (bottomLayoutParams != null && bottomLayoutParams.height != marginHeight) {
                bottomLayoutParams.height = marginHeight;
                footerSpacer.setLayoutParams(bottomLayoutParams);
            }
            footerSpacer.setVisibility(View.VISIBLE);
        } else if (listHeight + headHeight > viewHeight) {
            // The selection is posted so it runs after the list has laid out the newly set
            // adapter.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.setSelection(seatFormAdapter.getCount() - 1);
                }
            });
        }
    }

    /**
     * Resets the spacer height to 0 so a margin from seat mode does not remain in list mode. The
     * seat rows are handed back to the detail adapter before it is re-attached, so both views show
     * the same data.
     */
    public final void showNormalMode() {
        ViewGroup.LayoutParams bottomLayoutParams = footerSpacer.getLayoutParams();
        if (bottomLayoutParams != null) {
            bottomLayoutParams.height = 0;
            footerSpacer.setLayoutParams(bottomLayoutParams);
        }
        footerSpacer.setVisibility(View.GONE);
        listView.setPadding(normalPadding, 0, normalPadding, 0);
        footBar.setVisibility(View.GONE);
        currentMode = 1;
        broadcastCurrentMode();
        modeToggleView.setText(seatFormModeText);
        detailAdapter.applySeatForms(seatFormAdapter.seatRows);
        listView.setAdapter(detailAdapter);
        if (null != modeChangeListener) {
            modeChangeListener.onViewMode();
        }
    }

    /**
     * There are three paths. If a map is already parsed, statuses are synced from the detail
     * records and the layout is redone. If there is no JSON, the cache is shown and a server fetch
     * starts, returning early so the callbacks finish the work. If JSON exists, it must contain a
     * non-empty "rows" object; otherwise the rows are cleared and the editor is started with an
     * empty grid.
     */
    public final void switchToSeatFormMode() {
        listView.setPadding(seatFormPadding, 0, seatFormPadding, 0);
        currentMode = 2;
        broadcastCurrentMode();
        modeToggleView.setText(normalModeText);
        if (seatMapLoaded) {
            seatFormAdapter.syncStatuses(detailAdapter.getRecords());
            adjustLayout();
            if (null != modeChangeListener) {
                modeChangeListener.onEditMode();
            }
        } else {
            // An empty seatMapJson means nothing has been received yet, so the cached copy is
            // shown while the request runs.
            if (!T.isNotEmpty(seatMapJson)) {
                loadCachedSeatMap();
                Bundle bundle = new Bundle();
                bundle.putString("qid", qunId);
                new GetSeatFormWorkflow(activity, bundle, seatFormListener).execute();
                return;
            }
            boolean valid = false;
            try {
                JSONObject json = new JSONObject(seatMapJson);
                if (T.isNonEmptyJsonObject(json)) {
                    JSONObject seatInfo = json.optJSONObject("rows");
                    if (T.isNonEmptyJsonObject(seatInfo)) {
                        valid = true;
                        loadSeatMapData();
                        adjustLayout();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached both for a JSONException and for missing or empty "rows".
            if (!valid) {
                clearSeatMapLoaded();
                seatFormAdapter.seatRows.clear();
                adjustLayout();
                AttAndCrmCommUtil.startSeatFormEdit(activity, seatFormAdapter.seatRows, qunId);
            }
            footBar.setVisibility(View.VISIBLE);
            if (null != modeChangeListener) {
                modeChangeListener.onEditMode();
            }
        }
    }

    /**
     * The qunId parameter, not the field, is sent as "qid". Request code 10 identifies the result
     * returned to the activity.
     */
    public final void startEditActivity(String qunId) {
        Bundle bundle = new Bundle();
        bundle.putString("qid", qunId);
        bundle.putString("json_str", seatFormJson);
        StartActivityUtils.startActivityForResultWithBundle(activity, bundle, SeatFormEditActivity.class, 10);
    }

    /**
     * Callbacks of the seat map request: background caching first, then UI-thread handling.
     */
    private final class GetSeatFormListener extends OnWorkflowListener {

        @Override
        public void onFailedInUiThread(JSONObject json, int code, String msg) {
            clearSeatMapLoaded();
            if (!canRefresh) {
                seatFormAdapter.seatRows.clear();
                adjustLayout();
                if (null != modeChangeListener) {
                    modeChangeListener.onEditMode();
                }
            }
        }

        @Override
        public void onSuccessInBackground(JSONObject json) {
            JSONObject data = json.optJSONObject("seat_map");
            if (T.isNonEmptyJsonObject(data)) {
                CacheData.saveIfValid(AppUtils.getLoginUid(), getSeatMapCachePath(), json.toString());
            }
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            clearSeatMapLoaded();
            canRefresh = false;
            applySeatMap(json, true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_to_seat_form:
                if (AttAndCrmCommUtil.hasStudents(activity, qunId)) {
                    if (currentMode == 1) {
                        switchToSeatFormMode();
                    } else {
                        showNormalMode();
                    }
                }
                break;
            case R.id.tv_edit_seat_form:
                if (!NetworkStateUtils.isNetworkAvailable(activity)) {
                    AppUtils.showShortToastRes(activity, R.string.net_status_tip);
                    return;
                }
                startEditActivity(qunId);
                break;
        }
    }

    public boolean isSeatFormMode() {
        return currentMode == 2;
    }

    /**
     * Parses against the detail records into seatFormAdapter.seatRows. With an empty seatMapJson,
     * both the rows and the flag are left unchanged.
     */
    public final void loadSeatMapData() {
        if (T.isNotEmpty(seatMapJson)) {
            seatMapLoaded = AttendanceSeatFormDataMgr.parseSeatJson(detailAdapter.getRecords(), seatMapJson, seatFormAdapter.seatRows);
        }
    }

    public final void clearSeatMapLoaded() {
        seatMapLoaded = false;
    }

    /**
     * All four status callbacks behave the same way: each forwards its position to updateStatus.
     */
    private final IOnClickAttendanceStatusListener statusListener = new IOnClickAttendanceStatusListener() {

        @Override
        public void onStatusAttend(int position) {
            updateStatus(position);
        }

        @Override
        public void onStatusLate(int position) {
            updateStatus(position);
        }

        @Override
        public void onStatusLeave(int position) {
            updateStatus(position);
        }

        @Override
        public void onStatusAbsent(int position) {
            updateStatus(position);
        }
    };

    public void setModeChangeListener(OnSeatFormModeChangeListener modeChangeListener) {
        this.modeChangeListener = modeChangeListener;
    }

    /**
     * The flag is cleared first so a new string counts as loaded only after loadSeatMapData
     * succeeds.
     */
    public final void setSeatMapJson(String seatMapJson) {
        clearSeatMapLoaded();
        this.seatMapJson = seatMapJson;
    }
}
