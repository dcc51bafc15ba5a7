/*
 * Builds a UniversalRecyclerAdapter filled with 30 sample rows to show how it is wired up. The
 * constructor attaches a listener, registers three holder classes and only then loads data.
 * Registration must come first, because adding an item whose annotated holder is not registered
 * throws IllegalArgumentException. Registered in this order on a fresh adapter, TopViewHolder,
 * MiddleViewHolder and BottomViewHolder get view types 1, 2 and 3.
 */
package com.drarotix.qun.activity.live.chat.adapter.universaladapter;

import android.content.Context;
import android.view.View;

import com.drarotix.qun.activity.live.chat.adapter.universaladapter.holder.BottomViewHolder;
import com.drarotix.qun.activity.live.chat.adapter.universaladapter.holder.MiddleViewHolder;
import com.drarotix.qun.activity.live.chat.adapter.universaladapter.holder.TopViewHolder;
import com.drarotix.qun.activity.live.chat.adapter.universaladapter.model.BottomItemData;
import com.drarotix.qun.activity.live.chat.adapter.universaladapter.model.MiddleItemData;
import com.drarotix.qun.activity.live.chat.adapter.universaladapter.model.TopItemData;
import com.drarotix.qun.utils.ToastUtil;

import java.util.ArrayList;

public final class DemoAdapterImpl {

    private final UniversalRecyclerAdapter adapter;

    public DemoAdapterImpl(Context context) {

        adapter = new UniversalRecyclerAdapter(context);

        // Set before any holder exists, since onCreateViewHolder passes the listener only to
        // holders created while one is set.
        adapter.setAdapterListener(new OnAdapterListenerImpl());
        ArrayList<Class<? extends UniversalRecyclerAdapter.BaseViewHolder>> holders = new ArrayList<>();
        holders.add(TopViewHolder.class);
        holders.add(MiddleViewHolder.class);
        holders.add(BottomViewHolder.class);
        adapter.registerViewHolders(holders);

        loadItems();
    }


    /**
     * 加载数据
     */
    private void loadItems() {

        // Ten items of each kind are appended in order, so positions 0 to 9 are top rows, 10 to 19
        // middle rows and 20 to 29 bottom rows; item i gets title "name1:i" and content "name2:i",
        // for example "name1:3".
        ArrayList<UniversalRecyclerAdapter.BaseItemData> items = new ArrayList<>();
        TopItemData topItemData;
        MiddleItemData middleItemData;
        BottomItemData bottomItemData;

        for (int i = 0; i < 10; i++) {
            topItemData = new TopItemData();
            topItemData.title = "name1:"+i;
            topItemData.content = "name2:"+i;
            items.add(topItemData);
        }

        for (int i = 0; i < 10; i++) {
            middleItemData = new MiddleItemData();
            middleItemData.title = "name1:"+i;
            middleItemData.content = "name2:"+i;
            items.add(middleItemData);
        }

        for (int i = 0; i < 10; i++) {
            bottomItemData = new BottomItemData();
            bottomItemData.title = "name1:"+i;
            bottomItemData.content = "name2:"+i;
            items.add(bottomItemData);
        }

        // Clearing and then inserting at 0 makes the sample list replace whatever the adapter
        // held; addItems stamps each item with the view type of the holder named on its class.
        adapter.clearItems();
        adapter.addItems(0,items);
    }

    /**
     * A click only shows a fixed debug toast through ToastUtil; neither the view nor the item is
     * read.
     */
    public static class OnAdapterListenerImpl implements UniversalRecyclerAdapter.OnAdapterListener{

        public void onItemClick(View view, UniversalRecyclerAdapter.BaseItemData itemData) {
            ToastUtil.showDebugToast("onClickIcon");
        }
    }

}
