/*
 * Screen shown after a group is created, where the user may add a description and an icon before
 * entering the group. The Enter button either saves the description through JoinQunTask and then
 * enters, or enters directly; a successful entry returns RESULT_OK and closes the screen. An icon
 * comes from the camera (request 2) or the gallery (request 1), goes through the crop screen
 * (request 3), and is then uploaded twice. QunIconReceiver matches each upload's request id to
 * chain the second upload and then UploadIconTask, whose success broadcast makes LoadQunTask
 * reload the group and show its icon.
 */
package com.drarotix.qun.create.schoolnode;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.PermissionUtil;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.crop.CropImageActivity;
import com.drarotix.qun.activity.qun.aplyforjoinqun.JoinQunListener;
import com.drarotix.qun.task.base.BaseAsyncTask;
import com.drarotix.qun.data.ApiRequest;
import com.drarotix.qun.data.DataSyncUtil;
import com.drarotix.qun.data.ImageIdUtil;
import com.drarotix.qun.data.QunCacheUtil;
import com.drarotix.qun.data.QunJoinRequests;
import com.drarotix.qun.engine.net.EngineTask;
import com.drarotix.qun.utils.BroadcastActions;
import com.drarotix.qun.utils.EventLogger;
import com.drarotix.qun.utils.FileUtil;
import com.drarotix.qun.utils.ImagePicker;
import com.drarotix.qun.utils.StringUtil;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.io.File;
import java.util.Locale;

import org.json.JSONObject;

public class EnterQunAfterCreatedActivity extends BaseActivity implements View.OnClickListener {

    private Xnw            app;
    private TextView       qunNameView;
    private EditText       descView;
    private TextView       titleView;
    private AsyncImageView iconView;

    private QunIconReceiver qunReceiver;

    private Bundle          extras;
    private String          qid;
    private String          qunName;

    private String          captureFile;
    /**
     * Request id of the first upload; volatile because the upload thread started in
     * onActivityResult writes it and the receiver reads it on the main thread.
     */
    private volatile int    smallIconRequestId;
    private int             largeIconRequestId;
    /**
     * Image id from the first upload, held until the second upload finishes and then passed to
     * UploadIconTask.
     */
    private String          largeIconId;
    private String          croppedPath;
    /**
     * Last icon URL loaded by LoadQunTask: an empty string if the response had no icon, null
     * before any load.
     */
    private String          iconUrl;

    /**
     * ImagePicker.enterQun reports success here; the caller receives RESULT_OK and this screen
     * closes.
     */
    private JoinQunListener joinQunListener = new JoinQunListener() {

                                                @Override
                                                public void onSuccess() {
                                                    setResult(RESULT_OK);
                                                    finish();
                                                }
                                            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_qun_after_created);

