/*
 * Renders one pinned post from a JSON object into a list row and keeps that JSON current as later
 * events arrive. convert reads the author, time, media, text and badge fields and chooses between
 * two text layouts. When a non-empty rt_weibo object is present, the row shows the post's own text
 * above a colored forwarded-from block. Otherwise it shows vote or activity details after inline
 * icons. All body text goes through ItemFormulaUtils.updateFormulaViews, which gets the formula
 * flag, a rich layout, a plain text view and a numeric mode chosen per case. onUpdateItem edits
 * counters inside the same JSON and returns a code; isForViewType selects this item for JSON that
 * WeiboViewHolderUtils.isTop accepts.
 */
package com.drarotix.qun.activity.qun.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.daquexian.flexiblerichtextview.FlexibleRichLayout
import com.drarotix.qun.R
import com.drarotix.qun.activity.qun.QunUtils
import com.drarotix.qun.activity.weibo.WeiboUtils
import com.drarotix.qun.activity.weibo.model.NormalCommentFlag
import com.drarotix.qun.activity.weibo.model.WeiboFlag
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder
import com.drarotix.qun.utils.DisplayNameUtil
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.TimeUtil
import com.drarotix.qun.utils.WeiboDataUtil
import com.drarotix.qun.utils.WeiboViewHolderUtils
import com.drarotix.qun.view.AsyncImageView
import com.drarotix.qun.view.CustomImageSpan
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class LiveCourseQunTopViewItem : IWeiboItemKernal<JSONObject> {
    /**
     * The see-more link appears only when top_total is above this value: 4 shows it, 3 hides it.
     */
    private val topCountLimit = 3

    /**
     * Each call first blanks the title, content and forwarded views, so a view that the current
     * branch does not fill does not keep text from an earlier bind.
     */
    override fun convert(holder: WeiboTypeViewHolder, jsonWboItem: JSONObject, position: Int) {
        val context = holder.rootView.context

        // 头像
        var aivAvatar = holder.getViewById(R.id.aiv_top_avatar) as AsyncImageView
        // 姓名
        var tvAuthor = holder.getViewById(R.id.tv_top_author) as TextView
        // 发布时间
        var tvTime = holder.getViewById(R.id.tv_top_time) as TextView
        //视频图片容器
        var fLVideoImage = holder.getViewById<View>(R.id.fL_top_video_image)
        // 视频图片
        var aivImage = holder.getViewById(R.id.aiv_top_image) as AsyncImageView
        // 播放按钮
        var ivVideoPlay = holder.getViewById(R.id.iv_top_video_play) as ImageView
        ivVideoPlay.visibility = View.GONE
        // 标题
        var tvTitle = holder.getViewById(R.id.tv_top_title) as TextView
        // The title is displayed through the hint, not the text, so the hint is what gets cleared
        // here and assigned below.
        tvTitle.setHint("")
        // 内容
        var tvContent = holder.getViewById(R.id.tv_top_content) as TextView
        tvContent.setHint("")
        var latexLayout = holder.getViewById(com.drarotix.qun.R.id.tv_latex) as FlexibleRichLayout
        latexLayout.setText("")
        // 转发
        var tvReContent = holder.getViewById(R.id.tv_top_rtcontent) as TextView
        tvReContent.setHint("")
        var rtLatexLayout = holder.getViewById(com.drarotix.qun.R.id.tv_rt_latex) as FlexibleRichLayout
        rtLatexLayout.setText("")
        // icon置顶、推荐、精华
        var tvIcons = holder.getViewById(R.id.tv_icons) as TextView
        //查看全部
        var tvMore = holder.getViewById(R.id.tv_seemore) as TextView

        val jsonUser = jsonWboItem.optJSONObject("user")
        val name = DisplayNameUtil.getDisplayName(jsonUser)
        tvAuthor.text = name

        // 设置用户头像
        var userIcon = SJ.getString(jsonUser, "icon")
        aivAvatar.setImageUrl(userIcon, R.drawable.user_default)
        val ctime = SJ.getLong(jsonWboItem, "ctime")
        tvTime.text = TimeUtil.formatTime(ctime)

        val isImage = WeiboDataUtil.hasPicture(jsonWboItem)
        val isVideo = WeiboDataUtil.hasVideo(jsonWboItem)
        // 图片视频
        if (!WeiboDataUtil.isType7(jsonWboItem) && (isImage || isVideo)) {
            // 图文、视频
            fLVideoImage.visibility = View.VISIBLE
        } else {
            fLVideoImage.visibility = View.GONE
        }
        // The play button appears only for video-only posts. A post with both a picture and a
        // video shows the picture without the button.
        ivVideoPlay.visibility = if (isVideo && !isImage) View.VISIBLE else View.GONE

        var videoImagUrl = WeiboDataUtil.getPicUrl(jsonWboItem)
        // A video-only post takes its cover from pic1 of video_info, falling back to the video
        // object when video_info is missing.
        if (!isImage && isVideo) {
            //视频封面图片地址
            var jsonVideoInfo = SJ.getJSONObject(jsonWboItem, "video_info")
            if (jsonVideoInfo == null) jsonVideoInfo = SJ.getJSONObject(jsonWboItem, "video")
            videoImagUrl = SJ.getString(jsonVideoInfo, "pic1")
        }
        aivImage.setPicture(videoImagUrl)
        // 标题
        var title = SJ.getString(jsonWboItem, "title")
        // 内容
        var content = SJ.getString(jsonWboItem, "content")
        var hasFormula = SJ.getInt(jsonWboItem, "has_formula") == 1
        val htmlContent = WeiboDataUtil.buildSpannable(jsonWboItem, context)

        val jsonRtWbo = SJ.getJSONObject(jsonWboItem, "rt_weibo")
        // Forwarded-post branch. The outer post's text goes into the content views, and the
        // forwarded post's text goes into the rt views.
        if (T.isNonEmptyJsonObject(jsonRtWbo)) {
            //如果有转发
            requireNotNull(jsonRtWbo)

            var spnResult = SpannableStringBuilder()
            spnResult.clear()
            spnResult.append(htmlContent)

            // 标题和内容，只显示标题
            if (T.isNotEmpty(title)) {
                tvTitle.visibility = View.VISIBLE
                spnResult.append(title)
                tvTitle.hint = spnResult
                ItemFormulaUtils.updateFormulaViews(hasFormula, latexLayout, tvContent, 100, spnResult)
            } else if (T.isNotEmpty(content)) {
                tvTitle.visibility = View.GONE
                spnResult.append(content)

                ItemFormulaUtils.updateFormulaViews(hasFormula, latexLayout, tvContent, 103, spnResult)
            } else {
                tvTitle.visibility = View.GONE

                ItemFormulaUtils.updateFormulaViews(hasFormula, latexLayout, tvContent, 100, spnResult)
            }

            // This is computed from the outer post's title and content before both are reassigned
            // from rt_weibo below. It is 101 when either is non-empty, otherwise 102.
            val formulaType = if (T.isNotEmpty(title) || T.isNotEmpty(content)) {
                101
            } else {
                102
            }

            // 转发
            spnResult = SpannableStringBuilder()
            spnResult.clear()
            val rtjsonUser = SJ.getJSONObject(jsonRtWbo, "user")
            //默认显示昵称
            var strTitle: String
            strTitle = "@" + DisplayNameUtil.getDisplayName(rtjsonUser)
            val nType = SJ.getLong(jsonRtWbo, "type")
            // Only a forwarded post whose type is exactly 8 drops the leading "@". Types below or
            // above 8 keep it.
            when (nType.compareTo(8L)) {
                -1 -> {
                }
                0 -> {
                    strTitle = DisplayNameUtil.getDisplayName(rtjsonUser)
                }
                else -> {
                }
            }
            // The length of this formatted prefix later bounds the color span, so it must be the
            // first thing appended to spnResult.
            val forwardingFrom = String.format(context.getString(R.string.forwarding_from), strTitle)
            spnResult.append(forwardingFrom)
            title = SJ.getString(jsonRtWbo, "title")
            content = SJ.getString(jsonRtWbo, "content")
            hasFormula = SJ.getInt(jsonRtWbo, "has_formula") == 1

            var isQuestionnaire = WeiboDataUtil.isType16(jsonRtWbo)
            // A questionnaire forward shows a bracketed questionnaire label before its content.
            // The title is cleared so that content is chosen below.
            if (isQuestionnaire) {
                content = String.format(
                    Locale.getDefault(),
                    "【%s】%s",
                    context.resources.getString(R.string.questionnaire),
                    content
                )
                title = ""
            } else if (nType == 8L){
                // Defaults are status 1 and forbid_rt 0, so a card missing both fields keeps its
                // custom_name.
                val photoStatus = SJ.getInt(jsonRtWbo, "status", 1)
                val isForbidRt = SJ.getInt(jsonRtWbo, "forbid_rt", 0)
                val contentCard = SJ.getJSONObject(jsonRtWbo, "content_card")
                var customName = SJ.getString(contentCard, "custom_name")
                // Example: forbid_rt 1 gives XNW_WeiboItem_6 whatever the status is; forbid_rt 0
                // with status 2 gives XNW_WeiboItem_7.
                if (isForbidRt == 1 || photoStatus != 1) {
                    customName = if (isForbidRt == 1) T.getStringById(R.string.XNW_WeiboItem_6)
                                 else T.getStringById(R.string.XNW_WeiboItem_7)
                }
                content = String.format(
                    Locale.getDefault(),
                    "【%s】%s",
                    context.resources.getString(R.string.photo),
                    customName
                )
                title = ""
            }
            val htmlContentRt = WeiboDataUtil.buildSpannable(jsonRtWbo, context)

            spnResult.append(htmlContentRt)

            if (T.isNotEmpty(title)) {
                spnResult.append(title)
            } else {
                spnResult.append(content)
            }

            // 颜色处理
            val colorSpan = ForegroundColorSpan(Color.parseColor("#0088cc"))
            // Only the forwarded-from prefix, from 0 to its length, is colored; the forwarded
            // title or content after it keeps the default color.
            spnResult.setSpan(colorSpan, 0, forwardingFrom.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

            // hasFormula now comes from the forwarded post, while formulaType was decided by the
            // outer post.
            ItemFormulaUtils.updateFormulaViews(hasFormula, rtLatexLayout, tvReContent, formulaType, spnResult)
        } else {
            val spnIcons = SpannableStringBuilder()
            spnIcons.clear()
            val typeDrawableList = ArrayList<Drawable>()
            // Type 7 and type 21 posts are treated as activities. Any other type adds an icon only
            // when it has a vote.
            if (!WeiboDataUtil.isType7(jsonWboItem) && !WeiboDataUtil.isType21(jsonWboItem)) {
                if (WeiboDataUtil.hasVote(jsonWboItem)) {
                    // 投票
                    val drawable = ContextCompat.getDrawable(context, R.drawable.icon_vote)
                    if (drawable != null) {
                        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                        typeDrawableList.add(drawable)
                    }
                    // For a vote, the vote_info title replaces the post title, and the content is
                    // emptied so only the title is shown.
                    title = SJ.getString(SJ.getJSONObject(jsonWboItem, "vote_info"), "title")
                    content = ""
                }
            } else {
                // 活动
                val drawable = ContextCompat.getDrawable(context, R.drawable.icon_activity)
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    typeDrawableList.add(drawable)
                }
                val startTime: Long
                val endTime: Long
                // Type 21 reads its title and times from online_activity. Type 7 reads the times
                // from the top level and keeps the post title.
                if (WeiboDataUtil.isType21(jsonWboItem)) {
                    val jsonActivity = jsonWboItem.optJSONObject("online_activity")
                    title = SJ.getString(jsonActivity, "title")
                    startTime = SJ.getLong(jsonActivity, "start_time")
                    endTime = SJ.getLong(jsonActivity, "end_time")
                } else {
                    startTime = SJ.getLong(jsonWboItem, "start_time")
                    endTime = SJ.getLong(jsonWboItem, "end_time")
                }
                // 秒转毫秒
                val startDate = TimeUtil.formatDate(startTime * 1000, "yyyy.MM.dd")
                val endDate = TimeUtil.formatDate(endTime * 1000, "yyyy.MM.dd")
                // Example: the activities_time label followed by "2020.01.01-2020.01.05".
                content = String.format(
                    Locale.getDefault(),
                    "%s%s-%s",
                    context.resources.getString(R.string.activities_time),
                    startDate,
                    endDate
                )
            }

            // After the first space, len is 1, and icon i covers index len + 2i - 1 = 2i. With two
            // icons, the text is "     " with images at index 0 and index 2, each followed by a
            // plain space.
            if (typeDrawableList.size > 0) {
                spnIcons.append(" ")
                val len = spnIcons.length
                for (drawableIndex in 0 until typeDrawableList.size) {
                    spnIcons.setSpan(
                        CustomImageSpan(typeDrawableList[drawableIndex], 2),
                        len + drawableIndex * 2 - 1,
                        len + drawableIndex * 2,
                        Spanned.SPAN_COMPOSING
                    )
                    spnIcons.append("  ")
                }
            }

            val spnTitle = SpannableStringBuilder()
            spnTitle.clear()
            spnTitle.append(spnIcons)
            val spnContent = SpannableStringBuilder()
            spnContent.clear()
            spnContent.append(htmlContent)
            spnContent.append(content)

            // With both title and content, the title is limited to 2 lines and the content goes
            // below it in mode 101. With a title only, the title takes up to 4 lines and also
            // carries htmlContent, and the content view gets mode 100. With no title, the title is
            // hidden and mode 102 is used.
            if (T.isNotEmpty(title)) {
                tvTitle.visibility = View.VISIBLE
                if (T.isNotEmpty(content)) {
                    tvTitle.maxLines = 2
                    spnTitle.append(title)
                    tvTitle.hint = spnTitle
                    ItemFormulaUtils.updateFormulaViews(hasFormula, latexLayout, tvContent, 101, spnContent)
                } else {
                    tvTitle.maxLines = 4
                    spnTitle.append(htmlContent)
                    spnTitle.append(title)
                    tvTitle.hint = spnTitle
                    ItemFormulaUtils.updateFormulaViews(hasFormula, latexLayout, tvContent, 100, spnContent)
                }
            } else {
                tvTitle.visibility = View.GONE
                ItemFormulaUtils.updateFormulaViews(hasFormula, latexLayout, tvContent, 102, spnContent)
            }

            // Non-forwarded posts empty the forwarded views with no formula.
            ItemFormulaUtils.updateFormulaViews(false, rtLatexLayout, tvReContent, 100, SpannableStringBuilder())
        }

        var spnResult = SpannableStringBuilder()
        spnResult.clear()
        var sbtext: String
        val selectedDrawableList = ArrayList<Drawable>()
        // Badges are built in order: top, recommend, then perfect. A perfect value of 4 adds both
        // the recommend and the perfect icon, so at most three icons appear.
        var isTop = SJ.getInt(jsonWboItem, "is_top")
        if (isTop == 1) {
            val drawable = ContextCompat.getDrawable(context, R.drawable.icon_top)
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                selectedDrawableList.add(drawable)
            }
        }
        val perfect = SJ.getInt(jsonWboItem, "perfect")
        if (perfect == 1 || perfect == 4) {
            val drawable = ContextCompat.getDrawable(context, R.drawable.icon_recommend)
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                selectedDrawableList.add(drawable)
            }
        }
        if (perfect == 3 || perfect == 4) {
            val drawable = ContextCompat.getDrawable(context, R.drawable.icon_perfect)
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                selectedDrawableList.add(drawable)
            }
        }

        // Same spacing as the type icons above: icon i replaces the character at index 2i.
        if (selectedDrawableList.size > 0) {
            sbtext = " "
            spnResult.append(sbtext)

            val drawableLength: Int = selectedDrawableList.size
            var len = spnResult.length

            for (drawableIndex in 0 until drawableLength) {
                val drawable: Drawable = selectedDrawableList[drawableIndex]
                spnResult!!.setSpan(
                    CustomImageSpan(drawable, 2),
                    len + drawableIndex * 2 - 1,
                    len + drawableIndex * 2,
                    Spanned.SPAN_COMPOSING
                )
                sbtext = "  "
                spnResult.append(sbtext)
            }
        }
        // The text is non-empty only when at least one badge added spaces, so a post with no
        // badges hides the icon view.
        if (T.isNotEmpty(spnResult.toString())) {
            tvIcons.visibility = View.VISIBLE
            tvIcons.text = spnResult
        } else {
            tvIcons.visibility = View.GONE
        }

        // 阅读量
        var tvNoticeCount = holder.getViewById(R.id.tvReadingQuantity) as TextView
        WeiboUtils.setPageViewCount(jsonWboItem, tvNoticeCount)

        // 评论数
        var tvLookCount = holder.getViewById(R.id.tv_comment_count) as TextView
        WeiboUtils.setCommentCount(jsonWboItem, tvLookCount)

        // 点赞数
        var tvGoodCount = holder.getViewById(R.id.tv_up_count) as TextView
        WeiboUtils.setUpCount(jsonWboItem, tvGoodCount)

        // See-more opens the pinned list for the post's qid and current_channel_id, not the post
        // itself.
        tvMore.setOnClickListener { v -> openQunOnClick(context, jsonWboItem, v) }

        var totalCount = SJ.getInt(jsonWboItem, "top_total")
        if (totalCount > topCountLimit) {
            tvMore.visibility = View.VISIBLE
        } else {
            tvMore.visibility = View.GONE
        }

        // Taps on the text and formula views are passed on as a click of the whole row, so they
        // open the post like the row listener set below.
        bindItemClick(tvTitle, holder)
        bindItemClick(tvContent, holder)
        bindItemClick(latexLayout, holder)
        bindItemClick(tvReContent, holder)
        bindItemClick(rtLatexLayout, holder)

        //item＿click
        holder.itemView.setOnClickListener { v -> openWeiboOnClick(context,  jsonWboItem, v) }
    }

    /**
     * The value is stored under page_view_count in the item's own JSON. A JSONException is printed
     * and otherwise ignored.
     */
    private fun putPageViewCount(json: JSONObject, pageViewCount: Long) {
        try {
            json.put("page_view_count", pageViewCount)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun openQunOnClick(context: Context, jsonWboItem: JSONObject, v: View?) {
        QunUtils.openTopWeiboList(
            context,
            SJ.getLong(jsonWboItem, "qid"),
            SJ.getString(jsonWboItem, "current_channel_id")
        )
    }

    private fun openWeiboOnClick(context: Context, jsonWboItem: JSONObject, v: View?) {
        StartActivityUtils.openWeiboDispatch(context, jsonWboItem)
    }

    override fun isForViewType(item: JSONObject, position: Int): Boolean {
        return WeiboViewHolderUtils.isTop(item)
    }

    override fun getItemViewLayoutId() = com.drarotix.qun.R.layout.item_top

    /**
     * The return value is 1000 when the flag does not match this post or has another type. A
     * comment flag for this post increments comment_count on value 1 and decrements it on value 3,
     * returning 1002; any other value returns 1009. A WeiboFlag of type 17 for this post stores
     * its value as the page view count and returns 1002.
     */
    override fun onUpdateItem(item: JSONObject, uniqueFlag: Any): Int {
        val weiboId = SJ.getLong(item, "id")
        if (uniqueFlag is NormalCommentFlag) {
            if (uniqueFlag.replyId != weiboId) return 1000
            return when (uniqueFlag.value) {
                1 -> {
                    SJ.incrementInt(item, "comment_count")
                    1002 // 评论数刷新
                }
                3 -> {
                    SJ.decrementInt(item, "comment_count")
                    1002 // 评论数刷新
                }
                else -> {
                    1009
                }
            }
        }
        // 更新阅读次数
        else if (uniqueFlag is WeiboFlag && uniqueFlag.weiboId == weiboId && uniqueFlag.type == 17) {
            putPageViewCount(item, uniqueFlag.value)
            return 1002
        }
        return 1000
    }

    companion object {
        private fun bindItemClick(tvMore: View, holder: WeiboTypeViewHolder) {
            // performClick runs whatever listener the row view has when the tap happens, which
            // here is the one set at the end of convert.
            tvMore.setOnClickListener { v -> holder.itemView.performClick() }
        }
    }
}
