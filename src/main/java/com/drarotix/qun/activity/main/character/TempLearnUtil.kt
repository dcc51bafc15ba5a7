/*
 * Holds helpers for the student screens. hideAllFragment hides every fragment a FragmentManager
 * holds, in one transaction. init4AiStudy changes a My4studentLayoutBinding into its learning
 * layout: it shows a back button, moves the header below that button, swaps which view group is
 * visible and wires up the buttons. The buttons open the weekly report, help guide, feedback and
 * redeem pages, or close the hosting activity.
 */
package com.drarotix.qun.activity.main.character

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentManager
import com.drarotix.qun.R
import com.drarotix.qun.activity.feedback.FeedbackActivity
import com.drarotix.qun.activity.h5.WebWeiboActivity
import com.drarotix.qun.activity.portal.function.FunctionStore
import com.drarotix.qun.databinding.My4studentLayoutBinding
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.PathH5Util
import com.drarotix.qun.utils.ToastUtil

object TempLearnUtil {

    fun hideAllFragment(manager: FragmentManager) {
        manager.beginTransaction().run {
            // This hides every fragment in the manager, not only the tabs of one fragment manager
            // class.
            manager.fragments.forEach {
                hide(it)
            }
            commitAllowingStateLoss()
        }
    }

    internal fun init4AiStudy(binding: My4studentLayoutBinding) {
        val context = binding.root.context ?: return
        binding.ivBack.visibility = View.VISIBLE
        // The set is cloned from clForm first, so applyTo keeps all other constraints and changes
        // only the header's top edge to sit below ivBack.
        val set = ConstraintSet().apply {
            clone(binding.clForm)
            clear(binding.flHeader.id, ConstraintSet.TOP)
            connect(
                binding.flHeader.id, ConstraintSet.TOP, binding.ivBack.id, ConstraintSet.BOTTOM
            )
            applyTo(binding.clForm)
        }
        // The margin is set after applyTo so that the cloned constraint values applied there do
        // not overwrite the 20dp top margin.
        val layoutParams = binding.flHeader.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = DensityUtil.dpToPx(context, 20f)
        binding.flHeader.layoutParams = layoutParams
        binding.groupLayouts.visibility = View.GONE
        binding.groupTemp.visibility = View.VISIBLE

        binding.ivBack.setOnClickListener {
            // If no activity can be unwrapped from the context, the click does nothing.
            BaseActivityUtils.unwrapActivity(context)?.finish()
        }
        binding.btnLearnReport.setOnClickListener {
            WebWeiboActivity.start(context, PathH5Util.getWeeklyReportListUrl())
        }
        binding.btnMyHelp.setOnClickListener {
            WebWeiboActivity.start(context, "https://learn.example/h5v3/m/single/guide/list?type=%E4%BD%BF%E7%94%A8")
        }
        binding.btnFeedback.setOnClickListener {
            FeedbackActivity.start(context, null)
        }
        binding.btnRedeem.setOnClickListener {
            // When FunctionStore gives no exchange address, a parameter-missing toast is shown
            // instead of opening a page.
            FunctionStore.getExchange()?.run {
                WebWeiboActivity.start(context, this)
            } ?: ToastUtil.showToastById(R.string.err_param_is_null)
        }
    }
}
