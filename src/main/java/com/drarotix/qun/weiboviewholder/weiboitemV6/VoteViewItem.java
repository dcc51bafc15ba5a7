/*
 * Binds a vote-type feed row (isTypeMinusOne) into a card with a head view, a bracketed vote
 * title, a voter count line and a status button. The button's look depends on whether the user has
 * voted and on vote_status. convert stores the row's views in fields, and bindData, which reads
 * those fields, must run after them. The shared click listener opens the vote detail with
 * isAllowDetail, set through setAllowDetail, and onUpdateItem marks a matching item as voted and
 * raises its count so the next bind shows the voted button.
 */
package com.drarotix.qun.weiboviewholder.weiboitemV6;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibo.model.VoteFlag;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.WeiboDataUtil;
import com.drarotix.qun.widget.weiboItem.ItemHeadView;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class VoteViewItem implements IWeiboItemKernal<JSONObject> {
    /**
     * Context and views of the most recently bound row, reassigned on every convert before
     * bindData reads them.
     */
    private Context mContext;
    private ItemHeadView header_view;
    private TextView tv_qun_sport_title;
    private TextView tv_qun_sport_number;
    private TextView tv_qun_sport_bt;
    /**
     * Read by the click listener when tapped and set through setAllowDetail.
     */
    private boolean isAllowDetail;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.vote_item_new;
    }

    @Override
    public boolean isForViewType(JSONObject jsonObject, int position) {
        return WeiboDataUtil.isTypeMinusOne(jsonObject);
    }

    @Override
    public void convert(WeiboTypeViewHolder holder, JSONObject data, int position) {
        mContext = holder.getRootView().getContext();
        header_view = holder.getViewById(R.id.header_view);
        tv_qun_sport_title = holder.getViewById(R.id.tv_qun_sport_title);
        tv_qun_sport_number = holder.getViewById(R.id.tv_qun_sport_number);
        tv_qun_sport_bt = holder.getViewById(R.id.tv_qun_sport_bt);
        bindData(holder, data);
        bindClick(holder.getRootView(), data);
    }

    private void bindClick(View view, JSONObject data) {
        view.setOnClickListener(clickListener);
        view.setTag(data);
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            JSONObject data = (JSONObject) v.getTag();
            if (T.isNonEmptyJsonObject(data)) {
                StartActivityUtils.openVoteDetailWithPermission(v.getContext(), data, isAllowDetail);
            }
        }
    };

    private void bindData(WeiboTypeViewHolder holder, JSONObject data) {
        // The head view uses the mContext that convert has just set.
        header_view.setData(mContext, data);
        JSONObject vote_info = data.optJSONObject("vote_info");
        Context context = holder.getRootView().getContext();
        // An item counts as voted when my_choice is non-empty, which onUpdateItem ensures by
        // writing "1".
        boolean isVoted = T.isNotEmpty(SJ.getString(vote_info, "my_choice"));
        // The button is hidden by default, so a vote_status other than 0 or 1, with no vote,
        // leaves it invisible.
        tv_qun_sport_bt.setVisibility(View.INVISIBLE);
        int vote_status = SJ.getInt(vote_info, "vote_status");
        // A vote takes precedence over the status: a voted item shows the detail button even when
        // vote_status is 0.
        if (isVoted) { /** = 0 投票中 = 1 已结束 */
            tv_qun_sport_bt.setVisibility(View.VISIBLE);
            tv_qun_sport_bt.setText(R.string.vote_detail_item_desc);
            tv_qun_sport_bt.setTextColor(ContextCompat.getColor(context, R.color.find4_gray));
            tv_qun_sport_bt.setBackgroundResource(R.drawable.vote_tv_bg_normal);
        } else if (vote_status == 0) {
            tv_qun_sport_bt.setVisibility(View.VISIBLE);
            tv_qun_sport_bt.setText(R.string.vote_tv_bt);
            tv_qun_sport_bt.setTextColor(ContextCompat.getColor(context, R.color.color_ffcc83));
            tv_qun_sport_bt.setBackgroundResource(R.drawable.vote_tv_bg);
        } else if (vote_status == 1) {
            // Not voted and ended (1): the button stays hidden, and INVISIBLE keeps its space in
            // the layout.
            tv_qun_sport_bt.setVisibility(View.INVISIBLE);
        }
        // The vote label goes in brackets before the title, so a title of "Lunch" shows as
        // "[label]Lunch".
        String title = String.format(Locale.getDefault(), "[%s]%s", context.getString(R.string.vote), SJ.getString(vote_info, "title"));
        tv_qun_sport_title.setText(title);
        // The label, a space and the integer voter total, for example "label 13" after an update
        // from 12.
        String number = String.format(Locale.getDefault(), "%s %d", context.getString(R.string.vote_tv_number), SJ.getInt(vote_info, "user_total"));
        tv_qun_sport_number.setText(number);
    }

    @Override
    public int onUpdateItem(JSONObject weiboJson, Object object) {
        long weiboId = SJ.getLong(weiboJson, "id");
        if (object instanceof VoteFlag) {
            VoteFlag flag = (VoteFlag) object;
            if (flag.weiboId != weiboId) {
                // A flag for another item leaves this row untouched.
                return 1000;
            }
            switch (flag.type) {
                case 4:
                    try {
                        // Both changes go into the nested vote_info object in place, so the next
                        // bindData sees the voted state and the new total.
                        weiboJson.optJSONObject("vote_info").put("my_choice", "1");
                        SJ.incrementInt(weiboJson.optJSONObject("vote_info"), "user_total");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return 1002;
            }
            // Other flag types return 1009 with no change, and objects that are not a VoteFlag
            // return 1000.
            return 1009;
        }
        return 1000;
    }

    /**
     * Affects every tap after this call on rows bound by this instance, because the listener reads
     * the field when tapped.
     */
    public void setAllowDetail(boolean allowDetail) {
        isAllowDetail = allowDetail;
    }
}
