/*
 * Lets the user edit their profile description and submit it. onCreate inflates the layout, finds
 * the field and button inside the custom view by id, and prefills the field from the "description"
 * intent extra. A click sends the trimmed text as field "desc" through UserInfoModifyTask. On
 * success the listener returns the text as the "description" result, caches it for the login uid
 * and finishes. The failure callback does nothing, so the screen stays open.
 */
package com.drarotix.qun.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.myinfo.task.UserInfoModifyTask;
import com.drarotix.qun.activity.myinfo.view.ViewUserDescription;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CacheMyAccountInfo;

import org.json.JSONObject;

public final class UserDescriptionModifyActivity extends BaseActivity implements View.OnClickListener {
    private EditText editText;
    private ViewUserDescription descriptionView;
    private TextView button;

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(final JSONObject json) {
            // The text is read from the field again here rather than kept from submit(), so both
            // the result and the cache use whatever the field holds when the response arrives.
            setResult(RESULT_OK, new Intent().putExtra("description", editText.getText().toString().trim()));
            CacheMyAccountInfo.putStringPref(UserDescriptionModifyActivity.this, AppUtils.getLoginUid(), "description", editText.getText().toString().trim());
            finish();
        }

        @Override
        public void onFailedInUiThread(final JSONObject json, final int errCode,
                                       final String errMsg) {
        }

        @Override
        public void onSuccessInBackground(final JSONObject json) {
        }
    };

    private void submit() {

        // The field name "desc" tells UserInfoModifyTask which profile attribute the value belongs
        // to.
        new UserInfoModifyTask("", true, this, workflowListener, "desc", editText.getText().toString().trim()).execute();
    }

    private void loadDescription() {
        String description = getIntent().getStringExtra("description");
        // A missing extra becomes an empty string, so the field never receives null; an empty
        // extra stays empty.
        description = description == null || "".equals(description) ? "" : description;

        editText.setText(description);
    }

    private void initView() {
        descriptionView = findViewById(R.id.view);
        // The field and button are looked up inside the custom view, so the ids only need to be
        // unique within that view.
        editText = descriptionView.findViewById(R.id.et);
        button = descriptionView.findViewById(R.id.btn);

        button.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == button.getId()) {
            submit();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_description_modify);
        initView();

        loadDescription();
    }
}
