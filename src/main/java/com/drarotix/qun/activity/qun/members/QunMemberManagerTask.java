/*
 * Background task that sends a class id and a user id to a caller-supplied endpoint through
 * WeiBoData.addQunAdmin. On a result of 0 it calls DbQunMember.addTask with the class id. Callers
 * override onPostExecute to update their own screen, as the teacher screen's manager toggle does.
 */
package com.drarotix.qun.activity.qun.members;

import android.content.Context;

import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.db.DbQunMember;

import org.json.JSONObject;

public class QunMemberManagerTask extends CC.QueryTask {

    protected Context context;
    private final String path, qid, uid;

    public QunMemberManagerTask(Context context, String waitingText, boolean lockInput, String path, String qid, String uid) {
        super(context, waitingText, lockInput);
        this.context = context;
        this.path = path;
        this.qid =qid;
        this.uid = uid;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        String json = WeiBoData.addQunAdmin(path, qid, uid);
        int result = get(json);

        if (result == 0) {
            DbQunMember.addTask(qid);
        }

        return result;
    }
}
