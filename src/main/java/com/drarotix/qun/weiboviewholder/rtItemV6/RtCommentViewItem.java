/*
 * Shows the weibo that a comment entry carries under "weibo": a title with any prefix spans, body
 * text or formula, read and comment counts, time and author, and opens that weibo on tap. Entries
 * with a non-empty "weibo" object are claimed unless "from_weibo_detail_comment" is true. convert
 * looks up the views each time, fills them through bindWeibo and tags the root view with the
 * "weibo" object. The body is shown only when the title fits on one line, measured before the
 * title is linkified.
 */
package com.drarotix.qun.weiboviewholder.rtItemV6;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.daquexian.flexiblerichtextview.FlexibleRichLayout;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.utils.SplitTextUtil;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.ViewUtility;
import com.drarotix.qun.utils.WeiboDataUtil;

import org.json.JSONObject;

/**
 * 转发微博 -- 评论
 */
public final class RtCommentViewItem implements IWeiboItemKernal<JSONObject>, View.OnClickListener {
    /**
     * Reassigned by bindViews on each convert, so these refer to the row converted last.
     */
    private TextView contentView;
    private FlexibleRichLayout latexView;
    private TextView titleView;
    private TextView readCountView;
    private TextView commentCountView;
    private TextView timeView;
    private TextView authorView;

    /**
     * Hides and empties both body views; used when the title needs more than one line.
     */
    private void resetContent() {
        contentView.setVisibility(View.GONE);
        contentView.setText("");

        latexView.setVisibility(View.GONE);
        latexView.setText("");
    }

    private void bindViews(WeiboTypeViewHolder viewHolder) {
        contentView = (TextView) viewHolder.getViewById(R.id.tv_item_content);
        latexView = (FlexibleRichLayout) viewHolder.getViewById(R.id.tv_item_latex);
        titleView = (TextView) viewHolder.getViewById(R.id.tv_item_title);
        readCountView = (TextView) viewHolder.getViewById(R.id.tv_read_count);
        commentCountView = (TextView) viewHolder.getViewById(R.id.tv_comment_count);
        timeView = (TextView) viewHolder.getViewById(R.id.tv_time);
        authorView = (TextView) viewHolder.getViewById(R.id.tv_author);
    }

    /**
     * Exactly one body view ends up visible: latexView when "has_formula" is 1, contentView
     * otherwise, and the other is emptied so a recycled row shows no stale text. Empty content
     * falls back to the no_content string.
     */
    private void bindContent(final JSONObject imageTextObj) {
        String content = SJ.getString(imageTextObj, "content");
        if (!T.isNotEmpty(content)) {
            content = T.getStringById(R.string.no_content);
        }

        int hasFormula = SJ.getInt(imageTextObj, "has_formula");
        boolean isFormula = hasFormula == 1;

        if (isFormula) {
            contentView.setText("");
            latexView.setText(content);
        } else {
            contentView.setText(content);
            latexView.setText("");
        }

        ViewUtility.setVisible(contentView, !isFormula);
        ViewUtility.setVisible(latexView, isFormula);
    }

    @Override
    public void convert(WeiboTypeViewHolder viewHolder, JSONObject jsonObject, int position) {
        Context context = viewHolder.getRootView().getContext();

        if (!T.isNonEmptyJsonObject(jsonObject)) {
            return;
        }
        bindViews(viewHolder);
        bindWeibo(context, jsonObject.optJSONObject("weibo"));
        // The tag is the "weibo" object itself, which onClick opens directly.
        viewHolder.getRootView().setTag(jsonObject.optJSONObject("weibo"));
        viewHolder.getRootView().setOnClickListener(this);
    }

    @Override
    public boolean isForViewType(JSONObject message, int position) {
        // Example: an entry with a non-empty "weibo" and from_weibo_detail_comment true is
        // rejected; the same entry with that flag false is claimed.
        return T.isNonEmptyJsonObject(message.optJSONObject("weibo")) &&
                !SJ.getBoolean(message, "from_weibo_detail_comment");
    }

    @Override
    public int onUpdateItem(JSONObject message, Object payload) {
        return 1000;
    }

    public void bindWeibo(Context context, JSONObject jsonItem) {
        try {
            SpannableStringBuilder contentSpan = new SpannableStringBuilder();
            contentSpan.clear();
            contentSpan.append(WeiboDataUtil.buildSpannable(jsonItem, context));

            // The line count measures the prefix spans' text followed by the plain title, which is
            // what the title view will show.
            String title = contentSpan + SJ.getString(jsonItem, "title");
            int number = SplitTextUtil.countLines(titleView.getPaint(), title,
                    DensityUtil.dip2px(context, 12.0F), DensityUtil.dip2px(context, 12.0F));
            // 如果标题超过一行 不显示内容；
            if (number > 1) {
                resetContent();
            } else {
                bindContent(jsonItem);
            }
            // Appended only after measuring, so the builder ends up holding the prefix spans plus
            // the linkified title.
            contentSpan.append(TextUtil.linkifyWithOptions(
                    SJ.getString(jsonItem, "title"), context, false, false, true));
            // When the prefix and title are both empty, the no_subject string is shown instead.
            titleView.setText(T.isNotEmpty(contentSpan.toString())
                    ? contentSpan : T.getStringById(R.string.no_subject));

            String readCount = SJ.getString(jsonItem, "page_view_count");
            readCountView.setText(readCount);

            String commentCount = SJ.getString(jsonItem, "comment_count");
            commentCountView.setText(commentCount);

            long ctime = SJ.getLong(jsonItem, "ctime");
            String time = TimeUtil.formatTime(ctime);
            timeView.setText(time);

            String author = DisplayNameUtil.getDisplayName(jsonItem.optJSONObject("user"));
            authorView.setText(author);
        } catch (NullPointerException ne) {
            ne.printStackTrace();
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.comment_rt_item;
    }

    @Override
    public void onClick(View view) {
        try {
            // Opens the "weibo" object tagged in convert; a NullPointerException on the way is
            // printed.
            JSONObject o = (JSONObject) view.getTag();
            StartActivityUtils.openWeiboByType(view.getContext(), o);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
