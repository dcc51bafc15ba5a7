/*
 * Hosts a two-tab attendance screen for one group (qun): tab "1" runs
 * ClassAttendanceDetailActivity and tab "2" runs ClassAttendanceRecordsOnlineActivity, and each
 * receives this activity's own extras. The title bar shows a save bar when no detail_id is passed,
 * or a modify bar with a subject picker when one is. Title buttons change no data themselves; they
 * send ACTION_SAVE_ATTENDANCE or ACTION_START_BY_NAME broadcasts. A receiver, registered in
 * onCreate and unregistered in onDestroy, takes countdown, show-modify, update, "data_change" and
 * "current_mode" broadcasts into the countDown, dataChanged and currentMode fields. onBackPressed
 * then reads those fields to decide whether to confirm the exit and whether to save the attendance
 * mode.
 */
package com.drarotix.qun.activity.qun.attendance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseTabActivity;
import com.drarotix.qun.activity.qun.attendance.utils.AttendanceSharedPreferencesUtil;
import com.drarotix.qun.activity.qun.evaluation.model.SubjectBean;
import com.drarotix.qun.activity.qun.selectsubject.ClassSubjectModifyPopupwindow;
import com.drarotix.qun.dialog.ConfirmCancelDialogMgr;
import com.drarotix.qun.dialog.DisableWriteMgr;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.EmptyCheckUtil;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.Locale;

