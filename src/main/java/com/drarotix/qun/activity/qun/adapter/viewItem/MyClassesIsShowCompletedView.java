/*
 * Row kind that claims every item it is offered and shows a fixed entry to completed classes.
 * convert only attaches one shared listener, which starts ClassEndActivity from the clicked view's
 * context. No item data is read.
 */
package com.drarotix.qun.activity.qun.adapter.viewItem;

import android.content.Intent;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.join.ClassEndActivity;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;

import org.json.JSONObject;

public final class MyClassesIsShowCompletedView implements IWeiboItemKernal<JSONObject> {

    /**
     * A single listener instance serves every bound row, since it depends only on the clicked
     * view's context.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.getContext().startActivity(new Intent(v.getContext(), ClassEndActivity.class));
        }
    };

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_my_class_completed;
    }

    @Override
    public boolean isForViewType(JSONObject item, int position) {
        // Returns true for any item, including null.
        return true;
    }

    @Override
    public void convert(WeiboTypeViewHolder holder, JSONObject item, int position) {
        View item_view = holder.getRootView();
        bindClickListener(item_view);
    }

    private void bindClickListener(View item_view) {
        item_view.setOnClickListener(clickListener);
    }

    @Override
    public int onUpdateItem(JSONObject item, Object payload) {
        return 1000;
    }
}
