/*
 * Lets the user draw over a picture, then saves the result as a new picture and posts it as a work
 * comment. The picture comes from the intent's "big" URL, and its ids from "id" and "wid".
 * Pressing OK renders the drawing view into a bitmap, saves it and uploads it. The upload listener
 * keeps the returned file id and, once the upload completes, submits the comment request. The
 * progress dialog opened before the upload is closed on upload error, on request failure or on
 * success. Cancel and back only ask for confirmation when the drawing has changed.
 */
package com.drarotix.qun.activity.homework;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.drarotix.qun.CdnUploadFile;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.homework.model.HomeworkFlag;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.iface.ICdnUploadListener;
import com.drarotix.qun.utils.BitmapUtil;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.widget.draw.MyDrawView;
import com.drarotix.qun.widget.draw.SelectColorView;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 照片涂鸦
 */
public final class ScrawlPictureActivity extends BaseActivity implements SelectColorView.SelectColorListener {

    private ImageView lineView;
    private ImageView lineColorView;
    private SelectColorView colorSelectView;
    private MyDrawView drawView;

    private XnwProgressDialog progressDialog;

    /**
     * Local path of the saved bitmap; set in saveAndUpload and returned to the caller under
     * "image" on success.
     */
    private String imagePath;

    private String picFileId;
    private String workId;

    /**
     * Filled by onUploadFileID and read in submitWorkComment; if it is still null there, %s writes
     * the text null into the JSON.
     */
    private String uploadFileId;

    private final ICdnUploadListener uploadListener = new ICdnUploadListener() {
        @Override
        public void onUploading(int percent) {
        }

        @Override
        public void onUploadFileID(String fileId) {
            uploadFileId = fileId;
        }

        @Override
        public void onUploadError(int error) {
            // The dialog is closed so the screen is not left blocked; the toast shows only the
            // numeric error code as text.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(ScrawlPictureActivity.this, String.valueOf(error), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onUploadCompleted(long uploaderID, String url, String thumbnailUrl, String data) {
            // The upload URL is passed as the thumbnail argument and the thumbnail URL as
            // min_thumbnail, so they become pic_thumb and pic_min_thumb.
            submitWorkComment(url, thumbnailUrl);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMobileFixOrientation();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrawl_picture);

        findViewById(R.id.line_color_layout).setOnClickListener(this::onLineColorClick);
        findViewById(R.id.line_layout).setOnClickListener(this::onLineClick);
        findViewById(R.id.word_layout).setOnClickListener(this::onWordClick);
        findViewById(R.id.undo_layout).setOnClickListener(this::onUndoClick);
        findViewById(R.id.cancel_btn).setOnClickListener(this::onCancelClick);
        findViewById(R.id.ok_btn).setOnClickListener(this::onOkClick);

        drawView = findViewById(R.id.image_view);
        lineView = findViewById(R.id.line_view);
        colorSelectView = findViewById(R.id.select_color_layout);
        colorSelectView.setListener(this);
        lineColorView = findViewById(R.id.line_color_view);

        String url = getIntent().getStringExtra("big");
        picFileId = getIntent().getStringExtra("id");
        workId = getIntent().getStringExtra("wid");
        Glide.with(this).load(url).into(drawView);
    }

    private void onLineColorClick(View v) {
        toggleColorPanel();
    }

    private void onLineClick(View v) {
        toggleDrawMode();
    }

    /**
     * The word button is wired to clearing the drawing.
     */
    private void onWordClick(View v) {
        clearDrawing();
    }

    private void onUndoClick(View v) {
        undoDrawing();
    }

    private void onCancelClick(View v) {
        confirmExit();
    }

    private void onOkClick(View v) {
        saveAndUpload();
    }

    private void toggleDrawMode() {
        // Flips drawing on or off and swaps the line icon so its selected form shows while drawing
        // is enabled.
        if (drawView.isCanDraw()) {
            drawView.setCanDraw(false);
            lineView.setImageResource(R.drawable.hw_line_icon);
        } else {
            drawView.setCanDraw(true);
            lineView.setImageResource(R.drawable.hw_line_icon_selected);
        }
    }

