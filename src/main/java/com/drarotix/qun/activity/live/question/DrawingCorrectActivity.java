/*
 * Lets the user draw lines and text over one answer picture, then uploads the result and records
 * it on the server. start passes the ImageInfo and three ids as extras; onCreate loads the big
 * picture into MyDrawView, and the toolbar toggles colour, line mode, text input and undo. OK
 * renders the view into a bitmap, saves it and uploads it; uploadListener then stores the file id
 * and calls saveAnswer, which posts the answer. On success, three picture URLs go back to the
 * caller with RESULT_OK. A progress dialog stays up from submit until the upload fails or the
 * request ends.
 */
package com.drarotix.qun.activity.live.question;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.drarotix.qun.CdnUploadFile;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.homework.AddTextActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.iface.ICdnUploadListener;
import com.drarotix.qun.pojo.ImageInfo;
import com.drarotix.qun.utils.BitmapUtil;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.widget.draw.MyDrawView;
import com.drarotix.qun.widget.draw.SelectColorView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class DrawingCorrectActivity extends BaseActivity implements View.OnClickListener, SelectColorView.SelectColorListener {
    private ImageInfo imageInfo;
    private MyDrawView drawView;
    private ImageView lineView;
    private SelectColorView colorSelectView;
    private ImageView lineColorView;
    private String graffitiPath;
    private XnwProgressDialog progressDialog;
    private String questionId;
    private String examId;
    private String studentId;
    /**
     * Set by onUploadFileID. saveAnswer and the success handler read it, so they rely on that
     * callback arriving before onUploadCompleted.
     */
    private String uploadFileId;
    /**
     * Kept by saveAnswer so the success handler can build the URLs it returns.
     */
    private String thumbUrl;
    private String minThumbUrl;

    /**
     * The extra keys here must match the ones onCreate reads.
     */
    public static void start(BaseActivity activity, ImageInfo imageInfo, String questionId, String examId, String studentId, int requestCode) {

        Intent intent = new Intent(activity, DrawingCorrectActivity.class);
        intent.putExtra("info", imageInfo);
        intent.putExtra("questionId", questionId);
        intent.putExtra("examId", examId);
        intent.putExtra("studentId", studentId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMobileFixOrientation();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrawl_picture);
        findViewById(R.id.line_color_layout).setOnClickListener(this);
        findViewById(R.id.line_layout).setOnClickListener(this);
        findViewById(R.id.word_layout).setOnClickListener(this);
        findViewById(R.id.undo_layout).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.ok_btn).setOnClickListener(this);

        drawView = findViewById(R.id.image_view);
        lineView = findViewById(R.id.line_view);
        colorSelectView = findViewById(R.id.select_color_layout);
        colorSelectView.setListener(this);
        lineColorView = findViewById(R.id.line_color_view);
        imageInfo = getIntent().getParcelableExtra("info");
        questionId = getIntent().getStringExtra("questionId");
        examId = getIntent().getStringExtra("examId");
        studentId = getIntent().getStringExtra("studentId");
        // thumbnail(0.1f) shows a copy at one tenth size while the full picture loads.
        Glide.with(this)
                .load(imageInfo.getBig())
                .thumbnail(0.1f)
                .into(drawView);

    }

    private void toggleColorSelector() {
        if (colorSelectView.getVisibility() == View.VISIBLE) {
            colorSelectView.setVisibility(View.GONE);
        } else {
            colorSelectView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the paint colour, shows it in the swatch and closes the selector.
     */
    @Override
    public void onColorSelected(int color) {

        drawView.setPaintColor(color);
        lineColorView.setBackgroundColor(color);
        colorSelectView.setVisibility(View.GONE);
    }

    private void toggleLineDrawing() {

        // The toolbar icon follows the drawing state so the user sees whether line mode is on.
        if (drawView.isCanDraw()) {
            drawView.setCanDraw(false);
            lineView.setImageResource(R.drawable.hw_line_icon);
        } else {
            drawView.setCanDraw(true);
            lineView.setImageResource(R.drawable.hw_line_icon_selected);
        }
    }


    private void openTextInput() {

        Intent addText = new Intent(this, AddTextActivity.class);
        // Request code 1 is the one onActivityResult checks for the returned text.
        startActivityForResult(addText, 1);
    }

    private void undoDraw() {
        drawView.undo();
    }

    private void confirmExit() {
        // The user is asked to confirm only when something has been drawn; otherwise the screen
        // closes at once.
        if (drawView.hasDrawing()) {
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
            builder.setTitle(R.string.message_prompt);
            builder.setMessage(R.string.XNW_ClassTimeTableActivity_3);
            builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        } else {
            finish();
        }
    }

    private void submitGraffiti() {
        progressDialog = new XnwProgressDialog(this);
        progressDialog.show();
        // The view is reset to scale 1 before it is drawn into the bitmap, so the capture is taken
        // at that scale.
        drawView.setScale(1f);
        // The bitmap has the on-screen size of the view. RGB_565 uses 2 bytes per pixel and no
        // alpha, so a 1080x1500 view needs about 3.2 MB.
        Bitmap bitmap = Bitmap.createBitmap(drawView.getWidth(), drawView.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawView.draw(canvas);
        graffitiPath = BitmapUtil.saveBitmap(bitmap);
        drawView.invalidate();
        // The upload runs on its own, and its outcome arrives only through uploadListener.
        CdnUploadFile.getInstance().uploadImageChecked(graffitiPath, uploadListener);

    }

    private void saveAnswer(String thumbUrl, String minThumbUrl) {
        this.thumbUrl = thumbUrl;
        this.minThumbUrl = minThumbUrl;
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/live/exam/save_teacher_graffiti_answer");
        builder.put("question_id", questionId);
        builder.put("student_id", studentId);
        builder.put("exam_id", examId);
        // The file id of the picture being corrected comes from its big URL, while the new upload
        // id goes into image_list.
        builder.put("fileid", CqObjectUtils.getFileId(imageInfo.getBig()));
        // info is the same object as imageInfo, not a copy, so setId also changes the field.
        ImageInfo info = imageInfo;
        info.setId(uploadFileId);
        try {
            // pic_orig and pic_max both hold the uploaded file id. pic_wxh takes the original
            // ImageInfo dimensions, so a 800x600 picture gives "800x600" whatever the size of the
            // capture.
            JSONStringer jsValue = new JSONStringer().object()
                    .key("content").value(info.getContent())
                    .key("pic_orig").value(uploadFileId)
                    .key("pic_max").value(uploadFileId)
                    .key("pic_thumb").value(thumbUrl)
                    .key("pic_min_thumb").value(minThumbUrl)
                    .key("pic_wxh").value(info.getWidth() + "x" + info.getHeight())
                    .endObject();
            // The built string is parsed back into a JSONObject and sent as a one-element array
            // string. If a JSONException occurs, image_list is left out but the request is still
            // sent.
            JSONObject jsMyHomework = new JSONObject(jsValue.toString());

            JSONArray inputs = new JSONArray();
            inputs.put(jsMyHomework);
            builder.put("image_list", inputs.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiWorkflow.request(this, builder, workflowListener, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.word_layout:
                openTextInput();
                break;
            case R.id.line_color_layout:
                toggleColorSelector();
                break;
            case R.id.line_layout:
                toggleLineDrawing();
                break;
            case R.id.undo_layout:
                undoDraw();
                break;
            case R.id.cancel_btn:
                confirmExit();
                break;
            case R.id.ok_btn:
                submitGraffiti();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the cancel button.
        confirmExit();
    }

    private ICdnUploadListener uploadListener = new ICdnUploadListener() {

        @Override
        public void onUploadFileID(String fileid) {

            uploadFileId = fileid;
        }

        // Closes the dialog and shows the numeric status as a toast; the screen stays open so the
        // user can submit again.
        @Override
        public void onUploadError(int status) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(DrawingCorrectActivity.this, String.valueOf(status), Toast.LENGTH_LONG).show();

        }

        @Override
        public void onUploadCompleted(long size, String url, String resultJson, String fileUrl) {
            // resultJson is passed as minThumbUrl, as the twin in live.test does.
            saveAnswer(url, resultJson);
        }

        @Override
        public void onUploading(int progress) {
        }
    };

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            // Turns the stored id and the two URLs into picture URLs with getPictureUrl.
            // DrawingCorrectPreviewActivity reads the extras bigUrl, middleUrl and smallUrl.
            if (progressDialog != null&&progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Intent intent = new Intent();
            String bigUrl= CqObjectUtils.getPictureUrl(uploadFileId);
            String middleUrl= CqObjectUtils.getPictureUrl(thumbUrl);
            String smallUrl= CqObjectUtils.getPictureUrl(minThumbUrl);
            intent.putExtra("bigUrl", bigUrl);
            intent.putExtra("middleUrl", middleUrl);
            intent.putExtra("smallUrl", smallUrl);
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int status, String errMsg) {
            super.onFailedInUiThread(json, status, errMsg);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Text returned by AddTextActivity is placed on the drawing.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String text = data.getStringExtra("text");
            drawView.addText(text);
        }
    }
}
