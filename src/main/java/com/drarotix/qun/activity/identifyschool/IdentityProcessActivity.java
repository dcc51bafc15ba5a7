/*
 * Collects a photo for school identification and submits it once its upload finishes. The user
 * picks a camera or gallery source from a bottom popup, and DcimUtils returns the result through
 * its listener. storeTaskId then starts AutoSend.uploadImage and records the returned task id.
 * UploadPicReceiver, registered in onCreate and unregistered in onDestroy, waits for an
 * ACTION_UPLOAD_IMAGE_DONE broadcast whose trid matches that id. It then runs SubmitPictureTask,
 * which opens IdentityProcessUploadedActivity on success. A cancel button asks for confirmation
 * and calls cancel_school_auth, finishing the screen on result 0.
 */
package com.drarotix.qun.activity.identifyschool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.common.CommonTasks;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.DcimUtils;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.Map;

/**
 * 登记照片环节界面
 */
public final class IdentityProcessActivity extends BaseActivity {
    private ImageView cancelView;
    /**
     * Holds the camera target path returned by takePhoto or the path delivered by the picker;
     * onTaken uploads whatever is stored here.
     */
    private String picPath;
    private PopupWindow popupWindow;
    /**
     * The listener is built during field initialization, so both callbacks can reach picPath and
     * storeTaskId on this activity.
     */
    private final DcimUtils mDcimUtils = new DcimUtils(this, new DcimUtils.OnListener() {
        @Override
        public void onPicked(String path, Uri uri, Intent data) {
            // A picker result without a path is ignored: no upload starts and taskId keeps its
            // previous value.
            if (path != null) {
                picPath = path;
                storeTaskId(picPath);
            }
        }

        @Override
        public void onTaken() {
            // A photo from the camera is uploaded from the stored path, the camera target path set
            // when the photo was requested (or null).
            storeTaskId(picPath);
        }
    });
    /**
     * The id of the most recent upload; it is 0 before any upload starts and is compared with each
     * broadcast's trid.
     */
    private int taskId;
    private UploadPicReceiver receiver;
    private TextView uploadTableView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_process);
        receiver = new UploadPicReceiver();
        IntentFilter intentFilter = new IntentFilter(Constants.ACTION_UPLOAD_IMAGE_DONE);
        // The receiver stays registered for the whole activity lifetime; onDestroy unregisters it.
        registerReceiver(receiver, intentFilter);
        initViews();
    }

    private void initViews() {
        cancelView = findViewById(R.id.iv_cancel_identify);
        cancelView.setOnClickListener(v -> {
            showCancelDialog();
        });
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.XNW_IdentityProcessActivity_1));
        uploadTableView = findViewById(R.id.tv_upload_table);
        uploadTableView.setOnClickListener(v -> {
            showPopup(v);
        });
        initPopupWindow();
    }

    private void showCancelDialog() {
        final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setMessage(getString(R.string.XNW_IdentityProcessActivity_3));
        builder.setPositiveButton(
                getString(R.string.XNW_ClapTogetherResultActivity_5),
                (dialog, which) -> {
                    // Inside the lambda, this is the activity, which serves as the task's context.
                    CancelIdentify mTask = new CancelIdentify(this, "");
                    mTask.execute();
                    dialog.dismiss();
                });
        builder.setNegativeButton(
                getString(R.string.XNW_IdentityProcessActivity_4),
                (dialog, which) -> {
                    // The negative action only clears the activity title; it starts no request.
                    setTitle("");
                });
        builder.show();
    }

    class CancelIdentify extends CommonTasks.QueryTask {
        public CancelIdentify(Context context, String textDescription) {
            super(context, textDescription);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The cancel request sends only the login uid and the path, with no extra parameters.
            return get(WeiBoData.queryGroupByGid(Long.toString(AppUtils.getLoginUid()), "/v1/weibo/cancel_school_auth"));
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // The screen closes only when the result is 0; otherwise it stays open.
            if (integer == 0) {
                finish();
            }
        }
    }

    private void initPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.school_identify_popupwindow, null);
        // The popup spans the full width and wraps its content height.
        popupWindow = new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A background drawable is set together with focusability; a PopupWindow needs a
        // background to close on outside touches.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        Button msg_1 = contentView.findViewById(R.id.btn_msg_1);
        msg_1.setOnClickListener(v -> {
            // The returned path must be stored before the camera returns, because onTaken uploads
            // from picPath.
            picPath = mDcimUtils.takePhoto(this);
            popupWindow.dismiss();
        });
        Button msg_2 = contentView.findViewById(R.id.btn_msg_2);
        msg_2.setOnClickListener(v -> {
            openPicker();
            popupWindow.dismiss();
        });
        contentView.findViewById(R.id.btn_msg_cancle).setOnClickListener(v -> {
            popupWindow.dismiss();
        });
    }

    private void storeTaskId(String path) {
        // Each call overwrites taskId, so only the broadcast for the latest upload leads to a
        // submit.
        taskId = AutoSend.uploadImage(path);
    }

    /**
     * The view argument is ignored; the popup is always anchored to the bottom of rl_main.
     */
    private void showPopup(View v) {
        //底部显示
        popupWindow.showAtLocation((View) findViewById(R.id.rl_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void openPicker() {
        mDcimUtils.pickImage(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    class UploadPicReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Constants.ACTION_UPLOAD_IMAGE_DONE.equals(action)) {
                // A broadcast without trid reads as -1, which never equals the 0 default or an id
                // already matched.
                int trid = intent.getIntExtra("trid", -1);
                String largeId = intent.getStringExtra("large_id");
                // Only this screen's upload is submitted; both buttons stay disabled while the
                // submit task runs.
                if (taskId == trid) {
                    uploadTableView.setEnabled(false);
                    cancelView.setEnabled(false);
                    SubmitPictureTask mTask = new SubmitPictureTask(IdentityProcessActivity.this, largeId);
                    mTask.execute();
                }
            }
        }
    }

    /**
     * Sends the uploaded image's id to submit_school_seal; its result either advances the flow or
     * unlocks the buttons again.
     */
    public final class SubmitPictureTask extends CommonTasks.QueryTask {
        /**
         * The uploaded image's large_id from the broadcast.
         */
        String largeId;

        public SubmitPictureTask(Context context, String largeId) {
            super(context, "");
            this.largeId = largeId;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            Map<String, String> map = new ArrayMap<>();
            map.put("pic", largeId);
            // The file name sent is always "seal.png", whatever file was picked or taken.
            map.put("pic_filename", "seal.png");
            return get(WeiBoData.sendRequestWithParams(Long.toString(AppUtils.getLoginUid()), "/v1/weibo/submit_school_seal", map));
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // On success a toast is shown, the uploaded-state screen opens, and this one finishes.
            if (integer == 0) {
                AppUtils.showToast(IdentityProcessActivity.this, getString(R.string.XNW_IdentityProcessActivity_2), true);
                Intent intent = new Intent();
                intent.setClass(IdentityProcessActivity.this, IdentityProcessUploadedActivity.class);
                startActivity(intent);
                finish();
            } else {
                // On failure both buttons are enabled again, so the user can upload a new photo or
                // cancel.
                uploadTableView.setEnabled(true);
                cancelView.setEnabled(true);
            }
        }
    }
}
