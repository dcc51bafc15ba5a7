/*
 * Stores user preferences in three kinds of SharedPreferences files: "xnw_set_fast_v2" reached
 * through getFastPrefs, the device-wide "xnw_set_v2", and one "xnw_set_v2_<id>" file per user.
 * Setters write with apply, so readers in the process see the change at once while the disk write
 * happens in the background. Getters return a fixed default when the key is absent. Per-user
 * values are written through an account string and read back through a numeric uid, and both build
 * the same file name only when the account string is the decimal uid. A few getters combine
 * several values, and the later methods are aliases that forward to the same keys.
 */
package com.drarotix.qun.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Time;

import com.drarotix.qun.Xnw;

import java.lang.ref.SoftReference;

public final class SettingHelper {
    /**
     * Soft cache of the fast prefs file. The garbage collector may clear it under memory pressure,
     * after which getFastPrefs looks the file up again; it is read and replaced only under the
     * class lock held by getFastPrefs.
     */
    private static SoftReference<SharedPreferences> prefsRef;

    /**
     * Stored per account under "is_read_contacts_permited"; getContactsPermission reads it back
     * with the same account and returns 0 when unset.
     */
    public static void setContactsPermission(Context context, String account,
                                             int val) {
        SharedPreferences prefs = prefsForAccount(context, account);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("is_read_contacts_permited", val);
        editor.apply();
    }

    public static void setMsgDetail(Context context, boolean bDetail) {
        SharedPreferences prefs = getFastPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("msg_detail", bDetail);
        editor.apply();
    }

