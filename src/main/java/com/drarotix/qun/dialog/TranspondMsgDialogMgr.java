/*
 * Shows a confirm dialog for forwarding one chat item to one target and, on confirm, sends it.
 * createDialog (or refreshFromIntent later) reads from the Intent the target, an optional ChatData
 * and an optional extras Bundle, and derives sendType. The confirm button shows a progress dialog
 * and calls sendTranspond, which takes one of three paths: a share-remark API request when the
 * bundle carries three positive ids, a card built from bundle fields when the bundle's
 * chat_data_type is 14 or 15, or else a ChatMgr send chosen by the ChatData type. The two static
 * helpers build a ChatData and open the forward screen that starts this flow.
 */
package com.drarotix.qun.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.chat.ChatMgr;
import com.drarotix.qun.activity.chat.ChatSendMgr;
import com.drarotix.qun.activity.chat.control.TranspondSendMgr;
import com.drarotix.qun.activity.chat.model.chatdata.ChatData;
import com.drarotix.qun.activity.chat.model.chatdata.ChatSystemData;
import com.drarotix.qun.activity.weibo.WriteBlogUtils;
import com.drarotix.qun.cache.CacheImages;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.domain.LocationiInfoBean;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.DevMountUtils;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TranspondMsgDialogMgr implements View.OnClickListener {

    private Context              context;
    private LayoutInflater       inflater;
    private Dialog               dialog;
    /**
     * Parsed with Long.parseLong on every send. readIntent sets it from the "id" extra for types 0
     * and 2, and from "target" for type 1.
     */
    private String               targetId;
    private TextView             tipText;
    private View                 contentView;
    private long                 uid;
    /**
     * Looked up again by each readIntent through ChatSendMgr.getInstance, using uid, the target
     * and msgType.
     */
    private ChatSendMgr          sendMgr;
    /**
     * Set to true as soon as confirm is tapped, even when the network check then stops the send.
     * Set to false by cancel.
     */
    private boolean              confirmed;
    /**
     * The Intent "type" extra, or -1 when absent. setSendType maps 0 and 2 to sendType 2, and 1 to
     * sendType 1.
     */
    private int                  msgType        = -1;
    private ChatData             chatData;
    private Bundle               bundle;
    /**
     * Keeps its previous value (0 at first) when msgType is anything other than 0, 1 or 2.
     */
    private int                  sendType;
    private XnwProgressDialog    progressDialog;
    /**
     * Filled on first use from DevMountUtils, before findCoverImage runs. findCoverImage compares
     * paths against it as a prefix.
     */
    private String               cacheDir;
    /**
     * Created on the first live share-remark system message and then kept, so later type-21 sends
     * reuse it.
     */
    private TranspondSendMgr     transpondSendMgr;
    /**
     * Runs after a share-remark request succeeds. It refreshes the chat list and closes the host
     * Activity. The cast holds because requestShareRemark only sends when context is an Activity.
     */
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(final JSONObject json) {
            ChatListManager.refreshChatList(context, uid);
            ((Activity) context).finish();
        }
    };

    /**
     * uid is read once here. Some send paths call AppUtils.getLoginUid() again instead of using
     * it.
     */
    public TranspondMsgDialogMgr(final Context context, final Xnw xnw) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        uid = AppUtils.getLoginUid();
    }

    /**
     * Copies six string keys from the bundle into a JSON object tagged fav_type "class", leaving
     * out values that fail T.isNotEmpty. For example, a bundle holding only class_id "5" gives
     * {"fav_type":"class","class_id":"5"}. Returns "" when the bundle is null or a put throws.
     */
    private String buildClassFavJson() {
        try {
            if (bundle != null) {
                String classId = bundle.getString("class_id");
                String className = bundle.getString("class_name");
                String courseId = bundle.getString("course_id");
                String courseName = bundle.getString("course_name");
                String cover = bundle.getString("cover");
                String teacher = bundle.getString("teacher");
                JSONObject json = new JSONObject();
                json.put("fav_type", "class");
                if (T.isNotEmpty(classId)) {
                    json.put("class_id", classId);
                }
                if (T.isNotEmpty(className)) {
                    json.put("class_name", className);
                }
                if (T.isNotEmpty(courseId)) {
                    json.put("course_id", courseId);
                }
                if (T.isNotEmpty(courseName)) {
                    json.put("course_name", courseName);
                }
                if (T.isNotEmpty(cover)) {
                    json.put("cover", cover);
                }
                if (T.isNotEmpty(teacher)) {
                    json.put("teacher", teacher);
                }
                return json.toString();
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * tipText must already be inflated (by createDialog), because types 0, 1 and 2 write the
     * display name into it, with null shown as "". Any other type keeps the previous targetId.
     */
    private void readIntent(final Intent intent) {
        msgType = intent.getIntExtra("type", -1);
        bundle = intent.getBundleExtra("bundle");
        switch (msgType) {
        case 0:
        case 2:
            targetId = intent.getStringExtra("id");
            String fullName = intent.getStringExtra("fullName");
            intent.getStringExtra("name");
            intent.getStringExtra("icon");
            this.chatData = (ChatData) intent.getSerializableExtra("data");
            if (null == fullName) {
                fullName = "";
            }
            tipText.setText(fullName);
            // Long.valueOf throws NumberFormatException for a non-numeric id. Nothing here catches
            // it, so it reaches the caller of createDialog or refreshFromIntent.
            sendMgr = ChatSendMgr.getInstance(Xnw.getInstance(), uid, Long.valueOf(targetId), msgType);
            break;
        case 1:
            targetId = intent.getStringExtra("target");
            intent.getStringExtra("iconPath");
            String nickname = intent.getStringExtra("nickname");
            this.chatData = (ChatData) intent.getSerializableExtra("data");
            if (null == nickname) {
                nickname = "";
            }
            tipText.setText(nickname);
            sendMgr = ChatSendMgr.getInstance(Xnw.getInstance(), uid, Long.valueOf(targetId), msgType);
            break;
        default:
            sendMgr = ChatSendMgr.getInstance(Xnw.getInstance(), uid, Long.valueOf(targetId), msgType);
            break;
        }
    }

    /**
     * Same pattern as buildClassFavJson, with fav_type "activity". start_time and end_time are
     * always written, as 0 when the keys are missing, since Bundle.getLong defaults to 0. Returns
     * null when the bundle is null.
     */
    private String buildActivityFavJson() {
        try {
            if (bundle != null) {
                String activityId = bundle.getString("activity_id");
                String name = bundle.getString("name");
                String poster = bundle.getString("poster");
                String address = bundle.getString("address");
                long startTime = bundle.getLong("start_time");
                long endTime = bundle.getLong("end_time");
                JSONObject json = new JSONObject();
                json.put("fav_type", "activity");
                if (T.isNotEmpty(activityId)) {
                    json.put("activity_id", activityId);
                }
                if (T.isNotEmpty(name)) {
                    json.put("name", name);
                }
                if (T.isNotEmpty(poster)) {
                    json.put("poster", poster);
                }
                if (T.isNotEmpty(address)) {
                    json.put("address", address);
                }
                json.put("start_time", startTime);
                json.put("end_time", endTime);
                return json.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Finds a local image path by trying the large, middle and small picture URLs in that order. A
     * URL already under cacheDir is returned as it is. Otherwise a non-null cached path for it is
     * returned. cacheDir must be set first, because startsWith is called on it. May return null
     * when every step fails.
     */
    private String findCoverImage() {
        String url;
        String ret;
        url = chatData.largePicUrl;
        ret = url;
        if (!T.isNotEmpty(ret) || !ret.startsWith(cacheDir)) {
            ret = CacheImages.getCachedImagePath(url);
            if (null != ret) {
                return ret;
            }
        } else {
            return ret;
        }

        url = chatData.middlePicUrl;
        ret = url;
        if (!T.isNotEmpty(ret) || !ret.startsWith(cacheDir)) {
            ret = CacheImages.getCachedImagePath(url);
            if (null != ret) {
                return ret;
            }
        } else {
            return ret;
        }

        url = chatData.smallPicUrl;
        ret = url;
        // The last step is stricter than the first two: the cached path for the small URL is kept
        // only if it is itself under cacheDir. Otherwise the code falls back to paths derived from
        // the large URL and the middle id.
        if (!T.isNotEmpty(ret) || !ret.startsWith(cacheDir)) {
            ret = CacheImages.getCachedImagePath(url);
            if (!T.isNotEmpty(ret) || !ret.startsWith(cacheDir)) {
                // Each candidate is returned only when ImageUtils.isValidImagePath accepts it. The
                // large URL is tried first, then the middle id.
                url = CacheImages.getOrCreateImagePath(chatData.getLargePicUrl());
                if (ImageUtils.isValidImagePath(url)) {
                    return url;
                }
                ret = CacheImages.getOrCreateImagePath(chatData.getIdMiddlePic());
                if (ImageUtils.isValidImagePath(ret)) {
                    return ret;
                } else {
                    ret = chatData.getMiddlePicUrl();
                }
                // When the middle URL is empty, the id-based path is tried again. The final result
                // is null unless ImageUtils.isValidImagePath accepts it.
                if (!T.isNotEmpty(ret)) {
                    ret = CacheImages.getOrCreateImagePath(chatData.getIdMiddlePic());
                }
                url = ImageUtils.isValidImagePath(ret) ? ret : null;
            } else {
                url = ret;
            }
        }
        return url;
    }

    private boolean isCourseShare() {
        // The -1 default means a missing key matches neither 14 nor 15.
        return bundle != null && bundle.getInt("chat_data_type", -1) == 14;
    }

    private boolean isActivityShare() {
        return bundle != null && bundle.getInt("chat_data_type", -1) == 15;
    }

    private boolean hasQchatIds() {
        if (bundle == null) {
            return false;
        }
        // A missing key reads as 0, so all three ids must be present and above zero for the
        // share-remark path.
        long qid = bundle.getLong("qid", 0L);
        long chapterId = bundle.getLong("chapterId", 0L);
        long courseId = bundle.getLong("courseId", 0L);
        return qid > 0L && chapterId > 0L && courseId > 0L;
    }

    /**
     * Sends target_list as a JSON string. When context is not an Activity it returns silently, so
     * workflowListener never runs and the list is not refreshed.
     */
    private void requestShareRemark(long qid, long chapterId, long courseId, String targetList) {
        if (!(context instanceof Activity)) {
            return;
        }
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/live/share_remark");
        builder.addLong("qid", qid);
        builder.addLong("chapter_id", chapterId);
        builder.addLong("course_id", courseId);
        builder.addString("target_list", targetList);
        ApiWorkflow.request((Activity) context, builder, workflowListener);
    }

    /**
     * Paths are checked in priority order: live share ids in the bundle, then a bundle card of
     * type 14 or 15, then the ChatData type. The share-remark path returns without refreshing
     * here; workflowListener does that on success.
     */
    private void sendTranspond() {
        if (hasQchatIds()) {
            requestQchatShare();
            return;
        }
        if (isCourseShare()) {
            String fav_json = buildClassFavJson();
            // The bundle card paths pass a fixed id of 1L, the bundle's type value (14 or 15) and
            // the JSON built from bundle fields.
            ChatMgr.sendWithAttach(sendMgr, AppUtils.getLoginUid(), sendType,
                    Long.parseLong(targetId), 1L, null, null,
                    14, 0, fav_json);
            ChatListManager.refreshChatList(context, uid);
            return;
        } else if (isActivityShare()) {
            String activity_json = buildActivityFavJson();
            ChatMgr.sendWithAttach(sendMgr, AppUtils.getLoginUid(), sendType,
                    Long.parseLong(targetId), 1L, null, null,
                    15, 0, activity_json);
            ChatListManager.refreshChatList(context, uid);
            return;
        }

        // With neither a share bundle nor chatData, nothing is sent and the list is not refreshed.
        if (chatData == null) {
            return;
        }

        switch (chatData.getType()) {

        case 0:
            ChatMgr.sendWithCount(sendMgr, uid, sendType, Long.parseLong(targetId),
                    chatData.content, 0);
            break;
        case 3:
            // An empty fileUrl is rebuilt from fileId through WriteBlogUtils and written back into
            // chatData before sending.
            if (!T.isNotEmpty(chatData.fileUrl)) {
                chatData.fileUrl = WriteBlogUtils.getG71FilePath(chatData.fileId);
            }
            ChatMgr.sendWithText(sendMgr, uid, sendType, Long.parseLong(targetId),
                    chatData.fileUrl, chatData.duration);
            break;

        case 4: {

            ChatMgr.sendWithIndex(sendMgr, uid, sendType, Long.parseLong(targetId),
                    chatData.fileId, 0);
            break;
        }
        case 5:
            ChatMgr.sendWithSummary(sendMgr, uid, sendType, Long.parseLong(targetId),
                    chatData.fileId, chatData.fileName, chatData.fileSize,
                    chatData.fileUrl);
            break;
        case 16:
            // Type 16 needs extraText holding JSON. When extraText is empty, a toast is shown and
            // the progress dialog is closed before returning.
            if (!T.isNotEmpty(chatData.extraText)) {
                AppUtils.showShortToastRes(context, R.string.err_data_tip);
                progressDialog.dismiss();
                return;
            }
            JSONObject json;
            try {
                json = new JSONObject(chatData.extraText);
                // Reads the nested qun.id, plus code and close_time, from extraText. A parse error
                // is only logged, so nothing is sent, but the list refresh below still runs.
                long qunId = SJ.getLong(json.optJSONObject("qun"), "id");
                String code = SJ.getString(json, "code");
                long close_time = SJ.getLong(json, "close_time");
                ChatMgr.sendWithMeta(sendMgr, AppUtils.getLoginUid(), sendType,
                        Long.parseLong(targetId), qunId, chatData.content, code, close_time);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        case 21:
            try {
                if (chatData instanceof ChatSystemData) {
                    ChatSystemData systemData = (ChatSystemData) chatData;
                    // transpondSendMgr is only created for live share remarks. Any other system
                    // message is skipped, unless an earlier call set it.
                    if (systemData.shareRemarkContent != null
                            && systemData.shareRemarkContent.isShareRemark()) { // 直播分享
                        if (transpondSendMgr == null) {
                            transpondSendMgr = new TranspondSendMgr((Activity) context,
                                    Long.parseLong(targetId), msgType);
                        }
                    }
                    if (transpondSendMgr != null) {
                        transpondSendMgr.sendSystemMsg(systemData);
                    }
                }
            } catch (NumberFormatException e) {
            }
            break;
        case 7: // 好友名片
            ChatMgr.sendWithMedia(sendMgr, AppUtils.getLoginUid(), sendType,
                    Long.parseLong(targetId), chatData.nameCardId, "",
                    chatData.nameCardName, null, null, chatData.nameCardIcon,
                    7);
            break;
        case 8: // 群名片
            ChatMgr.sendWithMedia(sendMgr, AppUtils.getLoginUid(), sendType,
                    Long.parseLong(targetId), chatData.nameCardId, "", null,
                    chatData.nameCardQunName, chatData.nameCardName,
                    chatData.nameCardIcon, 8
            );
            break;
        case 9:
            ChatMgr.sendWithAttach(sendMgr, AppUtils.getLoginUid(), sendType,
                    Long.parseLong(targetId),
                    chatData.nameCardId, chatData.nameCardIcon,
                    chatData.nameCardName, 9, chatData.weiboCardType,
                    chatData.extraKey);
            break;
        case 10:
            // Type 10 sends nothing, but the list is still refreshed.
            break;
        case 14:
        case 17:
            // Sends the extras "json" string, which startCourseTranspond fills in. Without extras
            // nothing is sent.
            if (chatData.extras != null) {
                ChatMgr.sendWithAttach(sendMgr, AppUtils.getLoginUid(), sendType,
                        Long.parseLong(targetId), 1L, null, null, chatData.getType(), 0,
                        (String) chatData.extras.get("json"));
            }
            break;
        case 2:
        case 12: {
            if ("location".equals(chatData.getContentType())) {
                // cacheDir is needed before findCoverImage. When no image path is found, a toast
                // is shown and the method returns before refreshing the list.
                if (!T.isNotEmpty(cacheDir)) {
                    cacheDir = DevMountUtils.getCacheDirPath();
                }
                String tmp = findCoverImage();
                if (!T.isNotEmpty(tmp)) {
                    AppUtils.showToast(context,
                            T.getStringById(R.string.XNW_TranspondMsgDialogMgr_2),
                            false);
                    return;
                }
                String address = chatData.locationAddress;
                if (T.isNotEmpty(tmp)) {
                    LocationiInfoBean bean = null;
                    // Place details (what the send path stores: address, latitude, longitude) are
                    // attached only when the message has an address; otherwise only the map image
                    // goes.
                    if (T.isNotEmpty(address)) {
                        bean = new LocationiInfoBean();
                        bean.address = address;
                        bean.latitude = chatData.locationLat;
                        bean.longitude = chatData.locationLng;
                    }
                    ChatMgr.sendLocation(sendMgr, uid, sendType, Long.parseLong(targetId), tmp,
                            true, bean);
                }
            } else if ("emotion".equals(chatData.getContentType())) {
                ChatMgr.sendWithStrings(sendMgr, uid, sendType, Long.parseLong(targetId), null,
                        chatData.content, chatData.idSmallPic,
                        chatData.idMiddlePic, chatData.idLargePic, "");
            } else if (CqObjectUtils.isBracedId(chatData.getIdSmallPic())) {
                ChatMgr.sendWithFields(sendMgr, uid, sendType, Long.parseLong(targetId), null,
                        chatData.getLargePicUrl(), chatData.getIdMiddlePic(),
                        chatData.getIdSmallPic(), chatData.getPicWxh());
            } else {

                // Otherwise the picture is sent from the local path found by findCoverImage. With
                // no path, the method shows a toast and returns without refreshing.
                if (!T.isNotEmpty(cacheDir)) {
                    cacheDir = DevMountUtils.getCacheDirPath();
                }

                String tmp = findCoverImage();
                if (T.isNotEmpty(tmp)) {
                    ChatMgr.sendTextMessage(sendMgr, uid, sendType, Long.parseLong(targetId), tmp);
                } else {
                    AppUtils.showToast(context,
                            T.getStringById(R.string.XNW_TranspondMsgDialogMgr_2),
                            false);
                    return;
                }
            }
            break;
        }

        default:
            // Same call as type 0, except the last argument is 1 instead of 0.
            ChatMgr.sendWithCount(sendMgr, uid, sendType, Long.parseLong(targetId),
                    chatData.content, 1);
            break;
        }
        // Reached by every branch that ends with break, including types that sent nothing.
        ChatListManager.refreshChatList(context, uid);
    }

    /**
     * The width is four fifths of the screen, so a 1080 px screen gives 864. The dialog is shown
     * at once, and touching outside it does not cancel it.
     */
    private Dialog createContentDialog(final View view) {
        final Dialog dialog = new Dialog(context, R.style.adjustable_dim_dialog_style);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        final Window window = dialog.getWindow();
        final WindowManager.LayoutParams p = window.getAttributes();
        p.gravity = Gravity.CENTER;
        p.width = (int) (ScreenUtils.getScreenWidth(context) * 4F / 5F);
        window.setAttributes(p);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * Only msgType 0, 1 and 2 change sendType.
     */
    private void setSendType() {
        try {
            switch (msgType) {
            case 0:
            case 2:
                sendType = 2;
                break;
            case 1:
                sendType = 1;
                break;
            }
        } catch (final NumberFormatException e) {
            e.printStackTrace();
        } catch (final NullPointerException e) {
            e.printStackTrace();
        } catch (final IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rereads the Intent without building a new dialog. createDialog must have run first, because
     * readIntent writes into tipText.
     */
    public void refreshFromIntent(final Intent intent) {
        readIntent(intent);
        setSendType();
    }

    /**
     * The content view is inflated and wired once, then reused. Each call builds and shows a new
     * Dialog. The view is first detached from its old parent, since a View can belong to only one
     * parent.
     */
    public Dialog createDialog(final Intent intent) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.transpond_msg_tip_dialog, null);
            final Button btnCancel = contentView.findViewById(R.id.btn_cancel);
            final Button btnSkip = contentView.findViewById(R.id.btn_confirm);
            tipText = contentView.findViewById(R.id.tv_tip2);
            btnCancel.setOnClickListener(this);
            btnSkip.setOnClickListener(this);
        }
        readIntent(intent);
        setSendType();
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        this.dialog = createContentDialog(contentView);
        return dialog;
    }

    /**
     * hide() never clears the field, so this is true only before the first createDialog.
     */
    public boolean isDismissed() {
        return dialog == null;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    @Override
    public void onClick(final View v) {
        // Cancel hides the dialog instead of dismissing it, so showDialog can bring the same one
        // back.
        switch (v.getId()) {
        case R.id.btn_cancel:
            if (dialog != null) {
                dialog.hide();
            }
            confirmed = false;
            break;
        case R.id.btn_confirm:
            confirmed = true;
            // Without a network connection, a toast is shown and the dialog is hidden; confirmed
            // stays true.
            if (!NetCheck.isNetAvailable()) {
                AppUtils.showToast(context,
                        context.getResources().getString(R.string.web_share_net_status_tip), true);
                dialog.hide();
                return;
            }
            // The progress dialog is created once and reused. It is shown only when there is a
            // ChatData or bundle to send.
            if (chatData != null || bundle != null) {
                if (progressDialog == null) {
                    progressDialog = new XnwProgressDialog(context,
                            T.getStringById(R.string.XNW_TranspondMsgDialogMgr_1));
                }
                progressDialog.show();
                sendTranspond();
            }
            dialog.hide();
            break;
        default:
            break;
        }
    }

    public void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public XnwProgressDialog getProgressDialog() {
        return progressDialog;
    }

    /**
     * Builds a one-element target list. For example, target_qid "42" gives
     * [{"type":"qchat","id":42}], and a non-numeric value becomes id 0. The live ids are then
     * passed to requestShareRemark.
     */
    private void requestQchatShare() {
        if (bundle == null) {
            return;
        }
        long qid = bundle.getLong("qid", 0);
        long chapterId = bundle.getLong("chapterId", 0);
        long courseId = bundle.getLong("courseId", 0);
        String targetQid = bundle.getString("target_qid", "0");
        long targetId = 0L;
        try {
            targetId = Long.parseLong(targetQid);
        } catch (NumberFormatException ignored) {
        }
        JSONArray array = new JSONArray();
        String targetList = "[]";
        try {
            JSONObject target = new JSONObject();
            target.put("type", "qchat");
            target.put("id", targetId);
            array.put(target);
            targetList = array.toString();
        } catch (JSONException ignored) {
        }
        requestShareRemark(qid, chapterId, courseId, targetList);
    }

    /**
     * Builds a type-14 ChatData whose extras mirror its JSON and also hold it under "json", which
     * the type 14 branch of sendTranspond sends. When courseId is 0 or less, extras stay null, so
     * that branch would send nothing.
     */
    public static void startCourseTranspond(Context context, long courseId, String courseName, String cover, String teacher) {
        if (context == null) {
            return;
        }
        ChatData chatData = new ChatData();
        chatData.type = 14;
        if (courseId > 0L) {
            try {
                chatData.extras = new HashMap<>();
                JSONObject json = new JSONObject();
                // class_id is always set to this fixed string here.
                json.put("class_id", "noClassId");
                chatData.extras.put("class_id", "noClassId");
                json.put("course_id", courseId);
                chatData.extras.put("course_id", String.valueOf(courseId));
                if (T.isNotEmpty(courseName)) {
                    json.put("course_name", courseName);
                    chatData.extras.put("course_name", courseName);
                }
                if (T.isNotEmpty(teacher)) {
                    json.put("teacher", teacher);
                    chatData.extras.put("teacher", teacher);
                }
                if (T.isNotEmpty(cover)) {
                    json.put("cover", cover);
                    chatData.extras.put("cover", cover);
                }
                chatData.extraText = json.toString();
                chatData.extras.put("json", chatData.extraText);
            } catch (JSONException ignored) {
            }
        }
        StartActivityUtils.openCreateChatForward(context, chatData);
    }

    /**
     * Builds a type-12 ChatData carrying only the three picture URLs. It is handled by the type
     * 2/12 branch of sendTranspond.
     */
    public static void startMediaTranspond(Context context, String contentType, String largePicUrl, String middlePicUrl, String smallPicUrl) {
        if (context == null) {
            return;
        }
        ChatData chatData = new ChatData();
        chatData.type = 12;
        chatData.largePicUrl = largePicUrl;
        chatData.middlePicUrl = middlePicUrl;
        chatData.smallPicUrl = smallPicUrl;
        StartActivityUtils.openCreateChatForward(context, chatData);
    }

}
