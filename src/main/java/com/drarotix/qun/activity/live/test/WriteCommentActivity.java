/*
 * A screen for writing a comment on a question. The comment can hold text, up to five images and
 * recorded audio, and the screen then posts it to a server. onCreate reads the intent extras,
 * builds the views and binds the listeners. onPostCreate then prefills from a TeacherRemarkBean
 * and sets the submit state. Selected images live in the shared OrderedImageList singleton, which
 * the grid, the photo selector and the preview all use, and onDestroy clears it. On submit,
 * uploadAttachments either reports that there is nothing to upload or starts a CdnUploader, whose
 * onComplete calls submitComment. A successful post sends a TeacherRemarkBean on the event bus and
 * closes the screen.
 */
package com.drarotix.qun.activity.live.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drarotix.lib_lava.ui.pageddragdropgrid.OnPageChangedListener;
import com.drarotix.lib_lava.ui.pageddragdropgrid.PagedDragDropGrid;
import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.PictureActivity;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.live.model.TeacherRemarkBean;
import com.drarotix.qun.activity.model.AudioInfo;
import com.drarotix.qun.activity.photo.ImageItem;
import com.drarotix.qun.activity.photo.OrderedImageList;
import com.drarotix.qun.activity.photo.PhotoSelectorActivity;
import com.drarotix.qun.adapter.pagegridadapter.Item;
import com.drarotix.qun.adapter.pagegridadapter.WeiboEditPagedDragDropGridAdapter;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.dialog.RoundProgressDialog;
import com.drarotix.qun.domain.ImagePathWithDegree;
import com.drarotix.qun.engine.cdn.CdnUploader;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.pojo.ImageFileId;
import com.drarotix.qun.pojo.ImageInfo;
import com.drarotix.qun.utils.CollectionUtils;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.DevMountInfo;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.PageControlView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity stays open across the upload and the request, and both callbacks read its fields.
 */
public class WriteCommentActivity extends BaseActivity {
    private WriteCommentActivity activity;
    private EditText contentEdit;
    private Button submitButton;
    private View photoRedPoint;
    private View voiceRedPoint;
    private PagedDragDropGrid pictureGrid;
    private TextView pictureSizeText;
    private PageControlView pageControl;
    private View pictureLayout;
    private WeiboEditPagedDragDropGridAdapter adapter;
    private String studentId;
    private String questionId;
    private String examId;
    private TeacherRemarkBean remarkBean;
    /**
     * This is passed as the mode argument to the audio recorder screen started from the voice
     * button.
     */
    private int audioMode = 1;
    private ArrayList<AudioInfo> audioList = new ArrayList<>();
    private CdnUploader uploader;
    /**
     * These are the image paths handed to the last uploader. submitComment walks them in this
     * order to look up the uploaded file ids.
     */
    private List<ImagePathWithDegree> uploadedPaths = new ArrayList<>();
    /**
     * The cancel button of the progress dialog sets this to true, and each newly started upload
     * resets it. onComplete reads it so that a cancelled upload does not post the comment.
     */
    public boolean uploadCancelled = false;
    private RoundProgressDialog progressDialog;
    /**
     * The TextWatcher in bindListeners enforces this limit on contentEdit.
     */
    private int maxTextLength = 1000;
    /**
     * This holds the text from just before an edit that would pass maxTextLength, so that
     * onTextChanged can put it back.
     */
    private String lastText;
    /**
     * submitComment rebuilds this list on each submit. A successful request then attaches it to
     * the posted TeacherRemarkBean.
     */
    List<ImageInfo> imageInfoList = new ArrayList();

    /**
     * The upload is stopped only while the uploader is running. The flag keeps a later onComplete
     * from submitting.
     */
    RoundProgressDialog.OnProgressListener progressListener = new RoundProgressDialog.OnProgressListener() {

        @Override
        public void onCancel() {
            if (uploader != null && uploader.isUploading()) {
                uploader.stopUpload();
                uploadCancelled = true;
            }
        }
    };
    private CdnUploader.IProgressListener uploadListener = new CdnUploader.IProgressListener() {

        @Override
        public void onFailed(int error, String msg) {
            progressDialog.dismiss();
            // When the uploader gives no message, the error code is formatted into a string
            // resource so the toast shows the number.
            if (!Macro.isNotEmpty(msg)) {
                msg = getString(R.string.submit_answer_fail);
                msg = String.format(Locale.CHINESE, msg, error);
            }
            ToastUtil.show(msg, 1);
            System.out.println(">>>> error = " + error);
        }

        @Override
        public void onComplete() {
            // The dialog is dismissed only if it is still visible, since a cancel may already have
            // closed it.
            if (progressDialog.isVisible()) {
                progressDialog.dismiss();
            }
            if (!uploadCancelled) {
                submitComment();
            }
        }

        @Override
        public void onProgress(int percent) {
            progressDialog.setProgress(percent);
        }
    };

