/*
 * Builds Intents and starts the app's screens from static helpers, so that views, adapters and
 * workflows share one place for extras keys, screen choice and guarding against repeated taps.
 * Most openers first ask BaseActivityUtils.isTooFastTap and return silently when it reports a
 * repeat. A method that passes work on to another guarded opener after a network result or a
 * routing choice calls resetTooFastTimer first, so that the second check lets the same tap
 * through. Several screens get their JSON as an id from BaseActivityUtils.storeObject or
 * storeArray rather than as the JSON itself. Qun opening runs through openQunByRouting and
 * openQunByPermission, which choose a live-course, qun-message, home-page or qun-home path by
 * permission and category, using the shared static pendingListener and a one-thread executor for
 * fetching fresh qun data. Weibo opening dispatches on vote info and weibo type to vote, homework,
 * group-game, questionnaire, journal or generic detail screens.
 */
package com.drarotix.qun.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.drarotix.productlibrary.thread.NameThreadFactory;
import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.QunCreatedSuccessActivity;
import com.drarotix.qun.activity.ArchiveHomeActivity;
import com.drarotix.qun.activity.attachment.AttachPreviewActivity;
import com.drarotix.qun.activity.attachment.AttachmentPreviewActivity;
import com.drarotix.qun.activity.attachment.OnOpenFileListener;
import com.drarotix.qun.activity.attachment.PdfPreviewActivity;
import com.drarotix.qun.activity.attachment.SingleFileDownloadActivity;
import com.drarotix.qun.activity.attachment.utils.AttachmentUtil;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.chat.AtListInChatActivity;
import com.drarotix.qun.activity.chat.ChatActivity;
import com.drarotix.qun.activity.chat.model.chatdata.ChatData;
import com.drarotix.qun.activity.chat.multi.MultiChatMemberListActivity;
import com.drarotix.qun.activity.classCenter.chat.ChatInClassCenterActivity;
import com.drarotix.qun.activity.contacts.PhoneContactDisplayActivity;
import com.drarotix.qun.activity.friends.MeFavActivity;
import com.drarotix.qun.activity.groupgame.GroupGameDetailActivity;
import com.drarotix.qun.activity.h5.WebWeiboActivity;
import com.drarotix.qun.activity.homework.HomeWorkListActivity;
import com.drarotix.qun.activity.homework.HomeworkUtils;
import com.drarotix.qun.activity.homework.SubmittedDetailActivity;
import com.drarotix.qun.activity.identifyschool.IdentityProcessActivity;
import com.drarotix.qun.activity.identifyschool.IdentityProcessUploadedActivity;
import com.drarotix.qun.activity.identifyschool.SchoolBaseActivity;
import com.drarotix.qun.activity.live.LiveCourseQunActivity;
import com.drarotix.qun.activity.live.LiveCourseUtils;
import com.drarotix.qun.activity.live.model.ChatAttachmentData;
import com.drarotix.qun.activity.live.model.ChatBaseData;
import com.drarotix.qun.activity.live.model.ChatPhotoData;
import com.drarotix.qun.activity.live.model.EnterClassModel;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.notify.DetailReceiveActivity;
import com.drarotix.qun.activity.notify.DetailSendActivity;
import com.drarotix.qun.activity.notify.NoticeListActivity;
import com.drarotix.qun.activity.notify.write.WriteNoticeUtils;
import com.drarotix.qun.activity.onlineactivities.ActivitiesProductionListActivity;
import com.drarotix.qun.activity.onlineactivities.ActivitiesSponsorActivity;
import com.drarotix.qun.activity.onlineactivities.model.ActivityInfo;
import com.drarotix.qun.activity.photo.DisplayImage2Activity;
import com.drarotix.qun.activity.photo.DisplayImageBigOfChatActivity;
import com.drarotix.qun.activity.photo.DisplayImageBigOfTongzhiZuoyeActivity;
import com.drarotix.qun.activity.photo.ImageOfRizhiActivity;
import com.drarotix.qun.activity.photo.ImageOfVoteActivity;
import com.drarotix.qun.activity.photo.PhotoUploadActivity;
import com.drarotix.qun.activity.photo.PhotoWorkCorrectActivity;
import com.drarotix.qun.activity.photo.select.PhotoSelectorActivity;
import com.drarotix.qun.activity.qun.GetQunInfoWorkflow;
import com.drarotix.qun.activity.qun.GetQunNewestRunnable;
import com.drarotix.qun.activity.qun.QunMessageActivity;
import com.drarotix.qun.activity.qun.QunUtils;
import com.drarotix.qun.activity.qun.aplyforjoinqun.IEnterQunListener;
import com.drarotix.qun.activity.qun.aplyforjoinqun.VerifyHeadTeacherPhoneActivity;
import com.drarotix.qun.activity.qun.aplyforjoinqun.VerifyParentActivity;
import com.drarotix.qun.activity.qun.aplyforjoinqun.VerifyStudentActivity;
import com.drarotix.qun.activity.qun.aplyforjoinqun.VerifyTeacherActivity;
import com.drarotix.qun.activity.qun.classroom.CrmDetailOnFamilyActivity;
import com.drarotix.qun.activity.qun.label.QunTagMgrActivity;
import com.drarotix.qun.activity.qun.members.QunMemberForParentsActivity;
import com.drarotix.qun.activity.qun.members.QunMemberForStudentActivity;
import com.drarotix.qun.activity.qun.members.QunMemberForTeacherActivity;
import com.drarotix.qun.activity.qun.members.QunSelectMemberTypeActivity;
import com.drarotix.qun.activity.qun.photoalbum.QunPhotoAlbumActivity;
import com.drarotix.qun.activity.qun.questionnaire.QuestionnaireCreateActivity;
import com.drarotix.qun.activity.qun.questionnaire.model.QuestionnaireUtil;
import com.drarotix.qun.activity.qun.qunlabelmgr.LabelMgrListActivity;
import com.drarotix.qun.activity.qun.qunlabelmgr.LabelSelectListActivity;
import com.drarotix.qun.activity.qun.qunrequirement.QunRequirementSaveActivity;
import com.drarotix.qun.activity.register.BindingPwdInputActivity;
import com.drarotix.qun.activity.richeditor.RichEditTextActivity;
import com.drarotix.qun.activity.scanner.CaptureActivity;
import com.drarotix.qun.activity.score.ExamReportBean;
import com.drarotix.qun.activity.score.ScoreAnalysisActivity;
import com.drarotix.qun.activity.score.ScoreSheetWithHistogramActivity;
import com.drarotix.qun.activity.set.SetActivity;
import com.drarotix.qun.activity.settings.ResetMyChildPwdActivity;
import com.drarotix.qun.activity.threesearch.Search3TabActivity;
import com.drarotix.qun.activity.userinfo.UserDetailActivity;
import com.drarotix.qun.activity.video.VideoPlayActivity;
import com.drarotix.qun.activity.vote.CreatePollingActivity;
import com.drarotix.qun.activity.vote.VoteDetailActivity;
import com.drarotix.qun.activity.weibo.AttachmentListActivity;
import com.drarotix.qun.activity.weibo.DetailActivity;
import com.drarotix.qun.activity.weibo.FindInfoDetailActivity;
import com.drarotix.qun.activity.weibo.GroupGameSponsorActivity;
import com.drarotix.qun.activity.weibo.JournalDetailActivity;
import com.drarotix.qun.activity.weibo.MyHomePageActivity;
import com.drarotix.qun.activity.weibo.OtherHomePageActivity;
import com.drarotix.qun.activity.weibo.QunSponsorNoticeActivity;
import com.drarotix.qun.activity.weibo.RecordingActivity;
import com.drarotix.qun.activity.weibo.RecycleBinJournalDetailActivity;
import com.drarotix.qun.activity.weibo.WeiboFootprintListActivity;
import com.drarotix.qun.activity.weibo.WeiboPraiseListActivity;
import com.drarotix.qun.activity.weibo.WriteWeiboActivity;
import com.drarotix.qun.activity.weibo.comment.WriteCommentActivity;
import com.drarotix.qun.activity.weibolist.AuthorWeiboActivity;
import com.drarotix.qun.activity.weibolist.MyAllWeiboActivity;
import com.drarotix.qun.activity.weibolist.RecycleBinActivity;
import com.drarotix.qun.activity.weibolist.SearchQunWeiboActivity;
import com.drarotix.qun.cache.CacheImages;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.controller.ServerDataManager;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.create.ClassQunMsgImproveActivity;
import com.drarotix.qun.create.CreateChatActivity;
import com.drarotix.qun.create.schoolnode.ClassSchoolNodeActivity;
import com.drarotix.qun.create.schoolnode.ClassSchoolNodeEditActivity;
import com.drarotix.qun.datadefine.PicturesOfWeiboArray;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.db.FriendsContentProvider;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.engine.online.PassportData;
import com.drarotix.qun.iface.OnOpenFailListener;
import com.drarotix.qun.model.AppStatic;
import com.drarotix.qun.model.weibo.GetWeiboSrcWorkflow;
import com.drarotix.qun.model.weibo.MyWeiboBean;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.weiboviewholder.WeiboItem;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跳入各个界面的公共方法
 */
