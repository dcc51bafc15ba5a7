/*
 * Shows one message service's switches and forwards every user change to SettingPresenter, which
 * answers through the ISettingView update methods. A change to the general checkbox is undone at
 * once, and only the confirm dialog's OK passes it on to toggleGlobal. A branch checkbox change
 * becomes switchBranch with an index, and a row click becomes openServiceQun with an id. Each
 * update method detaches the checked listener while it sets a checkbox, so programmatic changes
 * never come back as user changes. On back, the presenter's label states are copied into the
 * received service item and returned as the result.
 */
package com.drarotix.qun.activity.messageservice.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.messageservice.bean.BranchSwitcherLabel;
import com.drarotix.qun.activity.messageservice.bean.GeneralSwitcherLabel;
import com.drarotix.qun.activity.messageservice.bean.MessageServiceInfo;
import com.drarotix.qun.activity.messageservice.setting.wedget.SettingView;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.widget.MySetItemView;

public final class ServiceSettingActivity extends BaseActivity implements ISettingView, View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    SettingPresenter presenter;
    private long serviceId;
    private SettingView attendanceView;
    private SettingView examView;
    private SettingView workView;
    private SettingView notifyView;
    private MySetItemView generalSetItem;
    private MessageServiceInfo serviceInfo;


    /**
     * Cancel only dismisses the dialog. Because onCheckedChanged has already put the checkbox
     * back, the general switch keeps its old state unless OK is pressed.
     */
    private void showSwitchConfirmDialog(final boolean isChecked) {

        // 启用或禁用服务前 确认
        MyAlertDialog dlg = new MyAlertDialog.Builder(this)
                .setMessage(isChecked ? R.string.str_enalbe_alert : R.string.str_disalbe_alert)
                .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // toggleGlobal takes no argument, so the dialog decides only whether the
                        // flip happens. isChecked only picks the message text.
                        presenter.toggleGlobal();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dlg.show();
    }

    /**
     * The presenter is keyed by the id of the service's group, not of the service itself. It is
     * built here, after initView, so every view it may update is already bound.
     */
    private void loadServiceInfo() {
        serviceInfo = getIntent().getParcelableExtra("service_item");
        serviceId = serviceInfo.getQun().getId();
        presenter = new SettingPresenter(this, this, serviceId);
    }

    /**
     * Rows and their checkboxes get separate listeners. A row click goes to onClick and opens a
     * group list, while a checkbox change goes to onCheckedChanged.
     */
    private void initView() {
        attendanceView = findViewById(R.id.view_attendance);
        examView = findViewById(R.id.view_exam);
        workView = findViewById(R.id.view_work);
        notifyView = findViewById(R.id.view_notify);
        generalSetItem = findViewById(R.id.view_general);
        attendanceView.setOnClickListener(this);
        examView.setOnClickListener(this);
        workView.setOnClickListener(this);
        notifyView.setOnClickListener(this);
        generalSetItem.getCheckBox().setOnCheckedChangeListener(this);
        attendanceView.getCheckBox().setOnCheckedChangeListener(this);
        examView.getCheckBox().setOnCheckedChangeListener(this);
        workView.getCheckBox().setOnCheckedChangeListener(this);
        notifyView.getCheckBox().setOnCheckedChangeListener(this);
    }

    /**
     * A branch checkbox can be toggled only while the general switch is on. Its row is enabled,
     * and drawn in the dark label colour, only while both the general switch and that branch are
     * on. For example, with the general switch on and the branch off, the checkbox works but the
     * row greys out.
     */
    @Override
    public void updateExamView(BranchSwitcherLabel branch, final GeneralSwitcherLabel global) {
        // Detaching first stops setChecked from calling onCheckedChanged, which would send this
        // presenter-made change back as a switchBranch call.
        examView.getCheckBox().setOnCheckedChangeListener(null);
        examView.getCheckBox().setChecked(branch.isChecked());
        examView.getCheckBox().setEnabled(global.isChecked());
        examView.setEnabled(global.isChecked() && branch.isChecked());
        examView.getCheckBox().setOnCheckedChangeListener(this);
        examView.getLeftTextView().setTextColor(ContextCompat.getColor(this,examView.isEnabled()?R.color.black_31:R.color.gray_999999));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The new state is reverted with the listener detached. The switch then shows its old
        // value until the dialog is confirmed, and the revert does not open a second dialog.
        if (buttonView == generalSetItem.getCheckBox()) {
            generalSetItem.getCheckBox().setOnCheckedChangeListener(null);
            generalSetItem.getCheckBox().setChecked(!isChecked);
            generalSetItem.getCheckBox().setOnCheckedChangeListener(this);
            showSwitchConfirmDialog(isChecked);
            return;
        }

        // Branch indexes run notify 0, work 1, exam 2 and attendance 3. A checkbox that matches
        // none of them falls through with index 0.
        int branchId = 0;
        if (buttonView == notifyView.getCheckBox()) {
            branchId = 0;
        } else if (buttonView == workView.getCheckBox()) {
            branchId = 1;
        } else if (buttonView == examView.getCheckBox()) {
            branchId = 2;
        } else if (buttonView == attendanceView.getCheckBox()) {
            branchId = 3;
        }
        presenter.switchBranch(branchId);
    }

    @Override
    public void onClick(View v) {
        // Row ids are one higher than the branch indexes in onCheckedChanged: notify 1, work 2,
        // exam 3 and attendance 4. An unknown view also yields 1.
        int id = 1;

        switch (v.getId()) {
            case R.id.view_notify:
                id = 1;
                break;
            case R.id.view_work:
                id = 2;
                break;
            case R.id.view_exam:
                id = 3;
                break;
            case R.id.view_attendance:
                id = 4;
                break;
        }
        presenter.openServiceQun(id);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_setting);
        initView();
        loadServiceInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // setResult runs before super handles back and finishes the activity, so the caller
        // receives the updated item. If the item or any label is missing, back proceeds with no
        // result set.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GeneralSwitcherLabel global = presenter.getGlobalLabel();
            BranchSwitcherLabel switcherA = presenter.getNotifyLabel();
            BranchSwitcherLabel switcherB = presenter.getWorkLabel();
            BranchSwitcherLabel switcherC = presenter.getExamLabel();
            BranchSwitcherLabel switcherD = presenter.getAttendanceLabel();
            if (serviceInfo == null || global == null || switcherA == null || switcherB == null ||
                    switcherC == null || switcherD == null) {
                return super.onKeyDown(keyCode, event);
            }
            // The labels are copied into the item read from the intent, so fields this screen does
            // not show go back unchanged.
            serviceInfo.getGeneralSwitcher().setChecked(global.isChecked());
            serviceInfo.getSwitcherA().setChecked(switcherA.isChecked());
            serviceInfo.getSwitcherB().setChecked(switcherB.isChecked());
            serviceInfo.getSwitcherC().setChecked(switcherC.isChecked());
            serviceInfo.getSwitcherD().setChecked(switcherD.isChecked());
            setResult(RESULT_OK, new Intent().putExtra("service_item", serviceInfo));
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Applies the same enable and colour rules as updateExamView to the notify row.
     */
    @Override
    public void updateNotifyView(BranchSwitcherLabel branch, GeneralSwitcherLabel global) {
        notifyView.getCheckBox().setOnCheckedChangeListener(null);
        notifyView.getCheckBox().setChecked(branch.isChecked());
        notifyView.getCheckBox().setEnabled(global.isChecked());
        notifyView.setEnabled(global.isChecked() && branch.isChecked());
        notifyView.getLeftTextView().setTextColor(ContextCompat.getColor(this,notifyView.isEnabled()?R.color.black_31:R.color.gray_999999));
        notifyView.getCheckBox().setOnCheckedChangeListener(this);
    }

    /**
     * The general switch has no enabled rule, so only its checked state is set. The listener is
     * again detached, so no confirm dialog opens.
     */
    @Override
    public void updateGeneralView(final GeneralSwitcherLabel global) {
        generalSetItem.getCheckBox().setOnCheckedChangeListener(null);
        generalSetItem.getCheckBox().setChecked(global.isChecked());
        generalSetItem.getCheckBox().setOnCheckedChangeListener(this);
    }

    /**
     * Applies the same enable and colour rules as updateExamView to the attendance row.
     */
    @Override
    public void updateAttendanceView(BranchSwitcherLabel branch, GeneralSwitcherLabel global) {
        attendanceView.getCheckBox().setOnCheckedChangeListener(null);
        attendanceView.getCheckBox().setChecked(branch.isChecked());
        attendanceView.getCheckBox().setEnabled(global.isChecked());
        attendanceView.setEnabled(global.isChecked() && branch.isChecked());
        attendanceView.getCheckBox().setOnCheckedChangeListener(this);
        attendanceView.getLeftTextView().setTextColor(ContextCompat.getColor(this,attendanceView.isEnabled()?R.color.black_31:R.color.gray_999999));
    }

    /**
     * Applies the same enable and colour rules as updateExamView to the work row.
     */
    @Override
    public void updateWorkView(BranchSwitcherLabel branch, final GeneralSwitcherLabel global) {
        workView.getCheckBox().setOnCheckedChangeListener(null);
        workView.getCheckBox().setChecked(branch.isChecked());
        workView.getCheckBox().setEnabled(global.isChecked());
        workView.setEnabled(global.isChecked() && branch.isChecked());
        workView.getCheckBox().setOnCheckedChangeListener(this);
        workView.getLeftTextView().setTextColor(ContextCompat.getColor(this,workView.isEnabled()?R.color.black_31:R.color.gray_999999));
    }
}
