/*
 * Binds a vote-type feed row (items accepted by isTypeMinusOne) into a compact title layout. The
 * layout shows the author and avatar from "user", the formatted "ctime", the nested vote_info
 * title behind a vote icon, and the read, comment and up counts. Taps on the title field are
 * forwarded to the row, whose listener reads the item from the tag and opens the vote detail with
 * isAllowDetail. onUpdateItem handles a matching VoteFlag of type 4 by recording a choice and
 * raising the voter total in vote_info.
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
import com.drarotix.qun.activity.weibo.model.VoteFlag;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.WeiboDataUtil;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.CustomImageSpan;

import org.json.JSONException;
import org.json.JSONObject;

public final class VoteTitleViewItem implements IWeiboItemKernal<JSONObject> {
    /**
     * Context of the last bound row, used to load the vote icon.
     */
    private Context mContext;
    /**
     * Read by the click listener when the row is tapped and passed to
     * openVoteDetailWithPermission.
     */
    private boolean isAllowDetail;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.vote_title_item;
    }

    @Override
    public boolean isForViewType(JSONObject jsonObject, int position) {
        return WeiboDataUtil.isTypeMinusOne(jsonObject);
    }

    @Override
    public void convert(WeiboTypeViewHolder holder, JSONObject data, int position) {
        mContext = holder.getRootView().getContext();
        AsyncImageView avatar = holder.getViewById(R.id.aiv_vote_title_avatar);
        TextView author = holder.getViewById(R.id.tv_vote_title_author);
        TextView time = holder.getViewById(R.id.tv_vote_title_time);
        EditText title = holder.getViewById(R.id.tv_vote_title);
        // The title is shown as the hint, and the hint is cleared first so a reused row starts
        // blank.
        title.setHint("");
        JSONObject user = data.optJSONObject("user");
        author.setText(DisplayNameUtil.getDisplayName(user));
        avatar.setImageUrl(SJ.getString(user, "icon"), R.drawable.user_default);
        time.setText(TimeUtil.formatTime(SJ.getLong(data, "ctime")));
        SpannableStringBuilder span = new SpannableStringBuilder();
        span.clear();
        //标题前的类型图标
        Drawable drawable1 = ContextCompat.getDrawable(mContext, R.drawable.icon_vote);
        // If the drawable is missing, the title is shown without the icon or its spaces.
        if (null != drawable1) {
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            // This space is the placeholder the image span covers (range 0 to 1), and the next
            // space separates the icon from the title text.
            span.append(" ");
            CustomImageSpan icon = new CustomImageSpan(drawable1, 2);
            span.setSpan(icon, 0, 1, 256);
            span.append(" ");
        }
        // The title comes from the nested vote_info object, not from the top-level "content" that
        // the question rows use.
        span.append(SJ.getString(SJ.getJSONObject(data, "vote_info"), "title"));
        title.setHint(span);
        TextView readCount = holder.getViewById(R.id.tv_vote_title_readingQuantity);
        readCount.setText(String.valueOf(SJ.getLong(data, "page_view_count")));
        TextView commentCount = holder.getViewById(R.id.tv_vote_title_comment_count);
        commentCount.setText(String.valueOf(SJ.getLong(data, "comment_count")));
        TextView upCount = holder.getViewById(R.id.tv_vote_title_up_count);
        upCount.setText(String.valueOf(SJ.getLong(data, "up")));
        // Forwards title taps to the row, because the EditText would otherwise take the click.
        bindTextClick(title, holder);
        // The listener and tag are set together; the tag is what the listener reads back on click.
        bindItemClick(holder.getRootView(), data);
    }

    void bindTextClick(EditText editText, final WeiboTypeViewHolder holder) {
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick runs the row listener, so a tap on the title and a tap on the row
                // behave the same.
                holder.itemView.performClick();
            }
        });
    }

    private void bindItemClick(View view, JSONObject data) {
        view.setOnClickListener(clickListener);
        view.setTag(data);
    }

    /**
     * One listener serves all rows, and it reads isAllowDetail when tapped, not when bound.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            JSONObject data = (JSONObject) v.getTag();
            if (T.isNonEmptyJsonObject(data)) {
                StartActivityUtils.openVoteDetailWithPermission(v.getContext(), data, isAllowDetail);
            }
        }
    };

    @Override
    public int onUpdateItem(JSONObject weiboJson, Object object) {
        long weiboId = SJ.getLong(weiboJson, "id");
        if (object instanceof VoteFlag) {
            VoteFlag flag = (VoteFlag) object;
            if (flag.weiboId != weiboId) {
                return 1000;
            }
            switch (flag.type) {
                case 4:
                    try {
                        // Writing "1" into my_choice makes the item count as voted, since
                        // VoteViewItem treats any non-empty my_choice as voted, and user_total
                        // goes up by one, for example from 12 to 13.
                        weiboJson.optJSONObject("vote_info").put("my_choice", "1");
                        SJ.incrementInt(weiboJson.optJSONObject("vote_info"), "user_total");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Returned after an update and also after a printed JSONException.
                    return 1002;
            }
            // Other flag types for this item return 1009 with no change, and objects that are not
            // a VoteFlag return 1000.
            return 1009;
        }
        return 1000;
    }
}
