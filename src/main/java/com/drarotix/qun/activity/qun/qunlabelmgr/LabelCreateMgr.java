/*
 * Runs the inline create-label panel on the label manager screen. The constructor routes clicks
 * from the panel background, the input and the OK button to this object. OK posts the typed name
 * to add_qun_channel for the presenter's qun. On success the panel closes, the new entry is added
 * to the adapter as a parent tag, and QunLabelMgr is asked for a manager refresh of that qun. The
 * owning activity calls hideCreatePanel from its back handling, so back closes the panel before it
 * leaves the screen.
 */
package com.drarotix.qun.activity.qun.qunlabelmgr;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.qunlabelmgr.adapter.LabelMgrListAdapter;
import com.drarotix.qun.activity.qun.qunlabelmgr.mvp.contract.LabelMgrListActivityContract;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.QunLabelMgr;
import com.drarotix.qun.datadefine.QunLabelData;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.SoftInputUtil;
import com.drarotix.qun.utils.T;

import org.json.JSONObject;

/**
 * Holds the panel views and the presenter and adapter it shares with LabelMgrListActivity. It does
 * not own their lifecycles.
 */
public final class LabelCreateMgr implements android.view.View.OnClickListener {
    private final Activity activity;
    private final RelativeLayout createPanel;
    private final EditText tagInput;
    private final LabelMgrListActivityContract.IQunLabelMgrListActivityPresenter presenter;
    private final LabelMgrListAdapter adapter;


    /**
     * Looks up rl_mgr_et, et_create_tag and btn_ok, so the activity's content view must already
     * hold them. Clicks on the input match no case in onClick and do nothing, but they stop the
     * touch from reaching the panel background, which closes the panel.
     */
    public LabelCreateMgr(Activity activity,
                          LabelMgrListActivityContract.IQunLabelMgrListActivityPresenter presenter,
                          LabelMgrListAdapter adapter) {
        this.activity = activity;
        createPanel = activity.findViewById(R.id.rl_mgr_et);
        createPanel.setOnClickListener(this);
        tagInput = activity.findViewById(R.id.et_create_tag);
        tagInput.setOnClickListener(this);
        activity.findViewById(R.id.btn_ok).setOnClickListener(this);
        this.presenter = presenter;
        this.adapter = adapter;
    }

    /**
     * Sends the name as given, with the channel enabled, for the qun id held by the presenter's
     * entity. The reply goes to createListener.
     */
    private void submitNewLabel(final String labelName) {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/add_qun_channel");
        builder.addString("qid", presenter.getEntity().qid);
        builder.addString("new_channel_name", labelName);
        builder.addString("enabled", "1");
        ApiWorkflow.request(activity, builder, createListener, true);
    }

    /**
     * Returns true only when this call hid the panel, which tells the caller that the back press
     * has been used.
     */
    public boolean hideCreatePanel() {
        if (createPanel.getVisibility() == View.VISIBLE) {
            createPanel.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Clears any text left from an earlier attempt, then shows the panel. Focus and the keyboard
     * are posted 300 ms later on the input, so they come after the panel is made visible.
     */
    public void showCreatePanel() {
        String name = tagInput.getText().toString();
        if (T.isNotEmpty(name)) {
            tagInput.setText("");
        }
        if (createPanel.getVisibility() != View.VISIBLE) {
            createPanel.setVisibility(View.VISIBLE);
        }
        // 自动弹出键盘
        tagInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                tagInput.requestFocus();
                SoftInputUtil.showSoftInput(activity, tagInput);
            }
        }, 300);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {

            case R.id.rl_mgr_et:
                createPanel.setVisibility(View.GONE);
                SoftInputUtil.hideSoftInputFromView(activity, tagInput);
                break;
            case R.id.btn_ok: {
                String name = tagInput.getText().toString();
                submitNewLabel(name);
            }
            break;
        }
    }

    /**
     * Takes the channel id from the top-level "cid" and the name from the "new_channel" object.
     * Long.valueOf throws NumberFormatException if the qid is not a decimal number.
     */
    private final OnWorkflowListener createListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            JSONObject new_channel = json.optJSONObject("new_channel");
            QunLabelData data = new QunLabelData();
            data.name = SJ.getString(new_channel, "custom_name");
            data.channelId = SJ.getString(json, "cid");
            // 更新展示效果
            if (createPanel.getVisibility() == View.VISIBLE) {
                createPanel.setVisibility(View.GONE);
            }
            adapter.addParentTag(data.channelId, data.name);
            QunLabelMgr.sendManagerRefresh(createPanel.getContext(),
                    Long.valueOf(presenter.getEntity().qid));

        }
    };
}
