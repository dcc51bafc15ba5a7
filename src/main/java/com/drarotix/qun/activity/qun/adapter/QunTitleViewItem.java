/*
 * Binds one blog-family JSON item into the title-style row for group documents and activities:
 * author, avatar, time, a cover picture or video thumbnail, the main text, an optional forwarded
 * post, recommend and featured badges, and an optional bottom bar of counters. convert resets the
 * views, sends the text to bindTitle or, when rt_weibo is non-empty, to bindForwardTitle, then
 * calls bindIcons and bindBottomBar. A tap opens the detail page through StartActivityUtils with
 * the whole JSON. onUpdateItem edits the same JSON in place for comment and page-view events and
 * returns a code to the caller.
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
import com.drarotix.qun.activity.weibo.WeiboUtils;
import com.drarotix.qun.activity.weibo.model.NormalCommentFlag;
import com.drarotix.qun.activity.weibo.model.WeiboFlag;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.WeiboDataUtil;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.CustomImageSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社群文档和社群活动适配器
 */

public final class QunTitleViewItem implements IWeiboItemKernal<JSONObject> {
  /**
   * The flag is read on every convert call, so a change affects only rows bound afterwards.
   */
  public void setBottomBarVisible(boolean visible) {
    bottomBarVisible = visible;
  }

  /**
   * Defaults to showing the bottom bar; when it is false, a spacer takes the bar's place.
   */
  private boolean bottomBarVisible = true;

  @Override
  public int getItemViewLayoutId() {
    return R.layout.item_style_title;
  }

  @Override
  public boolean isForViewType(JSONObject json, int position) {
    // Handles journal items (types -1, 0, 19, 22). The former extra "title type" check has no
    // counterpart in WeiboDataUtil; other types fall through to UnknownViewItem.
    return WeiboDataUtil.isBlogFamily(json);
  }

  /**
   * Reads all fields from json on each call, so counts changed in place by onUpdateItem show up
   * the next time the row is bound.
   */
  @Override
  public void convert(WeiboTypeViewHolder holder, JSONObject json, int position) {
    Context mContext = holder.getRootView().getContext();
    AsyncImageView aiv_style_title_avatar = holder.getViewById(R.id.aiv_style_title_avatar);
    TextView tv_style_title_author = holder.getViewById(R.id.tv_style_title_author);
    TextView tv_style_title_time = holder.getViewById(R.id.tv_style_title_time);
    View fl_video_image = holder.getViewById(R.id.fL_video_image);
    // The media frame and play icon get a default here; the picture and video checks below set
    // their final visibility.
    fl_video_image.setVisibility(View.VISIBLE);
    AsyncImageView iv_style_title_image = holder.getViewById(R.id.aiv_style_title_image);
    ImageView iv_video_play = holder.getViewById(R.id.iv_video_play);
    iv_video_play.setVisibility(View.GONE);
    TextView tv_style_title = holder.getViewById(R.id.tv_style_title);
    // Hints and rich-text content are emptied first so text from an earlier bind of these views
    // does not remain when this item leaves a field unset.
    tv_style_title.setHint("");
    TextView tv_style_title_content = holder.getViewById(R.id.tv_style_title_content);
    tv_style_title_content.setHint("");
    FlexibleRichLayout flexibleRichLay_content = holder.getViewById(R.id.tv_latex);
    flexibleRichLay_content.setText("");

    TextView tv_style_rtcontent = holder.getViewById(R.id.tv_style_title_rtcontent); // 转发的内容
    tv_style_rtcontent.setHint("");
    FlexibleRichLayout flexibleRichLay_rt_content = holder.getViewById(R.id.tv_rt_latex);
    flexibleRichLay_rt_content.setText("");

    JSONObject user = json.optJSONObject("user");
    String userName = DisplayNameUtil.getDisplayName(user);
    // 设置标题
    tv_style_title_author.setText(userName);
    // 设置头像
    aiv_style_title_avatar.setPicture(SJ.optString(user, "icon"), R.drawable.user_default);
    // 设置时间
    tv_style_title_time.setText(TimeUtil.formatTime(SJ.optLong(json, "ctime")));
    // 设置图片
    boolean flagPpictures = WeiboDataUtil.hasPicture(json);
    // Media cases: no pictures and no video hides the frame. Video without pictures shows the
    // frame with the play icon. Any pictures show the frame without the icon, even when a video is
    // also present.
    boolean flagVideo = WeiboDataUtil.hasVideo(json);
    // 视频fragment
    if (!flagPpictures && !flagVideo) {
      fl_video_image.setVisibility(View.GONE);
    } else {
      fl_video_image.setVisibility(View.VISIBLE);
    }
    if (flagVideo && !flagPpictures) {
      iv_video_play.setVisibility(View.VISIBLE);
    } else {
      iv_video_play.setVisibility(View.GONE);
    }
    String pic = WeiboDataUtil.getPicUrl(json);
    // A video-only item takes its cover from pic1 of video_info, or of video when video_info is
    // absent; otherwise getPicUrl's result is kept.
    if (!flagPpictures && flagVideo) {
      JSONObject video_info = SJ.optJSONObject(json, "video_info");
      if (video_info == null) {
        video_info = SJ.optJSONObject(json, "video");
      }
      pic = SJ.optString(video_info, "pic1");
    }
    iv_style_title_image.setPicture(pic);
    //是否有公式解析
    String title = SJ.optString(json, "title");
    String html = SJ.optString(json, "content");
    // Formula rendering is on only when has_formula is exactly 1; a missing or other value means
    // plain text.
    boolean hasFormula = SJ.optInt(json, "has_formula") == 1;

    SpannableStringBuilder sb = WeiboDataUtil.buildSpannable(json, mContext);

    JSONObject rt_weibo = SJ.optJSONObject(json, "rt_weibo");
    // Without a non-empty rt_weibo, the forwarded-text views get an empty builder with template
    // 100, which clears content left by an earlier forwarded item.
    if (!ValueUtil.isJsonNotEmpty(rt_weibo)) {
      bindTitle(hasFormula, tv_style_title, tv_style_title_content, flexibleRichLay_content, title, html, sb);
      //空白处理
      ItemFormulaUtils.updateFormulaViews(false, flexibleRichLay_rt_content, tv_style_rtcontent, 100, new SpannableStringBuilder());
    } else {
      bindForwardTitle(mContext, hasFormula, tv_style_title, tv_style_title_content, flexibleRichLay_content, tv_style_rtcontent, flexibleRichLay_rt_content, title, html, sb, rt_weibo);
    }

    bindIcons(holder, json);
    bindBottomBar(holder, json);

    //item点击
    holder.getRootView().setOnClickListener(view -> StartActivityUtils.startWeiboDetail(mContext, json));
  }

