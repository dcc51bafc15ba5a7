/*
 * Shows a device series and, on confirm, binds that device to a user through BindWorkflow, then
 * returns the uid and series to the caller. readIntent collects the uid (falling back to the
 * signed-in user), the series, the group id and an optional "type" extra, and initViews uses them
 * to choose the card or default look. The bind type is 0 for card or 1 for radar, taken from
 * "type" or, failing that, from AiAttendUtils.isSelfTeacher. On success the background callback
 * either queues a group member task or flags a refresh, and the UI callback returns an
 * exit-requested result and finishes.
 */
package com.drarotix.qun.activity.qun.aiattend;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.aiattend.api.BindWorkflow;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.DataValidator;

import org.json.JSONObject;

public class CheckDeviceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * An extra of 0 or less is replaced by the signed-in user's uid.
     */
    private long uid;
    private String series;
    private String type;
    /**
     * Read through AiAttendUtils.getQunId; a positive value makes a successful bind queue a member
     * update for that group.
     */
    private long qid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_device);
        readIntent();
        initViews();
    }

    private void readIntent() {
        Intent intent = getIntent();
        uid = intent.getLongExtra("uid", 0);
        if (uid <= 0) {
            uid = OnlineData.getUid();
        }
        series = AiAttendUtils.getSeries(intent);
        qid = AiAttendUtils.getQunId(getIntent());
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
        }
    }

    private void initViews() {
        TextView tvSeries = findViewById(R.id.tv_series);
        tvSeries.setText(series);
        TextView tvOk = findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(this);
        // The card title and hint image are used when type is "card" or when
        // AiAttendUtils.canManageUser(uid) holds; otherwise the layout's defaults stay.
        if ((DataValidator.hasText(type) && "card".equals(type))
                || AiAttendUtils.canManageUser(uid)) {
            TextView tvTopTitle = findViewById(R.id.tv_top_title);
            tvTopTitle.setText(R.string.ai_card);
            ImageView ivHint = findViewById(R.id.iv_hint);
            ivHint.setImageResource(R.drawable.img_ai_check_card);
        }
    }

    final OnWorkflowListener bindListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject response) {
            finishWithResult();
        }

        @Override
        public void onSuccessInBackground(@NonNull JSONObject response) {
            super.onSuccessInBackground(response);
            // With a group, a DbQunMember task keyed by the group id as a string is queued;
            // without one, mLava is marked as needing a refresh.
            if (qid > 0) {
                DbQunMember.addTask(String.valueOf(qid));
            } else {
                mLava.setNeedRefresh(true);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok: {
                // 0: card, 1: radar
                int type2 = -1;
                if (DataValidator.hasText(type)) {
                    if ("card".equals(type)) {
                        type2 = 0;
                    } else if ("radar".equals(type)) {
                        type2 = 1;
                    }
                }
                if (type2 < 0) {
                    // For example, type "radar" gives 1, while no type gives 1 if
                    // isSelfTeacher(uid) holds and 0 if it does not.
                    type2 = AiAttendUtils.isSelfTeacher(uid) ? 1 : 0;
                }
                new BindWorkflow(uid, series, type2, qid, this, bindListener).execute();
            }
            break;
        }
    }

    private void finishWithResult() {
        Intent intent = AiAttendUtils.buildCheckIntent(uid, series);
        // The exit flag makes InputDeviceActivity.onActivityResult pass this result on and close
        // as well.
        AiAttendUtils.setExitRequested(intent);
        setResult(RESULT_OK, intent);
        finish();
    }
}
