package com.drarotix.qun.activity.live.controller

import android.view.View
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.IAssignor
import com.drarotix.qun.activity.live.LiveCourseQunActivity
import com.drarotix.qun.activity.live.fragment.TabFragmentsManager
import com.drarotix.qun.activity.live.model.ActivityPageEntity
import com.drarotix.qun.controller.UnreadMgr
import com.drarotix.qun.databinding.QunBottomLayoutBinding
import com.drarotix.qun.utils.T

/**
 * The tab bar at the bottom of the course group: intro, outline, class, forum, ranking and the
 * class chat. A tap shows that tab's fragment; the class and forum tabs carry unread counts.
 * With an [input] that names its tabs (showTabs, comma-separated tags), only those tabs are shown.
 */
class QunBottomController(
    private val activity: BaseActivity,
    private val pageEntity: ActivityPageEntity,
    private val tabFragmentsManager: TabFragmentsManager,
    private val input: LiveCourseQunActivity.Companion.Input?
) {
    private val binding = QunBottomLayoutBinding.bind(activity.findViewById(R.id.layout_bottom))

    /** Each tab's view by its fragment tag. */
    private val tabs: Map<String, View> = linkedMapOf(
        "intro" to binding.introText,
        "outline" to binding.listText,
        "class" to binding.classText,
        "weibo" to binding.forumText,
        "ranking" to binding.rankingText,
        "chat" to binding.chatIcon
    )

    init {
        for ((tag, view) in tabs) {
            view.setOnClickListener { selectTab(tag) }
        }
        val shown = input?.showTabs
        if (T.isNotEmpty(shown)) {
            val tags = shown!!.split(",").map { it.trim() }
            for ((tag, view) in tabs) {
                view.visibility = if (tag in tags) View.VISIBLE else View.GONE
            }
        }
    }

    private fun selectTab(tag: String) {
        tabFragmentsManager.showFragment(tag)
        val assignor = activity as? IAssignor
        if (assignor != null) {
            assignor.assignTo(tag)
        } else {
            onTagSelected(tag)
        }
    }

    /** Marks the tab of [tag] as the selected one. */
    fun onTagSelected(tag: String) {
        for ((key, view) in tabs) {
            view.isSelected = key == tag
        }
    }

    /** Class and forum unread counts; a count of 0 hides its badge. */
    fun refreshUnread() {
        showCount(binding.forumUnreadText, UnreadMgr.getWeiboUnread(activity, pageEntity.mQunId))
        val classId = pageEntity.mClassID.toLongOrNull() ?: 0L
        showCount(binding.classUnreadText, if (classId > 0) UnreadMgr.getWeiboUnread(activity, classId) else 0)
    }

    private fun showCount(view: TextView, count: Int) {
        view.visibility = if (count > 0) View.VISIBLE else View.GONE
        view.text = count.toString()
    }

    /** The class tab and the class chat belong to a class: without one they are hidden. */
    fun updateVisibility(classId: String) {
        val hasClass = T.isNotEmpty(classId) && classId != "0"
        binding.classText.visibility = if (hasClass) View.VISIBLE else View.GONE
        binding.groupChat.visibility = if (hasClass) View.VISIBLE else View.GONE
        refreshUnread()
    }

    fun setBottomActionVisible(visible: Boolean) {
        binding.root.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** A tlp group shows only the intro and the outline. */
    fun setupTlpButtons() {
        for ((tag, view) in tabs) {
            view.visibility = if (tag == "intro" || tag == "outline") View.VISIBLE else View.GONE
        }
        binding.groupChat.visibility = View.GONE
        binding.classUnreadText.visibility = View.GONE
        binding.forumUnreadText.visibility = View.GONE
    }
}
