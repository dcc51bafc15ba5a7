/*
 * Renders reposted weibos in general: the reposted item's title with prefix spans, body text or
 * formula, counts, time and author, and opens it on tap. Entries whose reposted weibo is non-empty
 * and whose "type" is neither 8 nor 16 are claimed. That leaves types 8 and 16 to RtAlbumViewItem
 * and RtQuestionViewItem, but still accepts type 20, the type RtActivitiesViewItem claims.
 * Rendering matches RtCommentViewItem, except that the root's tag is the outer entry, so onClick
 * can derive the reposted weibo and also use the outer "id" for "fwid" and the committed-detail
 * call.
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
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.ViewUtility;
import com.drarotix.qun.utils.WeiboDataUtil;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.weiboviewholder.WeiboItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转发微博
 */
public final class RtWeiboViewItem implements IWeiboItemKernal<JSONObject>, View.OnClickListener {
    /**
     * Reassigned by bindViews on each convert, so they refer to the row converted last.
     */
    private TextView contentView;
    private FlexibleRichLayout latexView;
    private TextView titleView;
    private TextView readCountView;
    private TextView commentCountView;
    private TextView timeView;
    private TextView authorView;

    /**
     * Hides and empties both body views so nothing stale shows under a long title.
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
     * A null reposted object leaves every view as the previous bind left it.
     */
    private void bindWeibo(Context context, JSONObject jsonItem) {
        if (jsonItem == null) {
            return;
        }

        try {
            SpannableStringBuilder contentSpan = new SpannableStringBuilder();
            contentSpan.clear();
            contentSpan.append(WeiboDataUtil.buildSpannable(jsonItem, context));

            // Example: if the prefix plus the plain title wraps to 2 lines, resetContent hides the
            // body; at 1 line, bindContent shows it. The linkified title is only appended after
            // this measurement.
            String title = contentSpan + SJ.getString(jsonItem, "title");
            int number = SplitTextUtil.countLines(titleView.getPaint(), title,
                    DensityUtil.dip2px(context, 12.0F), DensityUtil.dip2px(context, 12.0F));

            // 如果标题超过一行 不显示内容；
            if (number > 1) {
                resetContent();
            } else {
                bindContent(jsonItem);
            }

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
        bindWeibo(context, WeiboItem.getRtWeiboObject(jsonObject));
        // Tagged with the outer entry, since onClick needs its id as well as the reposted weibo.
        viewHolder.getRootView().setTag(jsonObject);
        viewHolder.getRootView().setOnClickListener(this);
    }

    @Override
    public boolean isForViewType(JSONObject message, int position) {
        JSONObject jsonObject = WeiboItem.getRtWeiboObject(message);
        if (T.isNonEmptyJsonObject(jsonObject)) {
            int type = SJ.getInt(jsonObject, "type");
            // Example: a reposted type of 8 or 16 gives false and type 20 gives true; an empty
            // reposted object gives false.
            return type != 8 && type != 16;
        }

        return false;
    }

    @Override
    public int onUpdateItem(JSONObject message, Object payload) {
        return 1000;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.weibo_rt_body_v6;
    }

    @Override
    public void onClick(View view) {
        // Taps arriving too soon after the last one are dropped; the timer is reset only once a
        // target is about to open.
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        JSONObject jo = (JSONObject) view.getTag();
        JSONObject weiboObj = WeiboItem.getRtWeiboObject(jo);
        // Nothing opens for a missing reposted weibo or for one that WeiboDataUtil.isType16
        // accepts.
        if (weiboObj == null || WeiboDataUtil.isType16(weiboObj)) {
            return;
        }

        // Writes the outer entry's id as "fwid" into the reposted object only when it has none, so
        // an existing value wins; the write changes the object getRtWeiboObject returned.
        if (!weiboObj.has("fwid")) {
            try {
                // set fwid
                weiboObj.put("fwid", jo.optLong("id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        int weiboType = WeiboViewHolderUtils.getWeiboType(weiboObj);
        BaseActivityUtils.resetTooFastTimer();
        // Type 9 from WeiboViewHolderUtils opens the committed-detail screen with the reposted id
        // and the outer id; all other types open through openWeiboByType with the object that now
        // holds fwid.
        if (weiboType == 9) {
            long id = weiboObj.optLong("id");
            long fwid = SJ.getLong(jo, "id");
            StartActivityUtils.openCommittedDetail(view.getContext(), id, fwid, true);
        } else {
            StartActivityUtils.openWeiboByType(view.getContext(), weiboObj);
        }
    }

}
