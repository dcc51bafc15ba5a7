/*
 * Lets the user set an account name and, optionally, a head icon. Typing enables the next button,
 * which sends the trimmed name to the server. On success it caches the name, records it as the
 * last account, finishes the screen and broadcasts the change. Tapping the icon opens a popup for
 * camera or album, and the chosen image goes to the crop screen. The full image and then the
 * cropped copy are uploaded, with the upload broadcast receiver chaining them by task id before
 * the icon change request is sent. Pressing back logs out and broadcasts cancellation instead.
 */
package com.drarotix.qun.activity.register;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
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
import android.view.ViewGroup;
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
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.DevMountInfo;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.AsyncImageView;

import java.io.File;

/**
 * 填写用户名界面
 */
@SuppressLint("InflateParams")
public class UserNameFillInActivity extends BaseActivity implements View.OnClickListener {
    private EditText accountEdit;
    private Button nextButton;
    private AsyncImageView headIconView;
    /**
     * Path of the image to crop, either the camera output file or the album image's path; the
     * instance-state methods keep it across recreation.
     */
    private String captureFile = null;
    private InputMethodManager inputMethodManager;
    private Xnw app;
    private RelativeLayout rootLayout;

    private Button cameraButton;
    private Button albumButton;

    private XnwProgressDialog progressDialog;
    private PopupWindow popupWindow;

