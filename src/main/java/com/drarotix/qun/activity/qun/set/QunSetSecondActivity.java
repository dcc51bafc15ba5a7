/*
 * Shows and edits the settings of one group (qun), identified by the ChaoQun in the launching
 * intent. onCreate binds the views, registers MyReceiver and calls loadQunInfo, whose listener
 * passes the server's "qun" object to bindQunInfo. bindQunInfo derives a QunPermission from that
 * object and shows or hides each row and button accordingly. Clicks open editor activities, or run
 * CC.QueryTask subclasses and an ApiWorkflow that change the group on the server and then notify
 * the home and chat lists. Changing the icon chains several steps: camera or gallery, crop, two
 * uploads matched by task id in MyReceiver, then ModifyQunIconTask, whose broadcast makes the
 * receiver reload the group info.
 */
package com.drarotix.qun.activity.qun.set;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.RequestPermission;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.crop.CropImageActivity;
import com.drarotix.qun.activity.main.store.QunTeamManager;
import com.drarotix.qun.activity.qun.GetQunInfoWorkflow;
import com.drarotix.qun.activity.qun.KickAndChangeMasterActivity;
import com.drarotix.qun.activity.qun.members.GroupMemberManagerActivity;
import com.drarotix.qun.activity.qun.members.QunInspectorActivity;
import com.drarotix.qun.adapter.TeamAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.domain.ChaoQun;
import com.drarotix.qun.domain.ImagePathWithDegree;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.engine.push.PushStatusMgr;
import com.drarotix.qun.utils.AsyncImageLoader;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.FontSizeTextView;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群设置页面
 */
