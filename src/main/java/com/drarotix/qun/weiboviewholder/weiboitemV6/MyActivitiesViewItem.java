/*
 * Binds a list row for an online activity entry. The head view shows the whole entry, the content
 * view shows its nested online_activity object, and tapping the row opens
 * ActivitiesProductionListActivity for that activity. convert writes the activity object and the
 * entry's current_channel_id into the root view's tags, and the shared click listener reads them
 * back from whichever view was tapped. The row never changes in response to update events.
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
import com.drarotix.qun.widget.weiboItem.MyJournalItemHeadView;

import org.json.JSONObject;

public final class MyActivitiesViewItem implements IWeiboItemKernal<JSONObject> {
    /**
     * channelId, onlineActivity and contentView are overwritten on every convert, so they describe
     * only the last bound row; the click path reads view tags instead.
     */
    private String channelId;

    private JSONObject onlineActivity;

    protected ItemActivitiesContentView contentView;

    @Override
    public void convert(WeiboTypeViewHolder holder, JSONObject jsonObject, int position) {
        ServerDataManager.getInstance().cacheByType(jsonObject);

        MyJournalItemHeadView headView = (MyJournalItemHeadView) holder.getViewById(R.id.headView);
        contentView = (ItemActivitiesContentView) holder.getViewById(R.id.contentView);

        headView.setData(jsonObject);
        // channelId is also stored on the root view, so the shared click listener reads the
        // channel of the entry that was tapped.
        channelId = SJ.getString(jsonObject, "current_channel_id");
        // optJSONObject yields null when online_activity is absent or not an object. That null is
        // still passed to the content view and stored as the tag, and the listener launches only
        // if T.isNonEmptyJsonObject accepts the tag.
        onlineActivity = jsonObject.optJSONObject("online_activity");
        contentView.setData(onlineActivity);
        // The default tag holds the activity object, and the channel goes under the
        // R.id.contentView key, so the two tags do not overwrite each other.
        bindClick(holder.getRootView(), onlineActivity);
        holder.getRootView().setTag(R.id.contentView, channelId);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.weibo_myactivities_item;
    }

    @Override
    public boolean isForViewType(JSONObject jsonObject, int position) {
        return WeiboDataUtil.hasAudio(jsonObject);
    }

    @Override
    public int onUpdateItem(JSONObject jsonObject, Object data) {
        // Returns 1000 for every event and never touches the entry.
        return 1000;
    }

    private void bindClick(View rootView, JSONObject obj) {
        rootView.setOnClickListener(clickListener);
        rootView.setTag(obj);
    }

    /**
     * One listener instance serves every row, so it reads data from the tapped view's tags rather
     * than from the fields.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            JSONObject json = (JSONObject) v.getTag();
            if (T.isNonEmptyJsonObject(json)) {
                // Title, origin_qid and id come from the activity object in the default tag, and
                // the channel comes from the tag keyed by R.id.contentView.
                ActivitiesProductionListActivity.launch(v.getContext(), SJ.getString(json, "title"), SJ.getString(json, "origin_qid"),
                        SJ.getString(json, "id"), (String) v.getTag(R.id.contentView));
            }
        }
    };
}
