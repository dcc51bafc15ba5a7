package com.drarotix.qun.weiboviewholder.weiboitemV6;

import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.onlineactivities.ActivitiesProductionListActivity;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.controller.ServerDataManager;
import com.drarotix.qun.utils.SafeJson;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.WeiboDataUtil;
import com.drarotix.qun.widget.weiboItem.ItemActivitiesContentView;
import com.drarotix.qun.widget.weiboItem.JournalItemHeadView;

import org.json.JSONObject;

/**
 * 微博 线上活动
 */

public final class ActivitiesViewItem implements IWeiboItemKernal<JSONObject> {

    protected JournalItemHeadView headView;
    protected ItemActivitiesContentView contentView;
    /**
     * These fields hold values from the row that convert bound most recently. The shared listener
     * reads the clicked row's values from the view tag instead.
     */
    private String currentChannelId;//当前所在的频道

    private JSONObject onlineActivity;//线上活动对应的json
    private String qid;//所属群的id

    private final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            JSONObject item = (JSONObject) v.getTag();
            JSONObject json = item == null ? null : item.optJSONObject("online_activity");
            if (ValueUtil.isNonEmptyJsonObject(json)) {
                // The title and id come from the online_activity object of the item stored as the
                // tag. The qid and channel id come from that item as well.
                ActivitiesProductionListActivity.launch(v.getContext(), SafeJson.getString(json, "title"), SafeJson.getString(item, "qid"), SafeJson.getString(json, "id"), SafeJson.getString(item, "current_channel_id"));
            }
        }
    };

    @Override
    public int getItemViewLayoutId() {
        return R.layout.weibo_activities_item;
    }

    public void convert(final WeiboTypeViewHolder holder, final JSONObject json, int position) {
        ServerDataManager.getInstance().cacheByType(json);
        headView = (JournalItemHeadView) holder.getViewById(R.id.headView);
        contentView = (ItemActivitiesContentView) holder.getViewById(R.id.contentView);


        headView.setData(json);
        currentChannelId = SafeJson.getString(json,"current_channel_id");
        qid = SafeJson.getString(json,"qid");
        // This may be null when "online_activity" is absent. The null is then passed to the
        // content view, and the click does nothing.
        onlineActivity = json.optJSONObject("online_activity");
        contentView.setData(onlineActivity);

        bindClick(holder.getRootView(), json);
    }

    private void bindClick(View v, JSONObject json) {
        v.setOnClickListener(clickListener);
        v.setTag(json);
    }

    /**
     * Items are selected by WeiboDataUtil.hasAudio, the same test GroupGameTitleViewItem uses to
     * detect an online activity.
     */
    public boolean isForViewType(JSONObject item, int position) {
        return WeiboDataUtil.hasAudio(item);
    }

    @Override
    public int onUpdateItem(JSONObject item, Object msg) {
        // This row never reacts to update messages, so it only changes when it is rebound.
        return 1000;
    }
}
