/*
 * Lets a student answer a question with trimmed text of at most 1000 characters, up to five
 * pictures and recorded audio, then sends the answer to one of two server endpoints. Pictures live
 * in the shared OrderedImageList instance, audio in audioList and text in the edit box. onStop
 * saves all three as a draft under questionId and onPostCreate restores it. Submitting first
 * uploads any media through CdnUploader, whose finish callback triggers the request, or posts text
 * alone directly. On success the activity returns an AnswerContentBean, deletes the draft, posts
 * two events and finishes; isOnLive picks the live or the exam endpoint.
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
import com.google.gson.reflect.TypeToken;
import com.drarotix.lib_lava.ui.pageddragdropgrid.OnPageChangedListener;
import com.drarotix.lib_lava.ui.pageddragdropgrid.PagedDragDropGrid;
import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.PictureActivity;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.live.live.reversepage.model.SubmitAnswerSuccessFlag;
import com.drarotix.qun.activity.live.model.EnterClassBean;
import com.drarotix.qun.activity.live.test.model.AnswerContentBean;
import com.drarotix.qun.activity.live.test.wrong.ReformActivity;
import com.drarotix.qun.activity.live.utils.SPUtils;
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
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.CollectionUtils;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.DevMountInfo;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.PageControlView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers receive RESULT_OK with an "AnswerContentBean" extra after a successful submit, or
 * RESULT_CANCELED when the close button is used.
 */
public class WriteAnswerActivity extends BaseActivity {
    private Button submitButton;//提交按钮

    private EditText contentEditText;//文本内容

    private View photoRedPoint;//图片上传红点提示

    private View voiceRedPoint;

    private View picturesLayout;//图片布局界面

    private TextView pictureSizeText;//图片数量提示

    private PagedDragDropGrid pictureGrid;//图片按格显示

    /**
     * Snapshot of the text taken just before an edit that would push the length past 1000;
     * onTextChanged puts it back.
     */
    private String lastValidText;

    private WeiboEditPagedDragDropGridAdapter pictureAdapter;

    private PageControlView pageControl;

    /**
     * Replaced as a whole by the audio recorder result or by a restored draft; each entry's url is
     * handed to the uploader.
     */
    private ArrayList<AudioInfo> audioList = new ArrayList<>();

    private RoundProgressDialog progressDialog;

    /** 是否已取消上传 */
    private boolean uploadCancelled = false;

    /**
     * Created anew on each media submit and null until the first one, so both request builders
     * skip the media fields while it is null.
     */
    private CdnUploader cdnUploader;
    /**
     * Same list instance given to the uploader; orderedEntries sorts the uploader's result map by
     * positions in this list.
     */
    private List<ImagePathWithDegree> uploadOrder = new ArrayList<>();
    /**
     * Filled from the "id" extra, which startWriteAnswer sets to the qun id; sent as "qid" on the
     * live endpoint and parsed as a long for the audio recorder.
     */
    private String draftId;
    private String courseId;
    private String chapterId;
    private String midId;
    private String token;
    private String questionId;
    private String examId;
    private int isSubmit;
    /**
     * Chooses the endpoint in submitAnswer: true uses the live subjective endpoint, false the exam
     * endpoint.
     */
    private boolean isOnLive;
    private int redo;

    /**
     * Cleared only on a successful submit, so the onStop that follows finish() does not write back
     * the draft that was just removed.
     */
    private boolean shouldSaveDraft = true;

    private WriteAnswerActivity activityContext;