    /**
     * The callbacks run on the UI thread after the request that submitComment sends.
     */
    OnWorkflowListener workflowListener = new OnWorkflowListener() {

        @Override
        public void onFailedInUiThread(JSONObject json, int code, String msg) {
            // This dismisses the progress dialog that uploadAttachments showed, so the user can
            // edit and submit again.
            super.onFailedInUiThread(json, code, msg);
            if (progressDialog.isVisible()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject jsonObject) {
            // The event bean is built from the current screen state: the trimmed text, the audio
            // list and the images gathered in submitComment. imageList is set only when at least
            // one image was gathered.
            TeacherRemarkBean bean = new TeacherRemarkBean();
            bean.content = contentEdit.getText().toString().trim();
            bean.audioList = audioList;
            if (CollectionUtils.hasItems(imageInfoList)) {
                bean.imageList = imageInfoList;
            }
            EventBusUtils.post(bean);
            finish();
        }
    };

    private void initViews() {
        findViewById(R.id.btn_cancle).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_ok).setVisibility(View.GONE);
        submitButton = (Button) findViewById(R.id.btn_submit);
        contentEdit = (EditText) findViewById(R.id.et_content);
        TextView title = (TextView) findViewById(R.id.viewTitle);
        // A non-null student_id extra selects the title here and the endpoint in submitComment.
        if (isStudentMode()) {
            title.setText(R.string.write_comments);
        } else {
            title.setText(R.string.str_8_8_xbz);
        }
        photoRedPoint = findViewById(R.id.tv_photo_red_point);
        voiceRedPoint = findViewById(R.id.tv_voice_red_point);
        pictureLayout = findViewById(R.id.ll_pictrues);
        pictureSizeText = (TextView) findViewById(R.id.tv_picture_size);
        pictureGrid = (PagedDragDropGrid) findViewById(R.id.picture_gridview);
        pageControl = (PageControlView) findViewById(R.id.pageControl_pictrues);
        pictureGrid.setClickListeners(pictureClickListener, pictureLongClickListener);
        pictureGrid.setBackgroundColor(getResources().getColor(R.color.gray));
        // Each page change resets the indicator's page count from the adapter, since adding or
        // removing images can change the number of pages.
        pictureGrid.setOnPageChangedListener(new OnPageChangedListener() {

            @Override
            public void onPageChanged(PagedDragDropGrid mDragDropGrid, int pageIndex) {
                pageControl.setCount(adapter.getPageCount());
                pageControl.setCurrentPage(pageIndex);
            }
        });
        // The indicator starts at one page with the first page selected, before any adapter
        // exists.
        pageControl.setCount(1);
        pageControl.setCurrentPage(0);
    }

    private void readIntentExtras() {
        studentId = getIntent().getStringExtra("student_id");
        questionId = getIntent().getStringExtra("question_id");
        examId = getIntent().getStringExtra("exam_id");
        // The keys, including the double underscore, must match those set in startWriteComment.
        remarkBean = getIntent().getParcelableExtra("teacher_remark__bean");
    }

    private void openPhotoSelector() {
        Intent intent = new Intent(activity, PhotoSelectorActivity.class);
        intent.putExtra("isFromChat", false);
        // The limit of 5 matches the "/5)" label and the 5 passed to the preview. The request code
        // 4096 is handled in onActivityResult.
        intent.putExtra("limit", 5);
        startActivityForResult(intent, 4096);
    }

    private boolean isStudentMode() {
        return (studentId != null);
    }

    private void refreshPictureGrid() {
        // The adapter is created on the first refresh and reused after that. It reads the shared
        // OrderedImageList.
        if (adapter == null) {
            adapter = new WeiboEditPagedDragDropGridAdapter(this, this.pictureGrid);
            pictureGrid.setAdapter(adapter);
        }
        // The label is the resource text followed by the count. For example, three selected images
        // give "...3/5)".
        pictureSizeText.setText(getString(R.string.XNW_AddQuickLogActivity_6) + OrderedImageList.getInstance().getItems().size() + "/5)");
        adapter.refresh();
        this.pictureGrid.reloadViews();
        this.pictureGrid.restoreCurrentPage();
    }

