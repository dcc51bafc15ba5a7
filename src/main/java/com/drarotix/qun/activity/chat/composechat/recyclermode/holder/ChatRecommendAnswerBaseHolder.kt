/*
 * Binds a recommended-answer card inside a chat list row, on top of ChatFrameBaseHolder. findViews
 * caches the container, the description and two feedback buttons, and applies font scaling to the
 * text views. setDataSource points all three clickable views at one recommendListener from the
 * adapter entity. bindData fills them from a RecommendAnswerInfo before handing the row to the
 * base class. Each button carries the ChatData as its tag and its counterpart under R.id.decode,
 * so the one shared listener can tell which message was rated and reach the sibling button.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.activity.chat.composechat.model.IChatFragmentDataSource
import com.drarotix.qun.activity.chat.model.chatdata.ChatData
import com.drarotix.qun.activity.chat.model.chatdata.chatinfo.cardinfo.RecommendAnswerInfo
import com.drarotix.qun.gif.gifemo.GifTextView
import com.drarotix.qun.utils.BaseActivityUtils

open class ChatRecommendAnswerBaseHolder(v: View) : ChatFrameBaseHolder(v) {
    private var nameCardContainer: RelativeLayout? = null
    private var descriptionView: GifTextView? = null
    private var usefulButton: TextView? = null
    private var uselessButton: TextView? = null

    override fun findViews() {
        super.findViews()
        nameCardContainer = itemView.findViewById(R.id.rl_name_card_container)
        descriptionView = itemView.findViewById(R.id.tv_answer_show_description)
        usefulButton = itemView.findViewById(R.id.tv_useful)
        uselessButton = itemView.findViewById(R.id.tv_useless)
        BaseActivityUtils.applyFontScale(descriptionView, null)
        BaseActivityUtils.applyFontScale(usefulButton, null)
        BaseActivityUtils.applyFontScale(uselessButton, null)
    }

    override fun setDataSource(dataSource: IChatFragmentDataSource?) {
        super.setDataSource(dataSource)
        // Reads through the holder's dataSource property rather than the parameter; any null link
        // in the chain installs a null click listener.
        val adapterEntity = this.dataSource?.chatEntityData?.adapterEntity
        usefulButton?.setOnClickListener(adapterEntity?.recommendListener)
        uselessButton?.setOnClickListener(adapterEntity?.recommendListener)
        descriptionView?.setOnClickListener(adapterEntity?.recommendListener)
    }

    /**
     * The card views are filled first, then the base class binding runs.
     */
    override fun bindData(position: Int, data: ChatData) {
        bindAnswerCard(data, position)
        super.bindData(position, data)
    }

    private fun bindAnswerCard(data: ChatData, position: Int) {
        val cardInfo = data.cardInfo
        if (cardInfo is RecommendAnswerInfo) {
            try {
                descriptionView?.setTag(data)
                // The flag is true only for answers longer than 200 characters: 250 characters
                // gives true, exactly 200 gives false.
                descriptionView?.setTextLimited(cardInfo.answerContent, cardInfo.answerContent.length > 200)
                // The icon follows isUseful; bounds must be set because setCompoundDrawables draws
                // with the drawable's existing bounds, unlike the intrinsic-bounds variant.
                var drawable = if (cardInfo.isUseful) ContextCompat.getDrawable(itemView.context, R.drawable.icon_praise_sel)!! else
                    ContextCompat.getDrawable(itemView.context, R.drawable.icon_praise_nor)!!
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                val uselessDrawable = if (cardInfo.isUseless) ContextCompat.getDrawable(itemView.context, R.drawable.icon_criticize_sel)!! else ContextCompat.getDrawable(itemView.context, R.drawable.icon_criticize_nor)!!
                uselessDrawable.setBounds(0, 0, uselessDrawable.minimumWidth, uselessDrawable.minimumHeight)
                usefulButton?.setCompoundDrawables(drawable, null, null, null)
                uselessButton?.setCompoundDrawables(uselessDrawable, null, null, null)
                usefulButton?.tag = data
                uselessButton?.tag = data
                // each button keeps a reference to its counterpart
                usefulButton?.setTag(R.id.decode, uselessButton)
                uselessButton?.setTag(R.id.decode, usefulButton)
            } catch (e: NoSuchFieldException) {

            } catch (e: IllegalAccessException) {
            }
        }
        // Runs for any data, even when cardInfo is not a RecommendAnswerInfo, so long-press on the
        // container is bound whenever dataSource and its longMenuUtils exist.
        dataSource?.longMenuUtils?.bindLongClick(nameCardContainer, data, position)
    }
}
