/*
 * Fills a sub-group statistics panel from a SubQunStatBean with registered, attending and online
 * counts. A name section appears only when there is more than one sub-group.
 */
package com.drarotix.qun.activity.room.live.controller

import android.view.View
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.interact.model.SubQunStatBean
import com.drarotix.qun.activity.room.subqun.SelectSubQunMgr
import com.drarotix.qun.databinding.SubStudentSumBinding
import com.drarotix.qun.utils.ViewUtility

class SubStudentsController(private val binding: SubStudentSumBinding) {

    /**
     * While the section is shown, the tag holds a fresh SelectSubQunMgr for the name view; it is
     * cleared when the section is hidden.
     */
    private fun updateSection(visible: Boolean, name: String) {
        binding.tvSub.let { sub ->
            if (visible) {
                sub.text = name
                sub.tag = SelectSubQunMgr(sub)
            } else {
                sub.text = ""
                sub.tag = null
            }
        }
        ViewUtility.setVisible(binding.flSub, visible)
    }

    fun bindStats(bean: SubQunStatBean?) {
        // A null bean or a hidden root empties the panel, so stale counts and tags do not linger.
        if (bean == null || ViewUtility.isHidden(binding.root)) {
            binding.llContent.visibility = View.GONE
            updateSection(false, "")
            binding.tvSub.tag = null
            return
        }
        binding.root.resources?.let { res ->
            binding.llContent.visibility = View.VISIBLE
            // A subCount of 1 or less hides the name section, and a null name falls back to the
            // qr_unknown string.
            updateSection(bean.subCount > 1, bean.name ?: res.getString(R.string.qr_unknown))
            binding.tvCount.text = res.getString(R.string.str_live_sub_regcount).format(bean.count)
            binding.tvAttendCount.text = res.getString(R.string.str_live_sub_learncount).format(bean.attendCount)
            binding.tvOnlineCount.text = res.getString(R.string.str_live_sub_onlinecount).format(bean.onlineCount)
        }
    }
}
