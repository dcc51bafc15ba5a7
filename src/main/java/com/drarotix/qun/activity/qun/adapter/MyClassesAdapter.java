/*
 * Adapts a JSON list of classes by handing the rows to WeiboTypeAdapter and registering
 * MyClassesViewItem and then MyClassesIsShowCompletedView as its item views.
 */
package com.drarotix.qun.activity.qun.adapter;

import com.drarotix.qun.activity.qun.adapter.viewItem.MyClassesIsShowCompletedView;
import com.drarotix.qun.activity.qun.adapter.viewItem.MyClassesViewItem;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;

import java.util.List;

import org.json.JSONObject;

public final class MyClassesAdapter extends WeiboTypeAdapter<JSONObject> {
    public MyClassesAdapter(List<JSONObject> data) {
        super(data);
        addItemViewToDelegate(new MyClassesViewItem());
        addItemViewToDelegate(new MyClassesIsShowCompletedView());
    }
}
