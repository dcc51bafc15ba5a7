/*
 * Runs a group settings screen. It takes a ChaoQun from the launching intent, and GetQunTask
 * fetches the group's JSON. renderQunInfo, through applyQunJson, copies that JSON into fields and
 * shows or hides rows according to the parsed QunPermission. UserListTask fills a member grid
 * capped at ten entries. Each setting change runs as a CC task whose onPostExecute updates local
 * stores and views only when the result is 0. MyReceiver and MyHandler connect other pages: edit
 * and info-change broadcasts trigger a fresh GetQunTask, and upload-done broadcasts advance the
 * two-stage icon upload. When isQunHome is false, chat-only rows are shown.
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
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.productlibrary.thread.NameThreadFactory;
import com.drarotix.qun.R;
import com.drarotix.qun.RequestPermission;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.chat.ChatSendMgr;
import com.drarotix.qun.activity.chat.ChatUtils;
import com.drarotix.qun.activity.chat.filter.ChatFilterActivity;
import com.drarotix.qun.activity.crop.CropImageActivity;
import com.drarotix.qun.activity.main.store.QunTeamManager;
import com.drarotix.qun.activity.qun.KickAndChangeMasterActivity;
import com.drarotix.qun.activity.qun.QunUtils;
import com.drarotix.qun.activity.qun.members.GroupMemberManagerActivity;
import com.drarotix.qun.activity.qun.tabmember.clss.QunMemberListActivity;
import com.drarotix.qun.activity.qun.members.InviteEntryActivity;
import com.drarotix.qun.activity.qun.members.QunInspectorActivity;
import com.drarotix.qun.activity.qun.set.qunsetmembers.QunMemberAdapter;
import com.drarotix.qun.activity.scanner.MyQRCodeActivity;
import com.drarotix.qun.activity.teams.QunGroupActivity;
import com.drarotix.qun.activity.userinfo.UserDetailActivity;
import com.drarotix.qun.adapter.TeamAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.db.ChatListContentProvider;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.domain.ChaoQun;
import com.drarotix.qun.domain.ImagePathWithDegree;
import com.drarotix.qun.engine.push.PushStatusMgr;
import com.drarotix.qun.utils.AsyncImageLoader;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.OpenFileUtils;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.SettingHelper;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.FontSizeTextView;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QunSetActivity 管理群设置页的展示与交互，包括：
 * <ul>
 *   <li>加载群信息/权限并渲染界面</li>
 *   <li>处理群头像/基本信息/成员/消息设置等入口</li>
 *   <li>接收系统广播与结果刷新群信息</li>
 * </ul>
 * 该类聚合了 UI 绑定、异步请求触发与结果回调处理。
 */
