/*
 * Lists a qun's channels so the user can pick one or create one. readArguments takes the qun id,
 * parent channel id, request uuid, mode, filter list and isActivity flag from the "bundle" extra.
 * isActivity chooses which list endpoint to load. Each load rebuilds items: a position-3 entry
 * first, then the channels not consumed by the filter, and, only in MODE_NORMAL loads of the
 * custom list, a trailing position-4 create entry. Tapping a channel posts add_layout_channel and
 * finishes with the chosen channel as the result. The create entry opens an inline panel whose OK
 * posts add_qun_channel and inserts the new channel into the current list.
 */
package com.drarotix.qun.activity.qun.qunlabelmgr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.qunlabelmgr.adapter.LabelSelectAdapter;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.QunLabelMgr;
import com.drarotix.qun.datadefine.QunLabelData;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.SoftInputUtil;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 标签选择(班级选择)
 * 区分建标签和选标签。
 */
public final class LabelSelectListActivity extends BaseActivity
        implements android.view.View.OnClickListener {

    /**
     * Shares the items list and gets this activity as its click listener. It is notified after
     * every rebuild.
     */
    private LabelSelectAdapter adapter;

    private RelativeLayout createPanel;
    private EditText tagInput;
    /**
     * Set from "isActivity". True loads get_qun_channel_list through refreshListener; false loads
     * get_custom_channel_list through loadListener.
     */
    private boolean activityMode;
    public static int MODE_NORMAL = 1;
    public static int MODE_SELECT = 2;
    public static int MODE_ADD = 3;
    /**
     * MODE_SELECT is used when the bundle has no "select_mode". The value is sent back unchanged
     * in the result.
     */
    private int selectMode = MODE_SELECT;
    /**
     * Sent as parent_id only when non-empty.
     */
    private String parentId;
    private String qunId;
    private String requestUuid;
    /**
     * Entries are removed as mergeChannelList matches them, so the list can shrink with each load.
     */
    private ArrayList filterList;
    /**
     * Raw list of QunLabelData whose position field sets the entry kind: 2 for a channel, 4 for
     * the create entry, and 3 for the entry resetItems puts first.
     */
    private final List items = new ArrayList();

    /**
     * True only when selectMode is MODE_NORMAL.
     */
    private boolean isSingleSelect() {
        return selectMode == MODE_NORMAL;
    }

    /**
     * Must run before any load reply arrives, because every listener uses the adapter or the
     * panel.
     */
    public void initView() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.ItemAnimator itemAnimator
               = recyclerView.getItemAnimator();
        itemAnimator.setAddDuration(100);
        itemAnimator.setRemoveDuration(100);
        itemAnimator.setMoveDuration(200);
        itemAnimator.setChangeDuration(100);

        adapter = new LabelSelectAdapter(this, items, this);
        recyclerView.setAdapter(adapter);
        createPanel = findViewById(R.id.rl_mgr_et);
        createPanel.setOnClickListener(this);
        tagInput = findViewById(R.id.et_create_tag);
        // Clicks on the input match no onClick case, so they do not reach the panel background
        // that closes it.
        tagInput.setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    /**
     * Reply goes to createListener.
     */
    private void addQunChannel(final String labelName) {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/add_qun_channel");
        builder.addString("qid", qunId);
        builder.addString("new_channel_name", labelName);
        builder.addString("enabled", "1");
        ApiWorkflow.request(this, builder, createListener, true);
    }

    /**
     * Reply goes to refreshListener, which adds no create entry.
     */
    private void fetchQunChannelList() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/online_activity/get_qun_channel_list");
        builder.addString("qid", qunId);
        ApiWorkflow.request(this, builder, refreshListener, true);
    }

    private void addLayoutChannel(final String channelId) {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/add_layout_channel");
        builder.addString("qid", qunId);
        builder.addString("channel_id", channelId);
        if (T.isNotEmpty(parentId)) {
            builder.addString("parent_id", parentId);
        }
        // Reply goes to addLayoutListener.
        ApiWorkflow.request(this, builder, addLayoutListener, true);
    }

    private final OnWorkflowListener addLayoutListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            JSONObject new_channel = json.optJSONObject("new_channel");
            // Only a non-empty "new_channel" produces a result and closes the screen.
            if (T.isNonEmptyJsonObject(new_channel)) {
                String id = new_channel.optString("channel_id");
                String name = new_channel.optString("custom_name");
                // These extra keys match the ones LabelMgrListActivity.onActivityResult reads
                // under request code 2.
                Intent intent = new Intent();
                intent.putExtra("id", id);
                intent.putExtra("name", name);
                intent.putExtra("uuid", requestUuid);
                intent.putExtra("select_mode", selectMode);
                setResult(RESULT_OK, intent);
                finish();
            }
        }

        // Does nothing on failure, so the screen stays open.
        @Override
        public void onFailedInUiThread(JSONObject json, int errorCode, String msg) {
        }
    };

    @Override
    public void onBackPressed() {
        // A visible create panel takes the back press first.
        if (createPanel.getVisibility() == View.VISIBLE) {
            createPanel.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.rl_mgr_et:
                createPanel.setVisibility(View.GONE);
                SoftInputUtil.hideSoftInputFromView(this, tagInput);
                break;
            case R.id.btn_ok: {
                String name = tagInput.getText().toString();
                addQunChannel(name);
            }
            break;
            default:
                // Any other clicked view is handled only if it carries a QunLabelData under the
                // R.id.decode_failed tag key. That entry's position picks the action, and other
                // positions do nothing.
                if (v.getTag(R.id.decode_failed) instanceof QunLabelData) {
                    QunLabelData tagData = (QunLabelData) v.getTag(R.id.decode_failed);
                    switch (tagData.position) {
                        case 4: // 新建标签
                            // Clears leftover text and focuses the input at once, without a delay.
                            String name = tagInput.getText().toString();
                            if (T.isNotEmpty(name)) {
                                tagInput.setText("");
                            }
                            if (createPanel.getVisibility() != View.VISIBLE) {
                                createPanel.setVisibility(View.VISIBLE);
                            }
                            tagInput.requestFocus();
                            SoftInputUtil.showSoftInput(this, tagInput);
                            break;
                        case 2: // 数据项 点击 添加所选标签
                        {
                            String channelId = tagData.channelId;
                            // A tapped channel is linked at once. There is no confirm step.
                            addLayoutChannel(channelId);
                        }
                        break;
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_select_list);
        readArguments();
        initView();
        if (activityMode) {
            fetchQunChannelList();
        } else {
            fetchCustomChannelList();
        }
    }

    /**
     * Reply goes to loadListener.
     */
    public void fetchCustomChannelList() {
        {
            ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_custom_channel_list");
            builder.addString("qid", qunId);
            ApiWorkflow.request(this, builder, loadListener, true);
        }
    }

    public void readArguments() {
        Intent intent = getIntent();
        // A missing "bundle" extra makes the next line throw. filter_list must hold QunLabelData,
        // because mergeChannelList casts every entry.
        Bundle bundle = intent.getBundleExtra("bundle");
        qunId = bundle.getString("qid");
        parentId = bundle.getString("channel_id");
        requestUuid = bundle.getString("uuid");
        selectMode = bundle.getInt("select_mode", MODE_SELECT);
        filterList = (ArrayList) bundle.getSerializable("filter_list");
        activityMode = bundle.getBoolean("isActivity");
    }

    private final OnWorkflowListener loadListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // Reset, merge, then create entry, so in MODE_NORMAL the create entry always ends the
            // list.
            resetItems();
            mergeChannelList(json);
            if (isSingleSelect()) {
                addCreateItem();
            }
            adapter.notifyDataSetChanged();
        }
    };

    private final OnWorkflowListener createListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            JSONObject new_channel = json.optJSONObject("new_channel");
            QunLabelData data = new QunLabelData();
            data.position = 2;
            data.name = SJ.getString(new_channel, "custom_name");
            data.channelId = SJ.getString(json, "cid");
            // 更新展示效果
            if (T.isNonEmptyList(items)) {
                items.add(items.size() - 1, data);
            }
            if (createPanel.getVisibility() == View.VISIBLE) {
                createPanel.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
            // Long.valueOf throws NumberFormatException if qunId is not a decimal number.
            QunLabelMgr.sendRefresh(LabelSelectListActivity.this,
                    Long.valueOf(qunId));
        }
    };

    private void addCreateItem() {
        QunLabelData data = new QunLabelData();
        data.position = 4;
        items.add(data);
    }

    /**
     * Adds every channel when there is no filter. A
     * channel matching a filter entry by both id and name is skipped, and that entry is removed,
     * so each filter entry hides at most one channel.
     */
    private void mergeChannelList(JSONObject json) {
        JSONArray channelArray = json.optJSONArray("channel_list");
        // 过滤已选标签
        if (T.isNonEmptyJsonArray(channelArray)) {
            int size = channelArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject o = channelArray.optJSONObject(i);
                String channel_id = SJ.getString(o, "channel_id");
                String custom_name = SJ.getString(o, "custom_name");
                // Channels with an empty id or name never match, so they are always added.
                // Example: filter [(5, Math)] and channels (5, Math), (6, Art), (5, Math). The
                // first channel is skipped and consumes the filter entry, then Art and the second
                // Math are added.
                int lsize = filterList == null ? 0 : filterList.size();
                boolean contain = false;
                for (int j = 0; j < lsize; j++) {
                    QunLabelData d = (QunLabelData) filterList.get(j);
                    if (T.isNotEmpty(channel_id)
                            && T.isNotEmpty(custom_name)
                            && channel_id.equals(d.channelId)
                            && custom_name.equals(d.name)) {
                        filterList.remove(j);
                        contain = true;
                        break;
                    }
                }
                if (!contain) {
                    QunLabelData data = new QunLabelData();
                    data.position = 2;
                    data.channelId = channel_id;
                    data.name = custom_name;
                    items.add(data);
                }
            }
        }
    }

    private void resetItems() {
        // Items start with a position-3 entry, so the list is never empty after a load.
        items.clear();
        QunLabelData data = new QunLabelData();
        data.position = 3;
        items.add(data);
    }

    /**
     * Used when activityMode is true. It rebuilds like loadListener but never adds the create
     * entry.
     */
    private final OnWorkflowListener refreshListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            resetItems();
            mergeChannelList(json);
            adapter.notifyDataSetChanged();
        }
    };
}
