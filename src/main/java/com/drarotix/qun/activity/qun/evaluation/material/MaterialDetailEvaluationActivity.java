/*
 * Shows one evaluation material and lets the viewer mark it, edit it, delete it, or pick it for a
 * selection list. onCreate takes the material JSON from a transfer id plus launch extras, binds
 * the views, and renders everything through updateDetailViews. detailData is the shared state:
 * every render reads it, GetDetailWorkflow replaces it with fresh server content, and
 * CommentMaterial writes the chosen score_type into it. Opened from the source-selection screen,
 * the operation button toggles this material's id in the selected list, posts the result on
 * EventBus and finishes; otherwise it opens a modify/delete menu. Send broadcasts and matching
 * WeiboFlag events trigger a refetch.
 */
package com.drarotix.qun.activity.qun.evaluation.material;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.evaluation.EvaluationUtils;
import com.drarotix.qun.activity.qun.evaluation.model.EvaluationItem;
import com.drarotix.qun.activity.qun.selectsubject.model.EvaluationSelectSourceFlag;
import com.drarotix.qun.activity.video.VideoSwitcher;
import com.drarotix.qun.activity.weibo.ShowDetailExActivity;
import com.drarotix.qun.activity.weibo.model.WeiboFlag;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.EmptyCheckUtil;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.SharedAccountHelper;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.view.tag.TagView;
import com.drarotix.qun.view.tag.XNWTag;
import com.drarotix.qun.widget.videoplay.BlogViewController02;
import com.drarotix.qun.widget.videoplay.MyVideoLayout;
import com.drarotix.qun.widget.weibo.DetailContentView;
import com.drarotix.qun.widget.weiboItem.JournalDetailHeadView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialDetailEvaluationActivity extends ShowDetailExActivity implements View.OnClickListener {

    /**
     * Sent as "qid" with a mark and compared, as String.valueOf, with WeiboFlag.qunId, so a null
     * id compares as the text "null".
     */
    private String qunId;
    private QunPermission permission;
    /**
     * CommentMaterial reads item.getId() for "item_id", so the "item" extra must be present before
     * a mark is submitted.
     */
    private EvaluationItem item;
    private String childId;
    /**
     * Current material JSON: rendering, permission checks and requests all read it, so replacing
     * it and then calling updateDetailViews is how the screen refreshes.
     */
    private JSONObject detailData;
    private String materialId;
    /**
     * When true, the operation button is a select/cancel toggle instead of a menu button.
     */
    private boolean fromSelectSource;
    /**
     * Ids already picked on the selection screen; onClick adds or removes materialId in place and
     * sends this same list back in the posted flag.
     */
    private ArrayList<String> selectedSourceIds;

    private View homeItemView;
    private LinearLayout markYesLayout;
    private LinearLayout markNoLayout;
    private NestedScrollView scrollView;

    private Button operationButton;

    private RelativeLayout topLayout;
    private JournalDetailHeadView headView;
    private DetailContentView contentView;
    private FrameLayout fragmentContainer;
    private TagView tagView;
    private TextView modifyOnView;
    private MyAlertDialog markDialog;
    private MyAlertDialog deleteDialog;

    /**
     * Only set by setupVideo when the data has a "video" object, so every use is null-checked.
     */
    private BlogViewController02 videoController;

    private VideoSwitcher videoSwitcher;
    private MyVideoLayout videoLayout;

    private SentReceiver sentReceiver;

    /**
     * Built on the first showMenu call and reused afterwards, so the modify and delete rows keep
     * the visibility computed at that time.
     */
    private PopupWindow menuPopup = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_detail_evaluation);
        // Needed for onEvent to receive WeiboFlag; paired with the unregister in onDestroy.
        EventBusUtils.register(this);
        readIntentExtras();
        bindViews();
        refreshContent();
        // Listens for send results so a successful non-comment send reloads this material;
        // unregistered in onDestroy.
        sentReceiver = new SentReceiver();
        IntentFilter filter = new IntentFilter(Constants.ACTION_WEIBO_SENT);
        registerReceiver(sentReceiver, filter);
        disableAutoFit();
    }

    private void readIntentExtras() {
        Intent data = getIntent();
        // The detail JSON is handed over through StartActivityUtils by this integer id rather than
        // as an extra; materialId is taken from it before any view uses it.
        int jsonTrId = data.getIntExtra("jsontrid", 0);
        detailData = (JSONObject) StartActivityUtils.getTransferObject(jsonTrId);
        materialId = SJ.getString(detailData, "id");

        // getExtras() is dereferenced directly, so the launching intent must carry extras.
        final Bundle args = data.getExtras();
        // A missing "selectSourceIDs" list becomes an empty one, so onClick can always add to it.
        this.selectedSourceIds = args.getStringArrayList("selectSourceIDs") != null
                ? args.getStringArrayList("selectSourceIDs") :
                new ArrayList<String>();
        this.fromSelectSource = args.getBoolean("from_EvaluationSelectSourceActivity", false);
        this.qunId = args.getString("qid");
        this.permission = args.getParcelable("permission");
        this.item = args.getParcelable("item");
        this.childId = args.getString("child_id");
    }

    private void bindViews() {
        this.operationButton = (Button) findViewById(R.id.iv_operation);
        this.operationButton.setOnClickListener(this);
        // In selection mode the label shows "cancel" when this material is already in the list and
        // "select" otherwise; in normal mode the button is a plain icon with no text.
        if (fromSelectSource) {
            this.operationButton.setBackgroundDrawable(null);
            if (EmptyCheckUtil.isNotEmpty(selectedSourceIds)) {
                this.operationButton.setText(
                        getString(selectedSourceIds.contains(materialId) ?
                                R.string.cancel :
                                R.string.str_selection)
                );
            } else {
                this.operationButton.setText(getString(R.string.str_selection));
            }
        } else {
            this.operationButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_more_left));
            this.operationButton.setText("");
        }

        this.homeItemView = findViewById(R.id.linear_homeitem);
        this.homeItemView.setOnClickListener(this);

        this.topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        this.fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        this.scrollView = (NestedScrollView) findViewById(R.id.nestedscrollView);
        this.markYesLayout = (LinearLayout) findViewById(R.id.ll_mark_yes);
        this.markNoLayout = (LinearLayout) findViewById(R.id.ll_mark_no);
        this.headView = (JournalDetailHeadView) findViewById(R.id.detailHeadView);
        this.contentView = (DetailContentView) findViewById(R.id.detailContentView);
        this.tagView = (TagView) findViewById(R.id.tagView);
        this.modifyOnView = (TextView) findViewById(R.id.tv_modify_on);
        this.videoLayout = (MyVideoLayout) findViewById(R.id.vl_video_player);

        // The mark entry shows only for a user with mark permission while the material has no
        // score yet.
        setHomeItemVisibility(canEditEvaluation() ? View.VISIBLE : View.GONE);
    }

    private void setHomeItemVisibility(int visibility) {
        homeItemView.setVisibility(visibility);
    }

    /**
     * The base refresh runs first, then the material-specific views are redrawn from detailData.
     */
    @Override
    protected void refreshContent() {
        super.refreshContent();
        updateDetailViews();
    }

    private void updateDetailViews() {
        // Both mark layouts are hidden first, so a score_type of 0 or below leaves neither
        // visible.
        markYesLayout.setVisibility(View.GONE);
        markNoLayout.setVisibility(View.GONE);
        // score_type 302 shows the "no" layout and any other positive value shows the "yes"
        // layout; e.g. 301 shows yes, 302 shows no.
        int scoreType = SJ.getInt(detailData, "score_type", 0);
        if (scoreType > 0){
            if (scoreType == 302){
                markNoLayout.setVisibility(View.VISIBLE);
                markYesLayout.setVisibility(View.GONE);
            } else {
                markYesLayout.setVisibility(View.VISIBLE);
                markNoLayout.setVisibility(View.GONE);
            }
        }

        // getDefaultId() is always 0 here, so the content view receives "0".
        contentView.bindData(detailData, String.valueOf(getDefaultId()), videoLayout);
        headView.setData(detailData);
        // Tags are skipped only for a saved material (id above 0) whose status is present and not
        // 1; unsaved or status-less data still gets tags.
        if(!(SJ.getLong(detailData, "id") > 0 && isStatusInvalid(detailData))) {
            fillTags(this, tagView, detailData, false);
        }

        long modifyTime = SJ.getLong(detailData, "utime");
        // The modified-on line is made visible only when "utime" is positive; it is never hidden
        // again here.
        if (modifyTime > 0) {
            modifyOnView.setVisibility(View.VISIBLE);
            modifyOnView.setText(String.format(getString(R.string.modify_on), TimeUtil.formatDateTime(modifyTime)));
        }

        // Called on every refresh, so each reload builds a new video controller for the current
        // data.
        setupVideo(detailData);

        boolean isOwner = isOwnEvaluation();
        boolean canDelete = canDeleteEvaluation();
        // The button stays hidden when the user is neither selecting, able to delete, nor the
        // owner.
        operationButton.setVisibility((fromSelectSource || canDelete || isOwner) ? View.VISIBLE : View.GONE);
    }

    private boolean isPermissionGranted() {
        // True only when a permission object came with the intent and it allows marking.
        return permission != null && permission.canMark;
    }

    private boolean isScoreUnset() {
        // A null detail or a positive score_type both count as already scored, which blocks edit,
        // own-edit and delete.
        return detailData != null && SJ.getInt(detailData, "score_type", 0) == 0;
    }

    private boolean canEditEvaluation() {
        // Markers may mark only while the material is still unscored.
        return isPermissionGranted() && isScoreUnset();
    }

    private boolean isOwnEvaluation() {
        // Ownership applies only to users without mark permission: the child id from the intent
        // must equal the material's "uid" and the material must be unscored.
        return !isPermissionGranted()
                && isScoreUnset()
                && childId != null
                && childId.equals(SJ.getString(detailData, "uid"));
    }

    private boolean canDeleteEvaluation() {
        // Deletion requires an unscored material and either ownership or the canDelete permission;
        // e.g. a marker with canDelete can delete an unscored item but not a scored one.
        return isScoreUnset() && (isOwnEvaluation() || permission != null && permission.canDelete);
    }

    @Override
    protected long getWeiboId() {
        return SJ.getLong(detailData,"id");
    }

    @Override
    protected boolean isJournal() {
        // is_long equal to 5 marks the content as a journal for the base class.
        return 5 == SJ.getInt(detailData,"is_long");
    }

    @Override
    protected long getDefaultId() {
        return 0;
    }

    @Override
    protected void fetchDetail() {
        // Plain reload: the result replaces detailData and redraws the views rather than opening
        // the editor.
        GetDetailWorkflow workflow = new GetDetailWorkflow(this, false);
        workflow.execute();
    }

    @Override
    public void onClick(View v) {
        // Clicks from the operation button, the popup rows and the mark entry all come through
        // this one listener.
        switch (v.getId()) {
            case R.id.iv_operation:
                // Video is paused before leaving the screen or opening the menu so playback does
                // not continue behind it.
                if (videoController != null) {
                    videoController.pause();
                }
                if (fromSelectSource) {
                    final EvaluationSelectSourceFlag flag = new EvaluationSelectSourceFlag();
                    // Toggle: an id already in the list is removed and the flag reports
                    // deselected; otherwise it is added and reported selected.
                    if (EmptyCheckUtil.isNotEmpty(selectedSourceIds) && selectedSourceIds.contains(materialId)) {
                        selectedSourceIds.remove(materialId);
                        flag.selected = false;
                    } else {
                        selectedSourceIds.add(materialId);
                        flag.selected = true;
                    }
                    flag.id = materialId;
                    flag.selectedIds = selectedSourceIds;
                    EventBusUtils.post(flag);
                    finish();
                } else {
                    showMenu();
                }
                break;
            case R.id.ll_menu_modify:
                modifyEvaluation();
                // These rows exist only inside the popup, so menuPopup is already set when they
                // are clicked.
                menuPopup.dismiss();
                break;
            case R.id.ll_menu_delete:
                showDeleteDialog();
                menuPopup.dismiss();
                break;
            case R.id.linear_homeitem:
                if (videoController != null) {
                    videoController.pause();
                }
                showMarkDialog();
                break;
            default:
                break;
        }
    }

    private void showMenu() {
        // The rows' visibility follows the same owner and delete checks that control the operation
        // button.
        if (menuPopup == null) {
            boolean isOwner = isOwnEvaluation();
            boolean canDelete = canDeleteEvaluation();

            View layout = View.inflate(this, R.layout.material_detail_menu, null);
            LinearLayout modifyLayout = (LinearLayout) layout.findViewById(R.id.ll_menu_modify);
            modifyLayout.setOnClickListener(this);
            if (!isOwner) {
                modifyLayout.setVisibility(View.GONE);
            }
            LinearLayout deleteLayout = (LinearLayout) layout.findViewById(R.id.ll_menu_delete);
            deleteLayout.setOnClickListener(this);
            if (!canDelete) {
                deleteLayout.setVisibility(View.GONE);
            }

            menuPopup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            menuPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
            // A background drawable is set so the popup can be dismissed by touches and back
            // presses.
            menuPopup.setBackgroundDrawable(new ColorDrawable());
            menuPopup.setFocusable(true);
            menuPopup.setOutsideTouchable(false);
        }
        menuPopup.showAsDropDown(operationButton);
    }

    private void modifyEvaluation() {
        // Data with is_long of 0 is edited from the copy already loaded; any other value is
        // fetched fresh first and then opened in the editor.
        if (SJ.getLong(detailData, "is_long") == 0) {
            openEditor(detailData);
        } else {
            GetDetailWorkflow workflow = new GetDetailWorkflow(this, true);
            workflow.execute();
        }
    }

    private void openEditor(JSONObject newData) {
        // The editor receives this activity's original extras, so it sees the same qid, item,
        // permission and child id.
        EvaluationUtils.startModifyMaterial(this, newData, getIntent().getExtras());
    }

    private void showMarkDialog() {
        if (markDialog == null) {
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
            builder.setItems(R.array.evaluation_material_marked, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The chosen row index is offset by 301 to form score_type: row 0 sends "301"
                    // and row 1 sends "302", which updateDetailViews shows as the "no" mark.
                    submitComment(String.valueOf(which + 301));
                }
            });

            markDialog = builder.create();
        }
        markDialog.showDialog();
    }

    private void submitComment(final String scoreType) {
        // When the account preference asks for it, the request is sent only after the prompt
        // dialog is confirmed; otherwise it is sent at once.
        if (SharedAccountHelper.isPromptCommentMaterial(this, OnlineData.getUid())) {
            MaterialCommentPromptDialog dialog = new MaterialCommentPromptDialog(this, R.style.MyAlertDialog);
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommentMaterial commentMaterial = new CommentMaterial(MaterialDetailEvaluationActivity.this, scoreType);
                    commentMaterial.execute();
                }
            });
            dialog.show();
        } else {
            CommentMaterial commentMaterial = new CommentMaterial(this, scoreType);
            commentMaterial.execute();
        }
    }

    private void showDeleteDialog() {
        if (deleteDialog == null) {
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
            // The dialog is built once and reused on later delete clicks.
            builder.setTitle(getString(R.string.XNW_AddAllFriendActivity_3));
            builder.setMessage(getResources().getString(R.string.XNW_delete_material_title));
            builder.setNegativeButton(getString(R.string.XNW_AddAllFriendActivity_5), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton(getString(R.string.XNW_AddAllFriendActivity_4), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteMaterial();
                    dialog.dismiss();
                }
            });

            deleteDialog = builder.create();
        }
        deleteDialog.showDialog();
    }

    private void deleteMaterial() {
        // weibo.task.DeleteMaterialTask cannot be built with an id, so the same delete_material
        // request ("wid") is sent here directly.
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/delete_material");
        builder.addString("wid", materialId);
        // On success the user sees a toast, other screens are told through a send-success
        // broadcast, and this screen closes.
        ApiWorkflow.request(this, builder, new OnWorkflowListener() {
            @Override
            public void onSuccessInUiThread(@NonNull JSONObject json) {
                Toast.makeText(MaterialDetailEvaluationActivity.this, R.string.XNW_CommentItem_1,
                        Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Constants.ACTION_WEIBO_SENT);
                // This broadcast has no "is_comment" extra, so listening receivers treat it as a
                // content change.
                intent.putExtra("errcode", 0);
                sendBroadcast(intent);
                finish();
            }
        }, true, true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (videoController != null) {
            videoController.onConfigurationChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the video is full screen stops the video and consumes the key instead of
        // leaving the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && videoController != null && videoController.isFullScreen()) {
            videoController.stop();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoController != null) {
            videoController.pause();
        }
        if (videoSwitcher != null) {
            videoSwitcher.pause();
        }
    }

    @Override
    protected void onStop() {
        // Pause in onPause keeps the position; stop here ends playback once the screen is no
        // longer visible.
        super.onStop();
        if (videoController != null) {
            videoController.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what onCreate registered; the null check covers a receiver never created.
        if (sentReceiver != null) {
            unregisterReceiver(sentReceiver);
        }
        if (videoSwitcher != null) {
            videoSwitcher.release();
        }
        EventBusUtils.unregister(this);
    }

    /**
     * 填充标签或收藏
     */
    private void fillTags(Context cxt, TagView tagView, JSONObject info, boolean isFavorite) {
        // The tag view is made visible before names are read, so it stays visible even when
        // getTagNames returns null.
        tagView.setVisibility(View.VISIBLE);
        try {
            List<String> tagNames = getTagNames(info);
            if (tagNames == null) {
                return;
            }
            List<XNWTag> tagList = new ArrayList<>();
            for (int i = 0; i < tagNames.size(); i++) {
                String tag = tagNames.get(i);
                XNWTag xnwTag = new XNWTag(cxt, tag);
                xnwTag.deletable = false;
                // Every tag is read-only and uses the same gray colors.
                xnwTag.backgroundColor = cxt.getResources().getColor(R.color.gray_f7);
                xnwTag.pressedBackgroundColor = cxt.getResources().getColor(R.color.gray_88f7f7f7);
                xnwTag.textColor = cxt.getResources().getColor(R.color.gray_a99b86);
                tagList.add(xnwTag);
            }
            if (isFavorite) {
                tagView.setTags(tagList);
            } else {
                tagView.setTags(tagList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isStatusInvalid(JSONObject json) {
        // A missing "status" counts as 1, the valid value, so only a present status other than 1
        // is invalid.
        int status = 1;
        if (EmptyCheckUtil.isNotEmpty(json) && json.has("status")){
            status = SJ.getInt(json, "status");
        }
        return status != 1;
    }

    private List<String> getTagNames(JSONObject json) {
        List<String> tags = new ArrayList<>();
        // A material-type item gets one tag, its "method_name"; other items use the keys of
        // "channel2tag_list"; with neither, null is returned and no tags are set.
        if (WeiboViewHolderUtils.getType(json) == WeiboViewHolderUtils.JTYPE.MATERIAL) {
            tags.add(json.optString("method_name"));
            return tags;
        } else if (json.has("channel2tag_list") && EmptyCheckUtil.isNotEmpty(json.optJSONObject("channel2tag_list"))) {
            Iterator iterator = json.optJSONObject("channel2tag_list").keys();
            while (iterator.hasNext()){
                String tag = (String) iterator.next();
                tags.add(tag);
            }
            return tags;
        } else {
            return null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WeiboFlag flag) {
        // Only type 4 events for this same group cause a reload.
        if (flag.type == 4 && String.valueOf(qunId).equals(flag.qunId)) {
            fetchDetail();
        }
    }

    private void setupVideo(JSONObject json) {
        // The video is wired only when the data has "video" and both the player layout and scroll
        // view exist.
        if (json.has("video") && videoLayout != null && scrollView != null) {
            JSONObject videoJSON = SJ.getJSONObject(json, "video");
            videoController = new BlogViewController02(this, videoLayout, contentView.getVideoView(), scrollView);
            contentView.getVideoView().findViewById(R.id.weibovideo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    videoController.play();
                }
            });

            // The original-quality URL is read from the "url_720p" object and passed with the
            // plain "url" to the controller.
            JSONObject video_qualities = SJ.getJSONObject(videoJSON, "url_720p");
            String video_url_orig = SJ.getString(video_qualities, "url_orig");
            videoController.setVideoUrls(SJ.getString(videoJSON, "url"), video_url_orig);
        }
    }

    private class SentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive once the screen is finishing are dropped, such as the one
            // deleteMaterial sends just before finish().
            if (isFinishing()) return;
            if (AutoSend.isSendSuccessBroadcast(intent)) {
                boolean isComment = intent.getBooleanExtra("is_comment", false);
                // Comment broadcasts are skipped because CommentMaterial updates detailData and
                // the views itself.
                if (!isComment) {
                    GetDetailWorkflow workflow = new GetDetailWorkflow(MaterialDetailEvaluationActivity.this, false);
                    workflow.execute();
                }
            }
        }
    }

    private class GetDetailWorkflow extends ApiWorkflow {

        /**
         * Chooses between opening the editor with the loaded content and redrawing this screen.
         */
        private final boolean openEditorAfterLoad;

        public GetDetailWorkflow (Activity activity, boolean openEditorAfterLoad) {
            super("", false, activity);
            this.openEditorAfterLoad = openEditorAfterLoad;
        }

        @Override
        public void execute() {
            super.execute();
            // The editor and the detail view read the same get_weibo content (the tree has no
            // separate for-modify request).
            pushCall(ApiEnqueue.getWeibo(mCallback, materialId, null, false));
        }

        @Override
        protected void onSuccessInUiThread(JSONObject json) {
            super.onSuccessInUiThread(json);
            // The fetched "content" object replaces detailData, so later checks and requests use
            // the server copy.
            detailData = SJ.getJSONObject(json, "content");
            if (openEditorAfterLoad) {
                openEditor(detailData);
            } else {
                updateDetailViews();
            }
        }
    }

    private class CommentMaterial extends ApiWorkflow {

        private final String scoreType;

        public CommentMaterial(Activity activity, String scoreType) {
            super("", false, activity);
            this.scoreType = scoreType;
        }

        @Override
        public void execute() {
            super.execute();
            ApiEnqueue.Builder builder = new ApiEnqueue.Builder(PathUtil.getApiHost() + "/v1/weibo/comment_material");
            // The group id is sent as text, so a null id is sent as "null".
            builder.add("qid", "" + qunId);
            builder.add("item_id", item.getId());
            builder.add("score_type", scoreType);
            builder.add("wid", materialId);

            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(JSONObject json) {
            super.onSuccessInUiThread(json);
            // After a successful mark the mark entry is hidden, matching canEditEvaluation, which
            // is false once score_type is set.
            homeItemView.setVisibility(View.GONE);
            try {
                // Writing score_type locally lets updateDetailViews show the new mark without
                // another fetch.
                detailData.put("score_type", scoreType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            updateDetailViews();
            Intent intent = new Intent(Constants.ACTION_WEIBO_SENT);
            intent.putExtra("errcode", 0);
            // is_comment marks this as a mark result so SentReceiver does not start a reload.
            intent.putExtra("is_comment", true);
            sendBroadcast(intent);
        }

        @Override
        protected void onFailedInUiThread(JSONObject json, int errcode, String msg) {
            super.onFailedInUiThread(json, errcode, msg);
            Log.e("FailedInUiThread", json.toString());
        }

    }


}
