package com.drarotix.qun.activity.qun.adapter;

import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;

import org.json.JSONObject;

/**
 * Passes null to the base constructor and has no content of its own.
 */
public final class MyCourseAdapter extends WeiboTypeAdapter<JSONObject> {

    protected MyCourseAdapter() {
        super(null);
    }
}