public class QunSetActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Request codes given to startActivityForResult and matched in onActivityResult.
     * REQUEST_CODE_CROP has one more job: when it comes back without RESULT_OK, onActivityResult
     * closes the progress dialog that cropCapturedImage opened.
     */
    private static final int REQUEST_CODE_PHOTO_ALBUM = 1;
    private static final int REQUEST_CODE_CAMERA = 2;
    private static final int REQUEST_CODE_CROP = 3;
    /**
     * Caps the member grid. initMemberList creates at most this many placeholder cells and
     * UserListTask shows at most this many members. It is also the fallback when the intent
     * carries no member_count.
     */
    private static final int MEMBER_MAX = 10;
    private static final int REQUEST_CODE_MAKE_GROUP= 11;
    private static final int REQUEST_CODE_FINISH = 12;
    private RelativeLayout passwordLayout;
    private RelativeLayout inviteLayout;
    private RelativeLayout messageLayout, chatSetLayout;
    private RelativeLayout cardLayout;
    private RelativeLayout noticeLayout;
    private RelativeLayout descriptionLayout;
    private RelativeLayout nameLayout;
    private RelativeLayout qrCodeLayout;
    private RelativeLayout qunInspectorLayout;
    private RelativeLayout qunTopLayout;
    private FontSizeTextView dismissButton;
    private FontSizeTextView deleteFollowButton;
    private FontSizeTextView transferButton;
    private TextView cardText;
    private TextView descriptionText;
    private TextView nameText;
    private TextView noticeText;
    private TextView teamText;
    private TextView requirementText;
    private ImageView memberArrow;
    private ImageView nameArrowIcon;
    private CheckBox logPushCheck;
    private CheckBox chatPushCheck;
    private AsyncImageView qunAvatar;
    private ImageView qunIconView;
    private ImageView qunIconArrow;
    private ImageView qunIconArrow3;
    private LinearLayout memberMoreLayout;
    private QunMemberAdapter memberAdapter;
    private Xnw app;
    private ImageView topIcon;
    private ImageView chatTopIcon;
    private ImageView cardHiddenIcon;
    /**
     * Holds 1 when HomeDataManager reports a top time above zero for this group, and 0 otherwise.
     * MakeQunTopTask requests the opposite state and flips this value only on success.
     */
    private int memberTopState;
    /**
     * pendingIconId and oldIconId hold task ids returned by AutoSend.addPictureTask.
     * handleIconResult compares the trid of each upload-done broadcast with them to tell the first
     * upload stage from the second.
     */
    private int pendingIconId;
    private int oldIconId;
    /**
     * Set when the card-hiding icon is tapped. onBackPressed then sends one list-refresh broadcast
     * and clears the flag.
     */
    private boolean needRefreshOnBack = false;

    private String qunId;
    private String password;
    private int memberCount;
    /**
     * Path of the picture to upload: the camera output file or the file resolved from an album
     * pick. It is written to the saved state so it survives the page being recreated while the
     * camera app is in front.
     */
    private String captureFilePath;
    private LinearLayout memberListLayout;
    /**
     * Path returned by the crop page. It is queued as the second upload stage, and
     * ModifyQunIconTask decodes it for display and then deletes it.
     */
    private String croppedPath;
    private String cardName;

    private MyReceiver receiver;
    private ChaoQun chaoQun;
    private String iconUrl;
    private String fullName;
    private boolean isQunHome;
    /**
     * The "qun" object from the last successful GetQunTask. It is null until then, and the
     * NullPointerException catches in buildChaoQunExtra, renderQunInfo and UserListTask absorb
     * that case.
     */
    private JSONObject qunJson;
    private boolean isSchoolClass;
    /**
     * In chat mode this is the chat list's extra JSON when it parses, otherwise qunJson. It is
     * read for hide_card, and by buildChaoQunExtra when isQunHome is false.
     */
    private JSONObject localQunJson;
    private XnwProgressDialog progressDialog;
    private String description, notice;
    private boolean cardHidden;
    private boolean chatTopped;
    private QunPermission permission;
    /**
     * Shared with QunMemberAdapter, so it is cleared and refilled in place and then followed by
     * notifyDataSetChanged. Null entries are placeholders shown until members load.
     */
    private final List<JSONObject> memberList = new ArrayList<>();
    /**
     * Single worker thread used to prepare the picture file before the first upload stage. It is
     * shut down in onDestroy.
     */
    private ScheduledThreadPoolExecutor taskExecutor;
    private RelativeLayout qunIconLayout;
    private RelativeLayout requirementLayout;
    private String requirement;
    private boolean requirementOpen;
    private String teamName;
    private String pendingIconUrl;
    /**
     * Moves receiver events onto the handler's looper. Message 100 refetches group info and
     * message 101 carries one upload result.
     */
    private final MyHandler handler = new MyHandler(this);

    /**
     * Removes the group's chat list row (type 0) and its home entry for the current user. It is
     * static so the static DeleteFollowQunTask can call it as well as DismissQunTask.
     */
    private static void clearQunLocalData(final Xnw app, final long qunId) {
        ChatListManager.deleteChat(app, app.getUid(), 0, qunId);
        HomeDataManager.deleteQun(app, app.getUid(), qunId);
    }

    /** 清空聊天记录并通知相关页面。 */
    private void showClearHistoryDialog() {

        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setMessage(getString(R.string.XNW_MultiChatSetActivity_2));
        builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // The send state is saved with the highest server id before clearHistory runs, so
                // that id is read while the history still exists. After that, local chat content
                // and the chat list's last-content preview are cleared.
                final ChatSendMgr sendMgr = ChatSendMgr.getInstance(app, Xnw.getCurrentUid(), Long
                        .parseLong(qunId), 2);
                SettingHelper.saveSendState(app, Xnw.getCurrentUid(), qunId,
                        2, sendMgr.queryMaxServerId());
                sendMgr.clearHistory();
                ChatUtils.clearChatHistory(app, 2, qunId);
                Toast.makeText(QunSetActivity.this, R.string.XNW_MultiChatSetActivity_3,
                        Toast.LENGTH_SHORT).show();
                ChatListContentProvider.clearLastContent(QunSetActivity.this, Xnw.getCurrentUid(), qunId);
                // Pages listening for ACTION_CLEAR_CHAT_HISTORY receive is_clear_history set to
                // true.
                final Intent intent = new Intent(Constants.ACTION_CLEAR_CHAT_HISTORY);
                intent.putExtra("is_clear_history", true);
                sendBroadcast(intent);
            }
        });
        builder.create().display();
    }

    /** 确认群解散操作。 */
    private void showDismissQunDialog() {

        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle(R.string.message_prompt);
        builder.setMessage(getString(R.string.XNW_QunSetActivity_2));
        builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // The dialog closes as soon as the request starts. The page only finishes in
                // DismissQunTask.onPostExecute, and only when the result is 0.
                new DismissQunTask(qunId).execute();
                dialog.dismiss();
            }
        });
        builder.create().display();
    }

    /** 根据权限隐藏部分设置入口，并禁用群名片编辑。 */
    private void applyPermissionViews() {
        // Expects permission to be set already. renderQunInfo calls this after applyQunJson has
        // parsed it. Read-only members lose the card, top, message and chat-setting rows.
        if (permission.isReadOnly) {
            cardLayout.setVisibility(View.GONE);
            qunTopLayout.setVisibility(View.GONE);
            messageLayout.setVisibility(View.GONE);
            chatSetLayout.setVisibility(View.GONE);
        }
        // A locked card keeps its row visible but hides the arrow and disables the row, so
        // ModifyQunCardActivity cannot be opened from it.
        if (permission.isCardLocked()) {
            memberArrow.setVisibility(View.INVISIBLE);
            cardLayout.setEnabled(false);
        }
    }

    /**
     * Creates the dialog lazily and does nothing if it is already showing, so repeated calls while
     * cropping never stack dialogs.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new XnwProgressDialog(this);
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing when no dialog was created or it is already hidden. This lets every failure
     * path in the icon flow call it unconditionally.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** 提示确认删除和群的关注关系。 */
    private void showDeleteFollowDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle(R.string.message_prompt);
        builder.setMessage(getString(R.string.XNW_QunSetActivity_3));
        builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // The task receives this activity so it can set the result and finish the page
                // after a successful unfollow.
                new DeleteFollowQunTask(QunSetActivity.this, app, qunId)
                        .execute();
                dialog.dismiss();
            }
        });
        builder.create().display();
    }

    /** 弹出选择头像来源（相册/拍照）的对话框。 */
    private void showSelectIconDialog() {
        final MyAlertDialog.Builder mBuilder = new MyAlertDialog.Builder(this);
        mBuilder.setTitle(R.string.qun_edit_icon);
        mBuilder.setItems(R.array.set_items, new android.content.DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        // If the camera permission check fails, nothing is launched and the user
                        // has to pick the option again.
                        if(!RequestPermission.checkCamera(QunSetActivity.this)){
                            return;
                        }
                        Intent imageCapture = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // The path is stored before launching because the camera writes to it
                        // through EXTRA_OUTPUT, and cropCapturedImage later reads it back from
                        // this field.
                        captureFilePath = ImageUtils.createCapturePath(QunSetActivity.this);
                        imageCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                                OpenFileUtils.getUriForFile(new File(captureFilePath)));
                        startActivityForResult(imageCapture, REQUEST_CODE_CAMERA);
                        break;
                    case 1:
                        // The picked image returns under REQUEST_CODE_PHOTO_ALBUM, where
                        // onActivityResult resolves it to a file path before cropping.
                        StartActivityUtils.startPhotoAlbum(QunSetActivity.this,REQUEST_CODE_PHOTO_ALBUM);
                        break;
                }
            }
        });
        mBuilder.create().display();
    }

    /**
     * Holds only a weak reference, so queued messages do not keep a closed page alive. Once the
     * activity is collected, incoming messages are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<QunSetActivity> activityRef;

        MyHandler(QunSetActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            QunSetActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 100:
                    activity.loadQunInfo();
                    break;
                case 101:
                    // The bundle is built by MyReceiver. A missing trid reads as -1 and a missing
                    // large_id as an empty string.
                    Bundle dataBundle = (Bundle) msg.obj;
                    int tridForResultDialog = dataBundle.getInt("trid", -1);
                    String avatar = dataBundle.getString(
                            "large_id", "");
                    activity.handleIconResult(tridForResultDialog, avatar);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Chains two uploads. Suppose the first upload, started from onActivityResult, gets trid 7 in
     * pendingIconId. When a broadcast with trid 7 arrives, its large_id is kept in pendingIconUrl
     * and croppedPath is queued, say as trid 8 in oldIconId. The later broadcast with trid 8
     * starts ModifyQunIconTask with the first URL as oldIconUrl and the second as newIconUrl.
     */
    private void handleIconResult(int tridForResultDialog, String avatar) {
        if (pendingIconId == tridForResultDialog) {
            pendingIconUrl = avatar;
            oldIconId = AutoSend.addPictureTask(croppedPath);
        }
        if (oldIconId == tridForResultDialog) {
            new ModifyQunIconTask(this, qunId, pendingIconUrl, avatar).execute();
        }
    }

    /** 初始化所有控件、监听器与默认可见性。 */
    private void initView() {
        // Starts empty. onCreate fills it from the intent and applyQunJson from the fetched JSON.
        // This is the object passed to the QR code page.
        chaoQun = new ChaoQun();
        qunIconLayout = (RelativeLayout) findViewById(R.id.rl_qun_icon);
        qunIconLayout.setOnClickListener(this);
        qunIconView = (ImageView) findViewById(R.id.qun_icon_right);
        qunAvatar = (AsyncImageView) findViewById(R.id.iv_qunset_head);
        // The default drawable stays until renderQunInfo loads iconUrl.
        qunAvatar.setPicture(null, R.drawable.icon_lava1_blue);
        nameLayout = (RelativeLayout) findViewById(R.id.rl_qun_name);
        qrCodeLayout = (RelativeLayout) findViewById(R.id.rl_qun_qr_code);
        qrCodeLayout.setOnClickListener(this);
        nameText = (TextView) findViewById(R.id.tv_qunset_name);
        nameArrowIcon= (ImageView) findViewById(R.id.iv_qunset_name);
        noticeText = (TextView) findViewById(R.id.tv_qunset_notice);
        cardText = (TextView) findViewById(R.id.tv_qunset_card);
        descriptionText = (TextView) findViewById(R.id.tv_qunset_description);
        noticeLayout = (RelativeLayout) findViewById(R.id.rl_qun_notice);
        RelativeLayout teamLayout = (RelativeLayout) findViewById(R.id.rl_qun_team);
        teamLayout.setOnClickListener(this);
        teamText = (TextView) findViewById(R.id.tv_qunset_team);
        findViewById(R.id.rl_qun_relative).setVisibility(View.GONE);

        // 搜索聊天记录
        RelativeLayout searchChatLayout = (RelativeLayout) findViewById(R.id.rl_mchat_search);
        searchChatLayout.setOnClickListener(this);
        // 清空聊天记录
        RelativeLayout clearChatLayout = (RelativeLayout) findViewById(R.id.rl_mchat_clear);
        clearChatLayout.setOnClickListener(this);
        cardLayout = (RelativeLayout) findViewById(R.id.rl_qun_card);
        cardLayout.setOnClickListener(this);
        memberArrow = (ImageView) findViewById(R.id.iv_qunset_2);
        descriptionLayout = (RelativeLayout) findViewById(R.id.rl_qun_description);
        messageLayout = (RelativeLayout) findViewById(R.id.rl_qunset_msg);
        messageLayout.setOnClickListener(this);
        chatSetLayout = (RelativeLayout) findViewById(R.id.rl_qunchat_set);
        chatSetLayout.setOnClickListener(this);
        chatPushCheck = (CheckBox) findViewById(R.id.cb_qunchat_push);
        // Only logPushCheck gets a listener here. chatPushCheck gets one later from
        // setCheckedSilently, once renderQunInfo runs in chat mode.
        logPushCheck = (CheckBox) findViewById(R.id.cb_qunlog_push);

        logPushCheck.setOnCheckedChangeListener(this);
        passwordLayout = (RelativeLayout) findViewById(R.id.rl_qun_password);
        passwordLayout.setOnClickListener(this);
        inviteLayout = (RelativeLayout) findViewById(R.id.rl_invite_member);
        inviteLayout.setOnClickListener(this);
        RelativeLayout managerLayout = (RelativeLayout) findViewById(R.id.rl_manage_member);
        managerLayout.setOnClickListener(this);
        dismissButton = (FontSizeTextView) findViewById(R.id.btn_dismiss_qun);
        dismissButton.setOnClickListener(this);
        transferButton= (FontSizeTextView) findViewById(R.id.btn_transfer_qun);
        transferButton.setOnClickListener(this);
        qunIconArrow= (ImageView) findViewById(R.id.iv_qunset_1);
        qunIconArrow3=(ImageView) findViewById(R.id.iv_qunset_3);
        deleteFollowButton = (FontSizeTextView) findViewById(R.id.btn_delete_follow);
        deleteFollowButton.setOnClickListener(this);
        topIcon = (ImageView) findViewById(R.id.iv_make_qun_top);
        topIcon.setOnClickListener(this);
        qunTopLayout = (RelativeLayout) findViewById(R.id.rl_qun_top);
        qunInspectorLayout = (RelativeLayout) findViewById(R.id.rl_qun_inspector);
        qunInspectorLayout.setOnClickListener(this);
        // Visibility of the outer requirement row is decided in renderQunInfo. Only the inner row
        // receives clicks.
        requirementLayout= (RelativeLayout) findViewById(R.id.rl_qun_requirement);
        RelativeLayout requirementInLayout = (RelativeLayout) findViewById(R.id.rl_qun_requirement_inner);
        ImageView requirementArrowIcon= (ImageView) findViewById(R.id.iv_qun_requirement);
        requirementInLayout.setOnClickListener(this);
        requirementText = (TextView) findViewById(R.id.tv_qun_requirement_right);
    }

    /** 调用裁剪页处理所选图片。 */
    private void cropCapturedImage() {
        showProgressDialog();
        System.gc();

        if (T.isNotEmpty(captureFilePath)) {
            final File capturedFile = new File(captureFilePath);
            if (capturedFile.exists()) {
                CropImageActivity.actionStart(QunSetActivity.this, captureFilePath, REQUEST_CODE_CROP);
                return;
            }
        }
        dismissProgressDialog();
    }

    /**
     * super runs first, then a single refresh broadcast with refresh set to "qun" is sent if the
     * card-hiding toggle was used.
     */
    public void onBackPressed() {
        super.onBackPressed();
        if (needRefreshOnBack) {
            sendBroadcast(new Intent(Constants.ACTION_REFRESH_LIST).putExtra("refresh", "qun"));
            needRefreshOnBack = false;
        }
    }

    /**
     * A checked box means push is off, so each task receives !isChecked. For example, checking the
     * log box sends subscribe=false, which becomes "unsub". If the request fails, the task puts
     * the box back silently.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_qunlog_push:
                new SetQunPushTask(qunId, !isChecked).execute();
                break;
            case R.id.cb_qunchat_push:
                new SetQunChatPushTask(qunId, !isChecked).execute();
                break;
        }
    }

    public void onClick(View v) {
        // Every click builds this intent with a chaoQun extra, including cases that start no
        // activity or ignore the intent.
        Intent intent = new Intent();
        Bundle bundle;
        bundle = new Bundle();
        ChaoQun myChaoQun = buildChaoQunExtra();
        bundle.putSerializable("chaoQun", myChaoQun);
        intent.putExtras(bundle);
        switch (v.getId()) {
            case R.id.iv_make_qun_top:{
                new MakeQunTopTask().execute();
            }
            break;
            case R.id.rl_qun_icon:
            case R.id.iv_qunset_head:{
                // permission stays null until the first GetQunTask succeeds, so icon taps before
                // then are ignored. Non-admins are always ignored.
                if (permission != null && permission.isAdmin) {
                    showSelectIconDialog();
                }
            }
            break;
            // Name, notice and description only get click listeners for admins, set in
            // renderQunInfo. Each passes its current value and a different qunsetflag to the same
            // QunNoticeActivity.
            case R.id.rl_qun_name:
                intent.putExtra("name", fullName);
                intent.putExtra("qunsetflag", 0);
                intent.setClass(QunSetActivity.this,
                        QunNoticeActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_qun_notice:
                intent.putExtra("notice", notice);
                intent.putExtra("qunsetflag", 1);
                intent.setClass(QunSetActivity.this,
                        QunNoticeActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_qun_card:
                intent.putExtra("cardname", cardName);
                intent.setClass(QunSetActivity.this, ModifyQunCardActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_qun_description:
                intent.putExtra("description", description);
                intent.putExtra("qunsetflag", 3);
                intent.setClass(QunSetActivity.this, QunNoticeActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_mchat_clear://清空聊天记录
                showClearHistoryDialog();
                break;
            case R.id.rl_mchat_search://搜索聊天记录
                intent.setClass(this, ChatFilterActivity.class);
                intent.putExtra("qunid", qunId);
                intent.putExtra("new_msg_db", "new_msg_db");
                intent.putExtra("target_id", qunId);
                intent.putExtra("chat_type", 2);
                startActivity(intent);
                break;
            case R.id.rl_qun_password:
                intent.putExtra("qunid", qunId);
                intent.putExtra("qun_password", password);
                intent.setClass(QunSetActivity.this, QunPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_manage_member:
                intent.setClass(QunSetActivity.this,
                        GroupMemberManagerActivity.class);
                intent.putExtra("qunId", qunId);
                intent.putExtra("isSchoolClass", isSchoolClass);
                startActivity(intent);
                break;
            case R.id.ll_qun_more:
                // Long.valueOf requires qunId to be numeric. permission can still be null if the
                // fetch has not finished.
                QunMemberListActivity.Companion.start(this, Long.valueOf(qunId), permission);
                break;
            case R.id.btn_dismiss_qun:
                showDismissQunDialog();
                break;
            case R.id.btn_transfer_qun:
                startActivity(new Intent(this, KickAndChangeMasterActivity.class)

                        .putExtra("qunid", qunId)
                        .putExtra("action",getString(R.string.XNW_GroupMemberManagerActivity_3)));
                break;
            case R.id.rl_qun_qr_code:
                intent.putExtra("mChaoQun", chaoQun);
                intent.setClass(QunSetActivity.this, MyQRCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_delete_follow:
                showDeleteFollowDialog();
                break;
            case R.id.rl_invite_member:
                startActivity(new Intent(QunSetActivity.this, InviteEntryActivity.class)
                        .putExtra("qunId", qunId));
                break;
            // chatTopped holds the value last read by isChatTopped or confirmed by TopChatTask, so
            // the request asks for the opposite.
            case R.id.iv_make_qunchat_top:
                new TopChatTask(this, !chatTopped).execute();
                break;
            case R.id.iv_hide_qunchat_card:
                // The flag is set before the request runs, so going back sends a refresh even if
                // hiding the card fails.
                needRefreshOnBack=true;
                new HideChatCardTask(this, !cardHidden).execute();
                break;
            case R.id.rl_qun_inspector:
                intent.setClass(QunSetActivity.this, QunInspectorActivity.class);
                intent.putExtra("qunId",Long.valueOf(qunId));
                startActivity(intent);
                break;
            case R.id.rl_qun_requirement_inner:
                // The page receives the current open flag and text. New values come back as an
                // ACTION_QUN_INFO_CHANGED broadcast whose action extra is
                // "action_qun_requirement".
                StartActivityUtils.startQunRequirement(this,requirementOpen,qunId,requirement,true);
                break;
            case R.id.rl_qun_team:
                // On a RESULT_OK return, the label is reread from HomeDataManager rather than from
                // the result data.
                startActivityForResult(new Intent(this,QunGroupActivity.class)
                        .putExtra("qunid",Long.parseLong(qunId))
                        .putExtra("in_group",teamName), REQUEST_CODE_MAKE_GROUP);
                break;
            default:
                break;
        }
    }


    /**
     * The order matters. Views must be bound before showQunChatSettings and initMemberList use
     * them. The receiver is registered before the first fetch, so broadcasts sent during loading
     * are not missed.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.qunsetpage);
        app = (Xnw) getApplication();
        taskExecutor = new ScheduledThreadPoolExecutor(1, new NameThreadFactory(getClass().getSimpleName()));

        initView();

        if (receiver == null) {
            receiver = new MyReceiver();
        }
        IntentFilter intentFilter = new IntentFilter("qun.set");
        intentFilter.addAction(Constants.ACTION_QUN_INFO_CHANGED);
        intentFilter.addAction(Constants.ACTION_UPLOAD_DONE);
        intentFilter.addAction(Constants.ACTION_REFRESH_LIST);
        intentFilter.addAction(Constants.ACTION_CLOSE_QUN_PAGE);
        // With RECEIVER_NOT_EXPORTED, only broadcasts from this app reach the receiver, including
        // the ones this page sends itself.
        ContextCompat.registerReceiver(this, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        Intent intent = getIntent();
        isQunHome = intent.getBooleanExtra("isQunHome", false);
        //不是群首页
        if (!isQunHome) {
            showQunChatSettings();
        }
         // If the chaoQun extra is missing, getName throws a NullPointerException and the page
         // finishes before any request is made.
         try {
                ChaoQun chaoQun = (ChaoQun) intent.getSerializableExtra("chaoQun");
                fullName = chaoQun.getName();
                this.chaoQun.setName(fullName);
                qunId = chaoQun.getId();
                this.chaoQun.setId(qunId);
                ((TextView) findViewById(R.id.tv_qunset_id)).setText(qunId);
                // When member_count is absent it defaults to MEMBER_MAX, giving ten placeholder
                // cells.
                memberCount = intent.getIntExtra("member_count", MEMBER_MAX);
                initMemberList();
                new GetQunTask(this, qunId).execute();
            }catch (NullPointerException e){
                finish();
            }
    }

    /**
     * Adds icon, uid, master flag and description to the intent's ChaoQun. The source is qunJson
     * on the group home and localQunJson in chat mode. If that JSON is still null, the
     * NullPointerException is caught and the intent's values are returned unchanged.
     */
    private ChaoQun buildChaoQunExtra() {
        ChaoQun chaoQun = (ChaoQun) getIntent().getSerializableExtra("chaoQun");
        JSONObject qunJson=isQunHome?this.qunJson:localQunJson;
        try {
            chaoQun.setIcon(qunJson.optString("icon"));
            chaoQun.setUid(qunJson.optString("uid"));
            chaoQun.setIsQunMaster( qunJson.optInt("is_qunmaster"));
            chaoQun.setDescription(qunJson.optString("description"));
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        return chaoQun;
    }

    private void loadQunInfo() {
        new GetQunTask(this, qunId).execute();
    }

    /**
     * Builds the grid before any data arrives, using placeholder cells so the layout has its size
     * right away. UserListTask replaces the placeholders later.
     */
    private void initMemberList() {
        int columnCount = getMemberColumnCount();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, columnCount);
        memberMoreLayout = (LinearLayout) findViewById(R.id.ll_qun_more);
        memberListLayout = (LinearLayout) findViewById(R.id.ll_qun_memberlist);
        memberMoreLayout.setOnClickListener(this);
        View.OnClickListener listener= new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expects the clicked view's tag to be an Integer position into memberList. Other
                // tags, out-of-range positions and the current user's own cell are ignored.
                if (view.getTag() instanceof Integer) {
                    int positon = (Integer) view.getTag();
                    if (positon >= 0  && positon < memberList.size()) {
                        JSONObject item=memberList.get(positon);
                        long personId= app.getUid();
                        if (personId != SJ.getLong(item, "id")) {
                            final String nickname = SJ.getString(item, "nick");
                            UserDetailActivity.startWithStringUid(QunSetActivity.this, nickname, item.optString("id"));
                        }
                    }
                }
            }
        };
        RecyclerView mRecyclerView=findViewById(R.id.recyler_view);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        memberList.clear();
            // The number of cells is the smaller of ten and member_count. A count of 3 gives 3
            // null cells, and 25 gives 10.
            for (int i = 0, count = Math.min(MEMBER_MAX, memberCount); i < count; i++) {
                memberList.add(null);
            }
        memberAdapter= new QunMemberAdapter(this, memberList, listener);
        mRecyclerView.setAdapter(memberAdapter);
    }

    /**
     * Fixed at five columns, so the maximum of ten cells fills exactly two rows.
     */
    private int getMemberColumnCount() {
       return 5;
    }

    /** 群聊设置模式：隐藏群相关入口，显示聊天相关设置。 */
    private void showQunChatSettings() {
        qunTopLayout.setVisibility(View.GONE);
        messageLayout.setVisibility(View.GONE);
        passwordLayout.setVisibility(View.GONE);
        findViewById(R.id.rl_qunchat_top).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_hide_qunchat_card).setVisibility(View.VISIBLE);
        chatSetLayout.setVisibility(View.VISIBLE);
        chatTopIcon = (ImageView) findViewById(R.id.iv_make_qunchat_top);
        chatTopIcon.setOnClickListener(this);
        cardHiddenIcon = (ImageView) findViewById(R.id.iv_hide_qunchat_card);
        cardHiddenIcon.setOnClickListener((this));
    }

    /**
     * Reads the chat list's top flag for this group and caches it in chatTopped, which TopChatTask
     * toggles from. Long.parseLong requires a numeric qunId.
     */
    private boolean isChatTopped() {
        chatTopped = ChatListManager.isTop(this, app.getUid(), 0, Long
                .parseLong(qunId));
        return chatTopped;
    }

    /**
     * hide_card equal to 1 means hidden. Any NullPointerException while reading, for example
     * before localQunJson is set, leaves the result false.
     */
    private boolean isCardHidden() {
        cardHidden = false;
        try {
            cardHidden = (1 == SJ.getInt(localQunJson, "hide_card"));
        } catch (NullPointerException ignored) {
        }
        return cardHidden;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed crop closes the dialog that cropCapturedImage opened. No upload
        // follows.
        if (requestCode == REQUEST_CODE_CROP && resultCode != RESULT_OK) {
            dismissProgressDialog();
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A null uri or a failed query throws a NullPointerException that is silently
                // caught, so nothing happens. An empty cursor or a null path returns before
                // cropping.
                case REQUEST_CODE_PHOTO_ALBUM:
                    try {
                        Uri mImageCaptureUri = data.getData();
                        String[] projection = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(mImageCaptureUri, projection, null, null, null);
                        // getColumnIndex returns -1 when the DATA column is absent. That case and
                        // an empty cursor both give a null path, which returns early.
                        int column = cursor.getColumnIndex(projection[0]);
                        String imgPath = cursor.moveToFirst() && column >= 0 ? cursor.getString(column) : null;
                        cursor.close();
                        if (imgPath != null) {
                            // The album file takes the place of the camera path, so both sources
                            // go through the same crop and upload steps.
                            captureFilePath = imgPath;
                        }else {
                            return;
                        }
                        cropCapturedImage();
                    } catch (NullPointerException e) {
                    }
                    break;
                case REQUEST_CODE_CAMERA:
                    // The camera wrote to captureFilePath, set before launch or restored after the
                    // page was recreated.
                    cropCapturedImage();
                    break;
                case REQUEST_CODE_CROP:
                    try {
                        // Missing extras are caught as a NullPointerException. The network,
                        // capture-path and cropped-path checks each stop the upload, close the
                        // progress dialog and show the same network tip.
                        croppedPath = data.getExtras().getString("croppedPath");
                        if (!Xnw.isNetAvailable(this)) {
                            dismissProgressDialog();
                            Xnw.showTip(this,
                                    R.string.net_status_tip, false);
                            return;
                        }

                        if (TextUtils.isEmpty(captureFilePath)) {
                            log2sd("mCaptureFile =null");
                            dismissProgressDialog();
                            Xnw.showTip(this,
                                    R.string.net_status_tip, false);
                            return;
                        }
                        if (TextUtils.isEmpty(croppedPath)) {
                            log2sd("croppedPath =null");
                            dismissProgressDialog();
                            Xnw.showTip(this,
                                    R.string.net_status_tip, false);
                            return;
                        }
                        // The first stage runs on the worker thread. makePictureFile is built from
                        // captureFilePath, not the cropped file. If it returns null, the original
                        // file is queued instead. Either task id goes into pendingIconId, which
                        // handleIconResult matches against later broadcasts.
                        taskExecutor.execute(new Runnable() {
                            public void run() {
                                String uriPath = ImageUtils.makePictureFile(
                                        ImagePathWithDegree.create(captureFilePath,0),
                                        12);
                                if (uriPath != null) {
                                    pendingIconId = AutoSend.addPictureTask(uriPath);
                                } else {
                                    pendingIconId = AutoSend.addPictureTask(captureFilePath);
                                    log2sd("file ImageUtils.makePictureFile =null");
                                }
                            }
                        });


                    } catch (NullPointerException e) {
                        dismissProgressDialog();
                    }

                    break;

                case REQUEST_CODE_MAKE_GROUP:
                    // The new group name is read from HomeDataManager for the current user and
                    // this group.
                    updateTeamLabel(HomeDataManager.getGroupName(this, app.getUid(), Long.parseLong(qunId)));
                    break;
                case REQUEST_CODE_FINISH:
                    finish();
                    break;
            }
        }
    }

    /**
     * The constructor asks to top the group when memberTopState is 0 and to untop it otherwise.
     */
    private class MakeQunTopTask extends CC.MakeQunTopTask {

        MakeQunTopTask() {
            super(QunSetActivity.this, Long.parseLong(qunId), memberTopState == 0);
        }

        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The icon and state flip only on result 0, so a failed request leaves both as they
            // were.
            if (result==0) {
                //切换置顶开关图标
                if (memberTopState == 0) {
                    topIcon.setImageResource(R.drawable.noticeset_on_btn);
                    memberTopState = 1;
                } else {
                    topIcon.setImageResource(R.drawable.noticeset_off_btn);
                    memberTopState = 0;
                }
            }
        }
    }

    private class MyReceiver extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Constants.ACTION_QUN_INFO_CHANGED.equals(action)) {
                String refresh = intent.getStringExtra("action");
                // Requirement changes are applied straight from the broadcast extras while the
                // page is still active. A full refetch is scheduled afterwards anyway.
                if (!isFinishing()&&"action_qun_requirement".equals(refresh)) {
                    onRequirementResult(intent);
                }
                // Every info-change broadcast, including the one this page sends, leads to a new
                // GetQunTask through handler message 100.
                handler.sendEmptyMessage(100);
            } else if (Constants.ACTION_CLOSE_QUN_PAGE.equals(action)){
                finish();
            } else if (Constants.ACTION_UPLOAD_DONE.equals(action)) {
                // A missing trid reads as -1. The trid and large_id pair travels to
                // handleIconResult in message 101.
                int trIdForResultDialog = intent.getIntExtra("trid", -1);
                String largeAvatar = intent.getStringExtra("large_id");
                Message msg = Message.obtain();
                msg.what = 101;
                Bundle data = new Bundle();
                data.putInt("trid", trIdForResultDialog);
                data.putString("large_id", largeAvatar);
                msg.obj = data;
                handler.sendMessage(msg);
            } else if ("qun.set".equals(action)) {
                String qunname = intent.getStringExtra("qname");
                String notice = intent.getStringExtra("notice");
                String description = intent.getStringExtra("description");
                String card = intent.getStringExtra("card");
                if (T.isNotEmpty(qunname)) {
                    nameText.setText(fullName=qunname);
                }
                if (notice != null && !"".equals(notice)) {
                    QunSetActivity.this.notice = notice;
                    noticeText.setText(notice);
                }
                if (description != null && !"".equals(description)) {
                    QunSetActivity.this.description = description;
                    descriptionText.setText(description);
                }
                if (card != null && !"".equals(card)) {
                    QunSetActivity.this.cardName = card;
                    cardText.setText(card);
                }
                sendBroadcast(new Intent(Constants.ACTION_QUN_INFO_CHANGED));
            }
        }
    }

    /**
     * Fetches for the current uid and the numeric group id. On result 0, the "qun" object from the
     * superclass's mJson becomes qunJson and is rendered.
     */
    private class GetQunTask extends CC.GetQunBaseTask {

        GetQunTask(final Context context, final String qunId) {
            super(context, app.getUid(), Long.parseLong(qunId), true);
        }

        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                qunJson = mJson.optJSONObject("qun");
                renderQunInfo(qunJson);
            }
        }
    }

    /**
     * Detaches the listener so a programmatic change does not start a push task, then always
     * reattaches this activity as the listener.
     */
    private void setCheckedSilently(final CheckBox checkBox, final boolean isChecked) {
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(isChecked);
        checkBox.setOnCheckedChangeListener(this);
    }

    /**
     * Must run before any view updates in renderQunInfo. It sets isSchoolClass and permission
     * before building UserListTask, which captures both values when it is constructed.
     */
    private void applyQunJson(@NonNull final JSONObject json) {
        isSchoolClass = QunSrcUtil.isClass(json) || QunSrcUtil.isSchool(json);
        chaoQun.setMemberCount(json.optString("member_count"));
        chaoQun.setWeiboCount(json.optString("weibo_count"));
        chaoQun.setId(qunId);
        iconUrl = json.optString("icon");
        chaoQun.setIcon(iconUrl);
        fullName=json.optString("full_name");
        chaoQun.setName(fullName);
        // Any top time above zero counts as topped. For example, 0 gives state 0 and a stored time
        // gives state 1.
        long chatListExtra=HomeDataManager.getTopTime(this, app.getUid(), Long.parseLong(qunId));
        memberTopState = chatListExtra > 0 ? 1 : 0;
        description = json.optString("description");
        notice = json.optString("notice");
        JSONObject cardInfo = json.optJSONObject("qun_card_info");
        // A missing qun_card_info gives an empty card name.
        cardName = cardInfo == null ? "" : cardInfo.optString("name");
        permission = QunSrcUtil.getPermission(Xnw.getCurrentUid(), json);
        password = json.optString("password");
        // In chat mode, localQunJson starts as qunJson. If the chat list extra parses as JSON, it
        // replaces qunJson. A null extra or invalid JSON is caught, leaving qunJson in place.
        if (!isQunHome) {
            localQunJson=qunJson;
            String chatListExtraJson = ChatListManager.getExtra(this, app.getUid(), 0, Long.parseLong(qunId));
            try {
                JSONObject extJson = new JSONObject(chatListExtraJson);
                localQunJson = extJson;
            } catch (NullPointerException ne) {
                ne.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        requirementOpen=QunSrcUtil.isRequirementOpen(json);
        requirement=SJ.getString(json,"requirement");
        // The member list is reloaded each time group info is applied, so every refetch refreshes
        // the grid too.
        new UserListTask(QunSetActivity.this, Long.valueOf(qunId), isSchoolClass, permission).execute();
    }


    /**
     * Only stores the values. onRequirementResult also updates the row text.
     */
    private void setRequirement(final boolean isCheck,final String content){
        requirementOpen=isCheck;
        requirement=content;
    }

    /**
     * Any NullPointerException in this body is swallowed. The rows after the failing line keep
     * their previous state.
     */
    private void renderQunInfo(final JSONObject json) {
        applyQunJson(json);
        try {
            qrCodeLayout.setVisibility(isSchoolClass?View.GONE:View.VISIBLE);
            qunAvatar.loadPicture(iconUrl);
            nameText.setText(fullName);
            setToggleImage(topIcon, memberTopState == 1);
            // The team row is hidden when teams or groups are disabled. Otherwise the qun_group
            // name is shown, or an empty name when the object is absent.
            if(QunSrcUtil.isTeamDisabled(qunJson)|| QunSrcUtil.isGroupDisabled(qunJson)){
                findViewById(R.id.rl_qun_team).setVisibility(View.GONE);
            }else {
                JSONObject qunGroup = json.optJSONObject("qun_group");
                updateTeamLabel(qunGroup!=null?qunGroup.optString("name"):"");
            }
            descriptionText.setText(description);
            noticeText.setText(notice);
            cardText.setText(cardName);
            // The log box is checked when push type 4 is disabled, which matches the inversion in
            // onCheckedChanged.
            setCheckedSilently(logPushCheck, !PushStatusMgr.isEnabled(QunSetActivity.this, 4, Long.parseLong(qunId)));
            qunIconView.setVisibility(permission.isAdmin ? View.VISIBLE : View.GONE);
            nameArrowIcon.setVisibility(permission.isAdmin ? View.VISIBLE : View.GONE);
            nameLayout.setOnClickListener(permission.isAdmin ? this : null);
            nameLayout.setEnabled(permission.isAdmin);
            if (isQunHome) {
                // The password row is only adjusted on the group home. In chat mode,
                // showQunChatSettings has already hidden it.
                passwordLayout.setVisibility(permission.isAdmin||permission.isMaster ? View.VISIBLE : View.GONE);
            }
            qunIconArrow.setVisibility(permission.isAdmin ? View.VISIBLE : View.GONE);
            qunIconArrow3.setVisibility(permission.isAdmin ? View.VISIBLE : View.GONE);
            if (permission.isAdmin) {
                noticeLayout.setOnClickListener(this);
                descriptionLayout.setOnClickListener(this);
            }
            // This runs after the admin-based rows are set, so read-only hiding and card locking
            // override them.
            applyPermissionViews();
            inviteLayout.setVisibility(permission.canInvite ? View.VISIBLE : View.GONE);
            dismissButton.setVisibility(permission.isMaster ? View.VISIBLE : View.GONE);
            transferButton.setVisibility(permission.isMaster ? View.VISIBLE : View.GONE);
            // Masters see dismiss and transfer. Everyone else sees the unfollow button instead.
            deleteFollowButton.setVisibility(permission.isMaster ? View.GONE : View.VISIBLE);
            if (!isQunHome) {
                setCheckedSilently(chatPushCheck, !PushStatusMgr.isEnabled(QunSetActivity.this, 3, Long.parseLong(qunId)));
                setToggleImage(chatTopIcon, isChatTopped());
                setToggleImage(cardHiddenIcon, isCardHidden());
            }
            qunInspectorLayout.setVisibility(permission.hasInspector&&(permission.isAdmin||permission.isMaster)?View.VISIBLE:View.GONE);
            // The requirement row shows only when the group supports it and the user is admin or
            // master. Its text reflects requirementOpen.
            boolean istshow=QunSrcUtil.supportsRequirement(json)&&(permission.isAdmin||permission.isMaster);
            requirementLayout.setVisibility(istshow?View.VISIBLE:View.GONE);

            if(istshow) {
                requirementText.setText((requirementOpen)?R.string.qun_requirement_started
                        :R.string.qun_requirement_closed);
            }
        } catch (NullPointerException ne) {
        }
    }

    /**
     * Tints a circle drawable with the group's colour. A NullPointerException while building it is
     * swallowed and leaves the old drawable in place.
     */
    private void updateTeamLabel(String groupName) {
        this.teamName=groupName;
        try {
            int color= QunTeamManager.INSTANCE.getColor(groupName);
            GradientDrawable dw=(GradientDrawable)ContextCompat.getDrawable(this, R.drawable.shape_circle_color).mutate();
            dw.setColor(color);
            teamText.setCompoundDrawablesWithIntrinsicBounds(dw,null,null,null);
        }catch (NullPointerException ne){
        }
        // A null or empty name becomes TeamAdapter.newcomerLabel. That stored value is what the
        // team row later passes as in_group.
        teamName=T.isNotEmpty(teamName)?teamName:TeamAdapter.newcomerLabel;
        teamText.setText(teamName);
    }


    private void setToggleImage(ImageView imageView, boolean isOpen) {
        if (imageView != null) {
            imageView.setImageResource(
                    isOpen ? R.drawable.noticeset_on_btn : R.drawable.noticeset_off_btn);
        }
    }

    /**
     * On success, updates the icon, the cardHidden cache and the chat list's hide_card extra, then
     * reloads the chat list. The next applyQunJson in chat mode reads the new value from that
     * extra.
     */
    private class HideChatCardTask extends CC.QueryTask {

        private final boolean hide;

        HideChatCardTask(Context context, boolean hide) {
            super(context, "", true);
            this.hide=hide;
        }

        protected Integer doInBackground(Void... params) {
            return get(WeiBoData.setHideCard(Long.toString(Xnw.getCurrentUid()),
                    "/v1/weibo/set_groupcard", qunId, hide ? 1 : 0));
        }

        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                setToggleImage(cardHiddenIcon, hide);
                cardHidden=hide;
                ChatListManager.updateExtra(mContext, app.getUid(), 0,
                        Long.parseLong(qunId), "hide_card", cardHidden ? 1 : 0);
                ChatListManager.reload(mContext, app.getUid());
            }
        }
    }

    /**
     * isTop comes from the superclass. It is copied into chatTopped only on result 0, so a failure
     * keeps the old toggle.
     */
    private class TopChatTask extends CC.MakeChatTopTask {

        TopChatTask(Context context, final boolean isTop) {
            super(context, 0,Long.parseLong(qunId), isTop);
        }

        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                setToggleImage(chatTopIcon, chatTopped=isTop);
            }
        }
    }

    /**
     * Static and holding the activity passed in, so it depends on no fields of this page except
     * the values given to its constructor.
     */
    static class DeleteFollowQunTask extends CC.QueryTask {

        private final Xnw xnw;
        private final String qunId;
        private final Activity activity;

        DeleteFollowQunTask(Activity activity, Xnw app,String qunId) {
            super(activity, "", true);
            this.activity=activity;
            this.xnw= app;
            this.qunId=qunId;
        }

        protected Integer doInBackground(Void... params) {
            return get(WeiBoData.queryQunById(
                    Long.toString(Xnw.getCurrentUid()),"/v1/weibo/delete_follow_qun", qunId));
        }

        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                clearQunLocalData(xnw,Long.parseLong(qunId));
                HomeDataManager.reload(mContext, xnw.getUid());
                ChatListManager.reload(mContext, xnw.getUid());
                mContext.sendBroadcast(new Intent(Constants.ACTION_QUN_REMOVED));
                // -1 is the value of Activity.RESULT_OK. The caller receives dismiss_qun_flag set
                // to 1.
                activity.setResult(-1, new Intent().putExtra("dismiss_qun_flag", 1));
                activity.finish();
            }
        }
    }

    /**
     * subscribe true sends "sub" and false sends "unsub". On success, push type 4 is recorded
     * locally in the same direction and home data is reloaded.
     */
    private class SetQunPushTask extends CC.QueryTask {

        final private String qunId;
        final private boolean subscribe;

        SetQunPushTask(String qunId, boolean subscribe) {
            super(QunSetActivity.this, "", true);
            this.qunId=qunId;
            this.subscribe=subscribe;
        }

        protected Integer doInBackground(Void... params) {
            return get(WeiBoData.performQunAction(
                    Long.toString(Xnw.getCurrentUid()),"/v1/weibo/set_qlog_push_status",
                    qunId, subscribe ? "sub" : "unsub"));
        }

        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                if (subscribe) {
                     PushStatusMgr.enable(mContext, 4, Long.parseLong(qunId));
                } else {
                    PushStatusMgr.disable(mContext, 4, Long.parseLong(qunId));
                }
                HomeDataManager.reload(mContext, app.getUid());
            } else {
                // Flips the box back to its state before the tap, without triggering another
                // request.
                setCheckedSilently(logPushCheck, !logPushCheck.isChecked());
            }
        }
    }

    /**
     * enabled becomes "1" or "0". On success, push type 3 is recorded locally and the chat list
     * reloaded. On failure, chatPushCheck is flipped back silently.
     */
    private class SetQunChatPushTask  extends CC.QueryTask {
        final private String qunId;
        final private boolean enabled;

        SetQunChatPushTask(String qunId, boolean enabled) {
            super(QunSetActivity.this, "", true);
            this.qunId=qunId;
            this.enabled=enabled;
        }

        protected Integer doInBackground(Void... params) {
            return get(WeiBoData.setQunStatus(
                    Long.toString(Xnw.getCurrentUid()),"/v1/weibo/set_chat_push_status",
                    qunId, enabled? "1" : "0"));
        }

        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                if (enabled) {
                    PushStatusMgr.enable(mContext, 3, Long.parseLong(qunId));
                } else {
                    PushStatusMgr.disable(mContext, 3, Long.parseLong(qunId));
                }
                ChatListManager.reload(mContext, app.getUid());
            } else {
                setCheckedSilently(chatPushCheck, !chatPushCheck.isChecked());
            }
        }
    }

    class ModifyQunIconTask extends CC.QueryTask {
        final private String qunId;
        final private String newIconUrl;
        final private String oldIconUrl;

        ModifyQunIconTask(Context context, String qunId, String oldIconUrl, String newIconUrl) {
            super(context, "", true);
            this.qunId = qunId;
            this.newIconUrl=newIconUrl;
            this.oldIconUrl=oldIconUrl;
        }

        protected Integer doInBackground(Void... params) {
            final String newSName = Long.toString(Xnw.getCurrentUid());
            final Integer result = get(QunIconRequest.modifyQunIcon(newSName, "/v1/weibo/modify_qun_icon", qunId,
                    oldIconUrl, newIconUrl));
            // The reloads run on the task's background thread, before onPostExecute updates the
            // avatar.
            if (result == 0) {
                HomeDataManager.reload(mContext, app.getUid());
                ChatListManager.reload(mContext, app.getUid());
            }
            return result;
        }

        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            dismissProgressDialog();
            if (0 != result) {
                return;
            }
            // The cropped bitmap is shown directly and its file deleted. The cache for the
            // previous iconUrl is cleared. The info-change broadcast then returns through
            // MyReceiver as a refetch.
            Bitmap bitmap = ImageUtils.decodeBitmap(croppedPath);
            qunAvatar.setImageBitmap(bitmap);

            final File f = new File(croppedPath);
            if (f.exists()) {
                f.delete();
            }
            AsyncImageLoader.removeCache(iconUrl, 16);
            sendBroadcast(new Intent(Constants.ACTION_QUN_INFO_CHANGED));
        }
    }

    /**
     * qunId, isSchoolClass and permission are fixed at construction. qunJson is read from the
     * field when the task runs.
     */
    private class UserListTask extends CC.GetListTask {
        private final long qunId;
        private final boolean isSchoolClass;
        private final QunPermission permission;

        UserListTask(Context context, long qunId, boolean isSchoolClass,QunPermission permission) {
            super(context, "");
            this.qunId = qunId;
            this.isSchoolClass =isSchoolClass;
            this.permission = permission;
        }

        protected List<JSONObject> doInBackground(Integer... params) {
            try {
                // School and class groups use the simpler member query. Others use the full one.
                return isSchoolClass?
                        (List) QunUtils.getQunMembersSimple(qunId,permission, qunJson) :
                        (List) QunUtils.getQunMembers(qunId,permission,  qunJson);
            } catch (NullPointerException ne) {
                ne.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(List<?> result) {
            super.onPostExecute(result);
            // A null or empty result leaves the placeholder cells in place.
            if (T.isNotEmptyList(result)) {
                memberList.clear();
                int size=result.size();
                memberListLayout.setVisibility(size>0?View.VISIBLE:View.GONE);
                memberMoreLayout.setVisibility(size > MEMBER_MAX ? View.VISIBLE : View.GONE);
                // With 25 members, the first 10 are shown and the more row appears. With 7, all
                // are shown and the row is hidden.
                List<?> fragmentList = size > MEMBER_MAX ? result.subList(0, MEMBER_MAX) : result;
                memberList.addAll((Collection<? extends JSONObject>) fragmentList);
                memberAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A missing is_check counts as closed, and a missing requirement is stored as null.
     */
    private void onRequirementResult(Intent data) {
        setRequirement(data.getBooleanExtra("is_check",false),data.getStringExtra("requirement"));
        boolean isCheck = requirementOpen;
        requirementText.setText((isCheck) ? R.string.qun_requirement_started
                : R.string.qun_requirement_closed);
    }


    /**
     * Follows the same success steps as DeleteFollowQunTask, but calls the dismiss endpoint and
     * finishes this page directly.
     */
    private class DismissQunTask extends CC.QueryTask {

        final private String qunid;
        DismissQunTask(String qunid) {
            super(QunSetActivity.this,  "", true);
            this.qunid=qunid;
        }

        protected Integer doInBackground(Void... params) {
            return get(WeiBoData.queryQunById(
                 Long.toString(Xnw.getCurrentUid()), "/v1/weibo/dismiss_qun",qunid));
        }

        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                clearQunLocalData(app,Long.parseLong(qunid));
                HomeDataManager.reload(QunSetActivity.this, Xnw.getCurrentUid());
                ChatListManager.reload(QunSetActivity.this, Xnw.getCurrentUid());
                sendBroadcast(new Intent(Constants.ACTION_QUN_REMOVED));
                setResult(-1, new Intent().putExtra("dismiss_qun_flag", 1));
                finish();
            }
        }
    }

    /**
     * The receiver is unregistered. shutdown stops the executor from accepting new work, while
     * already queued picture preparation still runs.
     */
    protected void onDestroy() {
        super.onDestroy();
        if(receiver!=null) {
            unregisterReceiver(receiver);
        }
        taskExecutor.shutdown();
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the camera path saved under "mCaptureFile", so a camera result that arrives
        // after recreation can still be cropped.
        captureFilePath = savedInstanceState.getString("mCaptureFile");
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCaptureFile", captureFilePath);
    }
}
