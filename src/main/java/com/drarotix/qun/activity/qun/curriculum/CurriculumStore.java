package com.drarotix.qun.activity.qun.curriculum;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarotix.qun.Xnw;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The curriculum screens' local cache: each group's syllabus per term with the server timestamp
 * of the last sync, the portal's own curriculum and its timestamp per family member, and the
 * first-launch flag of the curriculum guide. Kept per account, like EvaluationStore.
 */
public final class CurriculumStore {

    private CurriculumStore() {
    }

    private static SharedPreferences prefs() {
        return Xnw.getInstance().getSharedPreferences(Xnw.getAccountId() + "_curriculum", Context.MODE_PRIVATE);
    }

    private static JSONObject toJson(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveTimestamp(long ts, long qid) {
        prefs().edit().putLong(qid + "_ts", ts).apply();
    }

    public static long getTimestamp(long qid) {
        return prefs().getLong(qid + "_ts", 0);
    }

    public static void saveSyllabus(String scheduleId, String syllabus, long qid) {
        prefs().edit().putString(qid + "_" + scheduleId + "_syllabus", syllabus).apply();
    }

    /** The cached syllabus of the group's term, or null when none is cached. */
    public static JSONObject getSyllabus(String scheduleId, long qid) {
        return toJson(prefs().getString(qid + "_" + scheduleId + "_syllabus", null));
    }

    public static void setMyPortalTimestamp(String memberId, long ts) {
        prefs().edit().putLong(memberId + "_portal_ts", ts).apply();
    }

    public static long getMyPortalTimestamp(String memberId) {
        return prefs().getLong(memberId + "_portal_ts", 0);
    }

    public static void setMyPortalCurriculum(String memberId, String curriculum) {
        prefs().edit().putString(memberId + "_portal", curriculum).apply();
    }

    /** The cached curriculum of the family member, or null when none is cached. */
    public static JSONObject getMyPortalCurriculum(String memberId) {
        return toJson(prefs().getString(memberId + "_portal", null));
    }

    /** True only the first time it is asked, so the guide shows once. */
    public static boolean isFirstLaunch() {
        SharedPreferences prefs = prefs();
        boolean first = prefs.getBoolean("first_launch", true);
        if (first) {
            prefs.edit().putBoolean("first_launch", false).apply();
        }
        return first;
    }
}
