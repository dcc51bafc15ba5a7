/*
 * Decides how a chosen chapter is opened: straight in as head, through a mode menu, through a
 * monitoring prompt, or after picking linked groups. onChapterSelected is the entry point. When a
 * choice is still pending, it stores the chapter and unit with setParams so the later menu,
 * dialog, permission and link callbacks can read them, and clearParams wipes them after a launch.
 * Every path ends in enterClass (course start or room entry) or sendJoinIds (start with
 * comma-joined link ids). The permission launcher is registered in the constructor, so the manager
 * has to be built while the fragment may still register activity results.
 */
package com.drarotix.qun.activity.live.fragment

import android.app.Activity
import android.content.DialogInterface
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.LessonParams
import com.drarotix.qun.activity.live.LiveCourseUtils
import com.drarotix.qun.activity.live.fragment.model.ChapterUnit
import com.drarotix.qun.activity.live.fragment.model.Course
import com.drarotix.qun.activity.live.fragment.model.OutlineDataSourceImpl
import com.drarotix.qun.activity.live.fragment.outline.CaseHelper
import com.drarotix.qun.activity.live.link.LinkListDataSourceImpl
import com.drarotix.qun.activity.live.link.LinkQunBean
import com.drarotix.qun.activity.live.link.selectlink.SelectLinkDialogFragment
import com.drarotix.qun.activity.live.model.ChapterBundle
import com.drarotix.qun.activity.live.model.LearnMethod
import com.drarotix.qun.activity.live.widget.getLiveModel
import com.drarotix.qun.activity.room.cases.utils.CreateCaseUtils
import com.drarotix.qun.activity.room.camera.NePublisher
import com.drarotix.qun.activity.room.model.ChapterItem
import com.drarotix.qun.activity.room.model.isLiveOrPaused
import com.drarotix.qun.activity.room.model.isNotStartedYet
import com.drarotix.qun.activity.room.model.isPureAi
import com.drarotix.qun.activity.room.model.isReplayOngoing
import com.drarotix.qun.activity.room.outline.ChangeRoomFragment
import com.drarotix.qun.activity.room.replay.widget.IGetMediaController
import com.drarotix.qun.activity.room.utils.JumpRoomWorkflow
import com.drarotix.qun.utils.SharedAccountHelper
import com.drarotix.qun.view.common.MenuDialog
import com.drarotix.qun.view.common.MyAlertDialog
import com.drarotix.qun.view.common.NextAlertDialog

/**
 * Holds per-selection state, so one instance serves one fragment and handles one pending chapter
 * at a time.
 */
