/*
 * Edits and saves a group's requirement text together with an on/off flag shown by a selectable
 * icon. onCreate reads the id, text and flag from the "bundle" extra, fills the views, and only
 * then attaches the listeners. A text watcher keeps a live character count and disables saving
 * above 100 characters. Any edit or toggle sets modified, so Back asks before discarding. Saving
 * runs ModifyWorkflow, behind a confirmation dialog when the flag is off; on success the new
 * values are broadcast, home data is resynced and the screen closes.
 */
package com.drarotix.qun.activity.qun.qunrequirement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.common.MyAlertDialog;

import org.json.JSONObject;

/**
 * 班群资料入学要求输入 和 保存
 */
@SuppressLint("InflateParams")
public final class QunRequirementSaveActivity extends BaseActivity implements View.OnClickListener {

    private String requirement;
    private String qunId;
    /**
     * Mirrors the icon's selected state and is sent to the server as "1" when true, "0" when
     * false.
     */
    private boolean checked;
    /**
     * Set by any text edit or icon toggle and never cleared here, so once true every Back press
     * shows the discard dialog.
     */
    private boolean modified;
    private ImageView enterRequirementIcon;
    private TextView saveButton;
    private EditText contentEdit;
    private TextView countText;
    private int normalColor;
    private int redColor;
    // the watcher is attached after the saved requirement is filled in, so no change is skipped
    private boolean ignoringTextChange = false;

    /**
     * Only success is overridden here. The broadcast carries requirement as onClick copied it from
     * the edit box and checked as it stood at that time.
     */
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            Intent intent = new Intent(Constants.P);
            intent.putExtra("action", "action_qun_requirement");
            intent.putExtra("is_check", checked);
            intent.putExtra("requirement", requirement);
            sendBroadcast(intent);
            HomeDataManager.syncHomeData(QunRequirementSaveActivity.this, AppUtils.getCurrentUid());
            finish();
        }
    };

    private static class ModifyWorkflow extends ApiWorkflow {

        private final String qunId;
        private final String requirement;
        private final String checkState;

        public ModifyWorkflow(Activity act, String qunId,
                              String requirement, String checkState,
                              OnWorkflowListener callback) {
            super("", false, act, callback);
            this.qunId = qunId;
            this.requirement = requirement;
            this.checkState = checkState;
        }

        @Override
        public void execute() {
            super.execute();
            // checkState is the "1" or "0" string built in onClick, not a boolean.
            pushCall(ApiEnqueue.modifyQunRequirement(mCallback,
                    qunId, requirement, checkState));
        }
    }
    private void initView() {
        enterRequirementIcon = findViewById(R.id.iv_enter_requirement);
        saveButton = findViewById(R.id.tv_right);
        contentEdit = findViewById(R.id.et_content);
        countText = findViewById(R.id.tv_count);
    }

    /**
     * Precondition: the intent must carry a "bundle" extra, otherwise bundle.getString throws a
     * NullPointerException. is_check defaults to false when absent. The two colours are resolved
     * once here so the counter can reuse them on every edit.
     */
    private void loadArguments() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        qunId = bundle.getString("qid");
        requirement = bundle.getString("requirement");
        checked = bundle.getBoolean("is_check", false);
        normalColor = ContextCompat.getColor(this, R.color.black_31);
        redColor = ContextCompat.getColor(this, R.color.red_ee373c);
    }

    private void updateCheckState() {
        enterRequirementIcon.setSelected(checked);
    }

    private void refreshViews() {
        updateCheckState();
        if (T.isNotEmpty(requirement)) {
            // Prefills only non-empty text and moves the cursor to its end.
            contentEdit.setText(requirement);
            contentEdit.setSelection(requirement.length());
        }
        // Same rule as afterTextChanged, and the two copies must change together. A 101-character
        // requirement shows "101" in red with save disabled, while exactly 100 characters keeps
        // save enabled in the normal colour.
        int len;
        if (!T.isNotEmpty(requirement)) {
            len = 0;
        } else {
            len = requirement.length();
        }
        countText.setText(String.valueOf(len));
        if (len > 100) {
            saveButton.setEnabled(false);
            countText.setTextColor(redColor);
        } else {
            saveButton.setEnabled(true);
            countText.setTextColor(normalColor);
        }
        TextView tvTip = findViewById(R.id.tv_tip);
        TextView tvTitle = findViewById(R.id.tv_title);
        // qunId must parse as a long, or Long.valueOf throws NumberFormatException. When the
        // permission's useBasicNotice is set, the title and tip switch to the alternate strings;
        // otherwise the layout's own text stays.
        if (QunSrcUtil.getPermission(this, Long.valueOf(qunId)).useBasicNotice) {
            tvTitle.setText(R.string.str_8_jbxz);
            tvTip.setText(R.string.str_8_2_szjbxz);
        }
    }

    private void setListeners() {
        saveButton.setOnClickListener(this);
        enterRequirementIcon.setOnClickListener(this);
        // beforeTextChanged and onTextChanged are required by the interface and left empty; all
        // work happens after the text has changed.
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A call while the flag is set only clears it. Every other edit marks the
                // screen as modified.
                if (ignoringTextChange) {
                    ignoringTextChange = false;
                } else {
                    modified = true;
                }
                // Recounts on every edit so the counter, its colour and the save button track the
                // current length, including after deleting back under the limit.
                String content = s.toString();
                int len;
                if (!T.isNotEmpty(content)) {
                    len = 0;
                } else {
                    len = content.length();
                }

                countText.setText(String.valueOf(len));
                if (len > 100) {
                    saveButton.setEnabled(false);
                    countText.setTextColor(redColor);
                } else {
                    saveButton.setEnabled(true);
                    countText.setTextColor(normalColor);
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qun_requirement_save);
        loadArguments();
        initView();
        refreshViews();
        setListeners();

    }

    @Override
    public void onBackPressed() {
        // With unsaved changes, Back opens a dialog whose positive button finishes the activity
        // and whose negative button only closes the dialog, keeping the edits.
        if (modified) {
            new MyAlertDialog.Builder(QunRequirementSaveActivity.this).setTitle(R.string.account_cancel)
                .setMessage(R.string.exit_attenance_tip)
                .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        QunRequirementSaveActivity.this.finish();
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                // The typed text is copied into requirement before either branch, so both the
                // confirmed request and the success broadcast use what was in the box at tap time.
                final String isCheck = checked ? "1" : "0";
                requirement = contentEdit.getText().toString();
                // With the flag off, the user must confirm first, and cancelling sends nothing;
                // with the flag on, the request goes out at once.
                if ("0".equals(isCheck)) {
                    new MyAlertDialog.Builder(this).setTitle(R.string.account_cancel)
                        .setMessage(R.string.qun_requirement_dialog_tip)
                        .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new ModifyWorkflow(QunRequirementSaveActivity.this,
                                    qunId, requirement, isCheck,
                                    workflowListener).execute();
                            dialog.dismiss();
                        }
                        }).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                        }).show();
                } else {
                    new ModifyWorkflow(QunRequirementSaveActivity.this,
                            qunId, requirement, isCheck, workflowListener).execute();
                }
                break;
            case R.id.iv_enter_requirement:
                // Toggling only changes local state and the icon; nothing reaches the server until
                // save is tapped.
                modified = true;
                checked = !checked;
                updateCheckState();
                break;
        }
    }
}
