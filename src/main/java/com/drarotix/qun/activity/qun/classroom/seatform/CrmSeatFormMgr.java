/*
 * Switches a classroom evaluation page between a list of records and a seat grid that share one
 * RecyclerView, and opens the evaluation, remark or seat editor screens from it. The seat map
 * comes from seatMapJson when it is already known, otherwise from a per-user cache and then the
 * GetSeatFormWorkflow request, whose listener feeds parseSeatMap. The seat map string, the
 * seatFormLoaded flag and the adapter's seats list are shared state: setSeatMapJson clears the
 * flag, and syncSeatFormState must run after it to rebuild the seats and set the flag again.
 * pageEntity.pageMode records which adapter is bound: 1 for the record list and 2 for the seat
 * grid.
 */
package com.drarotix.qun.activity.qun.classroom.seatform;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.utils.NetworkStateUtils;
import com.drarotix.qun.activity.qun.classroom.EvaluationInspectActivity;
import com.drarotix.qun.activity.qun.classroom.adapter.DetailRecyclerAdapter;
import com.drarotix.qun.activity.qun.classroom.model.BaseDetailPageEntity;
import com.drarotix.qun.activity.qun.classroom.model.CrmRecord;
import com.drarotix.qun.activity.qun.classroom.model.OnSeatFormItemClickListener;
import com.drarotix.qun.activity.qun.classroom.utils.DataParser;
import com.drarotix.qun.activity.qun.classroom.utils.StartActivityUtil;
import com.drarotix.qun.activity.qun.seatform.SeatFormEditActivity;
import com.drarotix.qun.activity.qun.seatform.model.OnSeatFormModeChangeListener;
import com.drarotix.qun.activity.qun.seatform.model.SeatFromData;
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

public final class CrmSeatFormMgr implements View.OnClickListener {

    private final Activity activity;
    private final RecyclerView recyclerView;
    private final DetailRecyclerAdapter detailAdapter;
    private final BaseDetailPageEntity pageEntity;
    private final String qid;
    private final CrmSeatFormDetailAdapter seatFormAdapter;
    /**
     * Full workflow response, kept only after a seat grid has parsed successfully. It is sent to
     * the seat editor as json_str, so it stays null until then.
     */
    public String seatFormJson;
    private final GetSeatFormListener seatFormListener = new GetSeatFormListener();
    private OnSeatFormModeChangeListener modeChangeListener;

    public View footBar;
    public TextView toSeatFormView;
    private TextView editSeatFormView;
    private String normalModeText;
    private String seatFormModeText;
    private int largeTextSizePx;
    private int smallTextSizePx;
    /**
     * True until the first successful server response. Failures that come before it leave on
     * screen whatever the cache showed.
     */
    private boolean dataReady = true;
    /**
     * Result of the last parseSeatJson call. It decides whether switchToNormalMode can reuse the
     * seats already in the adapter.
     */
    private boolean seatFormLoaded;
    /**
     * String of the inner seat_map object, not of the whole response. switchToNormalMode looks for
     * its rows key.
     */
    private String seatMapJson;

