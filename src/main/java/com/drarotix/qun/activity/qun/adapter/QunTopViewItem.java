/*
 * Fills one pinned-post row of the item_top layout from its JSON object. It shows the author, the
 * time, an optional cover image with a play button, the title and body with optional formula
 * rendering, the forwarded post when rt_weibo is present, status icons, counters and a "see more"
 * link. convert first resets views that a recycled holder may still carry, then takes one of two
 * branches depending on whether rt_weibo is a non-empty object. Both branches pass their spannable
 * text to ItemFormulaUtils.updateFormulaViews with a numeric display flag. isForViewType decides
 * which rows this class handles, and onUpdateItem changes the row's JSON object in place for
 * comment and page-view payloads, reporting the outcome as a numeric code.
 */
package com.drarotix.qun.activity.qun.adapter;

import android.content.Context;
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
import com.drarotix.qun.activity.qun.QunUtils;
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
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.CustomImageSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群置顶ViewItem
 */

public final class QunTopViewItem implements IWeiboItemKernal<JSONObject> {

    /**
     * Stores the count under page_view_count in the row's own JSON object. A JSONException is
     * printed and not rethrown, so onUpdateItem still returns normally.
     */
    private void setPageViewCount(JSONObject jsonObject, long count) {
        try {
            jsonObject.put("page_view_count", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes a tap on a child view run the whole item's click listener, which convert sets to open
     * the detail screen. Without this, the text and formula views would not share the row's click
     * behaviour.
     */
    static void bindItemClick(View superView, final WeiboTypeViewHolder itemHolder) {
        superView.setOnClickListener(v -> itemHolder.itemView.performClick());
    }

    /**
     * Runs for every bind, including rebinds of recycled holders. Every view it touches is
     * therefore either reset here or set on each path below.
     */
    @Override
    public void convert(WeiboTypeViewHolder holder, final JSONObject commentsData, int position) {
        // This context is reused for drawables and strings and is captured by the click listeners,
        // which start activities with it.
        final Context context = holder.getRootView().getContext();

        final AsyncImageView aiv_top_avatar = holder.getViewById(R.id.aiv_top_avatar);
        final TextView tv_top_time = holder.getViewById(R.id.tv_top_time);
        final TextView tv_top_author = holder.getViewById(R.id.tv_top_author);
        final View fL_top_video_image = holder.getViewById(R.id.fL_top_video_image);
        final AsyncImageView aiv_top_image = holder.getViewById(R.id.aiv_top_image);
        final ImageView iv_top_video_play = holder.getViewById(R.id.iv_top_video_play);
        // Hidden first and recomputed further down once the picture and video flags are known.
        iv_top_video_play.setVisibility(View.GONE);
        final TextView tv_top_title = holder.getViewById(R.id.tv_top_title);
        // Hints and formula text are cleared because the branches below fill only some of these
        // views. A recycled holder would otherwise keep the previous row's title or body.
        tv_top_title.setHint("");
        final TextView tv_top_content = holder.getViewById(R.id.tv_top_content);
        tv_top_content.setHint("");
        final FlexibleRichLayout tv_latex = holder.getViewById(R.id.tv_latex);
        tv_latex.setText("");
        final TextView tv_top_rtcontent = holder.getViewById(R.id.tv_top_rtcontent);
        tv_top_rtcontent.setHint("");
        final FlexibleRichLayout tv_rt_latex = holder.getViewById(R.id.tv_rt_latex);
        tv_rt_latex.setText("");
        final TextView tv_icons = holder.getViewById(R.id.tv_icons);
        final TextView tv_seemore = holder.getViewById(R.id.tv_seemore);

        // optJSONObject gives null when "user" is missing or is not an object, and that value is
        // passed on unchanged to the name and avatar lookups.
        JSONObject user = commentsData.optJSONObject("user");

        // 设置头像姓名
        tv_top_author.setText(DisplayNameUtil.getDisplayName(user));
        // 头像
        final String avatarUrl = SJ.getString(user, "icon");
        aiv_top_avatar.setImageUrl(avatarUrl, R.drawable.user_default);

        // 时间
        long ctime = SJ.getLong(commentsData, "ctime");
        String time = TimeUtil.formatTime(ctime);
        tv_top_time.setText(time);

        boolean hasPicture = WeiboDataUtil.hasPicture(commentsData);
        boolean hasVideo = WeiboDataUtil.hasVideo(commentsData);
        // isNone takes priority over both media flags, so the image frame stays hidden even when
        // the data has a picture or video. The play button is decided separately and only looks at
        // the picture and video flags.
        boolean isNone = WeiboDataUtil.isType7(commentsData);
        // 有图片或视频时显示
        fL_top_video_image.setVisibility(isNone ? View.GONE : (hasPicture || hasVideo ? View.VISIBLE : View.GONE));
        // 有视频并且没有图片显示播放按钮
        iv_top_video_play.setVisibility(hasVideo && !hasPicture ? View.VISIBLE : View.GONE);
        // 设置封面
        String pic = WeiboDataUtil.getPicUrl(commentsData);
        // A video-only row has no picture URL of its own, so its cover comes from "pic1" of
        // video_info, or of "video" when video_info is absent.
        if (!hasPicture && hasVideo) {
            JSONObject video_info = SJ.getJSONObject(commentsData, "video_info");
            if (video_info == null) video_info = SJ.getJSONObject(commentsData, "video");
            pic = SJ.getString(video_info, "pic1");
        }
        aiv_top_image.setPicture(pic);

        String title = SJ.getString(commentsData, "title");
        String content = SJ.getString(commentsData, "content");
        // Only the exact value 1 turns on formula rendering; any other value, including a missing
        // field, gives plain text.
        final boolean hasFormula = SJ.getInt(commentsData, "has_formula") == 1;

        // 设置正文前的tag
        final SpannableStringBuilder settingTagsUpBuilder = WeiboDataUtil.buildSpannable(commentsData, context);
        // A non-empty rt_weibo object means the row forwards another post and takes the second
        // branch. Otherwise the row's own title and content are shown.
        JSONObject rt_weibo = SJ.getJSONObject(commentsData, "rt_weibo");
        if (!T.isNonEmptyJsonObject(rt_weibo)) {
            final SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
            contentBuilder.clear();
            final List<Drawable> drawables = new ArrayList<>();
            // Activity rows get the activity icon and have their content replaced by a time range.
            // Type 21 rows also take their title from online_activity.
            if (isNone || WeiboDataUtil.isType21(commentsData)) {// 活动资料
                Drawable recommendDraw = ContextCompat.getDrawable(context, R.drawable.icon_activity);
                if (recommendDraw != null) {
                    recommendDraw.setBounds(0, 0, recommendDraw.getIntrinsicWidth(), recommendDraw.getIntrinsicHeight());
                    drawables.add(recommendDraw);
                }
                long start_time = 0;
                long end_time = 0;
                if (WeiboDataUtil.isType21(commentsData)) {// 在线活动
                    JSONObject onlineJson = commentsData.optJSONObject("online_activity");
                    // Title
                    title = SJ.getString(onlineJson, "title");
                    // 时间
                    start_time = SJ.getLong(onlineJson, "start_time");
                    end_time = SJ.getLong(onlineJson, "end_time");
                } else {
                    // 时间
                    start_time = SJ.getLong(commentsData, "start_time");
                    end_time = SJ.getLong(commentsData, "end_time");
                }
                // The stored times are multiplied by 1000 before formatting, so they are treated
                // as seconds. The content becomes the activities_time label followed by
                // "start-end", each date shown as yyyy.MM.dd.
                String sDate = TimeUtil.formatDate(start_time * 1000, "yyyy.MM.dd");
                String eDate = TimeUtil.formatDate(end_time * 1000, "yyyy.MM.dd");
                content = String.format(Locale.getDefault(), "%s%s-%s", context.getResources().getString(R.string.activities_time), sDate, eDate);
            } else if (WeiboDataUtil.hasVote(commentsData)) {
                // A vote row shows the vote's own title and has its content emptied. That forces
                // the title-only layout below, with up to four lines and tags before the title.
                Drawable recommendDraw = ContextCompat.getDrawable(context, R.drawable.icon_vote);
                if (recommendDraw != null) {
                    recommendDraw.setBounds(0, 0, recommendDraw.getIntrinsicWidth(), recommendDraw.getIntrinsicHeight());
                    drawables.add(recommendDraw);
                }
                JSONObject vote_info = SJ.getJSONObject(commentsData, "vote_info");
                title = SJ.getString(vote_info, "title");

                content = "";
            }
            // 构建要显示的图标
            int size;
            size = drawables.size();
            // Each icon covers one space and is followed by a spare space. The leading space sets
            // offset to 1, and icon i covers index 2i. Example with two icons: " " gives offset 1;
            // icon 0 covers [0,1); "  " makes the length 3; icon 1 covers [2,3), a character added
            // by the previous append; the final length is 5.
            if (size > 0) {
                // 表情字符的偏移值
                contentBuilder.append(" ");
                int offset = contentBuilder.length();
                for (int i = 0; i < size; i++) {
                    CustomImageSpan imgSpan;
                    imgSpan = new CustomImageSpan(drawables.get(i), 2);
                    // The span for icon i only works because the previous iteration's append
                    // already created index 2i. Moving the append before setSpan would shift every
                    // icon by two characters.
                    contentBuilder.setSpan(imgSpan, i * 2 + offset - 1, i * 2 + offset, 256);
                    contentBuilder.append("  ");
                }
            }
            // 标题栏显示
            final SpannableStringBuilder resTop = new SpannableStringBuilder();
            // The title text always starts with the icon prefix (possibly empty), so the activity
            // or vote icon appears in front of the title.
            resTop.clear();
            resTop.append(contentBuilder);

            // 内容栏显示
            final SpannableStringBuilder resConent = new SpannableStringBuilder();
            resConent.clear();
            // The body text is the leading tags followed by the content, possibly the activity
            // time range or an empty string.
            resConent.append(settingTagsUpBuilder);
            resConent.append(content);

            // There are three layouts. With a title and content, the title takes two lines and the
            // body goes to the content views with flag 101. With a title only, the tags move in
            // front of the title, which takes four lines, and flag 100 is used. With no title, the
            // title view is hidden and flag 102 is used.
            if (T.isNotEmpty(title)) {
                tv_top_title.setVisibility(View.VISIBLE);
                if (T.isNotEmpty(content)) {
                    tv_top_title.setMaxLines(2);
                    resTop.append(title);
                    tv_top_title.setHint(resTop);
                    // Here the tags appear in the body, not in the title.
                    ItemFormulaUtils.updateFormulaViews(hasFormula, tv_latex, tv_top_content, 101, resConent);
                } else {
                    tv_top_title.setMaxLines(4);

                    // With no content, the tags follow the icons inside the title, so they stay
                    // visible.
                    resTop.append(settingTagsUpBuilder);
                    resTop.append(title);
                    tv_top_title.setHint(resTop);
                    ItemFormulaUtils.updateFormulaViews(hasFormula, tv_latex, tv_top_content, 100, resConent);
                }
            } else {
                tv_top_title.setVisibility(View.GONE);
                // The body, with its tags, is still passed on even though the title view is gone.
                ItemFormulaUtils.updateFormulaViews(hasFormula, tv_latex, tv_top_content, 102, resConent);
            }
            // The forwarded-post area is always emptied in this branch, so a recycled holder that
            // last showed a forwarded post does not keep its text.
            ItemFormulaUtils.updateFormulaViews(false, tv_rt_latex, tv_top_rtcontent, 100, new SpannableStringBuilder());
        } else {// 有转发
            // In this branch the row's own text goes first (tags, then its title or content), and
            // the forwarded post's text goes to the separate forwarded-post views.
            final SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
            contentBuilder.clear();

            int show_flag;
            contentBuilder.append(settingTagsUpBuilder);
            // With a title, the same tags-plus-title builder goes both to the title hint and, with
            // flag 100, to the content views. With only content, the title is hidden and flag 103
            // is used. With neither, only the tags are passed, with flag 100.
            if (T.isNotEmpty(title)) {
                tv_top_title.setVisibility(View.VISIBLE);
                contentBuilder.append(title);
                tv_top_title.setHint(contentBuilder);
                show_flag = 100;
            } else if (T.isNotEmpty(content)) {
                tv_top_title.setVisibility(View.GONE);
                contentBuilder.append(content);
                show_flag = 103;
            } else {
                tv_top_title.setVisibility(View.GONE);
                show_flag = 100;
            }
            ItemFormulaUtils.updateFormulaViews(hasFormula, tv_latex, tv_top_content, show_flag, contentBuilder);

            // 被转微博
            int showRTFlag = 101;
            // The forwarded text uses flag 102 only when the row has neither its own title nor its
            // own content; otherwise it uses flag 101.
            if (!T.isNotEmpty(title) && !T.isNotEmpty(content)) {
                showRTFlag = 102;
            }

            // 被转的正文
            final SpannableStringBuilder rtBuilder = new SpannableStringBuilder();
            rtBuilder.clear();
            JSONObject userRT = SJ.getJSONObject(rt_weibo, "user");
            long type = SJ.getLong(rt_weibo, "type");
            // The author of the forwarded post is prefixed with "@", except for type 8, where the
            // plain display name is used.
            String atName = "@" + DisplayNameUtil.getDisplayName(userRT);
            // compare is -1, 0 or 1 as the type is below, equal to or above 8. Only the value 0 is
            // tested afterwards.
            int compare = type < 8 ? -1 : (type == 8 ? 0 : 1);
            if (compare == 0) {
                atName = DisplayNameUtil.getDisplayName(userRT);
            }
            String forward = String.format(context.getString(R.string.forwarding_from), atName);
            rtBuilder.append(forward);

            String titleRT = SJ.getString(rt_weibo, "title");
            String contentRT = SJ.getString(rt_weibo, "content");
            final boolean hasFormulaRT = SJ.getInt(rt_weibo, "has_formula") == 1;

            // Type 16 clears the forwarded title, so the label-prefixed content is what gets
            // shown.
            if (WeiboDataUtil.isType16(rt_weibo)) {// 问卷调查
                contentRT = String.format(Locale.getDefault(), "【%s】%s", context.getResources().getString(R.string.questionnaire), contentRT);
                titleRT = "";
            } else if (compare == 0) {
                // For type 8, a forbid_rt value of 1 picks the first fixed string. Otherwise any
                // status other than 1 picks the second. Only an unrestricted post shows its
                // content_card custom_name after the photo label.
                int status = SJ.getInt(rt_weibo, "status", 1);
                int forbid_comment = SJ.getInt(rt_weibo, "forbid_rt", 0);
                JSONObject contentCard = SJ.getJSONObject(rt_weibo, "content_card");
                String custom_name = SJ.getString(contentCard, "custom_name");
                String customTitle;
                if (forbid_comment == 1 || status != 1) {
                    customTitle = forbid_comment == 1 ? T.getStringById(R.string.XNW_WeiboItem_6) : T.getStringById(R.string.XNW_WeiboItem_7);
                } else {
                    customTitle = custom_name;
                }
                contentRT = String.format(Locale.getDefault(), "【%s】%s", context.getResources().getString(R.string.photo), customTitle);
                titleRT = "";
            }

            // After the "forwarded from" prefix come the forwarded post's tags, then its title if
            // non-empty, otherwise its content.
            rtBuilder.append(WeiboDataUtil.buildSpannable(rt_weibo, context));
            if (T.isNotEmpty(titleRT)) {
                rtBuilder.append(titleRT);
            } else {
                rtBuilder.append(contentRT);
            }
            // 蓝色显示
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#0088cc"));
            // Set after all appends, so the blue span covers exactly the "forwarded from" prefix.
            rtBuilder.setSpan(span, 0, forward.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ItemFormulaUtils.updateFormulaViews(hasFormulaRT, tv_rt_latex, tv_top_rtcontent, showRTFlag, rtBuilder);
        }
        // 显示图标
        final SpannableStringBuilder iconsBuilder = new SpannableStringBuilder();
        iconsBuilder.clear();
        final List<Drawable> drawables2 = new ArrayList<>();
        // Icons are collected in a fixed order: pinned, then recommend, then perfect.
        int is_top = SJ.getInt(commentsData, "is_top");
        if (is_top == 1) {
            Drawable recommendDraw = ContextCompat.getDrawable(context, R.drawable.icon_top);
            if (recommendDraw != null) {
                recommendDraw.setBounds(0, 0, recommendDraw.getIntrinsicWidth(), recommendDraw.getIntrinsicHeight());
                drawables2.add(recommendDraw);
            }
        }

        int perfect = SJ.getInt(commentsData, "perfect");
        // A perfect value of 4 passes both this test and the next one. For example, is_top 1 with
        // perfect 4 yields three icons.
        if (perfect == 1 || perfect == 4) {
            Drawable recommendDraw = ContextCompat.getDrawable(context, R.drawable.icon_recommend);
            if (recommendDraw != null) {
                recommendDraw.setBounds(0, 0, recommendDraw.getIntrinsicWidth(), recommendDraw.getIntrinsicHeight());
                drawables2.add(recommendDraw);
            }
        }

        if (perfect == 3 || perfect == 4) {
            Drawable recommendDraw = ContextCompat.getDrawable(context, R.drawable.icon_perfect);
            if (recommendDraw != null) {
                recommendDraw.setBounds(0, 0, recommendDraw.getIntrinsicWidth(), recommendDraw.getIntrinsicHeight());
                drawables2.add(recommendDraw);
            }
        }
        // 构建要显示的图标
        int size;
        size = drawables2.size();
        // Uses the same one-space-per-icon layout as the title icons above.
        if (size > 0) {
            // 表情字符的偏移值
            iconsBuilder.append(" ");
            int offset = iconsBuilder.length();
            for (int i = 0; i < size; i++) {
                CustomImageSpan imgSpan;
                imgSpan = new CustomImageSpan(drawables2.get(i), 2);
                iconsBuilder.setSpan(imgSpan, i * 2 + offset - 1, i * 2 + offset, 256);
                iconsBuilder.append("  ");
            }
        }
        // 界面显示
        if (T.isNotEmpty(iconsBuilder.toString())) {
            tv_icons.setVisibility(View.VISIBLE);
            tv_icons.setText(iconsBuilder);
        } else {
            tv_icons.setVisibility(View.GONE);
        }
        // 阅读
        TextView tvReadingQuantity = holder.getViewById(R.id.tvReadingQuantity);
        // The reading, comment and like counters are filled by shared helpers from the same JSON
        // object, including counts that onUpdateItem may have changed in place.
        WeiboUtils.setReadingQuantity(commentsData, tvReadingQuantity);
        // 评论
        TextView tv_comment_count = holder.getViewById(R.id.tv_comment_count);
        WeiboUtils.setCommentCount(commentsData, tv_comment_count);
        // 点赞
        TextView tv_up_count = holder.getViewById(R.id.tv_up_count);
        WeiboUtils.setUpCount(commentsData, tv_up_count);

        // qid and current_channel_id are read when the link is tapped, not when the row is bound.
        tv_seemore.setOnClickListener(v -> {
            long qid = SJ.getLong(commentsData, "qid");
            String channel_id = SJ.getString(commentsData, "current_channel_id");
            QunUtils.openTopWeiboList(context, qid, channel_id);
        });
        int top_total = SJ.getInt(commentsData, "top_total");
        // The link appears only when more than three pinned posts exist; a top_total of 3 or less
        // hides it.
        if (top_total > 3) {
            tv_seemore.setVisibility(View.VISIBLE);
        } else {
            tv_seemore.setVisibility(View.GONE);
        }
        // These five text and formula views forward their taps to the item view set just below.
        bindItemClick(tv_top_title, holder);
        bindItemClick(tv_top_content, holder);
        bindItemClick(tv_latex, holder);
        bindItemClick(tv_top_rtcontent, holder);
        bindItemClick(tv_rt_latex, holder);

        // Set on every bind, so the listener always captures the row's current JSON object.
        holder.itemView.setOnClickListener(v -> StartActivityUtils.startWeiboDetail(context, commentsData));
    }

    /**
     * This class claims a row only if it is a pinned post and its is_sort_new_posts flag is true.
     */
    @Override
    public boolean isForViewType(JSONObject commentsData, int position) {
        return WeiboViewHolderUtils.isTopWeibo(commentsData) && SJ.getBoolean(commentsData, "is_sort_new_posts");
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_top;
    }

    /**
     * Changes the JSON object in place and returns a code. 1000 is returned when the payload is
     * not for this row or is not handled, and 1002 after a count has changed.
     */
    @Override
    public int onUpdateItem(JSONObject jsonObject, Object payload) {
        long selfId = SJ.getLong(jsonObject, "id");
        if (payload instanceof NormalCommentFlag) {
            NormalCommentFlag flag = (NormalCommentFlag) payload;
            // A comment payload for another post ends here with 1000, before its value is looked
            // at.
            if (flag.replyId != selfId) {
                return 1000;
            }
            // A value of 1 adds one comment and 3 removes one. Any other value returns 1009 and
            // leaves the data unchanged.
            switch (flag.value) {
                case 1:
                    SJ.incrementInt(jsonObject, "comment_count");
                    return 1002;
                case 3:
                    SJ.decrementInt(jsonObject, "comment_count");
                    return 1002;
            }
            return 1009;
        } else if (payload instanceof WeiboFlag) {
            WeiboFlag flag = (WeiboFlag) payload;
            // Only a type 17 flag for this row's id is applied; its value replaces
            // page_view_count.
            if (flag.weiboId == selfId) {
                if (flag.type == 17) {
                    long pageViewCount = flag.value;
                    setPageViewCount(jsonObject, pageViewCount);
                    return 1002;
                }
            }
        }
        // Reached by every payload of any other class and by any WeiboFlag for another id or type.
        return 1000;
    }
}