  /**
   * 设置浏览次数
   */
  private void setPageViewCount(JSONObject json, long count) {
    // Writes the count into the item's own JSON; if a JSONException occurs it is only printed, and
    // the old value stays.
    try {
      json.put("page_view_count", count);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * A comment flag must match the item id through replyId, or 1000 is returned. Value 1 increments
   * comment_count and value 3 decrements it, both returning 1002; any other value returns 1009. A
   * WeiboFlag of type 17 for this id stores its value as page_view_count and returns 1002. Every
   * other case returns 1000 and leaves the JSON unchanged.
   */
  @Override
  public int onUpdateItem(JSONObject json, Object flag) {
    long id = SJ.optLong(json, "id");
    if (flag instanceof NormalCommentFlag) {
      NormalCommentFlag ncf = (NormalCommentFlag) flag;
      if (ncf.replyId != id) {
        return 1000;
      }
      switch (ncf.value) {
        case 1:// 新增评论
          SJ.increase(json, "comment_count");
          return 1002;
        case 3:// 删除评论
          SJ.decrease(json, "comment_count");
          return 1002;
        default:
          return 1009;
      }
    } else if (flag instanceof WeiboFlag) {
      WeiboFlag weiboFlag = (WeiboFlag) flag;
      if (weiboFlag.weiboId == id) {
        // 浏览数
        if (weiboFlag.type == 17) {
          setPageViewCount(json, weiboFlag.value);
          return 1002;
        }
      }
    }
    return 1000;
  }

  private void bindBottomBar(WeiboTypeViewHolder holder, JSONObject json) {
    // The bar and the spacer always have opposite visibility. The counters are refreshed only
    // while the bar is shown, so a hidden bar keeps whatever counter text it last had.
    holder.getViewById(R.id.bottomBar).setVisibility(bottomBarVisible ? View.VISIBLE : View.GONE);
    holder.getViewById(R.id.spacer).setVisibility(bottomBarVisible ? View.GONE : View.VISIBLE);
    if (bottomBarVisible) {
      //设置浏览次数
      WeiboUtils.setReadingCount(json, holder.getViewById(R.id.tv_style_title_readingQuantity));
      // 设置评论
      WeiboUtils.setCommentCount(json, holder.getViewById(R.id.tv_style_title_comment_count));
      WeiboUtils.setUpCount(json, holder.getViewById(R.id.tv_style_title_up_count));
    }
  }

  private void bindIcons(WeiboTypeViewHolder holder, JSONObject json) {
    Context mContext = holder.getRootView().getContext();
    TextView tv_style_title_icons = holder.getViewById(R.id.tv_style_title_icons);
    SpannableStringBuilder sb_icons = new SpannableStringBuilder();
    sb_icons.clear();
    List<Drawable> drawables = new ArrayList<>();
    int perfect = SJ.optInt(json, "perfect");
    // perfect 1 adds the recommend badge, 3 adds the featured badge, and 4 adds both in that
    // order; any other value adds none.
    if (perfect == 1 || perfect == 4) {//推荐
      Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_recommend);
      if (drawable != null) {
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawables.add(drawable);
      }
    }
    if (perfect == 3 || perfect == 4) {//精选
      Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_perfect);
      if (drawable != null) {
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawables.add(drawable);
      }
    }

    int size = drawables.size();
    if (size > 0) {
      // Each badge turns one space into an image. Example with two badges: the leading space gives
      // imageStart 1, so badge 0 covers index 0. After two spaces are appended, badge 1 covers
      // index 2. Index 1 stays as a gap, and two trailing spaces follow.
      sb_icons.append(" ");
      int imageStart = sb_icons.length();
      for (int i = 0; i < size; i++) {
        CustomImageSpan imageSpan = new CustomImageSpan(drawables.get(i), 2);
        int idx = imageStart + i * 2;
        sb_icons.setSpan(imageSpan, idx - 1, idx, Spanned.SPAN_COMPOSING);
        sb_icons.append("  ");
      }
    }
    // The builder is non-empty only when at least one badge was added, so an item without badges
    // hides the icon line.
    if (ValueUtil.isNotEmpty(sb_icons.toString())) {
      tv_style_title_icons.setVisibility(View.VISIBLE);
      tv_style_title_icons.setText(sb_icons);
    } else {
      tv_style_title_icons.setVisibility(View.GONE);
    }
  }

