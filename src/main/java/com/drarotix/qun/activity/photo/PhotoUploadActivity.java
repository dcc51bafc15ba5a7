/*
 * Shows the progress of one queued photo post upload, identified by contID, and lets the user
 * pause, resume or finish it. Each ACTION_SEND_PROGRESS broadcast makes the screen reread the
 * post's status from DbSendToFolder and the live counters from AutoSend. The single button's
 * action depends on uploadState, which updateView keeps in step with that status.
 */
package com.drarotix.qun.activity.photo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.datadefine.ChannelState;
import com.drarotix.qun.db.DbSendToFolder;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.WeiboViewHolderUtils;

import java.util.Locale;

public final class PhotoUploadActivity extends BaseActivity implements View.OnClickListener {

    private TextView uploadNumView;
    private TextView photoCountView;
    private TextView uploadProgressView;
    private TextView uploadSpeedView;
    private ProgressBar progressBar;

    private Button stopButton;

    /**
     * Database helper for queued posts. It is asked for this post's status and qun id, and told to
     * clear successful entries when the screen is destroyed.
     */
    private final DbSendToFolder sendDb = new DbSendToFolder();
    private long contId;
    private int picCount;

    /**
     * 0无效状态 1-发送中 2-终止 3-其他任务上传中 4-完毕
     */
    private int uploadState;
    /**
     * Registered in onCreate and unregistered in onDestroy; between the two calls, every progress
     * broadcast triggers updateView.
     */
    private MyReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photouploadpage);

        // The views must be looked up before the intent values are written into them and before
        // the first updateView.
        initView();

        Intent intent = getIntent();
        contId = intent.getLongExtra("contID", 0);
        picCount = intent.getIntExtra("pic_count", 0);

        photoCountView.setText(String.valueOf(picCount));

        if (receiver == null) {
            receiver = new MyReceiver();
        }
        registerReceiver(receiver, new IntentFilter(Constants.ACTION_SEND_PROGRESS));
        updateView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Successful send records are cleared each time this screen is destroyed, whatever the
        // upload state.
        sendDb.clearSuccessData();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    private void updateView() {
        // A finished or missing record counts as done. A failed or paused record counts as
        // stopped. Any other status counts as in progress, but only if this post is the one
        // AutoSend is currently sending.
        String status = sendDb.getStatus(contId);
        switch (status) {
            case "success":
            case "not_found":
                uploadState = 4;
                uploadNumView.setText(String.valueOf(picCount));
                photoCountView.setText("0");
                stopButton.setText("");
                stopButton.setText(R.string.upload_look_str);
                progressBar.setProgress(100);
                uploadProgressView.setText(R.string.str_auto_0186);
                uploadSpeedView.setVisibility(View.GONE);
                long qunId = sendDb.queryQunId(contId);
                // On completion the weibo channel for the post's qun is marked updated for the
                // current user.
                ChannelState.update(AppUtils.getCurrentUid(), qunId, "weibo", true);
                break;
            case "failed":
            case "paused":
                uploadState = 2;
                stopButton.setText(R.string.upload_start_str);
                break;
            default: {
                long contIdInUpload = AutoSend.getContId();
                if (contId != contIdInUpload) {
                    uploadState = 3;
                    // Another post is uploading, so the views keep their current values and only
                    // the state changes.
                    return;
                }
                uploadState = 1;
                String ss = String.valueOf(picCount);
                String s2 = String.valueOf(0);
                String speed = "";
                int photoCount = AutoSend.getPhotoCount(contId);
                int photoDone = AutoSend.getPhotoPosition(contId);
                int progress = 0;
                if (photoCount > 0) {
                    // Remaining photos are count minus done, clamped at zero. For example, 5
                    // photos with 2 done shows 3 remaining and 2 uploaded.
                    ss = String.valueOf(photoCount - photoDone < 0 ? 0 : photoCount - photoDone);
                    s2 = String.valueOf(photoDone);
                    progress = AutoSend.getProgress();
                    long totalSize = AutoSend.getTotalSize();
                    speed = WeiboViewHolderUtils.formatSpeed(totalSize);
                }

                photoCountView.setText(ss);
                uploadNumView.setText(s2);
                uploadProgressView.setText(String.format(Locale.ENGLISH, "%d%%", progress));

                progressBar.setProgress(progress);
                uploadSpeedView.setText(speed);
            }
            break;
        }
    }

    private void initView() {
        uploadNumView = findViewById(R.id.tv_upload_num);
        photoCountView = findViewById(R.id.tv_photo_count);
        uploadProgressView = findViewById(R.id.tv_upload_progress);
        uploadSpeedView = findViewById(R.id.tv_upload_speed);
        progressBar = findViewById(R.id.pro);
        progressBar.setIndeterminate(false);

        stopButton = findViewById(R.id.btn_stop);
        stopButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_stop:
                // State 2 (stopped) resumes sending. State 4 (done) broadcasts
                // ACTION_VIEW_UPLOADED and closes. Any other state, including 3 where another post
                // is uploading, pauses this post.
                switch (uploadState) {
                    case 2:
                        stopButton.setText(R.string.upload_stop_str);
                        uploadState = 1;
                        AutoSend.resendTaskById(contId);
                        break;
                    case 4:
                        getApplicationContext().sendBroadcast(
                                new Intent(Constants.ACTION_VIEW_UPLOADED));

                        finish();
                        break;
                    default:
                        stopButton.setText(R.string.upload_start_str);
                        uploadState = 2;
                        AutoSend.pauseSend2(contId);
                        break;
                }
                break;
            default:
                break;
        }
    }

    private final class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Constants.ACTION_SEND_PROGRESS.equals(action)) {
                updateView();
            }
        }

    }

}
