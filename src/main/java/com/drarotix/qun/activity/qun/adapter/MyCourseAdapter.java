package com.drarotix.qun.activity.qun.adapter;

import android.content.Context;

import com.drarotix.qun.activity.qun.adapter.viewItem.MyCourseViewItem;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;

import java.util.List;

import org.json.JSONObject;

/**
 * The course list: every row is a MyCourseViewItem (as MyClassesAdapter does for classes). The
 * no-argument form passes null to the base constructor and has no rows.
 */
public final class MyCourseAdapter extends WeiboTypeAdapter<JSONObject> {

    protected MyCourseAdapter() {
        super(null);
    }

    /** context is kept for the callers' signature; the rows take theirs from the views. */
    public MyCourseAdapter(Context context, List<JSONObject> courses) {
        super(courses);
        addItemViewToDelegate(new MyCourseViewItem());
    }
}