    public CrmSeatFormMgr(Activity activity, BaseDetailPageEntity entity,
                          RecyclerView recyclerView, DetailRecyclerAdapter detailAdapter) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.detailAdapter = detailAdapter;
        this.pageEntity = entity;
        // The entity's hint serves as the group id here. It names the cache file, keys the
        // requests and is parsed as a long for the remark screen.
        this.qid = entity.hint;
        initViews();
        this.seatFormAdapter = new CrmSeatFormDetailAdapter(activity);
        this.seatFormAdapter.setItemClickListener(new OnSeatFormItemClickListener() {
            @Override
            public void onSeatItemClick(View view, int row, int col) {
                // Row and column index the adapter's seat grid. An empty seat, or a seat whose uid
                // matches no record, does nothing.
                SeatFromData seatData = seatFormAdapter.getSeat(row, col);
                if (seatData != null) {
                    CrmRecord record = findRecordFor(seatData.uid);
                    if (record != null) {
                        // lookStatus 1 opens a read-only view of the record's evaluation. Any
                        // other value stores the record and seat in tmpData and opens the remark
                        // editor with request code 3, passing entity.remark as the subject id.
                        if (entity.lookStatus == 1) {
                            Bundle args = new Bundle();
                            args.putString("subjectName", entity.content);
                            args.putParcelable("data", record.evaluate);
                            StartActivityUtils.startActivityWithBundle(
                                    activity, args, EvaluationInspectActivity.class);
                        } else {
                            entity.tmpData.update(record, seatData);
                            StartActivityUtil.startReMarkActivity(view.getContext(),
                                    Long.valueOf(entity.hint), entity.remark, record.evaluate, 3);
                        }
                    }
                }
            }
        });
    }

    private String getSeatMapFileName() {
        // The cache file is per group, e.g. qid 42 gives 42seat_map.json. It is read and written
        // under the login uid.
        return qid + "seat_map.json";
    }

    /**
     * Both views must exist in the activity layout, because their listeners are set without null
     * checks.
     */
    private void initViews() {
        toSeatFormView = activity.findViewById(R.id.tv_to_seat_form);
        toSeatFormView.setOnClickListener(this);
        toSeatFormView.setVisibility(View.VISIBLE);
        footBar = activity.findViewById(R.id.v_foot_bar);
        editSeatFormView = footBar.findViewById(R.id.tv_edit_seat_form);
        editSeatFormView.setOnClickListener(this);
        normalModeText = activity.getString(R.string.change_to_normal);
        seatFormModeText = activity.getString(R.string.change_to_seat_form);
        largeTextSizePx = DensityUtil.dip2px(activity, 18.0f);
        smallTextSizePx = DensityUtil.dip2px(activity, 15.5f);
    }

    /**
     * Reads seat_map from a full response. A non-empty map is stored and parsed into the adapter's
     * seats; otherwise the grid is emptied. With openEditor set and no grid parsed, the seat
     * editor opens so that a layout can be made. After that the grid adapter is bound, scrolled to
     * its last row, and the listener is told the page is in edit mode.
     */
    private void parseSeatMap(JSONObject json, boolean openEditor) {
        try {
            JSONObject seatMap = json.optJSONObject("seat_map");
            if (T.isNonEmptyJsonObject(seatMap)) {
                setSeatMapJson(seatMap.toString());
                syncSeatFormState();
            } else {
                markSeatFormUnloaded();
                seatFormAdapter.seats.clear();
            }
            if (seatFormLoaded) {
                seatFormJson = json.toString();
            }
            if (openEditor && !seatFormLoaded) {
                AttAndCrmCommUtil.startSeatFormEdit(activity, seatFormAdapter.seats, qid);
            }
            bindSeatFormAdapter();
            scrollToBottom();
            if (modeChangeListener != null) {
                modeChangeListener.onEditMode();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * The cached response is parsed with openEditor false, so a cache miss or a bad cache never
     * opens the editor. Malformed JSON is only logged.
     */
    private void loadCachedSeatMap() {
        try {
            String cached = CacheData.readCache(
                    AppUtils.getLoginUid(), getSeatMapFileName());
            if (T.isNotEmpty(cached)) {
                parseSeatMap(new JSONObject(cached), false);
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void scrollToBottom() {
        // Uses the seat adapter's item count, so it reaches the last row even when not laid out.
        int lastItem = seatFormAdapter.getItemCount();
        if (lastItem > 1) {
            recyclerView.scrollToPosition(lastItem - 1);
        }
    }

    /**
     * Linear search of pageEntity.items by student userId. Returns the first match, or null for an
     * empty id or no match.
     */
    private CrmRecord findRecordFor(String studentId) {
        if (!T.isNotEmpty(studentId)) {
            return null;
        }
        int size = pageEntity.items.size();
        for (int i = 0; i < size; i++) {
            CrmRecord record = pageEntity.items.get(i);
            if (studentId.equals(record.student.userId)) {
                return record;
            }
        }
        return null;
    }

    /**
     * Shows the foot bar with the edit button whenever the seat grid is bound.
     */
    private void bindSeatFormAdapter() {
        footBar.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(seatFormAdapter);
        // With an empty adapter this passes -1 (NO_POSITION), which scrolls nowhere.
        recyclerView.scrollToPosition(seatFormAdapter.getItemCount() - 1);
    }

    /**
     * Leaves the seat grid. Each seat's status and icon are first copied back to its record, and
     * only then are the status tabs rebuilt from those scores, because grouping reads
     * evaluate.score. The foot bar is then hidden and the record list adapter is bound.
     */
    public final void switchToSeatFormMode() {
        pageEntity.pageMode = 1;
        footBar.setVisibility(View.GONE);
        toSeatFormView.setText(seatFormModeText);
        DataParser.applySeatFormData(seatFormAdapter.seats, pageEntity);
        DataParser.groupRecordsByStatus(pageEntity);
        recyclerView.setAdapter(detailAdapter);
        if (modeChangeListener != null) {
            modeChangeListener.onViewMode();
        }
    }

    /**
     * Shows the seat grid and picks a source for it. Seats already parsed are refreshed with the
     * current evaluations. A stored seat map string is re-checked for a non-empty rows object and
     * parsed; failing that, the grid is cleared and the editor opened. With no seat map at all,
     * the cached copy is shown and a network request is started, and its listener finishes the
     * job.
     */
    public final void switchToNormalMode() {
        pageEntity.pageMode = 2;
        toSeatFormView.setText(normalModeText);

        if (seatFormLoaded) {
            seatFormAdapter.fillEvaluations(pageEntity.items);
            bindSeatFormAdapter();
            if (modeChangeListener != null) {
                modeChangeListener.onEditMode();
            }
        } else if (T.isNotEmpty(seatMapJson)) {
            boolean parsed = false;
            try {
                JSONObject json = new JSONObject(seatMapJson);
                // seatMapJson holds the inner seat_map object, so rows is looked for at its top
                // level.
                if (T.isNonEmptyJsonObject(json)
                        && T.isNonEmptyJsonObject(json.optJSONObject("rows"))) {
                    parsed = true;
                    syncSeatFormState();
                    bindSeatFormAdapter();
                    scrollToBottom();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached on bad JSON or missing rows: the user gets an empty grid plus the editor to
            // create one.
            if (!parsed) {
                markSeatFormUnloaded();
                seatFormAdapter.seats.clear();
                bindSeatFormAdapter();
                scrollToBottom();
                AttAndCrmCommUtil.startSeatFormEdit(activity, seatFormAdapter.seats, qid);
            }
            footBar.setVisibility(View.VISIBLE);
            if (modeChangeListener != null) {
                modeChangeListener.onEditMode();
            }
        } else {
            // The cache goes first so something shows at once; the workflow result later replaces
            // it through parseSeatMap.
            loadCachedSeatMap();
            Bundle args = new Bundle();
            args.putString("qid", qid);
            new GetSeatFormWorkflow(activity, args, seatFormListener).execute();
        }
    }

    /**
     * Request code 10 identifies the editor's result. json_str is null if no seat grid has loaded
     * yet.
     */
    public final void openSeatFormEditor(String qid) {
        Bundle bundle = new Bundle();
        bundle.putString("qid", qid);
        bundle.putString("json_str", seatFormJson);
        StartActivityUtils.startActivityForResultWithBundle(
                activity, bundle, SeatFormEditActivity.class, 10);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_to_seat_form:
                // The toggle does nothing unless the group has students. pageMode 1 means the list
                // is showing, so the click moves to the grid; any other value moves back to the
                // list.
                if (AttAndCrmCommUtil.hasStudents(activity, qid)) {
                    if (pageEntity.pageMode == 1) {
                        switchToNormalMode();
                    } else {
                        switchToSeatFormMode();
                    }
                }
                break;
            case R.id.tv_edit_seat_form:
                // Editing needs the network; when offline, a toast is shown instead.
                if (NetworkStateUtils.isNetworkAvailable(activity)) {
                    openSeatFormEditor(qid);
                } else {
                    AppUtils.showShortToastRes(activity, R.string.net_status_tip);
                }
                break;
            default:
                break;
        }
    }

    public boolean isSeatFormMode() {
        // True while the seat grid is bound, because switchToNormalMode sets pageMode to 2.
        return pageEntity.pageMode == 2;
    }

    public void notifyAdapterChanged() {
        if (seatFormAdapter != null) {
            seatFormAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the adapter's seats from seatMapJson and the records and stores whether that
     * worked. An empty string leaves both the seats and the flag untouched.
     */
    public final void syncSeatFormState() {
        if (T.isNotEmpty(seatMapJson)) {
            seatFormLoaded = CrmSeatFormDataMgr.parseSeatJson(
                    pageEntity.items, seatMapJson, seatFormAdapter.seats);
        }
    }

    public final void markSeatFormUnloaded() {
        seatFormLoaded = false;
    }

    /**
     * Clears the loaded flag first, so the next sync or mode switch parses the new string.
     */
    public final void setSeatMapJson(String json) {
        markSeatFormUnloaded();
        seatMapJson = json;
    }

    /**
     * Listener for GetSeatFormWorkflow: it caches usable responses in the background and renders
     * them on the UI thread.
     */
    private final class GetSeatFormListener extends OnWorkflowListener {
        @Override
        public void onFailedInUiThread(JSONObject json, int errCode, String errDesc) {
            markSeatFormUnloaded();
            // A failure clears and rebinds the grid only after an earlier success. A first failure
            // keeps what the cache showed.
            if (!dataReady) {
                seatFormAdapter.seats.clear();
                bindSeatFormAdapter();
                if (modeChangeListener != null) {
                    modeChangeListener.onEditMode();
                }
            }
        }

        @Override
        public void onSuccessInBackground(JSONObject json) {
            JSONObject seatMap = json.optJSONObject("seat_map");
            // The whole response is cached only when its seat_map is non-empty, so an empty reply
            // does not touch the previous cache.
            if (T.isNonEmptyJsonObject(seatMap)) {
                CacheData.saveIfValid(
                        AppUtils.getLoginUid(), getSeatMapFileName(), json.toString());
            }
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // Passes openEditor true, so a server reply without a usable seat map opens the
            // editor.
            markSeatFormUnloaded();
            dataReady = false;
            parseSeatMap(json, true);
        }
    }
}
