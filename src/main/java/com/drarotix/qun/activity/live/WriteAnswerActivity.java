/*
 * Lets a student compose an answer to one question from text, pictures and recorded audio, then
 * send it to the live-classroom endpoint or the exam endpoint, chosen by the isOnLive extra.
 * Callers launch it through start, which packs the ids into the intent; onCreate reads them back
 * and wires views and listeners, and onPostCreate restores any draft stored under the question id.
 * When pictures or audio exist, submitting first uploads them through CdnUploader behind a
 * progress dialog, and the upload listener's completion calls submitAnswer, which reads the
 * uploader's file-id maps to build the request. Pictures live in the shared OrderedImageList
 * singleton, which this screen fills from drafts and clears in onDestroy. On success the answer
 * goes back to the caller as an AnswerContentBean and the draft is deleted; otherwise onStop saves
 * the draft again.
 */
package com.drarotix.qun.activity.live;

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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarotix.lib_lava.ui.pageddragdropgrid.OnPageChangedListener;
import com.drarotix.lib_lava.ui.pageddragdropgrid.PagedDragDropGrid;
import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.PictureActivity;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.live.live.reversepage.model.SubmitAnswerSuccessFlag;
import com.drarotix.qun.activity.live.model.AnswerContentBean;
import com.drarotix.qun.activity.live.model.EnterClassModel;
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
import com.drarotix.qun.domain.XImageData;
import com.drarotix.qun.engine.cdn.CdnUploader;
import com.drarotix.qun.engine.cdn.IProgressListener;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.pojo.ImageFileId;
import com.drarotix.qun.pojo.ImageInfo;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.DevMountInfo;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.StringUtils;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.PageControlView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写回答
 */
public class WriteAnswerActivity extends BaseActivity {

    private EditText contentEditText;
    /**
     * These two markers are shown by refreshSubmitState whenever at least one picture or one audio
     * clip is attached.
     */
    private View photoRedPoint;
    private View voiceRedPoint;
    /**
     * The photo button toggles this panel, and tapping the text field hides it.
     */
    private View picturesLayout;
    private TextView pictureSizeText;
    private PagedDragDropGrid pictureGrid;
    /**
     * Created lazily on the first refreshPictureGrid call, so it stays null until the picture
     * panel is first shown or a picture result arrives.
     */
    private WeiboEditPagedDragDropGridAdapter gridAdapter;
    private PageControlView pageControl;

    /**
     * Passed as the limit to the photo selector and to the preview, and shown as the denominator
     * of the picture counter.
     */
    private final int maxImages = 5;    // max images
    /**
     * Character cap on the answer text; the text watcher restores the earlier text whenever an
     * edit would go past it.
     */
    private int getMaxTextLength = 1000;
    /**
     * Alias of this, used as the Context inside the anonymous listeners below.
     */
    private WriteAnswerActivity activity;
    private RoundProgressDialog progressDialog;
    private Button submitButton;

    /**
     * Intent extra keys written by start and read back by readIntentExtras; both sides must use
     * the same constants.
     */
    private static final String QUESTION_ID_KEY = "question_id";
    private static final String Course_ID_KEY = "course_id";
    private static final String Chapter_ID_KEY = "chapter_id";
    private static final String Token_KEY = "token";
    private static final String MID_KEY = "mid_id";
    // 判断是否是在互动课堂上回答问题
    private static final String IS_ON_LIVE = "isOnLive";
    private static final String EXAM_ID_KEY = "exam_id";
    private static final String IS_SUBMIT_KEY = "is_submit";
    /**
     * Carries the qun id taken from the live model, later sent as qid and used as the recording
     * id.
     */
    private static final String QID_KEY = "id";

    /**
     * These four values are set only when start received a live model, otherwise they read back as
     * null, and only the live submit path sends them.
     */
    private String courseId;
    private String chapterId;
    private String token;
    private String midId;
    /**
     * Sent by both submit paths and also used as the SharedPreferences key that keeps drafts per
     * question.
     */
    private String questionId;
    /**
     * Sent only on the exam path, together with isSubmit.
     */
    private String examId;
    /**
     * Defaults to 0 when the extra is absent.
     */
    private int isSubmit;
    private String qid;
    private boolean isOnLive;

