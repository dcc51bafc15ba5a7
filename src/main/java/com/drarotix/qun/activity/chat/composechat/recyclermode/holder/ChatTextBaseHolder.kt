/*
 * Renders a text chat message into a list row. findViews looks up the time, text, name and face
 * views and applies font scaling. bindData lets the parent bind first and then calls renderText,
 * which reads the msgText that findViews set. renderText builds the display string, turns newlines
 * into <Br/>, and parses the result as HTML. It then either fills a GifTextView with plain or
 * spanned text plus a click tag, or fills any other view with linkified text, and finally attaches
 * the long-press menu.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.activity.chat.model.chatdata.ChatData
import com.drarotix.qun.gif.gifemo.GifTextView
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.TextUtil
import com.drarotix.qun.view.AsyncImageView

/**
 * 消息-文本 基类
 *
 */
open class ChatTextBaseHolder(v: View) : ChatFrameBaseHolder(v) {

    /**
     * The color is resolved once, when the holder is built, and is applied only to type 0 text in
     * a GifTextView.
     */
    private var textColor =
        ContextCompat.getColor(itemView.context, R.color.blue_yellow_selector)

    override fun findViews() {
        super.findViews()

        sendTime = itemView.findViewById(R.id.msg_show_sendtime)
        msgText = itemView.findViewById(R.id.msg_show_text)
        usernameText = itemView.findViewById(R.id.msg_show_username)

        BaseActivityUtils.applyFontScale(sendTime, null)
        BaseActivityUtils.applyFontScale(usernameText, null)
        BaseActivityUtils.applyFontScale(msgText, null)

        userFace = itemView.findViewById<AsyncImageView>(R.id.msg_show_face)
    }

    override fun bindData(
        position: Int,
        data: ChatData
    ) {
        super.bindData(position, data)
        renderText(data, position)
    }

    private fun renderText(
        data: ChatData,
        position: Int
    ) {
        // 发送失败时的前缀
        var show = if (data.commitState == 2) {
            T.getStringById(R.string.XNW_ChatAdapter_7)
        } else {
            ""
        }

        // When the prefix is the failed-send string, only the content is shown. Otherwise the
        // empty prefix is joined to the content.
        // Type 0 shows the raw string, so only parsed content is escaped.
        val body = if (data.type == 0) data.content else TextUtils.htmlEncode(data.content.toString())
        show = if (show == T.getStringById(R.string.XNW_ChatAdapter_7)) {
            body
        } else {
            show + body
        }

        val sbHtml = StringBuilder(show)
        // Any string containing ']' gets one trailing space before it is parsed as HTML.
        if (show.contains("]")) {
            sbHtml.append(" ")
        }

        // 换行转为 <Br/>
        var i = 0
        // Each '\n' becomes the five characters <Br/>. The i += 4 plus the i++ step past the
        // insert. For example, with "a\nb" the newline at index 1 is replaced, i moves to 6, and
        // the next character read is 'b'.
        while (i < sbHtml.length) {
            if (sbHtml[i] == '\n') {
                sbHtml.replace(i, i + 1, "<Br/>")
                i += 4
            }
            i++
        }

        show = sbHtml.toString()
        val spanned = Html.fromHtml(show, null, null)

        val mt = msgText
        if (mt is GifTextView) {
            if (data.type == 0) {
                mt.setLinksClickable(false)
                mt.setTextColor(textColor)

                mt.setText(show)
                // For type 0 the click tag is the shown text, a comma, the position and a trailing
                // ",unknown". Parsed content at 105 gets the same tag without that suffix.
                bindShareClick(mt, "$show,$position,unknown")
            } else {
                mt.setLinksClickable(true)
                // Parsed content uses a fixed opaque dark gray instead of the selector color.
                mt.setTextColor(0xff333333.toInt())
                try {
                    mt.setSpannedText(spanned)
                } catch (e: NoSuchFieldException) {
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }
                bindShareClick(mt, "$show,$position")
            }
        } else {
            val linkify = TextUtil.linkifyWithOptions(
                spanned,
                itemView.context,
                true,
                true,
                false
            )

            // LinkMovementMethod is what lets taps reach the link spans that linkifyWithOptions
            // added.
            mt?.movementMethod = LinkMovementMethod.getInstance()
            mt?.text = linkify.subSequence(0, linkify.length)
        }

        // 长按消息
        dataSource?.longMenuUtils?.bindLongClick(msgText, data, position)
    }

    private fun bindShareClick(
        textView: View?,
        text: String,
    ) {
        val adapterEntity = dataSource?.chatEntityData?.adapterEntity
        val multiShareMgr = adapterEntity?.multiShareMgr
        // While multi-share selection is active, the tag and click listener are cleared so a tap
        // does nothing here. Otherwise the adapter's textShowListener is attached, with the text
        // held in the tag.
        if (multiShareMgr?.isSelecting() == true) {
            textView?.tag = null
            textView?.setOnClickListener(null)
        } else {
            textView?.tag = text
            textView?.setOnClickListener(adapterEntity?.textShowListener)
        }
    }
}
