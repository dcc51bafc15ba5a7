/*
 * Lets the user draw over an answer image and saves the result as teacher graffiti for a question,
 * student and exam. The image arrives in the starting Intent and is loaded into MyDrawView, and
 * toolbar buttons change pen colour, toggle drawing, undo and clear. On confirm, the view is
 * rendered to a bitmap, saved to a file and uploaded through CdnUploadFile. When the upload
 * completes, saveAnswer posts the new ids to the save endpoint, and on success the activity
 * returns cached image URLs as its result. Leaving with changed strokes asks for confirmation
 * first.
 */
package com.drarotix.qun.activity.live.test.question;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drarotix.qun.CdnUploadFile;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.iface.ICdnUploadListener;
import com.drarotix.qun.pojo.ImageInfo;
import com.drarotix.qun.utils.BitmapUtil;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.widget.draw.MyDrawView;
import com.drarotix.qun.widget.draw.SelectColorView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public final class DrawingCorrectActivity extends BaseActivity implements SelectColorView.SelectColorListener {

    private MyDrawView drawView;
    private ImageView lineView;
    private SelectColorView colorSelectView;
    private ImageView lineColorView;

    private ImageInfo imageInfo;


    private String examId;
    private String questionId;
    private String studentId;
    /**
     * Both saveAnswer and the success handler read this, so onUploadFileID must set it before
     * onUploadCompleted arrives.
     */
    private String uploadFileId;
    /**
     * The upload's thumbnail ids are kept so the success handler can turn them into cached URLs.
     */
    private String thumbUrl;
    private String minThumbUrl;
    private XnwProgressDialog progressDialog;

    /**
     * Started for a result: on RESULT_OK the caller gets the "bigUrl", "middleUrl" and "smallUrl"
     * extras; backing out without saving gives no data.
     */
    public static void start(BaseActivity context, ImageInfo imageInfo, String questionId, String examId, String studentId, int requestCode) {
        Intent intent = new Intent(context, DrawingCorrectActivity.class);
        intent.putExtra("info", imageInfo);
        intent.putExtra("questionId", questionId);
        intent.putExtra("examId", examId);
        intent.putExtra("studentId", studentId);
        context.startActivityForResult(intent, requestCode);
    }

    private final ICdnUploadListener uploadListener = new ICdnUploadListener() {
        @Override
        public void onUploadCompleted(long size, String thumbUrl, String minThumbUrl, String url) {
            // Completion does not close the progress dialog; the save request does that when it
            // succeeds or fails.
            saveAnswer(thumbUrl, minThumbUrl);
        }

        @Override
        public void onUploading(int progress) {
        }

        @Override
        public void onUploadError(int code) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Shows the raw upload error code; the screen stays open so the user can try again.
            ToastUtil.show("Error:" + code);
        }

        @Override
        public void onUploadFileID(String fileId) {
            uploadFileId = fileId;
        }
    };

    private void saveAnswer(String thumbUrl, String minThumbUrl) {
        this.thumbUrl = thumbUrl;
        this.minThumbUrl = minThumbUrl;

        final ApiEnqueue.Builder enqueue = new ApiEnqueue.Builder("/v2/live/exam/save_teacher_graffiti_answer");

        enqueue.addString("question_id", questionId);
        enqueue.addString("student_id", studentId);
        enqueue.addString("exam_id", examId);

        // "fileid" identifies the original image through its big URL, while pic_orig and pic_max
        // below carry the id of the new upload.
        String id = CqObjectUtils.extractJsonFromUrl(imageInfo.getBig());
        enqueue.addString("fileid", id);

        // This is the same object as imageInfo, not a copy, so setId also changes the image the
        // activity holds.
        ImageInfo image = imageInfo;
        image.setId(uploadFileId);
        try {
            // Builds a single image entry that keeps the original content text and size, for
            // example width 800 and height 600 give "800x600", and puts the uploaded id in both
            // pic_orig and pic_max.
            JSONStringer stringer = new JSONStringer().object().key("content").value(
                    image.getContent()).key("pic_orig")
                    .value(uploadFileId).key("pic_max").value(uploadFileId)
                    .key("pic_thumb").value(thumbUrl).key("pic_min_thumb").value(minThumbUrl)
                    .key("pic_wxh")
                    .value(image.getWidth() + "x" + image.getHeight()).endObject();
            JSONObject object = new JSONObject(stringer.toString());
            JSONArray array = new JSONArray();
            array.put(object);

            // The server gets image_list as a JSON array string holding that one entry.
            enqueue.addString("image_list", array.toString());
        } catch (JSONException e) {
            // If building the entry fails, the request is still sent, just without image_list.
            e.printStackTrace();
        }

        ApiWorkflow.request(this, enqueue, workflowListener, false);
    }

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {

        @Override
        public void onFailedInUiThread(JSONObject response, int code, String msg) {
            // Only the dialog is closed here; the activity stays open with the drawing intact.
            super.onFailedInUiThread(response, code, msg);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onSuccessInUiThread(JSONObject response) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            Intent intent = new Intent();

            // All three result URLs come from ids returned by the upload, not from the original
            // image.
            String imageUrl = CqObjectUtils.getCachedImageUrl(uploadFileId);
            String middleUrl = CqObjectUtils.getCachedImageUrl(thumbUrl);
            String smallUrl = CqObjectUtils.getCachedImageUrl(minThumbUrl);

            intent.putExtra("bigUrl", imageUrl);
            intent.putExtra("middleUrl", middleUrl);
            intent.putExtra("smallUrl", smallUrl);
            setResult(RESULT_OK, intent);
            finish();
        }

    };

    /**
     * The progress dialog shown here stays up through the upload and the save request and is
     * closed by whichever ends the flow.
     */
    private void exportAndUpload() {
        progressDialog = new XnwProgressDialog(this);
        progressDialog.show();

        // Scale is reset to 1 before rendering, so the bitmap captures the drawing at the view's
        // normal size.
        drawView.setScale(1);
        // RGB_565 has no alpha and takes 2 bytes per pixel, for example a 1080x1440 view needs
        // about 3.1 MB.
        Bitmap bitmap = Bitmap.createBitmap(drawView.getWidth(), drawView
                .getHeight(), Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);
        drawView.draw(canvas);
        String fileName = BitmapUtil.saveBitmap(this, bitmap);
        // Redraws the on-screen view after the scale change.
        drawView.invalidate();

        CdnUploadFile task = CdnUploadFile.getSharedInstance();
        // The result arrives through uploadListener: the file id first, then completion or an
        // error code.
        task.uploadImageChecked(fileName, uploadListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMobileFixOrientation();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrawl_picture);

        findViewById(R.id.line_color_layout).setOnClickListener(this::onColorLayoutClick);//画笔颜色
        findViewById(R.id.line_layout).setOnClickListener(this::onLineClick);//点击启/停用画笔
        findViewById(R.id.word_layout).setOnClickListener(this::onWordClick);//撤销上一笔
        findViewById(R.id.undo_layout).setOnClickListener(this::onUndoClick);//清除

        findViewById(R.id.cancel_btn).setOnClickListener(this::onCancelClick);
        findViewById(R.id.ok_btn).setOnClickListener(this::onOkClick);

        drawView = findViewById(R.id.image_view);
        lineView = findViewById(R.id.line_view);

        colorSelectView = findViewById(R.id.select_color_layout);
        colorSelectView.setListener(this);

        lineColorView = findViewById(R.id.line_color_view);

        imageInfo = getIntent().getParcelableExtra("info");
        questionId = getIntent().getStringExtra("questionId");
        examId = getIntent().getStringExtra("examId");
        studentId = getIntent().getStringExtra("studentId");

        // The original big image becomes the picture that strokes are drawn over.
        Glide.with(this).load(imageInfo.getBig()).into(
                drawView);
    }


    /**
     * Picking a colour sets the pen and the swatch and closes the colour panel in one step.
     */
    @Override
    public void onColorSelected(int color) {
        drawView.setPaintColor(color);
        lineColorView.setBackgroundColor(color);
        colorSelectView.setVisibility(View.GONE);
    }

    // ==================== 按钮点击事件处理 ====================
    /** 左侧颜色按钮点击：切换颜色面板 */
    private void onColorLayoutClick(View v) {
        toggleColorPanel();
    }

    /** 线条按钮点击：切换画笔状态 */
    private void onLineClick(View v) {
        toggleDrawMode();
    }

    /** 文字按钮点击：撤销上一笔 */
    private void onWordClick(View v) {
        undoDrawing();
    }

    /** 清除按钮点击：清空所有笔画 */
    private void onUndoClick(View v) {
        clearDrawing();
    }

    /** 取消按钮点击：退出画板，丢弃修改 */
    private void onCancelClick(View v) {
        confirmExit();
    }

    /** 完成按钮点击：保存涂鸦结果 */
    private void onOkClick(View v) {
        exportAndUpload();
    }

    // ==================== 业务逻辑方法 ====================
    /** 切换颜色面板：显示 ↔ 隐藏 */
    private void toggleColorPanel() {
        int visibility = colorSelectView.getVisibility();
        if (visibility == View.VISIBLE) {
            colorSelectView.setVisibility(View.GONE);
        } else {
            colorSelectView.setVisibility(View.VISIBLE);
        }
    }

    /** 切换绘画模式：可画 ↔ 禁画 + 切换图标 */
    private void toggleDrawMode() {
        // The line icon reflects the mode: the selected icon while drawing is enabled, the plain
        // icon while it is off.
        if (drawView.isCanDraw()) {
            drawView.setCanDraw(false);
            lineView.setImageResource(R.drawable.hw_line_icon);
        } else {
            drawView.setCanDraw(true);
            lineView.setImageResource(R.drawable.hw_line_icon_selected);
        }
    }

    /** 撤销上一笔 */
    private void undoDrawing() {
        drawView.undo();
    }

    /** 清除全部笔画 */
    private void clearDrawing() {
        drawView.clear();
    }

    /** 检查修改状态，有修改则弹窗确认，无修改直接关闭 */
    private void confirmExit() {
        // A prompt appears only when the picture was changed; otherwise the screen closes at once.
        if (drawView.isChanged()) {
            // Confirming finishes without setting a result; the negative button has no listener,
            // so it only closes the dialog.
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
            builder.setTitle(R.string.message_prompt);
            builder.setMessage(R.string.XNW_ClassTimeTableActivity_3);
            builder.setPositiveButton(R.string.str_ok, this::onExitConfirmed);
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        } else {
            finish();
        }
    }

    /** 退出确认后的执行方法 */
    private void onExitConfirmed(DialogInterface dialog, int which) {
        // No result is set, so the caller sees RESULT_CANCELED.
        finish();
    }

    /** 返回键同样走退出确认 */
    @Override
    public void onBackPressed() {
        confirmExit();
    }
}
