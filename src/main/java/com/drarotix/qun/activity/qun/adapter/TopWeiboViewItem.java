/*
 * Renders a post as a top-of-list row and keeps its counters in step with update events. convert
 * reads the post JSON and fills the avatar, author, time, media preview, title, content and icon
 * strip. It then calls bindOwnContent, or bindForwardedContent when a non-empty "rt_weibo" object
 * is present. Both paths build spannable text with inline icon spans and pass it to
 * ItemFormulaUtils.updateFormulaViews together with a plain text view and a formula layout.
 * onUpdateItem edits the same JSONObject in place, so counts written there are what bindCounters
 * reads on the next convert.
 */
package com.drarotix.qun.activity.qun.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.daquexian.flexiblerichtextview.FlexibleRichLayout;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibo.WeiboUtils;
import com.drarotix.qun.activity.weibo.model.NormalCommentFlag;
import com.drarotix.qun.activity.weibo.model.WeiboFlag;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class TopWeiboViewItem implements IWeiboItemKernal<JSONObject> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_top;
    }

    /**
     * Matches every item regardless of its content or position.
     */
    @Override public boolean isForViewType(JSONObject obj, int position) {
        return true;
    }

    /* 刷新评论数 */
    @Override public int onUpdateItem(final JSONObject item, final Object obj) {
        // Events for another post return 1000 and leave the item untouched. A NormalCommentFlag
        // for this post with value 1 or 3 moves comment_count up or down by one and returns 1002.
        // Any other value returns 1009.
        final long id = SJ.getLong(item, "id");
        if (obj instanceof NormalCommentFlag) {
            final NormalCommentFlag normalCommentFlag = (NormalCommentFlag) obj;
            // The comment event is matched to this post through its replyId field, compared with
            // the item's "id".
            if (normalCommentFlag.replyId != id) {
                return 1000;
            }
            switch (normalCommentFlag.value) {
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
            final WeiboFlag weiboFlag = (WeiboFlag) obj;
            // Only a WeiboFlag for this post with type 17 is handled: it overwrites
            // page_view_count with the flag's value and returns 1002. Any other WeiboFlag falls
            // through to 1000, unlike VoteTopForumItem, which returns 1009 for other types on the
            // same post.
            if (weiboFlag.weiboId == id && weiboFlag.type == 17) {
                putPageViewCount(item, weiboFlag.value);
                return 1002;
            }
        }
        return 1000;
    }

    /**
     * A JSONException is only printed, so the previous page_view_count stays in the item.
     */
    private static void putPageViewCount(JSONObject item, long pageViewCount) {
        try {
            item.put("page_view_count", pageViewCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds one post to the holder. Every view is looked up on each call, and the play icon,
     * hints, formula text and see-more link are reset first, so values from an item bound earlier
     * to the same holder do not remain.
     */
    @Override public void convert(WeiboTypeViewHolder holder, final JSONObject weibo, int position) {
        Context ctx = holder.getRootView().getContext();
        AsyncImageView topAvatar = senderAvatar(holder);
        TextView topAuthor = topAuthor(holder);
        TextView topTime = topTime(holder);
        final View fLTopVideoImage = fLTopVideoImage(holder);
        AsyncImageView topImage = topImage(holder);
        ImageView videoPlayImage = videoPlayImage(holder);
        videoPlayImage.setVisibility(View.GONE);
        TextView topTitle = topTitle(holder);
        topTitle.setHint("");
        TextView topContent = topContent(holder);
        topContent.setHint("");
        FlexibleRichLayout tv_latex = tv_latex(holder);
        tv_latex.setText("");
        TextView topRtContent = topRtContent(holder);
        topRtContent.setHint("");
        FlexibleRichLayout tv_rt_latex = tv_rt_latex(holder);
        tv_rt_latex.setText("");
        TextView topIcons = topIcons(holder);
        TextView seeMore = (TextView) holder.getViewById(R.id.tv_seemore);
        seeMore.setVisibility(View.GONE);

        JSONObject userObj = weibo.optJSONObject("user");
        topAuthor.setText(DisplayNameUtil.getDisplayName(userObj));
        String pic = SJ.getString(userObj, "icon");
        topAvatar.setImageUrl(pic, R.drawable.user_default);
        // The displayed time comes from the post's "ctime" through TimeUtil.getDisplayTime.
        topTime.setText(TimeUtil.getDisplayTime(SJ.getLong(weibo, "ctime")));
        boolean hasPicture = WeiboDataUtil.hasPicture(weibo);
        boolean hasVideo = WeiboDataUtil.hasVideo(weibo);
        boolean is21 = WeiboDataUtil.isType21(weibo);
        // The media frame is hidden for type-21 posts and for posts with neither a picture nor a
        // video. For example, hasPicture=false, hasVideo=true and is21=false gives VISIBLE.
        int videoVisibility = is21 || (!hasPicture && !hasVideo) ? View.GONE : View.VISIBLE;
        fLTopVideoImage.setVisibility(videoVisibility);
        // The play overlay appears only for a video without a picture; when both exist, the
        // picture preview is shown without the overlay.
        videoPlayImage.setVisibility(hasVideo && !hasPicture ? View.VISIBLE : View.GONE);
        String top_picture = WeiboDataUtil.getPicUrl(weibo);
        // For video-only posts the preview image is the video's "pic1". It is read from
        // "video_info" when that object exists and otherwise from "video", replacing the URL from
        // getPicUrl.
        if (!hasPicture && hasVideo) {
            final JSONObject video_info = SJ.getJSONObject(weibo, "video_info");
            final JSONObject video = video_info != null ? video_info : SJ.getJSONObject(weibo, "video");
            top_picture = SJ.getString(video, "pic1");
        }
        topImage.setPicture(top_picture);
        String title = SJ.getString(weibo, "title");
        String content = SJ.getString(weibo, "content");
        // The spannable prefix from buildSpannable is built once here and reused by both content
        // paths.
        SpannableStringBuilder builder = WeiboDataUtil.buildSpannable(weibo, ctx);
        //转发的内容部分
        final JSONObject rtWeibo = SJ.getJSONObject(weibo, "rt_weibo");
        // Without a forwarded post, the forwarded text view and formula layout get an empty
        // builder with formula mode off and type 100, which blanks them for this row.
        if (!T.isNonEmptyJsonObject(rtWeibo)) {
            bindOwnContent(weibo, ctx, topTitle, topContent, tv_latex, title, content, builder);
            SpannableStringBuilder builderRt = new SpannableStringBuilder();
            ItemFormulaUtils.updateFormulaViews(false, tv_rt_latex, topRtContent, 100, builderRt);
        } else {
            bindForwardedContent(weibo, ctx, topTitle, topContent, tv_latex, topRtContent, tv_rt_latex, title, content, builder, rtWeibo);
        }
        // Icons, counters and click handlers are bound for both content paths, after the text
        // views have been filled.
        bindTopIcons(weibo, ctx, topIcons);
        bindCounters(holder, weibo);
        // Child text views forward their clicks to the row, so tapping any text or formula area
        // opens the same detail screen as tapping the row itself.
        bindItemClick(topTitle, holder);
        bindItemClick(topContent, holder);
        bindItemClick(tv_latex, holder);
        bindItemClick(topRtContent, holder);
        bindItemClick(tv_rt_latex, holder);
        // The row click opens the detail screen with the full post JSON as bound here.
        holder.itemView.setOnClickListener(v -> StartActivityUtils.startWeiboDetail(ctx, weibo));
    }

    private AsyncImageView senderAvatar(WeiboTypeViewHolder holder) {
        return (AsyncImageView) holder.getViewById(R.id.aiv_top_avatar);
    }

    private TextView topAuthor(WeiboTypeViewHolder holder) {
        return (TextView) holder.getViewById(R.id.tv_top_author);
    }

    private TextView topTime(WeiboTypeViewHolder holder) {
        return (TextView) holder.getViewById(R.id.tv_top_time);
    }

    private View fLTopVideoImage(WeiboTypeViewHolder holder) {
        return holder.getViewById(R.id.fL_top_video_image);
    }

    private AsyncImageView topImage(WeiboTypeViewHolder holder) {
        return (AsyncImageView) holder.getViewById(R.id.aiv_top_image);
    }

    private ImageView videoPlayImage(WeiboTypeViewHolder holder) {
        return (ImageView) holder.getViewById(R.id.iv_top_video_play);
    }

    private TextView topTitle(WeiboTypeViewHolder holder) {
        return (TextView) holder.getViewById(R.id.tv_top_title);
    }

    private TextView topContent(WeiboTypeViewHolder holder) {
        return (TextView) holder.getViewById(R.id.tv_top_content);
    }

    private FlexibleRichLayout tv_latex(WeiboTypeViewHolder holder) {
        return (FlexibleRichLayout) holder.getViewById(R.id.tv_latex);
    }

    private TextView topRtContent(WeiboTypeViewHolder holder) {
        return (TextView) holder.getViewById(R.id.tv_top_rtcontent);
    }

    private FlexibleRichLayout tv_rt_latex(WeiboTypeViewHolder holder) {
        return (FlexibleRichLayout) holder.getViewById(R.id.tv_rt_latex);
    }

    private TextView topIcons(WeiboTypeViewHolder holder) {
        return (TextView) holder.getViewById(R.id.tv_icons);
    }

    /**
     * Routes a click on the view to holder.itemView.performClick, which runs the detail listener
     * set at the end of convert.
     */
    private static void bindItemClick(View view, final WeiboTypeViewHolder holder) {
        view.setOnClickListener(v -> holder.itemView.performClick());
    }

    /**
     * Fills the upper area with this post's own text and the lower area with a "forwarded from"
     * line followed by the forwarded post's text. The own text is the buildSpannable prefix plus
     * the title, or plus the content when there is no title.
     */
    private void bindForwardedContent(final JSONObject weibo, final Context ctx, TextView topTitle, TextView topContent, FlexibleRichLayout tv_latex, TextView topRtContent, FlexibleRichLayout rtLatex, String title, String content, SpannableStringBuilder builder, JSONObject rtWeibo) {
        final boolean hasFormula = SJ.getInt(weibo, "has_formula") == 1;
        final SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.clear();
        sb.append(builder);
        final int type;
        // A non-empty title wins: prefix plus title becomes the title view's hint and is also
        // passed to the content area with type 100. Content alone hides the title view and uses
        // type 103. With neither, the prefix alone goes out with type 100.
        if (T.isNotEmpty(title)) {
            type = 100;
            topTitle.setVisibility(View.VISIBLE);
            sb.append(title);
            topTitle.setHint(sb);
            ItemFormulaUtils.updateFormulaViews(hasFormula, tv_latex, topContent, type, sb);
        } else if (T.isNotEmpty(content)) {
            type = 103;
            topTitle.setVisibility(View.GONE);
            sb.append(content);
            ItemFormulaUtils.updateFormulaViews(hasFormula, tv_latex, topContent, type, sb);
        } else {
            type = 100;
            topTitle.setVisibility(View.GONE);
            ItemFormulaUtils.updateFormulaViews(hasFormula, tv_latex, topContent, type, sb);
        }

        // The forwarded area uses type 101 when this post has any title or content, and 102
        // otherwise.
        final int type2 = T.isNotEmpty(title) || T.isNotEmpty(content) ? 101 : 102;
        final SpannableStringBuilder builderRt = new SpannableStringBuilder();

        builderRt.clear();

        // 拼接转发来自谁
        final JSONObject user = SJ.getJSONObject(rtWeibo, "user");
        final long rt_type = SJ.getLong(rtWeibo, "type");
        // Type-8 forwarded posts show the bare display name. All others get an "@" in front before
        // it is formatted into the forwarding_from string.
        String sender = "@" + DisplayNameUtil.getDisplayName(user);

        if (rt_type == 8L) {
            //兼容photo type=8 转发来自应该显示真名
            sender = DisplayNameUtil.getDisplayName(user);
        }
        // senderMore is the first text appended to builderRt, so its length later bounds the
        // colour span exactly.
        String senderMore = String.format(ctx.getString(R.string.forwarding_from), sender);
        builderRt.append(senderMore);

        // Type-21 or audio forwarded posts get the activity icon and their title. Posts matched by
        // isTypeMinusOne get the vote icon and their content, and type 20 gets the question icon
        // and content. The icon is a span over a single space, with one more space after it. If
        // getDrawable returns null, only the text is appended.
        if (WeiboDataUtil.isType21(rtWeibo) || WeiboDataUtil.hasAudio(rtWeibo)) {
            Drawable activity = ContextCompat.getDrawable(ctx, R.drawable.icon_activity);
            if (activity != null) {
                activity.setBounds(0, 0, activity.getMinimumWidth(), activity.getMinimumHeight());
                builderRt.append(" ");
                builderRt.setSpan(new CustomImageSpan(activity, 2),
                        builderRt.length() - 1, builderRt.length(), Spanned.SPAN_COMPOSING);
                builderRt.append(" ");
            }
            String title2 = SJ.getString(rtWeibo, "title");
            builderRt.append(title2);
        } else if (WeiboDataUtil.isTypeMinusOne(rtWeibo)) {
            Drawable activity = ContextCompat.getDrawable(ctx, R.drawable.icon_vote);
            if (activity != null) {
                activity.setBounds(0, 0, activity.getMinimumWidth(), activity.getMinimumHeight());
                builderRt.append(" ");
                builderRt.setSpan(new CustomImageSpan(activity, 2),
                        builderRt.length() - 1, builderRt.length(), Spanned.SPAN_COMPOSING);
                builderRt.append(" ");
            }
            String title2 = SJ.getString(rtWeibo, "content");
            builderRt.append(title2);
        } else if (WeiboDataUtil.isType20(rtWeibo)) {
            Drawable activity = ContextCompat.getDrawable(ctx, R.drawable.icon_question);
            if (activity != null) {
                activity.setBounds(0, 0, activity.getMinimumWidth(), activity.getMinimumHeight());
                builderRt.append(" ");
                builderRt.setSpan(new CustomImageSpan(activity, 2),
                        builderRt.length() - 1, builderRt.length(), Spanned.SPAN_COMPOSING);
                builderRt.append(" ");
            }
            String title2 = SJ.getString(rtWeibo, "content");
            builderRt.append(title2);
        } else if (rt_type == 8L) {
            builderRt.append("【");
            builderRt.append(ctx.getString(R.string.photo));
            builderRt.append("】");
            int status = SJ.getInt(rtWeibo, "status", 1);
            int forbidRt = SJ.getInt(rtWeibo, "forbid_rt", 0);
            final JSONObject obj = SJ.getJSONObject(rtWeibo, "content_card");
            String customName = SJ.getString(obj, "custom_name");
            customName = forbidRt == 1 || (status == 1 ? false : true)
                    ? forbidRt == 1 ?
                    T.getStringById(R.string.XNW_WeiboItem_6) : T.getStringById(R.string.XNW_WeiboItem_7)
                    : customName;
            builderRt.append(customName);
        }

        // 拼接@用户
        builderRt.append(WeiboDataUtil.buildSpannable(rtWeibo, ctx));
        // 拼接转发文件内容
        final String rtTitle = SJ.getString(rtWeibo, "title");
        final String rtContnt = SJ.getString(rtWeibo, "content");
        final boolean hasFormula2 = SJ.getInt(rtWeibo, "has_formula") == 1;
        if (T.isNotEmpty(rtTitle)) {
            builderRt.append(rtTitle);
        } else {
            builderRt.append(rtContnt);
        }
        // 转发标签颜色
        builderRt.setSpan(new ForegroundColorSpan(Color.parseColor("#0088cc")),
                0, senderMore.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Formula mode for the forwarded area follows the forwarded post's has_formula, not this
        // post's.
        ItemFormulaUtils.updateFormulaViews(hasFormula2, rtLatex, topRtContent, type2, builderRt);
    }

    /**
     * Builds the title line (an optional type icon plus the title) and the content text for a post
     * that forwards nothing. Type-21 or audio posts replace the content with a time range. Posts
     * matched by isTypeMinusOne take their title from vote_info and have empty content.
     */
    private void bindOwnContent(final JSONObject weibo, final Context ctx, TextView topTitle, TextView topContent, FlexibleRichLayout layout, String title, String content, SpannableStringBuilder builder) {
        final boolean hasFormula = SJ.getInt(weibo, "has_formula") == 1;

        final SpannableStringBuilder builderItem = new SpannableStringBuilder();
        builderItem.clear();
        List<Drawable> drawableList = new ArrayList<>();
        boolean is21 = WeiboDataUtil.isType21(weibo);
        String title2;
        String toedit;
        if (is21 || WeiboDataUtil.hasAudio(weibo)) {
            Drawable activity = ContextCompat.getDrawable(ctx, R.drawable.icon_activity);
            if (activity != null) {
                activity.setBounds(0, 0, activity.getIntrinsicWidth(), activity.getIntrinsicHeight());
                drawableList.add(activity);
            }
            final long startTime;
            final long endTime;
            // Audio posts read title and times from "online_activity"; type-21 posts read them
            // from the post itself.
            if (WeiboDataUtil.hasAudio(weibo)) {
                JSONObject online_activity = weibo.optJSONObject("online_activity");
                title2 = SJ.getString(online_activity, "title");
                startTime = SJ.getLong(online_activity, "start_time");
                endTime = SJ.getLong(online_activity, "end_time");
            } else {
                title2 = title;
                startTime = SJ.getLong(weibo, "start_time");
                endTime = SJ.getLong(weibo, "end_time");
            }
            // Times are stored in seconds and multiplied by 1000 for formatting. The result is the
            // safe_xnw_time_colon label followed by start-end, each in yyyy.MM.dd.
            final String startTimeStr = TimeUtil.formatDate(1000L * startTime, "yyyy.MM.dd");
            final String endTimeStr = TimeUtil.formatDate(1000L * endTime, "yyyy.MM.dd");
            Resources resources = ctx.getResources();
            toedit = String.format(Locale.getDefault(), "%s%s-%s",
                    resources.getString(R.string.safe_xnw_time_colon), startTimeStr, endTimeStr);
        } else if (WeiboDataUtil.isTypeMinusOne(weibo)) {
            Drawable vote = ContextCompat.getDrawable(ctx, R.drawable.icon_vote);
            if (vote != null) {
                vote.setBounds(0, 0, vote.getIntrinsicWidth(), vote.getIntrinsicHeight());
                drawableList.add(vote);
            }
            final JSONObject vote_info = SJ.getJSONObject(weibo, "vote_info");
            title2 = SJ.getString(vote_info, "title");
            toedit = "";
        } else {
            toedit = content;
            title2 = title;
        }

        // Each icon is a span over one space. A leading space is appended, then icon i spans
        // [start+2i-1, start+2i) and two more spaces are added. With the single icon possible
        // here, start is 1, the span covers index 0, and the text ends as three spaces.
        int size = drawableList.size();
        if (size > 0) {
            builderItem.append(" ");
            int start = builderItem.length();
            for (int i = 0; i < size; i++) {
                builderItem.setSpan(new CustomImageSpan(drawableList.get(i),
                                2), start + i * 2 - 1,
                        start + i * 2, Spanned.SPAN_COMPOSING);
                builderItem.append("  ");
            }
        }
        final SpannableStringBuilder builderItem2 = new SpannableStringBuilder();
        builderItem2.clear();
        builderItem2.append(builderItem);

        final SpannableStringBuilder builder2 = new SpannableStringBuilder();
        builder2.clear();
        builder2.append(builder);
        builder2.append(toedit);
        // With a title and some content, the title view shows icons plus title on at most two
        // lines, and the content gets the prefix plus content under type 101. With a title but
        // empty content, the prefix also goes into the title, which may use four lines, while the
        // content area gets the prefix alone under type 100. Without a title, the title view is
        // hidden and type 102 is used.
        if (T.isNotEmpty(title2)) {
            // 设置总体高度
            topTitle.setVisibility(View.VISIBLE);
            if (T.isNotEmpty(toedit)) {
                topTitle.setMaxLines(2);
                builderItem2.append(title2);
                topTitle.setHint(builderItem2);
                ItemFormulaUtils.updateFormulaViews(hasFormula, layout, topContent, 101, builder2);
            } else {
                topTitle.setMaxLines(4);
                builderItem2.append(builder);
                builderItem2.append(title2);
                topTitle.setHint(builderItem2);
                ItemFormulaUtils.updateFormulaViews(hasFormula, layout, topContent, 100, builder2);
            }
        } else {
            topTitle.setVisibility(View.GONE);
            ItemFormulaUtils.updateFormulaViews(hasFormula, layout, topContent, 102, builder2);
        }
    }

    /**
     * Builds the icon strip from is_top and perfect. is_top 1 adds the top icon, perfect 1 or 4
     * adds the recommend icon, and perfect 3 or 4 adds the perfect icon, so perfect 4 yields both
     * of the last two.
     */
    private void bindTopIcons(JSONObject weibo, Context ctx, TextView topIcons) {
        // 拼接Icon
        final SpannableStringBuilder builderIcon = new SpannableStringBuilder();
        builderIcon.clear();
        // 把Icon装进集合
        List<Drawable> drawableList = new ArrayList<>();
        // 置顶
        if (SJ.getInt(weibo, "is_top") == 1) {
            Drawable top = ContextCompat.getDrawable(ctx, R.drawable.icon_top);
            if (top != null) {
                // 使用setBounds 来设置Drawable的宽高
                top.setBounds(0, 0, top.getIntrinsicWidth(), top.getIntrinsicHeight());
                drawableList.add(top);
            }
        }
        // 内容表现
        int perfect = SJ.getInt(weibo, "perfect");
        if (perfect == 1 || perfect == 4) {
            Drawable featured = ContextCompat.getDrawable(ctx, R.drawable.icon_recommend);
            if (featured != null) {
                featured.setBounds(0, 0, featured.getIntrinsicWidth(), featured.getIntrinsicHeight());
                drawableList.add(featured);
            }
        }
        // 内容完善度
        if (perfect == 3 || perfect == 4) {
            Drawable perfectdrawable = ContextCompat.getDrawable(ctx, R.drawable.icon_perfect);
            if (perfectdrawable != null) {
                perfectdrawable.setBounds(0, 0, perfectdrawable.getIntrinsicWidth(), perfectdrawable.getIntrinsicHeight());
                drawableList.add(perfectdrawable);
            }
        }

        // 遍历集合加入Icon
        int size = drawableList.size();
        if (size > 0) {
            // 左边空出1个格，右边两个格，总共三个格。
            builderIcon.append(" ");
            int start = builderIcon.length();
            for (int i = 0; i < size; i++) {
                builderIcon.setSpan(new CustomImageSpan(drawableList.get(i),
                                2), start + i * 2 - 1,
                        start + i * 2, Spanned.SPAN_COMPOSING);
                builderIcon.append("  ");
            }
        }
        final String iconString = builderIcon.toString();
        // The strip text is non-empty exactly when at least one icon was added, because only that
        // path appends characters; otherwise the view is hidden.
        if (T.isNotEmpty(iconString)) {
            // 设置图标
            topIcons.setVisibility(View.VISIBLE);
            topIcons.setText(builderIcon);
        } else {
            topIcons.setVisibility(View.GONE);
        }
    }

    /**
     * Page view, comment and up counts are shown by WeiboUtils from the same item that
     * onUpdateItem edits.
     */
    private void bindCounters(WeiboTypeViewHolder holder, JSONObject item) {
        // 这里设置浏览数、评论数和点赞数
        TextView tvReading = (TextView) holder.getViewById(R.id.tvReadingQuantity);
        WeiboUtils.setPageViewCount(item, tvReading);

        TextView tvCommentNum = (TextView) holder.getViewById(R.id.tv_comment_count);
        WeiboUtils.setCommentCount(item,tvCommentNum);

        TextView tvUpNum = (TextView) holder.getViewById(R.id.tv_up_count);
        WeiboUtils.setUpCount(item,tvUpNum);
    }

}
