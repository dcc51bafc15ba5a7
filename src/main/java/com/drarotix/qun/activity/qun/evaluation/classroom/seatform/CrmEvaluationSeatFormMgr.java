/*
 * Switches a ListView between the evaluation adapter (mode 1) and a seat-grid adapter (mode 2)
 * when the toggle button is tapped, and manages the seat JSON that feeds the grid. Seat data comes
 * from cachedJson, or else from a per-user disk cache followed by a GetSeatFormWorkflow request,
 * whose listener writes the cache and applies the result. loadSeatData parses the JSON into the
 * seat adapter's rows using the current evaluation records. dataLoaded records whether that parse
 * succeeded, so a later switch can reuse the rows. refreshSeatList attaches the seat adapter and
 * sizes a spacer so the content fills the visible height.
 */
package com.drarotix.qun.activity.qun.evaluation.classroom.seatform;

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
import com.drarotix.qun.activity.qun.evaluation.classroom.EvaluationCrmDetailAdapter;
import com.drarotix.qun.activity.qun.seatform.SeatFormEditActivity;
import com.drarotix.qun.activity.qun.seatform.model.IOnClickCrmStatusListener;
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

/**
 * 座位表模式管理类
 */
public class CrmEvaluationSeatFormMgr implements View.OnClickListener {

    /**
     * 评价模式下的列表适配器
     */
    private EvaluationCrmDetailAdapter detailAdapter;

    /**
     * 座位表模式下的适配器
     */
    private final CrmEvaluationSeatFormDetailAdapter seatAdapter;

    /**
     * One listener instance serves every fetch and works directly on this manager's fields.
     */
    private GetSeatFormListener seatFormListener = new GetSeatFormListener();

    /**
     * 底部栏
     */
    public View footBar;

    /**
     * 切换到座位表模式的按钮
     */
    public TextView toggleButton;

    /**
     * 编辑座位表按钮
     */
    private TextView editButton;

    /**
     * ListView
     */
    private ListView listView;

    /**
     * listview的headerview
     */
    private View headerView;

    /**
     * 填充列表下方剩余高度的占位View
     */
    private View spacerView;

    /**
     * 切换到普通状态的文字
     */
    private String normalText;

    /**
     * 切换到座位表模式的文字
     */
    private String seatFormText;

    /**
     * 普通模式下的padding
     */
    private int normalPadding;

    /**
     * 座位表模式下的padding
     */
    private int seatFormPadding;

    /**
     * Activity
     */
    private Activity activity;

    /**
     * Used as the request parameter, the editor argument and the cache-key prefix.
     */
    private String qid;

    /**
     * 当前所处的模式
     * 1：表现评价模式   2：座位表模式
     */
    private int mode = 1;

    /**
     * 传给座位表编辑页面的json数据
     */
    public String jsonStr;

    /**
     * 当前是否加载来自缓存的数据
     */
    private boolean fromCache = true;

    /**
     * 座位表的json数据
     */
    private String cachedJson;

    /**
     * 数据是否加载
     */
    private boolean dataLoaded;

    /**
     * 座位表模式切换监听器
     */
    private OnSeatFormModeChangeListener modeListener;

    /**
     * 状态改变的监听器
     */
    private IOnClickCrmStatusListener statusClickListener = new IOnClickCrmStatusListener() {

        // All three callbacks do the same work: they pass the tapped status's view tag to
        // markMatchedSeats on the shared seat rows, then redraw the grid.
        @Override
        public void onStatusFirst(int viewTag) {
            CrmSeatFormAdapterUtil.markMatchedSeats(seatAdapter.seatGroups, viewTag);
            seatAdapter.notifyDataSetChanged();
        }

        @Override
        public void onStatusSecond(int viewTag) {
            CrmSeatFormAdapterUtil.markMatchedSeats(seatAdapter.seatGroups, viewTag);
            seatAdapter.notifyDataSetChanged();
        }

        @Override
        public void onStatusThird(int viewTag) {
            CrmSeatFormAdapterUtil.markMatchedSeats(seatAdapter.seatGroups, viewTag);
            seatAdapter.notifyDataSetChanged();
        }
    };

