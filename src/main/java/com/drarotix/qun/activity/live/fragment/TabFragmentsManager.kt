/*
 * Manages the tabs of a course page as fragments in the container R.id.frame_main, each keyed by a
 * string tag: "intro", "class", "outline", "chat", "weibo" or "ranking". showFragment looks a tab
 * up by tag, or creates and adds it through createFragmentForTag, then hides every other fragment.
 * The shared ActivityPageEntity holds the course id, class id, mute flag and current tag. Methods
 * write these values before showing a tab, so a tab created by that call reads them. Selections
 * from the link dialog are passed on to the outline tab when it takes that callback.
 */
package com.drarotix.qun.activity.live.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.chat.ChatFragment
import com.drarotix.qun.activity.chat.listener.OnChatFragmentCallback
import com.drarotix.qun.activity.chat.model.flag.ChatFilterFlag
import com.drarotix.qun.activity.h5.H5Fragment
import com.drarotix.qun.activity.live.LiveCourseUtils
import com.drarotix.qun.activity.live.chat.interact.ILiveSubFragment
import com.drarotix.qun.activity.live.link.selectlink.SelectLinkDialogFragment
import com.drarotix.qun.activity.live.model.ActivityPageEntity
import com.drarotix.qun.activity.live.model.ChapterBundle
import com.drarotix.qun.activity.live.model.CourseQunSource
import com.drarotix.qun.activity.live.selectTab
import com.drarotix.qun.activity.room.star.CourseRankFragment
import com.drarotix.qun.db.DbQunMember
import com.drarotix.qun.utils.PathH5Util
import com.drarotix.qun.utils.QunSrcUtil
import com.drarotix.qun.utils.T
import org.json.JSONObject

/**
 * pageEntity is changed in place by many methods, so any other holder of the same object sees
 * those changes; chatListener is only handed to chat fragments created here.
 */
