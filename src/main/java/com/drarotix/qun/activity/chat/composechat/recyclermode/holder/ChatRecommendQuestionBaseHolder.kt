/*
 * Binds a recommended-question card: an HTML description, a title and a list of tappable
 * questions. findViews caches the views and applies font scaling, and bindData fills the card
 * before delegating to ChatFrameBaseHolder. Each question row is inflated fresh, tagged with its
 * Question and wired to one shared listener. A tap sends the question's displayText through
 * ChatMgr as a chat message and scrolls the chat to the bottom.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.text.Html
import android.text.Spanned
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.chat.ChatMgr
import com.drarotix.qun.activity.chat.composechat.model.IChatFragmentDataSource
import com.drarotix.qun.activity.chat.model.chatdata.ChatData
import com.drarotix.qun.activity.chat.model.chatdata.chatinfo.cardinfo.RecommendQuestionInfo
import com.drarotix.qun.gif.gifemo.GifTextView
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.T

open class ChatRecommendQuestionBaseHolder(v: View) : ChatFrameBaseHolder(v) {
    private var contentFrame: FrameLayout? = null
    private var nameCardContainer: RelativeLayout? = null
    private var descriptionView: GifTextView? = null
    private var titleView: TextView? = null
    private var questionContainer: LinearLayout? = null

    override fun findViews() {
        super.findViews()
        nameCardContainer = itemView.findViewById(R.id.rl_name_card_container)
        contentFrame = itemView.findViewById(R.id.fl_recommend_question_content)
        descriptionView = itemView.findViewById(R.id.tv_show_description)
        titleView = itemView.findViewById(R.id.tv_recommend_question_title)
        questionContainer = itemView.findViewById(R.id.ll_recommend_question_content)
        BaseActivityUtils.applyFontScale(descriptionView, null)
        BaseActivityUtils.applyFontScale(titleView, null)
    }

    override fun setDataSource(dataSource: IChatFragmentDataSource?) {
        super.setDataSource(dataSource)
    }

    override fun bindData(position: Int, data: ChatData) {
        bindQuestionCard(data, position)
        super.bindData(position, data)
    }

    private fun bindQuestionCard(data: ChatData, position: Int) {
        // Clears rows from any earlier binding first, because a recycled holder would otherwise
        // stack old questions under new ones; this runs even for non-question data.
        questionContainer?.removeAllViews()
        val cardInfo = data.cardInfo
        if (cardInfo is RecommendQuestionInfo) {
            val text: Spanned?
            text = Html.fromHtml(cardInfo.text, null, null)
            descriptionView?.let {
                descriptionView?.linksClickable = true
                descriptionView?.setTextColor(-0xCCCCCD)
                try {
                    descriptionView?.setSpannedText(text)
                } catch (e: NoSuchFieldException) {
                } catch (e: IllegalAccessException) {
                }
            }
            titleView?.text = cardInfo.title
            if (T.isNonEmptyArrayList(cardInfo.questions)) {
                contentFrame?.visibility = View.VISIBLE
                // One listener instance serves every row; the tapped row's tag tells which
                // question was chosen.
                val clickListener = View.OnClickListener { v -> onQuestionClicked(v) }
                for (i in cardInfo.questions.indices) {
                    val question = cardInfo.questions[i]
                    // Inside the loop, itemView names the new row, not the holder's view; the
                    // context argument still reads the holder's property because the local is not
                    // yet in scope there.
                    val itemView = BaseActivityUtils.inflateWithFontScale(
                            itemView.context,
                            R.layout.msg_send_list_left_item_n_recommend_question_item, null) as LinearLayout
                    // Relies on the inflated layout having a TextView as its second child; any
                    // other layout makes this cast throw.
                    val content = itemView.getChildAt(1) as TextView
                    content.text = question.title
                    itemView.setOnClickListener(clickListener)
                    itemView.tag = question
                    questionContainer?.addView(itemView)
                }
            } else {
                contentFrame?.visibility = View.GONE
            }
        }
        dataSource?.longMenuUtils?.bindLongClick(nameCardContainer, data, position)
    }

    private fun onQuestionClicked(v: View) {
        // Ignores taps on views whose tag is not a Question.
        if (v.tag !is RecommendQuestionInfo.Question) {
            return
        }
        val chatEntityData = dataSource?.chatEntityData
        val adapterEntity = chatEntityData?.adapterEntity
        if (adapterEntity != null) {
            val question = v.tag as RecommendQuestionInfo.Question
            val text = question.displayText
            // Sends the text with the chat's timestamp, mode and numericChatId and a count of 1;
            // the !! is reached only after adapterEntity was non-null, which means chatEntityData
            // was too.
            ChatMgr.sendWithCount(adapterEntity.sendMgr, chatEntityData!!.timestamp, chatEntityData.mode, chatEntityData.numericChatId, text, 1)
            adapterEntity.commonData?.chatFragment?.scrollToBottom3()
        }
    }
}
