/*
 * Keeps per-user portal and wallpaper settings in two SharedPreferences files, "portal_store" and
 * the one named by WALLPAPER. Every key is prefixed with the current uid from Xnw.getUid(). Most
 * methods read or commit a single key, but saveCandidate also sets the new flag when the candidate
 * string grows. The wallpaper methods match the stored school qun id against QunBySchoolManager's
 * wallpaper list, and getPagerUrl uses that match, or the list's first entry, to pick and save a
 * school wallpaper when no URL is stored. The class also holds helpers for the wallpaper folder on
 * external storage.
 */
package com.drarotix.qun.activity.portal.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Environment;
import android.util.Log;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.portal.wallpaper.SchoolWallpagerUtil;
import com.drarotix.qun.controller.QunBySchoolManager;
import com.drarotix.qun.datadefine.WallpaperQun;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.T;

import java.io.File;
import java.util.List;

public class PortalStore {
    /**
     * Root folder for wallpaper files on external storage; callers add a per-user subfolder below
     * it.
     */
    public static String WALLPAPER_ROOT = Environment.getExternalStorageDirectory().toString()
            + Constants.APP_DIR + "/wallpaper";
    /**
     * WALLPAPER names the preference file; the other constants are key suffixes appended to the
     * uid, so each user has separate values.
     */
    private static String WALLPAPER = "_wallpaper";
    private static String SCHOOL_WALLPAPER = "_school_wallpaper";
    private static String SCHOOL_NAME = "_school_name";
    private static String SCHOOL_QUN_ID = "_school_qun_id";
    private static String USER_WALLPAPER = "_user_wallpaper";
    private static String NULL_WALLPAPER = "_null_wallpaper";
    private static String WALLPAPER_URL = "_wallpaper_url";

