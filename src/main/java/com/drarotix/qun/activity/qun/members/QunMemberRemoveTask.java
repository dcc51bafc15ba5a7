/*
 * Background task that removes a user from a class through the fixed del_user_from_qun path,
 * passing the current gid from OnlineData along with the class and user ids. The role is sent as a
 * string only when withRole is true; otherwise null goes in its place. A result of 0 triggers
 * DbQunMember.addTask for the class, and callers handle the UI in onPostExecute.
 */
package com.drarotix.qun.activity.qun.members;

import android.content.Context;

import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.engine.online.OnlineData;

import org.json.JSONObject;

public class QunMemberRemoveTask extends CC.QueryTask {

    protected Context context;
    private final String apiPath;
    protected String qid;
    protected String uid;
    protected final boolean withRole;
    protected final int role;

    public QunMemberRemoveTask(Context context, String qid, String uid, boolean withRole, int role) {
        super(context, "", true);
        this.context = context;
        this.apiPath = "/v1/weibo/del_user_from_qun";
        this.qid = qid;
        this.uid = uid;
        this.withRole = withRole;
        this.role = role;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        String json = WeiBoData.deleteGuardian(String.valueOf(OnlineData.getCurrentGidFor()), apiPath, qid, uid,
                withRole ? String.valueOf(role) : null);
        int result = get(json);

        if (result == 0) {
            DbQunMember.addTask(qid);
        }

        return result;
    }
}