    /**
     * Keys match those written by startWriteAnswer; absent string extras give null, and absent int
     * or boolean extras give 0 or false. Without an EnterClassBean, the id, course, chapter and
     * token values stay null.
     */
    private void loadIntentExtras() {
        draftId = this.getIntent().getStringExtra("id");
        courseId = this.getIntent().getStringExtra("course_id");
        chapterId = this.getIntent().getStringExtra("chapter_id");
        midId = this.getIntent().getStringExtra("mid_id");
        token = this.getIntent().getStringExtra("token");
        questionId = this.getIntent().getStringExtra("question_id");
        examId = this.getIntent().getStringExtra("exam_id");
        isSubmit = this.getIntent().getIntExtra("is_submit",0);
        isOnLive = this.getIntent().getBooleanExtra("isOnLive",false);
        redo = this.getIntent().getIntExtra("redo", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_write_answer);
        this.activityContext = this;

        loadIntentExtras();
        initViews();
        // Must run after initViews, because it attaches listeners to submitButton and
        // contentEditText, which initViews assigns.
        bindListeners();

        //初始化进度条
        progressDialog = new RoundProgressDialog();
        // One dialog is reused for every upload; its cancel callback stops the uploader and marks
        // the upload as cancelled.
        progressDialog.setOnProgressListener(progressListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared picture list so the next answer screen starts without these pictures;
        // onStop has already run and saved them into the draft.
        OrderedImageList.getInstance().clear();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        //加载暂存信息
        restoreDraft();
        // Enables submit and shows the red dots to match the restored draft.
        updateSubmitState();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // After a successful submit the draft keys have been removed, and writing here would bring
        // them back.
        if (!shouldSaveDraft) {
            return;
        }

        //缓存文本草稿
        String content = this.contentEditText.getText().toString().trim();
        // Stored trimmed; blank input is stored as an empty string rather than skipped.
        SPUtils.put(this.activityContext, questionId, "text", content);

        //缓存图片草稿
        String img_json = "";
        ArrayList<ImageItem> images = OrderedImageList.getInstance().getItems();
        if (CollectionUtils.isNotEmpty(images)) {
            img_json = new Gson().toJson(images);
        }
        SPUtils.put(this.activityContext, questionId, "image", img_json);

        //缓存语音草稿
        String audio_json = "";
        if (CollectionUtils.isNotEmpty(audioList)) {
            audio_json = new Gson().toJson(audioList);
        }
        SPUtils.put(this.activityContext, questionId, "audio", audio_json);
    }

    private void initViews() {
        // This screen shows the close button and hides the send-out button.
        findViewById(R.id.btn_cancle).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_send_out).setVisibility(View.GONE);

        submitButton = (Button) findViewById(R.id.btn_submit);
        contentEditText = (EditText) findViewById(R.id.et_content);

        photoRedPoint = findViewById(R.id.tv_photo_red_point);
        voiceRedPoint = findViewById(R.id.tv_voice_red_point);

        picturesLayout = findViewById(R.id.ll_pictrues);
        pictureSizeText = (TextView) findViewById(R.id.tv_picture_size);
        pictureGrid = (PagedDragDropGrid) findViewById(R.id.picture_gridview);
        pageControl = (PageControlView) findViewById(R.id.pageControl_pictrues);

        pictureGrid.setOnChildClickListeners(pictureClickListener, pictureLongClickListener);
        pictureGrid.setBackgroundColor(getResources().getColor(R.color.gray));
        pictureGrid.setOnPageChangedListener(new OnPageChangedListener() {
            @Override
            public void onPageChanged(final PagedDragDropGrid grid, final int pageNumber) {
                // Reads the page count from the adapter that refreshPictureGrid creates lazily.
                pageControl.setCount(pictureAdapter.getPageCount());
                pageControl.setCurrentPage(pageNumber);
            }

        });

        // Shows a single page until the grid has items.
        pageControl.setCount(1);
        pageControl.setCurrentPage(0);
    }

    private void restoreDraft() {
        //恢复文本草稿
        if (SPUtils.contains(this.activityContext, questionId, "text")) {
            // An empty stored string still replaces the edit box text, and the cursor moves to its
            // end.
            String content = (String) SPUtils.get(this.activityContext, questionId, "text", "");
            if (content != null) {
                contentEditText.setText(content);
                contentEditText.setSelection(content.length());
            }
        }

        //恢复图片草稿
        if (SPUtils.contains(this.activityContext, questionId, "image")) {
            String img_json = (String) SPUtils.get(this.activityContext, questionId, "image", "");
            if (CollectionUtils.hasText(img_json)) {
                // TypeToken keeps the element type so Gson builds ImageItem objects rather than
                // maps.
                List<ImageItem> imgs = new Gson().fromJson(img_json, new TypeToken<List<ImageItem>>(){}.getType());
                for (ImageItem img : imgs) {
                    // Restored pictures are appended to the shared list one by one, in saved
                    // order.
                    OrderedImageList.getInstance().add(img);
                }
            }
        }

        //恢复语音草稿
        if (SPUtils.contains(this.activityContext, questionId, "audio")) {
            String audio_json = (String) SPUtils.get(this.activityContext, questionId, "audio", "");
            if (CollectionUtils.hasText(audio_json)) {
                // Replaces audioList completely with the saved list.
                audioList = new Gson().fromJson(audio_json, new TypeToken<List<AudioInfo>>(){}.getType());
            }
        }
    }