    public static String getCopyAddress(String address) {
        // When external storage is mounted, returns the address unchanged after running mkdirs on
        // it if nothing exists there; otherwise returns an empty string.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(address);
            if (!file.exists()) {
                file.mkdirs();
            }
            return address;
        } else {
            return "";
        }
    }

    /**
     * Deletes depth first, so the children of a directory go before the directory itself. It does
     * nothing while external storage is not mounted, and a null list from dir.list() just skips
     * the children.
     */
    public static void removeFile(File dir) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; children != null && i < children.length; i++) {
                removeFile(new File(dir, children[i]));
            }
        }
        dir.delete();
    }

    private static SharedPreferences getSharedPreferences() {
        final Context context = Xnw.getContext();
        return context.getSharedPreferences("portal_store", Context.MODE_PRIVATE);
    }

    public static void saveFuncUsed(String name) {
        final SharedPreferences pref = getSharedPreferences();
        final Editor editor = pref.edit();
        editor.putBoolean(Xnw.getUid() + "_used_" + name, true);
        // commit writes synchronously, and these setters ignore its boolean result.
        editor.commit();
    }

    public static boolean getFuncUsed(String name) {
        final SharedPreferences pref = getSharedPreferences();
        return pref.getBoolean(Xnw.getUid() + "_used_" + name, false);
    }

    public static void saveTS(long newts) {
        // A zero timestamp is never stored, so getTS keeps returning the last nonzero value, or 0
        // if none was saved.
        if (newts == 0) {
            return;
        }
        final SharedPreferences pref = getSharedPreferences();
        final Editor editor = pref.edit();
        editor.putLong(Xnw.getUid() + "_ts", newts);
        editor.commit();
    }

    public static long getTS() {
        final SharedPreferences pref = getSharedPreferences();
        return pref.getLong(Xnw.getUid() + "_ts", 0);
    }

    public static String getSelected() {
        final SharedPreferences pref = getSharedPreferences();
        // Defaults to the text of an empty JSON array when nothing is stored; getCandidate uses
        // the same default.
        return pref.getString(Xnw.getUid() + "_selected_list", "[]");
    }

    public static void saveSelected(String newSelected) {
        final SharedPreferences pref = getSharedPreferences();
        final Editor editor = pref.edit();
        editor.putString(Xnw.getUid() + "_selected_list", newSelected);
        editor.commit();
    }

    public static String getCandidate() {
        final SharedPreferences pref = getSharedPreferences();
        return pref.getString(Xnw.getUid() + "_candidate_list", "[]");
    }

    public static void saveCandidate(String newCandidate) {
        final SharedPreferences pref = getSharedPreferences();
        final String oldCandidate = pref.getString(Xnw.getUid() + "_candidate_list", "[]");
        // Compares only string lengths. Going from [] (2 chars) to [5] (3 chars) sets the new
        // flag, while a string of equal or shorter length leaves the flag as it is.
        if (newCandidate.length() > oldCandidate.length()) {
            saveNew(true);
        }
        final Editor editor = pref.edit();
        editor.putString(Xnw.getUid() + "_candidate_list", newCandidate);
        editor.commit();
    }

    public static void saveQuickVisible(boolean visible) {
        final SharedPreferences pref = getSharedPreferences();
        final Editor editor = pref.edit();
        editor.putBoolean(Xnw.getUid() + "_quick_visible", visible);
        editor.commit();
    }

    public static boolean getQuickVisible() {
        final SharedPreferences pref = getSharedPreferences();
        // Defaults to visible when nothing is stored.
        return pref.getBoolean(Xnw.getUid() + "_quick_visible", true);
    }

    public static void saveNew(boolean isNew) {
        final SharedPreferences pref = getSharedPreferences();
        final Editor editor = pref.edit();
        editor.putBoolean(Xnw.getUid() + "_new", isNew);
        editor.commit();
    }

    public static boolean getNew() {
        final SharedPreferences pref = getSharedPreferences();
        // Defaults to true until saveNew writes false.
        return pref.getBoolean(Xnw.getUid() + "_new", true);
    }

    private static SharedPreferences getWallpaperPreference()
    {
        return Xnw.getContext().getSharedPreferences(WALLPAPER, Context.MODE_PRIVATE);
    }

    public static boolean setSchoolWallpaperByQunId() {
        // Only reports whether the manager's wallpaper list has items; nothing is written.
        final List<WallpaperQun> schoolQun = QunBySchoolManager.getInstance().getWallpaperQunList();
        return T.hasItems(schoolQun);
    }

    public static void saveSchoolWallpaper(String name, String url, long qunId) {
        final SharedPreferences pref = getWallpaperPreference();
        final Editor         editor = pref.edit();
        editor.putLong(Xnw.getUid() + SCHOOL_QUN_ID, qunId);
        editor.putString(Xnw.getUid() + SCHOOL_NAME, name);
        editor.putString(Xnw.getUid() + SCHOOL_WALLPAPER, url);
        // Qun id, name and URL are committed together in one edit.
        editor.commit();
    }

    public static String[] getSchoolWallpaper() {
        SharedPreferences pref=getWallpaperPreference();
        // Presence is judged by the wallpaper key alone. Returns {name, url}, or null if no school
        // wallpaper was ever saved for this user.
        if(pref.contains(Xnw.getUid() + SCHOOL_WALLPAPER)){
            String[] result = new String[2];
            result[0]=pref.getString(Xnw.getUid()+ SCHOOL_NAME,"");
            result[1]=pref.getString(Xnw.getUid()+ SCHOOL_WALLPAPER,"");
            return result;
        }else{
            return null;
        }
    }

    public static void saveUserWallpaper(String url) {
        final SharedPreferences pref = getWallpaperPreference();
        final Editor         editor = pref.edit();
        editor.putString(Xnw.getUid() + USER_WALLPAPER, url);
        editor.commit();
    }

    public static void saveNullWallpaper(boolean nullWallpaper) {
        final SharedPreferences pref = getWallpaperPreference();
        final Editor editor = pref.edit();
        editor.putBoolean(Xnw.getUid() + NULL_WALLPAPER, nullWallpaper);
        editor.commit();
    }

    public static boolean isNullWallpaper() {
        final SharedPreferences pref = getWallpaperPreference();
        // Returns false when the flag was never saved.
        if (pref.contains(Xnw.getUid() + NULL_WALLPAPER)) {
            return pref.getBoolean(Xnw.getUid() + NULL_WALLPAPER, false);
        } else {
            return false;
        }
    }

    public static void setPagerUrl(String newUrl) {
        final SharedPreferences pref = getWallpaperPreference();
        final Editor editor = pref.edit();
        editor.putString(Xnw.getUid() + WALLPAPER_URL, newUrl);
        editor.commit();
    }

    public static String getPagerUrl(Context context) {
        final SharedPreferences pref = getWallpaperPreference();
        String url = pref.getString(Xnw.getUid() + WALLPAPER_URL, "");
        // A stored URL is returned as it is; only an empty or missing one falls back to the school
        // wallpapers.
        if (!Macro.isNotEmpty(url)) {                                                                    //not save

            // First choice is the school entry whose qun id equals the saved one.
            // needUpdateSchoolWallpaper returning true means schoolWallpaper2Update finds that
            // same entry.
            if (needUpdateSchoolWallpaper()) {
                WallpaperQun schoolWallpaper = schoolWallpaper2Update();
                url = schoolWallpaper.getPictureUrl();
                final String schoolName  = schoolWallpaper.getName();
                final long   qunId       = schoolWallpaper.getQunId();
                final SchoolWallpagerUtil schoolWallpagerUtil = new SchoolWallpagerUtil(context);
                schoolWallpagerUtil.saveWallpaper(url, schoolName, qunId);
                Log.i("PortalStore", "if --save");
            } else {
                // Otherwise the first listed school entry is saved with qun id -1. When the list
                // has no items, url stays as it was read.
                String[] defaultSchool = getDefaultSchoolWallpaper();
                if (defaultSchool != null) {
                    SchoolWallpagerUtil schoolWallpagerUtil = new SchoolWallpagerUtil(context);
                    schoolWallpagerUtil.saveWallpaper(defaultSchool[0], defaultSchool[1], -1);
                    url = defaultSchool[0];
                    Log.i("PortalStore", "else--save");
                }
            }
        }
        return url;
    }

    public static String getUserWallpaper() {
        final SharedPreferences pref=getWallpaperPreference();
        if(pref.contains(Xnw.getUid()+USER_WALLPAPER)){
            return pref.getString(Xnw.getUid()+USER_WALLPAPER,"");
        }else{
            // Returns an empty string when no user wallpaper was stored.
            return "";
        }
    }

    public static boolean hasUserWallpaper()
    {
        final SharedPreferences pref=getWallpaperPreference();
        // True only when the stored user wallpaper has text; SchoolWallpaperActivity saves an
        // empty string, which makes this false.
        return T.hasText(pref.getString(Xnw.getUid() + USER_WALLPAPER, ""));

    }

    public static boolean hasSchoolWallpaper()
    {
        final List<WallpaperQun> schoolQun = QunBySchoolManager.getInstance().getWallpaperQunList();
        return T.hasItems(schoolQun);
    }

    public static long schoolWallpaperQunId()
    {
        SharedPreferences pref=getWallpaperPreference();
        if(pref.contains(Xnw.getUid()+SCHOOL_QUN_ID)){
            // Returns -1 when no qun id is stored.
            return pref.getLong(Xnw.getUid()+SCHOOL_QUN_ID,-1);
        }else{
            return -1;
        }
    }

    public static long currentWallpaperUrl() {
        SharedPreferences pref=getWallpaperPreference();
        // Same lookup as schoolWallpaperQunId: returns the stored school qun id, or -1.
        if(pref.contains(Xnw.getUid()+SCHOOL_QUN_ID)){
            return pref.getLong(Xnw.getUid()+SCHOOL_QUN_ID,-1);
        }else{
            return -1;
        }
    }

    public static boolean needUpdateSchoolWallpaper() {
        final List<WallpaperQun> schoolQun = QunBySchoolManager.getInstance().getWallpaperQunList();
        // A linear scan that reads schoolWallpaperQunId again for each entry. With no stored id
        // the target is -1, so only a qun whose id is -1 would match.
        for (int i = 0; i < schoolQun.size(); i++) {
            WallpaperQun qun = schoolQun.get(i);
            long qunid = qun.getQunId();
            if (qunid == schoolWallpaperQunId()) {
                return true;
            }
        }
        return false;
    }

    public static WallpaperQun schoolWallpaper2Update() {
        final List<WallpaperQun> schoolQun = QunBySchoolManager.getInstance().getWallpaperQunList();
        for (int i = 0; i < schoolQun.size(); i++) {
            WallpaperQun qun = schoolQun.get(i);
            long qunid = qun.getQunId();
            if (qunid == schoolWallpaperQunId()) {
                return qun;
            }
        }
        // Returns null when no listed qun has the stored id.
        return null;
    }

    public static String[] getDefaultSchoolWallpaper() {
        final List<WallpaperQun> schoolQun = QunBySchoolManager.getInstance().getWallpaperQunList();
        if (T.hasItems(schoolQun)) {
            // The array order is {pictureUrl, name}, the reverse of getSchoolWallpaper's {name,
            // url}; getPagerUrl reads it in this order.
            return new String[]{schoolQun.get(0).getPictureUrl(), schoolQun.get(0).getName()};
        }
        return null;
    }
}
