/*
 * Binds a vote row. The head view gets the whole entry, while the title, participant count and
 * bottom button are filled from the nested vote_info object. Tapping the row calls
 * StartActivityUtils.openVoteDetailWithPermission with the entry from the root view's tag and the
 * voted field. A type 4 vote event for this entry sets vote_info.my_choice and adds one to
 * user_total, so the next bind shows the button in its chosen state.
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
import com.drarotix.qun.widget.weiboItem.MyJournalItemHeadView;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class MyVoteViewItem implements IWeiboItemKernal<JSONObject> {
    private boolean voted;
    /**
     * The view fields are reassigned on every convert; after binding they hold only the views of
     * that row.
     */
    private MyJournalItemHeadView headView;
    private TextView titleView;
    private TextView numberView;
    private TextView bottomButton;

    @Override
    public void convert(WeiboTypeViewHolder holder, JSONObject jsonObject, int position) {
        headView = (MyJournalItemHeadView) holder.getViewById(R.id.headView);
        titleView = (TextView) holder.getViewById(R.id.tv_qun_sport_title);
        numberView = (TextView) holder.getViewById(R.id.tv_qun_sport_number);
        bottomButton = (TextView) holder.getViewById(R.id.tv_qun_sport_bt);

        // bindVote reads the view fields, so they must be assigned before it is called.
        bindVote(holder, jsonObject);
        bindClick(holder.getRootView(), jsonObject);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.vote_item_new_my;
    }

    @Override
    public boolean isForViewType(JSONObject jsonObject, int position) {
        return WeiboDataUtil.isTypeMinusOne(jsonObject);
    }

    @Override
    public int onUpdateItem(JSONObject jsonObject, Object data) {
        long id = SJ.getLong(jsonObject, "id");
        if (data instanceof VoteFlag) {
            VoteFlag voteFlag = (VoteFlag) data;
            if (voteFlag.weiboId != id) {
                return 1000;
            }
            // Only type 4 changes the entry and returns 1002. Other types for this entry return
            // 1009, and events for other entries or of other classes return 1000.
            switch (voteFlag.type) {
                case 4:
                    try {
                        // my_choice is set to the string "1", which passes bindVote's non-empty
                        // check and so shows the detail button. user_total goes up by one; for
                        // example, 20 becomes 21.
                        jsonObject.optJSONObject("vote_info").put("my_choice", "1");
                        SJ.incrementInt(jsonObject.optJSONObject("vote_info"),"user_total");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return 1002;
                default:
                    return 1009;
            }
        }
        return 1000;
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            JSONObject json = (JSONObject) v.getTag();
            if (T.isNonEmptyJsonObject(json)) {
                StartActivityUtils.openVoteDetailWithPermission(v.getContext(), json, voted);
            }
        }
    };

    private void bindClick(View rootView, JSONObject obj){
        rootView.setOnClickListener(clickListener);
        rootView.setTag(obj);
    }

    private void bindVote(WeiboTypeViewHolder holder, JSONObject jsonObject) {
        headView.setData(jsonObject);

        JSONObject voteInfo = jsonObject.optJSONObject("vote_info");

        Context context = holder.getRootView().getContext();
        // A non-empty my_choice means an option was chosen, and it takes precedence over
        // vote_status.
        boolean hasChoice = T.isNotEmpty(SJ.getString(voteInfo, "my_choice"));

        // The button starts invisible, so a recycled row with no choice and a vote_status other
        // than 0 or 1 keeps it hidden.
        bottomButton.setVisibility(View.INVISIBLE);

        int voteStatus = SJ.getInt(voteInfo, "vote_status");
        // A choice shows the detail label in gray on the normal background. Otherwise, status 0
        // shows the vote label in the highlight colour, and status 1 hides the button.
        if (hasChoice) {
            bottomButton.setVisibility(View.VISIBLE);
            bottomButton.setText(R.string.vote_detail_item_desc);
            bottomButton.setTextColor(ContextCompat.getColor(context, R.color.find4_gray));
            bottomButton.setBackgroundResource(R.drawable.vote_tv_bg_normal);
        } else if (voteStatus == 0) {
            bottomButton.setVisibility(View.VISIBLE);
            bottomButton.setText(R.string.vote_tv_bt);
            bottomButton.setTextColor(ContextCompat.getColor(context, R.color.color_ffcc83));
            bottomButton.setBackgroundResource(R.drawable.vote_tv_bg);
        } else if (voteStatus == 1) {
            bottomButton.setVisibility(View.INVISIBLE);
        }

        // Puts the vote label in square brackets, followed directly by vote_info's title with no
        // space between them.
        String title = String.format(Locale.getDefault(), "[%s]%s", context.getString(R.string.vote),
                SJ.getString(voteInfo, "title"));
        titleView.setText(title);

        // %d renders user_total as an integer after the label and one space.
        String number = String.format(Locale.getDefault(), "%s %d", context.getString(R.string.vote_tv_number),
                SJ.getInt(voteInfo, "user_total"));
        numberView.setText(number);
    }
}