    /**
     * The activity's layout must already contain the foot bar and toggle button, because initViews
     * looks them up and attaches listeners at once.
     */
    public CrmEvaluationSeatFormMgr(Activity activity, String qid, ListView listView,
                                    EvaluationCrmDetailAdapter detailAdapter, View headerView, View spacerView) {
        this.activity = activity;
        this.detailAdapter = detailAdapter;
        this.listView = listView;
        this.headerView = headerView;
        this.spacerView = spacerView;
        this.qid = qid;

        initViews();
        seatAdapter = new CrmEvaluationSeatFormDetailAdapter(activity, detailAdapter);
        // From this point, status taps in the evaluation list reach statusClickListener and update
        // the seat rows.
        detailAdapter.setStatusListener(statusClickListener);
    }

    /**
     * 初始化View
     */
    private void initViews() {
        footBar = activity.findViewById(R.id.v_foot_bar);
        toggleButton = activity.findViewById(R.id.tv_to_seat_form);
        toggleButton.setOnClickListener(this);
        toggleButton.setVisibility(View.VISIBLE);
        editButton = footBar.findViewById(R.id.tv_edit_seat_form);
        editButton.setOnClickListener(this);
        normalText = activity.getString(R.string.change_to_normal);
        seatFormText = activity.getString(R.string.change_to_seat_form);
        // Converted from dp to pixels once; the switch methods apply them as left and right
        // padding.
        normalPadding = DensityUtil.dipToPx(activity, 18.0f);
        seatFormPadding = DensityUtil.dipToPx(activity, 15.5f);
    }

    /**
     * 判断当前是否是座位表模式
     *
     * @return true：是座位表模式  false：不是座位表模式
     */
    public boolean isSeatFormMode() {
        return mode == 2;
    }

    /**
     * 进入编辑模式
     *
     * @param qid 要编辑座位表的qid
     */
    public final void openEditor(String qid) {
        // Request code 10 identifies the editor's result. In this class, jsonStr is set only in
        // applySeatMap after a successful parse.
        Bundle bundle = new Bundle();
        bundle.putString("qid", qid);
        bundle.putString("json_str", jsonStr);
        StartActivityUtils.startForResult(activity, bundle, SeatFormEditActivity.class, 10);
    }

    /**
     * 更新json字符串，json字符串是在方法 {@link #loadSeatData()} 中用到的
     *
     * @param newJson 最新的json数据
     */
    public final void updateJson(String newJson) {
        // Clearing the flag makes the next switch to seat mode reparse instead of reusing old
        // rows.
        clearDataLoaded();
        cachedJson = newJson;
    }

    /**
     * 这里调用的前提是要先调用{@link #updateJson(String)}。
     * 把json中的座位表数据解析到座位表适配器中
     */
    public final void loadSeatData() {
        if (EmptyCheckUtil.isNotEmpty(cachedJson)) {
            // The parser's result becomes dataLoaded. An empty cachedJson leaves the flag
            // unchanged.
            dataLoaded = CrmEvaluationSeatFormDataMgr.parseSeatForm(this.detailAdapter.getAllRecords(),
                    cachedJson, this.seatAdapter.seatGroups);
        }
    }

    /**
     * 切换到普通状态
     */
    public final void switchToNormal() {
        //清除占位View的高度
        ViewGroup.LayoutParams layoutParams = spacerView.getLayoutParams();
        if (null != layoutParams) {
            layoutParams.height = 0;
            spacerView.setLayoutParams(layoutParams);
        }
        spacerView.setVisibility(View.GONE);

        // Normal mode uses the wider 18dp side padding and hides the seat foot bar.
        listView.setPadding(normalPadding, 0, normalPadding, 0);
        footBar.setVisibility(View.GONE);
        mode = 1;
        toggleButton.setText(seatFormText);

        // The seat rows are passed to the evaluation adapter before it is attached again.
        detailAdapter.loadSeatData(seatAdapter.seatGroups);
        listView.setAdapter(detailAdapter);
        if (null != modeListener) {
            modeListener.onViewMode();
        }
    }

