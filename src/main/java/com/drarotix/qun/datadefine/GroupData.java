/*
 * Caches a friend-group list, with a name and a colour for each group, in SharedPreferences and
 * tells listeners when it changes. GroupNameListTask fetches the list in the background, saves it
 * with saveGroups and then sends ACTION_GROUP_CHANGED. Screens register for that action with
 * registerGroupReceiver and check incoming intents with isGroupAction. loadGroups builds GroupInfo
 * objects from the stored JSON and always appends a newcomer entry at the end.
 */
package com.drarotix.qun.datadefine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.adapter.TeamAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class GroupData {

    public static List loadGroups(Context context) {
        Xnw app = (Xnw) context.getApplicationContext();
        // The preferences file is keyed by the current user id, so each signed-in user reads a
        // separate cache.
        String key = "sp_group_info" + AppUtils.getCurrentUid();
        SharedPreferences sp = context.getSharedPreferences(key, Xnw.MODE_PRIVATE);

        String group_info = sp.getString("group_info", "");
        int groupTotal = sp.getInt("total", 0);
        List<GroupInfo> grouplist = new ArrayList<>();
        // The JSON is parsed only when the stored total is above zero, but the number of entries
        // read comes from the array's own length, not from total.
        if (groupTotal > 0) {
            try {
                String name;
                String color;
                grouplist.clear();
                JSONArray jsonArray = new JSONArray(group_info);
                int N = jsonArray.length();
                for (int i = 0; i < N; i++) {
                    GroupInfo groupInfo = new GroupInfo();
                    name = jsonArray.getJSONObject(i).optString("name");
                    color = jsonArray.getJSONObject(i).optString("color");
                    groupInfo.setName(name);
                    groupInfo.setColor(color);
                    grouplist.add(groupInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // The newcomer entry is always appended, so the result never has fewer than one item, even
        // with no stored data.
        GroupInfo newcomer = new GroupInfo();
        newcomer.setName(TeamAdapter.newcomerLabel);
        newcomer.setColor("#cccccc");
        grouplist.add(newcomer);

        return grouplist;
    }

    public static boolean isGroupAction(final Intent intent) {
        return Constants.ACTION_GROUP_CHANGED.equals(intent.getAction());
    }

    public static void registerGroupReceiver(final Context context, final BroadcastReceiver receiver) {
        context.registerReceiver(receiver, new IntentFilter(Constants.ACTION_GROUP_CHANGED));
    }

    public static void sendGroupBroadcast(final Context context) {
        Intent it = new Intent(Constants.ACTION_GROUP_CHANGED);
        context.sendBroadcast(it);
    }

    /**
     * The preferences file name ends in the qunId argument passed in.
     */
    public static void saveGroups(final Context context, final long qunId, final JSONArray array, final int total) {
        final String key = "sp_group_info" + qunId;
        SharedPreferences sp = context.getSharedPreferences(key, Xnw.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // clear empties the whole file before writing, so no keys from an earlier save survive.
        editor.clear();
        editor.putString("group_info", array.toString());
        editor.putInt("total", total);
        // commit writes synchronously, so the data is on disk before the task sends its broadcast.
        editor.commit();
    }

    public static class GroupNameListTask extends CC.QueryTask {
        private final long mId;

        public GroupNameListTask(final Context context, final long id, final String url) {
            super(context, url);
            mId = id;
        }

        /**
         * The list is fetched from the get_friend_group_list path, and super.get turns the
         * response into the status code passed to onPostExecute.
         */
        @Override
        protected Integer doInBackground(Void... params) {
            String result = WeiBoData.fetchGroupStatus("/v1/weibo/get_friend_group_list");
            return super.get(result);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // A status of 0 is the only case that saves and broadcasts. The broadcast is still
            // sent when group_list is missing and the JSONException skips the save.
            if (result == 0) {
                int total = mJson.optInt("total");
                try {
                    JSONArray groupList = mJson.getJSONArray("group_list");
                    saveGroups(mContext, mId, groupList, total);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendGroupBroadcast(mContext);
            }
        }
    }
}
