/*
 * Lets a user who signed in with a dynamic password set a new password, and optionally change the
 * avatar first. Next builds a PwdModifyTask from the launch intent's gid, passport and oldpasswd
 * plus the typed password. Its errcode 0 callback stores the account in LavaPref, returns
 * RESULT_OK and broadcasts ACTION_PWD_MODIFIED. The avatar runs as a chain: popup menu, then
 * camera (request 0) or gallery (request 1), then the crop screen (request 3), then two AutoSend
 * uploads that UploadPicReceiver matches by transfer id, and finally ModifyHeadIconTask. The
 * receiver is registered in onCreate and unregistered in onDestroy, and Back re-saves the previous
 * account's stored login before closing.
 */
package com.drarotix.qun.activity.login;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.crop.CropImageActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.domain.LavaPref;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.DevMountInfo;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.AsyncImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * 动态密码修改密码界面
 */
@SuppressLint("InflateParams")
public class DynamicPwdModifyActivity extends BaseActivity implements View.OnClickListener,
        PwdModifyTask.OnPwdModifyListener {

    /**
     * The receiver registered here is unregistered in onDestroy; keep the two calls paired or
     * Android reports a leaked receiver.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dynamic_pwd_modify);
        app = (Xnw) getApplication();
        uploadReceiver = new UploadPicReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_UPLOAD_PIC);
        registerReceiver(uploadReceiver, filter);

        initViews();
        initPopupWindow();
        initData();

        mIsFirstResume = false;
    }

    /**
     * Only touches that no child view consumed reach this method, so tapping empty screen space
     * hides the keyboard of whatever view has focus.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        // The keyboard is hidden as a side effect only; the event still goes through normal
        // handling.
        return super.onTouchEvent(event);
    }

    private InputMethodManager inputMethodManager;
    private EditText pwdEdit;
    private Button nextButton;

    private AsyncImageView avatarView;

    /**
     * inputMethodManager and rootLayout are set here and used later by onTouchEvent, onClick and
     * the popup, so this must run before any input arrives.
     */
    private void initViews() {
        inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        avatarView = findViewById(R.id.av_head);
        avatarView.setOnClickListener(DynamicPwdModifyActivity.this);
        nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        pwdEdit = findViewById(R.id.et_pwd);
        // The watcher keeps Next disabled while the field is empty; that is the only check on the
        // new password before it is sent.
        pwdEdit.addTextChangedListener(passwordWatcher);
        rootLayout = findViewById(R.id.rl_main);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // The three values come from the launching intent. A missing extra gives null,
                // which goes to the task as is.
                Intent intent = getIntent();
                String gid = intent.getStringExtra("gid");
                String passport = intent.getStringExtra("passport");
                String oldpasswd = intent.getStringExtra("oldpasswd");
                String newpasswd = pwdEdit.getText().toString();
                PwdModifyTask pwdModifyTask = new PwdModifyTask(this, oldpasswd, newpasswd, gid, passport);
                pwdModifyTask.setOnPwdModifyListener(this);
                pwdModifyTask.start();
                break;

            case R.id.av_head:
                // hideSoftInputFromWindow returns true only if it actually closed the keyboard. So
                // with the keyboard up, a tap on the avatar just closes it, and only a tap with
                // the keyboard already down opens the photo menu.
                if (inputMethodManager.hideSoftInputFromWindow(pwdEdit.getWindowToken(), 0)) {
                    inputMethodManager.hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    // rootLayout is used only as an anchor, and the popup is placed at the bottom
                    // of the screen.
                    popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
        }
    }

    /**
     * onPwdModifyResult:(修改密码请求结果回调). <br/>
     *
     * @param object <br/>
     */
    @Override
    public void onPwdModifyResult(JSONObject object) {
        // A null response returns without any message, and the screen stays open.
        if (object == null) {
            return;
        }
        // optInt returns 0 when "errcode" is absent, so a response without that key takes the
        // success branch.
        int errCode = object.optInt("errcode");
        if (errCode == 0) {
            // modified successfully, then remember password
            Intent intent = getIntent();
            // The last account's record is loaded first so that fields not overwritten below are
            // kept. Account, gid and password are then replaced, and the record is saved under the
            // new gid.
            LavaPref rootPref = new LavaPref();
            rootPref.loadLastAccount(this);
            rootPref.setAccount(intent.getStringExtra("account"));
            // A missing or non-numeric "gid" extra makes Long.valueOf throw here.
            rootPref.setGid(Long.valueOf(intent.getStringExtra("gid")));
            rootPref.setPassword(pwdEdit.getText().toString());
            rootPref.save(this, rootPref.getGid());

            setResult(RESULT_OK);

            sendBroadcast(new Intent(Constants.ACTION_PWD_MODIFIED));
            DynamicPwdModifyActivity.this.finish();
        }
    }

    private PopupWindow popupWindow;

    /**
     * The null check means repeat calls reuse the popup that already exists.
     */
    private void initPopupWindow() {
        if (popupWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.message_popupwindow, null);

            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            // With a background drawable set and focusable on, touches outside the popup and the
            // Back key dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            takePhotoButton = view.findViewById(R.id.btn_msg_1);
            takePhotoButton.setOnClickListener(menuClickListener);
            pickGalleryButton = view.findViewById(R.id.btn_msg_2);
            pickGalleryButton.setOnClickListener(menuClickListener);
            view.findViewById(R.id.btn_msg_cancle).setOnClickListener(menuClickListener);
        }
    }

    private RelativeLayout rootLayout;
    private XnwProgressDialog progressDialog;
    private Xnw app;
    private Button takePhotoButton;
    private Button pickGalleryButton;
    /**
     * Camera and gallery go ahead only when DevMountInfo reports storage mounted. Otherwise the
     * menu stays open and the tap does nothing.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_msg_1:
                    if (DevMountInfo.isSdCardMounted(DynamicPwdModifyActivity.this)) {
                        popupWindow.dismiss();
                        takePhoto();
                    }
                    break;
                case R.id.btn_msg_2:
                    if (DevMountInfo.isSdCardMounted(DynamicPwdModifyActivity.this)) {
                        popupWindow.dismiss();
                        pickFromGallery();
                    }
                    break;
                case R.id.btn_msg_cancle:
                    popupWindow.dismiss();
                    break;
            }
        }
    };

    /**
     * These ids are filled by UploadPicReceiver. largeId comes from the original image's upload
     * and smallId from the cropped image's upload.
     */
    private String smallId;
    private String largeId;
    private UploadPicReceiver uploadReceiver;
    /**
     * These are transfer ids from AutoSend.addPictureTask, compared against each broadcast's
     * "trid". Both start at 0 until an upload is queued.
     */
    private int originalUploadId;
    private int croppedUploadId;
    private String croppedPath;

    private void initData() {

    }

    private void takePhoto() {
        // Request code 0 matches case 0 in onActivityResult. The returned path is kept so
        // cropImage can find the photo.
        captureFilePath = StartActivityUtils.takePhoto(this, 0);
    }

    private void pickFromGallery() {
        // Request code 1 matches the gallery case in onActivityResult.
        startActivityForResult(new Intent("android.intent.action.PICK",
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                1);
    }

    private String captureFilePath = null;
    /**
     * Bundle key for captureFilePath, so the path survives if the activity is recreated while the
     * camera is open.
     */
    private static final String CAPTUREPATH = "mCaptureFile";

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        captureFilePath = savedInstanceState.getString(CAPTUREPATH);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(CAPTUREPATH, captureFilePath);
    }

    /**
     * Returns without feedback if no path is set or the file is not on disk. Otherwise it opens
     * the crop screen with request code 3.
     */
    private void cropImage() {
        System.gc();
        if (!T.isNotEmpty(captureFilePath)) {
            return;
        }
        File file = new File(captureFilePath);
        if (!file.exists()) {
            return;
        }

        CropImageActivity.actionStart(this, captureFilePath,
                3);
    }

    /**
     * Request codes: 0 is the camera, 1 is the gallery and 3 is the crop screen. Any result other
     * than RESULT_OK is dropped before the switch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                // 从相册选取
                try {
                    // A null Uri or cursor throws NullPointerException, which the catch below ends
                    // quietly. The cursor is closed in the finally block on every path after the
                    // query.
                    Uri uri = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                    String picturePath = null;
                    try {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        if (cursor.moveToFirst() && columnIndex >= 0) {
                            picturePath = cursor.getString(columnIndex);
                        }
                    } finally {
                        cursor.close();
                    }
                    if (picturePath == null) {
                        return;
                    }
                    // The picked file's path replaces captureFilePath. Both the crop and the later
                    // original-image upload then read the gallery file.
                    captureFilePath = picturePath;
                    // 裁减照片
                    cropImage();
                } catch (NullPointerException ne) {
                    return;
                }
                break;
            case 3:
                // 通过Cropimage返回的
                Bundle extras = data.getExtras();
                if (extras != null) {
                    croppedPath = extras.getString("croppedPath");
                    //上传头像
                    if (!Xnw.isNetworkAvailable(this)) {
                        Xnw.showToast(this,R.string.net_status_tip, false);
                        return ;
                    }
                    // This dialog stays up until UploadPicReceiver sees the second upload finish.
                    progressDialog = new XnwProgressDialog(this, "");
                    progressDialog.show();
                    // 上传原图并获取图片trid
                    originalUploadId = AutoSend.addPictureTask(captureFilePath);
                }
                break;
            case 0:
                // 裁减照片
                cropImage();
                break;
        }
    }

    /**
     * Returns null if the file cannot be opened or decoded. An IOException is printed, not thrown.
     */
    private Bitmap decodeBitmap(String path) {
        Bitmap bitmap = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(path);
            try {
                bitmap = BitmapFactory.decodeStream(fileInputStream);
            } finally {
                fileInputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Chains the two uploads. For example, if the original was queued as trid 7, a broadcast with
     * trid 7 stores its large_id as largeId and queues the crop, say as trid 8. The broadcast with
     * trid 8 then stores its large_id as smallId and sends both ids. A broadcast without "trid"
     * reads as -1.
     */
    class UploadPicReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Constants.ACTION_UPLOAD_PIC.equals(action)) {
                int tr_id = intent.getIntExtra("trid", -1);
                String largeid = intent.getStringExtra("large_id");
                if (originalUploadId == tr_id) {
                    // 成功获取大图ID
                    largeId = largeid;

                    // 获取图片tr_id
                    int AvatarId = AutoSend.addPictureTask(croppedPath);
                    croppedUploadId = AvatarId;
                }

                if (croppedUploadId == tr_id) {
                    // 成功获取小图ID 准备调用修改用户头像接口
                    smallId = largeid;

                    File file = new File(croppedPath);

                    // progressDialog was created in the crop branch of onActivityResult, which
                    // also queued the upload that led here.
                    progressDialog.dismiss();
                    new ModifyHeadIconTask(DynamicPwdModifyActivity.this, "headicon", largeId, smallId)
                            .execute(new Void[0]);
                }
            }
        }
    }

    /**
     * Sends the "headicon" type and both image ids to /v1/weibo/modify_icon, using gid and
     * passport from the launch intent. The value returned by the inherited get becomes the task
     * result, and 0 counts as success.
     */
    private class ModifyHeadIconTask extends CC.QueryTask {
        private String smallId;
        private String largeId;
        private String type;

        public ModifyHeadIconTask(Context context, String type, String largeId, String smallId) {
            super(context, "", true);
            this.type = type;
            this.largeId = largeId;
            this.smallId = smallId;
        }

        @Override
        protected Integer doInBackground(Void... params) {
			return uploadIcon(params);
        }

        protected Integer uploadIcon(Void... params) {
            Intent intent = getIntent();
            return get(WeiBoData.modifyIcon(
                    intent.getStringExtra("gid"),
                    intent.getStringExtra("passport"),
                    "/v1/weibo/modify_icon", type,
                    largeId, smallId));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                getIntent().getStringExtra("gid");
                // The avatar is refreshed only if the cropped file still decodes to a bitmap.
                if (croppedPath != null && !"".equals(croppedPath)) {
                    Bitmap bitmap = decodeBitmap(croppedPath);
                    if (bitmap != null) {
                        avatarView.setPicture(croppedPath, R.drawable.user_default);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(uploadReceiver);
    }

    /**
     * Back clears the current account and saves the last account's stored login again before
     * closing. It sets RESULT_OK, the same code a successful change returns.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            app.clearCurrentAccount();
            // 切换到旧账号
            String account = LavaPref.Companion.getLastAccount(this);
            LavaPref pref = new LavaPref();
            pref.setAccount(account);
            // Saving the old account's stored login again makes it the last account.
            pref = LavaPref.Companion.loadPref(DynamicPwdModifyActivity.this, account);
            pref.save(DynamicPwdModifyActivity.this, pref.getGid());

            setResult(RESULT_OK);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only afterTextChanged does work: Next is enabled exactly when the field holds at least one
     * character.
     */
    TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        }
    };
}