class PrepareManager(
    private val fragment: BaseFragment,
    private val chapterBundle: ChapterBundle,
    private val useCourse: Boolean,
    private val dataSource: OutlineDataSourceImpl,
) {
    /**
     * Set only by setParams and read by the menu and prompt handlers; the menu options use
     * chapterItem!!, so showModeMenu must only run after setParams.
     */
    private var chapterItem: ChapterItem? = null
    private var chapterUnit: ChapterUnit? = null
    /**
     * Built on first use and then reused, so the titles and click listener are fixed from the
     * first call.
     */
    private var modeMenu: MenuDialog? = null

    /**
     * Grant results come back to onPermissionResult, which reruns checkAndJump when everything was
     * granted.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> = fragment.registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { map ->
        onPermissionResult(this, map)
    }

    /**
     * Created on the first removeLink call; the non-null BaseActivity cast in createLinkDataSource
     * throws if the fragment's activity is not a BaseActivity.
     */
    private val linkDataSource: LinkListDataSourceImpl by lazy{
        createLinkDataSource(this)
    }

    private val caseHelper: CaseHelper = CaseHelper(fragment)
    private fun showModeMenu() {
        val activity = fragment.activity as BaseActivity? ?: return
        val resources = fragment.resources
        // Menu positions map to the handler's branches: 0 start case, 1 preview (master) or
        // remote, 2 prepare, 3 cancel.
        val titles = arrayListOf(
            resources.getString(R.string.start_case),
            resources.getString(
                if (chapterBundle.isMaster) R.string.mode_preview
                else R.string.mode_remote
            ),
            resources.getString(R.string.mode_prepare),
            resources.getString(R.string.cancel),
        )
        if (modeMenu == null) {
            modeMenu = MenuDialog(activity, titles).also {
                it.myAdapter.setOnItemClickListener { v, i -> onModeMenuClick(activity, this, v, i) }
            }
        }
        modeMenu!!.show()
    }

    private fun onModeMenuClick(activity: BaseActivity, manager: PrepareManager, view: View, position: Int) {
        // Clears the origin extra before each choice; only the prepare branch without capture sets
        // it again, to "menu_bak_mode".
        activity.intent?.putExtra("from_where", "")
        when (position) {
            0 -> {
                // The case branch dismisses the menu and returns early, and keeps the stored
                // params.
                caseHelper.handleChapter(chapterItem!!, chapterBundle, object : CreateCaseUtils.CallBack {})
                modeMenu!!.dismiss()
                return
            }

            1 -> {
                if (chapterBundle.isMaster) {
                    manager.enterClass(chapterItem!!, chapterUnit, true)
                    manager.clearParams()
                } else {
                    // A non-master who picks remote on an orderable chapter goes through the link
                    // loader, whose callback ends in sendJoinIds; otherwise the chapter starts
                    // with no links. In both cases sendJoinIds clears the params, not this branch.
                    val e = chapterItem
                    if (e != null && manager.isOrderable(e)) {
                        manager.removeLink(e.id)
                    } else {
                        manager.sendJoinIds(ArrayList<Long>())
                    }
                }
            }

            2 -> {
                val model = getLiveModel(activity)
                // When capture is allowed the params are kept, because the monitor prompt and
                // permission flow still need the chapter before checkAndJump enters it.
                if (model != null && model.isAllowCapture) {
                    showMonitorPrompt()
                } else {
                    activity.intent?.putExtra("from_where", "menu_bak_mode")
                    manager.enterClass(chapterItem!!, chapterUnit, false)
                    manager.clearParams()
                }
            }

            else -> {
                manager.clearParams()
            }

        }
        modeMenu!!.dismiss()
    }

    private fun showMonitorPrompt() {
        val activity = fragment.activity as BaseActivity? ?: return
        val prefKey = "next_ask_monitor_lesson"
        val checked = SharedAccountHelper.getAccountFlag(activity, prefKey)
        // For example, a DYNAMIC_MATH chapter with status 2 or 4 is prompted, but with status 1 it
        // skips the prompt and goes straight to checkAndJump. Other learn methods are always
        // prompted unless the account flag is set.
        val isDynamic = (chapterItem?.learnMethod ?: -1) == LearnMethod.DYNAMIC_MATH &&
            ChapterItem.getDynamicMathStatus(chapterItem).let { it == 2 || it == 4 }
        if (!checked && ((chapterItem?.learnMethod ?: -1) != LearnMethod.DYNAMIC_MATH || isDynamic)) {
            NextAlertDialog.Builder(activity)
                .setTitle(R.string.message_prompt)
                .setMessage(R.string.tip_monitor_classroom)
                .setCheckBoxText(R.string.tip_next_ask)
                .setNegativeButton(R.string.str_cancel) { di, j -> onMonitorCancelClick(di, j) }
                .setPositiveButton(R.string.str_ok) { di, j -> onMonitorConfirmClick(this, di, j) }
                .build().apply { showSafely() }
            return
        }
        checkAndJump()
    }

    private fun onMonitorCancelClick(di: DialogInterface, j: Int) {
        di.dismiss()
    }

    /**
     * The flag is stored only when the dialog passes 1 as its second argument, and then entry
     * continues through the permission check.
     */
    private fun onMonitorConfirmClick(manager: PrepareManager, di: DialogInterface, j: Int) {
        manager.saveMonitorChoice(j)
        manager.checkAndJump()
        di.dismiss()
    }

    private fun showLinkDialog(activity: FragmentActivity, linkList: ArrayList<LinkQunBean>) {
        SelectLinkDialogFragment.newInstance(chapterBundle.courseId.toLong(), linkList)
            .show(activity.supportFragmentManager, "link")
    }

    private fun checkAndJump() {
        val activity = fragment.activity as BaseActivity? ?: return
        // On a false return the params stay set, so the rerun from onPermissionResult still finds
        // the chapter. The log line is reached only when permissions are missing or no chapter is
        // stored.
        if (NePublisher.checkAndRequestPermissions(activity, permissionLauncher)) {
            val e = chapterItem
            if (e != null) {
                enterClass(e, chapterUnit, false)
                clearParams()
                return
            }
        }
        doLog("check2Jump chapterItem=$chapterItem")
    }

    private fun clearParams() {
        chapterUnit = null
        chapterItem = null
    }

    private fun setParams(item: ChapterItem, unit: ChapterUnit?) {
        chapterUnit = unit
        chapterItem = item
        doLog("setParams $unit $item ")
    }

    /**
     * Only a non-master in double mode is asked, and only for chapters that are neither
     * live/paused, not yet started, nor exams.
     */
    private fun needsConfirm(e: ChapterItem, isDouble: Boolean): Boolean {
        return !e.isLiveOrPaused() && !e.isNotStartedYet() && !LearnMethod.isExam(e) &&
                (if (chapterBundle.isMaster) false else isDouble)
    }

    private fun getCourse(): Course? = dataSource.course
    fun onChapterSelected(chapterItem: ChapterItem, unit: ChapterUnit?) {
        // The order of checks matters: a head course enters at once, then the mode menu, then the
        // capture prompt, and otherwise the chapter is entered as head without storing params.
        val isDouble = isDoubleMode()
        val course = getCourse()
        when {
            course?.amHead() == true -> {
                enterClass(chapterItem, unit, true)
                clearParams()
            }
            needsConfirm(chapterItem, isDouble) || canSelectLink(isDouble, chapterItem) -> {
                setParams(chapterItem, unit)
                showModeMenu()
            }
            canCapture(chapterItem) -> {
                setParams(chapterItem, unit)
                showMonitorPrompt()
            }
            else -> enterClass(chapterItem, unit, true)
        }
    }

    private fun createLinkDataSource(manager: PrepareManager): LinkListDataSourceImpl {
        val activity = manager.fragment.activity as BaseActivity
        val courseId = manager.chapterBundle.courseId.toLong()
        val callback = object : LinkListDataSourceImpl.ICallback {
            override fun onLoaded(linkList: ArrayList<LinkQunBean>, qunId: Long) {
                // Branch order: a positive qunId is sent alone; with the course share switch off,
                // no ids are sent; a single link sends its id; two or more links, or none, open
                // the selection dialog.
                when {
                    qunId > 0 -> manager.sendJoinIds(arrayListOf(qunId))
                    manager.getCourse()?.shareWeiboSwitch == false -> manager.sendJoinIds(ArrayList<Long>())
                    linkList.size == 1 -> manager.sendJoinIds(arrayListOf(linkList[0].id))
                    else -> {
                        val ctx = manager.fragment.activity as BaseActivity? ?: return
                        manager.showLinkDialog(ctx, linkList)
                    }
                }
            }

            // A failed load still starts the chapter, with no link ids.
            override fun onFailed() {
                manager.sendJoinIds(ArrayList<Long>())
            }
        }
        return LinkListDataSourceImpl(activity, courseId, callback)
    }

    private fun isDoubleMode(): Boolean {
        // With useCourse the course answers; otherwise the live model does, and a missing model
        // counts as not double.
        if (useCourse) {
            val course = getCourse()
            return course?.isDoubleCourse() == true
        }
        return getLiveModel(fragment)?.isDoubleCourse() ?: false
    }

    private fun canSelectLink(isDouble: Boolean, e: ChapterItem): Boolean {
        if (!isDouble) return false
        // Link selection also needs the hosting activity to implement the dialog's callback
        // interface; without it the mode menu is shown only when needsConfirm holds.
        if (fragment.activity !is SelectLinkDialogFragment.ICallback) return false
        val inOrder = LearnMethod.isOrder(e) || e.isReplayOngoing()
        // A live-type chapter qualifies only once it is neither not started nor live/paused, and
        // pure-AI chapters never qualify.
        val normal = !e.isPureAi() && (!LearnMethod.isLive(e) || !(e.isNotStartedYet() || e.isLiveOrPaused()))
        return inOrder && normal
    }

    private fun canCapture(e: ChapterItem): Boolean {
        val course = getCourse()
        // A course that allows capture wins; otherwise the live model decides, and a missing model
        // counts as not allowed.
        val allow = if (course?.isAllowCapture() == true) true
        else getLiveModel(fragment)?.isAllowCapture ?: false
        return allow && !chapterBundle.isMaster && !LearnMethod.isExam(e)
    }

    private fun isOrderable(item: ChapterItem): Boolean = when {
        // The exam check runs first, so an exam chapter that is also an order chapter is not
        // orderable.
        LearnMethod.isExam(item.learnMethod) -> false
        LearnMethod.isOrder(item) -> true
        item.isReplayOngoing() -> true
        else -> false
    }

    /**
     * Returns without clearing anything when the activity, the stored chapter or its id is
     * missing.
     */
    fun sendJoinIds(list: ArrayList<Long>) {
        val activity = fragment.activity as BaseActivity? ?: return
        val e = chapterItem ?: return
        val chapterId = e.id?.toLong() ?: return
        // Joins the ids with commas, for example [12, 34] gives "12,34"; an empty list gives "".
        var idsStr = ""
        if (!list.isEmpty()) {
            for (id in list) {
                if (idsStr.isNotEmpty()) idsStr += ","
                idsStr += id.toString()
            }
        }
        LiveCourseUtils.startChapterWithLinks(
            activity, chapterBundle.courseId.toLong(), chapterId,
            chapterBundle.qid.toLong(), idsStr
        )
        clearParams()
    }

    private fun enterClass(e: ChapterItem, unit: ChapterUnit?, isHead: Boolean) {
        // Without a course context, the chapter opens as a room instead of going through
        // LiveCourseUtils.
        if (!useCourse) {
            enterRoom(e, isHead)
            return
        }

        val chapterId = e.id
        var courseId = chapterBundle.courseId
        var qid = chapterBundle.qid

        // A unit with a nonzero appointCourseId overrides both the course id and the qid. For
        // example, appointCourseId 88 with appointQid 5 starts course "88" with qid "5".
        if (unit != null && unit.appointCourseId != 0L) {
            courseId = unit.appointCourseId.toString()
            qid = unit.appointQid.toString()
        }
        val activity = fragment.activity as BaseActivity? ?: return
        LiveCourseUtils.startChapter(
            activity, courseId, chapterId, qid,
            e.learnMethod, "", isHead
        )
    }

    private fun removeLink(chapterId: String) {
        linkDataSource.loadQunListByChapter(chapterId)
    }

    /**
     * Any playback in the host activity is paused and released first, so two players do not run at
     * once.
     */
    private fun enterRoom(e: ChapterItem, isMaster: Boolean) {
        val activity = fragment.activity ?: return

        if (activity is IGetMediaController) {
            val controller = activity.getPlayController()
            if (controller != null) {
                controller.pause()
                controller.release()
            }
        }

        val params = LessonParams(
            chapterBundle.courseId.toLong(),
            e.id.toLong(),
            chapterBundle.qid.toLong(),
            e.learnMethod,
            e.isPureAi(),
            "",
            isMaster
        )

        // This cast throws if the activity is not a BaseActivity. An existing ChangeRoomFragment
        // handles the entry when present; otherwise JumpRoomWorkflow loads the chapter detail.
        val baseActivity = activity as BaseActivity
        if (!ChangeRoomFragment.enterIfPresent(baseActivity, params)) {
            JumpRoomWorkflow(baseActivity, params).loadChapterDetail()
        }
    }

    private fun onPermissionResult(manager: PrepareManager, result: Map<String, Boolean>) {
        val activity: Activity? = manager.fragment.activity
        if (activity == null || activity.isFinishing) return
        // One denied permission shows a single notice and stops the flow. When all permissions are
        // granted, or the map is empty, entry is retried.
        for ((_, value) in result) {
            if (!value) {
                MyAlertDialog.Builder(manager.fragment.activity)
                    .setMessage(R.string.tip_monitor_permission)
                    .setNeutralButton(R.string.i_know, null)
                    .create().show()
                return
            }
        }
        manager.checkAndJump()
    }

    private fun saveMonitorChoice(j: Int) {
        if (j == 1) {
            val activity = fragment.activity as BaseActivity? ?: return
            SharedAccountHelper.setAccountFlag(activity, "next_ask_monitor_lesson", true)
        }
    }

    companion object {
        /**
         * Writes each message to both logcat and SdLogUtils under the same tag.
         */
        private fun doLog(s: String) {
            Log.d("PrepareManager", s)
            SdLogUtils.d("PrepareManager", "\r\n $s")
        }
    }
}
