/*
 * Binds a title row for either a type-21 item or an item for which hasAudio is true. In the second
 * case the activity fields come from the nested online_activity object, and otherwise from the
 * item itself. convert fills the author, avatar, creation time, an icon-prefixed title shown as
 * the EditText hint, the start and end dates and three counters, then routes title clicks to the
 * row's own click. The shared listener reads the row JSON from the root view's tag and opens
 * either the activities list or the game detail. onUpdateItem keeps applied and applied_total in
 * step with GroupGameFlag messages.
 */
package com.drarotix.qun.weiboviewholder.weiboitemV6;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.onlineactivities.ActivitiesProductionListActivity;
import com.drarotix.qun.activity.weibo.model.GroupGameFlag;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.SafeJson;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.WeiboDataUtil;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.CustomImageSpan;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小游戏item
 */

public final class GroupGameTitleViewItem implements IWeiboItemKernal<JSONObject> {

    private boolean isAdminView;//是否为管理员视图
    /**
     * Overwritten from the row's root view on every convert and used there for the icon drawable
     * and the time label string.
     */
    private Context context;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.group_game_title_item;
    }

    @Override
    public void convert(final WeiboTypeViewHolder holder, final JSONObject json, int position) {
        context = holder.getRootView().getContext();
        AsyncImageView avatarView = (AsyncImageView) holder.getViewById(R.id.aiv_activity_title_avatar);
        TextView authorView = (TextView) holder.getViewById(R.id.tv_activity_title_author);
        TextView timeView = (TextView) holder.getViewById(R.id.tv_activity_title_time);
        TextView activityTimeView = (TextView) holder.getViewById(R.id.tv_activity_time);
        EditText titleView = (EditText) holder.getViewById(R.id.tv_activity_title);

        titleView.setHint("");

        JSONObject user = json.optJSONObject("user");
        authorView.setText(DisplayNameUtil.getDisplayName(user));
        avatarView.setImageUrl(SafeJson.getString(user, "icon"), R.drawable.user_default);

        bindClick(holder.getRootView(), json);

        // When hasAudio is true but online_activity is absent, activityJson is null, and every
        // field read below goes through SafeJson with that null.
        JSONObject activityJson = WeiboDataUtil.hasAudio(json)?json.optJSONObject("online_activity"):json;
        timeView.setText(TimeUtil.formatShowTime(SafeJson.getLong(activityJson, "ctime")));

        SpannableStringBuilder text = new SpannableStringBuilder();
        text.clear();
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_activity);
        // If the drawable exists, character 0 is a space covered by the icon span and character 1
        // a plain space, so a title Quiz becomes icon, space, Quiz; without the drawable, only the
        // title is shown.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            text.append(" ");
            text.setSpan(new CustomImageSpan(drawable, 2), 0, 1, 256);
            text.append(" ");
        }
        text.append(SafeJson.getString(activityJson, "title"));
        titleView.setHint(text);
        long startTime = SafeJson.getLong(activityJson, "start_time");
        long endTime = SafeJson.getLong(activityJson, "end_time");

        // start_time and end_time are taken as seconds and multiplied by 1000 for TimeUtil.format,
        // so 90 becomes 90000 ms.
        String stime = TimeUtil.format(startTime * 1000, "yyyy.MM.dd");
        String etime = TimeUtil.format(endTime * 1000, "yyyy.MM.dd");
        activityTimeView.setText(String.format(Locale.getDefault(),"%s%s-%s", context.getResources().getString(R.string.safe_xnw_time_colon), stime, etime));

        long view = SafeJson.getLong(activityJson, "page_view_count");//浏览次数
        ((TextView) holder.getViewById(R.id.tv_activity_title_readingQuantity)).setText(String.valueOf(view));
        long comment = SafeJson.getLong(activityJson, "comment_count");//评论次数
        ((TextView) holder.getViewById(R.id.tv_activity_title_comment_count)).setText(String.valueOf(comment));
        long up = SafeJson.getLong(activityJson, "up");//赞
        ((TextView) holder.getViewById(R.id.tv_activity_title_up_count)).setText(String.valueOf(up));
        // The title EditText gets its own listener that calls performClick on holder.itemView, so
        // a tap on the title runs that view's click handling.
        bindTitleClick(titleView, holder);
    }

    void bindTitleClick(EditText titleView, final WeiboTypeViewHolder holder) {
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.itemView.performClick();
            }
        });
    }


    private void bindClick(View v, JSONObject json) {
        v.setOnClickListener(clickListener);
        v.setTag(json);
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            JSONObject json = (JSONObject) v.getTag();
            if (ValueUtil.isNonEmptyJsonObject(json)) {
                // For hasAudio items the title and id come from online_activity, with the qid read
                // from its origin_qid field, while the channel id comes from the outer item.
                if (WeiboDataUtil.hasAudio(json)) {//线上活动
                    String currentChannelId = SafeJson.getString(json, "current_channel_id");
                    JSONObject online = json.optJSONObject("online_activity");
                    ActivitiesProductionListActivity.launch(v.getContext(), SafeJson.getString(online, "title"), SafeJson.getString(online, "origin_qid"), SafeJson.getString(online, "id"), currentChannelId);
                } else {
                    // Other items open the game detail with the whole row JSON.
                    StartActivityUtils.openGroupGameDetail(v.getContext(), json, isAdminView); // (always false: a list entry)
                }
            }
        }
    };

    @Override
    public boolean isForViewType(JSONObject item, int position) {
        return WeiboDataUtil.isType21(item) || WeiboDataUtil.hasAudio(item);
    }

    @Override
    public int onUpdateItem(JSONObject item, Object msg) {
        long id = SafeJson.getLong(item, "id");
        if (msg instanceof GroupGameFlag) {
            GroupGameFlag flag = (GroupGameFlag) msg;
            // A flag for another item returns 1000 without changes; messages that are not a
            // GroupGameFlag also end at 1000.
            if (flag.weiboId != id) return 1000;
            switch (flag.type) {
                // Type 4 sets applied to 1 and raises applied_total by one, so 3 becomes 4. A
                // JSONException from put is printed, and 1002 is still returned.
                case 4://报名
                    try {

                        item.put("applied", 1);
                        SafeJson.incrementInt(item, "applied_total");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return 1002;
                // Type 5 reverses it: applied becomes 0 and applied_total drops by one, so 4
                // becomes 3.
                case 5://退出报名
                    try {
                        item.put("applied", 0);
                        SafeJson.decrementInt(item, "applied_total");


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return 1002;
                // Other flag types leave the item untouched and return 1009.
                default:
                    return 1009;
            }
        }
        return 1000;
    }
}