public class ClassAttendanceRecordsTabActivity extends BaseTabActivity implements
        View.OnClickListener {

    /**
     * Passed to addTab as the icon id, which addTab ignores.
     */
    private final int setting_id = 0;

    private String subjectName;

    private RelativeLayout recvLayout;

    private RelativeLayout sentLayout;

    /**
     * Parsed from the "qid" extra and stays 0 when it is absent or not a number; it keys the
     * write-disabled check, the subject popup and the saved attendance mode.
     */
    private long qunId;

    /**
     * Read from the bundle's "enableModify"; it decides whether tv_right appears in the modify bar
     * and whether tapping it enters the modify flow.
     */
    private boolean modifyEnabled;

    private boolean byName;

    /**
     * A non-empty value switches the title to the modify bar and stops onCreate from selecting the
     * recv tab.
     */
    private String detailId;

    private TextView modifyTitleText;

    protected TextView tvRight;

    protected TextView tvRightByName;

    private TextView leftText;

    private RelativeLayout titleContainer;

    private RelativeLayout modifyTitleBar;

    private ClassSubjectModifyPopupwindow subjectPopup;

    /**
     * True when the screen opens with a detail_id but no subject name, so onClick can send an
     * empty subject instead of the placeholder text.
     */
    private boolean subjectUnselected;

    private LinearLayout modifyTitleButton;

    private ImageView upDownArrow;

    private MyReceiver receiver;

    private Xnw app;

    private LinearLayout saveTitleLayout;

    private String defaultText;

    /**
     * -1 means no countdown is running; ACTION_COUNT_DOWN sets it from "timeout". A value of 0 or
     * more disables the by-name button and makes back press ask before leaving.
     */
    private int countDown = -1;

    /**
     * Set only by the "data_change" broadcast and never cleared here; once true, back press always
     * shows the exit dialog first.
     */
    private boolean dataChanged;

    /**
     * Stays -1 until a "current_mode" broadcast arrives; saveMode persists only 1 and 2.
     */
    private int currentMode = -1;

    @Override protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_records_tab);
        app = (Xnw) getApplication();
        app.addActivity(this);
        // Start-by-name label, restored on both labels when a countdown ends.
        defaultText = getString(R.string.start_by_name);

        // Arguments must be loaded and views bound before the detailId and subjectName checks
        // below read them.
        loadArguments();
        bindViews();

        if (EmptyCheckUtil.isNotEmpty(detailId)) {
            saveTitleLayout.setVisibility(View.GONE);
            modifyTitleBar.setVisibility(View.VISIBLE);
            if (EmptyCheckUtil.isNotEmpty(subjectName)) {
                // 说明发送过则显示上次的名字
                if (!EmptyCheckUtil.isNotEmpty(subjectName)) {
                    subjectName = "";
                }
                modifyTitleText.setText(subjectName);
                upDownArrow.setVisibility(View.GONE);
                tvRight.setText(R.string.modify_tip);
            } else {
                // Remembered so a later save can tell the placeholder text apart from a real
                // subject name.
                subjectUnselected = true;
                // 没选择则显示未选择科目
                modifyTitleText.setText(getString(R.string.not_select_subject));
                upDownArrow.setVisibility(View.GONE);
                tvRight.setText(R.string.modify_tip);
            }
            // Without modify permission, the modify bar hides both the left label and the right
            // button, so nothing can be saved from here.
            if (modifyEnabled) {
                tvRight.setVisibility(View.VISIBLE);
            } else {
                leftText.setVisibility(View.GONE);
                tvRight.setVisibility(View.GONE);
            }
        } else {
            // In save mode the subject picker is clickable at once; in modify mode it becomes
            // clickable only after the first tap on tv_right.
            modifyTitleButton.setOnClickListener(this);
            saveTitleLayout.setVisibility(View.VISIBLE);
            modifyTitleBar.setVisibility(View.GONE);
        }

        tvRightByName.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        // Tab order matters: index 0 (tag "1") is the detail page and index 1 (tag "2") is the
        // online page, which switchTab and the tab-change listener rely on.
        addTab("", setting_id, ClassAttendanceDetailActivity.class, "1");

        addTab("", setting_id, ClassAttendanceRecordsOnlineActivity.class, "2");

        if (receiver == null) {
            receiver = new MyReceiver();
        }

        // "data_change" and "current_mode" are bare literals, so senders must use exactly these
        // strings.
        final IntentFilter intentFilter = new IntentFilter(
                Constants.ACTION_ATTENDANCE_UPDATED);
        intentFilter.addAction(Constants.ACTION_COUNT_DOWN);
        intentFilter.addAction(Constants.ACTION_SHOW_MODIFY);
        intentFilter.addAction("data_change");
        intentFilter.addAction("current_mode");
        registerReceiver(receiver, intentFilter);

        // With byName the sent tab opens. Otherwise the recv tab opens only when there is no
        // detailId; with a detailId, switchTab is not called and neither header is marked
        // selected.
        if (byName) {
            showSentTab();
        } else {
            if (!EmptyCheckUtil.isNotEmpty(detailId)) {
                showRecvTab();
            }
        }

        initListeners();
    }

    /**
     * Bundle values are read first, then the top-level "qid" extra is the fallback. For example,
     * "123" gives qunId 123, while "abc" prints a stack trace and leaves qunId at 0.
     */
    private void loadArguments() {
        final Intent intent = getIntent();
        final Bundle bundle = intent.getBundleExtra("bundle");
        String qid = null;
        if (bundle != null) {
            modifyEnabled = bundle.getBoolean("enableModify", false);
            detailId = bundle.getString("detail_id");
            subjectName = bundle.getString("subject_name");
            qid = bundle.getString("qid");
            byName = bundle.getBoolean("byName", false);
        }

        if (!EmptyCheckUtil.isNotEmpty(qid)) {
            qid = intent.getStringExtra("qid");
        }

        if (EmptyCheckUtil.isNotEmpty(qid)) {
            try {
                qunId = Long.valueOf(qid);
            } catch (final NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    private void bindViews() {
        titleContainer = findViewById(R.id.rl_title_container);
        recvLayout = findViewById(R.id.rl_recv);
        sentLayout = findViewById(R.id.rl_sent);

        tvRight = findViewById(R.id.tv_right);
        tvRightByName = findViewById(R.id.tv_right_by_name);
        leftText = findViewById(R.id.tv_left);
        modifyTitleText = findViewById(R.id.tv_modify_title);
        modifyTitleBar = findViewById(R.id.rl_modify_title);
        modifyTitleButton = findViewById(R.id.ll_modify_title);
        upDownArrow = findViewById(R.id.iv_up_down);
        saveTitleLayout = findViewById(R.id.ll_sava_title);
    }

    @Override protected void onStart() {
        // The base binds the title's back view (R.id.iv_back) to onBackPressed here.
        super.onStart();
    }

    /**
     * Adds a tab running cls with this screen's own extras (the tab pages read "bundle" and "qid"
     * from their intent); the label is text, iconId is unused (0 here).
     */
    private void addTab(String text, int iconId, Class<?> cls, String tag) {
        TabHost host = getTabHost();
        Intent intent = new Intent(this, cls);
        // Each tab gets the full extras, so tab pages see the same "bundle" and "qid" as this
        // screen.
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        TabHost.TabSpec spec = host.newTabSpec(tag).setIndicator(text).setContent(intent);
        host.addTab(spec);
    }

    /**
     * 保存当前考勤模式
     */
    private void saveMode() {
        // Maps mode 2 to 1 and mode 1 to 0, stored under this group's id and "qun_attendance"; -1
        // or any other value writes nothing.
        if (currentMode == 1
                || currentMode == 2) {
            AttendanceSharedPreferencesUtil.setAttendanceMode(String.valueOf(qunId),
                    "qun_attendance",
                    currentMode == 2 ? 1
                            : 0);
        }
    }

    /**
     * Checked in order: unsaved changes first, then a running countdown, and only otherwise a
     * plain exit that saves the mode.
     */
    @Override public void onBackPressed() {
        if (dataChanged) {
            new MyAlertDialog.Builder(this)
                    .setTitle(R.string.account_cancel)
                    .setMessage(R.string.exit_attenance_tip)
                    .setPositiveButton(R.string.str_ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    // Confirming saves the mode before finishing, the same as a
                                    // plain back press.
                                    saveMode();
                                    finish();
                                    dialog.dismiss();
                                }
                            })
                    .setNegativeButton(R.string.str_cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                }
                            }).show();
        } else if (countDown >= 0) {
            // During a countdown the mode is not saved here; the dialog manager gets result code
            // 1, and what confirming does is left to that class.
            ConfirmCancelDialogMgr mgr = new ConfirmCancelDialogMgr(this,
                    getString(R.string.exit_count_down_tip));
            mgr.setResultCode(1);
            mgr.show();
        } else {
            saveMode();
            super.onBackPressed();
        }
    }

    private void initListeners() {
        getTabHost().setOnTabChangedListener(
                new TabHost.OnTabChangeListener() {

                    @Override public void onTabChanged(String tabId) {
                        // On any tab except "2", FLAG_ALT_FOCUSABLE_IM is added and the soft
                        // keyboard is hidden; tab "2" clears the flag so its fields can use the
                        // input method again.
                        if (!"2".equals(tabId)) {
                            getWindow().addFlags(
                                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                            final InputMethodManager imm = (InputMethodManager) getApplicationContext()
                                    .getSystemService(
                                            Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(
                                    getTabHost()
                                            .getApplicationWindowToken(),
                                    0);
                        } else {
                            getWindow().clearFlags(
                                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                        }

                    }
                });

        // Both tab headers route to onClick, which picks the tab through showRecvTab or
        // showSentTab.
        findViewById(R.id.rl_recv).setOnClickListener(this);
        findViewById(R.id.rl_sent).setOnClickListener(this);
    }

    /**
     * 0 selects the detail tab and 1 the online tab, and the matching header is marked selected
     * for its look; any other value does nothing.
     */
    private void switchTab(int type) {
        switch (type) {
            case 0:
                getTabHost().setCurrentTab(0);
                recvLayout.setSelected(true);
                sentLayout.setSelected(false);

                break;

            case 1:
                getTabHost().setCurrentTab(1);
                recvLayout.setSelected(false);
                sentLayout.setSelected(true);
                break;
            default:
                break;
        }

    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_recv: {
                showRecvTab();
                break;
            }
            case R.id.rl_sent: {
                showSentTab();
                break;
            }
            case R.id.tv_right: {
                // Writes blocked for this group stop both the save and modify paths with a tip.
                if (DisableWriteMgr.isDisabled(qunId)) {
                    DisableWriteMgr.showDisabledTip(this);
                    return;
                }

                // While the label still reads modify_tip, the first tap turns the bar into edit
                // mode: it shows the arrow, relabels the button to save, enables the picker and
                // sends "pre_title" as modify_tip. Later taps send save_tip. The mode is told
                // apart only by comparing label text.
                if (EmptyCheckUtil.isNotEmpty(detailId) && modifyEnabled) {
                    String preTitle = getString(R.string.save_tip);
                    if (getString(R.string.modify_tip).equals(
                            tvRight.getText().toString())) {
                        preTitle = getString(R.string.modify_tip);
                        upDownArrow.setVisibility(View.VISIBLE);
                        tvRight.setText(R.string.save_tip);
                        modifyTitleButton.setOnClickListener(this);
                    }
                    String subjectName = modifyTitleText.getText().toString();
                    final String unSelectStr = getString(R.string.not_select_subject);
                    // Only the placeholder shown when no subject was chosen is replaced, so a real
                    // subject whose name matches it is sent unchanged when subjectUnselected is
                    // false.
                    if (subjectUnselected && unSelectStr.equals(subjectName)) {// 没有选择科目情况下
                        subjectName = "";
                    }
                    sendBroadcast(new Intent(Constants.ACTION_SAVE_ATTENDANCE).putExtra(
                            "pre_title", preTitle).putExtra("subject_name",
                                    subjectName));
                } else {
                    // With a detailId but no modify permission, nothing is sent; without a
                    // detailId the current label and title text are sent as they are.
                    if (!EmptyCheckUtil.isNotEmpty(detailId)) {
                        sendBroadcast(new Intent(Constants.ACTION_SAVE_ATTENDANCE).putExtra(
                                "pre_title", tvRight.getText().toString())
                                .putExtra("subject_name",
                                        modifyTitleText.getText().toString()));
                    }
                }

                break;
            }
            case R.id.tv_right_by_name: {
                if (DisableWriteMgr.isDisabled(qunId)) {
                    DisableWriteMgr.showDisabledTip(this);
                    return;
                }

                sendBroadcast(new Intent(Constants.ACTION_START_BY_NAME));
                break;
            }
            case R.id.ll_modify_title: {
                // The popup is built once and reused; selections overwrite the title text, and
                // dismissal restores the down arrow.
                if (subjectPopup == null) {
                    upDownArrow.setSelected(true);
                    subjectPopup = new ClassSubjectModifyPopupwindow(this,
                            titleContainer, String.valueOf(qunId));
                    subjectPopup
                            .setOnClassSubjectSelectListener(new ClassSubjectModifyPopupwindow.OnClassSubjectSelectListener() {

                                @Override public void onSubjectSelected(SubjectBean subject) {
                                    String subjectText = subject.getName();
                                    if (!EmptyCheckUtil.isNotEmpty(subjectText)) {
                                        subjectText = "";
                                    }
                                    modifyTitleText.setText(subjectText);
                                }
                            });

                    subjectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override public void onDismiss() {
                            upDownArrow
                                    .setBackgroundResource(R.drawable.img_arrow_to_down);

                        }
                    });
                }

                // Shown only when not already visible, so repeated taps do not show it twice.
                if (!subjectPopup.isShowing()) {
                    upDownArrow
                            .setBackgroundResource(R.drawable.img_arrow_to_up);
                    subjectPopup.show();
                }
            }

            default:
                break;
        }
    }

    private void showSentTab() {
        tvRightByName.setVisibility(View.VISIBLE);
        // The save button is hidden, yet its text is still set to the start-by-name label.
        tvRight.setVisibility(View.GONE);

        // The left label is reset only when no countdown is active, so a running countdown's text
        // is not overwritten.
        tvRight.setText(defaultText);
        if (countDown < 0) {
            leftText.setText(defaultText);
        }
        switchTab(1);
    }

    /**
     * Both the save button and the left label read save_tip on the detail tab.
     */
    private void showRecvTab() {
        tvRight.setVisibility(View.VISIBLE);
        tvRightByName.setVisibility(View.GONE);
        tvRight.setText(R.string.save_tip);
        leftText.setText(R.string.save_tip);
        switchTab(0);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        app.removeActivity(this);
        // Matches the registration in onCreate; receiver is always set there, so the check guards
        // only against a failed create.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Runs on the main thread for the registered actions and updates views and the shared state
     * fields directly.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Constants.ACTION_COUNT_DOWN.equals(action)) {
                // A missing "timeout" reads as -1 and is handled as a finished countdown.
                countDown = intent.getIntExtra("timeout", -1);
                if (countDown >= 0) {
                    if (tvRightByName.isEnabled()) {
                        tvRightByName.setEnabled(false);
                    }
                    // For example, countDown 5 gives "5" followed by the seconds text on the
                    // by-name button.
                    String defaultDisplay = countDown
                            + EmptyCheckUtil.getString(R.string.seconds);
                    tvRightByName.setText(defaultDisplay);
                    String currentLeftText = leftText.getText().toString();
                    // The left label is rewritten only when its text differs from the new
                    // countdown text. For example, going from "9" plus the seconds suffix to "8"
                    // plus the suffix changes the text, so the label updates. An empty label is
                    // never overwritten.
                    if (EmptyCheckUtil.isNotEmpty(currentLeftText)
                            && !currentLeftText.equals(defaultDisplay)) {
                        String newDisplay = String.format(Locale.getDefault(),
                                "%d%s", countDown,
                                EmptyCheckUtil.getString(R.string.seconds));
                        leftText.setText(newDisplay);
                    }

                } else {
                    // When the countdown ends, the button is re-enabled and both labels return to
                    // the start-by-name text, even if the detail tab is showing.
                    if (!tvRightByName.isEnabled()) {
                        tvRightByName.setEnabled(true);
                    }
                    tvRightByName.setText(defaultText);
                    leftText.setText(defaultText);
                }
            } else if (Constants.ACTION_SHOW_MODIFY.equals(action)) {
                // The button appears only with modify permission; this broadcast never hides it.
                if (modifyEnabled) {
                    tvRight.setVisibility(View.VISIBLE);
                }
            } else if (Constants.ACTION_ATTENDANCE_UPDATED.equals(action)) {
                // Marks the result OK so the caller sees a change when this screen finishes.
                ClassAttendanceRecordsTabActivity.this.setResult(RESULT_OK);
            } else if ("data_change".equals(action)) {
                dataChanged = true;
            } else if ("current_mode".equals(action)) {
                currentMode = intent.getIntExtra(
                        "current_mode", -1);
            }

        }
    }

}