    private void openPhotoSelector() {
        Intent intent = new Intent(activityContext, PhotoSelectorActivity.class);
        intent.putExtra("isFromChat", false);
        // Five matches the "/5)" counter and the limit given to the preview screen.
        intent.putExtra("limit", 5);
        // Shares request code 4096 with the preview, so onActivityResult treats both results
        // alike.
        startActivityForResult(intent, 4096);
    }

    private void openPicturePreview(int position) {
        // The position selects which picture the preview opens.
        PictureActivity.Params params = new PictureActivity.Params(ImageItem.isMultiMode(), true, false, false, false, 0, 5, position, "");
        PictureActivity.start(this.activityContext, null, OrderedImageList.getInstance().getItems(), null, params, 4096);
    }

    private void removePicture(int position) {
        // An exception from removeAt or the refresh is printed and swallowed, leaving the screen
        // as it was.
        try {
            OrderedImageList.getInstance().removeAt(position);
            updateSubmitState();
            refreshPictureGrid();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Any result other than RESULT_OK, including a user cancel from the picker, preview or
        // recorder, changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 4096) {
            // The picture list is not read from the Intent here; the shared list is assumed
            // current, so only the UI is refreshed.
            updateSubmitState();
            refreshPictureGrid();

        } else if (requestCode == 10000) {
            // The recorder returns the whole list under "audioList", so earlier entries are
            // replaced, not merged.
            audioList = data.getParcelableArrayListExtra("audioList");
            updateSubmitState();
        }
    }

    private void refreshPictureGrid() {
        if (pictureAdapter == null) {
            // Created on the first refresh, not in initViews.
            pictureAdapter = new WeiboEditPagedDragDropGridAdapter(WriteAnswerActivity.this, pictureGrid);
            pictureGrid.setAdapter(pictureAdapter);
        }

        // Counter text is the string resource followed by the count, for example the prefix then
        // "3/5)" with three pictures.
        pictureSizeText.setText(getString(R.string.XNW_AddQuickLogActivity_6) + OrderedImageList.getInstance().getItems().size() + "/5)");

        // Adapter reloads its items first, then the grid is told the data changed and rebuilds its
        // views.
        pictureAdapter.refreshItems();
        pictureGrid.notifyDataSetChanged();
        pictureGrid.reloadViews();
    }

    private void updateSubmitState() {
        // False only when all three parts are empty: "   " trims to empty, so with no pictures and
        // no audio submit is disabled; one picture alone enables it.
        boolean content_valid = !(TextUtils.isEmpty(contentEditText.getText().toString().trim())
                && OrderedImageList.getInstance().getItems().size() <= 0
                && !CollectionUtils.isNotEmpty(audioList));

        submitButton.setEnabled(content_valid);

        photoRedPoint.setVisibility(OrderedImageList.getInstance().getItems().size() > 0 ? View.VISIBLE : View.GONE);
        voiceRedPoint.setVisibility(!CollectionUtils.isNotEmpty(audioList) ? View.GONE : View.VISIBLE);
    }

