/*
 * Shows a group's requirement text and lets the user accept it. onCreate loads the group JSON from
 * the in-memory cache or, failing that, from the content provider, and then fills the view. The
 * enter button starts EnterWorkflow. Its listener sends a broadcast carrying the group id whether
 * the call succeeds or fails. Only success closes the screen, so on failure the user stays here
 * and can tap again.
 */
package com.drarotix.qun.activity.qun.qunrequirement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.CacheMemoryQun;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.view.FontSizeTextView;

import org.json.JSONObject;

/**
 *  接受入学要求界面
 */
@SuppressLint("InflateParams")
public final class QunRequirementActivity extends BaseActivity implements View.OnClickListener {

    private String qunId;
    private String requirement;

    private FontSizeTextView enterButton;
    private TextView contentText;

    /**
     * Both outcomes broadcast with errcode 0 and the same qid, so receivers are notified even when
     * the request failed; only the success path calls finish.
     */
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onFailedInUiThread(JSONObject json, int err, String msg) {
            super.onFailedInUiThread(json, err, msg);
            sendQunBroadcast();
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            sendQunBroadcast();
            finish();
        }
    };

    private static class EnterWorkflow extends ApiWorkflow {

        private final String qunId;

        EnterWorkflow(Activity act, String qunId, OnWorkflowListener callback) {
            super("", false, act, callback);
            this.qunId = qunId;
        }

        @Override
        public void execute() {
            super.execute();
            // super.execute() runs before the accept call is queued with mCallback and the id
            // captured at construction time.
            pushCall(ApiEnqueue.acceptQunRequirement(mCallback, qunId));
        }
    }

    private void sendQunBroadcast() {
        final Intent intent = new Intent(Constants.P);
        intent.putExtra("errcode", 0);
        intent.putExtra("qid", qunId);
        sendBroadcast(intent);
    }

    private void showRequirement() {
        contentText.setText(requirement);
    }

    private void setEnterClickListener() {
        enterButton.setOnClickListener(this);
    }

    private void initView() {
        enterButton = findViewById(R.id.btn_enter);
        contentText = findViewById(R.id.tv_content);
    }

    /**
     * qid falls back to 0 when the extra is absent. A NullPointerException anywhere in the lookup
     * is caught and logged, which leaves qunId and requirement null, so the text view stays empty
     * and a later accept goes out with a null id.
     */
    private void loadQun() {
        try {
            Intent intent = getIntent();
            long qid = intent.getLongExtra("qid", 0);
            JSONObject fullQunJson = CacheMemoryQun.getInstance().get(qid);
            if (null == fullQunJson) {
                fullQunJson = QunsContentProvider.getInfo(this,
                        OnlineData.getCurrentGidFor(), qid);
            }
            qunId = SJ.getString(fullQunJson, "id");
            requirement = SJ.getString(fullQunJson, "requirement");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: the layout must be set before initView looks up views, and loadQun must
        // fill requirement before showRequirement displays it.
        setContentView(R.layout.activity_qun_requirement);
        loadQun();
        initView();
        showRequirement();
        setEnterClickListener();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_enter:
                // Every tap builds and executes a fresh EnterWorkflow using whatever qunId loadQun
                // produced.
                new EnterWorkflow(QunRequirementActivity.this, qunId, workflowListener).execute();
                break;
            default:
                break;
        }
    }
}
