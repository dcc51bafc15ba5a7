/*
 * Lets the user pick one photo, upload it with CdnUploadFile's shared instance, and then submit
 * the resulting file id against the record id taken from the intent. If the "is_org" flag is set,
 * the school, person and phone rows are hidden and the select button is shown at once. Otherwise
 * the school auth info is fetched first, and its status decides whether selecting is offered. A
 * path from PhotoSingleSelectorActivity arrives in onActivityResult, which shows a preview and
 * starts the upload. uploadListener updates the progress, stores fileId, and enables the OK button
 * on completion. OK posts id and fileId, and submitListener shows a toast and finishes.
 */
package com.drarotix.qun.activity.identifyschool;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.CdnUploadFile;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.photo.select.PhotoSingleSelectorActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.iface.ICdnUploadListener;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.common.MyAlertDialog;

import org.json.JSONObject;

/** 机构上传图片*/
public final class InfoUploadActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Ties onActivityResult to the photo picker started in openPhotoSelector.
     */
    private static final int REQUEST_GET_IMAGE = 1;

    private TextView titleView;
    private Button okButton;

    private TextView schoolNameView;
    private TextView personNameView;
    private TextView personPhoneView;
    private TextView stateView;
    private Button selectButton;

    private View imageLayout;
    private AsyncImageView imageView;
    private View progressLayout;
    private ProgressBar progressBar;
    private TextView progressText;
    private Button reUploadButton;

    /**
     * photoPath is kept for re-upload retries. fileId is set by onUploadFileID and sent by
     * submitPhoto. recordId comes from the "id" extra and goes with both server requests.
     */
    private String photoPath;
    private String fileId;
    private String recordId;
    private boolean orgFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_upload);

        titleView = findViewById(R.id.title_txt);

        okButton = findViewById(R.id.ok_btn);
        okButton.setOnClickListener(this);
        // Must come after setOnClickListener, which makes the view clickable again. OK stays
        // disabled until onUploadCompleted enables it.
        okButton.setClickable(false);

        schoolNameView = findViewById(R.id.school_name);
        personNameView = findViewById(R.id.person_name);
        personPhoneView = findViewById(R.id.person_phone);
        stateView = findViewById(R.id.state_txt);

        selectButton = findViewById(R.id.select_btn);
        selectButton.setOnClickListener(this);

        imageLayout = findViewById(R.id.image_layout);
        imageView = findViewById(R.id.image_view);
        imageView.setOnLongClickListener(this);

        progressLayout = findViewById(R.id.progress_layout);
        progressBar = findViewById(R.id.progress_bar);
        progressText = findViewById(R.id.progress_txt);
        reUploadButton = findViewById(R.id.re_upload_btn);
        reUploadButton.setOnClickListener(this);

        Intent data = getIntent();
        recordId = data.getStringExtra("id");
        orgFlag = data.getBooleanExtra("is_org", false);
        if(orgFlag) {
            titleView.setText(getString(R.string.upload_photo));
            selectButton.setVisibility(View.VISIBLE);
            selectButton.setText(getString(R.string.upload_photo));
            findViewById(R.id.school_layout).setVisibility(View.GONE);
            findViewById(R.id.person_layout).setVisibility(View.GONE);
            findViewById(R.id.phone_layout).setVisibility(View.GONE);
            findViewById(R.id.line_view).setVisibility(View.GONE);
        } else {
            // In the non-org case the select button stays as the layout defines it until the info
            // response reports status 0.
            requestSchoolAuthInfo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes and cancelled picks; a result with no "photo" path changes
        // nothing.
        if((requestCode == REQUEST_GET_IMAGE) && (resultCode == Activity.RESULT_OK)) {
            String path = data.getStringExtra("photo");
            if(path != null) {
                photoPath = path;
                showPreview(path);
                startUpload(path);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Once a preview is visible, meaning a photo was picked, leaving needs confirmation from
        // the dialog; before that, back behaves normally.
        if(imageLayout.getVisibility() == View.VISIBLE) {
            showExitConfirm();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.select_btn) {
            openPhotoSelector();
        } else if(id == R.id.ok_btn) {
            submitPhoto();
        } else if(id == R.id.re_upload_btn) {
            // Retries with the last picked photoPath. The progress layout is still visible from
            // the failed attempt, and the progress bar keeps its last value.
            reUploadButton.setVisibility(View.INVISIBLE);
            CdnUploadFile.getSharedInstance().uploadImageChecked(photoPath, uploadListener);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press on the preview picks a replacement photo, which goes through
        // onActivityResult and restarts the upload.
        openPhotoSelector();
        return false;
    }

    private void requestSchoolAuthInfo() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_sch_auth_info");
        builder.addString("id", recordId);
        ApiWorkflow.request(this, builder, authInfoListener, true);
    }

    private void openPhotoSelector() {
        Intent intent = new Intent();
        intent.setClass(this, PhotoSingleSelectorActivity.class);
        startActivityForResult(intent, REQUEST_GET_IMAGE);
    }

    private void submitPhoto() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/set_sch_auth_pic");
        builder.addString("id", recordId);
        // Sends whatever fileId onUploadFileID last stored.
        builder.addString("fileid", fileId);
        ApiWorkflow.request(this, builder, submitListener, true);
    }

    private void showExitConfirm() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle(R.string.message_prompt);
        builder.setMessage(R.string.upload_alert_str);
        builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    private void showPreview(String imagePath) {
        selectButton.setVisibility(View.GONE);
        imageLayout.setVisibility(View.VISIBLE);
        imageView.setPicture(imagePath);
    }

    private void startUpload(String imagePath) {
        progressLayout.setVisibility(View.VISIBLE);
        // Resets the progress display for every new upload, including one for a replacement photo.
        progressBar.setProgress(0);
        progressText.setText("0%");
        // Disabled again so that, during a new upload, the file id from an earlier upload cannot
        // be submitted.
        okButton.setClickable(false);
        CdnUploadFile.getSharedInstance().uploadImageChecked(imagePath, uploadListener);
    }

    /**
     * If sch_info is missing, nothing changes. Status 0 offers photo selection. Any other status
     * shows the state text and hides OK, so no submission is possible.
     */
    private final OnWorkflowListener authInfoListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            JSONObject info = json.optJSONObject("sch_info");
            if(info != null) {
                String schoolName = info.optString("name", "");
                schoolNameView.setText(schoolName);
                String reason = info.optString("reason", "");
                int status = info.optInt("status", 0);
                JSONObject contact = info.optJSONObject("contact");
                if(contact != null) {
                    String name = contact.optString("name", "");
                    String phone = contact.optString("mobile", "");
                    personNameView.setText(name);
                    personPhoneView.setText(phone);
                }
                if(status == 0) {
                    selectButton.setVisibility(View.VISIBLE);
                } else {
                    stateView.setVisibility(View.VISIBLE);
                    stateView.setText(getString(R.string.str_auto_0360));
                    okButton.setVisibility(View.GONE);
                }
            }
        }
    };

    private final OnWorkflowListener submitListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // The toast text depends on the org flag, but the activity finishes in both cases.
            if(orgFlag) {
                Toast.makeText(getApplication(), R.string.sccg_str, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplication(), R.string.str_auto_0048, Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    };

    private final ICdnUploadListener uploadListener = new ICdnUploadListener() {
        @Override
        public void onUploadCompleted(long qunId, String folder, String path, String tag) {
            // Hides the progress, recolours OK and makes it clickable, which is the only place OK
            // becomes enabled.
            progressLayout.setVisibility(View.GONE);
            okButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.bg_ffaa33));
            okButton.setClickable(true);
        }

        @Override
        public void onUploadFileID(String fileId) {
            InfoUploadActivity.this.fileId = fileId;
        }

        @Override
        public void onUploading(int progress) {
            // Values of 0 or less are ignored, so after startUpload's reset the display keeps "0%"
            // until real progress arrives.
            if(progress > 0) {
                progressBar.setProgress(progress);
                progressText.setText(progress + "%");
            }
        }

        @Override
        public void onUploadError(int status) {
            Toast.makeText(InfoUploadActivity.this, R.string.notify_note1, Toast.LENGTH_LONG).show();
            reUploadButton.setVisibility(View.VISIBLE);
        }
    };
}
