/*
 * A JSON item adapter on WeiboTypeAdapter whose protected constructor passes null upward.
 */
package com.drarotix.qun.activity.qun.selectsubject;

import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;

import org.json.JSONObject;

public class EvalSelectReyclerAdapter extends WeiboTypeAdapter<JSONObject> {
    protected EvalSelectReyclerAdapter() {
        super(null);
    }

}
