/*
 * Sets up the multi-type list adapter for an order detail screen, where each OrderBean in the list
 * is one row. A row's layout and binding come from the registered item view that accepts its bean.
 * The constructor hands the data to WeiboTypeAdapter and registers fifteen item views for the top,
 * middle and bottom sections of the detail, including Pindan and present variants. Each item view
 * decides through its own isForViewType which beans it takes; DetailBottom1ViewItem, for example,
 * takes beans whose isBottom() is true.
 */
package com.drarotix.qun.activity.classCenter.order;

import android.content.Context;

import com.drarotix.qun.activity.classCenter.model.order.OrderBean;
import com.drarotix.qun.activity.classCenter.order.itemview.DetailBottom1ViewItem;
import com.drarotix.qun.activity.classCenter.order.itemview.DetailMiddle1ViewItem;
import com.drarotix.qun.activity.classCenter.order.itemview.DetailMiddle2ViewItem;
import com.drarotix.qun.activity.classCenter.order.itemview.DetailTop0ViewItem;
import com.drarotix.qun.activity.classCenter.order.itemview.DetailTop10ViewItem;
import com.drarotix.qun.activity.classCenter.order.itemview.DetailTop1ViewItem;
import com.drarotix.qun.activity.classCenter.order.itemview.DetailTop2ViewItem;
import com.drarotix.qun.activity.classCenter.order.itemview.DetailTop3ViewItem;
import com.drarotix.qun.activity.classCenter.order.itemview.DetailTop4ViewItem;
import com.drarotix.qun.activity.classCenter.order.itemview.DetailTop5ViewItem;
import com.drarotix.qun.activity.classCenter.order.itemview.DetailTop7ViewItem;
import com.drarotix.qun.activity.classCenter.order.itemview.DetailTopPindan0ViewItem;
import com.drarotix.qun.activity.classCenter.order.itemview.DetailTopPindanViewItem;
import com.drarotix.qun.activity.classCenter.order.itemview.DetailTopPresentFinishedViewItem;
import com.drarotix.qun.activity.classCenter.order.itemview.DetailTopPresentingViewItem;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;

import java.util.List;

public class DetailAdapter extends WeiboTypeAdapter<OrderBean> {
    /**
     * The fifteen item views are registered once per adapter instance, and each picks its beans
     * independently, so a new kind of row needs its own item view added to this list.
     */
    public DetailAdapter(Context mContext, List<OrderBean> mData) {
        super(mData);

        addItemViewToDelegate(new DetailTop0ViewItem());
        addItemViewToDelegate(new DetailTop1ViewItem());
        addItemViewToDelegate(new DetailTop2ViewItem());
        addItemViewToDelegate(new DetailTop3ViewItem());
        addItemViewToDelegate(new DetailTop4ViewItem());
        addItemViewToDelegate(new DetailTop5ViewItem());
        addItemViewToDelegate(new DetailTop7ViewItem());
        addItemViewToDelegate(new DetailTop10ViewItem());
        addItemViewToDelegate(new DetailTopPresentFinishedViewItem());
        addItemViewToDelegate(new DetailTopPresentingViewItem());
        addItemViewToDelegate(new DetailTopPindan0ViewItem());
        addItemViewToDelegate(new DetailTopPindanViewItem());
        addItemViewToDelegate(new DetailMiddle1ViewItem());
        addItemViewToDelegate(new DetailMiddle2ViewItem());
        addItemViewToDelegate(new DetailBottom1ViewItem());
    }

}
