/*
 * Binds one forum post, held as JSON, to the forum row layout. The title line may start with a
 * pinned badge, and the content line is hidden when that title wraps. The row also shows counts,
 * time and author, plus a see-more link that opens the group when more posts are pinned than the
 * threshold. Tapping the row opens the post detail. getUpdateResult applies comment and page-view
 * events to the same JSON object in place and returns a mode code. Every item is accepted for this
 * view type.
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

@Deprecated
public class QunForumViewItem implements IWeiboItemKernal{
    /**
     * See-more appears only when top_total is strictly greater than this: a top_total of 4 shows
     * it, 3 hides it.
     */
    private int topThreshold = 3;

    @Override
    public void convert(WeiboTypeViewHolder helper, Object item, int position) {
        // Items must be JSONObjects; anything else throws ClassCastException here.
        bindView(helper, (JSONObject) item, position);
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return isValidForType((JSONObject) item, position);
    }

    @Override
    public int onUpdateItem(Object item, Object args) {
        return getUpdateResult((JSONObject) item, args);
    }

    public void bindView(WeiboTypeViewHolder helper, final JSONObject item, int position) {
        final Context context = helper.getRootView().getContext();

        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.clear();
        int isTop = SJ.getInt(item, "is_top");
        // Only an is_top value of exactly 1 adds the badge.
        if (1 == isTop) {
            Drawable draw = context.getResources().getDrawable(R.drawable.icon_top_bg_green);
            if (draw != null) {
                // The drawable is given its own minimum size as bounds, because an image span
                // draws the drawable within its bounds.
                draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
                // The space at index 0 is the placeholder the image span covers (range 0 to 1);
                // the second space separates the badge from the text.
                sb.append(" ");
                CustomImageSpan imageSpan = new CustomImageSpan(draw, 2);
                sb.setSpan(imageSpan, 0, 1, 256);
                sb.append(" ");
            }
        }
        sb.append(WeiboDataUtil.buildSpannable(item, context));
        String stitle = SJ.getString(item, "title");
        // An empty or missing title falls back to the no-subject string, so the title line is
        // never blank.
        if (!T.isNotEmpty(stitle)) {
            stitle = T.getString(R.string.no_subject);
        }
        sb.append(TextUtil.formatText(stitle, context, false, false, true));

        TextView itemTitle = (TextView) helper.getViewById(R.id.tv_item_title);
        itemTitle.setText(sb);

        TextView itemContent = (TextView) helper.getViewById(R.id.tv_item_content);
        String scontent = SJ.getString(item, "content");
        if (!T.isNotEmpty(scontent)) {
            scontent = T.getString(R.string.no_content);
        }
        itemContent.setText(scontent);
        int space = DensityUtil.dipToPx(context, 12.0F);
        // The line count uses the full builder text, badge placeholder spaces included, with a
        // 12dp value passed for both spacing arguments.
        int itemTitleLine = SplitTextUtil.countLines(itemTitle.getPaint(), sb.toString(), space, space);
        // A title taking two or more lines hides the content; a one-line title shows it.
        if (itemTitleLine > 1) {
            itemContent.setVisibility(View.GONE);
        } else {
            itemContent.setVisibility(View.VISIBLE);
        }

		/*阅读量*/
        String reading_quantity = SJ.getString(item, "page_view_count");
        TextView tvReadingQuantity = (TextView) helper.getViewById(R.id.tvReadingQuantity);
        tvReadingQuantity.setText(reading_quantity);
		/*评论量*/
        String comment_count = SJ.getString(item, "comment_count");
        TextView tvCommentCount = (TextView) helper.getViewById(R.id.tvCommentCount);
        tvCommentCount.setText(comment_count);
		/*创建时间*/
        long ctime = SJ.getLong(item, "ctime");
        TextView tvCreateTime = (TextView) helper.getViewById(R.id.tvCreateTime);
        tvCreateTime.setText(TimeUtil.formatTime(ctime));
		/*创建人*/
        JSONObject user = item.optJSONObject("user");
        TextView tvCreator = (TextView) helper.getViewById(R.id.tvCreator);
        tvCreator.setText(DisplayNameUtil.getDisplayName(user));

        TextView tvSeeMore = (TextView) helper.getViewById(R.id.tv_seemore);
        tvSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the group by the post's qid; item is final so the listener can capture it.
                QunUtils.openQun(context, SJ.getLong(item, "qid"), null);
            }
        });
        int totalCount = SJ.getInt(item, "top_total");
        if (totalCount > topThreshold) {
            tvSeeMore.setVisibility(View.VISIBLE);
        } else {
            tvSeeMore.setVisibility(View.GONE);
        }
        helper.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Items with a positive localid ignore the tap; those without one, or with
                    // zero or less, open the detail.
                    if (item.has("localid") && item.optLong("localid") > 0) {
                        return;
                    }
                    StartActivityUtils.startWeiboDetail(context, item);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public int getUpdateResult(JSONObject item, Object args) {
        // 1000 is returned when the event is for another item or is neither flag type; 1002 after
        // a count is changed; 1009 for a matching item with an unhandled value.
        int mode = 1000;
        // tempItem is the same object as item, so count changes land directly in the caller's
        // data.
        JSONObject tempItem = item;
        if (args instanceof NormalCommentFlag) {
            NormalCommentFlag flag = (NormalCommentFlag) args;
            long xnwId = SJ.getLong(item, "id");
            // Comment events are matched by comparing replyId with the post's id.
            if (flag.replyId != xnwId) {
                return 1000;
            }
            // Value 1 adds one comment and value 3 removes one, both returning 1002; any other
            // value changes nothing and returns 1009.
            switch (flag.value) {
                case 1:
                    SJ.increaseCount(tempItem, "comment_count");
                    mode = 1002;
                    break;
                case 3:
                    SJ.decreaseCount(tempItem, "comment_count");
                    mode = 1002;
                    break;
                default:
                    mode = 1009;
                    break;
            }
        } else if (args instanceof WeiboFlag) {
            WeiboFlag flag = (WeiboFlag) args;
            long xnwId = SJ.getLong(item, "id");
            // A WeiboFlag for a different post falls through and keeps the initial 1000.
            if (flag.weiboId == xnwId) {
                switch (flag.type) {
                    case 17:
                        // Type 17 replaces the page view count with flag.value instead of
                        // incrementing it.
                        setPageViewCount(tempItem, flag.value);
                        mode = 1002;
                        break;
                    default:
                        mode = 1009;
                        break;
                }
            }
        }
        return mode;
    }

    /**
     * Stores count as a long under page_view_count, replacing any earlier value.
     */
    private void setPageViewCount(JSONObject tempItem, long count) {
        try {
            tempItem.put("page_view_count", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts every item at every position.
     */
    public boolean isValidForType(JSONObject item, int position) {
        return true;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_forum;
    }
}