public final class StartActivityUtils {
    /**
     * One worker thread with named threads. Only fetchQunNewest submits to it, so newest-qun
     * fetches run one at a time in the order they were requested.
     */
    private static final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1, new NameThreadFactory("StartActivityUtils"));

    /**
     * Keeps the latest picture list of openRizhiImage reachable until the image viewer has read it.
     */
    private static PicturesOfWeiboArray lastRizhiPictures;

    /**
     * True when the "id" of the given JSON equals AppUtils.getHomeId(). openQunByRouting uses it
     * to send the current user's own home object to MyHomePageActivity, and isMyWeiboOrType3 uses
     * it as one of its two conditions.
     */
    public static boolean isSelf(final JSONObject src) {
        final long id = SJ.getLong(src, "id");
        return id == AppUtils.getHomeId();
    }

    /**
     * Opens the profile screen unless the tap counts as a repeat or uid is the logged-in user's.
     * In the second case isSelfId shows a toast and nothing opens. The empty first argument goes
     * in the slot where openUserDetailByDisplay passes the nick.
     */
    public static void openUserDetail(Context context, String uid) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        // isSelfId does both the test and the toast, so this branch needs no message of its own. A
        // uid that does not parse as a number counts as someone else and the screen opens.
        if (isSelfId(context, uid)) {
            return;
        }

        UserDetailActivity.startWithStringUid(context, "", uid);
    }

    /**
     * Same checks and the same target as openUserDetail.
     */
    public static void openUserDetailByUid(Context context, String uid) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        if (isSelfId(context, uid)) {
            return;
        }

        UserDetailActivity.startWithStringUid(context, "", uid);
    }

    /**
     * The extra is keyed and valued by the same string, so the settings screen only has to test
     * for the key.
     */
    public static void openSettings(Context context) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent = new Intent(context, SetActivity.class);
        intent.putExtra("from_msg_for_update_vision", "from_msg_for_update_vision");
        context.startActivity(intent);
    }

    /**
     * Unlike most openers here, this one does not check isTooFastTap, so each call starts a new
     * list screen.
     */
    public static void openPraiseList(Context context, long wid) {
        Intent intent = new Intent(context, WeiboPraiseListActivity.class);
        intent.putExtra("wid", wid);
        context.startActivity(intent);
    }

    /**
     * The share source tag sits on the intent itself, while qid, chapterId and courseId travel in
     * a nested Bundle under the "bundle" key.
     */
    public static void shareCoursePoint(Context context, long qid, long chapterId, long courseId) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent = new Intent(context, CreateChatActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("share_web_src", "share_course_point");
        bundle.putLong("qid", qid);
        bundle.putLong("chapterId", chapterId);
        bundle.putLong("courseId", courseId);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Shows the vote's pictures starting at index. An item whose JSON has a "localid" key opens
     * nothing.
     */
    public static void openVoteImage(final Context context, final JSONObject src, final int index) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        try {
            if (src.has("localid")) {
                return;
            }
            final Intent intent = new Intent(context, ImageOfVoteActivity.class);
            intent.putExtra("index", index);
            // The viewer gets the weibo id as "wid". ServerDataManager is told about src before
            // the screen starts.
            final long id = SJ.getLong(src, "id");
            intent.putExtra("wid", id);
            ServerDataManager.getInstance().notifyWidChanged(context, src);
            context.startActivity(intent);
        } catch (final NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * index is the picture shown first. isMaster carries myWeibo and readonly is always true. An
     * item that still has a "localid" opens nothing, as in openVoteImage.
     */
    public static void openRizhiImage(final Context context, final JSONObject src, final int index, final boolean myWeibo) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        try {
            if (src.has("localid")) {
                return;
            }
            // The array is built from the whole weibo JSON. A NullPointerException from it or from
            // a null src is caught below, and nothing opens.
            final PicturesOfWeiboArray array = new PicturesOfWeiboArray(src);
            // The picture list is handed over through a static weak reference rather than the
            // intent. A strong reference is also kept here until the next open, so it is not
            // collected before the viewer reads it.
            lastRizhiPictures = array;
            AppStatic.setWeakPicturesOfWeiboArray(new WeakReference<>(array));

            // No picture data goes in the intent. The viewer gets it through the AppStatic weak
            // reference set just above.
            final Intent intent = new Intent(context, ImageOfRizhiActivity.class);
            intent.putExtra("index", index);
            intent.putExtra("isMaster", myWeibo);
            intent.putExtra("readonly", true);
            context.startActivity(intent);
        } catch (final NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same checks and the same target as openUserDetail.
     */
    public static void openUserDetailWithName(Context context, String uid, String nickName) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        if (isSelfId(context, uid)) {
            return;
        }

        UserDetailActivity.startWithStringUid(context, "", uid);
    }

    /**
     * Opens the class-center chat with the caller's strings copied into extras. The caller's type
     * string is sent as "target" and where as "from_where".
     */
    public static void openClassCenterChat(Context context,
                                           String nick_name, String remark, String icon,
                                           String type, String org_id, String title_name, String org_address, String where) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent = new Intent(context, ChatInClassCenterActivity.class);

        // The chat "type" extra is the constant 1, independent of the type argument.
        intent.putExtra("type", 1);
        intent.putExtra("nickname", nick_name);
        intent.putExtra("remark", remark);
        intent.putExtra("iconPath", icon);
        intent.putExtra("target", type);
        intent.putExtra("org_id", org_id);
        intent.putExtra("title_name", title_name);
        intent.putExtra("org_address", org_address);
        intent.putExtra("from_where", where);
        context.startActivity(intent);
    }

    /**
     * Same body as openWebWeibo: guard, then WebWeiboActivity.start with the url as given.
     */
    public static void openUiWebLink(Context context, String lasturl) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        WebWeiboActivity.start(context, lasturl);
    }

    /**
     * Sends sponsor 2 together with qid, the weibo id hid under "wid", and byid.
     * openGroupGameSponsorByQid sends sponsor 1 with qid only.
     */
    public static void openGroupGameSponsor(Context context, String qid, String hid, String byid) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent = new Intent(context, GroupGameSponsorActivity.class);
        intent.putExtra("qid", qid);
        intent.putExtra("wid", hid);
        intent.putExtra("byid", byid);
        intent.putExtra("sponsor", 2);
        context.startActivity(intent);
    }

    /**
     * Sponsor mode 1 with only the qun id.
     */
    public static void openGroupGameSponsorByQid(Context context, String qid) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, GroupGameSponsorActivity.class);
        intent.putExtra("sponsor", 1);
        intent.putExtra("qid", qid);
        context.startActivity(intent);
    }

    /**
     * Passes true and the "mobile" string to BindingPwdInputActivity.start.
     */
    public static void openBindingPwdInput(Context context) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        BindingPwdInputActivity.start(context, true, "mobile");
    }

    /**
     * Unlike openUserDetail, a self uid returns without a toast. A uid that fails to parse,
     * whether null or non-numeric, is caught, and the screen still opens.
     */
    public static void openUserDetailIfNotSelf(Context context, String uid) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        try {
            if (AppUtils.getLoginUid() == Long.parseLong(uid)) {
                return;
            }
        } catch (final Exception e) {
            // ignored
        }
        UserDetailActivity.startWithStringUid(context, "", uid);
    }

    /**
     * There is no tap guard here. The channel is fixed to "vote" and the qun goes under "qunId".
     */
    public static void openCreatePolling(final Context context, final long qid) {
        final Intent intent = new Intent(context, CreatePollingActivity.class);
        intent.putExtra("channel", "vote");
        intent.putExtra("qunId", qid);
        context.startActivity(intent);
    }

    /**
     * There is no self check, so passing the logged-in user's uid opens their own profile screen.
     */
    public static void openUserDetailById(Context context, String uid) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        UserDetailActivity.startWithStringUid(context, "", uid);
    }

    /**
     * Passes the constant 4 with qid to MultiChatMemberListActivity.launch.
     */
    public static void openMultiChatMembers(final BaseActivity activity, final String qid) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        MultiChatMemberListActivity.launch(activity, qid, 4);
    }

    /**
     * The array is registered through storeArray and only its id goes in "array_trid". page is the
     * position shown first.
     */
    public static void openImageGallery(Context context, JSONArray array, int index) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        try {
            final Intent intent = new Intent(context, DisplayImage2Activity.class);
            intent.putExtra("array_trid", BaseActivityUtils.storeArray(array));
            intent.putExtra("page", index);
            context.startActivity(intent);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * A picture that a web page's script tapped (showimg): data is one picture url, or a JSON list
     * of urls or of picture objects (big, medium); index is the tapped one.
     */
    public static void openWebPageImages(Context context, String data, int index) {
        // Every entry ends up as a picture object, which is the form the gallery's array holds.
        JSONArray pictures = new JSONArray();
        try {
            // A leading "[" after trimming selects JSON-array parsing; anything else is treated as
            // a single url. For example, ["u1", {"big":"b2"}] gives two entries:
            // {"big":"u1","medium":"u1"} and the object unchanged. A null data throws
            // NullPointerException at trim, which this catch does not take.
            JSONArray list = data.trim().startsWith("[") ? new JSONArray(data) : new JSONArray().put(data);
            for (int i = 0; i < list.length(); i++) {
                Object item = list.get(i);
                if (item instanceof JSONObject) {
                    pictures.put(item);
                } else {
                    // Strings, and any other non-object entries such as numbers, become an object
                    // whose big and medium are the same text.
                    pictures.put(new JSONObject().put("big", item.toString()).put("medium", item.toString()));
                }
            }
        } catch (JSONException e) {
            // Malformed JSON opens nothing.
            e.printStackTrace();
            return;
        }
        // openImageGallery applies the tap guard, so this method has none of its own.
        openImageGallery(context, pictures, index);
    }

    /**
     * Opens the scanner only when a passport exists for the current gid. When it is empty and the
     * network is up, the user sees the net tip and a login is retried through OnlineData.tryLogin.
     * When the network is down, a different toast shows. The bundle reaches CaptureActivity nested
     * under "bundle".
     */
    public static void openCaptureIfBound(Context context, Bundle bundle) {
        String passport;
        passport = PassportData.getPassport(OnlineData.getCurrentGidFor());
        if (passport.isEmpty()) {
            if (NetCheck.isConnected()) {
                ToastUtil.show(R.string.net_status_tip);
                OnlineData.getInstance().tryLogin(Xnw.getInstance());
            } else {
                ToastUtil.show(R.string.XNW_ModifyUserPhoneActivity_8);
            }
        } else {
            startActivityWithBundle(context, bundle, CaptureActivity.class);
        }
    }

    /**
     * Loads one weibo through /v1/weibo/get_weibo in the background, using the login uid, id and
     * rtWid, and then opens the result through openWeiboByType.
     */
    public static void fetchWeiboAndOpen(final Context context, final String id, final String rtWid) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }

        new CC.AsyncQueryTask(context, "") {
            @Override
            protected Integer doInBackground(final Void... params) {
                final String uid = Long.toString(AppUtils.getLoginUid());
                final String json = WeiBoData.queryWeiboSource(uid, "/v1/weibo/get_weibo", id, rtWid);
                return get(json);
            }

            @Override
            protected void onPostExecute(final Integer result) {
                super.onPostExecute(result);
                // A nonzero error code opens nothing here.
                if (mErrCode != 0) {
                    return;
                }
                // The tap that started this fetch was recent, and openWeiboByType checks
                // isTooFastTap again. Resetting keeps the result from being rejected as a repeat.
                BaseActivityUtils.resetTooFastTimer();

                // The weibo itself is the "content" object of the response.
                final JSONObject item = mJson.optJSONObject("content");
                openWeiboByType(mContext, item);
            }
        }.execute();
    }

    /**
     * page is fixed at 1, and the caller's index travels as "type". target and chatId go with the
     * picture array, which is stored and passed by id.
     */
    private static void openChatImageList(Context context, JSONArray array, int index,
                                          long target, long chatId) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        try {
            final Intent intent = new Intent(context, DisplayImageBigOfChatActivity.class);
            intent.putExtra("array_trid", BaseActivityUtils.storeArray(array));
            intent.putExtra("page", 1);
            intent.putExtra("type", index);
            intent.putExtra("target", target);
            intent.putExtra("chatId", chatId);
            context.startActivity(intent);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same body as openUiWebLink.
     */
    public static void openWebWeibo(Context context, String lasturl) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        WebWeiboActivity.start(context, lasturl);
    }

    /**
     * Passes whether WeiboDataUtil sees the weibo as type 13, the weibo's id as a string, and
     * votes unchanged.
     */
    public static void openFindInfoDetail(Context context, final JSONObject weibo, final ArrayList votes) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        FindInfoDetailActivity.open(context,
                WeiboDataUtil.isType13(weibo), SJ.getString(weibo, "id"), votes);
    }

    /**
     * Opens only when the message has a large picture url. The single-entry array holds "pic", the
     * url shown first, and "big_and_thumb_pic". There is no tap guard here because
     * openChatImageList has one. A NullPointerException, such as from a null chatData, is
     * swallowed.
     */
    public static void openChatImage(Context context, ChatData chatData,
                                     int index, long target) {
        try {
            if (T.isNotEmpty(chatData.getLargePicUrl())) {
                String imageUrl = chatData.getMiddlePicUrl();
                // The middle-size url is kept only when a cached file exists for it; otherwise the
                // small url is used, so the viewer does not start with a middle image that is not
                // cached.
                String path = CacheImages.getCachedImagePath(imageUrl);

                if (!T.isNotEmpty(path)) {
                    imageUrl = chatData.getSmallPicUrl();
                }

                JSONArray array = new JSONArray();
                JSONObject obj = new JSONObject();
                // Large url, middle id and small id are joined with commas. For example, "L", "M"
                // and "S" give "L,M,S".
                String bigAndThumbPic = chatData.getLargePicUrl() + ","
                        + chatData.getIdMiddlePic() + "," + chatData.getIdSmallPic();
                obj.put("big_and_thumb_pic", bigAndThumbPic);
                obj.put("pic", imageUrl);
                array.put(obj);
                openChatImageList(context, array, index, target, chatData.getSrvId());
            }
        } catch (NullPointerException e) {
            //ignored
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A live-class version of openChatImage. It opens only when the photo has a large-picture id.
     * It also sends the url, type "qchat", the qun id as a string and the whole EnterClassModel.
     */
    public static void openLiveChatImage(Context context, String url, long target, EnterClassModel model,
                                         ChatPhotoData data) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        try {
            if (T.isNotEmpty(data.getIdLargePic())) {
                // Middle url when it is cached, otherwise small url, as in openChatImage.
                String imageUrl = data.getMiddlePicUrl();
                if (!T.isNotEmpty(CacheImages.getCachedImagePath(imageUrl))) {
                    imageUrl = data.getSmallPicUrl();
                }
                // When the chosen remote url is empty, the photo's local path is shown instead.
                String pic = !T.isNotEmpty(imageUrl) ? data.getPhotoPath() : imageUrl;

                JSONObject obj = new JSONObject();
                obj.put("big_and_thumb_pic",
                        data.getIdLargePic() + "," + data.getIdMiddlePic() + "," + data.getIdSmallPic());
                obj.put("pic", pic);
                JSONArray array = new JSONArray();
                array.put(obj);

                Intent intent = new Intent(context, DisplayImageBigOfChatActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("array_trid", BaseActivityUtils.storeArray(array));
                intent.putExtra("page", 1);
                intent.putExtra("type", "qchat");
                intent.putExtra("target", target);
                intent.putExtra("chatId", data.srvId);
                intent.putExtra("qid", String.valueOf(model.getQunId()));
                intent.putExtra("enterClassModel", model);
                context.startActivity(intent);
            }
        } catch (NullPointerException e) {
            //ignored
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the system picker for any image type inside a chooser. The pick comes back to the
     * caller's onActivityResult with the fixed request code 100. The cast below needs an Activity
     * context; any other context throws ClassCastException.
     */
    public static void pickImage(Context context) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent = Intent.createChooser(intent, context.getString(R.string.XNW_CaptureActivity_4));
        ((Activity) context).startActivityForResult(intent, 100);
    }

    /**
     * Same chooser as pickImage, but the caller supplies the Activity and the request code.
     */
    public static void startPickImage(Activity activity, int requestCode) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent = Intent.createChooser(intent, activity.getString(R.string.XNW_CaptureActivity_4));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Finds a user by display text. doInBackground first looks the text up in the local friends
     * provider. A uid above 0 is sent as the id, and otherwise the id stays null and only nick
     * reaches /v1/weibo/get_user. On success the profile opens with the server's nick and id. On
     * error the server message is shown as a toast. There is no tap guard.
     */
    public static void openUserDetailByDisplay(final Context context, final String nick) {
        new CC.AsyncQueryTask(context, "") {

            @Override
            protected Integer doInBackground(final Void... params) {
                final long uid = FriendsContentProvider.getUidByDisplay(context, nick);
                String id = null;
                if (uid > 0) {
                    id = "" + uid;
                }
                final String uri = Long.toString(AppUtils.getLoginUid());
                final String json = WeiBoData.searchByUidKeyword(uri, "/v1/weibo/get_user", id, nick);
                return get(json);
            }

            @Override
            protected void onPostExecute(final Integer result) {
                super.onPostExecute(result);

                if (mErrCode != 0) {
                    AppUtils.showToast(context, mErrMsg, false);
                    return;
                }
                try {
                    // getJSONObject throws when "user" is absent; that is caught below and nothing
                    // opens.
                    JSONObject user = mJson.getJSONObject("user");
                    final String nick = SJ.getString(user, "nick");
                    final String uid = SJ.getString(user, "id");
                    UserDetailActivity.startWithStringUid(context, nick, uid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Plain start of the list screen after the guard; no extras.
     */
    public static void openMyAllWeibo(Context context) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        context.startActivity(new Intent(context, MyAllWeiboActivity.class));
    }

    /**
     * Hands the same url to both url arguments of VideoPlayActivity.startWithUrls.
     */
    public static void playVideo(Context context, String title, String url) {
        VideoPlayActivity.startWithUrls(context, url, url);
    }

    /**
     * Starts the camera with a chosen output location and returns the path the photo will be
     * written to, so the caller can read it in onActivityResult for requestCode. It returns ""
     * when the camera permission is not yet granted. It returns null when MediaStore gives no path
     * and the sd card is not ready. Otherwise it returns a MediaStore path or a fallback path
     * under DCIM/camera.
     */
    public static String takePhoto(Activity activity, final int requestCode) {
        if (!com.drarotix.qun.RequestPermission.requestCameraPermission(activity)) {
            return "";
        }
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The formatted time is both the MediaStore title and the file name of the fallback path.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
        final String name = dateFormat.format(new Date());
        String strPhotoPath = null;
        try {
            final ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.TITLE, name);
            final ContentResolver cr = activity.getContentResolver();
            // Inserting a row creates the target entry. Its uri is handed to the camera through
            // EXTRA_OUTPUT.
            Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            final String[] projection = {ImageUtils.getDataColumnName()};
            // The first row of this query gives the file path behind the new entry. Any exception,
            // such as a null uri or cursor, leaves strPhotoPath null and leads to the fallback
            // below.
            final Cursor cursor = cr.query(uri, projection, null, null, null);
            final int column_index = cursor.getColumnIndexOrThrow(projection[0]);
            if (cursor.moveToFirst()) {
                strPhotoPath = cursor.getString(column_index);
            } else {
                strPhotoPath = null;
            }
            cursor.close();
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
        AppUtils.logDebug("takePhoto", strPhotoPath);
        // Fallback branch. It replaces EXTRA_OUTPUT with a file uri from OpenFileUtils.getFileUri,
        // so the camera writes to the path that is returned.
        if (!T.isNotEmpty(strPhotoPath)) {
            // With the card not ready, the camera is not started and the caller gets null.
            if (!DevMountUtils.isSdcardReady(true)) {
                return null;
            }
            final String sPath = Environment.getExternalStorageDirectory().toString() + "/DCIM/camera/";
            File tempFolder = new File(sPath);
            if (!tempFolder.exists()) {
                tempFolder.mkdirs();
            }
            // The fallback file is named after the timestamp with a ".png" suffix.
            strPhotoPath = sPath + name + ".png";
            intent.putExtra(MediaStore.EXTRA_OUTPUT, OpenFileUtils.getFileUri(new File(strPhotoPath)));
        } else {
            // The MediaStore path's folder is created if it is missing, so the camera can write
            // there.
            File parentFile = new File(strPhotoPath).getParentFile();
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs();
            }
        }
        activity.startActivityForResult(intent, requestCode);
        return strPhotoPath;
    }

    /**
     * With CALL_PHONE granted, the number is dialed directly through ACTION_CALL on a "tel:" uri.
     * Without it, only RequestPermission.checkCallPhonePermission runs, and this method makes no
     * call and does not retry.
     */
    public static void callPhone(Activity context, String strTel) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            context.startActivity(new Intent(android.content.Intent.ACTION_CALL, Uri
                    .parse("tel:" + strTel)));
        } else {
            RequestPermission.checkCallPhonePermission(context, true);
        }
    }

    /**
     * Opens a qun by name for Activity contexts only, because the lookup workflow needs an
     * Activity. Other contexts return quietly.
     */
    public static void enterQunIfAllowed(final Context context, final String qunName) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        if (!(context instanceof Activity)) {
            return;
        }
        // enterQunByName runs the guard again right away; resetting keeps this same tap from being
        // counted as a repeat there.
        BaseActivityUtils.resetTooFastTimer();
        enterQunByName((Activity) context, qunName);
    }

    /**
     * Opens the creation result screen. A channelId of "fromchat" becomes the boolean
     * "isfromqunchat". Any other non-null value goes under "channel_id", and a null adds neither.
     */
    public static void openQunCreatedSuccess(Context context, String qid, String channelId, String fullName,
                                             String icon, String beFrom) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent = new Intent(context, QunCreatedSuccessActivity.class);
        intent.putExtra("qunid", qid);
        intent.putExtra("full_name", fullName);
        intent.putExtra("icon", icon);
        intent.putExtra("be_from", beFrom);
        if (channelId != null) {
            if ("fromchat".equals(channelId)) {
                intent.putExtra("isfromqunchat", true);
            } else {
                intent.putExtra("channel_id", channelId);
            }
        }
        context.startActivity(intent);
    }

    /**
     * Chooses how a qun opens for the current user. Non-owners of a sub class, live course,
     * special-category or special qun go to the matching LiveCourseUtils screen. Every other case,
     * including every owner, ends in QunUtils.openQunHome. That happens after a background fetch
     * for other-qun or label-eleven quns when context is an Activity, and directly from the given
     * JSON otherwise.
     */
    public static void openQunByPermission(final Context context, final JSONObject qun) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        // For owners, the permission is rebuilt from the locally stored copy of the qun when one
        // exists. The category tests below still read the qun that was passed in.
        QunPermission permission = QunSrcUtil.buildPermission(AppUtils.getLoginUid(), qun);
        if (permission.isOwner) {
            // The id is taken from the "id" key or, failing that, the "qid" key.
            long qid = SJ.getLongByKeys(qun, "id", "qid");
            String qunStr = QunsContentProvider.getData(context, OnlineData.getCurrentGidFor(), qid);
            if (T.isNotEmpty(qunStr)) {
                try {
                    JSONObject jsonObject = new JSONObject(qunStr);
                    permission = QunSrcUtil.buildPermission(AppUtils.getLoginUid(), jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // A sub class opens the live course of its parent, found through "parent_id", with empty
        // course and live ids.
        if (QunSrcUtil.isSubClass(qun) && !permission.isOwner) {
            // Each special branch resets the tap timer before passing control on, as the other
            // hand-offs in this class do.
            BaseActivityUtils.resetTooFastTimer();
            LiveCourseUtils.openLiveCourse(context, SJ.getLong(qun, "parent_id"), "", "");
            // The calling screen is finished only when the JSON was marked with
            // markFinishPrevActivity and context really is an Activity.
            if (isFinishPrevActivity(qun) && context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else if (QunSrcUtil.isLiveCourse(qun) && !permission.isOwner) {
            BaseActivityUtils.resetTooFastTimer();
            final JSONObject liveClass = qun.optJSONObject("live_class");
            // The course id comes from the nested "live_class" object.
            final String courseId = SJ.getString(liveClass, "course_id");
            LiveCourseUtils.openLiveClass(context, SJ.getLong(qun, "id"), courseId);
            if (isFinishPrevActivity(qun) && context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else if (QunSrcUtil.isSpecialCategory(qun) && !permission.isOwner) {
            BaseActivityUtils.resetTooFastTimer();
            // Only the course id from "live_class" is sent to openCourse.
            LiveCourseUtils.openCourse(context, SJ.getString(SJ.getJSONObject(qun, "live_class"), "course_id"));
            if (isFinishPrevActivity(qun) && context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else if (QunSrcUtil.isSpecialQun(qun) && !permission.isOwner) {
            BaseActivityUtils.resetTooFastTimer();
            final JSONObject liveClass = SJ.getJSONObject(qun, "live_class");
            String liveId = "";
            String courseId = "";
            // When "live_class" is missing or empty, both ids stay empty strings.
            if (T.isNonEmptyJsonObject(liveClass)) {
                liveId = SJ.getString(liveClass, "id");
                courseId = SJ.getString(liveClass, "course_id");
            }
            LiveCourseUtils.openLiveCourse(context, SJ.getLong(qun, "id"), courseId, liveId);
            if (isFinishPrevActivity(qun) && context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else {
            // The listener is kept in the static pendingListener and cleared by its own success or
            // failure callback. A later call replaces the field, but each fetch keeps the listener
            // object it was given.
            pendingListener = new GetQunInfoWorkflow.OnGetQunListener() {
                @Override
                public void onFailedInUiThread(JSONObject src, int strId, String msg) {
                    super.onFailedInUiThread(src, strId, msg);
                    // Any failure shows only the generic net tip, whatever strId or msg carried.
                    AppUtils.showShortToastRes(context, R.string.net_status_tip);
                    pendingListener = null;
                }

                @Override
                public void onSuccessInUiThread(JSONObject json) {
                    // A fetched response wraps the qun in "qun"; the direct call below passes the
                    // bare qun. Both shapes are accepted.
                    JSONObject jsonQun = json;
                    if (json.has("qun")) {
                        jsonQun = json.optJSONObject("qun");
                    }
                    PerformanceUtils.logElapsedTime("jump qun api ok: ", System.currentTimeMillis());
                    BaseActivityUtils.resetTooFastTimer();
                    // The 0 passed here differs from the 1 that openQunFromJson passes to the same
                    // method.
                    QunUtils.openQunHome(context, jsonQun, 0);
                    if (isFinishPrevActivity(qun) && context instanceof Activity) {
                        ((Activity) context).finish();
                    }

                    pendingListener = null;
                }
            };
            PerformanceUtils.logElapsedTime("jump qun api start: ", System.currentTimeMillis());
            // Only other quns and label-eleven quns in an Activity are fetched fresh, by their
            // "id".
            if ((QunSrcUtil.isOtherQun(qun) || QunSrcUtil.isLabelEleven(qun)) && context instanceof Activity) {
                fetchQunNewest((Activity) context, SJ.getLong(qun, "id"), pendingListener);
            } else {
                // Every other qun opens straight from the passed JSON. The listener is called
                // directly on the calling thread.
                pendingListener.onSuccessInUiThread(qun);
            }
        }
    }

    /**
     * Runs GetQunNewestRunnable for the current gid and qid on the shared one-thread executor and
     * hands it the listener.
     */
    private static void fetchQunNewest(Activity context, long qid,
                                       GetQunInfoWorkflow.OnGetQunListener pendingListener) {
        executor.execute(new GetQunNewestRunnable(context, OnlineData.getCurrentGidFor(), qid, pendingListener));
    }

    /**
     * The listener of the latest qun open that is waiting on a fetch. Set by openQunByPermission
     * and openQunFromJson, cleared by the listener itself. It also keeps a strong static reference
     * to the listener, and through it to the context, until then.
     */
    private static GetQunInfoWorkflow.OnGetQunListener pendingListener;

    /**
     * Routes with enterAfterJoin true and no extras.
     */
    public static void openQunByJson(Context context, JSONObject json) {
        openQunByRouting(context, json, true, null);
    }

    /**
     * Routes with the caller's enterAfterJoin and no extras.
     */
    public static void openQunWithEnterFlag(Context context, JSONObject json, boolean enterAfterJoin) {
        openQunByRouting(context, json, enterAfterJoin, null);
    }

    /**
     * Looks the qun up by name through GetQunByNameWorkflow and routes the result with
     * enter_after_join true.
     */
    public static void enterQunByName(Activity context, final String name) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putBoolean("enter_after_join", true);
        startQunByNameWorkflow(context, null, bundle);
    }

    /**
     * Same as enterQunByName plus the "toForum" mark. Because of it, openQunByRouting opens
     * sub-class and live-course quns through LiveCourseQunActivity.startCourse.
     */
    public static void enterForumQunByName(Activity context, final String name) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putBoolean("enter_after_join", true);
        markForumBundle(bundle);
        startQunByNameWorkflow(context, null, bundle);
    }

    /**
     * There is no tap guard. The caller chooses enter_after_join.
     */
    public static void enterQunByNameWithFlag(Activity context, final String name, boolean enterAfterJoin) {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putBoolean("enter_after_join", enterAfterJoin);
        startQunByNameWorkflow(context, null, bundle);
    }

    /**
     * Same lookup as enterQunByName. listener.onEntered runs after routing.
     */
    public static void enterQunByNameWithListener(Activity context, final String name, IEnterQunListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putBoolean("enter_after_join", true);
        startQunByNameWorkflow(context, listener, bundle);
    }

    /**
     * extras must already carry "name", which startQunByNameWorkflow reads. enter_after_join is
     * forced to true in the caller's own Bundle, and a null extras throws NullPointerException.
     */
    public static void enterQunWithBundle(Activity context, IEnterQunListener listener, Bundle extras) {
        extras.putBoolean("enter_after_join", true);
        startQunByNameWorkflow(context, listener, extras);
    }

    /**
     * Writes the marker that isForumBundle reads back.
     */
    private static void markForumBundle(Bundle bundle) {
        bundle.putBoolean("toForum", true);
    }

    /**
     * False when the key is absent.
     */
    private static boolean isForumBundle(Bundle bundle) {
        return bundle.getBoolean("toForum");
    }

    /**
     * Resolves a qun by name on the server and then routes it. The original bundle, with name,
     * enter_after_join and any forum mark or extra keys, becomes the extras of openQunByRouting.
     */
    private static class GetQunByNameWorkflow extends GetQunInfoWorkflow {
        private final Bundle bundle;
        private final IEnterQunListener listener;

        GetQunByNameWorkflow(String name, Activity context, Bundle bundle, IEnterQunListener listener) {
            super(name, context);
            this.bundle = bundle;
            this.listener = listener;
        }

        @Override
        protected void onSuccessInUiThread(JSONObject json) {
            super.onSuccessInUiThread(json);
            // If the activity is gone by the time the result arrives, nothing opens and the
            // listener is not told.
            final Activity context = getLiveActivity();
            if (context == null) {
                return;
            }
            final boolean enterAfterJoin = bundle.getBoolean("enter_after_join");
            final JSONObject qun = json.optJSONObject("qun");
            // openQunByRouting checks the tap guard again; the reset lets this result through.
            BaseActivityUtils.resetTooFastTimer();
            // Because the whole bundle is passed on, a non-empty "from" in it sends the user
            // straight to QunMessageActivity.
            openQunByRouting(context, qun, enterAfterJoin, bundle);

            if (listener != null) {
                listener.onEntered();
            }
        }
    }

    /**
     * The "name" entry of the bundle is the key the workflow looks up.
     */
    private static void startQunByNameWorkflow(Activity context, IEnterQunListener listener, Bundle bundle) {
        String key = bundle.getString("name");
        new GetQunByNameWorkflow(key, context, bundle, listener).execute();
    }

    /**
     * False when the key is absent, so unmarked quns never finish the calling screen.
     */
    private static boolean isFinishPrevActivity(JSONObject json) {
        return SJ.optBoolean(json, "is_finish_prev_activity", false);
    }

    /**
     * Marks a qun so that the opener finishes the calling Activity after starting the next screen.
     * It returns the same object, so calls chain, for example openQunByJson(context,
     * markFinishPrevActivity(qun)). A null json is caught and null is returned.
     */
    public static JSONObject markFinishPrevActivity(JSONObject json) {
        try {
            json.put("is_finish_prev_activity", true);
        } catch (NullPointerException | JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The phone is added only when non-empty. The extras are never null here, so openQunByRouting
     * writes into this new Bundle.
     */
    public static void openQunWithPhone(Context context, JSONObject qun, String phone) {
        Bundle extras = new Bundle();
        if (T.isNotEmpty(phone)) {
            extras.putString("phone", phone);
        }
        openQunByRouting(context, qun, true, extras);
    }

    /**
     * Main qun router; the branches are tried in this order. First, a forced QunMessageActivity
     * when extras carry "from". Then the owner permission refresh, then sub class and live course
     * for non-owners, then fully allowed members to QunMessageActivity. Next, the user's own home
     * object to MyHomePageActivity and type 3 to the user's home page. Everything else goes to
     * openQunByPermission.
     */
    public static void openQunByRouting(Context context, JSONObject qun, boolean enterAfterJoin, Bundle extras) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        //特殊情况强制跳转方式
        if (extras != null && T.isNotEmpty(extras.getString("from"))) {
            final Intent intent = new Intent();
            if (T.isNonEmptyJsonObject(qun)) {
                // The qun travels as a string under "jsonObject" inside the bundle; an empty or
                // null qun is left out.
                extras.putString("jsonObject", qun.toString());
            }
            extras.putBoolean("enterAfterJoin", enterAfterJoin);
            intent.putExtra("bundle", extras);
            intent.setClass(context, QunMessageActivity.class);
            context.startActivity(intent);
            if (isFinishPrevActivity(qun) && context instanceof Activity) {
                ((Activity) context).finish();
            }
            return;
        }

        // jsonQun starts as the passed qun and is replaced by the stored copy for owners. Every
        // branch below reads jsonQun, not qun.
        JSONObject jsonQun = qun;
        QunPermission permission = QunSrcUtil.buildPermission(AppUtils.getLoginUid(), qun);
        if (permission.isOwner) {
            String qunStr = QunsContentProvider.getData(context, OnlineData.getCurrentGidFor(),
                    SJ.getLongByKeys(qun, "id", "qid"));
            if (T.isNotEmpty(qunStr)) {
                try {
                    jsonQun = new JSONObject(qunStr);
                    permission = QunSrcUtil.buildPermission(AppUtils.getLoginUid(), jsonQun);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Sub class: the forum mark chooses LiveCourseQunActivity with "class" and the parent id;
        // otherwise LiveCourseUtils opens the parent's live course.
        if (QunSrcUtil.isSubClass(jsonQun) && !permission.isOwner) {
            BaseActivityUtils.resetTooFastTimer();
            if (extras != null && isForumBundle(extras)) {
                LiveCourseQunActivity.startCourse(context, SJ.getLong(jsonQun, "parent_id"), "",
                        "", false, "class");
            } else {
                LiveCourseUtils.openLiveCourse(context, SJ.getLong(jsonQun, "parent_id"), "", "");
            }
            if (isFinishPrevActivity(jsonQun) && context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else if (LiveCourseUtils.isLiveCourseQun(jsonQun) && !permission.isOwner) {
            BaseActivityUtils.resetTooFastTimer();
            if (extras != null && isForumBundle(extras)) {
                LiveCourseQunActivity.startCourse(context, SJ.getLong(jsonQun, "id"), "",
                        "", false, "weibo");
            } else {
                LiveCourseUtils.openLiveCourse(context, SJ.getLong(jsonQun, "id"), "", "");
            }
            if (isFinishPrevActivity(jsonQun) && context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else if (permission.isFullyAllowed()) {
            final Intent intent = new Intent();
            // When no extras were given, a Bundle is created. Given extras are changed in place.
            if (extras == null) {
                extras = new Bundle();
            }
            extras.putBoolean("enterAfterJoin", enterAfterJoin);
            if (T.isNonEmptyJsonObject(jsonQun)) {
                extras.putString("jsonObject", jsonQun.toString());
            }
            intent.putExtra("bundle", extras);
            intent.setClass(context, QunMessageActivity.class);
            context.startActivity(intent);
            if (isFinishPrevActivity(jsonQun) && context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else if (isSelf(jsonQun)) {
            String id = String.valueOf(AppUtils.getCurrentUid());
            String name = AppUtils.getDisplayName();
            String nick = AppUtils.getCurrentNickname();
            String myWeiboId = String.valueOf(AppUtils.getHomeId());
            MyHomePageActivity.start(context, id, name, nick, myWeiboId);
        } else if (isMyWeiboOrType3(jsonQun)) {
            // openUserHomePage opens only when the JSON has a non-empty "user" object.
            openUserHomePage(context, jsonQun);
        } else {
            // openQunByPermission runs the guard again; the reset lets it through.
            BaseActivityUtils.resetTooFastTimer();
            openQunByPermission(context, jsonQun);
        }
    }

    /**
     * Opens a qun from list or chat JSON. Live-course quns and sub classes go to
     * LiveCourseUtils.openFromJson. Others open the qun home with 1, fetched fresh first only for
     * other quns in an Activity that are not yet stored locally.
     */
    public static void openQunFromJson(final Context context, final JSONObject jsonQun) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        if (LiveCourseUtils.isLiveCourseQun(jsonQun) || QunSrcUtil.isSubClass(jsonQun)) {
            LiveCourseUtils.openFromJson(context, jsonQun);
            return;
        }
        pendingListener = new GetQunInfoWorkflow.OnGetQunListener() {
            @Override
            public void onFailedInUiThread(JSONObject src, int strId, String msg) {
                // Failure only clears the field. Unlike openQunByPermission, no toast is shown.
                super.onFailedInUiThread(src, strId, msg);
                pendingListener = null;
            }

            @Override
            public void onSuccessInUiThread(JSONObject json) {
                JSONObject qun = json;
                if (json.has("qun")) {
                    qun = json.optJSONObject("qun");
                }
                QunUtils.openQunHome(context, qun, 1);
                // Finishing reads the mark on the qun that was opened, which is the response's
                // "qun" after a fetch.
                if (isFinishPrevActivity(qun) && context instanceof Activity) {
                    ((Activity) context).finish();
                }
                pendingListener = null;
            }
        };
        if ((QunSrcUtil.isOtherQun(jsonQun)) && context instanceof Activity) {
            final long id = SJ.getLong(jsonQun, "id");
            // Local info is looked up by current uid and qun id. An id of 0 or less always takes
            // the fetch path.
            if (id > 0 && T.isNotEmpty(QunsContentProvider.getQunInfo(context, AppUtils.getCurrentUid(), id))) {
                pendingListener.onSuccessInUiThread(jsonQun);
            } else {
                fetchQunNewest((Activity) context, id, pendingListener);
            }
        } else {
            // Non-other quns, and all quns for non-Activity contexts, open from the passed JSON on
            // the calling thread.
            pendingListener.onSuccessInUiThread(jsonQun);
        }
    }

    /**
     * Sends the description with the constant qunsetflag 100.
     */
    public static void openQunSponsorNotice(Context context, String description) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent = new Intent(context, QunSponsorNoticeActivity.class);
        intent.putExtra("description", description);
        intent.putExtra("qunsetflag", 100);
        context.startActivity(intent);
    }

    /**
     * Passes qid, content and name on to AuthorWeiboActivity.start after the guard.
     */
    public static void openAuthorWeibo(Context context, long qid, String content, String name) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        AuthorWeiboActivity.start(context, qid, content, name);
    }

    /**
     * The UpdateQunChatList argument travels as "is_chat". The tap guard comes from
     * startActivityWithBundle.
     */
    public static void openQunRequirementSave(Context context, boolean isCheck, String qid, String requirements, boolean UpdateQunChatList) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_check", isCheck);
        bundle.putBoolean("is_chat", UpdateQunChatList);
        bundle.putString("qid", qid);
        bundle.putString("requirement", requirements);
        StartActivityUtils.startActivityWithBundle(context, bundle, QunRequirementSaveActivity.class);
    }

    /**
     * Edits an existing weibo with operation_type 2 and weibo_type 0. New weibos use
     * operation_type 0, openEditJournal uses 1, and openEditQuickLog uses 2 with weibo_type 14.
     */
    public static void openWriteWeiboForbidComment(Context context, long wid, boolean forbidComment) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent = new Intent(context, WriteWeiboActivity.class);
        intent.putExtra("wid", wid);
        intent.putExtra("forbid_comment", forbidComment);
        intent.putExtra("operation_type", 2);
        intent.putExtra("weibo_type", 0);
        context.startActivity(intent);
    }

    /**
     * Defaults down the chain: startType 0, then hasTag 1, then isForum false.
     */
    public static void openWriteWeibo(Context context, long qid, String channel, String channelName) {
        openWriteWeiboWithStartType(context, qid, channel, channelName, 0);
    }

    private static void openWriteWeiboWithStartType(Context context, long qid, String channel, String channelName,
                                                    int startType) {
        openWriteWeiboWithTag(context, qid, channel, channelName, startType, 1);
    }

    public static void openWriteWeiboWithTag(Context context, long qid, String channel, String channelName,
                                             int startType, int hasTag) {
        openWriteWeiboInChannel(context, qid, channel, channelName, startType, hasTag, false);
    }

    /**
     * Every extra is always set, so the writer never has to fall back to its own defaults for
     * these keys.
     */
    public static void openWriteWeiboInChannel(Context context, long qid, String channel, String channelName,
                                               int startType, int hasTag, boolean isForum) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent = new Intent(context, WriteWeiboActivity.class);
        intent.putExtra("qid", qid);
        intent.putExtra("channel", channel);
        intent.putExtra("channel_name", channelName);
        intent.putExtra("start_type", startType);
        intent.putExtra("has_tag", hasTag);
        intent.putExtra("isforum", isForum);
        intent.putExtra("operation_type", 0);
        intent.putExtra("weibo_type", 0);
        context.startActivity(intent);
    }

    /**
     * Like openWriteWeiboInChannel but with a hint id and no start_type or has_tag. selected_list
     * is added only when non-empty, and the cast needs a Serializable list such as ArrayList.
     */
    public static void openWriteWeiboWithHint(Context context, long qid, String channel, String channelName,
                                              boolean isForum, int hintId, List selectedList) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent = new Intent(context, WriteWeiboActivity.class);
        intent.putExtra("qid", qid);
        intent.putExtra("channel", channel);
        intent.putExtra("channel_name", channelName);
        intent.putExtra("without_label", false);
        intent.putExtra("isforum", isForum);
        intent.putExtra("operation_type", 0);
        intent.putExtra("weibo_type", 0);
        if (T.isNonEmptyList(selectedList)) {
            intent.putExtra("selected_list", (Serializable) selectedList);
        }
        intent.putExtra("hintID", hintId);
        context.startActivity(intent);
    }

    /**
     * The title comes from a string resource; the edit mode is operation_type 2 with weibo_type
     * 14.
     */
    public static void openEditQuickLog(Context context, long wid) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent = new Intent(context, WriteWeiboActivity.class);
        intent.putExtra("wid", wid);
        intent.putExtra("title", T.getStringById(R.string.XNW_AddQuickLogActivity_3));
        intent.putExtra("operation_type", 2);
        intent.putExtra("weibo_type", 14);
        context.startActivity(intent);
    }

    /**
     * A null weibo returns. "isforum" is added, as true, only when the weibo's qun has
     * is_forum_mode 1. The weibo is stored and only its id goes in "jsontrid".
     */
    public static void openEditJournal(Context context, JSONObject weibo) {
        if (BaseActivityUtils.isTooFastTap() || weibo == null) {
            return;
        }
        Intent intent = new Intent(context, WriteWeiboActivity.class);
        JSONObject jsonQun = weibo.optJSONObject("qun");
        if (T.isNonEmptyJsonObject(jsonQun) && jsonQun.optInt("is_forum_mode") == 1) {
            intent.putExtra("isforum", true);
        }
        intent.putExtra("jsontrid", BaseActivityUtils.storeObject(weibo));
        intent.putExtra("operation_type", 1);
        intent.putExtra("weibo_type", 3);
        context.startActivity(intent);
    }

    /**
     * Opens a weibo's pictures through the AppStatic weak reference, as openRizhiImage does, but
     * without the strong field. Types 9 and 12 open PhotoWorkCorrectActivity, and only when the
     * weibo's qun id is above 0; otherwise nothing opens. All other types use the notice and
     * homework viewer.
     */
    public static void openWeiboPictures(final Context context, final JSONObject data, int index, boolean isMaster) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        try {
            if (data.has("localid")) {
                return;
            }
            final PicturesOfWeiboArray array = new PicturesOfWeiboArray(data);
            AppStatic.setWeakPicturesOfWeiboArray(new WeakReference<>(array));

            final Intent intent = new Intent();
            intent.putExtra("index", index);
            intent.putExtra("isMaster", isMaster);
            intent.putExtra("readonly", true);

            if (WeiboViewHolderUtils.getWeiboType(data) == 9
                    || WeiboViewHolderUtils.getWeiboType(data) == 12
            ) {
                intent.setClass(context, PhotoWorkCorrectActivity.class);

                final long qid = SJ.getLong(data.optJSONObject("qun"), "id");
                if (qid > 0) {
                    intent.putExtra("qid", qid);
                    context.startActivity(intent);
                }
            } else {
                intent.setClass(context, DisplayImageBigOfTongzhiZuoyeActivity.class);
                context.startActivity(intent);
            }
        } catch (final NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * comment 0 makes the detail open without its comment flag.
     */
    public static void openWeiboSend(Context context, JSONObject json) {
        openWeiboSendOrReceive(context, json, 0);
    }

    /**
     * Needs an Activity context, because startActivityForResultWithBundle casts to one.
     */
    public static void openQuestionnaireCreate(Context context, String qid, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("qid", qid);
        startActivityForResultWithBundle(context, bundle, QuestionnaireCreateActivity.class, requestCode);
    }

    /**
     * Adds the existing wid and type 0 to the create screen's bundle.
     */
    public static void openQuestionnaireCreateWithWid(Context context, String qid, String wid,
                                                      int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("qid", qid);
        bundle.putString("wid", wid);
        bundle.putInt("type", 0);
        startActivityForResultWithBundle(context, bundle, QuestionnaireCreateActivity.class, requestCode);
    }

    /**
     * There is no tap guard; the wid goes as a string.
     */
    public static void openWeiboFootprint(Context context, String wid) {
        Intent intent = new Intent(context, WeiboFootprintListActivity.class);
        intent.putExtra("wid", wid);
        context.startActivity(intent);
    }

    /**
     * The qun is passed as a string under "qun" next to its qid.
     */
    public static void openLabelMgr(Context context, String qid, String qun, boolean isMgrMode) {
        Bundle bundle = new Bundle();
        bundle.putString("qid", qid);
        bundle.putString("qun", qun);
        bundle.putBoolean("is_mgr_mode", isMgrMode);
        startActivityWithBundle(context, bundle, LabelMgrListActivity.class);
    }

    /**
     * Opens label management in selection mode for a result. qid is converted to a string.
     * selected_list is added only when non-null and label_type only when non-empty.
     */
    public static void openLabelMgrList(Context context, int requestCode, long qid, boolean isMaster, Serializable selectedList, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("qid", String.valueOf(qid));
        bundle.putBoolean("is_mgr_mode", false);
        bundle.putBoolean("ismaster", isMaster);
        if (selectedList != null) {
            bundle.putSerializable("selected_list", selectedList);
        }
        if (T.isNotEmpty(type)) {
            bundle.putString("label_type", type);
        }
        startActivityForResultWithBundle(context, bundle, LabelMgrListActivity.class, requestCode);
    }

    /**
     * Same bundle as openLabelMgrList plus "limit".
     */
    public static void openLabelMgrListWithLimit(Context context, int requestCode, long qid, boolean isMaster, Serializable selectedList, String type, int limit) {
        Bundle bundle = new Bundle();
        bundle.putString("qid", String.valueOf(qid));
        bundle.putBoolean("is_mgr_mode", false);
        bundle.putInt("limit", limit);
        bundle.putBoolean("ismaster", isMaster);
        if (selectedList != null) {
            bundle.putSerializable("selected_list", selectedList);
        }
        if (T.isNotEmpty(type)) {
            bundle.putString("label_type", type);
        }
        startActivityForResultWithBundle(context, bundle, LabelMgrListActivity.class, requestCode);
    }

    /**
     * For a weibo: adds "weiboid" and starts without a result, with no ismaster key.
     */
    public static void openLabelMgrListForWeibo(Context context, long wid, long qid, Serializable selectedList) {
        Bundle bundle = new Bundle();
        bundle.putString("qid", String.valueOf(qid));
        bundle.putBoolean("is_mgr_mode", false);
        if (selectedList != null) {
            bundle.putSerializable("selected_list", selectedList);
        }
        bundle.putLong("weiboid", wid);
        startActivityWithBundle(context, bundle, LabelMgrListActivity.class);
    }

    /**
     * Same as openLabelMgrListForWeibo plus "limit".
     */
    public static void openLabelMgrListForWeiboWithLimit(Context context, long wid, long qid, Serializable selectedList,
                                                         int limit) {
        Bundle bundle = new Bundle();
        bundle.putString("qid", String.valueOf(qid));
        bundle.putBoolean("is_mgr_mode", false);
        bundle.putInt("limit", limit);
        if (selectedList != null) {
            bundle.putSerializable("selected_list", selectedList);
        }
        bundle.putLong("weiboid", wid);
        startActivityWithBundle(context, bundle, LabelMgrListActivity.class);
    }

    /**
     * Same as openLabelMgrListForWeibo, but started for a result.
     */
    public static void openLabelMgrListForWeiboForResult(Context context, long wid, long qid, Serializable selectedList,
                                                         int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("qid", String.valueOf(qid));
        bundle.putBoolean("is_mgr_mode", false);
        if (selectedList != null) {
            bundle.putSerializable("selected_list", selectedList);
        }
        bundle.putLong("weiboid", wid);
        startActivityForResultWithBundle(context, bundle, LabelMgrListActivity.class, requestCode);
    }

    /**
     * String keys are added only when non-empty and filter_list only when non-empty; select_mode
     * and isActivity are always present.
     */
    public static void openLabelSelectList(Context context, String qid, String channelId, String uuid,
                                           ArrayList filterList, int requestCode, int selectMode, boolean isActivity) {
        Bundle bundle = new Bundle();
        if (T.isNotEmpty(qid)) {
            bundle.putString("qid", qid);
        }
        if (T.isNotEmpty(channelId)) {
            bundle.putString("channel_id", channelId);
        }
        if (T.isNotEmpty(uuid)) {
            bundle.putString("uuid", uuid);
        }
        bundle.putInt("select_mode", selectMode);
        if (T.isNonEmptyArrayList(filterList)) {
            bundle.putSerializable("filter_list", filterList);
        }
        bundle.putBoolean("isActivity", isActivity);
        startActivityForResultWithBundle(context, bundle, LabelSelectListActivity.class, requestCode);
    }

    /**
     * Target screens read their arguments from the nested "bundle" extra. A null bundle leaves
     * that extra out. The cast needs an Activity context.
     */
    public static void startActivityForResultWithBundle(Context context, Bundle bundle, Class targetClass, int requestCode) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent = new Intent(context, targetClass);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Same nesting under "bundle" as the for-result version, started without a result.
     */
    public static void startActivityWithBundle(Context context, Bundle bundle, Class targetClass) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent = new Intent(context, targetClass);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        context.startActivity(intent);
    }

    /**
     * The caller's bundle is nested under "bundle"; the cast needs an Activity context. The next
     * three verify openers follow the same pattern.
     */
    public static void openVerifyHeadTeacher(Context context, Bundle bundle, int requestCode) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent = new Intent(context, VerifyHeadTeacherPhoneActivity.class);
        intent.putExtra("bundle", bundle);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void openVerifyParent(Context context, Bundle bundle, int requestCode) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent = new Intent(context, VerifyParentActivity.class);
        intent.putExtra("bundle", bundle);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void openVerifyTeacher(Context context, Bundle bundle, int requestCode) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent = new Intent(context, VerifyTeacherActivity.class);
        intent.putExtra("bundle", bundle);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void openVerifyStudent(Context context, Bundle bundle, int requestCode) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent = new Intent(context, VerifyStudentActivity.class);
        intent.putExtra("bundle", bundle);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * qid is the only extra. The result comes back to the calling Activity with requestCode.
     */
    public static void openAtListInChat(Context context, String qid, int requestCode) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent = new Intent(context, AtListInChatActivity.class).putExtra("qid", qid);

        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * The qun id goes under "qun". This variant sets "onlyTagAndLabelOpen", while openQunTagMgrApp
     * sets "onlyApp".
     */
    public static void openQunTagMgr(Context context, String qid) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        final Intent intent = new Intent(context, QunTagMgrActivity.class);
        intent.putExtra("qun", qid);
        intent.putExtra("onlyTagAndLabelOpen", true);
        context.startActivity(intent);
    }

    public static void openQunTagMgrApp(Context context, String qid) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        final Intent intent = new Intent(context, QunTagMgrActivity.class);
        intent.putExtra("qun", qid);
        intent.putExtra("onlyApp", true);
        context.startActivity(intent);
    }

    /**
     * Opens another user's home page after two background requests. The first is get_user for uid,
     * and the second is get_qun for that user's "hqid". Only a qun "id" from the second response
     * opens the screen. There is no tap guard.
     */
    public static void openOtherHomePage(final Context context, final String uid,
                                         final String nick, final String icon) {

        new CC.AsyncQueryTask(context, "") {
            private String uri;

            @Override
            protected Integer doInBackground(final Void... params) {
                String json;
                uri = Long.toString(AppUtils.getLoginUid());
                json = WeiBoData.searchByUidKeyword(uri, "/v1/weibo/get_user", uid, "");
                get(json);
                // A failed user request ends the task with its own error code.
                if (mErrCode != 0) {
                    return null;
                }
                try {
                    // Preset so that a missing "user" or "hqid", a short hqid, or a JSON error all
                    // end with a nonzero code and open nothing. A second get() that succeeds is
                    // relied on to replace it.
                    mErrCode = -9875;
                    JSONObject jsUser = mJson.getJSONObject("user");
                    String hqid = jsUser.getString("hqid");
                    // Only an hqid longer than one character is queried; a one-character value
                    // such as "0" is skipped.
                    if (hqid.length() > 1) {
                        uri = Long.toString(AppUtils.getLoginUid());
                        json = WeiBoData.queryQunSetting(uri, "/v1/weibo/get_qun", hqid);
                        get(json);
                    }
                } catch (final NullPointerException e) {
                    //ignored
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(final Integer result) {
                super.onPostExecute(result);
                if (mErrCode != 0) {
                    return;
                }
                JSONObject qun = mJson.optJSONObject("qun");
                if (qun == null) {
                    return;
                }
                // The qun id becomes the home id that OtherHomePageActivity gets.
                String fqid = qun.optString("id");
                if (!T.isNotEmpty(fqid)) {
                    return;
                }
                OtherHomePageActivity.start(context, uid, nick, icon, fqid);
            }
        }.execute();
    }

    /**
     * Passes weibo and wid to WriteCommentActivity.startFromJson after the guard.
     */
    public static void openWriteComment(Context context, JSONObject weibo, long wid) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        WriteCommentActivity.startFromJson(context, weibo, wid);
    }

    /**
     * Comments on a weibo by id only; openHomeworkMarked uses this too.
     */
    public static void openWriteCommentById(Context context, long wid) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        WriteCommentActivity.startForWeibo(context, wid);
    }

    /**
     * The reply box is prefilled with the display name of the comment's "user" followed by a
     * space.
     */
    public static void openReplyComment(Context context, String wid, String commentId, long id, JSONObject comment) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        WriteCommentActivity.startReply(context, wid, commentId, id,
                DisplayNameUtil.getDisplayName(SJ.getJSONObject(comment, "user")) + " ");
    }

    /**
     * Forwards a chat message: the "msg_transpond" source plus the ChatData itself.
     */
    public static void openCreateChat(Context context, ChatData chatData) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        final Intent intent = new Intent(context, CreateChatActivity.class);
        intent.putExtra("share_web_src", "msg_transpond");
        intent.putExtra("data", chatData);
        context.startActivity(intent);
    }

    /**
     * Opens the contact picker only when checkContactPermission returns true; otherwise this
     * method does nothing more.
     */
    public static void openSelectPhoneContact(Activity context, int requestCode) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        if (RequestPermission.checkContactPermission(context)) {
            Intent intent = new Intent(context, PhoneContactDisplayActivity.class);
            context.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * There is no tap guard. The weibo's own "id" fills the fourth slot of
     * OtherHomePageActivity.start, the one openOtherHomePage fills with the fetched qun id.
     */
    public static void openUserHomePage(Context context, JSONObject weibo) {
        JSONObject user = weibo.optJSONObject("user");
        if (T.isNonEmptyJsonObject(user)) {
            OtherHomePageActivity.start(context, user.optString("id"),
                    user.optString("nickname"),
                    user.optString("icon"),
                    weibo.optString("id"));
        }
    }

    /**
     * The chat type extra is fixed at 2.
     */
    public static void openChat(Context context, String id, String name) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }

        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("name", name);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Passes true along with limit and code to PhotoSelectorActivity.startForResult.
     */
    public static void openPhotoSelector(BaseActivity context, int requestCode, int selectLimit) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        PhotoSelectorActivity.startForResult(context, selectLimit, requestCode, true);
    }

    /**
     * The qun name travels as "description" and jsUser as a string. A null jsUser throws
     * NullPointerException at toString.
     */
    public static void openArchiveHome(Context context, long recordId, String recordName, String qunName, JSONObject jsUser) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        final Intent intent = new Intent(context, ArchiveHomeActivity.class);
        intent.putExtra("record_id", recordId);
        intent.putExtra("name", recordName);
        intent.putExtra("description", qunName);
        intent.putExtra("user", jsUser.toString());
        context.startActivity(intent);
    }

    /**
     * True for type 3 objects and for the user's own home object.
     */
    public static boolean isMyWeiboOrType3(JSONObject qun) {
        return SJ.getInt(qun, "type") == 3 || isSelf(qun);
    }

    /**
     * The order changes here: SingleFileDownloadActivity.start takes fileDir before fileName.
     */
    public static void downloadSingleFile(Context context, String fileName, String fileDir, long openId) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        SingleFileDownloadActivity.start(context, fileDir, fileName, openId);
    }

    /**
     * Opens a notice-type weibo. The author or a qun manager gets DetailSendActivity. Anyone else
     * gets DetailReceiveActivity, but only when WeiboItem does not mark the status abnormal;
     * otherwise nothing opens. comment 1 turns on the comment flag.
     */
    public static void openWeiboSendOrReceive(Context context, JSONObject json, int comment) {
        if (BaseActivityUtils.isTooFastTap() || !T.isNonEmptyJsonObject(json)) {
            return;
        }

        boolean own = WeiboViewHolderUtils.isOwnWeibo(json, AppUtils.getCurrentUid());
        if (own) {
            DetailSendActivity.start(context, json, comment == 1);
        } else {
            if (1 == SJ.getInt(json, "is_qun_manager")) {
                DetailSendActivity.start(context, json, comment == 1);
            } else if (!WeiboItem.isStatusAbnormal(json)) {
                DetailReceiveActivity.start(context, json, comment == 1);
            }
        }
    }

    /**
     * Opens the qun behind a chat-list entry.
     */
    public static void openChatFromList(Context context, String chat_id) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        long chatId;
        try {
            // A null or non-numeric chat id opens nothing.
            chatId = Long.parseLong(chat_id);
        } catch (NullPointerException | NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        // The chat's JSON comes from the local chat list for the current gid, with 0 as the third
        // argument. A missing entry opens nothing.
        final String json = ChatListManager.getChatJson(context, OnlineData.getCurrentGidFor(), 0, chatId);
        if (json != null) {
            JSONObject mJson;
            try {
                mJson = new JSONObject(json);
            } catch (JSONException e) {
                // Unparsable JSON is still passed on, as null.
                mJson = null;
                e.printStackTrace();
            }
            // openQunFromJson runs the guard again; the reset lets it through.
            BaseActivityUtils.resetTooFastTimer();
            openQunFromJson(context, mJson);
        }
    }

    public static void openClassSchoolNode(Context context, long qid, boolean isEdit) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }

        // Opens only for a qun already stored locally; the stored JSON is used only for that test.
        JSONObject json = QunsContentProvider.getJson(context, OnlineData.getCurrentGidFor(), qid);
        if (json == null) {
            return;
        }
        if (isEdit) {
            ClassSchoolNodeEditActivity.launch(context, qid);
        } else {
            ClassSchoolNodeActivity.launch(context, qid);
        }
    }

    /**
     * Shares a QR picture through the forward screen as a type-2 ChatData whose large picture url
     * is qrUrl.
     */
    public static void shareChatData(Context context, String qrUrl) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        final Intent intent = new Intent(context, CreateChatActivity.class);
        intent.putExtra("share_web_src", "msg_transpond");
        ChatData updata = new ChatData();
        updata.type = 2;
        updata.largePicUrl = qrUrl;
        intent.putExtra("data", updata);
        context.startActivity(intent);
    }

    /** Opens the route screen for a shared location ("lat", "lng" as text, the address). */
    public static void jumpNavigateMainActivity(Context context, String lat, String lng, String address) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        // Unreadable coordinates stay -1, which the route screen treats as no destination.
        double latitude = -1;
        double longitude = -1;
        try {
            latitude = Double.parseDouble(lat);
            longitude = Double.parseDouble(lng);
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }
        // The coordinates go as doubles, so the route screen reads -1 when parsing failed.
        Intent intent = new Intent(context, com.drarotix.qun.activity.baidumap.NaviPreMainActivity.class);
        intent.putExtra("mAddressLat", latitude);
        intent.putExtra("mAddressLng", longitude);
        intent.putExtra("mExactAddress", address);
        context.startActivity(intent);
    }

    /** Sends a saved picture (local file) through the forward screen, like shareChatData. */
    public static void startShareImageToQun(Activity activity, String localPath) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        final Intent intent = new Intent(activity, CreateChatActivity.class);
        intent.putExtra("share_web_src", "msg_transpond");
        ChatData data = new ChatData();
        data.type = 2;
        // The local path fills both the local path and the large picture url, so either field
        // finds the file.
        data.localPath = localPath;
        data.largePicUrl = localPath;
        intent.putExtra("data", data);
        activity.startActivity(intent);
    }

    /**
     * wait_total is stored under "positive_total". The tap guard comes from
     * startActivityWithBundle.
     */
    public static void openCrmDetail(Context context, String tmFrom, String tmTo, String ruid, String qid, String wait_total, String promote_total) {
        Bundle bundle = new Bundle();
        bundle.putString("tm_from", tmFrom);
        bundle.putString("tm_to", tmTo);
        bundle.putString("ruid", ruid);
        bundle.putString("qid", qid);
        bundle.putString("positive_total", wait_total);
        bundle.putString("promote_total", promote_total);
        startActivityWithBundle(context, bundle, CrmDetailOnFamilyActivity.class);
    }

    /**
     * uid is added only when above 0, and chatQun only when non-null, as a stored-object id. The
     * screen is started for result code 0, so context must be an Activity. The teacher and student
     * openers below follow the same pattern.
     */
    public static void openQunMemberForParents(Context context, long qid, long uid, JSONObject chatQun, boolean isEidt) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        final Intent intent = new Intent(context, QunMemberForParentsActivity.class);
        intent.putExtra("qunid", qid);
        if (uid > 0) {
            intent.putExtra("uid", uid);
        }
        if (chatQun != null) {
            intent.putExtra("jsontrid", BaseActivityUtils.storeObject(chatQun));
        }
        intent.putExtra("editstate", isEidt);
        ((Activity) context).startActivityForResult(intent, 0);
    }

    public static void openQunMemberForTeacher(Context context, long qid, long uid, JSONObject chatQun, boolean isEidt) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        final Intent intent = new Intent(context, QunMemberForTeacherActivity.class);
        intent.putExtra("qunid", qid);
        if (uid > 0) {
            intent.putExtra("uid", uid);
        }
        if (chatQun != null) {
            intent.putExtra("jsontrid", BaseActivityUtils.storeObject(chatQun));
        }
        intent.putExtra("editstate", isEidt);
        ((Activity) context).startActivityForResult(intent, 0);
    }

    /**
     * The default uid -1 leaves the uid extra out, no qun JSON is passed, and the screen opens in
     * edit state.
     */
    public static void openQunMemberForTeacherDefault(Context context, long qid) {
        openQunMemberForTeacher(context, qid, -1, null, true);
    }

    public static void openQunMemberForStudent(Context context, long QunId, long uid, JSONObject chatQun, boolean isEidt) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        final Intent intent = new Intent(context, QunMemberForStudentActivity.class);
        intent.putExtra("qunid", QunId);
        if (uid > 0) {
            intent.putExtra("uid", uid);
        }
        if (chatQun != null) {
            intent.putExtra("jsontrid", BaseActivityUtils.storeObject(chatQun));
        }
        intent.putExtra("editstate", isEidt);
        ((Activity) context).startActivityForResult(intent, 0);
    }

    /**
     * A uid of 0 or less opens nothing, so the screen always gets a real uid.
     */
    public static void openQunSelectMemberType(Context context, long qid, long uid, JSONObject chatQun) {
        if(BaseActivityUtils.isTooFastTap()) {
            return;
        }
        if (uid <= 0) {
            return;
        }
        final Intent intent = new Intent(context, QunSelectMemberTypeActivity.class);
        if (chatQun != null) {
            intent.putExtra("jsontrid", BaseActivityUtils.storeObject(chatQun));
        }
        intent.putExtra("qunid", qid);
        intent.putExtra("uid", uid);
        ((Activity) context).startActivityForResult(intent, 0);
    }

    /**
     * Hands straight to MainActivity.jumpFast.
     */
    public static void openMainActivity(final Context context) {
        MainActivity.jumpFast(context);
    }

    /**
     * Plain start after the guard; no extras.
     */
    public static void openClassQunMsgImprove(final Context context) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        final Intent intent = new Intent();
        intent.setClass(context, ClassQunMsgImproveActivity.class);
        context.startActivity(intent);
    }

    /**
     * The Gson round trip turns the bean into a JSONObject so the same JSON readers as the other
     * detail openers can be used. It opens with fromId 12 and an empty channel. There is no tap
     * guard.
     */
    public static void openWeiboDetail(Context context, MyWeiboBean data) {
        String str = new Gson().toJson(data);
        JSONObject json;
        try {
            json = new JSONObject(str);
            DetailActivity.start(context, WeiboDataUtil.isType13(json), SJ.getString(json, "id"),
                    SJ.getString(json, "fwid"), "", 12, SJ.getInt(json, "is_top"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the chat picture viewer by ids only: chatId as "wid", groupId as "cid", type as
     * "from". No picture array is stored.
     */
    public static void openBigChatImage(final Context context, final long chatId,
                                        long groupId, final int type) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        try {
            final Intent intent = new Intent(context, DisplayImageBigOfChatActivity.class);
            intent.putExtra("wid", chatId);
            intent.putExtra("cid", groupId);
            intent.putExtra("from", type);
            context.startActivity(intent);
        } catch (final NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands chatQun to QunPhotoAlbumActivity.launchFromCard after the guard.
     */
    public static void openQunPhotoAlbum(final Context context, final JSONObject chatQun) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        QunPhotoAlbumActivity.launchFromCard(context, chatQun);
    }

    /**
     * "attach_info" holds the attachment string that openAttachment received, nested under
     * "bundle".
     */
    private static void openAttachPreview(Context context, String path) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("attach_info", path);
        Intent intent = new Intent();
        intent.setClass(context, AttachPreviewActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Same screen as openAttachPreview, fed a path and a file name instead of attachment info.
     */
    public static void openFilePreview(Context context, String path, String fileName) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("file_path", path);
        bundle.putString("file_name", fileName);
        Intent intent = new Intent();
        intent.setClass(context, AttachPreviewActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * There is no tap guard; openWeiboByType resets the timer before calling it.
     */
    public static void openGroupGameDetail(Context context, JSONObject weibo, boolean fromList) {
        Intent intent = new Intent(context, GroupGameDetailActivity.class);
        intent.putExtra("jsontrid", BaseActivityUtils.storeObject(weibo));
        intent.putExtra("from_list", fromList);
        context.startActivity(intent);
    }

    /**
     * From the recycle bin, the screen gets "from" 1 and starts for request code 1, which needs an
     * Activity context. Otherwise it is a plain start.
     */
    private static void openGroupGameDetailForResult(Context context, JSONObject weibo, boolean fromRecycleBin) {
        Intent intent = new Intent(context, GroupGameDetailActivity.class);
        intent.putExtra("jsontrid", BaseActivityUtils.storeObject(weibo));
        if (fromRecycleBin) {
            intent.putExtra("from", 1);
            ((Activity) context).startActivityForResult(intent, 1);
            return;
        }
        context.startActivity(intent);
    }

    /**
     * The comment button of a committed work: writes a comment on the work, as the current
     * SubmittedDetailActivity does (no screen of the tree marks a work without its evaluate
     * standard); weibo and isZpHomework are not needed for that.
     */
    public static void openHomeworkMarked(Context context, JSONObject weibo, long workId, Boolean isZpHomework) {
        openWriteCommentById(context, workId);
    }

    /**
     * Shared by openExamReport for a direct open and for the pick from the dialog.
     */
    private static void openScoreSheet(Context context, long qid, long examId, int from, String studentUid,
                                       String studentName) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent = new Intent(context, ScoreSheetWithHistogramActivity.class);
        intent.putExtra("qid", qid);
        intent.putExtra("exam_id", examId);
        intent.putExtra("student_name", studentName);
        intent.putExtra("student_uid", studentUid);
        intent.putExtra("exam_is_from", from);
        context.startActivity(intent);
    }

    /**
     * Opens a score sheet for one of the students in the report groups. Each group's first entry
     * supplies the student name and uid. With exactly one group the sheet opens at once; otherwise
     * a dialog lists the names.
     */
    public static void openExamReport(final Context context, final long qid, final long examId, final int from,
                                      JSONArray reports) {
        ArrayList<ArrayList<ExamReportBean>> groups = parseExamReports(reports);
        int size = groups.size();
        final String[] names = new String[size];
        final String[] uids = new String[size];
        for (int i = 0; i < groups.size(); i++) {
            names[i] = groups.get(i).get(0).name;
            uids[i] = groups.get(i).get(0).uid;
        }
        if (size == 1) {
            openScoreSheet(context, qid, examId, from, uids[0], names[0]);
            return;
        }
        // several students share this report: let the user pick one
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
        builder.setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row, the same position in names and uids.
                openScoreSheet(context, qid, examId, from, uids[which], names[which]);
            }
        });
        builder.show();
    }

    /**
     * Like openScoreSheet, plus "is_analyse" and with the caller's from.
     */
    public static void openScoreSheetWithAnalyse(Context context, long qid, long examId, String studentUid,
                                                 String studentName, boolean isAnalyse, int from) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent = new Intent(context, ScoreSheetWithHistogramActivity.class);
        intent.putExtra("qid", qid);
        intent.putExtra("exam_id", examId);
        intent.putExtra("student_uid", studentUid);
        intent.putExtra("student_name", studentName);
        intent.putExtra("is_analyse", isAnalyse);
        intent.putExtra("exam_is_from", from);
        context.startActivity(intent);
    }

    /**
     * isFiveScoreType is written twice, as "is_five_score_type" and as "is_ana".
     */
    public static void openScoreAnalysis(Context context, String qid, String studentName, String course,
                                         String studentUid, String reportId, int beFrom, boolean isFiveScoreType) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent = new Intent(context, ScoreAnalysisActivity.class);
        intent.putExtra("qid", qid);
        intent.putExtra("course", course);
        intent.putExtra("student_name", studentName);
        intent.putExtra("student_uid", studentUid);
        intent.putExtra("report_id", reportId);
        intent.putExtra("be_from", beFrom);
        intent.putExtra("is_five_score_type", isFiveScoreType);
        intent.putExtra("is_ana", isFiveScoreType);
        context.startActivity(intent);
    }

    /**
     * Parses an array of arrays of course objects into one list per group. Missing fields become
     * empty strings through optString. For example, [[{"name":"A","uid":"1","course":"math"}]]
     * gives one group with one entry for A.
     */
    private static ArrayList<ArrayList<ExamReportBean>> parseExamReports(JSONArray jsResult) {
        ArrayList<ArrayList<ExamReportBean>> listreports = new ArrayList<>();
        int len = jsResult.length();
        for (int i = 0; i < len; ++i) {
            ArrayList<ExamReportBean> report = new ArrayList<>();
            JSONArray jsreport = jsResult.optJSONArray(i);
            int llen = jsreport.length();
            for (int j = 0; j < llen; j++) {
                ExamReportBean bean = new ExamReportBean();
                JSONObject jscourse = jsreport.optJSONObject(j);
                bean.course = jscourse.optString("course");
                bean.score = jscourse.optString("score");
                bean.ranking = jscourse.optString("ranking");
                bean.name = jscourse.optString("name");
                bean.uid = jscourse.optString("uid");
                report.add(bean);
            }
            listreports.add(report);
        }
        return listreports;
    }

    /**
     * Passes wid and voteId to VoteDetailActivity.launchWithTarget after the guard.
     */
    public static void openVoteDetailWithId(final Context context, final String wid, final String voteId) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        VoteDetailActivity.launchWithTarget(context, wid, voteId);
    }

    /**
     * Same arguments as openVoteDetailWithId, handed to VoteDetailActivity.launch.
     */
    public static void openVoteDetail(final Context context, final String wid, final String voteId) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        VoteDetailActivity.launch(context, wid, voteId);
    }

    /**
     * Opens without the red-point flag.
     */
    public static void openVoteDetailFromJson(final Context context, final JSONObject weibo) {
        openVoteDetailWithPermission(context, weibo, false);
    }

    /**
     * isAdmin is true only when the weibo has a "qun" object and getQunPermission says admin. The
     * weibo's id, the weibo itself and both flags go to launchFromJson.
     */
    public static void openVoteDetailWithPermission(final Context context, final JSONObject weibo,
                                                    boolean hasRedPoint) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        if (!T.isNonEmptyJsonObject(weibo)) {
            return;
        }

        JSONObject jsonQun = weibo.optJSONObject("qun");
        final boolean isAdmin = jsonQun != null && getQunPermission(context, jsonQun).isAdmin;
        VoteDetailActivity.launchFromJson(context, weibo.optString("id"), weibo,
                isAdmin, hasRedPoint);
    }

    /**
     * Prefers the permission QunSrcUtil.getPermission has for the qun id, which is 0 when "id" is
     * missing. Otherwise it builds one from the JSON for the login uid.
     */
    public static QunPermission getQunPermission(Context context, JSONObject jsonQun) {
        long id = jsonQun.optLong("id", 0);
        QunPermission permission = QunSrcUtil.getPermission(context, id);
        if (permission == null) {
            permission = QunSrcUtil.buildPermission(AppUtils.getLoginUid(), jsonQun);
        }
        return permission;
    }

    /**
     * Reads the stored qun for the login uid and qid. Missing data or bad JSON makes the result
     * false.
     */
    public static boolean isQunAdmin(Context context, long qid) {
        String data = QunsContentProvider.getData(context, AppUtils.getLoginUid(), qid);
        try {
            JSONObject jsonQun = new JSONObject(data);
            QunPermission permission = QunSrcUtil.buildPermission(AppUtils.getLoginUid(), jsonQun);
            if (permission == null) {
                permission = QunSrcUtil.buildPermission(AppUtils.getLoginUid(), jsonQun);
            }
            if (permission != null) {
                return permission.isAdmin;
            }
        } catch (NullPointerException | JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * selected_list is always put and has_tag is fixed at 1. The cast needs a Serializable list.
     */
    public static void openWriteWeiboWithSelectedList(final Context context, final long qid,
                                                      final List selectedList, final boolean isForum) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }

        Intent intent = new Intent(context, WriteWeiboActivity.class);
        intent.putExtra("qid", qid);
        intent.putExtra("selected_list", (Serializable) selectedList);
        intent.putExtra("has_tag", 1);
        intent.putExtra("isforum", isForum);
        intent.putExtra("operation_type", 0);
        intent.putExtra("weibo_type", 0);
        context.startActivity(intent);
    }

    /**
     * Passes qid and qunContentId with a trailing 0.
     */
    public static void openCommittedDetail(final Context context, final long qid,
                                           final long qunContentId, boolean enterSplit) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }

        SubmittedDetailActivity.start(context, qid, qunContentId, 0);
    }

    /**
     * Here the content id comes first and the weibo id, from "wid" or else "id", second.
     */
    public static void openCommittedDetailWithJson(final Context context, final long qunContentId,
                                                   final JSONObject jsQun) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }

        SubmittedDetailActivity.start(context, qunContentId, SJ.getLongByKeys(jsQun, "wid", "id"), 0);
    }

    /**
     * Both openers on the next lines set "all" true and "from_portal" 1.
     */
    public static void openHomeWorkList(Context context) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent = new Intent(context, HomeWorkListActivity.class);
        intent.putExtra("all", true);
        intent.putExtra("from_portal", 1);
        context.startActivity(intent);
    }

    public static void openNoticeList(Context context) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent = new Intent(context, NoticeListActivity.class);
        intent.putExtra("all", true);
        intent.putExtra("from_portal", 1);
        context.startActivity(intent);
    }

    /**
     * Unlike openFilePreview, the extras sit directly on the intent, not in a nested bundle.
     */
    private static void openAttachmentPreview(Context context, String filePath, String name) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("file_path", filePath);
        intent.putExtra("file_name", name);
        intent.setClass(context, AttachmentPreviewActivity.class);
        context.startActivity(intent);
    }

    /**
     * Builds the attachment JSON from the message's file fields and opens it through
     * openAttachment.
     */
    public static void openChatAttachment(Context context, ChatData chatData) {
        try {
            JSONObject attachment = new JSONObject();
            attachment.put("orig_filename", chatData.fileName);
            attachment.put("ctime", chatData.sendTime);
            attachment.put("file_size", chatData.getFileSize());
            attachment.put("fileid", chatData.getFileId());
            openAttachment(context, attachment.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only attachment messages with an attachment object open anything.
     */
    public static void openLiveChatAttachment(Context context, ChatBaseData data) {
        try {
            if (data instanceof ChatAttachmentData) {
                ChatAttachmentData attachmentData = (ChatAttachmentData) data;
                if (attachmentData.attachment != null) {
                    JSONObject attachment = new JSONObject();
                    attachment.put("orig_filename", attachmentData.attachment.origFilename);
                    attachment.put("ctime", attachmentData.attachment.ctime);
                    attachment.put("file_size", attachmentData.attachment.fileSize);
                    attachment.put("fileid", attachmentData.attachment.fileid);
                    openAttachment(context, attachment.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens an attachment described by a JSON string. When AttachmentUtil finds a local copy, a
     * PDF opens in the PDF viewer, a small previewable file in AttachPreviewActivity, and a
     * supported type in another app. Anything else goes to the download screen. Without a local
     * copy the download screen opens with false; in every local case it gets true.
     */
    private static void openAttachment(final Context context, final String encryptedAttachmentName) {
        if (!T.isNotEmpty(encryptedAttachmentName)) {
            return;
        }
        String localPath = AttachmentUtil.findLocalFile(encryptedAttachmentName);
        if (T.isNotEmpty(localPath)) {
            if (AttachmentUtil.isPdfFile(localPath)) {
                PdfPreviewActivity.launch(context, localPath, OpenFileUtils.getFileNameFromPath(localPath));
            } else if (AttachmentUtil.isSmallPreviewableFile(localPath)) {
                openAttachPreview(context, encryptedAttachmentName);
            } else if (AttachmentUtil.isSupportedFileType(localPath)) {
                // If the outside app path hands control back through the listener, the download
                // screen opens as for an unsupported type.
                OpenFileUtils.openFileWithListener(context, localPath, new OnOpenFileListener() {
                    @Override
                    public void onOpenFile() {
                        SingleFileDownloadActivity.open(context, encryptedAttachmentName, true);
                    }
                });
            } else {
                SingleFileDownloadActivity.open(context, encryptedAttachmentName, true);
            }
        } else {
            SingleFileDownloadActivity.open(context, encryptedAttachmentName, false);
        }
    }

    /**
     * Same decision chain as openAttachment, but the local path comes from
     * OpenFileUtils.getVideoFilePath for the name.
     */
    public static void openAttachmentByName(final Context context, final String attachmentName) {
        if (!T.isNotEmpty(attachmentName)) {
            return;
        }
        String localPath = OpenFileUtils.getVideoFilePath(attachmentName);
        if (T.isNotEmpty(localPath)) {
            if (AttachmentUtil.isPdfFile(localPath)) {
                PdfPreviewActivity.launch(context, localPath, OpenFileUtils.getFileNameFromPath(localPath));
            } else if (AttachmentUtil.isSmallPreviewableFile(localPath)) {
                openAttachPreview(context, attachmentName);
            } else if (AttachmentUtil.isSupportedFileType(localPath)) {
                OpenFileUtils.openFileWithListener(context, localPath, new OnOpenFileListener() {
                    @Override
                    public void onOpenFile() {
                        SingleFileDownloadActivity.open(context, attachmentName, true);
                    }
                });
            } else {
                SingleFileDownloadActivity.open(context, attachmentName, true);
            }
        } else {
            SingleFileDownloadActivity.open(context, attachmentName, false);
        }
    }

    /**
     * Needs both path and name; otherwise nothing happens. A cached file opens as a PDF, a small
     * preview or through an outside app. Every other case, including a missing cache file, goes to
     * downloadSingleFile.
     */
    public static void openDownloadedFile(final Context context, final String path, final String name, long openId) {
        if (T.isNotEmpty(path) && T.isNotEmpty(name)) {
            if (FileUtils.isCachedFileExists(path, name)) {
                String localPath = FileUtils.resolvePath(path, name, false);
                if (AttachmentUtil.isPdfFile(localPath)) {
                    PdfPreviewActivity.launch(context, localPath, name);
                } else if (AttachmentUtil.isSmallPreviewableFile(localPath)) {
                    openAttachmentPreview(context, localPath, name);
                } else if (AttachmentUtil.isSupportedFileType(localPath)) {
                    OpenFileUtils.openFileWithFailCallback(context, localPath, name, openId, new OnOpenFailListener() {
                        @Override
                        public void openSuccess() {
                            // 打开成功，不需要额外处理
                        }

                        @Override
                        public void openFail(long openId) {
                            // 打开失败，跳转到下载页面
                            downloadSingleFile(context, name, path, openId);
                        }
                    });
                } else {
                    downloadSingleFile(context, name, path, openId);
                }
            } else {
                downloadSingleFile(context, name, path, openId);
            }
        }
    }

    /**
     * Dispatches a weibo: a "vote_info" key first, then types 2, 4 and 13, and every other type
     * through openWeibo with column 0. Each branch resets the tap timer because its target checks
     * the guard again or expects a fresh tap.
     */
    public static void openWeiboByType(Context context, JSONObject weibo) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        if (weibo.has("vote_info")) {
            BaseActivityUtils.resetTooFastTimer();
            openVoteDetailFromJson(context, weibo);
        } else if (2 == WeiboViewHolderUtils.getWeiboType(weibo)) {
            BaseActivityUtils.resetTooFastTimer();
            StartActivityUtils.openWeiboSend(context, weibo);
        } else if (4 == WeiboViewHolderUtils.getWeiboType(weibo)) {
            BaseActivityUtils.resetTooFastTimer();
            openGroupGameDetail(context, weibo, false);
        } else if (13 == WeiboViewHolderUtils.getWeiboType(weibo)) {
            BaseActivityUtils.resetTooFastTimer();
            QuestionnaireUtil.openQuestionnaire(context, weibo);
        } else {
            BaseActivityUtils.resetTooFastTimer();
            openWeibo(context, weibo, 0);
        }
    }

    /**
     * Resets first so that openWeiboFrom's own guard lets the call through.
     */
    public static void openWeibo(Context context, JSONObject weibo, int column) {
        BaseActivityUtils.resetTooFastTimer();
        openWeiboFrom(context, weibo, column, 0);
    }

    /**
     * The recycle bin uses column -9 and from 1.
     */
    public static void openRecycleBinWeibo(Context context, JSONObject weibo) {
        BaseActivityUtils.resetTooFastTimer();
        openWeiboFrom(context, weibo, -9, 1);
    }

    /**
     * @param from 1 when opened from the recycle bin
     */
    public static void openWeiboFrom(Context context, JSONObject weibo, int column, int from) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        // Vote weibos open the vote detail, except from the recycle bin, where they fall through
        // to the type checks.
        if (WeiboViewHolderUtils.hasVoteInfo(weibo) && from != 1) {
            BaseActivityUtils.resetTooFastTimer();
            openVoteDetailFromJson(context, weibo);
            return;
        }
        final int type = WeiboViewHolderUtils.getWeiboType(weibo);
        // Group games from the recycle bin start for a result; others are a plain start.
        if (type == 4) {
            openGroupGameDetailForResult(context, weibo, from == 1);
            return;
        }
        if (type == 9) {
            BaseActivityUtils.resetTooFastTimer();
            // A type-9 weibo opens its submitted detail by its "id", "wid" and "ruid".
            HomeworkUtils.openSubmittedDetail(context, SJ.getLong(weibo, "id"), SJ.getLong(weibo, "wid"),
                    SJ.getLong(weibo, "ruid"));
            return;
        }
        if (type == 13) {
            BaseActivityUtils.resetTooFastTimer();
            if (from == 1) {
                // Recycle-bin questionnaires carry "from", set to RecycleBinActivity's class name.
                Bundle bundle = new Bundle();
                bundle.putString("from", RecycleBinActivity.class.getName());
                QuestionnaireUtil.openQuestionnaireWithExtras(context, weibo, bundle);
            } else {
                QuestionnaireUtil.openQuestionnaire(context, weibo);
            }
            return;
        }
        // Types 3 and 8 that cannot open as a journal go to the homework detail by id, ruid and
        // qid.
        if ((type == 3 || type == 8) && !WeiboViewHolderUtils.canOpenAsJournal(weibo)) {
            BaseActivityUtils.resetTooFastTimer();
            HomeworkUtils.openHomeworkDetail(context, SJ.getLong(weibo, "id"), SJ.getLong(weibo, "ruid"),
                    SJ.getLong(weibo, "qid"));
            return;
        }

        boolean isForum;
        try {
            JSONObject jsonQun = weibo.optJSONObject("qun");
            // is_qun_master is written into the weibo before it is stored, so the detail screen
            // gets it with the JSON. A missing qun makes getQunPermission throw. The catch then
            // leaves the flag unwritten and isForum false.
            weibo.put("is_qun_master", getQunPermission(context, jsonQun).isAdmin);
            isForum = T.isNonEmptyJsonObject(jsonQun) && jsonQun.optInt("is_forum_mode") == 1;
        } catch (Exception e) {
            e.printStackTrace();
            isForum = false;
        }
        final int id = SJ.getInt(weibo, "id");
        // The weibo is cached in ServerDataManager under its int id with the current time.
        ServerDataManager.getInstance().saveWeibo(id, weibo, System.currentTimeMillis());
        Intent intent = new Intent(context, JournalDetailActivity.class);
        // Stored once; the same id serves both the journal intent and the recycle-bin launch.
        final int trid = BaseActivityUtils.storeObject(weibo);
        intent.putExtra("jsontrid", trid);
        intent.putExtra("column", column);
        intent.putExtra("from", from);
        intent.putExtra("isforum", isForum);
        // Type 4 has already returned, so only 2, 3 and 8 count as journal types here, with 3 and
        // 8 only when they can open as journals.
        final boolean isJournalType = type == 4 || type == 3 || type == 8 || type == 2;
        if (from == 1) {
            if (!isJournalType) {
                // Non-journal types from the recycle bin open their own detail screen. Journal
                // types start JournalDetailActivity for request code 1, which needs an Activity
                // context.
                RecycleBinJournalDetailActivity.launch(context, trid, isForum);
            } else {
                ((Activity) context).startActivityForResult(intent, 1);
            }
        } else {
            final String channelId = SJ.getString(weibo, "current_channel_id");
            if (!isJournalType) {
                int fromId;
                // fromId is 5 for the user's home page, 10 for the user's weibo list, and 2 when
                // column is 2, else 0. For example, column 2 with neither flag gives 2.
                if (SJ.getBoolean(weibo, "isMyHomePage")) {
                    fromId = 5;
                } else if (SJ.getBoolean(weibo, "fromMyWeiboList")) {
                    fromId = 10;
                } else {
                    fromId = column == 2 ? 2 : 0;
                }
                DetailActivity.start(context, WeiboDataUtil.isType13(weibo), String.valueOf(id),
                        SJ.getString(weibo, "fwid"), channelId, fromId, SJ.getInt(weibo, "is_top"));
            } else {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Opens a weibo from a list. Local unsent items are ignored. Vote weibos open the vote detail,
     * and audio weibos open the production list of their online activity. Listed types open by
     * type directly when the weibo has a qun object, and are fetched from the server first
     * otherwise. All other types open DetailActivity.
     */
    public static void openWeiboDispatch(Context context, JSONObject weibo) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        final boolean hasLocalId = weibo.has("localid");
        final int wlId = weibo.optInt("localid");
        final boolean isLocal = wlId > 0;
        // Only a "localid" above 0 stops the open; a present but zero or non-numeric value
        // continues.
        if (hasLocalId && isLocal) {
            return;
        }
        if (!T.isNonEmptyJsonObject(weibo)) {
            return;
        }

        if (WeiboViewHolderUtils.hasVoteInfo(weibo)) {
            BaseActivityUtils.resetTooFastTimer();
            openVoteDetailFromJson(context, weibo);
        } else if (WeiboDataUtil.hasAudio(weibo)) {
            BaseActivityUtils.resetTooFastTimer();
            JSONObject jsAcvitity = weibo.optJSONObject("online_activity");

            String title = SJ.getString(jsAcvitity, "title");
            String hongdongid = SJ.getString(jsAcvitity, "origin_qid");
            String onlineid = SJ.getString(jsAcvitity, "id");
            String channdlid = SJ.getString(weibo, "current_channel_id");
            ActivitiesProductionListActivity.launch(context, title, hongdongid, onlineid, channdlid);
        } else {
            switch (WeiboViewHolderUtils.getWeiboType(weibo)) {
                case 2:
                case 3:
                case 4:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                    // Both targets check the guard again, so the timer is reset first.
                    BaseActivityUtils.resetTooFastTimer();
                    if (isForumQun(weibo)) {
                        openWeiboByType(context, weibo);
                    } else {
                        fetchWeiboAndOpen(context, SJ.getString(weibo, "id"), SJ.getString(weibo, "rt_wid"));
                    }
                    break;
                default:
                    final boolean fc = SJ.getBoolean(weibo, "isFriendCircle");
                    boolean fromLiveCourse = SJ.getBoolean(weibo, "from_livecourse_qunclass");
                    final boolean tye20 = SJ.getBoolean(weibo, "isTopenable");
                    final String current_channel_id = SJ.getString(weibo, "current_channel_id");
                    int fromId = 0;
                    // The first flag that is set wins: friend circle 3, live-course class 6,
                    // isTopenable 8, otherwise 0.
                    if (fc) {
                        fromId = 3;
                    } else if (fromLiveCourse) {
                        fromId = 6;
                    } else if (tye20) {
                        fromId = 8;
                    }
                    final String weibo_id = SJ.getString(weibo, "id");
                    final String fwid = SJ.getString(weibo, "fwid");
                    final int is_top = SJ.getInt(weibo, "is_top");

                    DetailActivity.start(context, WeiboDataUtil.isType13(weibo), weibo_id, fwid,
                            current_channel_id, fromId, is_top);
                    break;
            }
        }
    }

    /**
     * Fetches and opens a weibo's source. wid is taken from "wid" or "id", byid from "byid" or
     * "fwid", and is_zp 1 marks the zp flag. The cast needs a BaseActivity.
     */
    public static void openWeiboSource(Context context, JSONObject weibo) {
        if (BaseActivityUtils.isTooFastTap() || weibo == null) {
            return;
        }
        String wid = SJ.getStringByKeys(weibo, "wid", "id");
        String byid = SJ.getStringByKeys(weibo, "byid", "fwid");
        boolean isZp = SJ.getInt(weibo, "is_zp") == 1;
        new GetWeiboSrcWorkflow((BaseActivity) context, wid, byid, isZp).execute();
    }

    /**
     * Only a non-empty "qun" object is checked here, not its is_forum_mode.
     */
    private static boolean isForumQun(JSONObject json) {
        return Macro.isNotEmptyJsonObject(json.optJSONObject("qun"));
    }

    /**
     * flag travels as "pic_count" and the content id as "contID".
     */
    public static void openPhotoUpload(Context context, long contId, int flag) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent = new Intent(context, PhotoUploadActivity.class);
        intent.putExtra("contID", contId);
        intent.putExtra("pic_count", flag);
        context.startActivity(intent);
    }

    /**
     * Passes the attach string to AttachmentListActivity.open after the guard.
     */
    public static void openAttachmentList(Context context, String attach) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        AttachmentListActivity.open(context, attach);
    }

    /**
     * For the campus host or its subdomains, when the url does not yet contain "&passport=", the
     * current gid and the url-encoded passport are appended. They join with "&" when the url
     * already has a "?" and start a query with "?" otherwise; a url ending "?a=1" becomes
     * "?a=1&gid=…&passport=…". Every non-empty url then goes through openUrlIfAllowed.
     */
    public static void openWebWithPassport(Context context, String strUrl) {
        if(T.isNotEmpty(strUrl)) {
            boolean bCloud = isCampusHost(strUrl);
            if (bCloud && !strUrl.contains("&passport=")) {
                final long gid = OnlineData.getCurrentGidFor();
                String passport = PassportData.getPassport(gid);
                String str = "gid=" + gid + "&passport=" + Uri.encode(passport);
                boolean question = strUrl.contains("?");
                if (question) {
                    strUrl = strUrl + "&" + str;
                } else {
                    strUrl = strUrl + "?" + str;
                }
            }
            StartActivityUtils.openUrlIfAllowed(context, strUrl);
        }
    }

    private static boolean isCampusHost(String url) {
        // Uri.getHost returns null for relative or host-less strings; those never count as campus
        // urls.
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        // Compared in lower case: the exact host, or a name ending in a dot plus that host. A host
        // that only shares the suffix without the dot does not match.
        return host.equals("campus.example") || host.endsWith(".campus.example");
    }

    public static void checkAccess(Context context, String v2, String v3, String v4) {
        BaseActivityUtils.isTooFastTap();
    }

    /**
     * Plays a local video in an outside app. From Android N a FileProvider content uri is used
     * with a read grant. Older versions use a plain file uri with FLAG_ACTIVITY_NEW_TASK. setFlags
     * replaces all flags in either branch.
     */
    public static void openVideoFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String authority = OpenFileUtils.getFileProviderAuthority(context);
            Uri contentUri = FileProvider.getUriForFile(context, authority, file);
            intent.setDataAndType(contentUri, "video/*");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "video/*");
        }
        context.startActivity(intent);
    }

    /**
     * Guarded entry point for openUrl.
     */
    public static void openUrlIfAllowed(Context context, String url) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        openUrl(context, url);
    }

    /**
     * When Xnw.getCid() is "2" the url opens in the in-app web screen. Otherwise the system
     * handles it through ACTION_VIEW.
     */
    public static void openUrl(Context context, String url) {
        final String currentCid = Xnw.getCid();
        if ("2".equals(currentCid)) {
            WebWeiboActivity.start(context, url);
        }else{
            openUriView(context, url);
        }
    }

    private static void openUriView(Context context, String url) {
        if (T.isNotEmpty(url)) {
            // Any failure to start the view, such as no app for the uri, is caught and printed.
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Guarded plain start for an intent the caller built.
     */
    public static void startActivityIfAllowed(Context context, Intent intent) {
        if(BaseActivityUtils.isTooFastTap()) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Guarded for-result start; the cast needs an Activity context.
     */
    public static void startActivityForResultIfAllowed(Context context, Intent intent, int requestCode) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Passes qid, list, type and count on to RecordingActivity.launch.
     */
    public static void openRecording(Context context, long qid, ArrayList list, int type, int count) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        RecordingActivity.launch(context, qid, list, type, count);
    }

    /**
     * Passes qid and type on to WriteNoticeUtils.openNoticeEditorInQun.
     */
    public static void openWriteNotice(Context context, long qid, int type) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        WriteNoticeUtils.openNoticeEditorInQun(context, qid, type);
    }

    /**
     * The child's uid is the only extra.
     */
    public static void openResetChildPwd(Context context, String uid) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        context.startActivity(new Intent(context, ResetMyChildPwdActivity.class).putExtra("uid", uid));
    }

    /**
     * Opens favorites with the constant navigate -13 for a result, which needs an Activity
     * context.
     */
    public static void openMeFav(Context context, int requestCode) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        try {
            Intent intent = new Intent(context, MeFavActivity.class);
            intent.putExtra("navigate", -13);
            ((Activity) context).startActivityForResult(intent, requestCode);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the rich editor with only a qun id.
     */
    public static void openRichEdit(Context context, long qid) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent = new Intent(context, RichEditTextActivity.class);
        intent.putExtra("qid", qid);
        context.startActivity(intent);
    }

    /**
     * Opens the rich editor for a result with the activities flag and a starting description.
     */
    public static void openRichEditForResult(Context context, boolean activities, int requestCode, String description) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent = new Intent(context, RichEditTextActivity.class);
        intent.putExtra("activities", activities);
        intent.putExtra("description", description);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Passes keyword and type on to Search3TabActivity.startWithType.
     */
    public static void openSearch3Tab(Context context, String keyword, int type) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Search3TabActivity.startWithType(context, keyword, type);
    }

    /**
     * The whole ActivityInfo goes as the "activityInfo" extra.
     */
    public static void openActivitySponsor(Context context, ActivityInfo info) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent = new Intent(context, ActivitiesSponsorActivity.class);
        intent.putExtra("activityInfo", info);
        context.startActivity(intent);
    }

    /**
     * Searches a qun's weibos with the qun id under "qunid".
     */
    public static void openSearchQunWeibo(Context context, long qid, String searchContent) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent = new Intent(context, SearchQunWeiboActivity.class);
        intent.putExtra("qunid", qid);
        intent.putExtra("search_content", searchContent);
        context.startActivity(intent);
    }

    /**
     * True only when uid parses to the login uid; that case also shows a toast. A null or
     * non-numeric uid gives false.
     */
    private static boolean isSelfId(Context context, String uid) {
        try {
            if (AppUtils.getLoginUid() == Long.parseLong(uid)) {
                AppUtils.showToast(context, T.getStringById(R.string.XNW_StartActivityUtils_1), true);
                return true;
            }
        } catch (final Exception e) {
            // ignored
        }
        return false;
    }

    /**
     * Opens the sponsor screen with only a qid, unlike openActivitySponsor, which passes an
     * ActivityInfo.
     */
    public static void openActivitySponsorByQid(Context context, String qid) {
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        Intent intent = new Intent(context, ActivitiesSponsorActivity.class);
        intent.putExtra("qid", qid);
        context.startActivity(intent);
    }

    /**
     * Fetches the school authentication status and opens the screen that matches it. With
     * intent2Address set and a successful response that has "auth_info", the county code is turned
     * into a "province-city-area" text. Three list requests do this, and the text is stored as
     * auth_info "addr".
     */
    public static class IdentifyStatusTask extends CC.QueryTask {

        final String qunId;
        final boolean intent2Address;

        public IdentifyStatusTask(final Context context, final boolean intent2Address) {
            super(context, "");
            // The only constructor sets qunId empty, so the "qunid" extra below is skipped for
            // tasks built this way.
            this.qunId = "";
            this.intent2Address = intent2Address;
        }

        @Override
        protected Integer doInBackground(final Void... params) {
            if (!AppUtils.isNetworkAvailable(mContext)) {
                // Without a network, an empty response is handed to get() instead of any query.
                return get("");
            }
            final String uid = Long.toString(AppUtils.getLoginUid());
            String json = WeiBoData.queryGroupInfo(uid, "/v1/weibo/get_schoolauth_status");
            int result = get(json);

            if (intent2Address) {
                JSONObject info = mJson.optJSONObject("auth_info");
                if (result == 0 && null != info) {
                    int code = info.optInt("county_code");
                    json = WeiBoData.sendRequestWithParams(uid, "/v1/weibo/get_province_list", null);
                    String sp = "";
                    List<JSONObject> provinces = CqObjectUtils.parseJsonList(json, "data_list");
                    // The province id is the county code rounded down to ten thousands and the
                    // city id to hundreds. For example, 110105 gives province 110000, city 110100
                    // and area 110105.
                    int provinceCode = code / 10000 * 10000;
                    for (JSONObject province : provinces) {
                        if (province.optInt("id") == provinceCode) {
                            sp = province.optString("name");
                            break;
                        }
                    }

                    // The same map is reused, so the area request carries both province_id and
                    // city_id.
                    Map<String, String> query = new ArrayMap<>(64);
                    query.put("province_id", "" + provinceCode);
                    json = WeiBoData.sendRequestWithParams(uid, "/v1/weibo/get_city_list", query);
                    List<JSONObject> cities = CqObjectUtils.parseJsonList(json, "data_list");
                    int cityCode = code / 100 * 100;
                    for (JSONObject city : cities) {
                        if (city.optInt("id") == cityCode) {
                            // A dash is added only between names that were found. A missing
                            // province gives just "city-area".
                            if (sp.length() > 0) {
                                sp += "-";
                            }
                            sp += city.optString("name");
                            break;
                        }
                    }

                    query.put("city_id", "" + cityCode);
                    json = WeiBoData.sendRequestWithParams(uid, "/v1/weibo/get_area_list", query);
                    List<JSONObject> areas = CqObjectUtils.parseJsonList(json, "data_list");
                    for (JSONObject area : areas) {
                        if (area.optInt("id") == code) {
                            if (sp.length() > 0) {
                                sp += "-";
                            }
                            sp += area.optString("name");
                            break;
                        }
                    }
                    try {
                        // The text goes into auth_info inside mJson, so the json extra written in
                        // onPostExecute carries it.
                        info.put("addr", sp);
                    } catch (JSONException e) {
                        // ignored
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(final Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                final Intent intent;
                final int status = mJson.optInt("status");
                // Status 0 opens IdentityProcessActivity and 1 to 3 open
                // IdentityProcessUploadedActivity. Status 4 and -1 open SchoolBaseActivity, which
                // also gets the whole response when auth_info exists. Any other status opens
                // nothing.
                switch (status) {
                    case 0:
                        intent = new Intent(mContext, IdentityProcessActivity.class);
                        break;
                    case 1:
                    case 2:
                    case 3:
                        intent = new Intent(mContext, IdentityProcessUploadedActivity.class);
                        break;
                    case 4:
                    case -1:
                        intent = new Intent(mContext, SchoolBaseActivity.class);
                        if (null != mJson.optJSONObject("auth_info")) {
                            intent.putExtra("json", mJson.toString());
                        }
                        break;
                    default:
                        return;
                }
                if (T.isNotEmpty(qunId)) {
                    intent.putExtra("qunid", qunId);
                }
                mContext.startActivity(intent);
            }
        }
    }

    // the same under the names other screens call it by

    public static void jumpUserInfo(Context context, String uid) {
        // The three aliases here all end in openUserDetail, with its self check and toast.
        openUserDetail(context, uid);
    }

    public static void startUserInfo(Context context, String uid) {
        openUserDetail(context, uid);
    }

    public static void startPersonDetail(Context context, String uid) {
        openUserDetail(context, uid);
    }

    /**
     * The argument is looked up as a name, through enterQunByName.
     */
    public static void startQunHome(Activity activity, String qunIdOrName) {
        enterQunByName(activity, qunIdOrName);
    }

    public static void jumpQunByName(Activity activity, String qunIdOrName) {
        enterQunByName(activity, qunIdOrName);
    }

    /**
     * Non-Activity contexts are ignored, since the name lookup needs an Activity.
     */
    public static void jumpQunByName(Context context, String qunIdOrName) {
        if (context instanceof Activity) {
            enterQunByName((Activity) context, qunIdOrName);
        }
    }

    /**
     * Routes through openQunByJson, with enterAfterJoin true.
     */
    public static void jumpQun(Context context, JSONObject qun) {
        openQunByJson(context, qun);
    }

    public static void openQunByObject(Context context, JSONObject qun) {
        openQunByJson(context, qun);
    }

    /**
     * These three aliases all dispatch through openWeiboByType.
     */
    public static void startWeiboDetail(Context context, JSONObject weibo) {
        openWeiboByType(context, weibo);
    }

    public static void jumpWeiboDetail(Context context, JSONObject weibo) {
        openWeiboByType(context, weibo);
    }

    public static void JumpWeiBoDetailFromFindPage(Context context, JSONObject weibo) {
        openWeiboByType(context, weibo);
    }

    public static void jumpWeiboDetail(Context context, JSONObject weibo, int column) {
        openWeibo(context, weibo, column);
    }

    public static void jumpWeiboDetail(Context context, JSONObject weibo, int column, int from) {
        openWeiboFrom(context, weibo, column, from);
    }

    public static void openWeiboDetailByType(Context context, JSONObject weibo, int column, int from) {
        openWeiboFrom(context, weibo, column, from);
    }

    /**
     * Clears the tap timer so that the next guarded opener lets its call through.
     */
    public static void clearClickState() {
        BaseActivityUtils.resetTooFastTimer();
    }

    /**
     * The three click checks here all return BaseActivityUtils.isTooFastTap().
     */
    public static boolean isRepeatClick() {
        return BaseActivityUtils.isTooFastTap();
    }

    public static boolean isFastDoubleClick() {
        return BaseActivityUtils.isTooFastTap();
    }

    public static boolean isFastClick() {
        return BaseActivityUtils.isTooFastTap();
    }

    /**
     * Both return BaseActivityUtils.takeObject(id), for ids of the kind storeObject returns for
     * the "jsontrid" extras.
     */
    public static Object remove(int id) {
        return BaseActivityUtils.takeObject(id);
    }

    public static Object getTransferObject(int id) {
        return BaseActivityUtils.takeObject(id);
    }

    /**
     * This overload takes a ready Intent; the three-argument one below takes a Bundle and a target
     * class.
     */
    public static void startActivity(Context context, Intent intent) {
        startActivityIfAllowed(context, intent);
    }

    public static void openCreateChatForward(Context context, ChatData chatData) {
        openCreateChat(context, chatData);
    }

    public static void JumpCreateChatPageFromMsg(Context context, ChatData chatData) {
        openCreateChat(context, chatData);
    }

    public static void jumpFileList(Context context, ChatData chatData) {
        openChatAttachment(context, chatData);
    }

    public static void jumpDisplayImageOfLiaoliao(Context context, ChatData chatData, int index, long target) {
        openChatImage(context, chatData, index, target);
    }

    /**
     * The target gets the bundle nested under "bundle"; context must be an Activity.
     */
    public static void startForResult(Context context, Bundle bundle, Class targetClass, int requestCode) {
        startActivityForResultWithBundle(context, bundle, targetClass, requestCode);
    }

    /**
     * Goes through openWebWithPassport, so campus urls get the gid and passport appended.
     */
    public static void startWebView(Context context, String url) {
        openWebWithPassport(context, url);
    }

    public static void openWriteCommentReply(Context context, String wid, String commentId, long id, JSONObject comment) {
        openReplyComment(context, wid, commentId, id, comment);
    }

    public static void startMain(Context context) {
        openMainActivity(context);
    }

    /**
     * Reads the locally stored qun, as isQunAdmin does.
     */
    public static boolean isQunManager(Context context, long qid) {
        return isQunAdmin(context, qid);
    }

    public static void startWithBundle(Context context, Bundle bundle, Class targetClass) {
        startActivityWithBundle(context, bundle, targetClass);
    }

    public static void startActivity(Context context, Bundle bundle, Class targetClass) {
        startActivityWithBundle(context, bundle, targetClass);
    }

    /**
     * Alias of openWeiboSource; context must be a BaseActivity.
     */
    public static void loadWeiboSource(Context context, JSONObject weibo) {
        openWeiboSource(context, weibo);
    }
}