    /**
     * 切换到座位表模式
     */
    public final void switchToSeatForm() {
        listView.setPadding(seatFormPadding, 0, seatFormPadding, 0);
        mode = 2;
        toggleButton.setText(normalText);

        // There are three paths: rows already parsed are reused; else cachedJson is checked and
        // parsed; else the disk cache is shown while the server is queried.
        if (dataLoaded) {
            // Records may have changed while in list mode, so their statuses are copied onto the
            // seats on each switch.
            seatAdapter.applyRecords(detailAdapter.getAllRecords());
            refreshSeatList();
            if (null != modeListener) {
                modeListener.onEditMode();
            }
        } else {
            if (EmptyCheckUtil.isNotEmpty(cachedJson)) {
                boolean isJsonOk = false;
                try {
                    JSONObject jsonObject = new JSONObject(cachedJson);
                    // For example, {"rows":{...}} passes, but a missing "rows" or an array value
                    // fails, because optJSONObject returns null for non-objects.
                    if (EmptyCheckUtil.isNotEmpty(jsonObject) && EmptyCheckUtil.isNotEmpty(jsonObject.optJSONObject("rows"))) {
                        isJsonOk = true;
                        loadSeatData();
                        refreshSeatList();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // JSON that fails the check is treated as no seat map: the rows are cleared, the
                // empty grid is shown, and startSeatFormEdit receives the empty rows.
                if (!isJsonOk) {
                    dataLoaded = false;
                    seatAdapter.seatGroups.clear();
                    refreshSeatList();
                    AttAndCrmCommUtil.startSeatFormEdit(activity, seatAdapter.seatGroups, qid);
                }
                footBar.setVisibility(View.VISIBLE);
                if (null != modeListener) {
                    modeListener.onEditMode();
                }
            } else {//如果没有缓存，那就去后台加载
                // Saved seats appear at once; the network result replaces them later through
                // GetSeatFormListener.
                loadFromCache();
                Bundle bundle = new Bundle();
                bundle.putString("qid", qid);
                new GetSeatFormWorkflow(activity, bundle, seatFormListener).execute();
            }
        }
    }

    /**
     * 标记数据未加载
     */
    public final void clearDataLoaded() {
        dataLoaded = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_to_seat_form:
                // Both switch directions are blocked while hasStudents returns false, so the
                // user can get stuck in seat mode.
                if (!AttAndCrmCommUtil.hasStudents(activity, qid)) {
                    return;
                }
                // mode 1 goes to the seat grid; any other value goes back to the list.
                if (mode == 1) {
                    switchToSeatForm();
                } else {
                    switchToNormal();
                }
                break;
            case R.id.tv_edit_seat_form:
                //网络没有连接
                if (!NetStatusUtil.isConnected(activity)) {
                    Xnw.showToast(activity, R.string.net_status_tip);
                    return;
                }
                // Editing needs a network connection because the editor works with server data.
                openEditor(qid);
                break;
            default:
                break;
        }
    }

    /**
     * 加载缓存数据
     */
    private void loadFromCache() {
        String text;
        try {
            // The cache is keyed by the logged-in user and by seatMapCacheKey. Missing or empty
            // text returns without changing the grid.
            text = CacheData.readCache(AppUtils.getLoginUid(), seatMapCacheKey());
            if (!EmptyCheckUtil.isNotEmpty(text)) {
                return;
            }

            JSONObject object = new JSONObject(text);

            // Passing false means cached data never triggers the editor.
            applySeatMap(object, false);

        } catch (final JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 应用返回的座位表数据
     *
     * @param object  返回的 json object
     * @param saveJson 是否为网络返回的数据
     */
    private void applySeatMap(JSONObject object, boolean saveJson) {
        try {
            // Only the "seat_map" object is parsed into rows, while jsonStr stores the whole
            // response for the editor.
            JSONObject obj = object.optJSONObject("seat_map");

            if (EmptyCheckUtil.isNotEmpty(obj)) {
                updateJson(obj.toString());
                loadSeatData();
            } else {
                // A response without seat_map empties the grid.
                dataLoaded = false;
                seatAdapter.seatGroups.clear();
            }
            // A failed parse keeps the previous jsonStr.
            if (dataLoaded) {
                jsonStr = object.toString();
            }
            // startSeatFormEdit (opens the editor when no seats were parsed) runs only for network data, not when loading from the cache.
            if (saveJson) {
                AttAndCrmCommUtil.startSeatFormEdit(activity, seatAdapter.seatGroups, qid);
            }

            refreshSeatList();

            if (null != modeListener) {
                modeListener.onEditMode();
            }

        } catch (final NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置状态改变的监听器
     *
     * @param modeListener 状态改变的监听器
     */
    public void setModeChangeListener(OnSeatFormModeChangeListener modeListener) {
        this.modeListener = modeListener;
    }

    /**
     * 座位表缓存的key
     */
    private String seatMapCacheKey() {
        // For example, qid "123" gives the key "123seat_map.json".
        return qid + "seat_map.json";
    }

    private class GetSeatFormListener extends OnWorkflowListener {

        @Override
        public void onSuccessInBackground(@NonNull JSONObject json) {
            // The cache is overwritten only when the response has a seat_map, so a response
            // without one keeps the older cache.
            if (EmptyCheckUtil.isNotEmpty(json.optJSONObject("seat_map"))) {
                CacheData.writeCache(AppUtils.getLoginUid(), seatMapCacheKey(), json.toString());
            }
        }

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            // Resetting the flag lets applySeatMap decide dataLoaded from this response alone.
            dataLoaded = false;
            fromCache = false;
            applySeatMap(json, true);
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errorCode, String errorMsg) {
            dataLoaded = false;
            // fromCache becomes false only after a network success. A failure before that keeps
            // whatever the cache showed; a failure after it clears the grid.
            if (!fromCache) {
                seatAdapter.seatGroups.clear();
                refreshSeatList();
                if (null != modeListener) {
                    modeListener.onEditMode();
                }
            }
        }

    }

    /**
     * 刷新座位表列表
     */
    private void refreshSeatList() {
        footBar.setVisibility(View.VISIBLE);
        listView.setAdapter(seatAdapter);
        spacerView.setVisibility(View.GONE);

        // The content height (rows plus header) is compared with the ListView's visible height.
        // For example, 600 plus 100 in a 1000 pixel view leaves a 300 pixel spacer.
        final int listViewHeight = AttendanceSeatFormAdapterUtil.measureListHeight(listView);
        final int headerViewHeight = AttendanceSeatFormAdapterUtil.getMeasuredHeightSafe(headerView);
        final int visibleHeight = AttendanceSeatFormAdapterUtil.getMeasuredHeightSafe(listView);

        final int totalHeight = listViewHeight + headerViewHeight;
        if (totalHeight < visibleHeight) {
            final int spacerHeight = visibleHeight - totalHeight;
            ViewGroup.LayoutParams layoutParams = spacerView.getLayoutParams();
            // The layout is only touched when the height changes; the spacer is shown either way.
            if (null != layoutParams && layoutParams.height != spacerHeight) {
                layoutParams.height = spacerHeight;
                spacerView.setLayoutParams(layoutParams);
            }
            spacerView.setVisibility(View.VISIBLE);
        }//内容高度大于visibleHeight时滚动到最后
        else if (totalHeight > visibleHeight) {
            // The call is posted so setSelection runs after the new adapter has laid out; it
            // scrolls to the last row. Equal heights take neither branch.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.setSelection(seatAdapter.getCount() - 1);
                }
            });
        }
    }
}
