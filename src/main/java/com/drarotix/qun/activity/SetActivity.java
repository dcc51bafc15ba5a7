/*
 * Shows the settings screen and stores each choice through SettingHelper as soon as the user makes
 * it. onCreate inflates the layout and runs initView, which attaches this activity as click or
 * check listener and fills labels and boxes from stored settings. onClick and onCheckedChanged
 * then act on the tapped view by its id: some rows start other activities, others open dialogs or
 * change preferences. A broadcast receiver, registered in onCreate and removed in onDestroy,
 * rebuilds the views on presence broadcasts and closes the version-check progress dialog when an
 * update result arrives.
 */
package com.drarotix.qun.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.UpgradeManager;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.controller.ComerManager;
import com.drarotix.qun.controller.FontSizeMgr;
import com.drarotix.qun.domain.LavaPref;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.LogReportUtil;
import com.drarotix.qun.utils.SettingHelper;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.XnwProgressDialog;

/**
 * 设置页
 *
 */
public class SetActivity extends BaseActivity implements OnClickListener,
		OnCheckedChangeListener {

    /**
     * Application object cast from getApplication(); used for the signed-in user's id, for logout
     * and for closing all activities.
     */
    private lava mApp;

    /**
     * One receiver instance serves both registered filters, so the single unregister in onDestroy
     * removes it for both.
     */
    private BroadcastReceiver myReceiver;
    private RelativeLayout btnSending;
    private ImageView iv_sending;
    private TextView tv_sending;

    private RelativeLayout btnAbout;
    private RelativeLayout btnQunIdea;
    private RelativeLayout rl_setlayout;
    private TextView tv_versionname;
    private TextView tv_qun_pic_size;
    private CheckBox cb_msgreminder_3;
    private RelativeLayout btn_noticeset;
    private RelativeLayout btn_uploadpic;
    private RelativeLayout btn_checkversion;

    private CheckBox cb_background_voice;
    private CheckBox cb_autoreadcontacts;
    private CheckBox cb_view_switcher;
    private RelativeLayout rl_set_400;
    private Button quitAccount;

    /**
     * Mirrors the stored upload quality (0 low, 1 medium, 2 high) so the choice dialog opens with
     * the current item selected; initView loads it and the dialog updates it.
     */
    private int picQuality = 0;
    /**
     * Counts consecutive taps on the title; any other click resets it, so only five title taps in
     * a row toggle log capture.
     */
    private int click_count = 0;
    private RelativeLayout rl_upload_log; // 日志上传
    /**
     * Progress dialog shown while an update check runs; the receiver dismisses and clears it on
     * ACTION_UPDATE.
     */
    private XnwProgressDialog xnwDialog;

    /**
     * Group id from the "grpid" extra, falling back to the signed-in user's id when the extra is
     * absent.
     */
    private long mGrpId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setpage);
        mApp = (lava) this.getApplication();
        // initView must run before the performClick below, since it is what assigns
        // btn_checkversion.
        initView();
        Intent intent = getIntent();
        mGrpId = intent.getLongExtra("grpid", 0L);
        // getLongExtra returns the 0L default when the extra is missing, so 0 means no group was
        // passed.
        if (mGrpId == 0) {
            mGrpId = lava.GetMyGid();
        }

        if (myReceiver == null) {
            myReceiver = new MyReceiver();
        }
        // The same receiver is registered under two filters, so it gets both presence and update
        // broadcasts.
        registerReceiver(myReceiver, new IntentFilter(
                Constants.ACTION_PRESENCE_ME));
        registerReceiver(myReceiver,
                new IntentFilter(Constants.ACTION_UPDATE));
        // Offers an update that is already known as soon as the screen opens, without waiting for
        // a new check.
        UpgradeManager.getInstance().confirmUpdate(this);

        // 从消息提醒里面跳转过来，直接打开版本更新检测
        Intent data = getIntent();
        String type = data.getStringExtra("from_msg_for_update_vision");
        // Calling equals on the constant keeps a missing extra (null) from throwing.
        if ("from_msg_for_update_vision".equals(type)) {
            // performClick runs onClick for this row, so the check starts and the progress dialog
            // shows as if the user had tapped it.
            btn_checkversion.performClick();
        }

    }

    /**
     * Finds the views, attaches listeners and loads stored values into them. The receiver calls it
     * again on presence broadcasts; by then every listener is attached, so any setChecked here
     * that changes a box's state also runs onCheckedChanged.
     */
    private void initView() {

        findViewById(R.id.set_title).setOnClickListener(this);
        quitAccount = findViewById(R.id.btn_quitaccount);
        btn_uploadpic = findViewById(R.id.btn_uploadpic);
        btn_uploadpic.setOnClickListener(this);
        tv_qun_pic_size = findViewById(R.id.tv_qun_pic_size);

        btn_noticeset = findViewById(R.id.btn_noticeset);
        btn_noticeset.setOnClickListener(this);
        RelativeLayout rl_privacy = findViewById(R.id.rl_privacy);
        rl_privacy.setOnClickListener(this);

        tv_versionname = findViewById(R.id.tv_versionname);
        btn_checkversion = findViewById(R.id.btn_checkversion);
        btnAbout = findViewById(R.id.btn_about);
        btnSending = findViewById(R.id.rl_sending);
        iv_sending = findViewById(R.id.iv_sending);
        tv_sending = findViewById(R.id.tv_sending);
        rl_set_400 = findViewById(R.id.rl_set_400);
        btnQunIdea = findViewById(R.id.rl_set_qunidea);
        rl_setlayout = findViewById(R.id.rl_setlayout);
        cb_msgreminder_3 = findViewById(R.id.cb_msgreminder_3);
        cb_background_voice = findViewById(R.id.cb_background_voice);
        // On the first run this box is filled before its listener is attached, so loading it does
        // not write the value back.
        cb_background_voice.setChecked(SettingHelper.getBackgroundVoicePlay(
                this, mApp.getMyGid()));
        cb_autoreadcontacts = findViewById(R.id.cb_autoreadcontacts);
        // A stored value of 1 means checked; any other value, such as 2, leaves the box unchecked.
        cb_autoreadcontacts.setChecked(SettingHelper.getIsReadContactsPermited(
                this, lava.GetMyGid() + "") == 1);
        cb_view_switcher = findViewById(R.id.cb_view_switcher);
        // The listener is attached before setChecked(isDouble) further down, so loading a true
        // value runs onCheckedChanged and stores the same value again.
        cb_view_switcher.setOnCheckedChangeListener(this);

        btnAbout.setOnClickListener(this);
        quitAccount.setOnClickListener(this);
        btnSending.setOnClickListener(this);
        rl_set_400.setOnClickListener(this);
        btnQunIdea.setOnClickListener(this);
        btn_checkversion.setOnClickListener(this);
        rl_setlayout.setOnClickListener(this);
        cb_msgreminder_3.setOnCheckedChangeListener(this);
        cb_background_voice.setOnCheckedChangeListener(this);
        cb_autoreadcontacts.setOnCheckedChangeListener(this);
        RelativeLayout bt = findViewById(R.id.btn_cache_delete);
        // The cache row may be absent from the layout, hence the null check.
        if (bt != null)
            bt.setOnClickListener(this);

        int send_total = (int) AutoSend.getTotal();
        // With pending sends the icon is swapped for their count, e.g. a total of 3 shows "3";
        // with none, the views keep whatever the layout or an earlier run set.
        if (send_total > 0) {
            iv_sending.setVisibility(View.GONE);
            tv_sending.setVisibility(View.VISIBLE);
            tv_sending.setText("" + send_total);
        }

        tv_versionname.setText("当前版本" + lava.VERSIONNAME);
        picQuality = SettingHelper.getPicQuality(this);

        // Only 0 and 1 get their own labels; any other stored value shows high, matching the else
        // branch of the choice dialog.
        if (picQuality == 0) {
            tv_qun_pic_size.setText("低");
        } else if (picQuality == 1) {
            tv_qun_pic_size.setText("中");
        } else {
            tv_qun_pic_size.setText("高");
        }

        boolean msgDetail = SettingHelper.getWifiAutoShowPicture(this);
        cb_msgreminder_3.setChecked(msgDetail);
        boolean isDouble = SettingHelper.getIsDouble(this, mApp.getMyGid());
        cb_view_switcher.setChecked(isDouble);

        findViewById(R.id.rl_set_fontsize).setOnClickListener(this);
        TextView tv_fontSize = findViewById(R.id.tv_fontsize);
        tv_fontSize.setText(String.valueOf(FontSizeMgr.getCurrent()));

        rl_upload_log = findViewById(R.id.rl_upload_log);
        rl_upload_log.setOnClickListener(this);
        // The upload row is visible only while log capture is on; the title-tap toggle in onClick
        // refreshes it.
        rl_upload_log.setVisibility(LogReportUtil.INSTANCE.isLogEnabled() ? View.VISIBLE
                : View.GONE);
        disableAutoFit();
    }

    /**
     * Handles every clickable row by view id. The title-tap counter is updated first for every
     * click, then the switch routes the tap; the title itself has no case and falls to default.
     */
    @Override
    public void onClick(View v) {
        // 日志上传：连续点击标题5次切换日志记录
        if (v.getId() == R.id.set_title) {
            // Pre-increment counts this tap: taps one to four only raise the count, the fifth
            // toggles logging and resets the count to 0.
            if (++click_count >= 5) {
                // Turning logging off clears the logs, turning it on starts capture; either way
                // the upload row then follows the new state.
                if (LogReportUtil.INSTANCE.isLogEnabled()) {
                    LogReportUtil.INSTANCE.clearLogs(true);
                } else {
                    LogReportUtil.startLogCapture();
                }
                rl_upload_log.setVisibility(LogReportUtil.INSTANCE.isLogEnabled() ? View.VISIBLE
                        : View.GONE);
                click_count = 0;
            }
        } else {
            click_count = 0;
        }
        switch (v.getId()) {
        case R.id.rl_privacy:
            startActivity(new Intent(this, PrivacyActivity.class));
            break;
        case R.id.btn_noticeset:
            // 通知设置界面
            Intent intent = new Intent(this, NoticeSetActivity.class);
            startActivity(intent);
            break;

        case R.id.rl_set_400:
            // 客服热线弹出警告框
            new AlertDialog.Builder(this)
                    .setTitle("拨打400客服热线")
                    .setPositiveButton(R.string.str_ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    // ACTION_CALL places the call directly rather than opening the
                                    // dialer with the number filled in.
                                    startActivity(new Intent(
                                            Intent.ACTION_CALL, Uri
                                                    .parse("tel:4000000000")));
                                }
                            })
                    .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .show();
            break;
        case R.id.rl_set_fontsize:
            // The font size is chosen on its own screen, as the current settings open it.
            startActivity(new Intent(SetActivity.this, com.drarotix.qun.activity.set.FontSizeActivity.class));
            break;
        case R.id.btn_uploadpic:
            // 上传图片的质量选择
        {
            // Item order matches the stored values: index 0 low, 1 medium, 2 high.
            String[] items = { "低", "中", "高" };
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle("图片上传质量")
                    .setSingleChoiceItems(items, picQuality,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    // which is the tapped index and is stored as is, so picking
                                    // the middle item saves 1; the label and picQuality are
                                    // updated to match so the next open preselects it.
                                    if (which == 0) {
                                        tv_qun_pic_size.setText("低");
                                        picQuality = 0;
                                    } else if (which == 1) {

                                        tv_qun_pic_size.setText("中");
                                        picQuality = 1;
                                    } else {

                                        tv_qun_pic_size.setText("高");
                                        picQuality = 2;
                                    }
                                    SettingHelper.setPicQuality(SetActivity.this,
                                            which);
                                    dialog.dismiss();
                                }
                            }).create();

            dialog.show();
        }
            break;
        case R.id.btn_cache_delete: {
            Intent i = new Intent(this, CacheCleanActivity.class);
            startActivity(i);
            break;
        }
        case R.id.btn_checkversion: {
            // Starts the check, then shows a progress dialog that stays until the receiver gets
            // ACTION_UPDATE; each tap creates a new dialog and xnwDialog keeps only the newest.
            UpgradeManager.getInstance().checkUpdate(0);
            final Activity a = this;
            xnwDialog = new XnwProgressDialog(a, R.string.update_check);
            xnwDialog.show();

        }
            break;
        // 日志上传
        case R.id.rl_upload_log:
            // The upload runs in the background; the row is reachable only while logging is on.
            LogReportUtil.INSTANCE.uploadApiLogsInBackground();
            break;

        case R.id.btn_about:
            Intent intent_about = new Intent(this, AboutActivity.class);
            startActivity(intent_about);
            break;
        // 建议
        case R.id.rl_set_qunidea:
            // Opens the quick-log composer for feedback, passing the channel, a target id and type
            // codes as extras.
            Intent intent_idea = new Intent(this, AddQuickLogActivity.class);
            intent_idea.putExtra("channel", "idea");
            intent_idea
                    .putExtra("qid", Long.parseLong("1000034"));
            intent_idea.putExtra("operation_type", 0);
            intent_idea.putExtra("weibo_type", 7);
            startActivity(intent_idea);
            break;
        case R.id.rl_setlayout:
            Intent intent_person = new Intent(this, PersonMessageActivity.class);
            startActivity(intent_person);
            break;
        case R.id.btn_quitaccount:
            // 退出当前帐号
            new AlertDialog.Builder(this).setTitle(R.string.account_cancel)
                    .setMessage(R.string.account_cancel_msg)
                    .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Logs out the current user, clears the last saved account, opens the
                            // login screen, then closes every activity including this one, so the
                            // back stack ends at login.
                            lava.logout(String.valueOf(mApp.getMyGid()));
                            String account;
                            account = LavaPref.Companion.getLastAccount(SetActivity.this);
                            LavaPref.Companion.clearAccount(SetActivity.this, account);
                            Intent it = new Intent(SetActivity.this, LoginActivity.class);
                            startActivity(it);
                            mApp.finishAllActivity();
                            finish();

                        }
                    }).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }).show();
            break;
        default:
            break;
        }
    }

    /**
     * Saves each box as it changes, chosen by view id; the picture, voice and layout boxes store
     * isChecked directly.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
        case R.id.cb_msgreminder_3:
            SettingHelper.setWifiAutoShowPicture(this, isChecked);
            break;
        case R.id.cb_background_voice:
            SettingHelper.setBackgroundVoicePlay(this, mApp.getMyGid(),
                    isChecked);
            break;
        case R.id.cb_view_switcher:
            SettingHelper.setIsDouble(this, mApp.getMyGid(), isChecked);
            break;
        case R.id.cb_autoreadcontacts:
            // The new status comes from the stored value, not from isChecked: stored 1 becomes 2,
            // anything else becomes 1, so unchecking a box stored as 1 writes 2 and checking it
            // again writes 1.
            int status = 1;
            if (SettingHelper.getIsReadContactsPermited(this, lava.GetMyGid()
                    + "") == 1) {
                status = 2;
            }
            // The contacts upload starts only when the box is turned on; turning it off just
            // updates the stored status.
            SettingHelper.setIsReadContactsPermited(this,
                    mApp.getMyGid() + "", status);
            // 上传通讯录
            if (isChecked)
                ComerManager.start(this, lava.GetMyGid());

            break;
        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
    };

    /**
     * Routes broadcasts by action; T.valid screens the action before any equals call.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (T.valid(action)) {
                if (action.equals(Constants.ACTION_PRESENCE_ME)) {
                    // Reruns initView so labels and boxes show the stored values again.
                    initView();

                } else if (action.equals(Constants.ACTION_UPDATE)) {
                    // Closes the progress dialog from a manual check; when the result arrives with
                    // no dialog open, the field is null and only the result is shown.
                    if (xnwDialog != null) {
                        xnwDialog.dismiss();
                        xnwDialog = null;
                    }
                   // An available update opens the confirm flow; otherwise a "not found" hint is
                   // shown.
                   if (UpgradeManager.getInstance().getHasUpdate()) {
						UpgradeManager.getInstance().confirmUpdate(SetActivity.this);
                   } else {
                        lava.hint(SetActivity.this, R.string.update_not_find, false);
                    }
                } else {
                	if (action.equals(Constants.ACTION_CACHE_SIZE_REFRESH)) {
						// The size comes from the "size" extra and is formatted by lava.sizeDisp;
						// a missing extra shows as 0.
						TextView tv = findViewById(R.id.tv_cache_size);
						if (tv != null) {
							tv.setText(lava.sizeDisp(intent.getLongExtra("size", 0)));
						}
					}else if (action.equals(Constants.ACTION_CACHE_DELETE_PROG))
						// 删除缓存完成，弹出提示
						if (intent.getIntExtra("prog", 0) == 100) {
							// Only progress 100 counts as done; lower values are ignored, and on
							// completion the size label is reset to a formatted 0.
							lava.hint(SetActivity.this, R.string.cache_delete_ok, false);
							TextView tv = findViewById(R.id.tv_cache_size);
							if (tv != null) {
								tv.setText(lava.sizeDisp(0));
							}
						}
                }
            }
        }
    }
}
