package com.drarotix.qun.adapter;

import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;
import com.drarotix.qun.weiboviewholder.collection.CollectionCourseViewItem;
import com.drarotix.qun.weiboviewholder.collection.CollectionLiveViewItem;
import com.drarotix.qun.weiboviewholder.collection.CollectionRecordViewItem;
import com.drarotix.qun.weiboviewholder.collection.CollectionWeiboViewItem;

import org.json.JSONObject;

import java.util.List;

/**
 * The favourites list: recorded-course, live-course and course/activity favourites get their own
 * rows by "fav_type"; everything else is shown as a post, so the post row is the last delegate.
 */
public final class CollectionAdapter extends WeiboTypeAdapter<JSONObject> {
    public CollectionAdapter(List<JSONObject> data) {
        super(data);
        addItemViewToDelegate(new CollectionRecordViewItem());
        addItemViewToDelegate(new CollectionLiveViewItem());
        addItemViewToDelegate(new CollectionCourseViewItem());
        addItemViewToDelegate(new CollectionWeiboViewItem());
    }
}
