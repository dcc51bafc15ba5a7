/*
 * Decides from the current playback position whether a trial preview has run out, and plays spoken
 * hints about it. Both checks compare a ChapterItem's trial limit, given in seconds, against a
 * position given in milliseconds. Each of the three play methods looks up a keyed text from
 * AudioRoomHelper and hands it to VoicePlayManager.
 */
package com.drarotix.qun.activity.classCenter.courseDetail.chapter;

import android.content.Context;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.protocol.VoicePlayManager;
import com.drarotix.qun.service.AudioRoomHelper;
import com.drarotix.qun.utils.AppUtils;

/**
 * 试听时间提示音处理工具类
 */
public final class HintVoiceUtils {

    /**
     * videoCurrent is in milliseconds and is cut down to whole seconds: with a limit of 30, a
     * position of 30999 gives 30 and counts as reached, while 29999 gives 29 and does not. The
     * check applies only when getAllowTest() is above 1 and isPaid() is anything but 1.
     */
    public static boolean isTrialLimitReachedUnpaid(Context context, ChapterItem chapterItem, int videoCurrent) {
        //视频试看时间到且未购买
        return chapterItem.getAllowTest() > 1
                && chapterItem.getTrialLimit() > 0
                && chapterItem.getTrialLimit() <= videoCurrent/1000
                && chapterItem.isPaid() !=1;
    }

    public static boolean isTrialExpired(Context context, ChapterItem chapterItem, int videoCurrent) {
        // A signed-in user has a login uid above 0 (as other screens tell it).
        boolean isLogin = AppUtils.getLoginUid() > 0;
        // Here allowTest must be below 2 and the user signed in, and the limit is scaled up to
        // milliseconds instead, so a limit of 30 is reached at exactly 30000.
        return chapterItem.getAllowTest() < 2
                && isLogin //登录状态
                && (chapterItem.getTrialLimit() > 0) //限制时间大于0秒
                && videoCurrent >= chapterItem.getTrialLimit() * 1000;
    }

    /**
     * 试听时间提示音1
     */
    public static void playTrialHintVoiceOne(Context context) {
        String msg = AudioRoomHelper.INSTANCE.getText("{C8FFDE90-8B6B-49AE-24EE-AC3C03BED529}");
        VoicePlayManager.play(context, msg);
    }

    /**
     * 试听时间提示音2
     */
    public static void playTrialHintVoiceTwo(Context context) {
        String msg = AudioRoomHelper.INSTANCE.getText("{B92BF7BD-4651-A009-38F1-1D394612BDB0}");
        VoicePlayManager.play(context, msg);
    }

    /**
     * 试听时间提示音3
     */
    public static void playTrialHintVoiceThree(Context context) {
        String msg = AudioRoomHelper.INSTANCE.getText("{3910F7B7-BBCE-BF9F-9440-BE1B65C22EFA}");
        VoicePlayManager.play(context, msg);
    }
}
