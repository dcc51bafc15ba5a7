/*
 * Saves a named group of receivers in the background. doInBackground sends the group name and the
 * receivers as JSON to the work-group or notice-group endpoint, keyed by groupId. It returns what
 * CC.QueryTask's get makes of the response.
 */
package com.drarotix.qun.activity.homework;

import android.content.Context;

import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.QunWithSelectedMember;
import com.drarotix.qun.pojo.BasicStringPair;

import java.util.ArrayList;

public final class SaveReceiversTeamTask extends CC.QueryTask {

    long groupId;
    String groupName;
    ArrayList receivers;
    boolean isWork;

    public SaveReceiversTeamTask(Context context, long groupId, String groupName, ArrayList receivers, boolean isWork) {
        super(context, "", true);
        this.groupId = groupId;
        this.groupName = groupName;
        this.receivers = receivers;
        this.isWork = isWork;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        ArrayList<BasicStringPair> list = new ArrayList<>();
        list.add(new BasicStringPair("group_name", groupName));
        list.add(new BasicStringPair("receiver", QunWithSelectedMember.toJson(receivers)));
        // isWork true saves a homework receiver group; false saves a notice group.
        String url = isWork ? "/v1/weibo/save_work_group" : "/v1/weibo/save_notice_group";
        // groupId is sent as decimal text, for example 42 becomes "42".
        return get(WeiBoData.requestWithList("" + groupId, url, list));
    }
}
