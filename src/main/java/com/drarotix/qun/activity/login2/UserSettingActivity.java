/*
 * Screen where a user sets a nickname and head icon, opened either from login (type 0) or from
 * inside the app (type 1). onCreate registers a broadcast receiver, binds views and reads the
 * intent, then loads the current profile, which fills the nick box and the icon. Saving the nick
 * runs NicknameModifyTask; after login it logs in again and waits for the login broadcast before
 * opening the main screen. A chosen photo is cropped and uploaded, and upload-finished broadcasts
 * drive two HeadIconModifyTask calls through shared task-id and path fields.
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
import com.drarotix.qun.utils.DataValidator;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.OpenFileUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.io.File;

import org.json.JSONObject;

/**
 * 完善用户信息
 */
public class UserSettingActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private EditText etNick;
    private TextView btnFinish;
    private ImageView ivClear;
    /**
     * Nick loaded from the server, or the account as a fallback; afterTextChanged enables Finish
     * only for text that differs from it.
     */
    private String currentNick;

    /**
     * Sent with every profile, nick and icon request, like groupId; both are set in initIntentData
     * from the intent (type 0) or from the logged-in user (type 1).
     */
    private String passport;

    private XnwProgressDialog loginDialog;

    private MyReceiver receiver;

    private AsyncImageView ivHeadIcon;
    private ImageView ivSetIcon;
    private TextView tvIconTip; //头像上 提示文本
    private ImageView ivIconPrompt;

    /**
     * Request codes for startActivityForResult; because they are constant fields they can serve as
     * case labels in onActivityResult.
     */
    private final int requestCamera = 1;
    private final int requestGallery = 2;
    private final int requestCrop = 3;
    private TextView tvLater;
    private TextView tvTitle;

    /**
     * 用户名
     **/
    String account;

    private String groupId;

    /**
     * Shown while the cropped image uploads and closed when that upload's finished broadcast
     * arrives.
     */
    private XnwProgressDialog uploadDialog;

    // 0从登陆页面跳转过来 1本地页面跳转过来
    private int pageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);

        // Order matters: views must be bound before initIntentData changes their visibility, and
        // passport and groupId must be set before PersonInfoTask sends them.
        registerMyReceiver();
        bindViews();
        initIntentData();
        new PersonInfoTask("", false, this, personInfoListener,
                passport, groupId, groupId)
                .execute();
    }

    /**
     * 查询用户信息 返回上次修改的信息
     */
    private PersonInfoTask.OnApiListener personInfoListener = new PersonInfoTask.OnApiListener() {
        @Override
        public void onSuccessInUiThread(JSONObject data) {

            // Missing fields fall back to 0 or an empty string through optInt and optString; a
            // missing user object leaves the screen unchanged.
            JSONObject user = data.optJSONObject("user");
            if (user != null) {
                definedIcon = user.optInt("defined_icon");
                iconPhoto = user.optString("icon_photo");
                nick = user.optString("nick");
                account = user.optString("account");
                refreshUserInfo();
            }
        }
    };

    /**
     * Profile values from the last PersonInfoTask result; a nonzero definedIcon means the user
     * already has an icon of their own.
     */
    private int definedIcon;
    private String iconPhoto;
    private String nick;

    /**
     * A nonzero definedIcon hides the set-icon prompt, and zero shows it. The nick box gets nick,
     * or account when nick is empty, with the cursor moved to the end, and that text becomes
     * currentNick.
     */
    private void refreshUserInfo() {
        if (definedIcon != 0) {
            if (!TextUtils.isEmpty(iconPhoto)) {
                ivHeadIcon.setPicture(iconPhoto);
            }
            ivSetIcon.setVisibility(View.INVISIBLE);
            tvIconTip.setVisibility(View.INVISIBLE);
        } else {
            ivSetIcon.setVisibility(View.VISIBLE);
            tvIconTip.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(nick)) {
            etNick.setText(nick);
            etNick.setSelection(etNick.getText().length());
            currentNick = nick;
        } else if (!TextUtils.isEmpty(account)) {
            etNick.setText(account);
            etNick.setSelection(etNick.getText().length());
            currentNick = account;
        }
    }

    private void initIntentData() {
        Intent intent = getIntent();
        pageType = intent.getIntExtra("type", 0);
        // For type 1 the Later button is hidden and the title is changed, so skipping this step is
        // not offered.
        if (pageType == 1) {
            ivIconPrompt.setVisibility(View.VISIBLE);
            tvLater.setVisibility(View.GONE);
            tvTitle.setText(R.string.str_icon_nickname);
        }

        // Type 0 takes gid and passport from the login intent; type 1 uses the logged-in user's id
        // as groupId along with the passport stored for that id. Any other type leaves both null.
        if (pageType == 0) {
            groupId = intent.getStringExtra("gid");
            passport = intent.getStringExtra("passport");
        } else if (pageType == 1) {
            long uid = OnlineData.getUserId();
            passport = PassportData.getPassport(uid);
            groupId = String.valueOf(uid);
        }

        InputFilter nickNameFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                // ASCII characters count as 1, others as 2; at most 16 in total
                int count = 0;
                int oldStart;
                // First pass weighs the current text and skips the chars in [dstart, dend) that
                // this edit replaces. It stops once count passes 16, leaving oldStart one past the
                // char that pushed it over.
                for (oldStart = 0; count <= 16 && oldStart < dest.length(); ) {
                    if (oldStart >= dstart && oldStart < dend)
                        oldStart++;
                    else if (dest.charAt(oldStart++) < 0x80)
                        count += 1;
                    else
                        count += 2;
                }
                // The kept text alone is already over the limit, so the prefix of dest that ends
                // before that char is returned.
                if (count > 16) {
                    return dest.subSequence(0, --oldStart);
                }
                // Second pass adds the new chars on top and stops at the first char that takes
                // count over 16; that char and every char after it are dropped. Example: dest
                // holds 14 ASCII chars and source is two CJK chars. 14+2=16 keeps the first,
                // 16+2=18 stops with oldStart 2, so subSequence(0, 1) keeps only one.
                for (oldStart = 0; count <= 16 && oldStart < source.length(); ) {
                    if (source.charAt(oldStart++) < 0x80)
                        count += 1;
                    else
                        count += 2;
                }
                return source.subSequence(0, count > 16 ? oldStart - 1 : oldStart);
            }
        };

        // setFilters replaces the view's whole filter array, so this is the only input filter on
        // the nick box.
        etNick.setFilters(new InputFilter[]{nickNameFilter});

    }

    /**
     * Routes clicks on clear, head icon, Later and Finish to onClick, and makes this activity the
     * nick box's TextWatcher.
     */
    private void bindViews() {
        ivIconPrompt = findViewById(R.id.ivIconPrompt);
        tvTitle = findViewById(R.id.tvTitle);
        ivClear = findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(this);
        etNick = findViewById(R.id.et_nick);
        etNick.addTextChangedListener(this);
        ivSetIcon = findViewById(R.id.set_icon_img);

        ivHeadIcon = findViewById(R.id.ivHeadIcon);
        ivHeadIcon.setOnClickListener(this);

        tvIconTip = findViewById(R.id.tv_icon_tip);

        tvLater = findViewById(R.id.tv_later);
        tvLater.setOnClickListener(this);

        btnFinish = findViewById(R.id.btn_finish);
        btnFinish.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Finish is enabled only for non-empty text without '@' or '/'. Once currentNick is known,
        // the trimmed text is checked and must also differ from it: with currentNick "tom", typing
        // " tom " leaves Finish disabled and "tom2" enables it. Before that, the untrimmed text is
        // checked.
        if (TextUtils.isEmpty(currentNick)) {
            if (s.toString().length() > 0 && !s.toString().contains("@")
                    && !s.toString().contains("/")) {
                btnFinish.setEnabled(true);
            } else {
                btnFinish.setEnabled(false);
            }
        } else {
            if (!currentNick.equals(s.toString().trim()) && s.toString().trim().length() > 0
                    && !s.toString().trim().contains("@") && !s.toString().trim().contains("/")

                    ) {
                btnFinish.setEnabled(true);
            } else
                btnFinish.setEnabled(false);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_finish:
                saveNick(etNick.getText().toString(), true);
                break;
            case R.id.iv_clear:
                etNick.setText("");
                break;
            case R.id.tv_click_me:
            case R.id.ivHeadIcon:
                showHeadIconDialog();
                break;
            // Later keeps the account name as the nick and passes false where Finish passes true;
            // in both cases nickListener decides what happens next.
            case R.id.tv_later:
                saveNick(account, false);
                break;
        }
    }

    /**
     * 完善用户信息保存方法
     */
    void saveNick(String data, boolean isRelogin) {
        // A null value, such as account before PersonInfoTask has returned, sends no request.
        // newNick is kept so nickListener can cache it after success.
        if (data != null) {
            newNick = data;
            new NicknameModifyTask("", isRelogin, this, this.nickListener,
                    data, groupId, passport).execute();
        }
    }

    private OnWorkflowListener nickListener = new OnWorkflowListener() {

        @Override
        public void onSuccessInUiThread(JSONObject data) {
            // From login (type 0) the user logs in again and this screen closes on the login
            // broadcast. Otherwise the new nick is cached for the current uid, only when the uid
            // is positive, and the screen closes at once.
            if (pageType == 0) {
                relogin();
            } else {
                long user_id = mLava.getUid();
                if (user_id > 0) {
                    CacheMyAccountInfo.putStringPref(UserSettingActivity.this, user_id, "nick",
                            newNick);
                }
                finish();
            }
        }

        @Override
        public void onSuccessInBackground(@NonNull JSONObject data) {
        }

        // Nothing is done on failure, so the screen stays open with the typed text.
        @Override
        public void onFailedInUiThread(JSONObject data, int errorCode, String errorDesc) {
        }
    };

    private void showHeadIconDialog() {
        new MyAlertDialog.Builder(this)
                .setItems(R.array.array_head_icon,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface anInterface, int i) {

                                // Item 0 is the camera and item 1 is the gallery. If
                                // requestCameraPermission returns false, the handler returns
                                // before dismiss and takes no photo.
                                switch (i) {
                                    case 0:
                                        if (!RequestPermission.requestCameraPermission(UserSettingActivity.this)) {
                                            return;
                                        }
                                        takePhoto();
                                        break;

                                    case 1:
                                        pickPhoto();
                                        break;
                                }
                                anInterface.dismiss();
                            }
                        }).create().showDialog();
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // photoPath is set before the camera starts; onActivityResult later crops the file the
        // camera wrote at that path.
        photoPath = ImageUtils.createPhotoPath(this);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                OpenFileUtils.getUriForFile(new File(photoPath)));
        startActivityForResult(intent, requestCamera);
    }

    private void pickPhoto() {
        StartActivityUtils.startPickImage(this, requestGallery);
    }

    private void relogin() {
        // Sets login mode 1 and clears the password-modified flag, then logs in with the account
        // and old password passed in the intent. Only an empty string stops the login; a missing
        // extra is null and passes the check.
        LoginMode.setLoginMode(this, 1);
        PwdModifySharePreference.setModified(this, false);
        String account = getIntent().getStringExtra("account");
        String oldPwd = getIntent().getStringExtra("oldpasswd");


        if (!"".equals(account) && !"".equals(oldPwd)) {
            loginWithPassword(account, oldPwd);
        }
    }

    private void loginWithPassword(String userName, String pwd) {
        // The dialog is created once and reused. MyReceiver dismisses it when the login-success
        // broadcast arrives and then moves on to the main screen.
        if (loginDialog == null) {
            loginDialog = new XnwProgressDialog(this, R.string.login_authing);
        }
        loginDialog.show();
        ((Xnw) getApplication()).login(userName, pwd);
    }

    /**
     * Handles the two broadcasts registered in registerMyReceiver: login success, which ends this
     * screen, and upload finished, which is matched against the stored task ids.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Constants.ACTION_LOGIN_SUCCESS.equals(intent
                    .getAction())) {
                if (loginDialog != null && loginDialog.isShowing()) {
                    loginDialog.dismiss();
                }
                loginDialog = null;
                goToMain();
                finish();
            } else if (Constants.ACTION_UPLOAD_FINISHED.equals(action)) {
                // trid tells which AutoSend upload finished, and large_id is the server id of the
                // uploaded image.
                int taskId = intent.getIntExtra("trid", -1);
                String large_id = intent.getStringExtra("large_id");
                // The original photo is uploaded only after the cropped one has finished, so this
                // branch sends the original's id together with the cropped id saved in
                // largeIconId.
                if (originalTaskId == taskId) {
                    new HeadIconModifyTask("", false, UserSettingActivity.this,
                            headIconListener, large_id, largeIconId,
                            groupId, passport)
                            .execute();
                } else if (croppedTaskId == taskId) {
                    // Cropped upload done: its id becomes largeIconId, which headIconListener uses
                    // to build the displayed URL. The local cropped file is deleted, and the icon
                    // is set at once with the cropped id in both places before the full photo is
                    // uploaded.
                    largeIconId = large_id;
                    File file = new File(croppedPath);
                    if (file.exists()) {
                        file.delete();
                    }

                    if (uploadDialog != null && uploadDialog.isShowing()) {
                        uploadDialog.dismiss();
                    }
                    new HeadIconModifyTask("", true, UserSettingActivity.this,
                            headIconListener, largeIconId, largeIconId,
                            groupId, passport)
                            .execute();
                    originalTaskId = AutoSend.uploadImage(photoPath);
                }
            }
        }
    }

    private OnWorkflowListener headIconListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject data) {
            // On errcode 0 the URL for largeIconId, the cropped image, is cached as iconurl for
            // the current uid and shown, and the set-icon prompt is hidden. Both
            // HeadIconModifyTask calls end here and repeat the same update.
            if (data != null) {
                int ret = data.optInt("errcode");
                if (ret == 0) {
                    String imgPath = CqObjectUtils.getImageUrl(largeIconId);
                    CacheMyAccountInfo.putStringPref(UserSettingActivity.this,
                            mLava.getUid(), "iconurl", imgPath);
                    ivHeadIcon.setPicture(imgPath, R.drawable.user_default);
                    if (!TextUtils.isEmpty(imgPath)) {
                        ivSetIcon.setVisibility(View.INVISIBLE);
                        tvIconTip.setVisibility(View.INVISIBLE);
                    }

                }

            }
        }

        @Override
        public void onSuccessInBackground(@NonNull JSONObject data) {
        }

        @Override
        public void onFailedInUiThread(JSONObject data, int errorCode, String errorDesc) {
        }
    };

    private void registerMyReceiver() {
        // Called from onCreate and undone in onDestroy; the filter covers login success and upload
        // finished.
        if (receiver == null) {
            receiver = new MyReceiver();
        }
        IntentFilter intentFilter = new IntentFilter(Constants.ACTION_LOGIN_SUCCESS);
        intentFilter.addAction(Constants.ACTION_UPLOAD_FINISHED);
        registerReceiver(receiver, intentFilter);
    }

    private void goToMain() {
        // Skips starting MainActivity when one already exists; the caller finishes this screen
        // either way.
        if (mLava.hasMainActivity()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(UserSettingActivity.this, MainActivity.class);
        startActivity(intent);
    }

    private String photoPath;


    private void cropPhoto() {
        System.gc();
        // Opens the crop screen for photoPath, which serves both camera and gallery photos.
        // Nothing happens when the path fails DataValidator or no file exists there, for example
        // when the camera wrote nothing.
        if (!DataValidator.isValid(photoPath)) {
            return;
        }
        final File file = new File(photoPath);
        if (!file.exists()) {
            return;
        }

        CropImageActivity.actionStart(this, photoPath, requestCrop);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all three requests.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case requestCamera:
                    cropPhoto();
                    break;
                case requestGallery:
                    // A null uri or null cursor throws a NullPointerException here and is
                    // swallowed. No photo is then chosen, nor for an empty result.
                    try {
                        Uri originalUri = data.getData();
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver()
                                .query(originalUri, proj, null,
                                        null, null);
                        String fileName = null;
                        try {
                            // The chosen image's file path is read from the MediaStore DATA
                            // column; when the row or the column is missing, fileName stays null
                            // and nothing is cropped.
                            int column = cursor.getColumnIndex(proj[0]);
                            if (cursor.moveToFirst() && column >= 0) {
                                fileName = cursor.getString(column);
                            }
                        } finally {
                            cursor.close();
                        }
                        if (fileName == null) {
                            return;
                        }
                        photoPath = fileName;
                        cropPhoto();
                    } catch (NullPointerException npe) {
                        // no picture data was returned
                    }
                    break;
                case requestCrop:
                    // CropImageActivity returns the cropped file in the croppedPath extra. Without
                    // network a toast is shown and nothing is uploaded; otherwise the upload id
                    // goes into croppedTaskId so MyReceiver can match its finished broadcast.
                    final Bundle extras = data.getExtras();
                    if (extras != null) {
                        croppedPath = extras
                                .getString("croppedPath");

                        if (!Xnw.isNetworkAvailable(this)) {
                            Xnw.showToast(this,
                                    R.string.net_status_tip, false);
                            return;
                        }

                        uploadDialog = new XnwProgressDialog(
                                this, "");
                        uploadDialog.show();
                        croppedTaskId = AutoSend.uploadImage(croppedPath);
                    }
                    break;
            }
        }
    }

    /**
     * Upload ids, paths and the server id shared between onActivityResult and MyReceiver.
     * croppedTaskId is set when the cropped upload starts, and originalTaskId is set only once
     * that upload finishes.
     */
    private int originalTaskId;
    private int croppedTaskId;
    private String croppedPath;
    private String largeIconId;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // receiver is created in onCreate, so this unregisters what registerMyReceiver added.
        if (receiver != null) unregisterReceiver(receiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // From login (type 0) the back key is consumed, so the user leaves only through Finish or
        // Later.
        if (pageType == 0 && keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        else
            return super.onKeyDown(keyCode, event);

    }

    /**
     * Nick sent by the last saveNick call; cached on success when the screen was opened from
     * inside the app.
     */
    private String newNick;
    private String extraText = "";
}
