package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.chat.model.chatdata.ChatData
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.view.AsyncImageView

/**
 * Shared holder for name cards: type 7 is a person's card (round face), type 8 a group's card
 * (group icon). Tapping the card opens the person or group through the adapter's name-card
 * listener; while messages are being picked for forwarding the card takes no tap.
 */
open class ChatNameCardBaseHolder(v: View) : ChatFrameBaseHolder(v) {
    private var personIcon: AsyncImageView? = null
    private var qunIcon: AsyncImageView? = null
    private var qunIconFrame: FrameLayout? = null
    private var nameLayout: LinearLayout? = null
    private var nameTitle: TextView? = null
    private var cardType: TextView? = null
    private var cardContainer: RelativeLayout? = null

    override fun findViews() {
        super.findViews()
        personIcon = itemView.findViewById(R.id.aiv_person_icon)
        qunIcon = itemView.findViewById(R.id.aiv_qun_icon)
        qunIconFrame = itemView.findViewById(R.id.fl_qun_icon)
        nameLayout = itemView.findViewById(R.id.ll_user_name)
        nameTitle = itemView.findViewById(R.id.tv_user_name_title)
        cardType = itemView.findViewById(R.id.tv_card_type)
        cardContainer = itemView.findViewById(R.id.rl_name_card_container)
        BaseActivityUtils.applyFontScale(nameTitle, null)
        BaseActivityUtils.applyFontScale(cardType, null)
    }

    private fun bindCardClick(view: View?, data: ChatData) {
        view ?: return
        val adapterEntity = dataSource?.chatEntityData?.adapterEntity ?: return
        if (adapterEntity.multiShareMgr?.isSelecting == true) {
            view.setTag(R.id.decode, null)
            view.setOnClickListener(null)
            return
        }
        view.setTag(R.id.decode, data)
        view.setOnClickListener(adapterEntity.nameCardListener)
    }

    private fun bindNameCard(data: ChatData, count: Int) {
        val url = data.nameCardIcon
        nameTitle?.text = data.nameCardName
        bindCardClick(nameLayout, data)
        bindCardClick(cardContainer, data)
        qunIconFrame?.visibility = View.VISIBLE
        when (data.type) {
            7 -> {
                cardType?.setText(R.string.friend_name_card)
                personIcon?.visibility = View.VISIBLE
                qunIcon?.visibility = View.GONE
                personIcon?.setImageUrl(url, R.drawable.user_default)
                bindCardClick(personIcon, data)
                dataSource?.longMenuUtils?.bindLongClick(personIcon, data, count)
            }
            8 -> {
                cardType?.setText(R.string.qun_name_card)
                personIcon?.visibility = View.GONE
                qunIcon?.visibility = View.VISIBLE
                qunIcon?.setImageUrl(url, R.drawable.qun_group)
                bindCardClick(qunIcon, data)
                dataSource?.longMenuUtils?.bindLongClick(qunIcon, data, count)
            }
            else -> {}
        }
        dataSource?.longMenuUtils?.bindLongClick(cardContainer, data, count)
        dataSource?.longMenuUtils?.bindLongClick(nameTitle, data, count)
    }

    override fun bindData(count: Int, data: ChatData) {
        bindNameCard(data, count)
        super.bindData(count, data)
    }
}
