/*
 * Builds a weibo_type 17, operation_type 0 Intent that carries qid and activity_id, and turns such
 * an Intent back into request pairs.
 */
package com.drarotix.qun.activity.weibo.write;

import android.content.Intent;

import com.drarotix.qun.pojo.BasicStringPair;

import java.util.List;

public final class OnlineActivityOpus implements IIntentParams {
    private long qid;
    private long activityId;

    public Intent buildIntent() {
        Intent data = new Intent();
        data.putExtra("qid", qid);
        data.putExtra("activity_id", activityId);
        data.putExtra("operation_type", 0);
        data.putExtra("weibo_type", 17);
        return data;
    }

    public OnlineActivityOpus withIds(long qid, long activityId) {
        this.qid = qid;
        this.activityId = activityId;
        return this;
    }

    /**
     * Example: an Intent from withIds(5, 9).buildIntent() yields the pairs qid=5 and
     * activity_id=9. A missing long extra becomes "0". operation_type is never read here.
     */
    @Override
    public boolean appendParams(List<BasicStringPair> params, Intent data) {
        int type = data.getIntExtra("weibo_type", 0);
        if (type == 17) {
            params.add(new BasicStringPair("qid", String.valueOf(data.getLongExtra("qid", 0))));
            params.add(new BasicStringPair("activity_id", String.valueOf(data.getLongExtra("activity_id", 0))));
            return true;
        }
        return false;
    }
}