  /**
   * Main text: with a title, tvTitle is shown, its hint is set to the prefix plus title, and the
   * same text is fed with template 100. With neither title nor content, the prefix alone is fed
   * with 100. With content only, the prefix plus content is fed with 103.
   */
  private void bindForwardTitle(Context mContext, boolean hasFormula, TextView tvTitle, TextView tvContent, FlexibleRichLayout flexibleRichLay_content, TextView tvRtContent, FlexibleRichLayout flexibleRichLay_rt_content, String title, String html, SpannableStringBuilder sb, JSONObject rt_weibo) {
    SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
    contentBuilder.append(sb);
    //处理标题内容
    if (ValueUtil.isNotEmpty(title)) {
      tvTitle.setVisibility(View.VISIBLE);
      contentBuilder.append(title);

      tvTitle.setHint(contentBuilder);
      ItemFormulaUtils.updateFormulaViews(hasFormula, flexibleRichLay_content, tvContent, 100, contentBuilder);
    } else {
      if (!ValueUtil.isNotEmpty(html)) {
        tvTitle.setVisibility(View.GONE);
        ItemFormulaUtils.updateFormulaViews(hasFormula, flexibleRichLay_content, tvContent, 100, contentBuilder);
      } else {
        tvTitle.setVisibility(View.GONE);
        contentBuilder.append(html);
        ItemFormulaUtils.updateFormulaViews(hasFormula, flexibleRichLay_content, tvContent, 103, contentBuilder);
      }
    }
    // The forwarded block uses template 102 only when the outer post has an empty title and empty
    // content; otherwise it uses 101.
    int templateType = (!ValueUtil.isNotEmpty(title) && !ValueUtil.isNotEmpty(html)) ? 102 : 101;

    SpannableStringBuilder contentRtBuilder = new SpannableStringBuilder();
    JSONObject rtUser = SJ.optJSONObject(rt_weibo, "user");
    long rtType = SJ.optLong(rt_weibo, "type");
    // The forwarded author gets an @ prefix, except when the forwarded post has type 8, which
    // shows the bare display name.
    String name = "@" + DisplayNameUtil.getDisplayName(rtUser);
    if (rtType == 8) {
      name = DisplayNameUtil.getDisplayName(rtUser);
    }
    String strDesc = String.format(mContext.getString(R.string.forwarding_from), name);
    contentRtBuilder.append(strDesc);

    String rtTitle = SJ.optString(rt_weibo, "title");
    String rtHtml = SJ.optString(rt_weibo, "content");
    boolean rtHasFormula = SJ.optInt(rt_weibo, "has_formula") == 1;
    // The type-16 check runs first, so it wins over the type-8 branch. Its content is prefixed
    // with the questionnaire label in 【】 brackets, and the title is cleared so the append step
    // below uses the content.
    if (WeiboDataUtil.isType16(rt_weibo)) {
      rtHtml = String.format(Locale.getDefault(), "【%s】%s", mContext.getResources().getString(R.string.questionnaire), rtHtml);
      rtTitle = "";
    } else if (rtType == 8) {
      // A missing status counts as 1 and a missing forbid_rt as 0, so the card's custom_name is
      // kept unless one of them says otherwise.
      int status = SJ.optIntWithDefault(rt_weibo, "status", 1);
      int forbid_rt = SJ.optIntWithDefault(rt_weibo, "forbid_rt", 0);
      JSONObject content_card = SJ.optJSONObject(rt_weibo, "content_card");
      String content_custom_name = SJ.optString(content_card, "custom_name");

      // forbid_rt 1 takes precedence and selects XNW_WeiboItem_6 even when status is also not 1. A
      // status other than 1 on its own selects XNW_WeiboItem_7.
      if (forbid_rt == 1 || status != 1) {
        content_custom_name = forbid_rt == 1 ? ValueUtil.getString(R.string.XNW_WeiboItem_6) : ValueUtil.getString(R.string.XNW_WeiboItem_7);
      }


      // The photo label and the chosen name are formatted as 【label】name in the default locale;
      // clearing rtTitle makes the append step use this text.
      rtHtml = String.format(Locale.getDefault(), "【%s】%s", mContext.getResources().getString(R.string.photo), content_custom_name);
      rtTitle = "";

    }

    // The forwarded item's own prefix spannable goes between the forwarding line and its title or
    // content text.
    contentRtBuilder.append(WeiboDataUtil.buildSpannable(rt_weibo, mContext));

    if (ValueUtil.isNotEmpty(rtTitle)) {

      contentRtBuilder.append(rtTitle);
    } else {
      contentRtBuilder.append(rtHtml);
    }
    //设置转发颜色
    contentRtBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#0088cc")), 0, strDesc.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    // The colour span is set after every append, so it covers just the leading strDesc characters.
    // The forwarded post's own has_formula flag decides formula rendering for this block.
    ItemFormulaUtils.updateFormulaViews(rtHasFormula, flexibleRichLay_rt_content, tvRtContent, templateType, contentRtBuilder);
  }

