/*
 * Adapter over course beans that registers one CourseMessageViewItem as its item delegate, giving
 * it the caller's text as the price label.
 */
package com.drarotix.qun.activity.classCenter.pay;

import android.content.Context;

import com.drarotix.qun.activity.classCenter.model.order.CourseBean;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;

import java.util.List;

public final class PayMessageListAdapter extends WeiboTypeAdapter<CourseBean> {

    public PayMessageListAdapter(Context context, List list, String text) {
        super(list);
        CourseMessageViewItem item = new CourseMessageViewItem();
        item.setPriceLabel(text);
        this.addItemViewToDelegate(item);
    }
}