    /**
     * Only 1 and 2 are stored; any other value returns without writing, so 0 keeps meaning "not
     * chosen yet" for getMultiBitmapRule.
     */
    public static void setMultiBitmapRule(Context context, int rule) {
        if (1 != rule && 2 != rule) return;

        SharedPreferences prefs = context.getSharedPreferences("xnw_set_v2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("multi_bitmap_rule", rule);
        editor.apply();
    }

    /**
     * Always stored, but getCounter2141 reads it back only in the test environment.
     */
    public static void setCounter2141(Context context, int counter2141) {
        SharedPreferences prefs = getFastPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("2141", counter2141);
        editor.apply();
    }

    public static void setSwitch1234(Context context, boolean new1234) {
        SharedPreferences prefs = getFastPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("1234", new1234);
        editor.apply();
    }

    public static void setNewMsgReminder(Context context, boolean new_msg_reminder) {
        SharedPreferences prefs = getFastPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("newMsg_reminder", new_msg_reminder);
        editor.apply();
    }

    public static void setNightMsg(Context context, boolean night_msg) {
        SharedPreferences prefs = getFastPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("night_msg", night_msg);
        editor.apply();
    }

    public static void setNoticeMulti(Context context, boolean b) {
        SharedPreferences prefs = getFastPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("notice_multi", b);
        editor.apply();
    }

    /**
     * notice_sound lives in "xnw_set_v2", not in the fast file; isNoticeSound reads the same file
     * with a default of true.
     */
    public static void setNoticeSound(Context context, boolean notice_sound) {
        SharedPreferences prefs = context.getSharedPreferences("xnw_set_v2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("notice_sound", notice_sound);
        editor.apply();
    }

    public static void setNoticeVibrate(Context context, boolean notice_vibrate) {
        SharedPreferences prefs = context.getSharedPreferences("xnw_set_v2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("notice_vibrate", notice_vibrate);
        editor.apply();
    }

    public static void setPicQuality(Context context, int qualityIndex) {
        SharedPreferences prefs = context.getSharedPreferences("xnw_set_v2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("pic_quality", qualityIndex);
        editor.apply();
    }

    /**
     * Any value outside the five accepted ones, null included, is stored as "everyone"; for
     * example "fans" is kept and "strangers" becomes "everyone". The account string picks the
     * file, and getHomepageViewer reads it back by uid.
     */
    public static void setHomepageViewer(Context context, String account, String idx) {
        SharedPreferences prefs = prefsForAccount(context, account);
        SharedPreferences.Editor editor = prefs.edit();
        if (!"friend".equals(idx) && !"two-way-friend".equals(idx)
                && !"fans".equals(idx) && !"myself".equals(idx) && !"reguser".equals(idx)) {
            idx = "everyone";
        }
        editor.putString("privacy_set_homepage_viewer", idx);
        editor.apply();
    }

    /**
     * A commit that ValueUtil.isNotEmpty rejects returns before anything is written, so the editor
     * created above is simply dropped.
     */
    public static void setFriendRequest(Context context, String account, String commit) {
        SharedPreferences prefs = prefsForAccount(context, account);
        SharedPreferences.Editor editor = prefs.edit();
        if (!ValueUtil.isNotEmpty(commit)) return;

        editor.putString("privacy_set_friend_request", commit);
        editor.apply();
    }

    public static void setQunInvitation(Context context, String account, String commit) {
        SharedPreferences prefs = prefsForAccount(context, account);
        SharedPreferences.Editor editor = prefs.edit();
        if (!ValueUtil.isNotEmpty(commit)) return;

        editor.putString("privacy_set_qun_invitation", commit);
        editor.apply();
    }

    /**
     * Only fans_and_friend, friend, two-way-friend, nobody and reguser are kept; anything else,
     * null included, is stored as "everyone". For example, "nobody" stays as it is and "all"
     * becomes "everyone".
     */
    public static void setMessageLevel(Context context, String account, String idx) {
        SharedPreferences prefs = prefsForAccount(context, account);
        SharedPreferences.Editor editor = prefs.edit();
        if (!"fans_and_friend".equals(idx) && !"friend".equals(idx)
                && !"two-way-friend".equals(idx) && !"nobody".equals(idx)
                && !"reguser".equals(idx)) {
            idx = "everyone";
        }
        editor.putString("privacy_set_message_level", idx);
        editor.apply();
    }

    /**
     * Both helpers build "xnw_set_v2_" plus the value, so uid 1001 and account "1001" name the
     * same file, "xnw_set_v2_1001".
     */
    private synchronized static SharedPreferences prefsForUser(Context context, long uid) {
        return context.getSharedPreferences("xnw_set_v2_" + uid,
                Context.MODE_PRIVATE);
    }

    private synchronized static SharedPreferences prefsForAccount(Context context, String user) {
        return context.getSharedPreferences("xnw_set_v2_" + user,
                Context.MODE_PRIVATE);
    }

    public static boolean isBackgroundVoicePlay(Context context, long uid) {
        SharedPreferences prefs = prefsForUser(context, uid);
        return prefs.getBoolean("backgroundvoiceplay", false);
    }

    /** When the old password was last checked successfully (ms); 0 if never. */
    public static long getPwdVerifyTime(Context context) {
        return getFastPrefs(context).getLong("pwd_verify_time", 0);
    }

    public static void setPwdVerifyTime(Context context) {
        getFastPrefs(context).edit().putLong("pwd_verify_time", System.currentTimeMillis()).apply();
    }

    /** The chat's "keep playing the next voice messages" switch of this user; off until set. */
    public static boolean isVoiceAutoPlay(Context context, long uid) {
        SharedPreferences prefs = prefsForUser(context, uid);
        return prefs.getBoolean("voice_auto_play", false);
    }

    /** Bit 1: system groups shown, bit 2: family groups shown. */
    public static int getQunSystemFlags(Context context, long uid) {
        SharedPreferences prefs = prefsForUser(context, uid);
        return prefs.getInt("qun_system_flags", 0);
    }

    public static int getLocaleType(Context context) {
        SharedPreferences prefs = getFastPrefs(context);
        return prefs.getInt("current_locale_type", 258);
    }

    /**
     * Returns the cached fast prefs while the soft reference still holds them, otherwise fetches
     * "xnw_set_fast_v2" and caches it again. Only the file name matters, so the context passed on
     * later calls makes no difference. synchronized keeps two threads from replacing the reference
     * at the same time.
     */
    private synchronized static SharedPreferences getFastPrefs(Context context) {
        if (null != prefsRef) {
            SharedPreferences prefs = prefsRef.get();
            if (null != prefs) return prefs;
        }
        SharedPreferences prefs = context.getSharedPreferences("xnw_set_fast_v2", Context.MODE_PRIVATE);
        prefsRef = new SoftReference<>(prefs);
        return prefs;
    }

    public static int getContactsPermission(Context context, String account) {
        SharedPreferences prefs = prefsForAccount(context, account);
        return prefs.getInt("is_read_contacts_permited", 0);
    }

    public static boolean isMsgDetail(Context context) {
        SharedPreferences prefs = getFastPrefs(context);
        return prefs.getBoolean("msg_detail", false);
    }

    /**
     * 0 means no rule yet. The first call picks 2 when the app's memory class is at least 128 MB
     * and 1 otherwise, then saves it, so later calls skip ActivityManager. A memory class of 192
     * gives 2 and one of 96 gives 1. If the service lookup throws, 1 is kept and saved.
     */
    public static int getMultiBitmapRule(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("xnw_set_v2", Context.MODE_PRIVATE);
        int rule = prefs.getInt("multi_bitmap_rule", 0);
        if (0 == rule) {
            rule = 1;
            try {
                ActivityManager actManager = (ActivityManager)
                        context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                if (null != actManager && actManager.getMemoryClass() >= 128) rule = 2;
            } catch (Exception e) {
                // keep the default rule
            }
            setMultiBitmapRule(context, rule);
        }
        return rule;
    }

    /**
     * Outside the test environment this always returns 0, whatever setCounter2141 stored.
     */
    public static int getCounter2141(Context context) {
        if (!Xnw.isTestEnv()) return 0;

        SharedPreferences prefs = getFastPrefs(context);
        return prefs.getInt("2141", 0);
    }

    public static boolean getSwitch1234(Context context) {
        SharedPreferences prefs = getFastPrefs(context);
        return prefs.getBoolean("1234", false);
    }

    /**
     * Defaults to true, so new-message reminders count as on until the user turns them off.
     */
    public static boolean isNewMsgReminder(Context context) {
        SharedPreferences prefs = getFastPrefs(context);
        return prefs.getBoolean("newMsg_reminder", true);
    }

    public static boolean isNightMsg(Context context) {
        SharedPreferences prefs = getFastPrefs(context);
        return prefs.getBoolean("night_msg", false);
    }

    /**
     * Returns defValue only when the key was never written. Once it is set, the stored value wins
     * and the false default below is never used.
     */
    public static boolean getNoticeMulti(Context context, boolean defValue) {
        SharedPreferences prefs = getFastPrefs(context);
        if (!prefs.contains("notice_multi")) return defValue;
        return prefs.getBoolean("notice_multi", false);
    }

    public static boolean isNoticeSound(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("xnw_set_v2", Context.MODE_PRIVATE);
        return prefs.getBoolean("notice_sound", true);
    }

    public static boolean isNoticeVibrate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("xnw_set_v2", Context.MODE_PRIVATE);
        return prefs.getBoolean("notice_vibrate", false);
    }

    public static int getPicQuality(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("xnw_set_v2", Context.MODE_PRIVATE);
        return prefs.getInt("pic_quality", 0);
    }

    public static String getHomepageViewer(Context context, long uid) {
        SharedPreferences prefs = prefsForUser(context, uid);
        return prefs.getString("privacy_set_homepage_viewer", "everyone");
    }

    public static String getFriendRequest(Context context, long uid) {
        SharedPreferences prefs = prefsForUser(context, uid);
        return prefs.getString("privacy_set_friend_request", "1");
    }

    public static String getQunInvitation(Context context, long uid) {
        SharedPreferences prefs = prefsForUser(context, uid);
        return prefs.getString("privacy_set_qun_invitation", "1");
    }

    public static String getMessageLevel(Context context, long uid) {
        SharedPreferences prefs = prefsForUser(context, uid);
        return prefs.getString("privacy_set_message_level", "everyone");
    }

    /**
     * True only when night_msg is on and the local hour is 22–23 or 0–7. For example, 22:30 and
     * 07:59 are quiet, while 08:00 is not.
     */
    public static boolean isInQuietHours(Context context) {
        final Time time = new Time();
        time.setToNow();
        if (isNightMsg(context)
                && (time.hour >= 22 || time.hour < 8)) {
            return true;
        }
        return false;
    }

    /**
     * True when any one of quiet hours, reminders off or sound off holds. With nothing stored,
     * reminders and sound both default to true, so sound plays outside quiet hours.
     */
    public static boolean isSoundSuppressed(Context context) {
        return isInQuietHours(context) || !isNewMsgReminder(context) || !isNoticeSound(context);
    }

    /**
     * Returns true for any context, null included, because the parameter is never read.
     */
    public static boolean isAlwaysEnabled(Context context) {
        return true;
    }

    /**
     * Same rule as for sound, but notice_vibrate defaults to false, so with nothing stored
     * vibration is always suppressed.
     */
    public static boolean isVibrationSuppressed(Context context) {
        return isInQuietHours(context) || !isNewMsgReminder(context) || !isNoticeVibrate(context);
    }

    public static void setBackgroundVoicePlay(Context context, long uid, boolean backgroundvoiceplay) {
        SharedPreferences prefs = prefsForUser(context, uid);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("backgroundvoiceplay", backgroundvoiceplay);
        editor.apply();
    }

    /**
     * Read back by getLocaleType, which returns 258 when nothing has been stored.
     */
    public static void setLocaleType(Context context, int type) {
        SharedPreferences prefs = getFastPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("current_locale_type", type);
        editor.apply();
    }

    // the same settings under the names other screens use

    public static boolean isNotifyEnabled(Context context) {
        return isNewMsgReminder(context);
    }

    public static boolean isPushEnabled(Context context, boolean defValue) {
        return getNoticeMulti(context, defValue);
    }

    public static boolean getNewMsgReminder(Context context) {
        return isNewMsgReminder(context);
    }

    public static boolean getNightMsg(Context context) {
        return isNightMsg(context);
    }

    public static boolean getMsgDetail(Context context) {
        return isMsgDetail(context);
    }

    public static boolean getNoticeSound(Context context) {
        return isNoticeSound(context);
    }

    public static boolean getNoticeVibrate(Context context) {
        return isNoticeVibrate(context);
    }

    public static boolean getBackgroundVoicePlay(Context context, long uid) {
        return isBackgroundVoicePlay(context, uid);
    }

    /**
     * Like the next two setters, this writes the privacy_set_qun_invitation key through
     * setQunInvitation, so empty values are dropped the same way.
     */
    public static void setPrivacyInviteSet(Context context, String account, String value) {
        setQunInvitation(context, account, value);
    }

    public static void setQunInvitationSetting(Context context, String account, String value) {
        setQunInvitation(context, account, value);
    }

    public static void setAutoAcceptInvitation(Context context, String account, String value) {
        setQunInvitation(context, account, value);
    }

    /**
     * Both getters here read privacy_set_qun_invitation by uid, defaulting to "1".
     */
    public static String getPrivacyInviteSet(Context context, long uid) {
        return getQunInvitation(context, uid);
    }

    public static String getAutoAcceptInvitation(Context context, long uid) {
        return getQunInvitation(context, uid);
    }

    /**
     * Like the next two setters, this writes privacy_set_friend_request through setFriendRequest,
     * including its empty-value check.
     */
    public static void setPrivacyFriendRequestSet(Context context, String account, String value) {
        setFriendRequest(context, account, value);
    }

    public static void setFriendRequestSetting(Context context, String account, String value) {
        setFriendRequest(context, account, value);
    }

    public static void setAutoAcceptFriendRequest(Context context, String account, String value) {
        setFriendRequest(context, account, value);
    }

    public static String getPrivacyFriendRequestSet(Context context, long uid) {
        return getFriendRequest(context, uid);
    }

    public static String getAutoAcceptFriendRequest(Context context, long uid) {
        return getFriendRequest(context, uid);
    }

    /**
     * Alias pair for the per-account contacts-permission int, whose default is 0.
     */
    public static void setIsReadContactsPermited(Context context, String account, int value) {
        setContactsPermission(context, account, value);
    }

    public static int getIsReadContactsPermited(Context context, String account) {
        return getContactsPermission(context, account);
    }

    /** Whether a group chat may be started with the user (per account). */
    public static void setPrivacyQunChatSet(Context context, String account, String value) {
        // Written to the account's file with no empty check, unlike setQunInvitation;
        // getPrivacyQunChatSet reads it by uid with an empty-string default.
        prefsForAccount(context, account).edit().putString("qun_chat", value).apply();
    }

    public static String getPrivacyQunChatSet(Context context, long uid) {
        return prefsForUser(context, uid).getString("qun_chat", "");
    }

    /** Whether requests are accepted without asking (per account). */
    public static void setPrivacyAutoPermissionSet(Context context, String account, String value) {
        // Same storage pattern as qun_chat: written by account with no check and read by uid,
        // defaulting to "".
        prefsForAccount(context, account).edit().putString("auto_permission", value).apply();
    }

    public static String getPrivacyAutoPermissionSet(Context context, long uid) {
        return prefsForUser(context, uid).getString("auto_permission", "");
    }

    /** Voice messages play through the earpiece (per user). */
    public static boolean getIsModeInCall(Context context, long uid) {
        return prefsForUser(context, uid).getBoolean("mode_in_call", false);
    }

    /**
     * mode_in_call is kept in "xnw_set_v2_<uid>", apart from the "is_mode_in_call" key that
     * SharedAccountHelper keeps in "xnw_account_<uid>".
     */
    public static void setIsModeInCall(Context context, long uid, boolean inCall) {
        prefsForUser(context, uid).edit().putBoolean("mode_in_call", inCall).apply();
    }

    /** The lab setting that makes the app use plain http; off unless set. */
    public static boolean isHttpsForbidden(Context context) {
        return getFastPrefs(context).getBoolean("https_forbidden", false);
    }

    public static boolean isSearchHistoryEnabled(Context context) {
        return getFastPrefs(context).getBoolean("search_history", true);
    }

    public static void setSearchHistoryEnabled(Context context, boolean enabled) {
        getFastPrefs(context).edit().putBoolean("search_history", enabled).apply();
    }

    /** The guide over the audio lesson screen is shown until the user closes it. */
    public static boolean isShowAudioGuide(Context context) {
        return getFastPrefs(context).getBoolean("show_audio_guide", true);
    }

    public static void setShowAudioGuide(Context context, boolean show) {
        getFastPrefs(context).edit().putBoolean("show_audio_guide", show).apply();
    }

    /** The long-press guide over the group list has been shown (it is shown once). */
    public static boolean getIsActivityGuided(Context context) {
        return getFastPrefs(context).getBoolean("activity_guided", false);
    }

    /**
     * Stores true; no method shown here writes false back to activity_guided.
     */
    public static void setIsActivityGuided(Context context) {
        getFastPrefs(context).edit().putBoolean("activity_guided", true).apply();
    }

    /**
     * setShowMask and setMaskShown both write show_audio_guide, the same key as setShowAudioGuide,
     * and setMaskShown stores false.
     */
    public static void setShowMask(Context context, boolean show) {
        setShowAudioGuide(context, show);
    }

    public static void setMaskShown(Context context) {
        setShowAudioGuide(context, false);
    }

    /** Post lists show pictures by themselves on Wi-Fi (the settings switch); off until set. */
    public static boolean getWifiAutoShowPicture(Context context) {
        return getFastPrefs(context).getBoolean("wifi_auto_show_picture", false);
    }

    public static void setWifiAutoShowPicture(Context context, boolean show) {
        getFastPrefs(context).edit().putBoolean("wifi_auto_show_picture", show).apply();
    }

    /** The user's group lists show two groups a row (the settings' view switch); off until set. */
    public static boolean getIsDouble(Context context, long uid) {
        return prefsForUser(context, uid).getBoolean("is_double", false);
    }

    public static void setIsDouble(Context context, long uid, boolean isDouble) {
        prefsForUser(context, uid).edit().putBoolean("is_double", isDouble).apply();
    }
}