  /**
   * With title and content, the title goes into the hint with at most two lines, and the prefix
   * plus content is fed with 101. With a title only, four lines are allowed, and the prefix plus
   * title goes both into the hint and into the content views with 100. Without a title, the title
   * view is hidden and the prefix plus content is fed with 102, even when the content is empty.
   */
  private void bindTitle(boolean hasFormula, TextView tv_style_title, TextView tv_style_title_content, FlexibleRichLayout flexibleRichLay_content, String title, String html, SpannableStringBuilder sb) {
    SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
    contentBuilder.clear();
    contentBuilder.append(sb);
    //处理标题内容
    if (ValueUtil.isNotEmpty(title)) {
      tv_style_title.setVisibility(View.VISIBLE);
      if (ValueUtil.isNotEmpty(html)) {
        tv_style_title.setMaxLines(2);
        tv_style_title.setHint(title);
        contentBuilder.append(html);
        ItemFormulaUtils.updateFormulaViews(hasFormula, flexibleRichLay_content, tv_style_title_content, 101, contentBuilder);
      } else {
        tv_style_title.setMaxLines(4);
        contentBuilder.append(title);
        tv_style_title.setHint(contentBuilder);
        ItemFormulaUtils.updateFormulaViews(hasFormula, flexibleRichLay_content, tv_style_title_content, 100, contentBuilder);
      }
    } else {
      tv_style_title.setVisibility(View.GONE);
      contentBuilder.append(html);
      ItemFormulaUtils.updateFormulaViews(hasFormula, flexibleRichLay_content, tv_style_title_content, 102, contentBuilder);
    }
  }


}
