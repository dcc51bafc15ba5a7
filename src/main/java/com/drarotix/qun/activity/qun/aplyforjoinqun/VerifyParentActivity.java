/*
 * Parent join form: the child's name, a relationship label chosen from a menu or typed in the
 * bottom input panel, and a student number row that appears only after the server asks for it.
 * Submitting copies the non-empty values into the incoming bundle and sends that bundle in a join
 * request. Codes 101 or 102 reveal the number row. Success sets RESULT_OK with join_qun_flag 1,
 * resyncs home data and shows a success dialog. Confirming that dialog finishes at once when the
 * bundle's "show" flag is set; otherwise it enters the group by qid and finishes once entry
 * completes.
 */
package com.drarotix.qun.activity.qun.aplyforjoinqun;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.dialog.VerifySuccessDialogMgr;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.common.MyAlertDialog;

import org.json.JSONObject;

/**
 * 进入班群--->输入家长信息
 */
public final class VerifyParentActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Comes from the "bundle" extra; it is filled with form values and sent as the join request
     * parameters.
     */
    private Bundle bundle;

    private TextView submitButton;
    private EditText childNameEdit;
    private EditText studentNumberEdit;
    private LinearLayout childNumberRoot;
    private DialogWithBottomEdit bottomEditDialog;
    /**
     * Loaded from select_parent_menu. Entries 0 and 1 are used directly as labels, and entry 2
     * leads to typed input.
     */
    private String[] parentMenu;
    private TextView parentNameText;
    private View relationLine;
    /**
     * Records a pick of entry 2 so the dismiss listener can open the input panel; it is reset to
     * -1 after use.
     */
    private int selectedMenuIndex;
    private VerifySuccessDialogMgr successDialogMgr;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_parent_name:
                showParentMenu(this);
                break;
            case R.id.tv_right:
                if (!validateChildName()) {
                    return;
                }
                submitJoin();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_qun_verify_parent);
        // setContentView must come before readBundleArgs, which looks up image_view. setupDialogs
        // needs the views that initView finds.
        readBundleArgs();
        initView();
        setupDialogs();

        disableAutoFit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        submitButton = findViewById(R.id.tv_right);
        submitButton.setOnClickListener(this);

        relationLine = findViewById(R.id.v_relation_line);
        findViewById(R.id.rl_parent_name).setOnClickListener(this);
        childNameEdit = findViewById(R.id.cet_child_name);
        parentNameText = findViewById(R.id.tv_parent_name);
        studentNumberEdit = findViewById(R.id.cet_child_student_number);
        childNumberRoot = findViewById(R.id.ll_child_number_root);

        RelativeLayout bottomEditRoot = findViewById(R.id.rl_bottom_et_root);
        // Text typed in the bottom panel replaces the relationship label.
        bottomEditDialog = new DialogWithBottomEdit(this, bottomEditRoot);
        bottomEditDialog.setListener(new DialogWithBottomEdit.OnClickLsn() {
            @Override
            public void onInput(String string) {
                parentNameText.setText(string);
            }
        });
        childNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both watchers apply the same rule, so editing either field re-evaluates the
                // button.
                updateSubmitButton();
            }
        });
        studentNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitButton();
            }
        });
    }

    private void readBundleArgs() {
        Intent intent = getIntent();
        bundle = intent.getBundleExtra("bundle");
        if (null != bundle) {
            // The "show" flag reveals the image and later decides whether confirming just
            // finishes.
            if (bundle.getBoolean("show", false))
                findViewById(R.id.image_view).setVisibility(View.VISIBLE);
        }
    }

    /**
     * A second guard behind the disabled button; an empty name shows a toast and blocks
     * submission.
     */
    private boolean validateChildName() {
        if (!ValueUtil.isNotEmpty(childNameEdit.getText().toString())) {
            AppUtils.showShortToastRes(this, R.string.wrong_tip);
            return false;
        }
        return true;
    }

    private void submitJoin() {
        String childName = childNameEdit.getText().toString();
        if (ValueUtil.isNotEmpty(childName)) {
            bundle.putString("child_name",childName);
        }

        String relationship = null;
        if (ValueUtil.isNotEmpty(relationship)) {
            bundle.putString("relation_int",relationship);
        }
        // The label is preloaded with the first menu entry, so relation_str is normally present.
        String relationStr = parentNameText.getText().toString();
        if (ValueUtil.isNotEmpty(relationStr)) {
            bundle.putString("relation_str",relationStr);
        }
        // Stays empty, and so is left out, until the server has revealed the number row.
        String studentNumber = studentNumberEdit.getText().toString();
        if (ValueUtil.isNotEmpty(studentNumber)) {
            bundle.putString("student_number",studentNumber);
        }
        // 家长用户申请加入班群
        new JoiQunWorkflow(this, bundle).execute();
    }

    private void updateSubmitButton() {
        // isShown is true only after a 101 or 102 reply has made the row visible. From then on
        // both fields must be non-empty; before that, only the name is required.
        if (studentNumberEdit.isShown()) {
            submitButton.setEnabled(ValueUtil.isNotEmpty(childNameEdit.getText().toString())
                    && ValueUtil.isNotEmpty(studentNumberEdit.getText().toString()));
        } else {
            submitButton.setEnabled(ValueUtil.isNotEmpty(childNameEdit.getText().toString()));
        }
    }

    private void setupDialogs() {
        parentMenu = getResources().getStringArray(R.array.select_parent_menu);
        // The first menu entry is the default label, and submission is disabled until a name is
        // typed.
        parentNameText.setText(parentMenu[0]);
        submitButton.setEnabled(false);

        successDialogMgr = new VerifySuccessDialogMgr(this);
        successDialogMgr.setListener(new VerifySuccessDialogMgr.OnClickListener() {
            @Override
            public void onConfirm() {
                // With "show" set the screen closes at once; otherwise it opens the group by qid
                // and closes from onEntered.
                if (null != bundle && bundle.getBoolean("show", false)) {
                    finish();
                } else {
                    StartActivityUtils.enterQunByNameWithListener(VerifyParentActivity.this, bundle.getString("qid"), new IEnterQunListener() {
                        @Override
                        public void onEntered() {
                            finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * Picks 0 and 1 set the label immediately. Pick 2 only records the index, so the input panel
     * opens from the dismiss listener after the menu has closed. Each pick dismisses the menu
     * explicitly.
     */
    public void showParentMenu(Context context) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);

        // 选中第三项时，菜单关闭后弹出底部输入框
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (selectedMenuIndex == 2) {
                    bottomEditDialog.show();
                    // Without this reset, a later dismissal, for example by back press, would open
                    // the panel again.
                    selectedMenuIndex = -1;
                }
            }
        });
        builder.setItems(R.array.select_parent_menu, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    case 0:
                        parentNameText.setText(parentMenu[0]);
                        break;
                    case 1:
                        parentNameText.setText(parentMenu[1]);
                        break;
                    case 2:
                        selectedMenuIndex = 2;
                        break;
                }
                dialogInterface.dismiss();
            }
        }).create().show();
    }

    private class JoiQunWorkflow extends ApiWorkflow {

        private final Bundle params;

        public JoiQunWorkflow(final Activity activity, Bundle bundle) {
            super("", false, activity);
            // Holds the activity's own bundle, so the values put in by submitJoin are what get
            // sent.
            this.params = bundle;
        }

        @Override
        public void execute() {
            super.execute();
            pushCall(ApiEnqueue.addFollowQun(mCallback, params));
        }

        @Override
        protected void onSuccessInBackground(final JSONObject json) {
            super.onSuccessInBackground(json);
        }

        @Override
        protected void onFailedInUiThread (final JSONObject json, final int result, String msg) {
            super.onFailedInUiThread(json, result, msg);
            // 返回101或102时显示学号输入栏
            if (!childNumberRoot.isShown()) {
                if (result == 101 || result == 102) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relationLine.getLayoutParams();
                    // Indents the relation divider by 24 dp, converted to pixels, when the number
                    // row appears below it.
                    layoutParams.leftMargin = DensityUtil.dip2px(VerifyParentActivity.this,24.0f);
                    relationLine.setLayoutParams(layoutParams);
                    childNumberRoot.setVisibility(View.VISIBLE);
                    // Re-evaluates with the row now shown, so the button stays disabled until a
                    // student number is typed.
                    updateSubmitButton();
                }
            }
        }

        @Override
        protected void onSuccessInUiThread(final JSONObject json) {
            super.onSuccessInUiThread(json);
            // Tells the caller that the join succeeded before the dialog appears.
            setResult(Activity.RESULT_OK, new Intent().putExtra("join_qun_flag", 1));
            HomeDataManager.syncHomeData(VerifyParentActivity.this, AppUtils.getCurrentUid());
            String name = SJ.getString(json, "msg");
            // The server's msg becomes the success dialog's confirm text and message, then it shows.
            successDialogMgr.setConfirmText(name);
            successDialogMgr.showMessage(name);
        }
    }

}