    /**
     * Stays null until the first upload starts; both submit methods skip all attachment fields
     * while it is null.
     */
    private CdnUploader uploader;
    /**
     * Holds the same XImageData instances given to the uploader, so the submit methods can use
     * them as keys into getImageFileIdMap.
     */
    private List<XImageData> uploadedPaths = new ArrayList<>();

    /**
     * Replaced wholesale by a restored draft or by the list returned from the recording screen.
     */
    private ArrayList<AudioInfo> audioList = new ArrayList();
    /**
     * Passed unchanged to the recording screen.
     */
    private int voiceType = 1;

    /**
     * @param activity    Context
     * @param liveModel   直播模型类
     * @param midId       考试时候的mid
     * @param questionId  问题的id
     * @param examId      试卷的Id
     * @param isSubmit    点击提交or保存的状态
     * @param isOnLive    是否是在互动课堂上
     * @param requestCode 请求码
     */
    public static void start(Activity activity, @Nullable EnterClassModel liveModel, String midId, @NonNull String questionId,
                             String examId, int isSubmit, boolean isOnLive, int requestCode) {
        // Numeric ids from the live model are joined with "" so that readIntentExtras can read
        // every id with getStringExtra.
        final Intent intent = new Intent(activity, WriteAnswerActivity.class);
        if (liveModel != null) {
            intent.putExtra(QID_KEY, liveModel.getQunId() + "");
            intent.putExtra(Course_ID_KEY, liveModel.getCourseId() + "");
            intent.putExtra(Chapter_ID_KEY, liveModel.getChapterId() + "");
            intent.putExtra(Token_KEY, liveModel.getToken());
        }
        intent.putExtra(MID_KEY, midId);
        intent.putExtra(QUESTION_ID_KEY, questionId);
        intent.putExtra(EXAM_ID_KEY, examId);
        intent.putExtra(IS_SUBMIT_KEY, isSubmit);
        intent.putExtra(IS_ON_LIVE, isOnLive);
        // The caller receives the answer in its onActivityResult under the given requestCode; the
        // bottom slide-in pairs with the exit animation set in finish.
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.activity_in_from_bottom, R.anim.activity_no_anim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_answer);
        activity = this;
        readIntentExtras();
        // Views must exist before bindListeners, because the listeners it installs reference
        // submitButton, contentEditText and the picture panel.
        initViews();
        bindListeners();
        // progressListener is a field initializer, so it already exists by the time it is attached
        // here.
        progressDialog = new RoundProgressDialog();
        progressDialog.setOnProgressListener(progressListener);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The text watcher is attached by now, so restoring text already calls refreshSubmitState
        // once; the call below covers images and audio restored after the text.
        restoreDraft();
        refreshSubmitState();
    }

    private void restoreDraft() {
        // onStop stores the text, the images and the audio under three separate keys for each
        // question, and each one is restored separately here.
        if (SPUtils.contains(activity, questionId, "text")) {
            String keyText = (String) SPUtils.get(activity, questionId, "text", "");
            contentEditText.setText(keyText);
            // Places the cursor after the restored text.
            contentEditText.setSelection(keyText.length());
        }
        if (SPUtils.contains(activity, questionId, "image")) {
            String imageJson = (String) SPUtils.get(activity, questionId, "image", "");
            // onStop writes an empty string when there are no pictures, and this check skips
            // parsing in that case.
            if (StringUtils.isNotEmpty(imageJson)) {
                // The TypeToken subclass carries the generic List<ImageItem> type, which Gson
                // needs to build ImageItem elements rather than maps.
                List<ImageItem> imageList = new Gson().fromJson(imageJson, new TypeToken<List<ImageItem>>() {
                }.getType());
                for (ImageItem imageItem : imageList) {
                    OrderedImageList.getInstance().add(imageItem);
                }
            }
        }
        if (SPUtils.contains(activity, questionId, "audio")) {
            String audioJson = (String) SPUtils.get(activity, questionId, "audio", "");
            if (StringUtils.isNotEmpty(audioJson)) {
                // Replaces the field outright, so audio from a draft takes the place of the empty
                // starting list.
                audioList = new Gson().fromJson(audioJson, new TypeToken<List<AudioInfo>>() {
                }.getType());
            }
        }
    }

    private void bindListeners() {
        //取消关闭按钮
        findViewById(R.id.btn_cancle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //提交按钮
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 图片和语音上传cdn
                if (StringUtils.isNotEmpty(OrderedImageList.getInstance().getItems()) || StringUtils.isNotEmpty(audioList)) {
                    startUpload();
                } else {
                    submitAnswer();
                }
            }
        });
        //添加图片（先检查有没有外部存储空间）
        findViewById(R.id.bt_photo).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //检测有没有外部存储空间
                if (!DevMountInfo.isStorageAvailable(activity)) {
                    return;
                }
                // The button toggles the panel: a visible panel is hidden, and a hidden one opens
                // the photo selector when there are no pictures, or is shown with a refreshed grid
                // when there are.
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
        findViewById(R.id.bt_voice).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //检测有没有外部存储空间
                if (!DevMountInfo.isStorageAvailable(activity)) {
                    return;
                }
                // An empty qid is sent as 0; 10000 is the request code that onActivityResult
                // matches to read back the recorded list.
                StartActivityUtils.openRecording(activity, StringUtils.isNotEmpty(qid) ? Long.parseLong(qid) : 0,
                        audioList, 10000, voiceType);
            }
        });

        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                refreshSubmitState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Predicts the new length as current minus replaced plus inserted; for example 998
                // characters with 5 pasted and none replaced gives 1003, which is above 1000, so
                // the current text is kept for rollback and a toast is shown.
                if (contentEditText.getText().length() - count + after > getMaxTextLength) {
                    textBeforeChange = contentEditText.getText().toString();

                    ToastUtil.show(getString(R.string.maxLength_1000_over_limit), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // If the edit went past the limit, the snapshot taken in beforeTextChanged is put
                // back; that setText runs the watcher again, but the snapshot is within the limit
                // so no second rollback happens.
                if (contentEditText.getText().length() > getMaxTextLength) {
                    contentEditText.setText(textBeforeChange);
                }
            }
        });
        // Tapping the text field hides the picture panel so it does not stay open while typing.
        contentEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (picturesLayout.isShown()) {
                    picturesLayout.setVisibility(View.GONE);
                }
            }
        });
        // 操作确认按钮
        setEditorDoneAction(contentEditText);
    }

    /** The soft keyboard's action key reads "done" and closes the keyboard. */
    private static void setEditorDoneAction(EditText editText) {
        // Part of the field setup done in bindListeners.
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * Cancelling the progress dialog stops an upload that is still running and sets
     * uploadCancelled, so onCompleted will not go on to submit.
     */
    RoundProgressDialog.OnProgressListener progressListener = new RoundProgressDialog.OnProgressListener() {

        @Override
        public void onCancel() {
            if (uploader.isUploading()) {
                uploader.stopUpload();
                uploadCancelled = true;
            }
        }

    };
    private IProgressListener uploadListener = new IProgressListener() {
        @Override
        public void onProgress(int progress) {
            // Passes the uploader's progress value straight to the dialog.
            progressDialog.setProgress(progress);
        }

        @Override
        public void onCompleted() {
            // Dismisses only when the dialog is visible, then submits unless the user cancelled.
            if (progressDialog.isVisible()) {
                progressDialog.dismiss();
            }
            if (!uploadCancelled) {
                submitAnswer();
            }
        }

        @Override
        public void onError(int status, String message) {
            String msg = "";
            // Falls back to a status-based text when the message is empty; for example status 500
            // with no message shows "Error code: 500".
            if (!Macro.isNotEmpty(message)) {
                msg = "Error code: " + status;
            } else {
                msg = message;
            }
            ToastUtil.show(msg, Toast.LENGTH_LONG);
            progressDialog.dismiss();
        }
    };

    private void startUpload() {
        // The dialog is shown before the uploader is built, so its cancel button can reach the
        // uploader through progressListener.
        progressDialog.show(getFragmentManager(), "roundProgressDialog");
        List<XImageData> pathList = new ArrayList<>();
        ArrayList<ImageItem> list = OrderedImageList.getInstance().getItems();
        // Each picture becomes an XImageData holding its path and rotation degree, in the order of
        // OrderedImageList.
        for (int i = 0; StringUtils.isNotEmpty(list) && i < list.size(); i++) {
            ImageItem imageItem = list.get(i);
            pathList.add(new XImageData(imageItem.getPath(), imageItem.getDegree()));
        }
        //语音文件路径
        List<String> attach = new ArrayList<>();
        // The url of each audio clip is collected as an attachment; submit later looks up the
        // uploaded audio ids by these same url strings.
        for (int i = 0; StringUtils.isNotEmpty(audioList) && i < audioList.size(); i++) {
            attach.add(audioList.get(i).url);
        }
        // Kept so the submit methods can walk the uploaded pictures in this order and look up each
        // one's file ids.
        uploadedPaths = pathList;
        uploader = CdnUploader.create(pathList, attach, null, null);
        uploader.start();
        uploader.setProgressListener(uploadListener);
        // Reset for each new upload, so a cancel from an earlier attempt does not block this
        // submit.
        uploadCancelled = false;
    }

    /**
     * 提交问题的答案
     */
    private void submitAnswer() {
        // Cleared before each submit so a repeated attempt does not add pictures twice to the list
        // returned to the caller.
        imageInfoList.clear();
        if (isOnLive) {
            submitSubjectiveAnswer();
        } else {
            submitExamAnswer();
        }
    }

    /**
     * Filled by the submit methods with CDN urls for each picture and put in the result bean on
     * success.
     */
    List<ImageInfo> imageInfoList = new ArrayList<>();

    /**
     * 直播-现场教学 提交答案
     */
    private void submitSubjectiveAnswer() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/live/commit_subjective_answer");
        builder.put("qid", qid);
        builder.put("course_id", courseId);
        builder.put("chapter_id", chapterId);
        builder.put("mid", midId);
        builder.put("token", token);
        builder.put("question_id", questionId);
        // Content is sent only when it is non-blank after trimming, so an answer made only of
        // attachments has no content field.
        if (StringUtils.isNotEmpty(contentEditText.getText().toString().trim())) {
            builder.put("content", contentEditText.getText().toString().trim());
        }
        // Attachment fields are added only after an upload has created the uploader.
        if (uploader != null) {
            Map<String, String> map = uploader.getAudioFileIds();
            if (map != null && StringUtils.isNotEmpty(audioList)) {
                //拿到新ArrayList
                ArrayList<AudioInfo> audios = (ArrayList<AudioInfo>) audioList.clone();
                for (int i = 0; StringUtils.isNotEmpty(audioList) && i < audioList.size(); i++) {
                    AudioInfo audio = audios.get(i);
                    // The map is keyed by the url strings passed as attachments in startUpload; a
                    // url with no entry gets a null audioId.
                    audio.audioId = map.get(audio.url);
                }
                Gson gson = new Gson();
                builder.put("audio_list", gson.toJson(audios));
            }

            List<String> imageJsonList = new ArrayList<>();
            Map<XImageData, ImageFileId> mimageMap = uploader.getImageFileIdMap();
            if (StringUtils.isNotEmpty(OrderedImageList.getInstance().getItems())) {
                if (mimageMap != null) {
                    // Walking uploadedPaths keeps image_list in the same order as the pictures in
                    // OrderedImageList.
                    for (XImageData pathWithDegree : uploadedPaths) {
                        ImageFileId imageFileId = mimageMap.get(pathWithDegree);

                        ImageInfo imageInfo = new ImageInfo();
                        String originPath = pathWithDegree.getUploadPathFile();
                        ImagePathWithDegree value = new ImagePathWithDegree(originPath, pathWithDegree.getUserDegree());
                        value.toValue();
                        // The result bean gets full CDN urls built from the file ids, while the
                        // request JSON below carries the raw big, middle and small ids.
                        imageInfo.setBig(CqObjectUtils.getCdnUrl(imageFileId.getBig()));
                        imageInfo.setMedium(CqObjectUtils.getCdnUrl(imageFileId.getMiddle()));
                        imageInfo.setSmall(CqObjectUtils.getCdnUrl(imageFileId.getSmall()));
                        imageInfoList.add(imageInfo);
                        String imageJson = DbSending.makePictureJsonObject(
                                pathWithDegree.getUploadPathFile(),
                                imageFileId.getBig(), imageFileId.getMiddle(),
                                imageFileId.getSmall());
                        imageJsonList.add(imageJson);
                    }
                }
            }
            if (StringUtils.isNotEmpty(imageJsonList)) {
                // Each picture JSON string is parsed back into a JSONObject so image_list is sent
                // as an array of objects, not of quoted strings; an entry that fails to parse is
                // left out.
                JSONArray array = new JSONArray();
                for (String item : imageJsonList) {
                    try {
                        JSONObject fileObject = new JSONObject(item);
                        array.put(fileObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                builder.put("image_list", array.toString());
            }
        }
        // Both submit paths report to submitListener, which builds the result and closes the
        // screen.
        ApiWorkflow.request(activity, builder, submitListener, true);
    }

    /**
     * 考试
     */
    private void submitExamAnswer() {
        // Handles attachments the same way as the live path; it differs only in the endpoint and
        // in sending exam_id, is_submit and answer_content.
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/live/exam/student_answer_question");
        builder.put("exam_id", examId);
        builder.put("question_id", questionId);
        // Passed through as the caller gave it; it marks whether the answer is submitted or only
        // saved.
        builder.put("is_submit", isSubmit);
        if (StringUtils.isNotEmpty(contentEditText.getText().toString().trim())) {
            builder.put("answer_content", contentEditText.getText().toString().trim());
        }
        if (uploader != null) {
            Map<String, String> map = uploader.getAudioFileIds();
            if (map != null && StringUtils.isNotEmpty(audioList)) {
                ArrayList<AudioInfo> audios = (ArrayList<AudioInfo>) audioList.clone();
                for (int i = 0; StringUtils.isNotEmpty(audioList) && i < audioList.size(); i++) {
                    AudioInfo audio = audios.get(i);
                    audio.audioId = map.get(audio.url);
                }
                Gson gson = new Gson();
                builder.put("audio_list", gson.toJson(audios));
            }

            List<String> imageJsonList = new ArrayList<>();
            Map<XImageData, ImageFileId> mimageMap = uploader.getImageFileIdMap();
            if (StringUtils.isNotEmpty(OrderedImageList.getInstance().getItems())) {
                if (mimageMap != null) {
                    for (XImageData pathWithDegree : uploadedPaths) {
                        ImageFileId imageFileId = mimageMap.get(pathWithDegree);

                        ImageInfo imageInfo = new ImageInfo();
                        String originPath = pathWithDegree.getUploadPathFile();
                        ImagePathWithDegree value = new ImagePathWithDegree(originPath, pathWithDegree.getUserDegree());
                        value.toValue();
                        imageInfo.setBig(CqObjectUtils.getCdnUrl(imageFileId.getBig()));
                        imageInfo.setMedium(CqObjectUtils.getCdnUrl(imageFileId.getMiddle()));
                        imageInfo.setSmall(CqObjectUtils.getCdnUrl(imageFileId.getSmall()));
                        imageInfoList.add(imageInfo);
                        String imageJson = DbSending.makePictureJsonObject(
                                pathWithDegree.getUploadPathFile(),
                                imageFileId.getBig(), imageFileId.getMiddle(),
                                imageFileId.getSmall());
                        imageJsonList.add(imageJson);
                    }
                }
            }
            if (StringUtils.isNotEmpty(imageJsonList)) {
                JSONArray array = new JSONArray();
                for (String item : imageJsonList) {
                    try {
                        JSONObject fileObject = new JSONObject(item);
                        array.put(fileObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                builder.put("image_list", array.toString());
            }
        }
        ApiWorkflow.request(activity, builder, submitListener, true);
    }

    OnWorkflowListener submitListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            //提交成功后不再保存草稿
            canSaveDraft = false;
            // The result intent carries the trimmed text, the audio list with its uploaded audioId
            // values, and picture urls only when pictures were sent.
            Intent intent = new Intent();
            AnswerContentBean bean = new AnswerContentBean();
            bean.content = contentEditText.getText().toString().trim();
            bean.audioList = audioList;
            if (StringUtils.isNotEmpty(imageInfoList)) {
                bean.imageList = imageInfoList;
            }
            intent.putExtra("AnswerContentBean", bean);
            setResult(RESULT_OK, intent);
            //每次成功后删除
            SPUtils.remove(activity, questionId, "text");
            SPUtils.remove(activity, questionId, "audio");
            SPUtils.remove(activity, questionId, "image");

            //发布成功广播
            EventBusUtils.post(new SubmitAnswerSuccessFlag(questionId, StringUtils.isNotEmpty(midId) ? Long.parseLong(midId) : 0, false));
            // finish leads to onStop, where canSaveDraft being false stops the draft just deleted
            // from being written again.
            finish();
        }
    };
    private View.OnClickListener pictureClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            try {
                // A cell holding a picture opens the preview at that picture's index; any other
                // cell, such as the add cell, opens the photo selector.
                Item item = WeiboEditPagedDragDropGridAdapter.itemOf(v);
                if (item != null && item.drawableItem != null) {
                    // Converts the grid item to the list index used by the preview and by
                    // removeAt.
                    int index = gridAdapter.getReversePosition(item);
                    openPicturePreview(index);
                } else {
                    openPhotoSelector();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    private void openPicturePreview(int position) {
        PictureActivity.Params params = new PictureActivity.Params(
                ImageItem.isMultiMode(), true, false, false, false, 0,
                maxImages, position, "");
        // Uses request code 4096, shared with the photo selector, so results from either screen
        // refresh the grid and the submit state.
        PictureActivity.start(activity, null,
                OrderedImageList.getInstance().getItems(), null, params, 4096);
    }

    /**
     * A cell holding a picture shows a one-item menu whose only item (which == 0) removes that
     * picture; any other cell opens the photo selector.
     */
    private View.OnClickListener pictureDeleteListener = new View.OnClickListener() {
        public void onClick(View v) {
            try {
                Item item = WeiboEditPagedDragDropGridAdapter.itemOf(v);
                if (item != null && item.drawableItem != null) {
                    // Captured as final so the dialog callback removes the index chosen when the
                    // menu was opened.
                    final int index = gridAdapter.getReversePosition(item);
                    String[] items = {getString(R.string.XNW_AddQuickLogActivity_4)};
                    new AlertDialog.Builder(
                            activity).setTitle(getString(R.string.XNW_AddQuickLogActivity_5))
                            .setItems(items, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    if (which == 0) {
                                        removePicture(index);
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

    /**
     * Returns through onActivityResult under request code 4096; the selected images are then read
     * from OrderedImageList, not from the result intent.
     */
    private void openPhotoSelector() {
        Intent intent = new Intent(activity, PhotoSelectorActivity.class);
        intent.putExtra("isFromChat", false);
        intent.putExtra("limit", maxImages);
        startActivityForResult(intent, 4096);
    }

    private void initViews() {
        // The title-bar submit button is hidden; submission goes through bt_submit, which
        // refreshSubmitState enables or disables.
        findViewById(R.id.btn_cancle).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_submit).setVisibility(View.GONE);

        submitButton = findViewById(R.id.bt_submit);
        contentEditText = findViewById(R.id.et_content);
        photoRedPoint = findViewById(R.id.tv_photo_red_point);
        voiceRedPoint = findViewById(R.id.tv_voice_red_point);

        picturesLayout = findViewById(R.id.ll_pictrues);
        pictureSizeText = findViewById(R.id.tv_picture_size);
        pictureGrid = findViewById(R.id.picture_gridview);
        pageControl = findViewById(R.id.pageControl_pictrues);

        pictureGrid.setClickListeners(pictureClickListener, pictureDeleteListener);
        pictureGrid.setBackgroundColor(getResources().getColor(R.color.gray));

        // Keeps the page indicator in step with the grid, reading the page count again from the
        // adapter on each change.
        pictureGrid.setOnPageChangedListener(new OnPageChangedListener() {
            @Override
            public void onPageChanged(PagedDragDropGrid mDragDropGrid, int page) {
                pageControl.setCount(gridAdapter.getPageCount());
                pageControl.setCurrentPage(page);
            }
        });
        // Starts the indicator at one page until the grid reports its own pages.
        pageControl.setCount(1);
        pageControl.setCurrentPage(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onStop has already saved the pictures as a draft, so clearing the shared list here means
        // the next screen starts empty and reloads from its own draft.
        OrderedImageList.getInstance().clear();
    }

    private void removePicture(int index) {
        try {
            // After removal both the submit state and the grid are refreshed; any exception is
            // only printed and the list is left as removeAt left it.
            OrderedImageList.getInstance().removeAt(index);
            refreshSubmitState();
            refreshPictureGrid();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Written in beforeTextChanged only when an edit would pass the length limit, and used to roll
     * that edit back.
     */
    private String textBeforeChange;

    private void readIntentExtras() {
        // String extras that start did not set, such as the live-model ids, read back as null.
        qid = getIntent().getStringExtra(QID_KEY);
        courseId = getIntent().getStringExtra(Course_ID_KEY);
        chapterId = getIntent().getStringExtra(Chapter_ID_KEY);
        midId = getIntent().getStringExtra(MID_KEY);
        token = getIntent().getStringExtra(Token_KEY);
        questionId = getIntent().getStringExtra(QUESTION_ID_KEY);
        examId = getIntent().getStringExtra(EXAM_ID_KEY);
        isSubmit = getIntent().getIntExtra(IS_SUBMIT_KEY, 0);
        isOnLive = getIntent().getBooleanExtra(IS_ON_LIVE, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancel, leaves the screen as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Pictures chosen in the selector or changed in the preview are already in
        // OrderedImageList, so only the views are refreshed.
        if (requestCode == 4096) {
            refreshSubmitState();
            refreshPictureGrid();
        } else if (requestCode == 10000) {
            // The recording screen returns the full clip list, which replaces the current one.
            audioList = data.getParcelableArrayListExtra("audioList");
            refreshSubmitState();
        }
    }

    private void refreshPictureGrid() {
        if (gridAdapter == null) {
            gridAdapter = new WeiboEditPagedDragDropGridAdapter(this, pictureGrid);
            pictureGrid.setAdapter(gridAdapter);
        }
        // The counter appends the current count over the limit, for example 3 pictures shows the
        // prefix followed by "3/5)".
        pictureSizeText.setText(getString(R.string.XNW_AddQuickLogActivity_6)
                + OrderedImageList.getInstance().getItems().size() + "/" + maxImages
                + ")");
        // The adapter reloads first, then the grid rebuilds its views and pages from it.
        gridAdapter.reloadItems();
        pictureGrid.reloadViews();
        pictureGrid.updatePages();
    }

    private void refreshSubmitState() {
        // Submit is enabled by non-blank trimmed text, any picture or any audio; text made only of
        // spaces with no attachments leaves it disabled.
        boolean isEnabled = !TextUtils.isEmpty(contentEditText.getText()
                .toString().trim())
                || OrderedImageList.getInstance().getItems().size() > 0
                || StringUtils.isNotEmpty(audioList);
        submitButton.setEnabled(isEnabled);

        photoRedPoint.setVisibility(OrderedImageList.getInstance().getItems().size() > 0 ? View.VISIBLE : View.GONE);
        voiceRedPoint.setVisibility(StringUtils.isNotEmpty(audioList) ? View.VISIBLE : View.GONE);
    }

    /**
     * Set by the progress dialog's cancel and reset by each new upload.
     */
    public boolean uploadCancelled = false;
    //判断是否可保存草稿
    private boolean canSaveDraft = true;

    @Override
    protected void onStop() {
        super.onStop();
        if (!canSaveDraft) {
            return;
        }
        // Saves the trimmed text together with the pictures and audio as JSON under the question
        // id, and writes empty strings when there are no attachments, which restoreDraft then
        // skips.
        SPUtils.put(activity, questionId, "text", contentEditText.getText().toString().trim());
        //将ArrayList<ImageItem>转成json字符串再保存到SP
        ArrayList<ImageItem> list = OrderedImageList.getInstance().getItems();
        String imageJson = "";
        if (StringUtils.isNotEmpty(list)) {
            Gson gson = new Gson();
            imageJson = gson.toJson(list);
        }
        SPUtils.put(activity, questionId, "image", imageJson);
        String audioJson = "";
        if (StringUtils.isNotEmpty(audioList)) {
            Gson gson = new Gson();
            audioJson = gson.toJson(audioList);
        }
        SPUtils.put(activity, questionId, "audio", audioJson);
    }

    @Override
    public void finish() {
        super.finish();
        // Slides the screen out toward the top to pair with the entry animation used by start;
        // this covers both cancel and a successful submit.
        overridePendingTransition(R.anim.activity_no_anim, R.anim.activity_out_from_top);
    }
}