    private UploadPicReceiver uploadReceiver;
    /**
     * Task ids returned by AutoSend.uploadFile; the receiver compares each broadcast's task id
     * with them to tell the full-image upload from the cropped one.
     */
    private int croppedTaskId;
    private int photoTaskId;
    /**
     * Cropped file reported by the crop screen; it is uploaded second and deleted once its upload
     * broadcast arrives.
     */
    private String croppedPath;
    /**
     * Ids read from the large_id extra of the upload broadcasts: largeId for the full image,
     * smallId for the cropped one; both go into the icon change request.
     */
    private String largeId;
    private String smallId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_name_fill_in);
        this.app = (Xnw) getApplication();
        uploadReceiver = new UploadPicReceiver();
        // Registered here and unregistered in onDestroy, so upload results reach this screen for
        // its whole lifetime.
        IntentFilter filter = new IntentFilter(Constants.ACTION_UPLOAD_PIC);
        registerReceiver(uploadReceiver, filter);
        
        initViews();
        initPopupWindow();
        
        mIsFirstResume = false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity itself, outside any view that consumes it, dismisses
        // the soft keyboard from the focused window.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    private void initViews() {
        inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        
        headIconView = findViewById(R.id.img_head_icon);
        headIconView.setOnClickListener(this);

        nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        accountEdit = findViewById(R.id.et_user_account);
        accountEdit.addTextChangedListener(accountTextWatcher);
        rootLayout = findViewById(R.id.rl_main);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_next:
            new ModifyUserInfoTask(this).execute();
            break;
        case R.id.img_head_icon:
            // hideSoftInputFromWindow returns true only when the keyboard was actually hidden, so
            // a tap while typing just closes the keyboard and a second tap opens the photo popup.
            if (inputMethodManager.hideSoftInputFromWindow(accountEdit.getWindowToken(), 0)) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
            break;
        }
    }

    TextWatcher accountTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The length is taken before trimming, so spaces alone enable the button even though
            // the request sends the trimmed text.
            if (s.length() > 0) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        }
    };

    /**
     * 初始化头像设置弹出框
     */
    private void initPopupWindow() {
        // Repeated calls keep the single popup and its listeners instead of inflating another one.
        if (popupWindow != null) {
            return;
        }

        View popupWindowView = LayoutInflater.from(this).inflate(R.layout.message_popupwindow, null);

        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        cameraButton = popupWindowView.findViewById(R.id.btn_msg_1);
        cameraButton.setOnClickListener(popupClickListener);
        albumButton = popupWindowView.findViewById(R.id.btn_msg_2);
        albumButton.setOnClickListener(popupClickListener);

        popupWindowView.findViewById(R.id.btn_msg_cancle).setOnClickListener(popupClickListener);
    }

    /**
     * 头像设置弹出框
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.btn_msg_1:
                // When the storage check fails, the popup stays open and nothing is started; the
                // same holds for the album button.
                if (DevMountInfo.isStorageAvailable(UserNameFillInActivity.this)) {
                    popupWindow.dismiss();
                    takePhoto();
                }
                break;
            case R.id.btn_msg_2:
                if (DevMountInfo.isStorageAvailable(UserNameFillInActivity.this)) {
                    popupWindow.dismiss();
                    pickFromAlbum();
                }
                break;
            case R.id.btn_msg_cancle:
                popupWindow.dismiss();
                break;
            default:
                break;
            }
        }
    };

    /**
     * 调用拍照
     */
    private void takePhoto() {
        // Keeps the path returned by the helper, which onActivityResult then hands to cropPhoto
        // under request code 0.
        captureFile = StartActivityUtils.takePhoto(this, 0);
    }

    /**
     * 调用相册
     */
    private void pickFromAlbum() {
        // The result arrives under request code 1 with the picked image's content Uri.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restoring mCaptureFile lets a camera result still find the photo if the activity was
        // destroyed and recreated while the other app ran.
        captureFile = savedInstanceState.getString("mCaptureFile");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCaptureFile", captureFile);
    }

    /**
     * 调用裁剪功能
     */
    private void cropPhoto() {
        System.gc();
        // Returns silently when no path is set or the file is gone, so a missing image never opens
        // the crop screen.
        if (!T.isNotEmpty(captureFile)) {
            return;
        }

        File filesave = new File(captureFile);
        if (!filesave.exists()) {
            return;
        }

        // The crop screen cuts a 300x300 square; request code 3 receives the cropped path.
        CropImageActivity.actionStart(this, captureFile, 3);

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
        case 0:
            cropPhoto();
            break;
        case 1:
            try {
                Uri selectedImageUri = data.getData();
                // Asks only for the DATA column, which holds the picked image's file path.
                String[] proj = { MediaStore.Images.Media.DATA };
                Cursor actualimagecursor = getContentResolver().query(selectedImageUri, proj, null, null, null);
                // A null Uri or cursor ends in the NullPointerException caught below, and a
                // missing row or path column in a null path; either leaves the pick ignored.
                String imgPath = null;
                try {
                    int column = actualimagecursor.getColumnIndex(proj[0]);
                    if (actualimagecursor.moveToFirst() && column >= 0) {
                        imgPath = actualimagecursor.getString(column);
                    }
                } finally {
                    // The finally block closes the cursor even when reading it throws.
                    actualimagecursor.close();
                }
                if (imgPath == null) {
                    return;
                }
                // The album path replaces captureFile, so the later full-size upload sends the
                // picked file itself.
                captureFile = imgPath;
                cropPhoto();
            } catch (NullPointerException e) {
            }
            break;
        case 3:
            // Request code 3 carries the cropped path; without extras nothing is uploaded.
            Bundle extras = data.getExtras();
            if (extras != null) {
                croppedPath = extras.getString("croppedPath");
                // With no network a toast is shown and croppedPath stays set, but no upload
                // starts.
                if (!Xnw.isNetAvailable((Context) this)) {
                    Xnw.showToast(this, R.string.net_status_tip, false);
                    return;
                }
                this.progressDialog = new XnwProgressDialog(this, "");
                this.progressDialog.show();
                // Only the full image is uploaded here; the receiver starts the cropped upload
                // once this task's broadcast arrives.
                photoTaskId =AutoSend.uploadFile(captureFile);
            }
            break;
        default:
            break;
        }

    }

    //修改账号
    class ModifyUserInfoTask extends CC.QueryTask {

        public ModifyUserInfoTask(Context ctx) {
            super(ctx, "");
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The account text is read and trimmed here and again in onPostExecute; the UID and
            // path go into the URL that WeiBoData builds.
            String url = WeiBoData.setAccountInfo(Long.toString(Xnw.getCurrentUid()), "/v1/weibo/modify_user_account",
                    accountEdit.getText().toString().trim());
            // A return code of 0 means success; only then is the app flagged as having modified
            // user info.
            int retCode = get(url);
            if (retCode == 0) {
                app.setModifyUserInfo(true);
            }
            return retCode;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                // On success the trimmed name is cached under this uid and stored as the account
                // of the last saved login under its gid; then the screen closes and
                // ACTION_ACCOUNT_MODIFIED is broadcast.
                CacheMyAccountInfo.putStringPref(mContext, app.getUid(), "account", accountEdit.getText().toString().trim());
                String account=accountEdit.getText().toString().trim();
                LavaPref lp=new LavaPref();
                lp.loadLastAccount(UserNameFillInActivity.this);
                lp.setAccount(account);
                lp.save(UserNameFillInActivity.this, lp.getGid());
                UserNameFillInActivity.this.finish();
                Intent intent = new Intent(Constants.ACTION_ACCOUNT_MODIFIED);
                sendBroadcast(intent);
            }
            
        }

    }
    
    /**
     * Sends the icon type with both upload ids; on return code 0 it flags the app and reloads the
     * head icon view from the user's icon URL, with the default drawable as placeholder.
     */
    private class ModifyHeadIconTask extends CC.QueryTask {
        /**
         * Copies of the ids taken at construction, so later changes to the activity's fields leave
         * a running request unaffected.
         */
        private String iconType;
        private String largeId;
        private String smallId;

        public ModifyHeadIconTask(Context ctx, String iconType, String largeId, String smallId) {
            super(ctx, "", true);
            this.iconType = iconType;
            this.largeId = largeId;
            this.smallId = smallId;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String url = WeiBoData.modifyIcon(Long.toString(Xnw.getCurrentUid()), "/v1/weibo/modify_icon", iconType, largeId, smallId);
            int retCode = get(url);
            if (retCode == 0) {
                app.setModifyUserInfo(true);
            }
            return retCode;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                headIconView.setPicture(Xnw.getHeadIconUrl(UserNameFillInActivity.this, app.getUid()), R.drawable.user_default);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(uploadReceiver);
    }

    /**
     * Chains the two uploads. A broadcast for photoTaskId stores its large_id as largeId and
     * starts the cropped upload. A broadcast for croppedTaskId stores its large_id as smallId,
     * deletes the cropped file, closes the progress dialog and sends the icon change. Broadcasts
     * for other task ids are ignored.
     */
    class UploadPicReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String str = intent.getAction();
            if (Constants.ACTION_UPLOAD_PIC.equals(str)) {
                // A broadcast without trid yields -1.
                int taskId = intent.getIntExtra("trid", -1);
                String largeId = intent.getStringExtra("large_id");
                if (photoTaskId == taskId) {
                    UserNameFillInActivity.this.largeId = largeId;
                    croppedTaskId = AutoSend.uploadFile(croppedPath);
                }
                if (croppedTaskId == taskId) {
                    UserNameFillInActivity.this.smallId = largeId;
                    File file = new File(croppedPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    progressDialog.dismiss();
                    new ModifyHeadIconTask(UserNameFillInActivity.this, "headicon", UserNameFillInActivity.this.largeId, UserNameFillInActivity.this.smallId).execute();
                }
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back logs the user out, broadcasts ACTION_CANCEL_FILL_IN and finishes; super.onKeyDown
        // is not called for this key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            app.logout();
            Intent intent=new Intent(Constants.ACTION_CANCEL_FILL_IN);
            sendBroadcast(intent);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);

    }
}