    private void updateSubmitState() {
        // Submit is enabled when there is trimmed text, at least one image or at least one audio.
        // For example, text of only spaces with no attachments leaves it disabled. The red points
        // show which attachment kinds are present.
        boolean submitEnable = !TextUtils.isEmpty(contentEdit.getText().toString().trim())
                || OrderedImageList.getInstance().getItems().size() > 0
                || CollectionUtils.isNotEmpty(audioList);
        submitButton.setEnabled(submitEnable);
        photoRedPoint.setVisibility(OrderedImageList.getInstance().getItems().size() > 0 ? View.VISIBLE : View.GONE);
        voiceRedPoint.setVisibility(CollectionUtils.isNotEmpty(audioList) ? View.VISIBLE : View.GONE);
    }

    /**
     * Starts uploading the selected images and audios.
     *
     * @return true if there is nothing to upload and the comment can be submitted at once
     */
    private boolean uploadAttachments() {
        // The dialog is shown even when there is nothing to upload; submitComment then runs at
        // once, and only a failed post dismisses it.
        progressDialog.show(getFragmentManager(), "roundProgressDialog");
        // Every image in the shared list is turned into a path with its rotation degree, in grid
        // order.
        List<ImagePathWithDegree> pathList = new ArrayList<>();
        ArrayList<ImageItem> imageList = OrderedImageList.getInstance().getItems();
        for (int i = 0; CollectionUtils.isNotEmpty(imageList) && i < imageList.size(); i++) {
            ImageItem item = imageList.get(i);
            ImagePathWithDegree path = new ImagePathWithDegree(item.getPath(), item.getDegree());
            pathList.add(path);
        }
        List<String> audioPathList = new ArrayList<>();
        for (int i = 0; CollectionUtils.isNotEmpty(audioList) && i < audioList.size(); i++) {
            AudioInfo info = audioList.get(i);
            String url = info.getUrl();
            // An audio without a URL is identified to the uploader by its audio id instead.
            if (TextUtils.isEmpty(url)) {
                url = info.getAudioId();
            }
            audioPathList.add(url);
        }

        // When there is nothing to upload, true is returned and the caller submits at once. No
        // uploader is created in that case.
        if (pathList.isEmpty() && audioPathList.isEmpty()) {
            return true;
        } else {
            // The new uploader reports progress and completion through uploadListener. The cancel
            // flag is reset only after start.
            uploadedPaths = pathList;
            uploader = CdnUploader.create(pathList, audioPathList, null, null);
            uploader.setProgressListener(uploadListener);
            uploader.start();
            uploadCancelled = false;
            return false;
        }
    }

