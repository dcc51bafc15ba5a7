/*
 * Caches the current school's group list, read from the "info" entry of the SharedPreferences file
 * "qun_school_<schoolId>". The singleton is rebuilt whenever OnlineData.getCurrentGidFor() no
 * longer matches the school it was built for. groupList holds a leading entry with id "-1", one
 * entry per saved JSON group, and a trailing entry with id "" that carries a database count.
 * saveInfo writes new JSON and rebuilds groupList in place; the wallpaper and portal methods read
 * the saved JSON directly each time.
 */
package com.drarotix.qun.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.datadefine.GroupInfo;
import com.drarotix.qun.datadefine.QunGroupInfo;
import com.drarotix.qun.datadefine.WallpaperQun;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QunBySchoolManager {

    /**
     * Replaced, not updated, when the current school changes, so a held reference can belong to
     * the previous school.
     */
    private static QunBySchoolManager instance;
    private final Context context;
    private final long schoolId;
    /**
     * Filled only by reloadGroups and saveInfo; getGroups hands out this same list, so callers see
     * later refreshes.
     */
    private final ArrayList groupList;

    private QunBySchoolManager(Context context) {
        groupList = new ArrayList();
        this.context = context.getApplicationContext();
        // Fixed for this instance's lifetime; getInstance compares it with the current id to
        // decide on a rebuild.
        schoolId = OnlineData.getCurrentGidFor();
        reloadGroups();
    }

    private Context getContext() {
        return context;
    }

    public static QunBySchoolManager getInstance(Context context) {
        // Rebuilds when none exists or the school changed, for example switching from gid 7 to 9
        // creates a new instance and reloads.
        if (instance == null || instance.schoolId != OnlineData.getCurrentGidFor()) {
            instance = new QunBySchoolManager(context);
        }
        return instance;
    }

    /**
     * With info [{"id":"7","name":"A"}] the result has three entries: "-1", "7" named A, and ""
     * with the count. A missing entry defaults to "[]", giving only the first and last.
     */
    private ArrayList loadGroups() {
        ArrayList list = new ArrayList();
        try {
            String listStr = getContext().getSharedPreferences("qun_school_" + schoolId, Context.MODE_PRIVATE)
                    .getString("info", "[]");
            GroupInfo group = new QunGroupInfo();
            group.setId("-1");
            list.add(group);
            JSONArray listJS = new JSONArray(listStr);
            for (int ii = 0; ii < listJS.length(); ++ii) {
                group = new QunGroupInfo();
                String name = SJ.getString(listJS.getJSONObject(ii), "name");
                group.setId(SJ.getString(listJS.getJSONObject(ii), "id"));
                group.setName(name);
                list.add(group);
            }
            // Trailing entry carrying the number of this school's groups from countSchoolQuns.
            group = new QunGroupInfo();
            group.setId("");
            group.setCount(countSchoolQuns(getContext()));
            list.add(group);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private int countSchoolQuns(Context context) {
        // Counts rows with gid equal to this school, type 1, and schoolId '0'.
        String schoolIdFlag = " AND  (schoolId='" + "0" + "' )";
        String where = "gid=" + schoolId + " AND type=1"
                + schoolIdFlag;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Uri.parse(QunsContentProvider.URI_QUNS),
                    new String[]{"COUNT(*)"}, where, null, null);
            // Any query failure or empty cursor yields 0; the cursor is closed in finally in every
            // case.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    private void reloadGroups() {
        ArrayList _gs = loadGroups();
        // Appends without clearing, so it is used only from the constructor while the list is
        // still empty.
        groupList.addAll(_gs);
    }

    public ArrayList getGroups() {
        return groupList;
    }

    public List getWallpaperQuns() {
        List wallpaperList = new ArrayList();
        JSONArray array = getCachedInfo();
        // Only groups whose portal_background has a non-empty url are included; each keeps its id
        // and name.
        for (int i = 0; T.isNonEmptyJsonArray(array) && i < array.length(); i++) {
            JSONObject group = array.optJSONObject(i);
            JSONObject portalBackground = group.optJSONObject("portal_background");
            String thumbnail = SJ.getString(portalBackground, "url");
            if (T.isNotEmpty(thumbnail)) {
                WallpaperQun wallpaper = new WallpaperQun();
                wallpaper.setThumbnail(thumbnail);
                wallpaper.setQunId(SJ.getLong(group, "id"));
                wallpaper.setPath(SJ.getString(group, "name"));
                wallpaperList.add(wallpaper);
            }
        }
        return wallpaperList;
    }

    public boolean hasPortalData() {
        JSONArray array = getCachedInfo();
        return Macro.isNotEmptyJsonArray(array);
    }

    public JSONArray getCachedInfo() {
        // Unlike loadGroups this defaults to "", so a missing or unparsable entry returns null
        // rather than an empty array.
        String listStr = getContext().getSharedPreferences("qun_school_" + schoolId, Context.MODE_PRIVATE)
                .getString("info", "");
        JSONArray listJS = null;
        if (T.isNotEmpty(listStr)) {
            try {
                listJS = new JSONArray(listStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return listJS;
    }

    public void saveInfo(JSONArray array) {
        // A null array changes nothing. apply() updates the in-memory preferences at once, so the
        // loadGroups call below already reads the new JSON.
        if (array != null) {
            SharedPreferences sp = getContext().getSharedPreferences("qun_school_" + schoolId, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("info", array.toString());
            edit.apply();
            // Clears and refills in place so existing holders of getGroups' list see the new
            // groups.
            groupList.clear();
            groupList.addAll(loadGroups());
        }
    }

    public void updateHomeData(Context context) {
        // Syncs home data for the school fixed at construction, not the context's current one.
        HomeDataManager.syncHomeData(context, schoolId);
    }

    // ---- the same data under the names other screens use

    /** getInstance for the application context. */
    public static QunBySchoolManager getInstance() {
        return getInstance(com.drarotix.qun.Xnw.getInstance());
    }

    /** Same as getGroups. */
    public ArrayList getGroupList() {
        return getGroups();
    }

    /** Same as getGroups. */
    public ArrayList getList() {
        return getGroups();
    }

    /** Same as getWallpaperQuns: the school groups that have a portal background. */
    public List getWallpaperQunList() {
        return getWallpaperQuns();
    }

    /** The first school group's portal background url, or "" when none has one. */
    public String getSchoolWallpaper() {
        List list = getWallpaperQuns();
        if (list.isEmpty()) {
            return "";
        }
        // Takes the first entry only; a null picture url is returned as "".
        String url = ((com.drarotix.qun.datadefine.WallpaperQun) list.get(0)).getPictureUrl();
        return url == null ? "" : url;
    }
}