    private void clearDrawing() {
        drawView.clear();
    }

    private void undoDrawing() {
        drawView.undo();
    }

    private void saveAndUpload() {
        progressDialog = new XnwProgressDialog(this);
        progressDialog.show();

        // Saving mode and scale 1 are set before the view draws itself into the bitmap.
        drawView.setSaving(true);
        drawView.setScale(1.0f);
        // The bitmap takes the view's current pixel size, and RGB_565 uses 2 bytes per pixel with
        // no alpha: a 1080x1440 view needs about 3.1 MB. createBitmap throws if the width or
        // height is 0.
        Bitmap bmp = Bitmap.createBitmap(drawView.getWidth(),
                drawView.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmp);
        drawView.draw(canvas);
        imagePath = BitmapUtil.saveBitmap(this, bmp);
        // The on-screen view is redrawn after drawing into the offscreen canvas.
        drawView.invalidate();
        // The result comes back through uploadListener, which then triggers submitWorkComment.
        CdnUploadFile.getSharedInstance().uploadImageChecked(imagePath, uploadListener);
    }

    private void submitWorkComment(String thumbnail, String min_thumbnail) {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/add_work_comment_pic");
        builder.addString("wid", workId);
        builder.addString("pic_fileid", picFileId);
        // Locale.CHINESE fixes how %d formats digits. For example, with file id f1 and a 720x960
        // view, pic_wxh becomes "720x960". The width and height are read again here, after the
        // upload.
        String content = String.format(Locale.CHINESE,
                "{\"pic_max\":\"%s\",\"pic_thumb\":\"%s\",\"pic_min_thumb\":\"%s\",\"pic_wxh\":\"%dx%d\"}",
                uploadFileId, thumbnail, min_thumbnail, drawView.getWidth(), drawView.getHeight());
        builder.addString("pic_fileid_new", content);
        // The outcome is handled by workflowListener.
        ApiWorkflow.request(this, builder, workflowListener, false);
    }

    private void confirmExit() {
        // With no change the activity closes at once; otherwise OK finishes it and Cancel, which
        // has no listener, keeps it open.
        if (drawView.isChanged()) {
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
            builder.setTitle(R.string.message_prompt);
            builder.setMessage(R.string.XNW_ClassTimeTableActivity_3);
            builder.setPositiveButton(R.string.str_ok, this::finishOnConfirm);
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        } else {
            finish();
        }
    }

    private void finishOnConfirm(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Tapping the line-colour button shows the colour panel if it is hidden and hides it
     * otherwise.
     */
    private void toggleColorPanel() {
        if (colorSelectView.getVisibility() == View.VISIBLE) {
            colorSelectView.setVisibility(View.GONE);
        } else {
            colorSelectView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onColorSelected(int color) {
        drawView.setPaintColor(color);
        lineColorView.setBackgroundColor(color);
        colorSelectView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onFailedInUiThread(JSONObject json, int errcode, String errmsg) {
            // On failure only the dialog is closed and the activity stays open, so OK can be
            // pressed again.
            super.onFailedInUiThread(json, errcode, errmsg);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // On success it posts a HomeworkFlag event, broadcasts SEND_RESULT_ACTION through the
            // app instance with errcode 0 and an empty msg, returns the saved image path with
            // RESULT_OK and finishes.
            EventBusUtils.post(new HomeworkFlag(8, 0, 0));
            Intent intent = new Intent(Constants.SEND_RESULT_ACTION);
            intent.putExtra("errcode", 0);
            intent.putExtra("msg", "");
            Xnw.getInstance().sendBroadcast(intent);
            Intent data = new Intent();
            data.putExtra("image", imagePath);
            setResult(RESULT_OK, data);
            finish();
        }
    };
}
