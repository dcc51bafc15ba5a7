/*
 * Renders a post as a compact forum-style row and updates its comment and page-view counts from
 * events. convert builds one spannable title from an optional top icon, the buildSpannable prefix
 * and the linkified title. It shows the content only when that title fits on one line, and it sets
 * up a see-more link and a row click. onUpdateItem edits the item JSON in place, so the counts
 * convert reads include earlier events.
 */
package com.drarotix.qun.activity.qun.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

public final class VoteTopForumItem implements IWeiboItemKernal<JSONObject> {
    private final int itemType;

    public VoteTopForumItem() {
        itemType = 3;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_forum;
    }

    /**
     * Matches every item, so VoteTopListAdapter renders all its rows with this delegate.
     */
    @Override public boolean isForViewType(JSONObject obj, int position) {
        return true;
    }

    /* 刷新评论数 */
    @Override public int onUpdateItem(final JSONObject item, final Object obj) {
        // A comment event for another post returns 1000. For this post, value 1 increments and 3
        // decrements comment_count, each returning 1002; other values return 1009.
        if (obj instanceof NormalCommentFlag) {
            final NormalCommentFlag weiboFlag = (NormalCommentFlag) obj;
            if (weiboFlag.replyId != SJ.getLong(item, "id")) {
                return 1000;
            }
            switch (weiboFlag.value) {
                case 1:
                    SJ.incrementInt(item, "comment_count");
                    return 1002;
                case 3:
                    SJ.decrementInt(item, "comment_count");
                    return 1002;
                default:
                    return 1009;
            }
        } else if (obj instanceof WeiboFlag) {
            final WeiboFlag normal = (WeiboFlag) obj;
            // A WeiboFlag for this post returns 1009 unless its type is 17, which stores the
            // flag's value as page_view_count and returns 1002.
            if (normal.weiboId == SJ.getLong(item, "id")) {
                final int value = normal.type;
                if (value == 17) {
                    putPageViewCount(item, normal.value);
                    return 1002;
                }
                return 1009;
            }
        }
        return 1000;
    }

    /**
     * A JSONException is only printed, leaving the old count in place.
     */
    private void putPageViewCount(JSONObject item, long pageViewCount) {
        try {
            item.put("page_view_count", pageViewCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override public void convert(WeiboTypeViewHolder holder, final JSONObject item, int position) {
        final Context ctx = holder.getRootView().getContext();
        final SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.clear();
        // 置顶图标
        if (SJ.getInt(item, "is_top") == 1) {
            Resources res = ctx.getResources();
            Drawable new_pic = res.getDrawable(R.drawable.icon_top_bg_green);
            if (new_pic != null) {
                new_pic.setBounds(0, 0, new_pic.getMinimumWidth(), new_pic.getMinimumHeight());
                builder.append(" ");
                builder.setSpan(new CustomImageSpan(new_pic, 2),
                        0, 1, Spanned.SPAN_COMPOSING);
                builder.append(" ");
            }
        }

        builder.append(WeiboDataUtil.buildSpannable(item, ctx));
        String title1 = SJ.getString(item, "title");
        // A missing or empty title or content falls back to the no_subject or no_content string,
        // so neither view is left blank.
        if (!T.isNotEmpty(title1)) {
            title1 = T.getStringById(R.string.no_subject);
        }
        builder.append(TextUtil.linkifyWithOptions(title1, ctx, false, false, true));
        TextView itemTitle = (TextView) holder.getViewById(R.id.tv_item_title);
        itemTitle.setText(builder);
        TextView item_content = (TextView) holder.getViewById(R.id.tv_item_content);
        String content = SJ.getString(item, "content");
        if (!T.isNotEmpty(content)) {
            content = T.getStringById(R.string.no_content);
        }
        item_content.setText(content);
        // Counts the lines the whole title text takes, placeholder spaces included, using the
        // title view's paint. A title of two or more lines hides the content view.
        final int line = SplitTextUtil.countLines(itemTitle.getPaint(), builder.toString(),
                DensityUtil.dip2px(ctx, 12.0F), DensityUtil.dip2px(ctx, 12.0F));
        if (line > 1) {
            item_content.setVisibility(View.GONE);
        } else {
            item_content.setVisibility(View.VISIBLE);
        }
        TextView tvRead = (TextView) holder.getViewById(R.id.tvReadingQuantity);
        // Both counts are shown as the raw string values from the JSON, without further
        // formatting.
        tvRead.setText(SJ.getString(item, "page_view_count"));//浏览数量
        TextView tvComment = (TextView) holder.getViewById(R.id.tv_comment_count);
        tvComment.setText(SJ.getString(item, "comment_count"));//评论数量
        TextView tv_time = (TextView) holder.getViewById(R.id.tv_time);
        tv_time.setText(TimeUtil.getDisplayTime(SJ.getLong(item, "ctime")));
        TextView tv_author = (TextView) holder.getViewById(R.id.tv_author);
        String sender = DisplayNameUtil.getDisplayName(item.optJSONObject("user"));
        tv_author.setText(sender);
        final TextView tv_seemore = (TextView) holder.getViewById(R.id.tv_seemore);
        tv_seemore.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                // See-more opens the vote top list for the item's "qid", passing null as the third
                // argument.
                QunUtils.openVoteTopList(ctx, SJ.getLong(item, "qid"), null);
            }
        });
        final int total = SJ.getInt(item, "top_total");
        // See-more appears only when top_total is above 3; a total of exactly 3 hides it.
        if (total > 3) {
            tv_seemore.setVisibility(View.VISIBLE);
        } else {
            tv_seemore.setVisibility(View.GONE);
        }
        holder.getRootView().setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                try {
                    // Items with a positive localid ignore taps; any other item opens the detail
                    // screen.
                    if (item.has("localid") && item.optLong("localid") > 0) {
                        return;
                    }
                    StartActivityUtils.startWeiboDetail(ctx, item);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
