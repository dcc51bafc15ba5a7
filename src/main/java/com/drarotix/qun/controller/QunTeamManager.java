/*
 * Keeps, for the current gid, an in-memory list of named, colored qun groups read from a per-gid
 * SharedPreferences JSON array, with one nameless gray group appended last whose count comes from
 * countSystemQuns. getInstance rebuilds the singleton whenever Xnw.getGid() changes, so the list
 * is read from the current gid's preferences. saveGroups writes the array and reloads the list.
 * renameGroup and removeGroup change the list and also rewrite the belong column of matching
 * type=1 rows through the quns content provider. BelongTask sends one qun's group to the server
 * and, on code 0, updates local data and reloads.
 */
package com.drarotix.qun.controller;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import androidx.annotation.NonNull;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.datadefine.GroupInfo;
import com.drarotix.qun.datadefine.QunGroupInfo;
import com.drarotix.qun.datadefine.QunTeamInfo;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class QunTeamManager {

    /**
     * The gid whose preferences file and rows this instance reads; it is fixed for the instance's
     * lifetime.
     */
    private long gid;
    /**
     * Keeps the stored array's order with the nameless entry last after a successful load;
     * addGroup relies on that position.
     */
    private ArrayList<QunGroupInfo> groups;

    private static QunTeamManager instance;

    private QunTeamManager(long gid) {
        this.gid = gid;
        groups = new ArrayList<QunGroupInfo>();
        groups.addAll(loadGroups());
    }

    public static QunTeamManager getInstance() {
        // A gid change discards the old instance, so groups loaded for a previous gid are not
        // returned.
        if (instance == null || instance.gid != Xnw.getGid()) {
            instance = new QunTeamManager(Xnw.getGid());
        }
        return instance;
    }

    public static String getNewComerTitle(@NonNull final Context context) {
    	return context.getString(R.string.XNW_NewComerActivity_5);
    }

    private ArrayList<QunGroupInfo> loadGroups() {
        try {
            ArrayList<QunGroupInfo> result = new ArrayList<QunGroupInfo>();
            // The file name carries the gid, e.g. gid 42 gives "qun_teams_42". A missing key reads
            // as "[]", so a fresh gid yields only the nameless group.
            SharedPreferences sharedPreferences = Xnw.getApp().getSharedPreferences("qun_teams_" + gid, Context.MODE_PRIVATE);
            String s = sharedPreferences.getString("info", "[]");
            JSONArray array = new JSONArray(s);
            for (int i = 0; i < array.length(); ++i) {
                QunGroupInfo info = new QunGroupInfo();
                String name = SJ.getString(array.getJSONObject(i), "name");
                String color = SJ.getString(array.getJSONObject(i), "color");
                JSONArray qidArray = array.getJSONObject(i).optJSONArray("qid_list");
                info.setName(name);
                info.setColor(color);
                // The count is the number of ids in qid_list: {"name":"A","qid_list":[1,2,3]}
                // gives 3, and an absent list gives 0.
                info.setCount(qidArray == null ? 0 : qidArray.length());
                result.add(info);
            }

            // Added after all stored groups so it sits last.
            QunGroupInfo unbelongedGroup = new QunGroupInfo();
            unbelongedGroup.setName("");
            unbelongedGroup.setColor("#cccccc");
            int countOfUnbelongedQuns = countSystemQuns(Xnw.getApp());
            unbelongedGroup.setCount(countOfUnbelongedQuns);
            result.add(unbelongedGroup);

            return result;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return new ArrayList<QunGroupInfo>();
        } catch (JSONException e) {
            e.printStackTrace();
            return new ArrayList<QunGroupInfo>();
        }
    }

    public static int countSystemQuns(Context context) {
        QunTeamInfo info = new QunTeamInfo();
        info.setBelong("");
        // The count is the size of the list that listQunsForSection returns for a section whose
        // belong is "".
        return QunsBySystemAndFamilyMgr.listQunsForSection(context, info).size();
    }

    /**
     * The array replaces the stored value wholesale. apply updates the in-memory preferences at
     * once, so the loadGroups call below already reads the new value.
     */
    public void saveGroups(JSONArray array) {
        SharedPreferences.Editor editor = Xnw.getApp().getSharedPreferences("qun_teams_" + gid, Context.MODE_PRIVATE).edit();
        editor.putString("info", array.toString());
        editor.apply();
        groups.clear();
        groups.addAll(loadGroups());
    }

    public void refresh(Handler handler) {
        refreshHomeData(Xnw.getApp(), handler);
    }

    public void refreshHomeData(Context context, Handler handler) {
        HomeDataManager.reload(context, Xnw.getGid());
    }

    public void addGroup(String name, String color, int count) {
        QunGroupInfo info = new QunGroupInfo();
        info.setName(name);
        info.setColor(color);
        info.setCount(count);
        // keep the unbelonged group last
        int index = groups.size() - 1;
        if (index < 0) index = 0;
        groups.add(index, info);
    }

    public void removeGroup(final String groupName) {
        // Only the first group with the name is removed. Breaking right after the removal stops
        // the loop before the iterator could throw ConcurrentModificationException.
        for (GroupInfo group : groups) {
            if (group.getName().equals(groupName)) {
                groups.remove(group);
                break;
            }
        }

        // Type 1 rows of this gid whose belong equals the removed name get belong "", which moves
        // them to the unbelonged set. The name is bound as a ? argument, so quotes in it cannot
        // break the clause.
        String where = "gid=" + gid + " AND type=" + 1;
        List<String> params = new ArrayList<String>();
        where += " AND ";
        where += "belong" + "=? ";
        params.add(groupName);
        String[] whereArgs = new String[params.size()];
        params.toArray(whereArgs);

        Uri uri = Uri.parse(QunsContentProvider.URI_QUNS);
        ContentValues values = new ContentValues();
        values.put("belong", "");
        Xnw.getApp().getContentResolver().update(uri, values, where, whereArgs);
    }

    public ArrayList<QunGroupInfo> getGroups() {
        return groups;
    }

    /**
     * Takes the color of the first group with the name. An unknown name gives #cccccc, the same
     * gray as the nameless group. Color.parseColor throws IllegalArgumentException on a stored
     * color it cannot parse.
     */
    public int getGroupColor(String groupName) {
        int result = 0;
        boolean found = false;
        for (GroupInfo group : groups) {
            if (group.getName().equals(groupName)) {
                result = Color.parseColor(group.getColor());
                found = true;
                break;
            }
        }
        if (!found) {
            result = Color.parseColor("#cccccc");
        }

        return result;
    }

    public int countQunsWhere(String groupName, String specWhere) {
        return countQuns(groupName, specWhere, false);
    }

    /**
     * 统计班级个数
     */
    public int countQuns(String groupName, String specWhere, boolean forUnbelonged) {
        // Example: groupName "A" with an empty specWhere builds "gid=7 AND type=1 AND belong=?"
        // with args ["A"]. specWhere is spliced in as raw SQL. A valid groupName takes precedence
        // over forUnbelonged, and with neither the query counts all type 1 rows of the gid.
        String where = "gid" + "=" + gid + " AND type=" + 1;
        if (T.isValid(specWhere)) {
            where += " AND ";
            where += specWhere;
        }
        String[] whereArgs = null;
        if (T.isValid(groupName)) {
            where += " AND ";
            where += "belong" + "=?";
            List<String> params = new ArrayList<String>();
            params.add(groupName);
            whereArgs = new String[params.size()];
            params.toArray(whereArgs);
        } else if (forUnbelonged) {
            where += " AND ";
            where += " (" + "belong" + " IS NULL OR " + "belong" + "='' )";
        }
        Cursor cursor = Xnw.getApp().getContentResolver().query(Uri.parse(QunsContentProvider.URI_QUNS),
                new String[] { "COUNT(*)" }, where, whereArgs, null);

        int result = 0;
        // A null cursor or an empty result gives 0.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
            cursor.close();
        }
        return result;
    }

    public void renameGroup(String oldName, String newName) {
        for (GroupInfo group : groups) {
            // Uses the same first-match rule as removeGroup. The in-memory name changes before the
            // provider update, whatever that update returns.
            if (group.getName().equals(oldName)) {
                group.setName(newName);
                break;
            }
        }

        String where = "gid=" + gid + " AND type=" + 1;
        List<String> params = new ArrayList<String>();
        where += " AND ";
        where += "belong" + "=? ";
        params.add(oldName);
        String[] whereArgs = new String[params.size()];
        params.toArray(whereArgs);

        Uri uri = Uri.parse(QunsContentProvider.URI_QUNS);
        ContentValues values = new ContentValues();
        values.put("belong", newName);
        Xnw.getApp().getContentResolver().update(uri, values, where, whereArgs);
    }

    /**
     * Background request that assigns one qun to a group on the server and, on success, updates
     * local home data.
     */
    public static class BelongTask extends CC.QueryTask {

        private long qid;
        private String belong;
        private long groupId;

        public BelongTask(Context act, long groupId, String belong, long qid) {
            super(act, "", true);
            this.groupId = groupId;
            this.belong = belong;
            this.qid = qid;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The qid is sent as a decimal string. The returned code is whatever get derives from
            // the response, and onPostExecute treats 0 as success.
            return get(WeiBoData.addQunToGroup(qid + "", belong, "/v1/weibo/set_qun_group"));
        }

        @Override
        protected void onPostExecute(Integer code) {
            super.onPostExecute(code);
            // Only on code 0 is the local belong updated and home data reloaded, so a failed
            // request leaves local data unchanged.
            if (code == 0) {
                HomeDataManager.updateBelong(mContext, groupId, belong, qid);
                Xnw xnw = Xnw.getApp();
                HomeDataManager.reload(mContext, xnw.getUid());
            }
        }
    }

    // ---- the same work under the names older screens call it by

    /** Same as refresh(handler). */
    public void update(Handler handler) {
        refresh(handler);
    }

    /** Refreshes only while no team is known yet. */
    public void updateWhenNull() {
        // loadGroups adds the nameless entry on success, so an empty list follows a failed load or
        // removals.
        if (!hasData()) {
            refresh(null);
        }
    }

    public boolean hasData() {
        return !getGroups().isEmpty();
    }

    public ArrayList<QunGroupInfo> getList() {
        return getGroups();
    }

    public int getCount(String groupName, String specWhere) {
        return countQunsWhere(groupName, specWhere);
    }

    public void rename(String oldName, String newName) {
        renameGroup(oldName, newName);
    }
}