    private void uploadAndSubmit() {
        // The dialog appears before the uploader exists; cancelling it calls stopUpload only when
        // isUploading reports true.
        progressDialog.show(getFragmentManager(), "roundProgressDialog");

        //准备图片上传参数
        List<ImagePathWithDegree> imagePathWithDegrees = new ArrayList<>();
        ArrayList<ImageItem> images = OrderedImageList.getInstance().getItems();
        // Pictures are sent in list order, each with its rotation degree.
        for (int i = 0; CollectionUtils.isNotEmpty(images) && i < images.size(); i++) {
            ImageItem imageItem = images.get(i);
            imagePathWithDegrees.add(new ImagePathWithDegree(imageItem.getPath(), imageItem.getDegree()));
        }

        //准备语音上传参数
        List<String> audios = new ArrayList<>();
        for (int i = 0; CollectionUtils.isNotEmpty(audioList) && i < audioList.size(); i++) {
            audios.add(audioList.get(i).getUrl());
        }

        // Kept so orderedEntries can restore this order from the uploader's unordered map.
        uploadOrder = imagePathWithDegrees;
        cdnUploader = CdnUploader.create(imagePathWithDegrees, audios,null, null);
        cdnUploader.start();
        cdnUploader.setProgressListener(uploadListener);
        // Reset for each new upload so an earlier cancel does not block this submit.
        uploadCancelled = false;
    }

