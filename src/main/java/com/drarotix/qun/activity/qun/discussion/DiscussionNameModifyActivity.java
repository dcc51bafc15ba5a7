/*
 * Lets the user rename a discussion group. The current name from the intent fills the edit box,
 * and the confirm button sends the edited text with the group id to ModifyDiscussionNameTask. On
 * success the home and chat lists are refreshed, a broadcast goes out, and the new name is
 * returned to the caller before the screen closes.
 */
package com.drarotix.qun.activity.qun.discussion;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.discussion.task.ModifyDiscussionNameTask;
import com.drarotix.qun.activity.qun.discussion.view.ViewDiscussionNameModify;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.Constants;

import org.json.JSONObject;

// 讨论组 修改名称
public class DiscussionNameModifyActivity extends BaseActivity implements View.OnClickListener {

    private ViewDiscussionNameModify nameView;
    private String name;
    /**
     * The group id arrives as a string extra and is passed unchanged to the task.
     */
    private String qid;

    private EditText nameEdit;
    private TextView confirmBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discussion_name_modify);
        // initViews must run first, because showCurrentName writes into nameEdit, which initViews
        // looks up.
        initViews();
        readIntentExtras();
        showCurrentName();
    }

    private void showCurrentName() {
        nameEdit.setText(name);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        qid = intent.getStringExtra("qid");
        name = intent.getStringExtra("name");
    }

    private void initViews() {
        nameView = findViewById(R.id.view);
        nameEdit = nameView.getEt();
        confirmBtn = nameView.getBtn();
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == confirmBtn.getId()) {
            // The text is sent as typed, with no trimming or empty check. Storing it in name lets
            // the success handler return the submitted value.
            name = nameEdit.getText().toString();
            new ModifyDiscussionNameTask("", false, this, workflowListener, qid, name).execute();
        }
    }

    private OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            // The renamed group shows in the home and chat lists: both are refreshed.
            HomeDataManager.refresh(Xnw.getContext(), Xnw.getUid());
            ChatListManager.refresh(Xnw.getContext(), Xnw.getUid(), false);
            // Reuses the QUN_DEL_ACTION broadcast, marked with errcode 0.
            sendBroadcast(new Intent().setAction(Constants.QUN_DEL_ACTION).putExtra("errcode", 0));

            Intent data = new Intent();
            data.putExtra("name", name);
            // The caller reads the new name from the "name" extra together with RESULT_OK.
            setResult(RESULT_OK, data);
            finish();
        }
    };
}