class TabFragmentsManager(
    private val activity: BaseActivity,
    private val pageEntity: ActivityPageEntity,
    private val chatListener: OnChatFragmentCallback
) : SelectLinkDialogFragment.ICallback {

    /**
     * Stays null until setTitleView is called, and updateTitle skips the title while it is null.
     */
    private var titleView: TextView? = null


    fun setTitleView(titleView: TextView) {
        this.titleView = titleView
    }

    /**
     * Sets the VIP course title only when the qun is an agent course; otherwise the title is left
     * as it is.
     */
    private fun updateTitle() {
        if (isVipQun()) {
            if (titleView != null) {
                titleView!!.setText(R.string.vip_course)
            }
        }
    }

    private fun showCurrentFragment(): BaseFragment {
        return showFragment(pageEntity.currentFragmentTag)
    }

    /**
     * The id is stored before showFragment so a newly created intro tab gets it; an intro tab that
     * already exists is only shown, not rebuilt, and currentFragmentTag is not changed.
     */
    fun setCourseIdAndShowIntro(courseId: Long) {
        pageEntity.courseId = courseId
        showFragment("intro")
        syncTabToActivity("intro")
    }

    private fun isVipQun(): Boolean {
        return QunSrcUtil.isAgentCourse(pageEntity.qun)
    }

    fun setQun(qun: JSONObject) {
        pageEntity.qun = qun
        updateTitle()
    }

    /**
     * Returns the search view of the forum or class tab when that tab is current, and throws if
     * that view is null; any other tag shows the intro tab, which hides the rest, and returns its
     * root view.
     */
    fun getCurrentView(): View {
        if ("weibo" == pageEntity.currentFragmentTag) {
            val forumMainFragment = showFragment("weibo") as CourseForumMainFragment
            return forumMainFragment.getSearchView()!!
        } else if ("class" == pageEntity.currentFragmentTag) {
            val classFragment = showFragment("class") as CourseClassMainFragment
            return classFragment.searchView!!
        }
        val introFragment = showFragment("intro")
        // commit only schedules the transaction, so it is run now; the intro fragment then has a
        // view, which requireView needs or it throws.
        activity.supportFragmentManager.executePendingTransactions()
        return introFragment.requireView()
    }

    /**
     * Only the forum and class tabs receive key events, and true is returned only when that tab
     * handles the event.
     */
    fun dispatchKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val fragment = findCurrentFragment()
        if (null != fragment && (fragment is CourseForumMainFragment || fragment is CourseClassMainFragment) && fragment.onKeyDown(
                keyCode,
                event
            )
        ) {
            return true
        }
        return false
    }

    /**
     * Does nothing if the outline tab has not been created yet or does not implement
     * ILiveSubFragment.
     */
    fun refreshOutline() {
        val fragment: BaseFragment? = findFragment("outline")
        if (fragment != null) {
            if (fragment is ILiveSubFragment) {
                val outlineFragment: ILiveSubFragment = fragment
                outlineFragment.refresh()
            }
        }
    }

    private fun findCurrentFragment(): BaseFragment? {
        return findFragment(pageEntity.currentFragmentTag)
    }

    /**
     * The forum tab always gets the flag, but the chat and class tabs get it only while a class id
     * is set; each tab is updated only if it already exists.
     */
    fun setShutup(isShutup: Boolean) {
        pageEntity.isShutup = isShutup
        var fragment: BaseFragment? = findFragment("weibo")
        if (null != fragment) {
            (fragment as CourseForumMainFragment?)?.setShutup(isShutup)
        }
        if (T.isNotEmpty(pageEntity.mClassID)) {
            fragment = findFragment("chat")
            if (null != fragment) {
                (fragment as ChatFragment?)?.setAllowSpeak(isShutup)
            }
            fragment = findFragment("class")
            if (null != fragment) {
                (fragment as CourseClassMainFragment?)?.setShutup(isShutup)
            }
        }
    }

    /**
     * An empty classId is ignored. Otherwise the class info and id are stored and CourseQunSource
     * is told, and then one of two paths runs. If chat is not the current tab, the class tab is
     * shown and the tab bar is synced. If chat is current, the chat and class tabs are refreshed
     * in the background. Either way the class tab reloads only when the id changed or the old one
     * was empty. For example, old "" and new "12" reloads, and old "12" and new "12" does not.
     */
    fun updateClassQun(array: JSONObject, classId: String) {
        if (T.isNotEmpty(classId)) {
            pageEntity.classQunInfo = array
            val oldClassId = pageEntity.mClassID
            pageEntity.mClassID = classId
            CourseQunSource.updateCurrentChildClass(pageEntity.courseId, classId)

            val fm = activity.supportFragmentManager

            /**
             * 消息页面发送到班级
             */
            if (pageEntity.currentFragmentTag != "chat") {
                // showFragment creates the class tab if it is missing, so the cast result is
                // normally non-null here; currentFragmentTag is not updated on this path.
                val fragment = showFragment("class") as CourseClassMainFragment?
                if ((oldClassId.isEmpty() || oldClassId != classId) && fragment != null) {
                    fragment.loadContent(false)
                }
                syncTabToActivity("class")
                return
            }

            /**
             * 在不注销消息页面的情况下，正常刷新
             */
            val fragment = fm.findFragmentByTag("chat") as ChatFragment?
            if (null != fragment) {
                // Type 6 matches the arguments createChatFragment gives the chat tab, and "json"
                // is added only for a non-empty object.
                val args = Bundle()
                args.putInt("type", 6)
                if (T.isNonEmptyJsonObject(array)) {
                    args.putString("json", array.toString())
                }
                fragment.handleChatArgs(args)
                // The member task for the new class is queued only when the chat tab exists.
                DbQunMember.addTask(classId)
            }

            val classFragment = fm.findFragmentByTag("class") as CourseClassMainFragment?
            if (null != classFragment) {
                if (oldClassId.isEmpty() || oldClassId != classId) {
                    classFragment.loadContent(false)
                }
            }
        }
    }

    /**
     * Returns null when the outline tab is missing or does not implement ICallback, so onSelected
     * and onCancelled then drop the event.
     */
    private fun findOutlineCallback(): SelectLinkDialogFragment.ICallback? {
        val fragment = findFragment(
            "outline"
        ) ?: return null
        return if (fragment is SelectLinkDialogFragment.ICallback) {
            (fragment as SelectLinkDialogFragment.ICallback)
        } else null
    }

    /**
     * Creates the tab if no fragment has this tag; an unknown tag makes createFragmentForTag
     * return null and the !! throw. The fragment is shown in one transaction, and every other
     * fragment is hidden in a second one. Both commits are asynchronous, so a new fragment has no
     * view yet when it is returned.
     */
    fun showFragment(stringTag: String): BaseFragment {
        val fm = activity.supportFragmentManager
        fm.executePendingTransactions() // a tab added by a call just before is found by its tag, not added twice
        val fragment: Fragment?
        val ft = fm.beginTransaction()
        var currentFragment = fm.findFragmentByTag(stringTag)
        if (currentFragment == null) {
            currentFragment = createFragmentForTag(stringTag)
            ft.add(R.id.frame_main, currentFragment!!, stringTag)
        }
        fragment = currentFragment
        ft.show(fragment!!).commit()
        switchVisibleFragment(stringTag)
        return fragment as BaseFragment
    }

    /**
     * Walks every fragment in the activity's manager, not only tabs; a fragment added by a
     * still-pending commit is not in the list yet, but showFragment has already shown it.
     */
    private fun switchVisibleFragment(stringTag: String) {
        val fm = activity.supportFragmentManager
        val fragmentTransaction = fm.beginTransaction()
        val fragments = fm.fragments
        for (fragment in fragments) {
            val fragmentTag = fragment.tag
            if (fragmentTag == stringTag) {
                fragmentTransaction.show(fragment)
            } else {
                fragmentTransaction.hide(fragment)
            }
        }
        fragmentTransaction.commit()
    }

    /**
     * A fragment created here is not added to the manager, so a later findFragment with the same
     * tag still returns null; unknown tags give null.
     */
    fun getOrCreateFragment(stringTag: String): BaseFragment? {
        var fragment: BaseFragment? = findFragment(stringTag)
        if (null == fragment) {
            fragment = createFragmentForTag(stringTag)
        }
        return fragment
    }

    fun findFragment(stringTag: String): BaseFragment? {
        val fm = activity.supportFragmentManager
        return fm.findFragmentByTag(stringTag) as BaseFragment?
    }

    /**
     * If the chat tab is not added yet, the filter goes to a new, unattached ChatFragment.
     * Dispatch waits 500 ms on the decor view's queue.
     */
    fun postChatFilter(chatFilterFlag: ChatFilterFlag) {
        val fragment = getOrCreateFragment("chat")
        if (null != fragment && fragment is ChatFragment) {
            activity.window.decorView.postDelayed(Runnable {
                sendChatFilter(
                    fragment,
                    chatFilterFlag
                )
            }, 500)
        }
    }

    private fun sendChatFilter(chatFragment: ChatFragment, chatFilterFlag: ChatFilterFlag) {
        // Passes the flag's lower and upper message bounds to the chat fragment.
        chatFragment.dispatchMessageIds(chatFilterFlag.lowerBound, chatFilterFlag.upperBound)
    }

    /**
     * Forwarded only when the outline tab can take it; see findOutlineCallback.
     */
    override fun onSelected(list: ArrayList<Long>) {
        val listener = findOutlineCallback()
        if (listener != null) {
            listener.onSelected(list)
        }
    }

    override fun onCancelled() {
        val listener = findOutlineCallback()
        if (listener != null) {
            listener.onCancelled()
        }
    }

    /**
     * Maps each known tag to a new fragment; ranking narrows courseId with toInt, which keeps the
     * low 32 bits, so 4294967297 becomes 1.
     */
    private fun createFragmentForTag(stringTag: String): BaseFragment? {
        when (stringTag) {
            "intro" -> return createIntroFragment()
            "class" -> return createClassFragment()
            "outline" -> return createOutlineFragment()
            "chat" -> return createChatFragment()
            "weibo" -> return createForumFragment()
            "ranking" -> return CourseRankFragment.newInstance(
                pageEntity.courseId.toInt(),
                pageEntity.mQunId
            )
        }
        // Unknown tags reach here, and callers that use !! or a cast on the result then throw.
        return null
    }

    private fun createClassFragment(): CourseClassMainFragment {
        return CourseClassMainFragment.create()
    }

    private fun createForumFragment(): CourseForumMainFragment {
        return CourseForumMainFragment.newInstance()
    }

    /**
     * Picks the outline tab in this order: a VIP qun gets VIPFragment; outlineModel 1 gets the H5
     * outline page; a 365 qun gets Outline365Fragment; anything else gets OutlineFragment. The
     * ChapterBundle starts at chapter "0" and is only used by the last two.
     */
    private fun createOutlineFragment(): BaseFragment {
        if (isVipQun()) return VIPFragment.newInstance(pageEntity.courseId)
        val chapterInfo = ChapterBundle()
        chapterInfo.chapterId = "0"
        chapterInfo.courseId = pageEntity.courseId.toString()
        chapterInfo.qid = pageEntity.mQunId.toString()
        chapterInfo.master = pageEntity.isMaster()
        return if (pageEntity.outlineModel == 1) {
            H5Fragment.newInstance(
                PathH5Util.getOutlinePage(pageEntity.courseId),
                false
            )
        } else {
            if (LiveCourseUtils.is365Qun(pageEntity.qun)) Outline365Fragment.newInstance(chapterInfo) else OutlineFragment.newInstance(
                chapterInfo,
                true
            )
        }
    }

    /**
     * The chat tab is opened on the class id with type 6 and an empty name, so it needs mClassID
     * to be set before it is created.
     */
    private fun createChatFragment(): ChatFragment {
        val chatFragment = ChatFragment()
        var args = Bundle()
        args.putString("qid", pageEntity.mClassID)
        args.putInt("type", 6)
        args.putString("name", "")
        chatFragment.arguments = args
        chatFragment.setChatCallback(chatListener)
        return chatFragment
    }

    private fun createIntroFragment(): BaseFragment {
        return IntroduceFragment.newInstance(pageEntity.courseId.toString())
    }

    /**
     * Locks on this manager instance while the activity's tab bar is switched to the tag.
     */
    @Synchronized
    private fun syncTabToActivity(tag: String) {
        selectTab(activity, tag)
    }

    /**
     * Copies only courseId, mClassID, isShutup and outlineModel from the argument; isFromChat and
     * jumpTab are read from the manager's own entity. From chat with a class id, the chat tab
     * opens. Otherwise a jumpTab of "weibo" or "class" is used as it is, and any other value, such
     * as "ranking", falls back to "outline".
     */
    fun applyPageEntity(pageEntity: ActivityPageEntity) {
        this.pageEntity.courseId = pageEntity.courseId
        this.pageEntity.mClassID = pageEntity.mClassID
        CourseQunSource.updateCurrentChildClass(this.pageEntity.courseId, this.pageEntity.mClassID)
        this.pageEntity.isShutup = pageEntity.isShutup
        this.pageEntity.outlineModel = pageEntity.outlineModel
        if (this.pageEntity.isFromChat && T.isNotEmpty(this.pageEntity.mClassID)) {
            this.pageEntity.currentFragmentTag = "chat"
            showFragment("chat")
        } else {
            val jumpTab = this.pageEntity.jumpTab
            val tag =
                if (jumpTab == "weibo" || jumpTab == "class") this.pageEntity.jumpTab else "outline"
            this.pageEntity.currentFragmentTag = tag
            showCurrentFragment()
        }
        syncTabToActivity(this.pageEntity.currentFragmentTag)
    }

    /**
     * Unlike setCourseIdAndShowIntro, this does not sync the activity's tab bar.
     */
    fun showOutline() {
        pageEntity.currentFragmentTag = "outline"
        showFragment("outline")
    }

    companion object {
        @Retention(AnnotationRetention.RUNTIME)
        annotation class TabTag
    }
}
