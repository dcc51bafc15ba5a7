/*
 * A WeiboTypeAdapter of JSONObject rows whose only constructor passes null to the base and adds no
 * item views.
 */
package com.drarotix.qun.activity.qun.adapter;

import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;

import org.json.JSONObject;

public final class QunDraftsAdapter extends WeiboTypeAdapter<JSONObject>{

    protected QunDraftsAdapter() {
        super(null);
    }
}