        app = (Xnw) getApplication();
        app.addActivity(this);
        readIntentExtras();
        registerIconReceiver();
        findViews();
        showQunInfo();
    }

    private void registerIconReceiver() {
        // One receiver instance is reused; onDestroy unregisters it, so each registration here
        // must be matched there.
        if (qunReceiver == null) {
            qunReceiver = new QunIconReceiver();
        }
        // onReceive acts only on the two BroadcastActions constants; a "qun.set" broadcast reaches
        // it but matches neither branch.
        IntentFilter filter = new IntentFilter("qun.set");
        filter.addAction(BroadcastActions.UPDATE_QUN_IMG_SUCCESS);
        filter.addAction(BroadcastActions.QUN_ICON_CHANGED);
        registerReceiver(qunReceiver, filter);
    }

    private void showQunInfo() {
        if (extras != null) {
            qunNameView.setText(extras.getString("qun_name"));
        }
        titleView.setText(R.string.str_fill_in_qun_info);
    }

    private void findViews() {
        qunNameView = (TextView) findViewById(R.id.tv_qun_name);
        iconView = (AsyncImageView) findViewById(R.id.iv_qun_icon);
        iconView.setOnClickListener(this);
        findViewById(R.id.btn_enter).setOnClickListener(this);
        descView = (EditText) findViewById(R.id.et_qun_desc);
        titleView = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        app.removeActivity(this);
        if (qunReceiver != null) {
            unregisterReceiver(qunReceiver);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_qun_icon:
                showIconChooser();
                break;
            case R.id.btn_enter:
                String desc = descView.getText().toString();
                // A non-empty description is saved first, and JoinQunTask calls joinQun only on
                // success, so a failed save leaves the user on this screen. An empty box enters
                // the group without any save request.
                if (StringUtil.isNotEmpty(desc)) {
                    new JoinQunTask(this, desc, extras).execute();
                } else {
                    joinQun();
                }
                break;
            default:
                break;
        }
    }

    private void joinQun() {
        ImagePicker.enterQun(this, qid, joinQunListener);
    }

    private void showIconChooser() {
        // 编辑群头像
        new MyAlertDialog.Builder(this).setTitle(R.string.qun_edit_icon).setItems(R.array.set_items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 opens the camera with request code 2 and item 1 the gallery with request
                // code 1; without camera permission, item 0 starts no camera.
                switch (which) {
                    case 0:
                        if (PermissionUtil.hasCameraPermission(EnterQunAfterCreatedActivity.this)) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The photo is written to captureFile, which case 2 of
                            // onActivityResult later hands to cropIcon.
                            captureFile = FileUtil.createCaptureFilePath(EnterQunAfterCreatedActivity.this);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(captureFile)));
                            startActivityForResult(intent, 2);
                        }
                        break;
                    case 1: {
                        ImagePicker.pickImage(EnterQunAfterCreatedActivity.this, 1);
                    }
                        break;
                    default:
                        break;
                }
            }
        }).create().show();

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // captureFile must survive recreation while the camera app is in front; otherwise cropIcon
        // would find no path after returning.
        captureFile = savedInstanceState.getString("mCaptureFile");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCaptureFile", captureFile);
    }

    /**
     * Starts the crop screen with request code 3 only when captureFile names an existing file;
     * otherwise it returns without effect.
     */
    private void cropIcon() {
        System.gc();
        if (StringUtil.isNotEmpty(captureFile)) {
            File file = new File(captureFile);
            if (file.exists()) {
                CropImageActivity.actionStart(this, captureFile, 3);
            }
        }
    }

    public void readIntentExtras() {
        // Without the nested "bundle" extra, qid and qunName stay null, so joinQun gets a null id
        // and the back-press toast is skipped.
        extras = getIntent().getBundleExtra("bundle");
        if (extras != null) {
            qid = extras.getString("qid");
            qunName = extras.getString("qun_name");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // For a gallery pick, the content Uri is resolved to a file path through the
            // MediaStore DATA column and stored in captureFile, so gallery and camera images both
            // reach cropIcon the same way. The cursor is closed in finally even if reading throws;
            // a null Intent or Uri raises NullPointerException, which is caught and ignored.
            case 1:
                try {
                    Uri originalUri = data.getData();
                    String[] proj = { MediaStore.Images.Media.DATA };
                    Cursor cursor = getContentResolver().query(originalUri, proj, null, null, null);
                    if (cursor != null) {
                        String path = null;
                        try {
                            int column = cursor.getColumnIndex(proj[0]);
                            if (cursor.moveToFirst() && column >= 0) {
                                path = cursor.getString(column);
                            }
                        } finally {
                            cursor.close();
                        }
                        if (path != null) {
                            captureFile = path;
                            cropIcon();
                        }
                    }
                } catch (NullPointerException e) {
                }
                break;
            case 2:
                // The camera already wrote the photo to captureFile via EXTRA_OUTPUT, so the
                // returned data is not read.
                cropIcon();
                break;
            case 3:
                // croppedPath is kept for the second upload and for UploadIconTask. Without
                // network only a toast is shown; otherwise a worker thread scales the image at
                // captureFile with saveScaled(…, 12), uploads that file first, and stores its
                // request id for the receiver.
                try {
                    Bundle bundle = data.getExtras();
                    croppedPath = bundle.getString("croppedPath");
                    if (!Xnw.isNetworkAvailable(this)) {
                        Xnw.showToastRes(this, R.string.net_status_tip, false);
                    } else {
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                String path = FileUtil.saveScaled(FileUtil.decodeImage(captureFile, 0),
                                        12);
                                smallIconRequestId = ImageIdUtil.upload(path);
                            }
                        }).start();
                    }
                } catch (NullPointerException e) {
                }
                break;
        }
    }

    // UPDATE_QUN_IMG_SUCCESS 广播目前是这页面本身发送的
    private class QunIconReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BroadcastActions.UPDATE_QUN_IMG_SUCCESS.equals(action)) {
                // UploadIconTask sends this broadcast after the server accepts the icon; reloading
                // the group brings in the stored icon URL.
                new LoadQunTask(context, qid).execute(new Void[0]);
            } else if (BroadcastActions.QUN_ICON_CHANGED.equals(action)) {
                // Each upload reports its request id in "trid" (-1 if absent) and its image id in
                // "large_id". The first match stores the id and starts uploading croppedPath; the
                // second match sends both ids to the server. For example, ids A then B lead to
                // UploadIconTask(qid, A, B).
                int trid = intent.getIntExtra("trid", -1);
                String largeId = intent.getStringExtra("large_id");
                if (smallIconRequestId == trid) {
                    largeIconId = largeId;
                    largeIconRequestId = ImageIdUtil.upload(croppedPath);
                }
                if (largeIconRequestId == trid) {
                    new UploadIconTask(EnterQunAfterCreatedActivity.this, qid, largeIconId, largeId)
                            .execute(new Void[0]);
                }
            }
        }
    }

    public class UploadIconTask extends BaseAsyncTask {

        private final String qid;
        private final String smallIconId;
        private final String largeIconId;

        /**
         * The parameters put the large id before the small id, so the receiver's call passes the
         * first upload's id as largeIconId and the second as smallIconId.
         */
        public UploadIconTask(Context context, String qid, String largeIconId, String smallIconId) {
            super(context, "", true);
            this.qid = qid;
            this.smallIconId = smallIconId;
            this.largeIconId = largeIconId;
        }

        protected Integer uploadIcon(Void... params) {
            // Runs on the background thread through doInBackground; a code of 0 refreshes the
            // cached group list and syncs the current account before the UI step runs.
            int rc = parseResult(ApiRequest.modifyQunIcon(Long.toString(Xnw.getUid()), "/api/modify_qun_icon",
                    qid, largeIconId, smallIconId));
            if (rc == 0) {
                QunCacheUtil.refresh(context, app.getCurrentAccount());
                DataSyncUtil.sync(context, app.getCurrentAccount(), false);
            }
            return rc;
        }

        @Override
        protected void onTaskResult(Integer result) {
            super.onTaskResult(result);
            // On success it shows the cropped file, deletes it, logs the iconUrl loaded before
            // this change, and broadcasts UPDATE_QUN_IMG_SUCCESS, which this screen's receiver
            // turns into a LoadQunTask.
            if (result == 0) {
                Bitmap bitmap = FileUtil.decodeBitmap(croppedPath);
                iconView.setImageBitmap(bitmap);
                File file = new File(croppedPath);
                if (file.exists()) {
                    file.delete();
                }
                EventLogger.record(iconUrl, 16);
                sendBroadcast(new Intent(BroadcastActions.UPDATE_QUN_IMG_SUCCESS));
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return uploadIcon((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onTaskResult((Integer) result);
        }
    }

    /**
     * A static class that reaches the screen only through its field; the activity passed in must
     * be an EnterQunAfterCreatedActivity, because onSucceed casts it to call joinQun.
     */
    private static class JoinQunTask extends EngineTask {

        private String      description;
        private Bundle      extras;
        private Activity    activity;

        public JoinQunTask(Activity act, String description, Bundle extras) {
            super("", false, act);
            this.extras = extras;
            this.description = description;
            this.extras = extras;
            this.activity = act;
        }

        @Override
        public void execute() {
            // extras must be non-null or getString throws; the description request is sent only
            // when the bundle holds a non-empty qid.
            super.execute();
            String qid = extras.getString("qid");
            if (StringUtil.isNotEmpty(qid)) {
                request(QunJoinRequests.modifyDescription(requestName, description, qid));
            }
        }

        @Override
        protected void onSucceed(JSONObject json) {
            super.onSucceed(json);
            ((EnterQunAfterCreatedActivity) activity).joinQun();
        }

        @Override
        protected void onResult(JSONObject json) {
            super.onResult(json);
        }

        @Override
        protected void onError(JSONObject json, int rc, String errMsg) {
            super.onError(json, rc, errMsg);
        }
    }

    private class LoadQunTask extends BaseAsyncTask {

        private final String qid;

        public LoadQunTask(Context context, String qid) {
            super(context, "");
            this.qid = qid;
        }

        protected Integer loadQun(Void... params) {
            // Fetches the group by qid in the background; the parseResult code goes to
            // onTaskResult, where 0 means success.
            return parseResult(ApiRequest.getQun(Long.toString(Xnw.getUid()),
                    "/api/get_qun", qid));
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadQun((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onTaskResult((Integer) result);
        }

        @Override
        protected void onTaskResult(Integer result) {
            super.onTaskResult(result);
            if (result == 0) {
                // Expects the response to contain a "qun" object, because loadIconFromJson reads
                // from it directly.
                JSONObject item = responseJson.optJSONObject("qun");
                loadIconFromJson(item);
            }
        }
    }

    private void loadIconFromJson(JSONObject json) {
        // A missing "icon" key gives an empty URL, since optString defaults to "".
        iconUrl = json.optString("icon");
        iconView.loadImage(iconUrl);
    }

    @Override
    public void onBackPressed() {
        if (StringUtil.isNotEmpty(qunName)) {
            // The toast is qunName followed by the create_success string; with qunName "Math" the
            // text starts with "Math". It is skipped when the name is null or empty.
            Xnw.showToast(this, String.format(Locale.getDefault(), "%s%s", qunName,
                    getString(R.string.create_success)), true);
        }
        super.onBackPressed();
    }
}
