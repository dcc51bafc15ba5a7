/*
 * Lets the user replace a qun's icon by taking a photo or picking an image, cropping it, uploading
 * it to the CDN and then telling the server to use it. showIconPicker starts the flow, DcimUtils
 * reports the chosen file, and startCrop opens CropImageActivity with request code 103. The host
 * activity must forward its results to onActivityResult, which hands the cropped path to
 * uploadIcon. The CDN listener then sends the modify_qun_icon request, and the workflow listener
 * reports success through UploadListener. The fields picPath, photoFileId and compressedPath carry
 * state between these callbacks.
 */
package com.drarotix.qun.create.schoolnode;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.drarotix.qun.CdnUploadFile;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.crop.CropImageActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.domain.XImageData;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.iface.ICdnUploadListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.DcimUtils;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.RequestPermission;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.io.File;

import org.json.JSONObject;

public final class UploadQunIcon {

    private final Activity activity;
    /**
     * Created anew for each upload in uploadIcon and dismissed on upload error, request failure or
     * request success; null until the first upload.
     */
    private XnwProgressDialog progressDialog;
    /**
     * Shared by both pick paths: takePhoto's returned path is stored here so onTaken can crop it,
     * and onPicked overwrites it with the chosen image's path.
     */
    private String picPath;
    private final String qunId;
    /**
     * Set by onUploadFileID during the CDN upload; the modify request sends it as photo_fileid
     * beside the icon file id.
     */
    private String photoFileId;
    /**
     * The compressed file that is uploaded; kept so the success callback can pass its path to the
     * UploadListener.
     */
    private String compressedPath;
    private final DcimUtils dcimUtils;
    private UploadListener uploadListener;

    /**
     * Runs the second stage: when the CDN upload completes, the file id it returns becomes
     * icon_fileid in the modify_qun_icon request for this qun, and workflowListener handles the
     * result.
     */
    private final ICdnUploadListener cdnUploadListener = new ICdnUploadListener() {
        @Override
        public void onUploadCompleted(long uid, String sdcardFile, String fileId, String serverPath) {
            ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/modify_qun_icon");
            builder.addString("qid", qunId);
            builder.addString("photo_fileid", photoFileId);
            builder.addString("icon_fileid", fileId);
            ApiWorkflow.request(activity, builder, workflowListener, false);
        }

        @Override
        public void onUploadError(int error) {
            // On upload error only the dialog is closed: no request is sent and the UploadListener
            // is not called.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onUploading(int progress) {
        }

        @Override
        public void onUploadFileID(String fileID) {
            photoFileId = fileID;
        }
    };

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onFailedInUiThread(JSONObject json, int code, String errMsg) {
            super.onFailedInUiThread(json, code, errMsg);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // After the server accepts the icon, home data and the chat list are refreshed for the
            // logged-in user before the caller is told. The caller gets the local compressed path,
            // not a server path.
            HomeDataManager.syncHomeData(activity, AppUtils.getLoginUid());
            ChatListManager.refreshChatList(activity, AppUtils.getLoginUid());
            if (uploadListener != null) {
                uploadListener.onIconUploaded(compressedPath);
            }
        }
    };

    /**
     * Callback for the owner to show the new icon; called only after the server request succeeds.
     */
    public interface UploadListener {
        void onIconUploaded(String iconPath);
    }

    public UploadQunIcon(BaseActivity activity, String qunId) {
        this.activity = activity;
        this.qunId = qunId;
        DcimUtils.OnListener listener = new DcimUtils.OnListener() {
            @Override
            public void onPicked(String path, Uri uri, Intent data) {
                // A pick that yields no path is ignored and leaves picPath unchanged.
                if (path == null) {
                    return;
                }
                picPath = path;

                startCrop(picPath);
            }

            @Override
            public void onTaken() {
                // The camera wrote its photo to picPath (set by takePhoto); startCrop ignores it if
                // that file is missing or empty.
                startCrop(picPath);
            }
        };

        dcimUtils = new DcimUtils(activity, listener);
    }

    /**
     * Starts cropping only for a non-empty path that names an existing, non-empty file; otherwise
     * nothing happens. Request code 103 is what onActivityResult matches.
     */
    public void startCrop(String path) {
        System.gc();
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()
                    && file.length() != 0) {
                CropImageActivity.actionStart(activity, path, 103);
            }
        }
    }

    /**
     * Only a successful result for request 103 that carries extras is used; the cropped file path
     * comes from the croppedPath extra.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 103 && data != null) {
                BaseBundle extras = data.getExtras();
                if (extras != null) {
                    String path = extras.getString("croppedPath");

                    // Posted to the main looper so the progress dialog created in uploadIcon is
                    // built and shown on the UI thread.
                    new Handler(Looper.getMainLooper()).post(() -> uploadIcon(path));
                }
            }
        }
    }

    /**
     * Prepares the cropped image, shows the progress dialog and starts the CDN upload; from here
     * cdnUploadListener and workflowListener carry the flow.
     */
    private void uploadIcon(String path) {
        path = XImageData.encodeWithDegree(path, 0);
        compressedPath = ImageUtils.compressImagePath(path, 12);
        progressDialog = new XnwProgressDialog(activity);
        progressDialog.show();
        CdnUploadFile.getSharedInstance().uploadImageChecked(compressedPath, cdnUploadListener);
    }

    /**
     * Shows the picker only when storage permission is already held; without it the method returns
     * silently and does not ask.
     */
    public void showIconPicker() {
        if (!RequestPermission.hasStoragePermission(activity)) {
            return;
        }

        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity);
        builder.setTitle(R.string.qun_edit_icon);
        builder.setItems(R.array.set_items, (dialog, which) -> onPickerOptionSelected(dialog, which))
                .create().show();
    }

    /**
     * Option 0 takes a photo and 1 picks from the gallery, following the order of the set_items
     * array; any other index does nothing.
     */
    private void onPickerOptionSelected(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                picPath = dcimUtils.takePhoto(activity);
                break;
            case 1:
                dcimUtils.pickImage(activity);
                break;
            default:
                break;
        }
    }

    public void setUploadListener(UploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }
}