public class QunSetSecondActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Set when the hide-card toggle is clicked; onBackPressed then broadcasts one list refresh and
     * clears it.
     */
    private boolean needRefresh = false;

    private RelativeLayout iconLayout;
    private RelativeLayout nameLayout;
    private RelativeLayout noticeLayout;
    private RelativeLayout inspectorLayout;
    private RelativeLayout memberRemoveLayout;
    private RelativeLayout transferClassLayout;
    private RelativeLayout passwordLayout;
    private RelativeLayout descriptionLayout;
    private LinearLayout classInfoRoot;

    private ImageView iconArrow1;
    private ImageView iconArrow3;
    private ImageView nameArrow;

    private ImageView iconRightArrow;
    private ImageView classInfoArrow;

    private RelativeLayout classInfoLayout;
    private FontSizeTextView dismissButton;
    private FontSizeTextView deleteFollowButton;
    private FontSizeTextView transferQunButton;
    private LinearLayout applyForLayout;
    private TextView applyForText;

    private TextView iconTipText;
    private TextView nameText;
    private TextView noticeText;
    private TextView descriptionText;
    private TextView schoolTimeText;
    private TextView classInfoSchoolText;
    private TextView classInfoText;

    private String qunName;
    private String notice;
    private String description;
    /**
     * Derived in bindQunInfo from the server JSON and the current user id. It is null until the
     * first load succeeds, so the icon click checks it before use.
     */
    private QunPermission permission;
    private boolean isSchoolClass;
    private String governmental;
    private String schoolName;
    private String schoolRegion;
    private String schoolType;
    private String enrollYear;
    private String grade;
    private String classNo;
    private String password;
    /**
     * Group id as a decimal string. Many paths call Long.parseLong or Long.valueOf on it, so it
     * must hold a number once onCreate has read the intent.
     */
    private String qunId;
    /**
     * Icon URL from the last load; ModifyQunIconTask uses it to evict the old picture from the
     * image cache.
     */
    private String iconUrl;
    /**
     * large_id reported by the first upload (the full picture). It is later sent, together with
     * the cropped picture's id, to modify_qun_icon.
     */
    private String largeId;
    private String countyName;
    private String countyId;
    private String cityName;
    private String cityId;
    private String provinceName;
    private String provinceId;
    private XnwProgressDialog progressDialog;
    /**
     * Upload task id of the full picture. It is written on the upload thread in onActivityResult
     * and read by MyReceiver on the main thread, hence volatile.
     */
    private volatile int captureTaskId;
    /**
     * Upload task id of the cropped picture, set by MyReceiver once the full picture's upload
     * reports done.
     */
    private int croppedTaskId;
    /**
     * Path of the cropped image returned by CropImageActivity. It is uploaded second, then
     * displayed and deleted when the icon change succeeds.
     */
    private String croppedPath;
    /**
     * Path of the camera or gallery image to crop. It is kept across recreation by
     * onSaveInstanceState, because the camera app takes the screen before the request code 2
     * result returns.
     */
    private String captureFile;
    private Xnw app;
    private AsyncImageView iconView;
    /**
     * Created in initView and filled from the intent and from each load; buildChaoQun builds a
     * separate object for outgoing intents.
     */
    private ChaoQun chaoQun;
    private ImageView hideCardIcon;
    /**
     * Mirrors the server's hide_card flag for this group; HideChatCardTask sends its opposite when
     * the toggle is clicked.
     */
    private boolean isCardHidden;
    /**
     * True when opened from the group home. In that case buildChaoQun reads qunDetail, and the
     * hide-card row and the chat-list cache are not used.
     */
    private boolean isQunHome;
    /**
     * The "qun" object from the latest GetQunInfoWorkflow result.
     */
    private JSONObject qunDetail;
    /**
     * This group's cached chat-list item. bindQunInfo parses it only when the screen is not opened
     * from the group home, and it is the source of the hide_card flag.
     */
    private JSONObject cachedQunDetail;

    private RelativeLayout requirementLayout;
    private RelativeLayout requirementInnerLayout;
    private TextView requirementStatusText;

    /**
     * Requirement state shown in the requirement row and passed to startRequirement on click; set
     * by setRequirement from the server or from a broadcast.
     */
    private boolean requirementEnabled;
    private String requirementContent;
    private MyReceiver receiver;

    /**
     * Holds qid, qun_parent_id and has_applied for class authentication. updateApplyState writes
     * it; showApplyDialog and ApplyForWorkFlow's constructor read it.
     */
    private final Bundle applyBundle = new Bundle();

    /**
     * Offers apply or cancel depending on has_applied. Only the first item (which 0) starts the
     * workflow; any other item just closes the dialog.
     */
    private void showApplyDialog() {
        boolean hasApplied = applyBundle.getBoolean("has_applied");
        final int id = !hasApplied ? R.array.apply_for
                : R.array.cancel_apply_for;
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle(R.string.class_authentication_process);
        builder.setItems(id, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // ApplyForWorkFlow copies applyBundle in its constructor, so the state at this
                    // moment decides whether it applies or cancels.
                    new ApplyForWorkFlow(QunSetSecondActivity.this).execute();
                }
                dialog.dismiss();
            }
        });
        builder.create().showDialog();
    }

    /**
     * Starts the crop only when the capture file exists. The progress dialog is shown once the
     * upload starts and is dismissed in ModifyQunIconTask.onPostExecute once the icon change returns.
     * Request code 3 brings the crop result back to onActivityResult.
     */
    private void startCrop() {
        System.gc();
        // With no captureFile path, or when that file does not exist, nothing happens and the icon
        // stays unchanged.
        if (!T.isNotEmpty(captureFile)) {
            return;
        }
        if (!(new File(captureFile)).exists()) {
            return;
        }
        CropImageActivity.actionStart(this, captureFile, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    startCrop();
                    break;
                case 1:
                    try {
                        // A gallery pick's content Uri is resolved to a file path through the
                        // MediaStore DATA column. A null data intent or Uri ends in the caught
                        // NullPointerException, and nothing is done.
                        Uri uri = data.getData();
                        String[] projection = {MediaStore.Images.Media.DATA};
                        Cursor cursor = this.getContentResolver().query(uri, projection, null, null, null);
                        if (cursor != null) {
                            int column_index = cursor.getColumnIndex(projection[0]);
                            // The path is null when the cursor is empty or has no DATA column, and
                            // then the crop is not started.
                            String imagePath = cursor.moveToFirst() && column_index >= 0 ? cursor.getString(column_index) : null;
                            cursor.close();
                            if (imagePath == null) {
                                return;
                            }
                            captureFile = imagePath;
                            startCrop();
                        }
                    } catch (NullPointerException e) {

                    }
                    break;
                case 12:
                    finish();
                    break;
                case 3:
                    try {
                        // A missing extras bundle throws NullPointerException, which the catch
                        // below absorbs, leaving the icon as it was.
                        croppedPath = data.getExtras().getString("croppedPath");
                        if (Xnw.isNetAvailable(this)) {
                            // Both the original and the cropped file are needed because both are
                            // uploaded; if either path is empty, a toast is shown instead.
                            if (TextUtils.isEmpty(captureFile)) {
                                log2sd("mCaptureFile =null");
                                Xnw.showToast(this, R.string.net_status_tip, false);
                            } else if (TextUtils.isEmpty(croppedPath)) {
                                log2sd("croppedPath =null");
                                Xnw.showToast(this, R.string.net_status_tip, false);
                            } else {
                                showProgressDialog();
                                // Image processing and upload enqueueing run off the main thread.
                                // The returned task id is matched later in MyReceiver when
                                // ACTION_UPLOAD_DONE arrives.
                                new Thread(new Runnable() {

                                    @Override
                                    public void run() {

                                        // makePictureFile prepares a copy of the capture with
                                        // degree 0; if it returns null, the raw capture file is
                                        // uploaded instead.
                                        String filePath = ImageUtils.makePictureFile(ImagePathWithDegree.create(captureFile, 0), 12);
                                        if (filePath != null) {
                                            captureTaskId = AutoSend.uploadFile(filePath);
                                        } else {
                                            captureTaskId = AutoSend.uploadFile(captureFile);
                                            log2sd("file ImageUtils.makePictureFile =null");
                                        }
                                    }

                                }).start();

                            }
                        } else {
                            Xnw.showToast(this, R.string.net_status_tip, false);
                        }
                    } catch (NullPointerException e) {

                    }
                    break;
                case 11:
                    // Reads this group's team name for the current account from the home data and
                    // recolors the team badge with it.
                    String color = HomeDataManager.getTeamName(this, app.getAccountId(), Long.parseLong(qunId));
                    setTeamColor(color);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The refresh broadcast, with extra refresh set to "qun", goes out after the default back
        // handling and only after a hide-card change.
        super.onBackPressed();
        if (needRefresh) {
            sendBroadcast(new Intent(Constants.ACTION_REFRESH_LIST).putExtra("refresh", "qun"));
            needRefresh = false;
        }
    }

    /**
     * Removes the group from the chat list (item type 0) and from the home data for the current
     * account. Used once a dismiss or unfollow succeeds.
     */
    private static void refreshQunLists(final Xnw app, final long qunId) {
        ChatListManager.deleteItem(app, app.getAccountId(), 0, qunId);
        HomeDataManager.deleteQun(app, app.getAccountId(), qunId);
    }

    /**
     * Unfollows a group. It is static and receives the activity explicitly so that it can set that
     * activity's result and finish it.
     */
    public static class DeleteFollowQunTask extends CC.QueryTask {
        private final Activity activity;
        private final Xnw app;
        private final String qid;

        public DeleteFollowQunTask(Activity context, Xnw app, String qid) {
            super(context, "", true);
            this.activity = context;
            this.app = app;
            this.qid = qid;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String url = "/v1/weibo/delete_follow_qun";
            // Calls the unfollow endpoint for qid as the current user; get returns 0 on success,
            // which onPostExecute checks.
            return get(WeiBoData.queryQunById(Long.toString(Xnw.getGid()), url, qid));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // On success, the group is purged from the local lists, both lists are told to refresh
            // and ACTION_QUN_REMOVED is broadcast. The caller then receives RESULT_OK with
            // dismiss_qun_flag 1 before this screen closes. A nonzero result leaves everything as
            // it is.
            if (result.intValue() == 0) {
                refreshQunLists(app, Long.parseLong(qid));
                HomeDataManager.notifyRefresh(mContext, app.getAccountId());
                ChatListManager.notifyRefresh(mContext, app.getAccountId());
                mContext.sendBroadcast(new Intent(Constants.ACTION_QUN_REMOVED));
                activity.setResult(RESULT_OK, new Intent().putExtra("dismiss_qun_flag", 1));
                activity.finish();
            }
        }
    }

    /**
     * Dismisses the whole group. It is reachable only through dismissButton, which bindQunInfo
     * shows only when permission.isMaster is true.
     */
    private class DismissQunTask extends CC.QueryTask {
        private final String qid;

        public DismissQunTask(String qid) {
            super(QunSetSecondActivity.this, "", true);
            this.qid = qid;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String url = "/v1/weibo/dismiss_qun";
            return get(WeiBoData.queryQunById(Long.toString(Xnw.getGid()), url, qid));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result.intValue() == 0) {
                refreshQunLists(app, Long.parseLong(qid));

                HomeDataManager.notifyRefresh(QunSetSecondActivity.this, Xnw.getGid());
                ChatListManager.notifyRefresh(QunSetSecondActivity.this,
                        Xnw.getGid());
                sendBroadcast(new Intent(Constants.ACTION_QUN_REMOVED));
                // The result is the same as after an unfollow, dismiss_qun_flag 1, so the caller
                // cannot tell the two apart from the result alone.
                setResult(RESULT_OK, new Intent().putExtra("dismiss_qun_flag", 1));
                finish();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checked state is inverted before sending: a checked box requests subscribe=false and
        // an unchecked one subscribe=true. Only the two push checkbox ids are handled.
        isChecked = !isChecked;
        switch (buttonView.getId()) {
            case R.id.cb_qunlog_push:
                new SetQunPushTask(qunId, isChecked).execute();
                break;
            case R.id.cb_qunchat_push:
                new SetQunChatPushTask(qunId, isChecked).execute();
                break;
            default:
                break;
        }
    }

    /**
     * Turns group log push on or off. On success it records push status type 4 for this group
     * locally and refreshes the home list.
     */
    private class SetQunPushTask extends CC.QueryTask {
        private final String qid;
        private final boolean subscribe;

        public SetQunPushTask(String qid, boolean subscribe) {
            super(QunSetSecondActivity.this, "", true);
            this.qid = qid;
            this.subscribe = subscribe;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String url = "/v1/weibo/set_qlog_push_status";
            // subscribe maps to the action "sub", otherwise to "unsub".
            return get(WeiBoData.performQunAction(Long.toString(Xnw.getGid()), url, qid, subscribe ? "sub" : "unsub"));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result.intValue() == 0) {
                if (subscribe)
                    PushStatusMgr.addStatus(mContext, 4, Long.parseLong(qid));
                else
                    PushStatusMgr.removeStatus(mContext, 4, Long.parseLong(qid));
                HomeDataManager.notifyRefresh(mContext, app.getAccountId());
            }
        }
    }

    /**
     * Turns group chat push on or off. On success it records push status type 3 locally and
     * refreshes the chat list.
     */
    private class SetQunChatPushTask extends CC.QueryTask {
        private final String qid;
        private final boolean subscribe;

        public SetQunChatPushTask(String qid, boolean subscribe) {
            super(QunSetSecondActivity.this, "", true);
            this.qid = qid;
            this.subscribe = subscribe;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String url = "/v1/weibo/set_chat_push_status";
            // subscribe maps to "1", otherwise to "0".
            return get(WeiBoData.setQunStatus(Long.toString(Xnw.getGid()), url, qid, subscribe ? "1" : "0"));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result.intValue() == 0) {
                if (subscribe)
                    PushStatusMgr.addStatus(mContext, 3, Long.parseLong(qid));
                else
                    PushStatusMgr.removeStatus(mContext, 3, Long.parseLong(qid));
                ChatListManager.notifyRefresh(mContext, app.getAccountId());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every click builds this intent with a new ChaoQun from buildChaoQun, although only some
        // branches below start it.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("chaoQun", buildChaoQun());
        intent.putExtras(bundle);
        switch (v.getId()) {
            case R.id.iv_hide_qunchat_card:
                needRefresh = true;
                new HideChatCardTask(this, !isCardHidden).execute();
                break;
            case R.id.rl_qun_icon:
            case R.id.asiv_qun_icon:
                // Only managers get the camera/gallery chooser; for anyone else the click does
                // nothing.
                if (permission != null && permission.isManager) {
                    MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
                    builder.setTitle(R.string.qun_edit_icon);
                    builder.setItems(R.array.set_items, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    // When camera permission is not yet granted, the chooser
                                    // returns without opening the camera.
                                    if (!RequestPermission.requestCamera(QunSetSecondActivity.this))
                                        return;
                                    // The file the camera will write is remembered so that the
                                    // request code 2 result can crop it.
                                    captureFile = StartActivityUtils.openCamera(QunSetSecondActivity.this, 2);
                                    break;
                                case 1:
                                    StartActivityUtils.openGallery(QunSetSecondActivity.this, 1);
                                    break;
                            }
                        }
                    });
                    builder.create().showDialog();
                }
                break;
            // The three text editors share QunNoticeActivity and are told apart by qunsetflag: 0
            // for the name, 1 for the notice and 3 for the description. Edited values come back
            // through the "qun.set" broadcast.
            case R.id.rl_qun_name:
                intent.putExtra("name", qunName);
                intent.putExtra("qunsetflag", 0);
                intent.setClass(this, QunNoticeActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_qun_notice:
                intent.putExtra("notice", notice);
                intent.putExtra("qunsetflag", 1);
                intent.setClass(this, QunNoticeActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_qun_description:
                intent.putExtra("description", description);
                intent.putExtra("qunsetflag", 3);
                intent.setClass(this, QunNoticeActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_manage_member:
                intent.setClass(this, GroupMemberManagerActivity.class);
                intent.putExtra("qunId", qunId);
                startActivity(intent);
                break;
            case R.id.rl_qun_member_remove:
                // KickAndChangeMasterActivity serves member removal, class-master transfer and
                // group transfer, chosen by the action extra; only removal also receives
                // isSchoolClass.
                intent.setClass(this, KickAndChangeMasterActivity.class);
                intent.putExtra("isSchoolClass", isSchoolClass);
                intent.putExtra("qunid", qunId);
                intent.putExtra("action", getString(R.string.XNW_GroupMemberManagerActivity_2));
                startActivity(intent);
                break;
            case R.id.rl_qun_transfer_class_master:
                startActivity(new Intent(this, KickAndChangeMasterActivity.class)
                        .putExtra("qunid", qunId)
                        .putExtra("action", Constants.getTransferClassMasterAction()));
                break;
            case R.id.btn_dismiss_qun:
                // Dismiss and unfollow both ask for confirmation first; only the positive button
                // starts the task.
                MyAlertDialog.Builder builder_dismiss = new MyAlertDialog.Builder(this);
                builder_dismiss.setTitle(R.string.message_prompt);
                builder_dismiss.setMessage(getString(R.string.XNW_QunSetActivity_2));
                builder_dismiss.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder_dismiss.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new DismissQunTask(qunId).execute();
                        dialog.dismiss();
                    }
                });
                builder_dismiss.create().showDialog();
                break;
            case R.id.btn_follow_cancle:
                MyAlertDialog.Builder builder_delete_follow = new MyAlertDialog.Builder(this);
                builder_delete_follow.setTitle(R.string.message_prompt);
                builder_delete_follow.setMessage(getString(R.string.XNW_QunSetActivity_3));
                builder_delete_follow.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder_delete_follow.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new DeleteFollowQunTask(QunSetSecondActivity.this, QunSetSecondActivity.this.app, qunId).execute();
                        dialog.dismiss();
                    }
                });
                builder_delete_follow.create().showDialog();
                break;
            case R.id.btn_transfer_qun:
                startActivity(new Intent(this, KickAndChangeMasterActivity.class)
                        .putExtra("qunid", qunId)
                        .putExtra("action",
                                getString(R.string.XNW_GroupMemberManagerActivity_3)));
                break;
            case R.id.rl_qun_password:
                // password is read from the server JSON only for managers; for everyone else the
                // extra here is null.
                intent.putExtra("qunid", qunId);
                intent.putExtra("qun_password", password);
                intent.setClass(this, QunPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_apply_for:
                showApplyDialog();
                break;
            case R.id.rl_qun_class_info:
                // This listener is attached only in updateSchoolInfo, when the user may transfer
                // the class. It passes the school and region fields that updateSchoolInfo parsed.
                StartActivityUtils.startClassInfo(QunSetSecondActivity.this, qunId,
                        schoolRegion, schoolName, enrollYear, grade,
                        classNo, "from_QunSetSecondActivity", provinceId, cityId, countyId, governmental, schoolType);
                break;
            case R.id.rl_qun_inspector:
                intent.setClass(this, QunInspectorActivity.class);
                // QunInspectorActivity receives the id as a Long, while the other screens receive
                // the string.
                intent.putExtra("qunId", Long.valueOf(qunId));
                startActivity(intent);
                break;
            case R.id.rl_qun_requirement_inner:
                StartActivityUtils.startRequirement(QunSetSecondActivity.this,requirementEnabled,qunId,requirementContent,false);
                break;
        }
    }

    /**
     * Applies for, or cancels, class authentication of this group under its school group. It is
     * static and reaches the activity only through getLiveActivity, so a closed screen is not
     * touched.
     */
    private static class ApplyForWorkFlow extends ApiWorkflow {
        private final String qunId;
        private final boolean hasApplied;
        private String parentQunId;

        public ApplyForWorkFlow(QunSetSecondActivity activity) {
            super("", true, activity);
            Bundle bundle = activity.applyBundle;
            qunId = bundle.getString("qid");
            parentQunId = bundle.getString("qun_parent_id");
            hasApplied = bundle.getBoolean("has_applied");
            // An absent parent id is sent as an empty string.
            if (!T.isNotEmpty(parentQunId)) {
                parentQunId = "";
            }
        }

        @Override
        public void execute() {
            super.execute();
            // hasApplied true sends the cancel call; otherwise the apply call is sent with the
            // parent id.
            if (hasApplied)
                pushCall(ApiEnqueue.cancelApplyForClass(mCallback, qunId));
            else
                pushCall(ApiEnqueue.applyForClass(mCallback, qunId, parentQunId));
        }

        @Override
        protected void onSuccessInUiThread(@NonNull JSONObject json) {
            super.onSuccessInUiThread(json);
            QunSetSecondActivity activity = (QunSetSecondActivity) getLiveActivity();
            if (activity == null)
                return;
            // After success the state flips: the right-hand hint shows again after a cancel and
            // hides after an apply. The bundle records the new state, so the next dialog offers
            // the opposite choice.
            activity.applyForText.setVisibility(hasApplied ? View.VISIBLE
                    : View.INVISIBLE);
            activity.applyBundle.putBoolean("has_applied", !hasApplied);
            // The local group record stores "1" after an apply and "0" after a cancel.
            QunsContentProvider.updateQunInfo(activity,
                    OnlineData.getUid(), Long.parseLong(activity.qunId), "",
                    (hasApplied ? 0 : 1) + "");
        }
    }

    /**
     * Final step of the icon change: sends the full picture's large_id and the cropped picture's
     * id to modify_qun_icon.
     */
    public class ModifyQunIconTask extends CC.QueryTask {
        private final String qid;
        private final String iconId;
        private final String large_id;

        public ModifyQunIconTask(Context context, String qid, String large_id,
                                 String iconId) {
            super(context, null, true);
            this.qid = qid;
            this.iconId = iconId;
            this.large_id = large_id;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String url = "/v1/weibo/modify_qun_icon";
            int result = get(QunIconRequest.modifyQunIcon(Long.toString(Xnw.getGid()), url, qid, large_id, iconId));
            // On a successful call, the home and chat list refresh notices are sent from the
            // background thread.
            if (result == 0) {
                HomeDataManager.notifyRefresh(mContext, app.getAccountId());
                ChatListManager.notifyRefresh(mContext, app.getAccountId());
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The progress dialog opened at the crop step is closed whatever the result.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result.intValue() == 0) {
                // On success the cropped file is shown directly and then deleted, and the old icon
                // URL's cache entry is removed. ACTION_QUN_INFO_CHANGED then makes this activity's
                // own MyReceiver reload the group info.
                Bitmap bitmap = ImageUtils.getBitmap(croppedPath);
                iconView.setImageBitmap(bitmap);// 设置bitmap.

                File cropFile = new File(croppedPath);
                if (cropFile.exists()) {
                    cropFile.delete();
                }
                AsyncImageLoader.removeFromCache(iconUrl, 16);
                sendBroadcast(new Intent(Constants.ACTION_QUN_INFO_CHANGED));
            }
        }
    }

    /**
     * Handles three broadcasts: group-info changes, upload completions and edits made in
     * QunNoticeActivity.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (Constants.ACTION_QUN_INFO_CHANGED.equals(action)) {
                String action_type = intent.getStringExtra("action");
                // Nothing is reloaded once the activity is finishing; otherwise a requirement
                // change is applied first and the full info is then fetched again.
                if (!QunSetSecondActivity.this.isFinishing()) {
                    if ("action_qun_requirement".equals(action_type)) {
                        updateRequirement(intent);
                    }
                    loadQunInfo();
                }
            } else if (Constants.ACTION_UPLOAD_DONE.equals(action)) {
                // trid defaults to -1 when missing. Completion of the full picture stores its
                // large_id and starts the cropped upload. Completion of the cropped picture starts
                // ModifyQunIconTask with both ids.
                int trid = intent.getIntExtra("trid", -1);
                String large_id = intent.getStringExtra("large_id");
                if (captureTaskId == trid) {
                    largeId = large_id;
                    croppedTaskId = AutoSend.uploadFile(croppedPath);
                }
                if (croppedTaskId == trid) {
                    new ModifyQunIconTask(QunSetSecondActivity.this, qunId,
                            largeId, large_id).execute();
                }
            } else if ("qun.set".equals(action)) {
                String qun_name = intent.getStringExtra("qname");
                String notice = intent.getStringExtra("notice");
                String description = intent.getStringExtra("description");
                // Only non-empty values overwrite, so an empty name, notice or description from
                // the editor leaves the shown text unchanged.
                if (T.isNotEmpty(qun_name)) {
                    nameText.setText(qun_name);
                    qunName = qun_name;
                }
                if (notice != null && !"".equals(notice)) {
                    QunSetSecondActivity.this.notice = notice;
                    noticeText.setText(notice);
                }

                if (description != null && !"".equals(description)) {
                    QunSetSecondActivity.this.description = description;
                    descriptionText.setText(description);
                }
            }
        }

    }

    /**
     * Creates one dialog lazily and reuses it; a dialog that is already showing is not shown
     * again.
     */
    private void showProgressDialog() {
        if (progressDialog == null)
            progressDialog = new XnwProgressDialog(this);
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qunset_second_page);
        app = (Xnw) getApplication();
        // initView must run before the rest because it creates chaoQun and binds the views that
        // the loaded info fills.
        initView();
        if (receiver == null)
            receiver = new MyReceiver();

        IntentFilter filter = new IntentFilter("qun.set");
        filter.addAction(Constants.ACTION_QUN_INFO_CHANGED);// 群资料改变的广播
        filter.addAction(Constants.ACTION_UPLOAD_DONE);// 上传图片成功的广播
        filter.addAction(Constants.ACTION_QUN_REMOVED);
        filter.addAction(Constants.ACTION_REFRESH_LIST);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(receiver, filter);

        Intent intent = getIntent();
        // When the extra is absent, the screen counts as not opened from the group home and shows
        // the hide-card toggle.
        isQunHome = intent.getBooleanExtra("isQunHome", false);
        if (iconView != null) {
            String qun_icon_url = intent.getStringExtra("qun_icon");
            // An icon URL from the caller is shown at once, before the server info arrives.
            if (T.isNotEmpty(qun_icon_url)) {
                iconView.loadPicture(qun_icon_url, R.drawable.icon_lava1_blue);
            }
        }

        if (!isQunHome) {
            showHideCardToggle();
        }

        try {
            // A missing chaoQun extra throws NullPointerException at getQunName, and the screen
            // closes.
            ChaoQun intentQun = intent.getParcelableExtra("chaoQun");
            qunName = intentQun.getQunName();
            chaoQun.setQunName(qunName);
            qunId = intentQun.getQunId();
            chaoQun.setQunId(qunId);
            TextView qunIdText = (TextView) findViewById(R.id.tv_qunset_id);
            qunIdText.setText(qunId);
            loadQunInfo();
        } catch (NullPointerException e) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCaptureFile", captureFile);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        captureFile = savedInstanceState.getString("mCaptureFile");
    }

    private ChaoQun buildChaoQun() {
        // Takes the launcher's ChaoQun and overwrites icon, uid, master flag and description from
        // qunDetail when opened from the group home, otherwise from cachedQunDetail. If that JSON
        // is null, the NullPointerException is caught and the object is returned unchanged; if the
        // extra is missing, the result is null.
        ChaoQun chaoQun = getIntent().getParcelableExtra("chaoQun");
        JSONObject mQunJson = isQunHome ? qunDetail : cachedQunDetail;
        try {
            chaoQun.setQunIcon(mQunJson.optString("icon"));
            chaoQun.setUid(mQunJson.optString("uid"));
            chaoQun.setMaster(mQunJson.optInt("is_qunmaster"));
            chaoQun.setDescription(mQunJson.optString("description"));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return chaoQun;
    }

    private void showHideCardToggle() {
        // Reveals the hide-card row and keeps its icon. hideCardIcon stays null when this method
        // is never called, which setToggleImage tolerates.
        findViewById(R.id.rl_hide_qunchat_card).setVisibility(View.VISIBLE);
        hideCardIcon = (ImageView) findViewById(R.id.iv_hide_qunchat_card);
        hideCardIcon.setOnClickListener(this);
    }

    private boolean readHideCardFlag() {
        // Returns true only when cachedQunDetail has hide_card equal to 1, and records the same
        // value in isCardHidden. A NullPointerException from the lookup leaves both false.
        isCardHidden = false;
        try {
            int hide_card = SJ.getInt(cachedQunDetail, "hide_card");
            isCardHidden = (hide_card == 1);
            return isCardHidden;
        } catch (NullPointerException e) {
        }
        return false;
    }

    /**
     * Asks the server to hide or show this group's card in the chat list.
     */
    private class HideChatCardTask extends CC.QueryTask {

        private final boolean hide;

        public HideChatCardTask(Context context, boolean hide) {
            super(context, "", true);
            this.hide = hide;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return get(WeiBoData.setHideCard(Long.toString(Xnw.getGid()), "/v1/weibo/set_groupcard", qunId, hide ? 1 : 0));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // On success, the icon, isCardHidden and the cached chat-list field hide_card (1 or 0)
            // are updated together, and then the chat list refreshes.
            if (result.intValue() == 0) {
                setToggleImage(hideCardIcon, hide);
                isCardHidden = hide;
                ChatListManager.updateItemField(mContext, app.getAccountId(), 0, Long.parseLong(qunId), "hide_card", hide ? 1
                        : 0);
                ChatListManager.notifyRefresh(mContext, app.getAccountId());
            }
        }
    }

    private void loadQunInfo() {
        // Each call starts a new fetch; qunId must parse as a long.
        new GetQunInfoWorkflow(Long.valueOf(qunId), "", this, qunInfoListener).execute();
    }

    private final GetQunInfoWorkflow.OnGetQunListener qunInfoListener = new GetQunInfoWorkflow.OnGetQunListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject jsonGet) {
            // A response without a "qun" object gives null, and bindQunInfo's NullPointerException
            // catch absorbs it.
            qunDetail = jsonGet.optJSONObject("qun");
            bindQunInfo(qunDetail);
        }
    };

    private void updateRequirement(Intent intent) {
        // Reads is_check (default false) and requirement from the broadcast, the same pair that
        // bindQunInfo reads from the server.
        setRequirement(intent.getBooleanExtra("is_check", false), intent.getStringExtra("requirement"));
        requirementStatusText.setText(requirementEnabled ? R.string.qun_requirement_started : R.string.qun_requirement_closed);
    }

    private void updateApplyState(JSONObject root) throws NullPointerException {
        // 班级认证
        applyForLayout
                .setVisibility(QunSrcUtil.canApplyFor(root, permission) ? View.VISIBLE
                        : View.GONE);
        boolean hasApplied = QunSrcUtil.hasApplied(root);
        applyForText.setVisibility(!hasApplied ? View.VISIBLE : View.INVISIBLE);
        applyBundle.putString("qid", qunId);
        JSONObject schoolInfo = root.optJSONObject("school_info");
        if (T.isValid(schoolInfo)) {
            String schoolQid = schoolInfo.optString("school_qid");
            // When school_info is absent, any qun_parent_id from an earlier load stays in the
            // bundle.
            applyBundle.putString("qun_parent_id", schoolQid);
        }
        applyBundle.putBoolean("has_applied", hasApplied);
    }

    private void bindQunInfo(JSONObject root) {
        // Runs after each successful load. A NullPointerException stops binding at that step and
        // keeps whatever was already set. A JSONException can only come from parsing the chat-list
        // cache.
        try {
            chaoQun.setQunNumber(root.optString("member_count"));
            chaoQun.setWeiboNumber(root.optString("weibo_count"));
            chaoQun.setQunId(qunId);
            String qunIcon = root.optString("icon");
            iconUrl = qunIcon;
            chaoQun.setQunIcon(qunIcon);
            iconView.loadUrl(qunIcon);
            qunName = root.optString("full_name");
            nameText.setText(qunName);
            chaoQun.setQunName(qunName);
            JSONObject qunGroup = root.optJSONObject("qun_group");
            String tingName = "";
            if (qunGroup != null) {
                tingName = qunGroup.optString("name");
            }
            setTeamColor(tingName);
            description = root.optString("description");
            descriptionText.setText(description);
            notice = root.optString("notice");
            noticeText.setText(notice);

            // Everything below depends on this permission, so it is computed before any row
            // visibility is set.
            permission = QunSrcUtil.getPermission(Xnw.getGid(), root);
            iconRightArrow.setVisibility(permission.isManager ? View.VISIBLE : View.GONE);

            // Hidden in class mode; otherwise shown for managers or masters. For example, in a
            // non-class group, a master who is not a manager still sees the row.
            passwordLayout.setVisibility(permission.isClassMode() || !permission.isManager
                    && !permission.isMaster ? View.GONE : View.VISIBLE);
            iconArrow1
                    .setVisibility(permission.isManager ? View.VISIBLE : View.GONE);
            iconArrow3
                    .setVisibility(permission.isManager ? View.VISIBLE : View.GONE);
            iconTipText
                    .setVisibility(permission.isManager ? View.VISIBLE : View.GONE);

            boolean isAdmin = false;
            // Removal is allowed in class mode to the class master or the master, otherwise to
            // managers, and never in a school group.
            isAdmin |= permission.isClassMode() && (permission.isClassMaster || permission.isMaster);
            isAdmin |= !permission.isClassMode() && permission.isManager;

            isAdmin = isAdmin && !QunSrcUtil.isSchoolQun(root);
            memberRemoveLayout.setVisibility(isAdmin ? View.VISIBLE
                    : View.GONE);// 群成员移除

            dismissButton.setVisibility(permission.isMaster ? View.VISIBLE
                    : View.GONE);// 解散
            transferQunButton.setVisibility(permission.isMaster ? View.VISIBLE
                    : View.GONE);// 转让

            if (!isQunHome) {
                // This group's chat-list data (item type 0); null data leaves cachedQunDetail null
                // and the toggle off.
                String data = ChatListManager.getItemData(this, app.getAccountId(), 0, Long.parseLong(qunId));
                cachedQunDetail = data != null ? new JSONObject(data) : null;
                setToggleImage(hideCardIcon, readHideCardFlag());
            }

            // isAdmin is reused here for the inspector row, which needs inspector support and a
            // manager or master.
            isAdmin = permission.hasInspector && (permission.isManager || permission.isMaster);
            inspectorLayout.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
            // The rows' shared container is hidden when the password, inspector and removal rows
            // are all hidden.
            View parent = (View) passwordLayout.getParent();
            parent.setVisibility(passwordLayout.getVisibility() != View.VISIBLE
                    && inspectorLayout.getVisibility() != View.VISIBLE
                    && memberRemoveLayout.getVisibility() != View.VISIBLE ? View.GONE : View.VISIBLE);
            isSchoolClass = QunSrcUtil.isClassQun(root) || QunSrcUtil.isSchoolQun(root);

            // Name, notice and description editing is wired only for managers; non-managers also
            // lose the icon row listener that initView set.
            if (permission.isManager) {
                password = root.optString("password");
                nameLayout.setOnClickListener(this);
                nameArrow.setVisibility(View.VISIBLE);
                noticeLayout.setOnClickListener(this);
                descriptionLayout.setOnClickListener(this);
            } else {
                iconLayout.setOnClickListener(null);
            }
            // School and class groups get the school info block and its own unfollow rule; other
            // groups offer unfollow to anyone but the master.
            if (isSchoolClass) {
                updateSchoolInfo(root);
            } else {
                deleteFollowButton.setVisibility(!permission.isMaster ? View.VISIBLE
                        : View.GONE);
            }
            updateApplyState(root);

            // The requirement row appears only when the group supports requirements and the user
            // is a manager or master.
            if (QunSrcUtil.supportsRequirement(root)
                    && (permission.isManager || permission.isMaster)) {
                requirementLayout.setVisibility(View.VISIBLE);
                setRequirement(QunSrcUtil.isRequirementChecked(root), SJ.getString(root, "requirement"));
                requirementStatusText.setText(requirementEnabled ? R.string.qun_requirement_started : R.string.qun_requirement_closed);
            } else {
                requirementLayout.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateSchoolInfo(JSONObject root) {
        // Fills the class info block from school_info and class_info, and decides the unfollow and
        // class-transfer options; it relies on the permission set in bindQunInfo. The notice row
        // is hidden for school and class groups.
        if (noticeLayout.getVisibility() == View.VISIBLE) {
            noticeLayout.setVisibility(View.GONE);
        }

        classInfoRoot.setVisibility(View.VISIBLE);
        JSONObject json = root.optJSONObject("school_info");
        if (T.isValid(json)) {
            schoolName = json.optString("schname");
            governmental = json.optString("governmental");
            schoolType = json.optString("type");
            // type falls back to school_type when it is empty.
            if (!T.isNotEmpty(schoolType)) {
                schoolType = json.optString("school_type");
            }

            // Province, city and county objects are each read only when present in school_info.
            JSONObject province = json.optJSONObject("province");
            if (province != null) {
                provinceId = province.optString("id");
                provinceName = province.optString("name");
            }

            JSONObject city = json.optJSONObject("city");
            if (city != null) {
                cityId = city.optString("id");
                cityName = city.optString("name");
            }


            JSONObject county = json.optJSONObject("county");
            if (county != null) {
                countyId = county.optString("id");
                countyName = county.optString("name");
            }
        }

        // Covers the master and the class master; the head-teacher check below can set it too.
        boolean isQunMaster = permission.isMaster || permission.isClassMaster;
        // 删除学校
        boolean isOpenVipClass = permission.isOpenVipClass;
        // Unfollow is hidden for masters, class masters and groups where isOpenVipClass is true.
        deleteFollowButton.setVisibility(permission.isMaster || isQunMaster || isOpenVipClass ? View.GONE : View.VISIBLE);

        JSONObject classInfo = root.optJSONObject("class_info");
        if (T.isValid(classInfo)) {
            enrollYear = classInfo.optString("rxnf") + "";
            grade = classInfo.optString("grade") + "";
            classNo = classInfo.optString("class") + "";
            JSONObject headJson = classInfo.optJSONObject("headteacher");
            if (T.isValid(headJson)) {
                // optLong returns 0 when gid is missing, so only a head teacher whose gid equals
                // the current user id makes the viewer count as master.
                long headTeacherId = headJson.optLong("gid");
                if (headTeacherId == Xnw.getGid())
                    isQunMaster = true;
            }
        }
        // 转交
        boolean isTransfer = permission.isMaster || isQunMaster;
        // The transfer row and class-info editing are both gated by isTransfer.
        transferClassLayout.setVisibility(isTransfer ? View.VISIBLE : View.GONE);

        // The region is built only when all three names are non-empty, e.g. "A", "B" and "C" give
        // "A-B-C". Otherwise schoolRegion keeps its earlier value, which is null at first.
        if (T.isNotEmpty(provinceName) && T.isNotEmpty(cityName) && T.isNotEmpty(countyName)) {
            schoolRegion = provinceName + "-" + cityName + "-" + countyName;
        }

        String cuInfo = schoolName;
        // Grade and class number are joined without a separator, so grade "3" and class "2" show
        // as "32".
        String realGrade = grade + classNo;
        if (isTransfer) {
            classInfoLayout.setOnClickListener(this);
            classInfoArrow.setVisibility(View.VISIBLE);
        } else {
            classInfoArrow.setVisibility(View.INVISIBLE);
        }
        schoolTimeText.setText(enrollYear);
        classInfoSchoolText.setText(cuInfo);
        classInfoText.setText(realGrade);
    }

    /**
     * Stores what onClick later passes to startRequirement.
     */
    private void setRequirement(boolean enabled, String join) {
        requirementEnabled = enabled;
        requirementContent = join;
    }

    private void initView() {
        // A new ChaoQun for this screen; onCreate copies the intent's name and id into it
        // afterwards.
        chaoQun = new ChaoQun();
        iconLayout = (RelativeLayout) findViewById(R.id.rl_qun_icon);
        iconLayout.setOnClickListener(this);
        iconRightArrow = (ImageView) findViewById(R.id.qun_icon_right);
        iconView = (AsyncImageView) findViewById(R.id.asiv_qun_icon);

        // Placeholder icon until the intent URL or the server info arrives.
        iconView.loadPicture(null,
                R.drawable.icon_lava1_blue);// 异步加载头像
        nameLayout = (RelativeLayout) findViewById(R.id.rl_qun_name);
        nameText = (TextView) findViewById(R.id.tv_qunset_name);
        nameArrow = (ImageView) findViewById(R.id.iv_qunset_name);

        noticeText = (TextView) findViewById(R.id.tv_qunset_notice);
        descriptionText = (TextView) findViewById(R.id.tv_qunset_description);
        noticeLayout = (RelativeLayout) findViewById(R.id.rl_qun_notice);
        classInfoLayout = (RelativeLayout) findViewById(R.id.rl_qun_class_info);
        classInfoRoot = (LinearLayout) findViewById(R.id.ll_qun_class_info_root);
        classInfoArrow = (ImageView) findViewById(R.id.iv_qun_class_info_arrow);
        schoolTimeText = (TextView) findViewById(R.id.tv_qun_school_time);
        classInfoSchoolText = (TextView) findViewById(R.id.tv_qun_class_info_school);
        classInfoText = (TextView) findViewById(R.id.tv_qun_class_info);
        descriptionLayout = (RelativeLayout) findViewById(R.id.rl_qun_description);
        passwordLayout = (RelativeLayout) findViewById(R.id.rl_qun_password);
        passwordLayout.setOnClickListener(this);
        findViewById(R.id.rl_manage_member).setOnClickListener(this);

        memberRemoveLayout = (RelativeLayout) findViewById(R.id.rl_qun_member_remove);
        transferClassLayout = (RelativeLayout) findViewById(R.id.rl_qun_transfer_class_master);
        iconTipText = (TextView) findViewById(R.id.tv_qun_icon_tip);
        memberRemoveLayout.setOnClickListener(this);
        transferClassLayout.setOnClickListener(this);

        dismissButton = (FontSizeTextView) findViewById(R.id.btn_dismiss_qun);
        dismissButton.setOnClickListener(this);
        transferQunButton = (FontSizeTextView) findViewById(R.id.btn_transfer_qun);
        transferQunButton.setOnClickListener(this);
        iconArrow1 = (ImageView) findViewById(R.id.iv_qunset_1);
        iconArrow3 = (ImageView) findViewById(R.id.iv_qunset_3);
        //删除关注学校按钮
        deleteFollowButton = (FontSizeTextView) findViewById(R.id.btn_follow_cancle);
        deleteFollowButton.setOnClickListener(this);
        inspectorLayout = (RelativeLayout) findViewById(R.id.rl_qun_inspector);
        inspectorLayout.setOnClickListener(this);

        applyForLayout = (LinearLayout) findViewById(R.id.ll_apply_for);
        RelativeLayout applyForCell = (RelativeLayout) findViewById(R.id.rl_apply_for);
        applyForText = (TextView) findViewById(R.id.tv_apply_for_right);
        applyForCell.setOnClickListener(this);

        requirementLayout = (RelativeLayout) findViewById(R.id.rl_qun_requirement);
        requirementInnerLayout = (RelativeLayout) findViewById(R.id.rl_qun_requirement_inner);
        ImageView requirementPushIcon = (ImageView) findViewById(R.id.iv_qun_requirement);
        requirementStatusText = (TextView) findViewById(R.id.tv_qun_requirement_right);
        requirementInnerLayout.setOnClickListener(this);

        // The icon arrow and tip stay hidden until bindQunInfo knows whether the user is a
        // manager.
        iconRightArrow.setVisibility(View.GONE);
        iconTipText.setVisibility(View.GONE);
    }

    private void setTeamColor(String tingName) {
        // Looks up the color for the team name in QunTeamManager and applies it to the drawable
        // obtained for shape_circle_color; an empty name passes the empty string to the lookup.
        int color = QunTeamManager.INSTANCE.getColor(tingName);
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(this, R.drawable.shape_circle_color);
        if (drawable != null) {
            drawable.setColor(color);
        }
        if (!T.isNotEmpty(tingName)) {
            tingName = TeamAdapter.newcomerLabel;
        }
    }

    private void setToggleImage(ImageView toggleIcon, boolean oSelected) {
        // Shows the on image when selected; a null icon (toggle never revealed) is ignored.
        if (toggleIcon != null)
            toggleIcon.setImageResource(oSelected ? R.drawable.noticeset_on_btn : R.drawable.noticeset_off_btn);
    }
}
