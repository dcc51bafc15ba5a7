/*
 * Switches an attendance evaluation screen's ListView between the normal list
 * (EvaluationAttDetailAdapter, mode 1) and a seat grid (AttEvaluationSeatFormDetailAdapter, mode
 * 2), and keeps the grid's seat data loaded. Seat data comes from cachedJson when set, otherwise
 * from a disk cache keyed by qid followed by a GetSeatFormWorkflow fetch whose listener writes
 * that cache and reapplies the response. dataLoaded records whether the last parse filled
 * seatGroups, and switchToSeatForm picks its source by it. Status taps in the list adapter reach
 * clickListener, which marks matching seats; refreshSeatView installs the grid adapter and sizes a
 * spacer so short grids still fill the list.
 */
package com.drarotix.qun.activity.qun.evaluation.attendence.seatform;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.sdk.platformtools.NetStatusUtil;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.qun.attendance.seatform.AttendanceSeatFormAdapterUtil;
import com.drarotix.qun.activity.qun.classroom.seatform.CrmSeatFormAdapterUtil;
import com.drarotix.qun.activity.qun.evaluation.attendence.EvaluationAttDetailAdapter;
import com.drarotix.qun.activity.qun.seatform.SeatFormEditActivity;
import com.drarotix.qun.activity.qun.seatform.model.IOnClickAttendanceStatusListener;
import com.drarotix.qun.activity.qun.seatform.model.OnSeatFormModeChangeListener;
import com.drarotix.qun.activity.qun.seatform.utils.AttAndCrmCommUtil;
import com.drarotix.qun.activity.qun.seatform.workflow.GetSeatFormWorkflow;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.EmptyCheckUtil;
import com.drarotix.qun.utils.StartActivityUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AttEvaluationSeatFormMgr implements View.OnClickListener {
    private Activity activity;
    private final AttEvaluationSeatFormDetailAdapter seatAdapter;
    private EvaluationAttDetailAdapter attDetailAdapter;

    public TextView toggleView;
    public View footBar;
    public String jsonStr;
    private String qid;

    /**
     * 1 means the normal list is shown and 2 the seat grid; the toggle button flips between them.
     */
    private int mode = 1;
    /**
     * Starts true and turns false on the first successful fetch; the failure handler clears the
     * grid only once it is false.
     */
    private boolean networkLoaded = true;
    /**
     * Set from parseSeatForm's result and reset whenever new JSON is stored or a fetch answers, so
     * it means seatGroups matches the current cachedJson.
     */
    private boolean dataLoaded;
    private String normalLabel;
    private String seatFormLabel;
    private int normalPadding;
    private int seatFormPadding;

    /**
     * Holds the "seat_map" object of a response as a string, the input to parseCachedJson.
     */
    private String cachedJson;

    private ListView listView;
    private View headerView;
    private View spacerView;
    private OnSeatFormModeChangeListener modeChangeListener;
    private GetSeatFormListener seatFormListener = new GetSeatFormListener();

    /**
     * All four statuses are handled the same way: seats matching the list position are marked and
     * the grid is redrawn.
     */
    private IOnClickAttendanceStatusListener clickListener = new IOnClickAttendanceStatusListener() {
        @Override
        public void onStatusAttend(int position) {
            changeAttendanceStatus(position);
        }

        @Override
        public void onStatusLate(int position) {
            changeAttendanceStatus(position);
        }

        @Override
        public void onStatusLeave(int position) {
            changeAttendanceStatus(position);
        }

        @Override
        public void onStatusAbsent(int position) {
            changeAttendanceStatus(position);
        }
    };


    /**
     * The activity must already hold tv_to_seat_form and v_foot_bar, since initViews dereferences
     * both; the constructor then hooks clickListener into the list adapter.
     */
    public AttEvaluationSeatFormMgr(Activity activity, String qid, ListView listView, EvaluationAttDetailAdapter adapter, View headerView, View spacerView) {
        this.activity = activity;
        this.attDetailAdapter = adapter;
        this.listView = listView;
        this.headerView = headerView;
        this.spacerView = spacerView;
        this.qid = qid;

        initViews();

        seatAdapter = new AttEvaluationSeatFormDetailAdapter(activity,attDetailAdapter);

        adapter.setStatusListener(clickListener);
    }

    private void initViews() {
        toggleView = activity.findViewById(R.id.tv_to_seat_form);
        toggleView.setOnClickListener(this);
        toggleView.setVisibility(View.VISIBLE);

        footBar = activity.findViewById(R.id.v_foot_bar);
        ((TextView) footBar.findViewById(R.id.tv_edit_seat_form)).setOnClickListener(this);

        normalLabel = activity.getString(R.string.change_to_normal);
        seatFormLabel = activity.getString(R.string.change_to_seat_form);

        // Horizontal list padding in pixels, converted from 18dp for the list and 15.5dp for the
        // grid.
        normalPadding = DensityUtil.dip2px(this.activity, 18f);
        seatFormPadding = DensityUtil.dip2px(this.activity, 15.5f);
    }

    public boolean isSeatFormMode(){
        return mode == 2;
    }

    /**
     * Starts SeatFormEditActivity with request code 10, passing qid and jsonStr, the last whole
     * response whose seats parsed, or null before any did.
     */
    public final void openEditor(String qid) {
        final Bundle b = new Bundle();
        b.putString("qid", qid);
        b.putString("json_str", jsonStr);
        StartActivityUtils.startForResult(this.activity, b, SeatFormEditActivity.class, 10);
    }

    /**
     * Clearing dataLoaded first means newly stored JSON counts as unparsed until parseCachedJson
     * runs.
     */
    public final void setCachedJson(String cachedJson) {
        resetDataLoaded();
        this.cachedJson = cachedJson;
    }

    public final void parseCachedJson() {
        if (EmptyCheckUtil.isNotEmpty(cachedJson)) {
            // parseSeatForm fills the grid adapter's seatGroups from the JSON using the list
            // adapter's records, and its boolean result becomes dataLoaded; with empty cachedJson
            // nothing changes.
            dataLoaded = AttEvaluationSeatFormDataMgr.parseSeatForm(attDetailAdapter.getAllRecords(), cachedJson, seatAdapter.seatGroups);
        }
    }

    /**
     * Collapses the spacer to zero height, hides the foot bar, and passes the current seats to the
     * list adapter before reinstalling it.
     */
    public final void switchToNormal() {
        ViewGroup.LayoutParams lp = spacerView.getLayoutParams();
        if (lp != null) {
            lp.height = 0;
            spacerView.setLayoutParams(lp);
        }
        spacerView.setVisibility(View.GONE);

        listView.setPadding(normalPadding, 0, normalPadding, 0);
        footBar.setVisibility(View.GONE);
        mode = 1;
        toggleView.setText(seatFormLabel);

        attDetailAdapter.loadSeats(seatAdapter.seatGroups);
        listView.setAdapter(attDetailAdapter);

        if (modeChangeListener != null) {
            modeChangeListener.onViewMode();
        }
    }

    public final void switchToSeatForm() {
        listView.setPadding(seatFormPadding, 0, seatFormPadding, 0);
        mode = 2;
        toggleView.setText(normalLabel);

        // Only read in the cachedJson branch below.
        boolean success = false;
        // Already parsed seats just get fresh attendance; otherwise cachedJson is parsed if
        // present; otherwise the disk cache is shown and a fetch starts.
        if (dataLoaded) {
            seatAdapter.fillAttendance(attDetailAdapter.getAllRecords());
            refreshSeatView();
            if (modeChangeListener != null) {
                modeChangeListener.onEditMode();
            }
        } else if (EmptyCheckUtil.isNotEmpty(cachedJson)) {
            try {
                JSONObject js = new JSONObject(cachedJson);
                // JSON without a non-empty "rows" object is handled like a parse error.
                if (EmptyCheckUtil.isNotEmpty(js) && EmptyCheckUtil.isNotEmpty(js.optJSONObject("rows"))) {
                    success = true;
                    parseCachedJson();
                    refreshSeatView();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!success) {
                dataLoaded = false;
                seatAdapter.seatGroups.clear();
                refreshSeatView();
                // With no seats parsed the seat editor opens (request code 10); the grid is refreshed first,
                // so it shows empty until the editor returns.
                AttAndCrmCommUtil.startSeatFormEdit(activity, seatAdapter.seatGroups, qid);
            }

            footBar.setVisibility(View.VISIBLE);
            if (modeChangeListener != null) {
                modeChangeListener.onEditMode();
            }
        } else {
            // Cached seats appear at once; the workflow response then replaces them in
            // applyResponse.
            loadFromCache();

            final Bundle params = new Bundle();
            params.putString("qid", qid);

            new GetSeatFormWorkflow(this.activity, params, seatFormListener).execute();
        }
    }

    /**
     * The cache is read per logged-in uid; bad JSON or a NullPointerException is printed and
     * leaves the current state unchanged.
     */
    private void loadFromCache() {
        try {
            String cache = CacheData.readCache(AppUtils.getLoginUid(), getCacheKey());
            if (EmptyCheckUtil.isNotEmpty(cache)) {
                applyResponse(new JSONObject(cache), false);
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty "seat_map" is stored and parsed; without one the seats are cleared. jsonStr is
     * only updated when the parse loaded seats, and refreshSeat, true for network responses, also
     * opens the seat editor with the current seats.
     */
    private void applyResponse(JSONObject json, boolean refreshSeat) {
        try {
            final JSONObject object = json.optJSONObject("seat_map");
            if (EmptyCheckUtil.isNotEmpty(object)) {
                setCachedJson(object.toString());
                parseCachedJson();
            } else {
                resetDataLoaded();
                seatAdapter.seatGroups.clear();
            }

            if (dataLoaded) {
                jsonStr = json.toString();
            }

            if (refreshSeat) {
                AttAndCrmCommUtil.startSeatFormEdit(activity, seatAdapter.seatGroups, qid);
            }

            refreshSeatView();

            if (modeChangeListener != null) {
                modeChangeListener.onEditMode();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public final void resetDataLoaded() {
        dataLoaded = false;
    }

    /**
     * Toggling needs the group to have students; editing needs a network connection and otherwise
     * only shows a toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_to_seat_form: {
                if (!AttAndCrmCommUtil.hasStudents(activity, qid)) return;
                if (mode == 1) {
                    switchToSeatForm();
                } else {
                    switchToNormal();
                }
            }
            break;
            case R.id.tv_edit_seat_form: {
                if (!NetStatusUtil.isConnected(this.activity)) {
                    Xnw.showToast(this.activity, R.string.net_status_tip);
                } else {
                    openEditor(qid);
                }
            }
            break;
        }
    }

    public void setModeChangeListener(OnSeatFormModeChangeListener listener) {
        this.modeChangeListener = listener;
    }

    /**
     * For example, qid "42" gives the key "42seat_map.json".
     */
    private String getCacheKey() {
        return qid + "seat_map.json";
    }

    private class GetSeatFormListener extends OnWorkflowListener {
        @Override
        public void onSuccessInBackground(@NonNull JSONObject json) {
            // Runs off the UI thread; only responses with a non-empty "seat_map" are written, so
            // an empty answer leaves the previous cache in place.
            final JSONObject object = json.optJSONObject("seat_map");
            if (EmptyCheckUtil.isNotEmpty(object)) {
                CacheData.writeCache(AppUtils.getLoginUid(), getCacheKey(), json.toString());
            }
        }

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            // Cleared so the parse in applyResponse decides dataLoaded afresh from this response.
            dataLoaded = false;
            networkLoaded = false;

            applyResponse(json, true);
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errorCode, String errorMsg) {
            // Any stored parse is treated as stale after a failed fetch.
            resetDataLoaded();

            // Only after a successful fetch does a failure clear the grid and report seat mode to
            // the listener; on a first failure the cached seats stay on screen.
            if (!networkLoaded) {
                seatAdapter.seatGroups.clear();
                refreshSeatView();
                if (modeChangeListener != null) {
                    modeChangeListener.onEditMode();
                }
            }
        }
    }

    /**
     * Seats matching the tapped list position are marked through CrmSeatFormAdapterUtil, then the
     * grid rebinds its rows.
     */
    private void changeAttendanceStatus(int position) {
        CrmSeatFormAdapterUtil.markMatchedSeats(seatAdapter.seatGroups, position);
        seatAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the foot bar, installs the grid adapter, and hides the spacer before measuring so the
     * spacer's old height is not counted.
     */
    private void refreshSeatView() {
        View footbar = footBar;
        footbar.setVisibility(View.VISIBLE);
        this.listView.setAdapter(seatAdapter);

        spacerView.setVisibility(View.GONE);

        int seatRows = AttendanceSeatFormAdapterUtil.measureListHeight(this.listView);
        int headerHeight = AttendanceSeatFormAdapterUtil.getMeasuredHeightSafe(this.headerView);

        int availibleHeight = AttendanceSeatFormAdapterUtil.getMeasuredHeightSafe(this.listView);
        // Fill the space below short content, or scroll to the last row when it overflows
        if (seatRows + headerHeight < availibleHeight) {
            // For example, available 1200px, rows 700px and header 200px give a 300px spacer;
            // equal totals leave the spacer hidden and skip the scroll.
            int gap = availibleHeight - (seatRows + headerHeight);
            ViewGroup.LayoutParams lp = spacerView.getLayoutParams();
            if (lp != null && lp.height != gap) {
                lp.height = gap;
                spacerView.setLayoutParams(lp);
            }
            spacerView.setVisibility(View.VISIBLE);
        } else if (seatRows + headerHeight > availibleHeight) {
            // Posted so the selection runs after the new adapter's rows are laid out; getCount() -
            // 1 is the last row.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.setSelection(seatAdapter.getCount() - 1);
                }
            });
        }
    }
}