    /** 配置所有listener */
    private void bindListeners() {

        //关闭
        findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The draft is kept, because shouldSaveDraft is still true when onStop runs.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        //提交
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uploads only when pictures or audio exist; text-only answers go straight to
                // submitAnswer with no upload.
                if (CollectionUtils.isNotEmpty(OrderedImageList.getInstance().getItems()) || CollectionUtils.isNotEmpty(audioList)) {
                    uploadAndSubmit();
                } else {
                    submitAnswer();
                }
            }
        });

        //选择图片
        findViewById(R.id.bt_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns without action when DevMountInfo.checkStorage reports false.
                if (!DevMountInfo.checkStorage(activityContext)) {
                    return;
                }

                // Toggles the grid: hides it when shown, opens the picker when there are no
                // pictures yet, otherwise shows and refreshes the grid.
                if (picturesLayout.isShown()) {
                    picturesLayout.setVisibility(View.GONE);
                } else {
                    if (OrderedImageList.getInstance().getItems().size() == 0) {
                        openPhotoSelector();
                    } else if (!picturesLayout.isShown()) {
                        picturesLayout.setVisibility(View.VISIBLE);
                        refreshPictureGrid();
                    }
                }
            }
        });

        //语音
        findViewById(R.id.bt_voice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DevMountInfo.checkStorage(activityContext)) {
                    return;
                }
                StartActivityUtils.startAudioRecorder(activityContext,
                        CollectionUtils.hasText(draftId) ? Long.parseLong(draftId) : 0L,
                        audioList,
                        10000,
                        1);
            }
        });

        //内容输入
        contentEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Predicts the new length as current minus replaced plus inserted: with 995
                // characters, pasting 10 gives 995 - 0 + 10 = 1005, so the current text is saved
                // and a toast shown.
                if ((contentEditText.getText().length() - count + after) > 1000) {
                    lastValidText = contentEditText.getText().toString();
                    ToastUtil.show(getString(R.string.maxLength_1000_over_limit), 0);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (contentEditText.getText().length() > 1000) {
                    // Restoring fires the watcher again, but the prediction then equals the
                    // restored length, which is 1000 or less, so no second snapshot or reset
                    // occurs.
                    contentEditText.setText(lastValidText);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the restore above.
                updateSubmitState();
            }
        });

        //内容点击
        contentEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the text box hides the picture grid if it is open.
                if (picturesLayout.isShown()) {
                    picturesLayout.setVisibility(View.GONE);
                }
            }
        });

        BaseActivityUtils.setSearchEnterListener(contentEditText);
    }

    private final View.OnClickListener pictureClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View view) {
            try {
                Item item = WeiboEditPagedDragDropGridAdapter.itemOf(view);
                // A cell without data opens the picker; any other cell opens the preview at its
                // adapter index.
                if (item == null || item.getData() == null) {
                    openPhotoSelector();
                } else {
                    int index = pictureAdapter.indexOf(item);
                    openPicturePreview(index);
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    };

    private final View.OnClickListener pictureLongClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View view) {
            try {
                final Item item = WeiboEditPagedDragDropGridAdapter.itemOf(view);
                // Same rule as a short tap: a cell without data opens the picker.
                if (item == null || item.getData() == null) {
                    openPhotoSelector();
                } else {
                    // Index is taken when the dialog opens and used for removal when the single
                    // option, index 0, is chosen.
                    final int index = pictureAdapter.indexOf(item);
                    final String[] scs = new String[] {
                            getString(R.string.XNW_AddQuickLogActivity_4)
                    };
                    final AlertDialog.Builder bd = new AlertDialog.Builder(activityContext).setTitle(getString(R.string.XNW_AddQuickLogActivity_5));
                    bd.setItems(scs, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            if (which == 0) {
                                removePicture(index);
                            }
                        }
                    });
                    bd.create().show();
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    };

    private final RoundProgressDialog.OnProgressListener progressListener = new RoundProgressDialog.OnProgressListener() {
        @Override
        public void onCancel() {
            // uploadCancelled is set only when an upload is actually running; onFinish then skips
            // the submit.
            if (cdnUploader.isUploading()) {
                cdnUploader.stopUpload();
                uploadCancelled = true;
            }
        }
    };

    private final CdnUploader.IProgressListener uploadListener = new CdnUploader.IProgressListener() {
        @Override
        public void onFinish() {
            // Callbacks arriving after finish() are ignored so no dialog or request starts on a
            // closing activity.
            if (isFinishing()) return;
            if (progressDialog.isVisible()) progressDialog.dismiss();
            // Media ids are now ready, so the answer request is built from the uploader's results.
            if (!uploadCancelled) submitAnswer();
        }

        @Override
        public void onError(int code, String msg) {
            if (isFinishing()) return;
            // Falls back to the resource text formatted with the error code when the server
            // message is not valid.
            if (!Macro.isValid(msg)) {
                String format = getString(R.string.submit_answer_fail);
                msg = String.format(Locale.CHINESE, format, code);
            }
            ToastUtil.show(msg, 1);
            // Nothing is retried; tapping submit again starts a fresh upload of all media.
            progressDialog.dismiss();
        }

        @Override
        public void onProgress(int progress) {
            if (isFinishing()) return;
            progressDialog.setProgress(progress);
        }
    };

    private void submitAnswer() {
        // Both request builders append to uploadedImages, so clearing here stops a retry from
        // duplicating entries.
        uploadedImages.clear();
        if (isOnLive) {
            submitSubjectiveAnswer();
        } else {
            submitObjectiveAnswer();
        }
    }

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull final JSONObject json) {
            // Set before finish() so the following onStop skips saving.
            shouldSaveDraft = false;
            Intent content = new Intent();
            AnswerContentBean answerContentBean = new AnswerContentBean();
            // Text is read again at success time, trimmed like the sent value.
            answerContentBean.content = contentEditText.getText().toString().trim();
            answerContentBean.audioList = audioList;
            // imageList stays unset when no images were uploaded.
            if (CollectionUtils.hasItems(uploadedImages)) {
                answerContentBean.imageList = uploadedImages;
            }
            content.putExtra("AnswerContentBean", answerContentBean);
            setResult(Activity.RESULT_OK, content);
            // Draft keys are removed only after a successful request; a failed request keeps them.
            SPUtils.remove(activityContext, questionId, "text");
            SPUtils.remove(activityContext, questionId, "audio");
            SPUtils.remove(activityContext, questionId, "image");
            EventBusUtils.post(new SubmitAnswerSuccessFlag(questionId));
            EventBusUtils.post(new ReformActivity.ReformQuestionFinish());
            finish();
        }
    };

    /**
     * 非直播时提交答案
     */
    private void submitObjectiveAnswer() {
        // Exam endpoint used when not on live; exam_id, question_id, is_submit and redo are always
        // sent.
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/live/exam/student_answer_question");
        builder.put("exam_id", examId);
        builder.put("question_id", questionId);
        builder.putInt("is_submit", isSubmit);
        builder.putInt("redo", redo);
        // answer_content is sent only when the trimmed text is not empty.
        if (CollectionUtils.hasText(contentEditText.getText().toString().trim())) {
            builder.put("answer_content", contentEditText.getText().toString().trim());
        }
        if (cdnUploader != null) {
            Map<String, String> audioIdAndPath = cdnUploader.getAudioFileIds();
            if (audioIdAndPath != null) {
                if (CollectionUtils.isNotEmpty(audioList)) {
                    // clone() copies the list but not the AudioInfo objects, so ids set below also
                    // appear on audioList entries, which are returned in the result bean.
                    ArrayList<AudioInfo> clonAudioList = (ArrayList<AudioInfo>) audioList.clone();
                    for (int i = 0; CollectionUtils.isNotEmpty(audioList) && i < audioList.size(); i++) {
                        AudioInfo info = clonAudioList.get(i);
                        // Looks up the uploaded id by the entry's url; a url missing from the map
                        // sets a null id.
                        info.setAudioId(audioIdAndPath.get(info.getUrl()));
                    }
                    builder.put("audio_list", new Gson().toJson(clonAudioList));
                }
            }
            List<String> jsonList = new ArrayList<>();
            final HashMap<ImagePathWithDegree, ImageFileId> pictures = cdnUploader.getImageFileIdMap();
            // Image fields are added only when the picture list is not empty and the uploader
            // returned a map.
            if (CollectionUtils.isNotEmpty(OrderedImageList.getInstance().getItems()) && pictures != null) {
                // Images are sent in the order in which the user arranged them.
                for (final Map.Entry<ImagePathWithDegree, ImageFileId> entry : orderedEntries(pictures)) {
                    final ImagePathWithDegree path = entry.getKey();
                    final ImageFileId fileId = entry.getValue();
                    ImageInfo image = new ImageInfo();
                    image.setBig(CqObjectUtils.asString(fileId.getBig()));
                    image.setMedium(CqObjectUtils.asString(fileId.getMiddle()));
                    image.setSmall(CqObjectUtils.asString(fileId.getSmall()));
                    // uploadedImages is cleared in submitAnswer before each submit.
                    uploadedImages.add(image);
                    // Each picture is stored as a JSON string and parsed into the array below; a
                    // string that fails to parse is printed and left out.
                    jsonList.add(DbSending.makePictureJsonObject(path.getUploadPathFile(), fileId.getBig(), fileId.getMiddle(), fileId.getSmall()));
                }
            }
            if (CollectionUtils.hasItems(jsonList)) {
                JSONArray jsonArray = new JSONArray();
                for (String array : jsonList) {
                    try {
                        jsonArray.put(new JSONObject(array));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                builder.put("image_list", jsonArray.toString());
            }
        }
        ApiWorkflow.request(this.activityContext, builder, workflowListener, true);
    }

    /***
     * 课堂上提交主观题答案
     */
    private void submitSubjectiveAnswer() {
        // Live endpoint: qid comes from the "id" extra, and text is sent as content instead of
        // answer_content.
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/live/commit_subjective_answer");
        builder.put("qid", draftId);
        builder.put("course_id", courseId);
        builder.put("chapter_id", chapterId);
        builder.put("mid", midId);
        // Token comes from EnterClassBean and stays null when startWriteAnswer received none.
        builder.put("token", token);
        builder.put("question_id", questionId);

        if (CollectionUtils.hasText(contentEditText.getText().toString().trim())) {
            builder.put("content", contentEditText.getText().toString().trim());
        }

        if (cdnUploader != null) {
            //获取语音上传结果
            Map<String, String> audioIdAndPath = cdnUploader.getAudioFileIds();
            if (audioIdAndPath != null) {
                if (CollectionUtils.isNotEmpty(audioList)) {
                    ArrayList<AudioInfo> clonAudioList = (ArrayList<AudioInfo>) audioList.clone();
                    for (int i = 0; CollectionUtils.isNotEmpty(audioList) && i < audioList.size(); i++) {
                        AudioInfo info = clonAudioList.get(i);
                        info.setAudioId(audioIdAndPath.get(info.getUrl()));
                    }

                    builder.put("audio_list", new Gson().toJson(clonAudioList));
                }
            }

            //获取图片上传结果
            List<String> jsonList = new ArrayList<>();
            final HashMap<ImagePathWithDegree, ImageFileId> pictures = cdnUploader.getImageFileIdMap();
            if (CollectionUtils.isNotEmpty(OrderedImageList.getInstance().getItems()) && pictures != null) {
                // Same user order as the exam path, and uploadedImages fills in that order too.
                for (final Map.Entry<ImagePathWithDegree, ImageFileId> entry : orderedEntries(pictures)) {
                    final ImagePathWithDegree path = entry.getKey();
                    final ImageFileId fileId = entry.getValue();
                    ImageInfo image = new ImageInfo();
                    image.setBig(CqObjectUtils.asString(fileId.getBig()));
                    image.setMedium(CqObjectUtils.asString(fileId.getMiddle()));
                    image.setSmall(CqObjectUtils.asString(fileId.getSmall()));
                    uploadedImages.add(image);
                    jsonList.add(DbSending.makePictureJsonObject(path.getUploadPathFile(), fileId.getBig(), fileId.getMiddle(), fileId.getSmall()));
                }
            }

            if (CollectionUtils.hasItems(jsonList)) {
                JSONArray jsonArray = new JSONArray();
                for (String array : jsonList) {
                    try {
                        jsonArray.put(new JSONObject(array));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                builder.put("image_list", jsonArray.toString());
            }
        }

        ApiWorkflow.request(this.activityContext, builder, workflowListener, true);
    }

    /**
     * Sorts by each key's index in uploadOrder: for uploadOrder [A, B, C] and entries C, A, B,
     * indexes 2, 0, 1 give A, B, C. indexOf matches by equals, and a key not found gets -1 and
     * sorts first.
     */
    private List<Map.Entry<ImagePathWithDegree, ImageFileId>> orderedEntries(Map<ImagePathWithDegree, ImageFileId> pictures) {
        List<Map.Entry<ImagePathWithDegree, ImageFileId>> entries = new ArrayList<>(pictures.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<ImagePathWithDegree, ImageFileId>>() {
            @Override
            public int compare(Map.Entry<ImagePathWithDegree, ImageFileId> a, Map.Entry<ImagePathWithDegree, ImageFileId> b) {
                return uploadOrder.indexOf(a.getKey()) - uploadOrder.indexOf(b.getKey());
            }
        });
        return entries;
    }

    /**
     * Filled while a request is built and read by workflowListener on success, so it must survive
     * between the two.
     */
    private final List<ImageInfo> uploadedImages = new ArrayList<>();
    /**
     *
     * @param enterClassBean 答题时进入课堂的bean
     * @param midId 答题者mid
     * @param questionId 题目id
     * @param requestCode 答题的request code
     */
    public static void startWriteAnswer(Activity context,
                                        @Nullable EnterClassBean enterClassBean,
                                        String midId,
                                        @NonNull String questionId,
                                        String examId,
                                        int isSubmit,
                                        boolean isOnLive,
                                        int requestCode, int redo) {
        // Extras are read back by loadIntentExtras under the same keys.
        Intent intent = new Intent(context, WriteAnswerActivity.class);
        if (enterClassBean != null) {
            // Numeric bean values become strings by concatenation with "", matching the string
            // extras read later.
            intent.putExtra("id", "" + enterClassBean.getQunId());
            intent.putExtra("course_id", "" + enterClassBean.getCourseId());
            intent.putExtra("chapter_id", "" + enterClassBean.getChapterId());
            intent.putExtra("token", enterClassBean.getToken());
        }
        intent.putExtra("mid_id", midId);
        intent.putExtra("question_id", questionId);
        intent.putExtra("exam_id", examId);
        intent.putExtra("is_submit", isSubmit);
        intent.putExtra("isOnLive", isOnLive);
        intent.putExtra("redo", redo);

        // Slide-in from the bottom on opening; finish() plays the matching exit.
        context.startActivityForResult(intent, requestCode);
        context.overridePendingTransition(R.anim.activity_in_from_bottom, R.anim.activity_no_anim);
    }

    @Override
    public void finish() {
        super.finish();
        // Applies to every finish, whether from close, success or elsewhere.
        overridePendingTransition(R.anim.activity_no_anim, R.anim.activity_out_from_top);
    }
}
