/*
 * Drives the horizontal multi-select label bar: a list of QunLabelData shown through a
 * FilterLevelOneLabelAdapter, plus a cancel button that swaps the bar back for the tab bar.
 * updateLabels rebuilds the list from a channel_list JSON array and keeps earlier selections by
 * channel id. reset empties the list and reports through OnLabelViewListener. The manager, its
 * adapter and LabelView all edit the one labelList instance, so each change needs a
 * notifyDataSetChanged.
 */
package com.drarotix.qun.view.label;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.datadefine.QunLabelData;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final
class FilterLabelMgr implements View.OnClickListener {

    /**
     * Passed by reference to the adapter as its backing list; clear and addAll keep that link
     * intact.
     */
    private final List<QunLabelData> labelList = new ArrayList<>();
    public FilterLevelOneLabelAdapter adapter;
    private RecyclerView recyclerView;
    private final Context context;
    private OnLabelViewListener labelViewListener;
    /**
     * Set true by the adapter's dispatchSelection and set false again through
     * LabelView.resetFilter.
     */
    public boolean selectionConfirmed;
    RelativeLayout multiSelectLayout;
    private final RelativeLayout tabBar;
    private ImageView cancelView;

    public FilterLabelMgr(Context context, View parent, RelativeLayout tabBar) {
        this.context = context;
        initView(parent);
        this.tabBar = tabBar;
    }

    /**
     * Returns the labels with isExpanded set, in list order, or null when there are none.
     */
    private List<QunLabelData> getSelectedLabels() {
        if (T.isNonEmptyList(labelList)) {
            List<QunLabelData> temp = null;
            for (int i = 0, len = labelList.size(); i < len; i++) {
                QunLabelData data = labelList.get(i);
                if (data.isExpanded) {
                    if (temp == null) {
                        temp = new ArrayList<>();
                    }
                    temp.add(data);
                }
            }
            if (T.isNonEmptyList(temp)) {
                return temp;
            }
        }
        return null;
    }

    /**
     * The adapter is notified only if the list held items; the listener then gets
     * onExpandToggle(false) before onFilterCleared.
     */
    public void reset() {
        tabBar.setVisibility(View.VISIBLE);
        multiSelectLayout.setVisibility(View.GONE);
        if (T.isNonEmptyList(labelList)) {
            labelList.clear();
            adapter.notifyDataSetChanged();
        }
        if (labelViewListener != null) {
            labelViewListener.onExpandToggle(false);
            labelViewListener.onFilterCleared();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel: {
                reset();
            }
            break;
            default:
                break;
        }
    }

    List<QunLabelData> getLabelList() {
        return labelList;
    }

    /**
     * rootView must contain the multi-select views. The adapter is created here, so the other
     * methods need initView to have run first.
     */
    public void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.rv_list_multi_select);
        multiSelectLayout = rootView.findViewById(R.id.rl_list_multi_select);
        cancelView = rootView.findViewById(R.id.iv_cancel);
        cancelView.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new FilterLevelOneLabelAdapter(labelList, this);
        recyclerView.setAdapter(adapter);
    }

    public void setMultiFilterListener(FilterLevelOneLabelAdapter.OnMultiFilterListener onMultiFilterListener) {
        adapter.setMultiFilterListener(onMultiFilterListener);
    }

    public void setLabelViewListener(OnLabelViewListener labelViewListener) {
        this.labelViewListener = labelViewListener;
    }

    /**
     * Example: an old list a(expanded), b and a new array [a, c] give a(expanded), c. If
     * T.isNonEmptyJsonObject rejects the input or SJ.getJSONArray yields null, the list ends up
     * empty.
     */
    public void updateLabels(JSONObject channelListJson) {
        try {
            if (T.isNonEmptyJsonObject(channelListJson)) {
                // get previous.
                List<QunLabelData> selectedLabels = getSelectedLabels();
                // replace.
                JSONArray jsonArray = SJ.getJSONArray(channelListJson, "channel_list");
                List<QunLabelData> newLabelList = null;
                if (null != jsonArray) {
                    newLabelList = new ArrayList<>();
                    for (int i = 0, len = jsonArray.length(); i < len; i++) {
                        JSONObject json = jsonArray.optJSONObject(i);
                        QunLabelData data = new QunLabelData();
                        data.channelId = SJ.getString(json, "channel_id");
                        data.name = SJ.getString(json, "custom_name");
                        newLabelList.add(data);
                    }
                }
                // Matching is by channelId alone, and a selected label with an empty id matches
                // nothing.
                if (T.isNonEmptyList(selectedLabels) && T.isNonEmptyList(newLabelList)) {
                    for (int i = 0, len = selectedLabels.size(); i < len; i++) {
                        String targetId = selectedLabels.get(i).channelId;
                        for (int j = 0, lenJ = newLabelList.size(); j < lenJ; j++) {
                            QunLabelData data = newLabelList.get(j);
                            if (T.isNotEmpty(targetId) && targetId.equals(data.channelId)) {
                                data.isExpanded = true;
                                break;
                            }
                        }
                    }
                }

                // The selections were read before this clear; clearing first would lose them.
                labelList.clear();
                if (T.isNonEmptyList(newLabelList)) {
                    labelList.addAll(newLabelList);
                }
            } else {
                labelList.clear();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }
}
