package com.drarotix.qun.activity.portal.function

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarotix.qun.R
import com.drarotix.qun.databinding.FunctionHeaderViewBinding
import com.drarotix.qun.engine.oem.AuditAccountUtil
import com.drarotix.qun.utils.ViewUtility

/**
 * Header with pretest and my_course shortcuts, with one group for each orientation.
 */
class FunctionHeaderView : ConstraintLayout {
    private val binding: FunctionHeaderViewBinding

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        val view = LayoutInflater.from(context).inflate(R.layout.function_header_view, this, true)
        binding = FunctionHeaderViewBinding.bind(view)
        bindClicks()
    }

    private fun bindClicks() {
        // In the special version the whole header is hidden and no clicks are bound.
        if (AuditAccountUtil.isSpecialVersion()) {
            binding.root.visibility = GONE
            return
        }

        with(binding) {
            // 早研训
            ivMyLearnEarly.setOnClickListener(::onPretestClick)
            // The portrait image and the landscape banner open the same page.
            ivLearnEarlyLandscape.setOnClickListener(::onPretestBannerClick)

            // 我的课程
            ivMyCourse.setOnClickListener(::onMyCourseClick)
            ivMyCourseLandscape.setOnClickListener(::onMyCourseBannerClick)

            // Sets the initial group. Later rotations are handled in onConfigurationChanged.
            updateVisibility(!ViewUtility.isLandscape(this@FunctionHeaderView))
        }
    }

    private fun onPretestClick(v: View) = openPage("pretest")

    private fun onPretestBannerClick(v: View) = openPage("pretest")

    private fun onMyCourseClick(v: View) = openPage("my_course")

    private fun onMyCourseBannerClick(v: View) = openPage("my_course")

    private fun openPage(name: String) {
        val context = context
        // Pages are opened by name, not by a FunctionBean.
        FunctionUtil.openFunctionByName(context, name)
    }

    private fun updateVisibility(isPortrait: Boolean) {
        with(binding) {
            ViewUtility.setVisible(groupPortrait, isPortrait)
            ViewUtility.setVisible(groupLandscape, !isPortrait)
        }
    }

    /**
     * A null or undefined orientation leaves both groups as they are.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        val orientation = newConfig?.orientation
        if (orientation == Configuration.ORIENTATION_PORTRAIT) updateVisibility(true)
        else if (orientation == Configuration.ORIENTATION_LANDSCAPE) updateVisibility(false)
    }
}