    private void submitComment() {
        // The list is cleared first, so that a repeated submit after a failure does not add the
        // same images twice.
        imageInfoList.clear();
        String api = "/v2/mistake/question/note";
        // Student mode posts a teacher remark. Otherwise the text goes to the question note
        // endpoint.
        if (isStudentMode()) {
            api = "/v2/live/exam/teacher_remark_subjective";
        }
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(api);
        builder.put("question_id", questionId);
        builder.put("student_id", studentId);
        builder.put("exam_id", examId);
        if (CollectionUtils.hasText(contentEdit.getText().toString().trim())) {
            builder.put("content", contentEdit.getText().toString().trim());
        }
        // Without an uploader from an earlier upload, neither audio_list nor image_list is sent.
        if (uploader != null) {
            Map<String, String> maps = uploader.getAudioFileIds();
            if (maps != null && CollectionUtils.isNotEmpty(audioList)) {
                // ArrayList.clone copies only the list, so setAudioId below changes the same
                // AudioInfo objects that audioList holds.
                ArrayList<AudioInfo> audios = (ArrayList<AudioInfo>) audioList.clone();
                for (int i = 0; CollectionUtils.isNotEmpty(audioList) && i < audioList.size(); i++) {
                    AudioInfo info = audios.get(i);
                    String url = info.getUrl();
                    // An audio with a URL takes the file id that the uploader mapped to that URL.
                    // An audio without one keeps the id it already had, the same id that
                    // uploadAttachments used as its key.
                    info.setAudioId(TextUtils.isEmpty(url) ? info.getAudioId() : maps.get(url));
                }
                builder.put("audio_list", new Gson().toJson(audios));
            }

            List<String> pictrueList = new ArrayList<String>();
            HashMap<ImagePathWithDegree, ImageFileId> imageMaps = uploader.getImageFileIdMap();
            // Images are sent only while the shared list is non-empty and the uploader returned a
            // file id map.
            if (CollectionUtils.isNotEmpty(OrderedImageList.getInstance().getItems())) {
                if (imageMaps != null) {
                    // The order follows the order shown in the grid.
                    for (ImagePathWithDegree imagePath : uploadedPaths) {
                        ImageFileId value = imageMaps.get(imagePath);
                        // A path with no uploaded file id is taken to have been uploaded before.
                        // Its API value is parsed as the image JSON, and a parse failure only
                        // skips the ImageInfo, not the request entry.
                        if (value == null) {
                            // already uploaded image, its json is kept on the path
                            String json = imagePath.getApiValue();
                            pictrueList.add(json);
                            JSONObject object = null;
                            try {
                                object = new JSONObject(json);
                                ImageInfo info = new ImageInfo(object);
                                // imageInfoList is cleared at the start of each submit.
                                imageInfoList.add(info);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            ImageInfo info = new ImageInfo();
                            ImagePathWithDegree path = new ImagePathWithDegree(imagePath.getUploadPathFile(), imagePath.getDegree());
                            path.toValue();
                            // The big file id doubles as the image id. Each URL is derived from
                            // the file id of its own size.
                            info.setId(value.getBig());
                            info.setBig_pic(CqObjectUtils.getImageUrl(value.getBig()));
                            info.setBig(CqObjectUtils.getImageUrl(value.getBig()));
                            info.setMedium(CqObjectUtils.getImageUrl(value.getMiddle()));
                            info.setSmall(CqObjectUtils.getImageUrl(value.getSmall()));
                            imageInfoList.add(info);

                            // The request entry is built from the local upload file and the three
                            // file ids.
                            pictrueList.add(DbSending.makePictureJsonObject(imagePath.getUploadPathFile(), value.getBig(),
                                    value.getMiddle(), value.getSmall()));
                        }
                    }
                }

            }
            // Each stored string is parsed again so that image_list goes out as a JSON array of
            // objects. A string that fails to parse is left out after its stack trace is printed.
            if (CollectionUtils.hasItems(pictrueList)) {
                JSONArray array = new JSONArray();
                for (String json : pictrueList) {
                    try {
                        JSONObject object = new JSONObject(json);
                        array.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                builder.put("image_list", array.toString());
            }
        }
        // The outcome arrives in workflowListener, which finishes the screen on success.
        ApiWorkflow.request(activity, builder, workflowListener, true);
    }

    private void fillFromRemark() {
        // Prefilling happens only when the caller passed an existing remark to edit.
        if (remarkBean != null) {
            if (!TextUtils.isEmpty(remarkBean.content)) {
                contentEdit.setText(remarkBean.content);
                // This puts the cursor after the restored text.
                contentEdit.setSelection(remarkBean.content.length());
            }
            if (remarkBean.imageList != null) {
                for (ImageInfo imageInfo : remarkBean.imageList) {
                    // Each ImageInfo is converted to JSON with Gson and wrapped in an ImageItem.
                    // It is appended to the shared list, after anything already in it.
                    String json = new Gson().toJson(imageInfo);
                    ImageItem item = new ImageItem();
                    try {
                        JSONObject object = new JSONObject(json);
                        item.setJson(object);
                        OrderedImageList.getInstance().add(item);
                        OrderedImageList.getInstance().getItems().size();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                OrderedImageList.getInstance().getItems().size();
            }
            if (remarkBean.audioList != null) {
                // audioList now refers to the remark's own list rather than a copy.
                audioList = (ArrayList<AudioInfo>) remarkBean.audioList;
            }
        }
    }

    private void bindListeners() {
        findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Submit goes straight to the request only when uploadAttachments found nothing to
                // upload. Otherwise the uploader's onComplete submits.
                if (uploadAttachments()) {
                    submitComment();
                }

            }
        });
        this.findViewById(R.id.bt_photo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BaseActivity.hideSoftInput(activity);
                if (!DevMountInfo.isStorageAvailable(activity)) {
                    return;
                }
                // The photo button toggles the grid. It hides a visible grid, opens the selector
                // when no image is chosen, and otherwise shows and refreshes the grid.
                if (pictureLayout.isShown()) {
                    pictureLayout.setVisibility(View.GONE);
                } else if (OrderedImageList.getInstance().getItems().size() == 0) {
                    openPhotoSelector();
                } else if (!pictureLayout.isShown()) {
                    pictureLayout.setVisibility(View.VISIBLE);
                    refreshPictureGrid();
                }
            }
        });
        this.findViewById(R.id.bt_voice).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!DevMountInfo.isStorageAvailable(activity)) {
                    return;
                }
                // The request code 10000 matches onActivityResult, and the current audioList is
                // handed to the recorder.
                StartActivityUtils.startAudiosRecord(activity, 0L, audioList, 10000, audioMode);
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // over the limit: restore the text saved before the change
                if (contentEdit.getText().length() > maxTextLength) {
                    contentEdit.setText(lastText);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The length after the edit is predicted as the current length minus the replaced
                // count plus the inserted count. For example, 998 characters plus a paste of 5
                // gives 1003, which is over 1000, so the text is saved and a toast is shown.
                if (contentEdit.getText().length() - count + after > maxTextLength) {
                    lastText = contentEdit.getText().toString();
                    ToastUtil.show(getString(R.string.maxLength_1000_over_limit), 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // After every edit the submit state is recomputed, which includes edits caused by
                // a restore.
                updateSubmitState();
            }
        });
        contentEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the text field hides the image grid to make room for typing.
                if (pictureLayout.isShown()) {
                    pictureLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // This exit animation pairs with the entry animation set in startWriteComment.
        overridePendingTransition(R.anim.activity_no_anim, R.anim.activity_out_from_top);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the screen unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Both the photo selector and the image preview use 4096. They change the shared image
        // list directly, so only a refresh is needed.
        if (requestCode == 4096) {
            updateSubmitState();
            refreshPictureGrid();
        } else if (requestCode == 10000) {
            // The recorder returns the full audio list, which replaces the current one.
            audioList = data.getParcelableArrayListExtra("audioList");
            updateSubmitState();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_answer);
        activity = this;
        readIntentExtras();
        initViews();
        bindListeners();
        // The progress dialog is created once and reused for each submit. Its cancel is wired to
        // progressListener.
        progressDialog = new RoundProgressDialog();
        progressDialog.setOnProgressListener(progressListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the shared singleton keeps these images from showing up in the next screen that
        // uses it.
        OrderedImageList.getInstance().clear();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        fillFromRemark();
        updateSubmitState();
    }


    /**
     * The image is removed from the shared list by position, then the red point, submit state and
     * grid are refreshed. Any failure is only printed.
     */
    private void removeImage(final int index) {
        try {
            OrderedImageList.getInstance().removeAt(index);
            updateSubmitState();
            refreshPictureGrid();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View.OnClickListener pictureClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                // A cell holding an image opens the preview at that image's index. An empty cell
                // opens the photo selector.
                Item item = WeiboEditPagedDragDropGridAdapter.itemOf(v);
                if (item != null && item.getData() != null) {
                    int index = adapter.indexOf(item);
                    openImagePreview(index);
                } else {
                    openPhotoSelector();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * A long press on an image shows a dialog with a single option. Choosing it, which is index 0,
     * removes that image.
     */
    private View.OnClickListener pictureLongClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                Item item = WeiboEditPagedDragDropGridAdapter.itemOf(v);
                if (item != null && item.getData() != null) {
                    final int index = adapter.indexOf(item);
                    String[] arrayString = new String[]{getString(R.string.XNW_AddQuickLogActivity_4)};
                    new AlertDialog.Builder(activity).setTitle(getString(R.string.XNW_AddQuickLogActivity_5)).setItems(
                            arrayString, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            removeImage(index);
                                            break;
                                    }
                                }
                            }).create().show();
                } else {
                    openPhotoSelector();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void openImagePreview(int index) {
        PictureActivity.Params params = new PictureActivity.Params(false, true, false, false, false, -1, 5, index, "");
        // The preview gets the shared image list and the tapped index. It reports back with
        // request code 4096.
        PictureActivity.start(activity, null, OrderedImageList.getInstance().getItems(), null, params, 4096);
    }

    /**
     * The extras written here are the keys that readIntentExtras reads. A null studentId opens the
     * screen in note mode.
     */
    public static void startWriteComment(Activity activity, String studentId, String questionId, String examId, TeacherRemarkBean remarkBean) {
        Intent intent = new Intent(activity, WriteCommentActivity.class);
        intent.putExtra("student_id", studentId);
        intent.putExtra("question_id", questionId);
        intent.putExtra("exam_id", examId);
        intent.putExtra("teacher_remark__bean", remarkBean);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_in_from_bottom, R.anim.activity_no_anim);
    }
}
