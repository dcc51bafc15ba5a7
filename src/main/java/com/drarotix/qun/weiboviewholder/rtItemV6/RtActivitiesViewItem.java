/*
 * Shows the online-activity card found in an entry's reposted weibo and opens
 * ActivitiesInfoActivity for it on tap. Entries whose reposted weibo has "type" 20 are claimed;
 * convert passes its "online_activity" object to ItemActivitiesContentView and tags the view with
 * it. The outer entry's "id" is kept in a field, so onClick sends the id of whichever entry this
 * instance converted last.
 */
package com.drarotix.qun.weiboviewholder.rtItemV6;

import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.onlineactivities.ActivitiesInfoActivity;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.weiboviewholder.WeiboItem;
import com.drarotix.qun.widget.weiboItem.ItemActivitiesContentView;

import org.json.JSONObject;

/**
 * 转发微博 -- 在线活动
 */
public final class RtActivitiesViewItem implements IWeiboItemKernal<JSONObject>, View.OnClickListener {
    private ItemActivitiesContentView contentView;
    private String weiboId;

    @Override
    public void convert(WeiboTypeViewHolder viewHolder, JSONObject jsonObject, int position) {
        if (!T.isNonEmptyJsonObject(jsonObject)) {
            return;
        }

        contentView = (ItemActivitiesContentView) viewHolder.getViewById(R.id.contentView);
        // This is the outer entry's id, not the reposted weibo's; onClick passes it as the second
        // argument.
        weiboId = jsonObject.optString("id");
        JSONObject rtActivitiesObject = WeiboItem.getRtWeiboObject(jsonObject).optJSONObject("online_activity");
        contentView.setData(rtActivitiesObject);
        contentView.setTag(rtActivitiesObject);
        contentView.setOnClickListener(this);
    }

    @Override
    public boolean isForViewType(JSONObject message, int position) {

        return SJ.getInt(WeiboItem.getRtWeiboObject(message),
                "type") == 20;
    }

    @Override
    public int onUpdateItem(JSONObject message, Object payload) {
        return 1000;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.rt_activities_item;
    }

    @Override
    public void onClick(View view) {
        final JSONObject o = (JSONObject) view.getTag();
        if (T.isNonEmptyJsonObject(o)) {
            // The activity id and "opus_count" come from the tagged activity object; every later
            // argument is a fixed value.
            ActivitiesInfoActivity.start(view.getContext(), o.optString("id"), weiboId,
                    Integer.valueOf(o.optString("opus_count")), false, false, "",
                    0, true);
        }
    }
}
