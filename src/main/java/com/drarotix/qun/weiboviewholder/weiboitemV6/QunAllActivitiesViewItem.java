/*
 * Binds an online-activity feed row (items accepted by isType13): the head view gets the whole
 * item, and the content view gets its nested "online_activity" object. Each bind also hands the
 * item to ServerDataManager.cacheByType. The channel id from "current_channel_id" is copied into
 * the row's listener when the row is bound, while the activity object is stored as the row tag and
 * read back when the row is tapped to open its production list. onUpdateItem changes nothing and
 * returns 1000.
 */
package com.drarotix.qun.weiboviewholder.weiboitemV6;

import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.onlineactivities.ActivitiesProductionListActivity;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.controller.ServerDataManager;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.WeiboDataUtil;
import com.drarotix.qun.widget.weiboItem.ItemActivitiesContentView;
import com.drarotix.qun.widget.weiboItem.JournalDetailHeadView;

import org.json.JSONObject;

public final class QunAllActivitiesViewItem implements IWeiboItemKernal<JSONObject> {

    /**
     * Activity object of the last bound row; the click handler reads the tag, not this field.
     */
    private JSONObject onlineActivity;
    protected JournalDetailHeadView headView;
    protected ItemActivitiesContentView contentView;
    /**
     * channelId is held on the instance; each bound row captures its own copy for its click.
     */
    private String channelId;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.weibo_all_activities_item;
    }

    @Override
    public boolean isForViewType(JSONObject jsonObject, int position) {
        return WeiboDataUtil.isType13(jsonObject);
    }

    @Override
    public void convert(WeiboTypeViewHolder holder, JSONObject data, int position) {
        ServerDataManager.getInstance().cacheByType(data);
        headView = holder.getViewById(R.id.headView);
        contentView = holder.getViewById(R.id.contentView);
        headView.setData(data);
        // This must run before bindClick, which copies the current value into the listener.
        channelId = SJ.getString(data, "current_channel_id");
        onlineActivity = data.optJSONObject("online_activity");
        contentView.setData(onlineActivity);
        bindClick(holder.getRootView(), onlineActivity);
    }

    private void bindClick(View view, JSONObject data) {
        // Copying the value here keeps this row's id fixed after later binds overwrite the field.
        final String rowChannelId = channelId;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProductionList(v, rowChannelId);
            }
        });
        // The tag is the online_activity object, so the title, origin_qid and id used on click
        // come from it and not from the outer item.
        view.setTag(data);
    }

    private static void openProductionList(View v, String rowChannelId) {
        JSONObject data = (JSONObject) v.getTag();
        // A null or empty activity makes the tap do nothing.
        if (T.isNonEmptyJsonObject(data)) {
            ActivitiesProductionListActivity.launch(v.getContext(), SJ.getString(data, "title"),
                    SJ.getString(data, "origin_qid"), SJ.getString(data, "id"), rowChannelId);
        }
    }

    @Override
    public int onUpdateItem(JSONObject weiboJson, Object object) {
        return 1000;
    }
}
