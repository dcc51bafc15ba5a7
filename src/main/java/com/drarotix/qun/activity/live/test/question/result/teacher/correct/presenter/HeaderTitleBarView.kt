/*
 * Drives the correction screen's title bar: a back button, left and right tabs and a more button,
 * all found inside rootView when start runs. A tab tap restyles the bar for that side and updates
 * the header view stored in the context. It then lets the title bar presenter switch the start
 * presenter's item. The more button only forwards to the presenter. After a switch, the tab stores
 * the model's scene type in its tag, and later taps compare against that tag.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.ICorrectActivityContext

class HeaderTitleBarView(private val context: ICorrectActivityContext?) : BaseViewImpl(), HeaderTitleBarInteract.IView,
    View.OnClickListener {

    private var backButton: ImageView? = null//返回按钮
    private var leftTab: TextView? = null
    private var rightTab: TextView? = null
    private var moreButton: ImageView? = null

    /**
     * One flag drives both header calls. True shows the header content and gives the root the
     * header background and its measured height. False hides the content and uses a white root
     * that wraps its content.
     */
    private fun syncHeaderState(isLeft: Boolean) {
        (context?.getView(1) as HeaderInteract.IView?)?.let {
            it.setHeaderVisible(isLeft)
            it.setContentVisible(isLeft)
        }
    }

    private fun setClickListeners() {
        leftTab?.setOnClickListener(this)
        rightTab?.setOnClickListener(this)
        moreButton?.setOnClickListener(this)
    }

    /**
     * Picks each drawable by side. The left side gets white back and more icons over the selected
     * left background. The right side gets dark icons and the selected right background. Does
     * nothing without an activity.
     */
    override fun updateTheme(isLeft: Boolean) {
        context?.getActivity()?.let { activity ->
            val backIcon = ContextCompat.getDrawable(
                activity, if (isLeft) R.drawable.img_back_white else R.drawable.back_313131
            )
            val leftBg = ContextCompat.getDrawable(
                activity, if (isLeft) R.drawable.bg_correct_start_left_sel else R.drawable.bg_correct_start_left_nor
            )
            val rightBg = ContextCompat.getDrawable(
                activity, if (isLeft) R.drawable.bg_correct_start_right_nor else R.drawable.bg_correct_start_right_sel
            )
            val moreIcon = ContextCompat.getDrawable(
                activity, if (isLeft) R.drawable.btn_more_white_dot else R.drawable.btn_more_black_dot
            )

            backButton?.setImageDrawable(backIcon)
            leftTab?.background = leftBg
            rightTab?.background = rightBg
            moreButton?.setImageDrawable(moreIcon)

            val selectedColor = ContextCompat.getColor(activity, R.color.color_ff5500)
            val normalColor = ContextCompat.getColor(activity, R.color.white)
            leftTab?.setTextColor(selectedColor)
            rightTab?.setTextColor(normalColor)
        }
    }

    override fun getMoreButton(): ImageView? {
        return moreButton
    }

    /**
     * Needs both the title bar presenter and the start model; if either is missing, the tap is
     * dropped.
     */
    override fun onClick(v: View?) {
        val presenter = context?.getPresenter(2)
                as HeaderTitleBarInteract.IPresenter? ?: return
        val model = (context?.getPresenter(100)
                as CorrectStartInteract.IPresenter?)?.getModel() ?: return

        when (v!!.id) {
            R.id.iv_more -> presenter.onMoreClicked()
            R.id.tv_left -> {
                // The tap is ignored while the tab's tag is an Int equal to the model's current
                // scene type. The tag is written only after a switch has run.
                if (v.getTag() is Int && v.getTag() == model.getSceneType()) return
                updateTheme(true)
                syncHeaderState(true)
                presenter.onLeftTabSelected()
                v.setTag(model.getSceneType())
            }
            R.id.tv_right -> {
                if (v.getTag() is Int && v.getTag() == model.getSceneType()) return
                updateTheme(false)
                syncHeaderState(false)
                presenter.onRightTabSelected()
                v.setTag(model.getSceneType())
            }
        }
    }

    override fun start() {
        initViews()
        this.isVisible = backButton == null
    }

    /**
     * Without a rootView, no views are found and no listeners are set. The back button gets no
     * click listener here.
     */
    fun initViews() {
        rootView ?: return
        with(rootView) {
            backButton = this?.findViewById(R.id.iv_back)
            moreButton = this?.findViewById(R.id.iv_more)
            leftTab = this?.findViewById(R.id.tv_left)
            rightTab = this?.findViewById(R.id.tv_right)
            setClickListeners()
        }
    }

    companion object {
        fun create(view: ICorrectActivityContext): HeaderTitleBarView {
            return HeaderTitleBarView(view)
        }
    }
}
