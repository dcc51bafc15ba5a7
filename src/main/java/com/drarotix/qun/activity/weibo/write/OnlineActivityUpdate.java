/*
 * Builds a weibo_type 17, operation_type 1 Intent with qid, wid and the jsontrid value that
 * BaseActivityUtils.storeObject returns for the JSON. It maps such an Intent back to qid and wid
 * request pairs.
 */
package com.drarotix.qun.activity.weibo.write;

import android.content.Intent;

import com.drarotix.qun.pojo.BasicStringPair;
import com.drarotix.qun.utils.BaseActivityUtils;

import java.util.List;

import org.json.JSONObject;

public final class OnlineActivityUpdate implements IIntentParams {
    private long qid;
    private long wid;
    private JSONObject json;

    public Intent buildIntent() {
        Intent data = new Intent();
        data.putExtra("qid", qid);
        data.putExtra("wid", wid);
        data.putExtra("jsontrid", BaseActivityUtils.storeObject(json));
        data.putExtra("operation_type", 1);
        data.putExtra("weibo_type", 17);
        return data;
    }

    public OnlineActivityUpdate withIds(long qid, long wid, JSONObject json) {
        this.qid = qid;
        this.wid = wid;
        this.json = json;
        return this;
    }

    /**
     * Matches on weibo_type alone, as OnlineActivityOpus does. In one IntentDelegate, whichever of
     * the two was added first handles Intents from both. jsontrid is not copied into the pairs.
     */
    @Override
    public boolean appendParams(List<BasicStringPair> params, Intent data) {
        int type = data.getIntExtra("weibo_type", 0);
        if (type == 17) {
            params.add(new BasicStringPair("qid", String.valueOf(data.getLongExtra("qid", 0))));
            params.add(new BasicStringPair("wid", String.valueOf(data.getLongExtra("wid", 0))));
            return true;
        }
        return false;
    }
}
