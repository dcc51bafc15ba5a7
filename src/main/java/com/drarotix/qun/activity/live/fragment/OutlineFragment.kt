/*
 * Shows a course outline (units of chapters) and turns taps on it into buying, entering a live
 * room or jumping to chapter content. OutlineDataSourceImpl loads units and the course and reports
 * back through the OnDataChanged and chapter-list callbacks below; the fragment then rebuilds the
 * list through OutlineListViewController. The inQun flag, fixed in onCreate, selects
 * QunModeManager or RoomModeManager and switches group-only behaviour on or off. onCreate must run
 * first because it builds the managers from the arguments; onViewCreated then builds the view
 * controllers and registers for EventBus and push messages, and onDestroyView unregisters them.
 * Push messages and EventBus events mostly lead to resetOutline or to a delayed reload.
 */
package com.drarotix.qun.activity.live.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.InteractErrorInfo
import com.drarotix.qun.R
import com.drarotix.qun.activity.ad.TooFastUtil
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.chat.interact.ILiveSubFragment
import com.drarotix.qun.activity.live.chat.model.EndLiveFlag
import com.drarotix.qun.activity.live.fragment.mode.IOutlineManager
import com.drarotix.qun.activity.live.fragment.mode.QunModeManager
import com.drarotix.qun.activity.live.fragment.mode.RoomModeManager
import com.drarotix.qun.activity.live.fragment.model.ChapterChangedFlag
import com.drarotix.qun.activity.live.fragment.model.ChapterUnit
import com.drarotix.qun.activity.live.fragment.model.Course
import com.drarotix.qun.activity.live.fragment.model.CreateOrder
import com.drarotix.qun.activity.live.fragment.model.OutlineDataContract
import com.drarotix.qun.activity.live.fragment.model.OutlineDataSourceImpl
import com.drarotix.qun.activity.live.fragment.outline.FirstToPositionImpl
import com.drarotix.qun.activity.live.link.LinkQunActivity
import com.drarotix.qun.activity.live.link.model.LessonAlertLinkFlag
import com.drarotix.qun.activity.live.link.model.LinkQunParams
import com.drarotix.qun.activity.live.link.selectlink.SelectLinkDialogFragment
import com.drarotix.qun.activity.live.model.ChapterBundle
import com.drarotix.qun.activity.live.util.AddHeadTeacherUtil
import com.drarotix.qun.activity.live.utils.OnDataChanged
import com.drarotix.qun.activity.room.model.ChapterItem
import com.drarotix.qun.activity.room.model.ExamStateUpdate
import com.drarotix.qun.activity.room.model.JumpNextChapterFlag
import com.drarotix.qun.activity.room.model.isPaid
import com.drarotix.qun.activity.room.replay.video.PlayButtonManager
import com.drarotix.qun.activity.weibo.model.PaymentFlag
import com.drarotix.qun.databinding.FragmentOutlineBinding
import com.drarotix.qun.engine.push.OnPushLiveShowListener
import com.drarotix.qun.engine.push.PushDataMgr
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.ViewUtility
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.common.MyAlertDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class OutlineFragment : BaseFragment(),
    OnDataChanged, ILiveSubFragment,
    OnPushLiveShowListener, OutlineDataContract.ICallback,
    SelectLinkDialogFragment.ICallback {

    // ── Views ──
    private var _binding: FragmentOutlineBinding? = null
    /**
     * Read-only view of the binding; it is null before onCreateView and after onDestroyView.
     */
    val currentBinding: FragmentOutlineBinding? get() = _binding

    // ── Sub-controllers ──
    private var chapterBundle: ChapterBundle? = null
    /**
     * True selects group mode: the data source gets only the course id, the list layout is shown,
     * an OpenController is created, and chapter-id tracking and next-chapter jumps are skipped.
     */
    private var inQun: Boolean = false

    private var openController: OpenController? = null
    private var listViewController: OutlineListViewController? = null
    private var outlineManager: IOutlineManager? = null
    private var buyManager: OutlineBuyManager? = null
    private var buyController: BuyController? = null
    private var prepareManager: PrepareManager? = null
    /**
     * This fragment is passed twice; it implements both OnDataChanged and
     * OutlineDataContract.ICallback, whose methods below receive the loading results.
     */
    private val dataSource: OutlineDataSourceImpl = OutlineDataSourceImpl(this, this)
    /**
     * Read once when the fragment is built; the index checks and lookups below all use this list.
     */
    private val chapterUnits: ArrayList<ChapterUnit> = dataSource.units
    private val tooFastUtil = TooFastUtil()
    private val firstToPosition = FirstToPositionImpl(dataSource)

    // ── List-callback anonymous impl ──
    private val listCallback = object : OutlineListViewController.ICallback {
        override fun onUnitClicked(unit: ChapterUnit) {
            buyManager?.showBookingDialog(unit)
        }

        override fun onHeaderClicked(unitIndex: Int) {
            // Buys the whole unit with the current course's classBean, which is null while no
            // course has loaded.
            val unit = chapterUnits[unitIndex]
            buyManager?.buyUnit(unit, currentCourse()?.classBean)
        }

        override fun onChapterClicked(chapter: ChapterItem) {
            outlineManager?.loadPlan(chapter.id.toInt())
        }

        override fun onChildClicked(view: View, unitIndex: Int, childIndex: Int) {
            if (unitIndex < 0 || unitIndex >= chapterUnits.size) return
            if (childIndex < 0 || childIndex >= chapterUnits[unitIndex].list.size) return
            val unit = chapterUnits[unitIndex]
            val chapter = unit.list[childIndex]
            // Chapters whose learnMethod is 11 go through the content and payment checks in
            // handleChapterClick; all other chapters try to enter a room.
            if (chapter.learnMethod == 11) {
                handleChapterClick(view, chapter)
            } else {
                enterRoom(unit, chapter)
            }
        }

        override fun onFileClicked(view: View, unitIndex: Int, childIndex: Int) {
            if (unitIndex < 0 || unitIndex >= chapterUnits.size) return
            if (childIndex < 0 || childIndex >= chapterUnits[unitIndex].list.size) return
            handleChapterClick(view, chapterUnits[unitIndex].list[childIndex])
        }

        override fun onPriceClicked(unitIndex: Int, childIndex: Int) {
            // Like the child and file clicks, stale out-of-range indices are ignored.
            if (unitIndex < 0 || unitIndex >= chapterUnits.size) return
            if (childIndex < 0 || childIndex >= chapterUnits[unitIndex].list.size) return
            val item = chapterUnits[unitIndex].list[childIndex]
            // Already paid chapters ignore the price tap.
            if (!item.isPaid()) {
                buyManager?.buyChapter(item, currentCourse()?.classBean)
            }
        }
    }

    //region 方法：Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a bundle argument, onCreate stops here and no manager is created.
        val bundle = requireArguments().getParcelable<ChapterBundle>(TAG_BUNDLE)
            ?: return
        this.chapterBundle = bundle
        this.inQun = requireArguments().getBoolean(TAG_IN_QUN, false)

        if (inQun) {
            // In group mode only the course id is set; room mode also passes the current chapter
            // id.
            dataSource.setIds(bundle.courseId)
        } else {
            dataSource.setIds(bundle.courseId, bundle.chapterId)
        }
        buyManager = OutlineBuyManager(this, bundle)
        // The buy controller shares the buy manager created on the line above.
        buyController = BuyController(this, inQun, buyManager!!)
        prepareManager = PrepareManager(this, bundle, inQun, dataSource)
        this.outlineManager = if (inQun) {
            QunModeManager(this, dataSource, bundle)
        } else {
            RoomModeManager(this, dataSource)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val fragmentOutlineBinding = FragmentOutlineBinding.inflate(
            inflater, container, false
        )
        // Content stays hidden until data arrives; refreshList hides the loading layout again.
        fragmentOutlineBinding.loadingLayout.setContentVisible(false)
        // The list layout is only visible in group mode.
        fragmentOutlineBinding.listLayout.visibility = if (inQun) View.VISIBLE else View.GONE
        _binding = fragmentOutlineBinding
        return fragmentOutlineBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration here is paired with unregistration in onDestroyView, so events and pushes
        // are handled only while a view exists.
        EventBusUtils.register(this)
        PushDataMgr.addLiveShowListener(this)
        // Create sub-controllers
        val b = this._binding!!
        val bundle = this.chapterBundle!!
        listViewController = OutlineListViewController(b, bundle, dataSource, listCallback)

        if (inQun) {
            // The course id is a string; a non-numeric value makes toLong throw
            // NumberFormatException.
            val groupId = bundle.courseId.toLong()
            openController = OpenController(
                this, groupId, b.layoutOpen,
                object : OpenController.ICallback {
                    override fun onChapterResult(chapter: ChapterItem) {
                        enterRoom(null, chapter)
                    }
                })
        }

        // If units are already held, the list is filled at once and then reset. Otherwise the
        // loading layout shows until the manager's refresh answers through onCourseLoaded or
        // onUnitsLoaded.
        if (dataSource!!.hasUnits()) {
            refreshList()
            resetOutline()
        } else {
            _binding?.loadingLayout?.show()
            outlineManager?.refreshData()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        listViewController?.onConfigurationChanged(newConfig)
    }

    override fun onDestroyView() {
        // View-bound controllers go with the binding; the managers survive until onDestroy, so a
        // recreated view reuses them.
        openController = null
        listViewController = null
        _binding = null
        super.onDestroyView()
        EventBusUtils.unregister(this)
        PushDataMgr.removeLiveShowListener(this)
    }

    override fun onDestroy() {
        outlineManager = null
        prepareManager = null
        buyController = null
        buyManager = null
        super.onDestroy()
    }
    //endregion

    //region 公有方法：ILiveSubFragment
    /**
     * Change to a different room by chapter ID.
     */
    fun changeRoom(chapterId: String) {
        // Linear search; the first chapter whose id matches is entered, together with its unit.
        for (unit in chapterUnits) {
            for (chapter in unit.list) {
                if (chapter.id == chapterId) {
                    enterRoom(unit, chapter)
                    return
                }
            }
        }
        // A miss is reported only once units exist; with an empty outline the call does nothing.
        if (dataSource!!.hasUnits()) {
            log2sd(" changeRoom false chapterId=$chapterId ")
            ToastUtil.show(R.string.error_params)
        }
    }

    override fun refresh() {
        if (isAdded) {
            resetOutline()
        }
    }
    //endregion

    //region 公有方法：OnDataChanged
    override fun onUnitsLoaded(
        canInfinite: Boolean,
        units: MutableList<ChapterUnit>,
        url: Int,
        newParam: Int,
    ) {
        // Loads can finish after the fragment is detached; those results are dropped.
        if (!this.isAdded) return
        _binding?.listRecyclerView?.let { recycler ->
            recycler.refreshComplete()
            // Pull-to-refresh stays off once the data source says nothing more can be refreshed.
            // Load-more follows hasLate.
            if (!dataSource!!.canRefresh()) {
                recycler.setAutoRefreshEnabled(false)
            }
            val more = dataSource!!.hasLate
            recycler.setLoadingMoreEnabled(more)
        }
        // When canInfinite is false, only the recycler's refresh state is updated and the list is
        // not rebuilt.
        if (!canInfinite) return
        refreshList()
        // A non-negative url together with newParam is handed to scrollToNextChild. Posting runs
        // the scroll after the list has been rebuilt by refreshList.
        if (url >= 0) {
            _binding?.root?.post {
                listViewController?.scrollToNextChild(url, newParam)
            }
        }
    }

    override fun onRefreshFinished(
        isFirstRefresh: Boolean,
        chapterUnits: List<ChapterUnit>,
    ) {
        if (!this.isAdded) return
        _binding?.listRecyclerView?.loadMoreComplete()
        // Only the first refresh rebuilds the list here; later ones just end the load-more
        // spinner.
        if (isFirstRefresh) {
            refreshList()
        }
    }

    override fun onCourseLoaded(course: Course?, units: List<ChapterUnit>, below: Long) {
        if (!this.isAdded) return
        if (course != null) {
            // Binds the buy area to the loaded course, and copies its model and scene types into
            // the shared bundle.
            _binding?.let { buyController?.bindCourse(course, it) }
            chapterBundle?.modelType = course.modelType
            chapterBundle?.sceneType = course.sceneType
            _binding?.addHeadTeacher?.let { btn ->
                AddHeadTeacherUtil.bindHeadTeacherButton(btn, course)
            }

            // The add-head-teacher prompt is tried only when a context exists and the course has a
            // wxUser.
            context?.let { ctx ->
                course.wxUser?.let { owner ->
                    AddHeadTeacherUtil.tryShowAddHeadTeacher(
                        ctx, childFragmentManager, owner, course.id
                    )
                }
            }
        }
        outlineManager?.onDataChanged()
        // The below value is used as the delay in milliseconds before scrolling to the current
        // chapter.
        locateChapter(below)
        // unitMode decides how requestCurrentChapter reads lastProductId: as a unit id when true,
        // as a chapter id when false.
        buyManager?.unitMode = dataSource!!.hasRealFirstUnit()
        refreshList()

        // Empty state
        ViewUtility.setViewVisible(_binding?.emptyText, units.isEmpty())
    }
    //endregion

    //region 公有方法：OnPushLiveShowListener
    override fun onPushMessage(raw: String, data: JSONObject) {
        // Only a payload of type start_live or end_live reloads the outline; other pushes and
        // pushes without a payload are ignored.
        val payload = data.optJSONObject("payload")
        if (payload != null) {
            val type = payload.optString("type", "")
            if (type == "start_live" || type == "end_live") {
                resetOutline()
                return
            }
        }
    }

    override fun onRawPush(raw: String, data: JSONObject) {}
    //endregion

    //region 公有方法：OutlineDataContract.ICallback (chapter list)
    override fun onChapterList(chapters: ArrayList<ChapterItem>) {
        // Multi-live courses skip the chapter picker. openController exists only in group mode, so
        // room mode does nothing here.
        if (!isMultiLiveCourse) {
            openController?.showChapters(chapters)
        }
    }
    //endregion

    //region 实现：SelectLinkDialogFragment

    override fun onSelected(userIdList: ArrayList<Long>) {
        prepareManager?.sendJoinIds(userIdList)
    }

    override fun onCancelled() {
        // Cancelling the member selection opens LinkQunActivity for this course, using its id as a
        // Long.
        val params: LinkQunParams = LinkQunParams(chapterBundle!!.courseId.toLong())
        LinkQunActivity.start(this.activity as BaseActivity, params)
    }
    //endregion

    //region 事件：EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: JumpNextChapterFlag) {
        // Next-chapter jumps apply only in room mode. The next video after the current chapter id
        // is entered through changeRoom; when there is none, a last-chapter toast is shown.
        if (inQun) return
        val next = PlayButtonManager.findOrderVideoAfter(
            chapterUnits, chapterBundle!!.chapterId
        )
        if (next != null) {
            changeRoom(next.id)
        } else {
            ToastUtil.show(R.string.last_chapter)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: ChapterChangedFlag) {
        if (flag.id > 0) {
            // Only positive ids reload, one second later, through the data source's single-chapter
            // request.
            _binding?.root?.postDelayed({ dataSource!!.requestSingleChapter(flag.id) }, 1000)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: PaymentFlag) {
        // Only a value of 0 triggers the reload, after a one second delay.
        if (flag.value == 0) {
            _binding?.root?.postDelayed({ requestCurrentChapter() }, 1000)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: ExamStateUpdate) {
        // Only state 1 reloads the outline.
        if (flag.state == 1) {
            resetOutline()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: EndLiveFlag) {
        if (isAdded) {
            // The reset runs two seconds later through the open layout view; nothing runs once the
            // view is gone.
            _binding?.layoutOpen?.postDelayed({ resetOutline() }, 2000)
            log2sd("onEvent $flag")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: CreateOrder) {
        buyManager?.createOrder(flag.id, flag.type, null, flag.isRecharge)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: LessonAlertLinkFlag) {
        // The bundle's string course id is compared with the flag's numeric id in its string form.
        if (chapterBundle?.courseId == flag.courseId.toString()) {
            updateShareSwitch(flag.isAlert)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: InteractErrorInfo) {
        val activity = this.activity
        // The dialog is skipped when the fragment is detached or its activity is finishing.
        if (activity == null || activity.isFinishing) return
        MyAlertDialog.Builder(activity)
            .setMessage(flag.message)
            .setNeutralButton(R.string.i_know, null)
            .create()
            .show()
    }
    //endregion

    //region 方法：Private
    private val isMultiLiveCourse: Boolean
        get() {
            val course = currentCourse()
            return course?.isMultiLive() == true
        }

    private fun currentCourse(): Course? = dataSource!!.course

    /**
     * A course that has not loaded counts as 0; enterRoom treats any nonzero value as record mode.
     */
    private fun liveToRecordMode(): Int = currentCourse()?.live2record ?: 0

    private fun refreshList() {
        _binding?.loadingLayout?.hide()
        listViewController?.setUnitList(chapterUnits, liveToRecordMode())
        // The list stays visible while no further refresh is possible.
        listViewController?.setKeepVisible(!dataSource.canRefresh())
    }

    private fun resetOutline() {
        outlineManager?.resetData()
    }

    private fun locateChapter(delayMillis: Long) {
        // Before the view exists there is no controller, so the call does nothing.
        val controller = listViewController ?: return
        firstToPosition.locateChapter(
            this, controller, delayMillis, chapterBundle!!.chapterId
        )
    }

    /**
     * Picks which chapter to reload after a payment. Example: with unitMode true and lastProductId
     * "u1", findFirstChapterItem("u1") may give chapter "c7", so requestByChapter("c7") runs. A
     * null or empty result, or a missing manager, falls back to requestFirst.
     */
    private fun requestCurrentChapter() {
        val manager = buyManager
        var productId: String? = null
        if (manager != null) {
            if (manager.unitMode) {
                val uid = manager.lastProductId
                if (uid != null) {
                    val item = dataSource.findFirstChapterItem(uid)
                    if (item != null) productId = item.id
                }
            } else {
                productId = manager.lastProductId
            }
        }
        if (productId != null && !productId.isEmpty()) {
            dataSource.requestByChapter(productId)
        } else {
            dataSource.requestFirst()
        }
    }

    /**
     * tooFastUtil drops rapid repeated taps. canOpenChapter checks access using the master flag
     * and record mode. Only a different chapter id updates the bundle and the highlight before
     * prepareManager takes over.
     */
    private fun enterRoom(unit: ChapterUnit?, chapter: ChapterItem) {
        if (tooFastUtil.isTooFast) return
        log2sd(" enterRoom $chapter")
        val ctx = requireContext()
        val b = chapterBundle!!
        val inRecord = liveToRecordMode() != 0
        if (!OutlineUtils.canOpenChapter(ctx, chapter, b.isMaster, inRecord)) {
            log2sd(" enterRoom false")
            return
        }
        if (chapter.id != chapterBundle?.chapterId) {
            updateChapterId(chapter.id)
        }
        log2sd(" enterRoom id=" + chapter.id)
        prepareManager?.onChapterSelected(chapter, unit)
    }

    /**
     * Uses the same tap guard as enterRoom. For learnMethod 11 with a Boolean view tag, a false
     * tag means no content and stops here; a non-Boolean tag skips this check. Unpaid chapters
     * pass only when allowTest is 1.
     */
    private fun handleChapterClick(view: View?, item: ChapterItem) {
        if (tooFastUtil.isTooFast) return
        val paid = item.isPaid()
        if (item.learnMethod == 11 && view?.tag is Boolean) {
            if (view?.tag != true) {
                ToastUtil.show(R.string.no_content)
                return
            }
        }
        if (!paid && item.allowTest != 1) {
            ToastUtil.show(R.string.str_pls_buy_serial)
            return
        }
        OutlineUtils.jumpToChapter(requireActivity() as BaseActivity, item, chapterBundle!!)
    }

    /** Follows the room's chapter (see updateChapterId) and reloads the outline. */
    fun refreshData(chapterId: String) {
        updateChapterId(chapterId)
        refresh()
    }

    /**
     * Only room mode follows the chapter id. In group mode this does nothing, though refreshData
     * still reloads.
     */
    private fun updateChapterId(chapterId: String) {
        if (!inQun) {
            chapterBundle!!.chapterId = chapterId
            listViewController?.highlightChapter(chapterId)
        }
    }

    private fun updateShareSwitch(enabled: Boolean) {
        val course = currentCourse()
        // Changes only the loaded course's in-memory flag; with no course loaded nothing changes.
        course?.shareWeiboSwitch = enabled
    }
    //endregion

    companion object {
        private const val TAG_BUNDLE: String = "chapterBundle"
        private const val TAG_IN_QUN: String = "isInQun"

        /**
         * Stores the bundle and the mode flag under the keys that onCreate reads back from the
         * arguments.
         */
        fun newInstance(bundle: ChapterBundle, inQun: Boolean): OutlineFragment {
            val fragment = OutlineFragment()
            val args = Bundle()
            args.putParcelable(TAG_BUNDLE, bundle)
            args.putBoolean(TAG_IN_QUN, inQun)
            fragment.setArguments(args)
            return fragment
        }
    }
}
