/*
 * Reads a post held as a JSONObject and answers questions about it: which media it carries, which
 * type code it has, and whether it is long text, a blog with a vote, on a personal home page, or
 * in an abnormal status. buildIconSpannable turns the media checks into a row of icons (image,
 * attachment, voice and video, in that order) inside a SpannableStringBuilder. buildSpannable
 * feeds it a JSONObject directly, and buildSpannableFromBean feeds it one made by serializing a
 * WeiboBean with Gson. getPicUrl reads the same two picture sources that hasPicture checks, but
 * prefers pic_info over cover_url.
 */
package com.drarotix.qun.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.drarotix.qun.R
import com.drarotix.qun.model.qun.QunType
import com.drarotix.qun.model.weibo.WeiboBean
import com.drarotix.qun.model.weibo.WeiboUeUtil
import com.drarotix.qun.model.weibo.isBlogFamily
import com.drarotix.qun.view.CustomImageSpan
import org.json.JSONException
import org.json.JSONObject

class WeiboDataUtil {

    companion object {
        @JvmStatic
        fun getPicUrl(json: JSONObject?): String {
            // Only the first pic_info entry is used, read through SJ.getStringByKeys with the keys
            // small, medium, big and pic; cover_url is the fallback. Any exception is swallowed
            // and gives "", as does a post with neither source.
            try {
                if (T.isNonEmptyJsonObject(json)) {
                    if (T.isNonEmptyJsonArray(SJ.getJSONArray(json, "pic_info"))) {
                        val picInfo = SJ.getJSONArray(json, "pic_info")?.optJSONObject(0)
                        return SJ.getStringByKeys(picInfo, "small", "medium", "big", "pic")
                    } else if (T.isNonEmptyString(SJ.getString(json, "cover_url"))) {
                        return SJ.getString(json, "cover_url")
                    }
                }
            } catch (e: Exception) {
                // ignore
            }
            return ""
        }

        fun buildSpannableFromBean(
            weiboBean: WeiboBean,
            context: Context,
            needPic: Boolean = true
        ): SpannableStringBuilder {
            // The JSON keys come from Gson's serialization of WeiboBean. A JSONException while
            // reparsing the string yields an empty builder with no icons.
            val json = Gson().toJson(weiboBean)
            return try {
                buildIconSpannable(JSONObject(json), context, needPic)
            } catch (e: JSONException) {
                e.printStackTrace()
                SpannableStringBuilder()
            }
        }

        @JvmStatic
        fun buildSpannable(
            json: JSONObject,
            context: Context
        ): SpannableStringBuilder {
            return buildIconSpannable(json, context, true)
        }

        fun buildIconSpannable(
            json: JSONObject,
            context: Context,
            needPic: Boolean = true,     //是否需要显示图片
        ): SpannableStringBuilder {
            val drawables = ArrayList<Drawable>()
            val ssContent = SpannableStringBuilder()
            ssContent.clear()
            /**图片*/
            val hasImage = needPic && hasPicture(json)
            // 视频
            val hasVideo = hasVideo(json)
            // 语音
            val hasSound = hasAudio(json)
            // 附件
            val hasAttachInfo = hasAttachInfo(json)

            // With needPic false the picture icon is left out even when the post has pictures; the
            // other three icons do not depend on it.
            if (hasImage) {
                val image = ContextCompat.getDrawable(context, R.drawable.icon_image)
                if (image != null) {
                    // Each icon gets its intrinsic size as its bounds, because a Drawable starts
                    // with empty bounds and would otherwise be drawn with no size.
                    image.setBounds(0, 0, image.intrinsicWidth, image.intrinsicHeight)
                    drawables.add(image)
                }
            }
            if (hasAttachInfo) {
                val accessory = ContextCompat.getDrawable(context, R.drawable.icon_accessory)
                if (accessory != null) {
                    accessory.setBounds(
                        0,
                        0,
                        accessory.intrinsicWidth,
                        accessory.intrinsicHeight
                    )
                    drawables.add(accessory)
                }
            }
            if (hasSound) {
                val voice = ContextCompat.getDrawable(context, R.drawable.icon_voice)
                if (voice != null) {
                    voice.setBounds(0, 0, voice.intrinsicWidth, voice.intrinsicHeight)
                    drawables.add(voice)
                }
            }

            if (hasVideo) {
                val video = ContextCompat.getDrawable(context, R.drawable.icon_video)
                if (video != null) {
                    video.setBounds(0, 0, video.intrinsicWidth, video.intrinsicHeight)
                    drawables.add(video)
                }
            }

            // The text is one leading space followed by two spaces per icon, and the span for icon
            // i covers the single character at baseLength + 2i - 1. With two icons, baseLength is
            // 1 and icon 0 covers index 0 (the leading space). The builder then grows to 3 and
            // icon 1 covers index 2. The final text has length 5, with plain spaces at 1, 3 and 4
            // acting as gaps.
            if (drawables.size > 0) {
                ssContent.append(" ")
                val baseLength = ssContent.length
                var i = 0
                val iconCount = drawables.size
                while (i < iconCount) {
                    val drawable = drawables[i]
                    val imageSpan = CustomImageSpan(drawable, 2)
                    ssContent.setSpan(imageSpan, baseLength + i * 2 - 1, baseLength + i * 2, 256)
                    ssContent.append("  ")
                    i++
                }
            }
            // A post with no media yields an empty builder.
            return ssContent
        }

        /**
         * 是否有附件
         */
        @JvmStatic
        fun hasAttachInfo(json: JSONObject): Boolean {
            if (T.isNonEmptyJsonObject(json)) {
                // A missing attach_info array and an empty one are both treated as no attachment.
                if (json.optJSONArray("attach_info") != null && json.optJSONArray("attach_info")?.length()!! > 0) {
                    return true
                }
            }
            return false
        }

        /**
         * 是否有音频内容
         */
        @JvmStatic
        fun hasAudio(json: JSONObject): Boolean {
            if (T.isNonEmptyJsonObject(json)) {
                // Either audio_info or audio_list with at least one element is enough.
                if (json.optJSONArray("audio_info") != null && json.optJSONArray("audio_info")?.length()!! > 0) {
                    return true
                }
                if (json.optJSONArray("audio_list") != null && json.optJSONArray("audio_list")?.length()!! > 0) {
                    return true
                }
            }
            return false
        }

        /**
         * 是否有图片
         */
        @JvmStatic
        fun hasPicture(json: JSONObject): Boolean {
            if (T.isNonEmptyJsonObject(json)) {
                if (T.isNonEmptyString(SJ.getString(json, "cover_url"))) {
                    return true
                }
                if (json.optJSONArray("pic_info") != null && json.optJSONArray("pic_info")?.length()!!   > 0) {
                    return true
                }
            }
            return false
        }

        /**
         * 是否有视频
         */
        @JvmStatic
        fun hasVideo(json: JSONObject): Boolean {
            if (T.isNonEmptyJsonObject(json)) {
                // Only the presence of a key counts here, so a video or video_info key holding
                // null or an empty value still reports a video.
                if (json.has("video") || json.has("video_info")) {
                    return true
                }
            }
            return false
        }

        /**
         * 是否发起投票
         */
        @JvmStatic
        fun hasVote(json: JSONObject): Boolean {
            if (T.isNonEmptyJsonObject(json)) {
                // The presence of vote_info alone marks a vote, whatever the key holds.
                if (json.has("vote_info")) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun isType20(json: JSONObject?): Boolean {
            return TextUtils.equals(SJ.getString(json, "type"), "20")
        }

        @JvmStatic
        fun isType21(json: JSONObject?): Boolean {
            return TextUtils.equals(SJ.getString(json, "type"), "21")
        }

        @JvmStatic
        fun isBlogFamily(json: JSONObject?): Boolean {
            // Both a null object and a post that WeiboUeUtil.fromJson cannot turn into a bean give
            // false.
            if (json == null) {
                return false
            }
            val weibo = WeiboUeUtil.fromJson(json)
            return weibo?.isBlogFamily() ?: false
        }

        /**
         * A post made on a personal home page: its group (the "qun" object of a post, or the group
         * object itself) is of type QunType.HOMEPAGE.
         */
        @JvmStatic
        fun isPersonalQun(json: JSONObject?): Boolean {
            // For a null json both lookups yield null, so the comparison is false. A group without
            // a type reads as -1.
            val qun = json?.optJSONObject("qun") ?: json
            return qun?.optInt("type", -1) == QunType.HOMEPAGE
        }

        @JvmStatic
        fun isType13(json: JSONObject?): Boolean {
            return TextUtils.equals(SJ.getString(json, "type"), "13")
        }

        @JvmStatic
        fun isTypeMinusOne(json: JSONObject?): Boolean {
            return TextUtils.equals(SJ.getString(json, "type"), "-1")
        }

        @JvmStatic
        fun isType16(json: JSONObject?): Boolean {
            return TextUtils.equals(SJ.getString(json, "type"), "16")
        }

        @JvmStatic
        fun isType7(json: JSONObject?): Boolean {
            return TextUtils.equals(SJ.getString(json, "type"), "7")
        }

        @JvmStatic
        fun isType9(json: JSONObject?): Boolean {
            return TextUtils.equals(SJ.getString(json, "type"), "9")
        }

        /**
         * 是否长文
         *
         * @param json object of weibo
         * @return true表示是长文
         */
        @JvmStatic
        fun isLongText(json: JSONObject?): Boolean {
            return if (T.isNonEmptyJsonObject(json)) {
                // Codes 4 to 8 mean long text, but code 5 also needs content of at least 32,000
                // characters. For example, is_long 5 with 20,000 characters gives false, and with
                // 40,000 characters gives true. Missing content reads as "", so code 5 then gives
                // false.
                val isLongText = SJ.getInt(json, "is_long")
                if (isLongText == 5) {
                    if (json?.optString("content")?.length!! < 32 * 1000) {
                        return false
                    }
                }
                isLongText == 4 || isLongText == 5 || isLongText == 6 || isLongText == 7 || isLongText == 8
            } else {
                false
            }
        }

        @JvmStatic
        fun isBlogWithVote(json: JSONObject): Boolean {
            // Both tests must hold: the post must belong to the blog family and carry a vote_info
            // key.
            return isBlogFamily(json) && hasVote(json)
        }

        /**
         * 是否有异常状态
         */
        @JvmStatic
        fun hasAbnormalStatus(json: JSONObject): Boolean {
            // 1 正常 其他都算异常
            val status = if (T.isNonEmptyJsonObject(json) && json.has("status")) {
                SJ.getInt(json, "status")
            } else {
                1
            }
            // An empty object, or one without a status key, falls back to 1 above and so is never
            // reported as abnormal.
            return status != 1
        }
    }
}
