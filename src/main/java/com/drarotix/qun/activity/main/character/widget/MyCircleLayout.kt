package com.drarotix.qun.activity.main.character.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.noober.background.view.BLLinearLayout
import com.drarotix.qun.R
import com.drarotix.qun.activity.main.HomeMsgActivity
import com.drarotix.qun.activity.main.HomeQunActivity
import com.drarotix.qun.activity.qun.join.MyCourseH5Activity
import com.drarotix.qun.controller.UnreadMgr
import com.drarotix.qun.databinding.LayoutMyCircleBinding
import com.drarotix.qun.utils.TextUtil

class MyCircleLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BLLinearLayout(context, attrs, defStyle) {

    private var binding: LayoutMyCircleBinding? = null

    init {
        // Orientation is set in code before inflating, so the children inflated into this view
        // stack vertically.
        orientation = VERTICAL
        val v = LayoutInflater.from(context).inflate(R.layout.layout_my_circle, this)
        binding = LayoutMyCircleBinding.bind(v)
        initListeners()
    }

    /**
     * Each link starts its screen from this view's context.
     */
    private fun initListeners() {
        binding?.myClassText?.setOnClickListener {
            HomeQunActivity.jump(context)
        }
        binding?.myLessonText?.setOnClickListener {
            MyCourseH5Activity.launch(context)
        }
        binding?.myMessageText?.setOnClickListener {
            HomeMsgActivity.jump(context)
        }
    }

    /**
     * Totals are read from UnreadMgr only when this is called. Nothing here refreshes them, so
     * callers must call it again when counts change.
     */
    fun setUnreadCount() {
        TextUtil.updateUnreadView(binding?.myClassCountText, UnreadMgr.getQunLogTotal(context))
        TextUtil.updateUnreadView(binding?.myMessageCountText, UnreadMgr.getMessageUnreadTotal(context))
    }
}
