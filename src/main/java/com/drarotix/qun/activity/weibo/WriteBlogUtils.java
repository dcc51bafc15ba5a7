package com.drarotix.qun.activity.weibo;

import android.content.Context;
import android.content.Intent;

import com.drarotix.qun.activity.onlineactivities.ActivitiesMoreUploadActivity;
import com.drarotix.qun.activity.weibo.write.OnlineActivityOpus;
import com.drarotix.qun.activity.weibo.write.OnlineActivityUpdate;
import com.drarotix.qun.cache.CacheAudio;

import org.json.JSONObject;

/**
 * Opens the post editor for a group, a course chapter or an online activity, and the online
 * activity's upload screen.
 */
public final class WriteBlogUtils {

    private WriteBlogUtils() {
    }

    /** A new post in a group. */
    public static void writeBlog(Context context, long qid) {
        context.startActivity(newPostIntent(context, qid));
    }

    public static void startWriteBlog(Context context, long qid) {
        writeBlog(context, qid);
    }

    public static void startWeiboForQun(Context context, long qid) {
        writeBlog(context, qid);
    }

    /** A new post in the channel of a course chapter. */
    public static void writeChapterBlog(Context context, long qid, String chapterId) {
        Intent intent = newPostIntent(context, qid);
        intent.putExtra("channel", chapterId);
        context.startActivity(intent);
    }

    public static void startWrite(Context context, long qid, String chapterId) {
        writeChapterBlog(context, qid, chapterId);
    }

    /** Uploads works to an online activity for several members. */
    public static void startActivitiesMoreUpload(Context context, long qid, long activityId) {
        context.startActivity(ActivitiesMoreUploadActivity.createIntent(context, qid, activityId));
    }

    /** Edits the post of an online activity (type 17) in the post editor. */
    public static void startOnlineActivityUpdate(Context context, long qid, int wid, JSONObject json) {
        Intent intent = new OnlineActivityUpdate().withIds(qid, wid, json).buildIntent();
        intent.setClass(context, WriteWeiboActivity.class);
        context.startActivity(intent);
    }

    /** A new work for an online activity (type 17) in the post editor. */
    public static void startOnlineActivityOpus(Context context, long qid, long activityId) {
        Intent intent = new OnlineActivityOpus().withIds(qid, activityId).buildIntent();
        intent.setClass(context, WriteWeiboActivity.class);
        context.startActivity(intent);
    }

    /** The local file of a voice message with this file id. */
    public static String getG71FilePath(String fileId) {
        return CacheAudio.getAudioPath(fileId);
    }

    private static Intent newPostIntent(Context context, long qid) {
        Intent intent = new Intent(context, WriteWeiboActivity.class);
        intent.putExtra("qid", qid);
        intent.putExtra("operation_type", 0);
        intent.putExtra("weibo_type", 0);
        return intent;
    }
}
