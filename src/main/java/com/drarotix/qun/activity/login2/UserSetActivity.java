/*
 * Lets a user set a nickname and avatar, in type 0 for an account passed in by gid and passport
 * extras, in type 1 for the signed-in user. Creation registers a broadcast receiver, binds views,
 * reads the mode and fetches person info to prefill icon and nick. An avatar goes camera or
 * gallery, then crop, then upload, and the receiver matches upload broadcasts by transfer id. A
 * saved nick closes the screen in type 1; in type 0, saving, back and later log in with the passed
 * account, whose login broadcast opens the main screen and finishes this one.
 */
package com.drarotix.qun.activity.login2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.RequestPermission;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.crop.CropImageActivity;
import com.drarotix.qun.activity.login2.password.PwdModifySharePreference;
import com.drarotix.qun.activity.login2.task.HeadIconModifyTask;
import com.drarotix.qun.activity.login2.task.PersonInfoTask;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.myinfo.task.NicknameModifyTask;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.engine.online.PassportData;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.io.File;

import org.json.JSONObject;

/**
 * 新用户设置用户名和头像的页面
 */

public class UserSetActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private TextView clickMeView;
    private EditText nickEdit;
    private ImageView clearView;
    private AsyncImageView iconView;
    private TextView iconTipView;
    private TextView laterView;
    private TextView finishButton;

    private String groupId; // 群id
    private String passport; // 帐号
    private XnwProgressDialog loginDialog;
    /**
     * Registered in onCreate and unregistered in onDestroy; it handles both login and upload
     * broadcasts.
     */
    private MyReceiver receiver;
    private String originalNick;    // 用户原始的昵称，用于判空后按钮可用
    /**
     * Trimmed nick last submitted; nickListener caches it on success outside type 0.
     */
    private String newNick;

    /**
     * 0 reads gid and passport extras, 1 uses the signed-in uid; any other value leaves groupId
     * and passport null.
     */
    private int type;

    private final int REQUEST_CAPTURE = 1;  // 拍照选择
    private final int REQUEST_GALLERY = 2;  // 图片选择
    private final int REQUEST_CROP = 3; // 裁剪
    /**
     * Transfer id of the uncropped photo's upload, started only after the cropped upload finishes;
     * starts at 0.
     */
    private int captureTaskId;
    /**
     * Transfer id of the cropped image's upload, set when the crop screen returns.
     */
    private int cropTaskId;
    /**
     * Photo to crop: the camera output file or the gallery item's path.
     */
    private String capturePath;
    /**
     * Id of the uploaded cropped image; headIconListener builds the shown icon URL from it.
     */
    private String largeIconId;
    /**
     * Cropped file path returned by the crop screen; the file is deleted once its upload finishes.
     */
    private String cropPath;
    private XnwProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_set);

        registerHeadIconReceiver();
        // initViews must precede initData, which sets the filter and picture on the bound views,
        // and initData must precede the task, which takes passport and groupId.
        initViews();
        initData();

        new PersonInfoTask("", false, this, personInfoListener, passport, groupId, groupId).execute();
    }

    /**
     * Non-zero definedIcon shows this account's cached icon URL and hides both prompts; zero shows
     * the prompts.
     */
    private void updateIconAndNick(int definedIcon, String nick) {
        // 有头像
        if (definedIcon != 0) {
            String iconUrl = CacheMyAccountInfo.getStringPref(this, mLava.getAccountId(), "iconurl");
            iconView.setPicture(iconUrl, R.drawable.user_default);
            iconTipView.setVisibility(View.INVISIBLE);
            clickMeView.setVisibility(View.INVISIBLE);
        } else {
            iconTipView.setVisibility(View.VISIBLE);
            clickMeView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(nick)) {
            // Assigned before setText so the text watcher sees text equal to originalNick and
            // keeps finish disabled until the nick is edited.
            originalNick = nick;
            nickEdit.setText(nick);
            nickEdit.setSelection(nickEdit.getText().length());
        }
    }

    private void initData() {
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            laterView.setVisibility(View.GONE);
        }
        if (type == 0) {
            groupId = getIntent().getStringExtra("gid");
            passport = getIntent().getStringExtra("passport");
        } else if (type == 1) {
            // The uid serves as groupId, and the passport is looked up from it.
            long uid = OnlineData.getUid();
            passport = PassportData.getPassport(uid);
            groupId = String.valueOf(uid);
        }
        // Caps the nick at 16 units, where a char below 128 counts 1 and any other char 2. Chars
        // of dest inside the replaced range dstart to dend are skipped, and the inserted text is
        // cut before the char that crosses 16. E.g. 15 ASCII chars plus a typed non-ASCII char
        // gives 17, so sindex drops to 0 and nothing is inserted, while typing an ASCII char gives
        // 16 and is kept.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int dindex = 0;
                int count = 0;

                while (count <= 16 && dindex < dest.length()) {
                    char c = dest.charAt(dindex++);
                    if (dindex > dstart && dindex <= dend) {
                        continue;
                    }
                    if (c < 128) {
                        count = count + 1;
                    } else {
                        count = count + 2;
                    }
                }

                if (count > 16) {
                    return dest.subSequence(0, dindex - 1);
                }

                int sindex = 0;
                while (count <= 16 && sindex < source.length()) {
                    char c = source.charAt(sindex++);
                    if (c < 128) {
                        count = count + 1;
                    } else {
                        count = count + 2;
                    }
                }

                // The loop stops right after the char that crossed 16, so stepping back one
                // excludes it; e.g. 14 ASCII chars plus pasted xyz counts 15, 16, 17 and keeps xy.
                if (count > 16) {
                    sindex--;
                }

                return source.subSequence(0, sindex);
            }
        };

        nickEdit.setFilters(new InputFilter[]{filter});
        iconView.setImageResource(R.drawable.user_default);

    }

    private void initViews() {
        clickMeView = findViewById(R.id.tv_click_me);
        clickMeView.setOnClickListener(this);
        clearView = findViewById(R.id.iv_clear);
        clearView.setOnClickListener(this);
        nickEdit = findViewById(R.id.et_nick);
        nickEdit.addTextChangedListener(this);
        iconView = findViewById(R.id.iv_icon);
        iconView.setOnClickListener(this);
        iconTipView = findViewById(R.id.tv_icon_tip);
        laterView = findViewById(R.id.tv_later);
        laterView.setOnClickListener(this);
        finishButton = findViewById(R.id.btn_finish);
        finishButton.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * With no original nick, finish is enabled for any non-empty text without @ or /; with one,
     * the trimmed text must also be non-empty and differ from it, so re-typing the same nick with
     * spaces around it keeps finish disabled.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(originalNick)) {
            if (s.toString().length() > 0 && !s.toString().contains("@") && !s.toString().contains("/")) {
                finishButton.setEnabled(true);
            } else {
                finishButton.setEnabled(false);
            }
        } else {
            if (!originalNick.equals(s.toString().trim()) && s.toString().trim().length() > 0 && !s.toString().trim().contains("@")
                    && !s.toString().trim().contains("/")) {
                finishButton.setEnabled(true);
            } else {
                finishButton.setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_icon:
            case R.id.tv_click_me:
                showAvatarDialog();
                break;
            case R.id.iv_clear:
                nickEdit.setText("");
                break;
            case R.id.btn_finish:
                submitNick();
                break;
            // Later skips setting and logs in with the passed account.
            case R.id.tv_later:
                returnToLogin();
                break;
            default:
                break;
        }
    }

    /**
     * newNick is kept for nickListener, which caches it on success.
     */
    private void submitNick() {
        newNick = nickEdit.getText().toString().trim();
        new NicknameModifyTask("", true, this, nickListener, newNick, groupId, passport).execute();
    }

    /**
     * Item 0 takes a photo and item 1 picks from the gallery; the dialog is dismissed after any
     * item.
     */
    private void showAvatarDialog() {
        new MyAlertDialog.Builder(this)
                .setItems(R.array.array_head_icon, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0: {
                                takePhoto();
                            }
                            break;
                            case 1: {
                                pickPhoto();
                            }
                            break;
                            default:
                                break;
                        }
                        dialog.dismiss();
                    }
                }).create().showDialog();
    }

    private void takePhoto() {
        if (!RequestPermission.requestCameraPermission(this)) {
            return;
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // capturePath is set before launch; the camera writes there and cropPhoto reads it on
        // REQUEST_CAPTURE.
        capturePath = ImageUtils.createCapturePath(this);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    private void pickPhoto() {
        StartActivityUtils.startPickImage(this, REQUEST_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Non-OK results, such as a cancelled camera, gallery or crop, change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The camera already wrote to capturePath, so cropping starts directly.
                case REQUEST_CAPTURE:
                    cropPhoto();
                    break;
                case REQUEST_GALLERY:
                    try {
                        // Resolves the picked Uri to a file path through the MediaStore DATA
                        // column; a missing row or column leaves it null and stops, and a null
                        // intent, Uri or cursor ends in the caught NullPointerException.
                        Uri originalUri = intent.getData();
                        final String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(originalUri, filePathColumn, null, null, null);
                        String filePath = null;
                        try {
                            int column = cursor.getColumnIndex(filePathColumn[0]);
                            if (cursor.moveToFirst() && column >= 0) {
                                filePath = cursor.getString(column);
                            }
                        } finally {
                            cursor.close();
                        }
                        if (filePath == null) {
                            return;
                        }
                        capturePath = filePath;
                        cropPhoto();
                    } catch (NullPointerException e) {
                        return;
                    }
                    break;
                case REQUEST_CROP:
                    // The crop screen returns the cropped file path under croppedPath.
                    Bundle b = intent.getExtras();
                    if (b != null) {
                        cropPath = b.getString("croppedPath");
                        // Without network it shows a tip and stops, so the cropped file is not
                        // uploaded.
                        if (!Xnw.isNetworkAvailable(this)) {
                            Xnw.showTip(this, R.string.net_status_tip, false);
                            return;
                        }
                        progressDialog = new XnwProgressDialog(this, "");
                        progressDialog.show();
                        cropTaskId = AutoSend.uploadFile(cropPath);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置登录模式并用传入的账号登录
     */
    private void returnToLogin() {
        // Login mode 1 and a cleared modified flag are stored before any login.
        LoginMode.setLoginMode(this, 1);

        PwdModifySharePreference.setModified(this, false);

        String userName = getIntent().getStringExtra("account");
        String oldpassword = getIntent().getStringExtra("oldpasswd");
        // Logs in only when neither extra is an empty string; the login broadcast then finishes
        // this screen.
        if ("".equals(userName) == false && "".equals(oldpassword) == false) {
            login(userName, oldpassword);
        }
    }

    private void login(String name, String passwd) {
        // One progress dialog is reused; the receiver dismisses and drops it on login finished.
        if (loginDialog == null) {
            loginDialog = new XnwProgressDialog(this, R.string.login_authing);
        }
        loginDialog.show();
        Xnw xnw = (Xnw) getApplication();
        xnw.login(name, passwd);
    }

    private void registerHeadIconReceiver() {
        if (receiver == null) {
            receiver = new MyReceiver();
        }
        IntentFilter filter = new IntentFilter(Constants.ACTION_LOGIN_FINISHED);
        filter.addAction(Constants.ACTION_UPLOAD_FINISHED);
        registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    private void gotoMain() {
        // Does not start the main screen when hasMainActivity reports true; the receiver finishes
        // this screen either way.
        if (mLava.hasMainActivity()) {
            return;
        }

        final Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String aciton = intent.getAction();
            // Login finished closes the dialog, opens the main screen if needed and finishes this
            // one.
            if (Constants.ACTION_LOGIN_FINISHED.equals(intent.getAction())) {
                if (loginDialog != null && loginDialog.isShowing()) {
                    loginDialog.dismiss();
                }
                loginDialog = null;
                gotoMain();
                finish();
            } else if (Constants.ACTION_UPLOAD_FINISHED.equals(aciton)) {
                int trid = intent.getIntExtra("trid", -1);
                String largeId = intent.getStringExtra("large_id");
                // Upload of the uncropped photo: its id is passed with the cropped image's id to a
                // HeadIconModifyTask, with false where the cropped branch passes true.
                if (captureTaskId == trid) {
                    new HeadIconModifyTask("", false, UserSetActivity.this, headIconListener, largeId, UserSetActivity.this.largeIconId, UserSetActivity.this.groupId, UserSetActivity.this.passport).execute();
                } else if (cropTaskId == trid) {
                    UserSetActivity.this.largeIconId = largeId;
                    File file = new File(cropPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    new HeadIconModifyTask("", true, UserSetActivity.this, headIconListener, UserSetActivity.this.largeIconId, UserSetActivity.this.largeIconId, UserSetActivity.this.groupId, UserSetActivity.this.passport).execute();
                    UserSetActivity.this.captureTaskId = AutoSend.uploadFile(capturePath);
                }
            }
        }
    }

    /**
     * Stops when capturePath is empty or its file is missing; otherwise opens the crop screen,
     * whose result arrives as REQUEST_CROP.
     */
    private void cropPhoto() {
        System.gc();
        if (!T.isNotEmpty(capturePath)) {
            return;
        }

        File file = new File(capturePath);
        if (!file.exists()) {
            return;
        }
        // The crop screen cuts a square of 300 by 300.
        CropImageActivity.actionStart(this, capturePath, REQUEST_CROP);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In type 0, back is consumed and logs in with the passed account instead of leaving;
        // other types keep the default back handling.
        if (type == 0) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                returnToLogin();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Without a user object nothing is filled; an absent defined_icon reads as 0, which shows the
     * prompts.
     */
    private PersonInfoTask.OnApiListener personInfoListener = new PersonInfoTask.OnApiListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            JSONObject userJson = json.optJSONObject("user");
            if (userJson != null) {
                int getDefinedIcon = userJson.optInt("defined_icon");
                String nick = userJson.optString("nick");
                updateIconAndNick(getDefinedIcon, nick);
            }
        }
    };

    /**
     * Both icon tasks report here and both read largeIconId, so each success shows the cropped
     * image and caches its URL as iconurl, the key updateIconAndNick reads. Failures change
     * nothing.
     */
    private OnWorkflowListener headIconListener = new OnWorkflowListener() {

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            if (json != null) {
                // An absent errcode reads as 0 and counts as success.
                if (json.optInt("errcode") == 0) {
                    String large_url = CqObjectUtils.getUrlById(UserSetActivity.this.largeIconId);
                    CacheMyAccountInfo.putStringPref(UserSetActivity.this, mLava.getAccountId(), "iconurl", large_url);
                    UserSetActivity.this.iconView.setPicture(large_url, R.drawable.user_default);
                    if (!TextUtils.isEmpty(large_url)) {
                        iconTipView.setVisibility(View.INVISIBLE);
                        clickMeView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errCode, String msg) {
        }
    };

    private OnWorkflowListener nickListener = new OnWorkflowListener() {

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // Type 0 logs in with the passed account; other types cache newNick and close.
            // Failures leave the screen open with the text as typed.
            if (type == 0) {
                returnToLogin();
            } else {
                //更新缓存昵称
                if (mLava.getAccountId() > 0) {
                    CacheMyAccountInfo.putStringPref(UserSetActivity.this, mLava.getAccountId(), "nick", newNick);
                }
                finish();
            }
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errCode, String msg) {
        }
    };
}
