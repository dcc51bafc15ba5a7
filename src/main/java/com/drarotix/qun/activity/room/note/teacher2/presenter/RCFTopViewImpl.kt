package com.drarotix.qun.activity.room.note.teacher2.presenter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drarotix.qun.R

/**
 * Header bar: the title text and a back arrow shown on an orange background.
 */
class RCFTopViewImpl(view: View?) : RCFBaseViewImpl(view), RCFContract.ITopView {

    private var titleView: TextView? = view?.findViewById(R.id.tv_title)
    /**
     * Found from view, while titleView is found from the constructor view.
     */
    private var backButton: ImageView? = view?.findViewById(R.id.iv_back)

    override fun showTitle(titleName: String) {
        titleView?.text = titleName
    }

    /**
     * Leaves the text alone and sets an orange background, a white back arrow and white title
     * text.
     */
    override fun resetTitleColors() {
        view?.let { v ->
            v.setBackgroundColor(ContextCompat.getColor(v.context, R.color.color_ff8b00))
            backButton?.let {
                it.setImageDrawable(ContextCompat.getDrawable(v.context, R.drawable.selector_back_white_arrow))
            }

            titleView?.let {
                it.setTextColor(ContextCompat.getColor(v.context, R.color.white))
            }
        }
    }
}
