/*
 * Shows the progress of one queued folder upload, identified by the contID extra, by reading
 * AutoSend state in refresh(). refresh() runs once at creation and again on every
 * ACTION_RIZHI_SENT broadcast. It sets isStop, and that value decides what the single button does:
 * pause, resume, or, once the upload is complete, broadcast an album refresh and close. The
 * activity is registered with the application between onCreate and onDestroy.
 */
package com.drarotix.qun.photo;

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
import com.drarotix.qun.activity.BaseActivity;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.datadefine.ChannelState;
import com.drarotix.qun.db.DbSendToFolder;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.WeiboViewHolderUtils;

public class PhotoUploadActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_upload_num, tv_photo_count, tv_upload_progress, tv_upload_speed;
    private ProgressBar probar;
    private Button btn_stop;
    private lava mApp;

    /**
     * Falls back to 0 when the launch intent has no contID extra.
     */
    private long contId;
    private int mPicCount;

    private MyReceiver mReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photouploadpage);
        mApp = (lava) getApplication();
        mApp.activityRegister(this);
        initView();
        Intent intent = getIntent();
        contId = intent.getLongExtra("contID", 0);
        mPicCount = intent.getIntExtra("pic_count", 0);
        // Shows the total until refresh() replaces it with the remaining count.
        tv_photo_count.setText(""+mPicCount);

        if (mReceiver == null) {
            mReceiver = new MyReceiver();
        }
        registerReceiver(mReceiver, new IntentFilter(
                Constants.ACTION_RIZHI_SENT));

        // Called once right away, so the screen shows the current state before the first broadcast
        // arrives.
        refresh();
    }

    /**
     * Only 2 and 4 have their own button behaviour; 0, 1 and 3 all fall into the pause branch.
     */
    private int isStop=0;//0是未开始，1是正在传送,2是暂停,3其他,4上传完成

    private void initView() {
        tv_upload_num = (TextView) findViewById(R.id.tv_upload_num);
        tv_photo_count = (TextView) findViewById(R.id.tv_photo_count);
        tv_upload_progress = (TextView) findViewById(R.id.tv_upload_progress);
        tv_upload_speed = (TextView) findViewById(R.id.tv_upload_speed);
        probar = (ProgressBar) findViewById(R.id.pro);
        probar.setIndeterminate(false);
        btn_stop = (Button) findViewById(R.id.btn_stop);
        btn_stop.setOnClickListener(this);
    }

    private void refresh() {
        String status = AutoSend.getFolderStatus(contId);
        // When T.valid rejects the status, the screen shows live counters if this folder is the
        // one sending, and otherwise sets state 3.
        if(!T.valid(status)){
            if (contId == AutoSend.getSendingLocalID()) {
                isStop=1;
                tv_upload_num.setText(""+AutoSend.getSendingPositinInFolder());
                if (AutoSend.getSendingFolderCount() >0 ) {
                    // Remaining = total − position, clamped at zero. For example, 10 total at
                    // position 4 shows 6.
                    int count = AutoSend.getSendingFolderCount() - AutoSend.getSendingPositinInFolder();
                    if (count < 0) count = 0;
                    tv_photo_count.setText("" + count);
                }
                tv_upload_progress.setText(AutoSend.getSendingProgress()+ "%");
                probar.setProgress(AutoSend.getSendingProgress());
                tv_upload_speed.setText(WeiboViewHolderUtils.formatRate(AutoSend.getRate()));
            } else {
                isStop=3;
            }
        }else if(status.equals("failed")||"paused".equals(status)){
            isStop=2;
            btn_stop.setText(R.string.upload_start_str);
        }else {
            isStop=4;
            tv_upload_num.setText(""+mPicCount);
            tv_photo_count.setText("0");
            btn_stop.setText("");
            btn_stop.setText(R.string.upload_look_str);
            probar.setProgress(100);
            tv_upload_progress.setText("100%");
            tv_upload_speed.setVisibility(View.GONE);
            DbSendToFolder db = new DbSendToFolder();
            DbSendToFolder.AlbumInfo albumInfo=db.query(contId);
            // Looks up the folder's group id and marks its "weibo" channel as changed.
            ChannelState.changed(mApp.getMyGid(), albumInfo.qunID, "weibo",true);
        }
        DbSendToFolder db = new DbSendToFolder();
        // Runs after every refresh, whichever branch was taken.
        db.clearSuccessData();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_stop:
                switch (isStop){
                    // In a Java switch, default placed first still matches only values without
                    // their own case.
                    default:
                        btn_stop.setText(R.string.upload_start_str);
                        isStop=2;
                        AutoSend.pauseFolder(contId);
                        break;
                    case 2:
                        btn_stop.setText(R.string.upload_stop_str);
                        isStop=1;
                        AutoSend.resumeFolder(contId);
                        break;
                    case 4:
                        // Announces the finished upload through the application context and closes
                        // the screen.
                        getApplicationContext().sendBroadcast(
                                new Intent(Constants.ACTION_ALBUM_REFRESH));
                        finish();
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mApp.activityRemove(this);
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only ACTION_RIZHI_SENT is registered, so any delivered intent carries that action.
            if (action.equals(Constants.ACTION_RIZHI_SENT)) {
                refresh();
            }
        }
    }
}
