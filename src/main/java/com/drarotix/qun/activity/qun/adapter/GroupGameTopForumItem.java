/*
 * Binds one pinned group post, given as a JSONObject, into an item_forum row and keeps its
 * counters current. isForViewType accepts every row, so an adapter that registers this item draws
 * all its rows this way. onUpdateItem changes the comment count or page view count in the JSON
 * when an event targets this post's id. convert then reads those fields back into the title,
 * content, read count, comment count, time, author and see-more views.
 */
package com.drarotix.qun.activity.qun.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.utils.SplitTextUtil;
import com.drarotix.qun.activity.qun.QunUtils;
import com.drarotix.qun.activity.weibo.model.NormalCommentFlag;
import com.drarotix.qun.activity.weibo.model.WeiboFlag;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.WeiboDataUtil;
import com.drarotix.qun.view.CustomImageSpan;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 小组置顶帖子的楼层
 */
public final class GroupGameTopForumItem implements IWeiboItemKernal<JSONObject> {

    private final int itemType = 3;

    /**
     * Stores the count under page_view_count, the key that convert shows in tvReadingQuantity; a
     * JSONException is printed and the value is left as it was.
     */
    private void setPageViewCount(JSONObject object , long pageViewCount){
        try {
            object.put("page_view_count", pageViewCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_forum;
    }

    @Override
    public boolean isForViewType(JSONObject weibo, int position) {
        return true;
    }

    // 1000: not this item, 1002: data updated, 1009: nothing to update
    @Override
    public int onUpdateItem(JSONObject weibo, Object obj) {
        if (obj instanceof NormalCommentFlag) {
            NormalCommentFlag flag = (NormalCommentFlag) obj;
            // A comment event belongs to this post only when its replyId equals the post's id. For
            // example, value 1 turns a comment_count of 4 into 5, value 3 turns it back to 4, and
            // any other value changes nothing.
            if (flag.replyId != SJ.getLong(weibo, "id")) {
                return 1000;
            }else{
                switch (flag.value) {
                    case 1:
                        SJ.incrementInt(weibo, "comment_count");
                        return 1002;
                    case 3:
                        SJ.decrementInt(weibo, "comment_count");
                        return 1002;
                    default:
                        return 1009;
                }
            }
        } else if (obj instanceof WeiboFlag) {
            WeiboFlag flag = (WeiboFlag) obj;
            // Page view events match on weiboId. Only type 17 writes flag.value as the new
            // page_view_count, and it replaces the old count rather than adding to it.
            if(flag.weiboId != SJ.getLong(weibo, "id")){
                return 1000;
            }else{
                switch (flag.type) {
                    case 17: {
                        setPageViewCount(weibo, flag.value);//设置下阅读量
                        return 1002;
                    }

                    default:
                        return 1009;
                }
            }
        }
        // An event of any other class is reported as not for this item.
        return 1000;
    }

    @Override
    public void convert(WeiboTypeViewHolder holder, final JSONObject weibo, int position) {
        final Context context = holder.getRootView().getContext();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.clear();
        // A pinned post gets a leading space that carries the green top icon as an image span over
        // its first character, then one more space before the title text.
        if (SJ.getInt(weibo, "is_top") == 1) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_top_bg_green);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                builder.append(" ");
                int flag = 2;
                builder.setSpan(new CustomImageSpan(drawable, flag), 0, 1, 256);
                builder.append(" ");
            }
        }
        CharSequence spannableString = WeiboDataUtil.buildSpannable(weibo, context);
        builder.append(spannableString);
        String strContent = SJ.getString(weibo, "title");
        // An empty title falls back to the no_subject string.
        if (!T.isNotEmpty(strContent)) {
            strContent = T.getStringById(R.string.no_subject);
        }
        CharSequence spanContent = TextUtil.linkifyWithOptions(strContent, context, false,
                false, true);
        builder.append(spanContent);
        TextView tvTitle = (TextView) holder.getViewById(R.id.tv_item_title);
        tvTitle.setText(builder);
        strContent = SJ.getString(weibo,"content");
        TextView tvContent = (TextView) holder.getViewById(R.id.tv_item_content);
        tvContent.setText(T.isNotEmpty(strContent)? strContent : T.getStringById(R.string.no_content));
        // The content line is hidden when SplitTextUtil.countLines reports more than one line for
        // the title text, so a long title takes the place of the preview.
        if (SplitTextUtil.countLines(tvTitle.getPaint(), builder.toString(), DensityUtil.dip2px(context, 12), DensityUtil.dip2px(context, 12)) > 1) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
        }

        //显示阅读量
        TextView tvRead = (TextView) holder.getViewById(R.id.tvReadingQuantity);
        // Counters are read as strings, so whatever number onUpdateItem last stored is shown as it
        // is.
        tvRead.setText(SJ.getString(weibo, "page_view_count"));

        //显示评论数
        TextView tvCommentCount = (TextView) holder.getViewById(R.id.tv_comment_count);
        tvCommentCount.setText(SJ.getString(weibo, "comment_count"));

        TextView tv_time = (TextView) holder.getViewById(R.id.tv_time);
        tv_time.setText(TimeUtil.formatTime(SJ.getLong(weibo, "ctime")));
        TextView tvAuthor = (TextView) holder.getViewById(R.id.tv_author);
        tvAuthor.setText(DisplayNameUtil.getDisplayName(weibo.optJSONObject("user")));

        TextView tvSeeMore = (TextView) holder.getViewById(R.id.tv_seemore);
        tvSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long qid = SJ.getLong(weibo, "qid");
                QunUtils.openTopWeiboList(context, qid,null);
            }
        });
        // See more appears only when top_total is above 3: it is hidden at 3 and shown at 4.
        // Tapping it opens the pinned list for the post's qid.
        if (SJ.getInt(weibo, "top_total") > 3) {
            tvSeeMore.setVisibility(View.VISIBLE);
        } else {
            tvSeeMore.setVisibility(View.GONE);
        }

        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A post with a positive localid is not opened in detail, so taps on it do
                    // nothing.
                    if (weibo.has("localid") && weibo.optLong("localid") > 0)
                        return;
                    StartActivityUtils.startWeiboDetail(context, weibo);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
