/*
 * Lets a teacher write a remark on a student's answer to an exam question, made of text, pictures
 * and recorded audio, and submits it to the server. launch passes the ids and an optional earlier
 * remark. onPostCreate restores that remark into the edit box, the shared OrderedImageList
 * singleton and audioList. On submit, if any media is present, CdnUploader uploads it behind a
 * progress dialog and submitRemark runs when the upload completes; otherwise submitRemark runs at
 * once. A successful request posts a TeacherRemarkBean on the event bus and closes the screen, and
 * onDestroy clears the shared image list.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.drarotix.lib_lava.ui.pageddragdropgrid.OnPageChangedListener;
import com.drarotix.lib_lava.ui.pageddragdropgrid.PagedDragDropGrid;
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

public class WriteCommentActivity extends BaseActivity {
    private EditText contentEdit;
    private Button submitButton;
    private WeiboEditPagedDragDropGridAdapter gridAdapter;
    private PagedDragDropGrid pictureGrid;
    private PageControlView pageControl;
    private View photoRedPoint;
    private View voiceRedPoint;
    private View pictureLayout;
    private TextView pictureSizeView;
    /**
     * Passed unchanged to the recording screen as its select mode; nothing in this class changes
     * it.
     */
    private int audioSelectMode = 1;
    /**
     * Limit handed to the photo picker and the preview screen, and the denominator of the picture
     * count label.
     */
    private final int maxImageCount = 5;
    /**
     * Audio items restored from the remark or returned by the recording screen; a result for
     * request 10000 replaces the whole list.
     */
    private ArrayList<AudioInfo> audioList = new ArrayList<AudioInfo>();
    private RoundProgressDialog progressDialog;
    private CdnUploader uploader;
    /**
     * The image list handed to the uploader, kept so that submitRemark can use its elements as
     * keys into the uploader's file id map.
     */
    private List<XImageData> uploadedPaths = new ArrayList<XImageData>();
    /**
     * Set when the user cancels the dialog during an upload, so that onCompleted skips submitting;
     * it is reset at the end of uploadMedia.
     */
    public boolean cancelled = false;
    /**
     * Self reference used as the Context inside the anonymous listeners.
     */
    private WriteCommentActivity activity;
    private String questionId;
    private String studentId;
    private int maxTextLength = 1000;
    /**
     * Text snapshot taken just before an over-limit edit; onTextChanged restores it.
     */
    private String lastText;
    private String examId;
    /**
     * Rebuilt by each submitRemark run and attached to the posted bean on success.
     */
    List<ImageInfo> imageList = new ArrayList<ImageInfo>();
    /**
     * Earlier remark passed through the intent; when it is null, restoreDraft does nothing.
     */
    private TeacherRemarkBean remarkBean;

    /**
     * The extra keys used here must match the ones readIntentExtras reads back. The slide-in
     * animation is reversed in finish.
     */
    public static void launch(Activity activity,
                              String studentId,
                              String questionId,
                              String examId
            , TeacherRemarkBean remarkBean) {
        Intent intent = new Intent(activity, WriteCommentActivity.class);
        intent.putExtra("student_id", studentId);
        intent.putExtra("question_id", questionId);
        intent.putExtra("exam_id", examId);
        intent.putExtra("teacher_remark__bean", remarkBean);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_in_from_bottom, R.anim.activity_no_anim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_answer);
        this.activity = this;
        readIntentExtras();
        initViews();
        // Must run after initViews, because the listeners use submitButton and contentEdit, which
        // initViews assigns.
        bindListeners();
        progressDialog = new RoundProgressDialog();
        progressDialog.setOnProgressListener(progressListener);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has built the views; updateSubmitState follows so the send button
        // and red dots reflect the restored content.
        restoreDraft();
        updateSubmitState();
    }


    /**
     * 恢复数据
     */
    private void restoreDraft() {
        if (remarkBean != null) {
            if (!TextUtils.isEmpty(remarkBean.content)) {
                contentEdit.setText(remarkBean.content);
                // Puts the cursor at the end of the restored text.
                contentEdit.setSelection(remarkBean.content.length());
            }
            if (remarkBean.imageList != null) {
                for (ImageInfo info : remarkBean.imageList) {


                    // Each ImageInfo is serialized with Gson and loaded into an ImageItem, so
                    // restored pictures land in the same shared list the picker fills. A picture
                    // whose JSON fails to parse is logged and skipped.
                    String strImage = new Gson().toJson(info);
                    ImageItem imageItem = new ImageItem();
                    try {
                        imageItem.setJson(new JSONObject(strImage));
                        OrderedImageList.getInstance().add(imageItem);

                        OrderedImageList.getInstance().getItems().size();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                OrderedImageList.getInstance().getItems().size();
            }
            if (remarkBean.audioList != null) {
                audioList = (ArrayList<AudioInfo>) remarkBean.audioList;
            }

        }
    }

    private void bindListeners() {
        // Closes without posting anything, so edits made here are not kept.
        findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 提交
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ImageItem> imageItems = OrderedImageList.getInstance().getItems();
                // Any picture or audio forces the upload path, and submitRemark then runs from
                // onCompleted. On a first submit with text only, uploader is still null, so
                // submitRemark sends no audio or image parameters.
                if (StringUtils.hasItems(imageItems) ||
                        StringUtils.hasItems(audioList)) {
                    uploadMedia();

                } else {
                    submitRemark();
                }

            }
        });

        // 专辑
        findViewById(R.id.bt_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard and requires storage to be ready. The button then toggles the
                // picture panel, or goes straight to the picker when no picture is chosen yet.
                hideSoftInput(activity);
                if (!DevMountInfo.isStorageReady(activity))
                    return;
                if (pictureLayout.isShown()) {
                    pictureLayout.setVisibility(View.GONE);
                } else {
                    if (OrderedImageList.getInstance().getItems().size() == 0) {
                        openPhotoSelector();
                    } else {
                        if (!pictureLayout.isShown()) {
                            pictureLayout.setVisibility(View.VISIBLE);
                            refreshPictureGrid();
                        }
                    }
                }
            }


        });
        findViewById(R.id.bt_voice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DevMountInfo.isStorageReady(activity))
                    return;
                // Request code 10000 is matched in onActivityResult, which reads back the edited
                // list.
                StartActivityUtils.openRecording(activity, 0L,
                        audioList, 10000, audioSelectMode);
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Before a change that would push the length past maxTextLength, the current text
                // is saved so that onTextChanged can roll back to it. Replaced characters
                // (count) are taken off the length.
                int length = contentEdit.getText().length();
                if (length - count + after > maxTextLength) {
                    lastText = contentEdit.getText().toString();
                    ToastUtil.show(getString(R.string.maxLength_1000_over_limit),
                            Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = contentEdit.getText().length();
                // Example: the text has 998 characters and 5 are pasted, so beforeTextChanged
                // computes 998-0+5 = 1003 > 1000, saves the 998-character text and shows a toast.
                // Here the length is 1003, so the snapshot is restored. That setText runs the
                // watcher again with 1003-1003+998 = 998, which is within the limit, so it does
                // not loop.
                if (length > maxTextLength) {
                    contentEdit.setText(lastText);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluates the send button on every edit, so it enables as soon as the text is
                // non-blank.
                updateSubmitState();
            }
        });
        contentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the edit box hides the picture panel.
                if (pictureLayout.isShown()) {
                    pictureLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Cancelling the dialog stops the uploader only while it is still uploading. The cancelled
     * flag then stops onCompleted from submitting.
     */
    RoundProgressDialog.OnProgressListener progressListener =
            new RoundProgressDialog.OnProgressListener() {
                @Override
                public void onCancel() {
                    if (uploader.isUploading()) {
                        uploader.stopUpload();
                        cancelled = true;
                    }
                }
            };

    private void uploadMedia() {
        progressDialog.show(getFragmentManager(), "roundProgressDialog");
        // Each picked image becomes an XImageData carrying its rotation degree; these objects
        // later serve as keys in the uploader's image id map.
        List<XImageData> imagePathWithDegrees = new ArrayList<XImageData>();
        ArrayList<ImageItem> imageItems = OrderedImageList.getInstance().getItems();
        for (int i = 0; StringUtils.hasItems(imageItems)
                && i < imageItems.size(); i++) {
            ImageItem imageItem = imageItems.get(i);
            // An edited picture's path is its path (activity.photo.ImageItem keeps no edited copy).
            XImageData imagePathWithDegree =
                    new XImageData(imageItem.getPath(), imageItem.getDegree());
            imagePathWithDegrees.add(imagePathWithDegree);
        }
        List<String> list = new ArrayList<String>();
        for (int i = 0; StringUtils.hasItems(audioList)
                && i < audioList.size(); i++) {
            final AudioInfo audioInfo = audioList.get(i);
            String url = audioInfo.url;
            // Audio without a local url is passed by its audioId. submitRemark keeps the audioId
            // for such items instead of looking up a returned id.
            if (TextUtils.isEmpty(url)) {
                url = audioInfo.audioId;
            }
            list.add(url);
        }

        // Holds the same list object given to the uploader, so its elements match the keys of
        // getImageFileIdMap.
        uploadedPaths = imagePathWithDegrees;
        uploader = CdnUploader.create(imagePathWithDegrees,
                list, null, null);
        uploader.setProgressListener(uploadProgressListener);
        uploader.start();

        // Cleared for the new upload, so a cancel from an earlier upload does not block this one's
        // submit.
        cancelled = false;
    }

    IProgressListener uploadProgressListener = new IProgressListener() {
        @Override
        public void onProgress(int progress) {
            progressDialog.setProgress(progress);
        }

        @Override
        public void onCompleted() {
            // The dialog may already be gone, for example after the user cancelled it, so it is
            // dismissed only while visible.
            if (progressDialog.isVisible())
                progressDialog.dismiss();
            /**
             *
             * 数据上传到cdn 成功。
             */
            if (!cancelled) {
                // submitRemark reads the uploaded file ids from uploader.
                submitRemark();
            }
        }

        @Override
        public void onError(int error, String message) {
            // On failure the dialog closes and nothing is submitted. Tapping send again creates a
            // fresh uploader.
            progressDialog.dismiss();
            System.out.println(">>>> error = " + error);

        }
    };

    /**
     * The three ids are always sent. Content is added only when the trimmed text is non-empty, and
     * audio_list and image_list only when an uploader exists.
     */
    private void submitRemark() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(
                "/v2/live/exam/teacher_remark_subjective");

        builder.addParam("question_id", questionId);


        builder.addParam("student_id", studentId);

        builder.addParam("exam_id", examId);

        if (StringUtils.hasText(contentEdit.getText().toString().trim())) {
            builder.addParam("content", contentEdit.getText().toString().trim());
        }

        /**
         * 更新 音频数据。
         */
        if (null != uploader) {
            /**
             * 获取音频数据。
             */
            Map<String, String> hashMap = uploader.getAudioFileIds();
            // The map goes from an upload key to the id the server returned for it.
            if (hashMap != null && StringUtils.hasItems(audioList)) {
                ArrayList<AudioInfo> studentResources = (ArrayList<AudioInfo>) audioList.clone();

                for (int i = 0; StringUtils.hasItems(audioList)
                        && i < audioList.size(); i++) {
                    // The index is bounded by audioList's size, which the clone shares.
                    final AudioInfo audioInfo = studentResources.get(i);
                    //本地地址
                    String url = audioInfo.url;

                    // An item with a local url gets the id the uploader returned for that url; an
                    // item without one keeps its existing audioId.
                    audioInfo.audioId = TextUtils.isEmpty(url) ? audioInfo.audioId : hashMap.get(url);


                }

                // The whole list, with the updated ids, is sent as one JSON string.
                String jsonAudioList = new Gson().toJson(studentResources);

                builder.addParam("audio_list", jsonAudioList);

            }


        }
        Map<XImageData, ImageFileId> map = null;
        List<String> listJsonPicture = new ArrayList<String>();
        imageList.clear();
        /**
         * 更新图片数据。
         */
        if (null != uploader) {
            map = uploader.getImageFileIdMap();
            if (StringUtils.hasItems(OrderedImageList.getInstance().getItems()) && map != null) {
                // Images are sent in the order the user chose on screen.
                for (XImageData key1 : uploadedPaths) {
                    // A null value means the uploader holds no file id for this image.
                    ImageFileId value = map.get(key1);
                    if (value == null) {

                        // The image's getApi JSON is sent unchanged and is also parsed into an
                        // ImageInfo for the posted bean.
                        String strImage = key1.getApi();
                        listJsonPicture.add(strImage);


                        try {
                            JSONObject jsonObject = new JSONObject(strImage);
                            ImageInfo imageInfo = new ImageInfo(jsonObject);
                            // Failed and successful images are both added to the imageList field,
                            // which is cleared at the start of each submitRemark run.
                            imageList.add(imageInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    ImageInfo imageInfo = new ImageInfo();

                    String key = key1.getUploadPathFile();

                    new ImagePathWithDegree(key, key1.getUserDegree()).toValue();
                    //自定义显示。这里就使用 big的来表示属性
                    imageInfo.setId(value.getBig());
                    // CDN urls are built from each size's own id, while the id field reuses the
                    // big one.
                    imageInfo.setBig_pic(CqObjectUtils.getCdnUrl(value.getBig()));
                    imageInfo.setBig(CqObjectUtils.getCdnUrl(value.getBig()));
                    imageInfo.setMedium(CqObjectUtils.getCdnUrl(value.getMiddle()));
                    imageInfo.setSmall(CqObjectUtils.getCdnUrl(value.getSmall()));

                    imageList.add(imageInfo);
                    // The request entry is built from the upload path plus the three size ids.
                    listJsonPicture.add(DbSending.makePictureJsonObject(key1
                                    .getUploadPathFile(), value.getBig(), value.getMiddle(),
                            value.getSmall()));
                }


            }
            // Each collected JSON string is parsed into one JSONArray sent as image_list; strings
            // that fail to parse are logged and dropped.
            if (StringUtils.hasItems(listJsonPicture)) {
                JSONArray jsonArray = new JSONArray();
                for (String str : listJsonPicture) {
                    try {
                        jsonArray.put(new JSONObject(str));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                builder.addParam("image_list", jsonArray.toString());
            }

        }

        // The outcome arrives in workflowListener.
        ApiWorkflow.request(activity, builder, workflowListener, true);
    }

    OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {

            // Builds the bean from the current trimmed text, audioList and imageList. It is posted
            // so that event bus subscribers receive the new remark, and then the screen closes.
            TeacherRemarkBean teacherRemarkBean = new TeacherRemarkBean();

            teacherRemarkBean.content=contentEdit.getText().toString().trim();
            teacherRemarkBean.audioList=audioList;


            // imageList is attached only when it is non-empty, so a remark without pictures leaves
            // the bean's imageList at its default.
            if (StringUtils.hasItems(imageList)){
                teacherRemarkBean.imageList=imageList;
            }

            EventBusUtils.post(teacherRemarkBean);

            finish();


        }

        @Override
        public void onFailedInUiThread(JSONObject json, int status, String error) {
            // Failure is left to the base listener's handling, and the screen stays open so the
            // user can retry.
            super.onFailedInUiThread(json, status, error);

        }
    };

    private View.OnClickListener pictureClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // getReversePosition maps the tapped grid item to its index in OrderedImageList. A
                // cell with no drawable opens the picker instead.
                Item item = WeiboEditPagedDragDropGridAdapter.itemOf(v);

                if (null != item && null != item.drawableItem) {
                    int position = gridAdapter.getReversePosition(item);
                    previewPicture(position);
                } else {
                    openPhotoSelector();
                }

            } catch (Exception t) {
                t.printStackTrace();
            }
        }
    };

    private void previewPicture(int position) {
        PictureActivity.Params params = new PictureActivity.Params(
                ImageItem.isMultiMode(), true, false, false, false, 0,
                maxImageCount, position, "");
        // Uses request code 4096, the same as the picker, so either result leads onActivityResult
        // to refresh the grid.
        PictureActivity.start(activity, null,
                OrderedImageList.getInstance().getItems(), null, params, 4096);
    }

    private void openPhotoSelector() {
        Intent intent = new Intent(activity, PhotoSelectorActivity.class);
        intent.putExtra("isFromChat", false);
        // The picker receives the five-picture limit.
        intent.putExtra("limit", maxImageCount);
        startActivityForResult(intent, 4096);
    }

    private View.OnClickListener pictureLongClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                Item item = WeiboEditPagedDragDropGridAdapter.itemOf(v);
                if (null != item && null != item.drawableItem) {
                    final int position = gridAdapter.getReversePosition(item);
                    // A one-entry menu; choosing entry 0 removes that picture.
                    String[] items = {getString(R.string.XNW_AddQuickLogActivity_4)};
                    new AlertDialog.Builder(activity)
                            .setTitle(getString(R.string.XNW_AddQuickLogActivity_5))
                            .setItems(items,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (which == 0) {
                                                removePicture(position);
                                            }
                                        }
                                    }).create().show();
                } else {
                    openPhotoSelector();
                }
            } catch (Exception t) {
                t.printStackTrace();
            }
        }
    };

    private void initViews() {
        findViewById(R.id.btn_cancle).setVisibility(View.VISIBLE);
        // The shared layout's OK button is hidden, and btn_send acts as the submit button.
        findViewById(R.id.btn_ok).setVisibility(View.GONE);
        submitButton = findViewById(R.id.btn_send);
        contentEdit = findViewById(R.id.et_content);
        ((TextView) findViewById(R.id.viewTitle)).setText(R.string.write_comments);
        photoRedPoint = findViewById(R.id.tv_photo_red_point);
        voiceRedPoint = findViewById(R.id.tv_voice_red_point);
        pictureLayout = findViewById(R.id.ll_pictrues);
        pictureSizeView = findViewById(R.id.tv_picture_size);
        pictureGrid = findViewById(R.id.picture_gridview);
        pageControl = findViewById(R.id.pageControl_pictrues);
        pictureGrid.setOnItemClickListeners(pictureClickListener,
                pictureLongClickListener);
        pictureGrid.setBackgroundColor(getResources().getColor(R.color.gray));
        pictureGrid.setOnPageChangedListener(new OnPageChangedListener() {
            @Override
            public void onPageChanged(PagedDragDropGrid pagedDragDropGrid, int pageNumber) {
                // The page count is re-read from the adapter on each change, because adding or
                // removing pictures can change it.
                pageControl.setCount(gridAdapter.getPageCount());
                pageControl.setCurrentPage(pageNumber);
            }
        });
        // The indicator starts at one page until the grid is filled.
        pageControl.setCount(1);
        pageControl.setCurrentPage(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // OrderedImageList is a singleton shared with the picker and preview screens. Clearing it
        // here keeps these pictures out of the next screen that uses it.
        OrderedImageList.getInstance().clear();
    }

    private void removePicture(int position) {
        try {
            // Removes the picture from the shared list, then refreshes the send state and the
            // grid.
            OrderedImageList.getInstance().removeAt(position);
            updateSubmitState();
            refreshPictureGrid();
        } catch (Exception t) {
            t.printStackTrace();
        }
    }

    private void readIntentExtras() {
        studentId = getIntent().getStringExtra("student_id");
        questionId = getIntent().getStringExtra("question_id");
        examId=getIntent().getStringExtra("exam_id");
        remarkBean = getIntent().getParcelableExtra("teacher_remark__bean");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 4096) {
            // The picker and the preview edit the shared list directly, so only the views need
            // refreshing.
            updateSubmitState();
            refreshPictureGrid();
        } else if (requestCode == 10000) {
            // The recording screen returns the full audio list under the "audioList" key.
            audioList = data.getParcelableArrayListExtra("audioList");
            updateSubmitState();
        }
    }

    private void refreshPictureGrid() {
        // The adapter is created the first time the grid is refreshed.
        if (gridAdapter == null) {
            gridAdapter = new WeiboEditPagedDragDropGridAdapter(this, pictureGrid);
            pictureGrid.setAdapter(gridAdapter);
        }
        // Example: with 3 pictures, the label is the string resource followed by "3/5)".
        pictureSizeView.setText(getString(R.string.XNW_AddQuickLogActivity_6)
                + OrderedImageList.getInstance().getItems().size() + "/" + maxImageCount + ")");
        gridAdapter.reloadItems();
        pictureGrid.reloadViews();
        pictureGrid.refreshPages();
    }

    private void updateSubmitState() {
        boolean hasText = !TextUtils.isEmpty(contentEdit.getText().toString().trim());
        boolean hasImages = OrderedImageList.getInstance().getItems().size() > 0;
        boolean hasAudios = StringUtils.hasItems(audioList);
        // Sending is allowed when at least one of trimmed text, pictures or audio is present. The
        // red dots mark the photo and voice buttons whenever they hold content.
        boolean enabled = (hasText || hasImages || hasAudios);
        submitButton.setEnabled(enabled);
        photoRedPoint.setVisibility(OrderedImageList.getInstance().getItems().size() > 0 ? View.VISIBLE : View.GONE);
        voiceRedPoint.setVisibility(
                !StringUtils.hasItems(audioList) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void finish() {
        super.finish();
        // Reverses the launch animation. This applies to the cancel button and to the success path
        // alike.
        overridePendingTransition(R.anim.activity_no_anim, R.anim.activity_out_from_top);
    }
}
