/*
 * Shows a lesson bottom sheet with two horizontal rows: share targets and local actions (remark
 * display mode, an optional cast toggle and a hide toggle). newInstance packs the arguments;
 * onViewCreated reads them, builds both item lists and sets adapters whose taps all go to
 * handleItemClick. That method maps each numeric item id to a share call, a LiveData update or an
 * event bus post, then dismisses. Closing plays an exit animation first, and the real dismissal
 * runs only in the animation's end callback, with isClosing blocking repeated calls.
 */
package com.drarotix.qun.view.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseDialogFragment
import com.drarotix.qun.activity.live.model.livedata.CastStateLiveData
import com.drarotix.qun.activity.qun.adapter.BottomSheetAdapter
import com.drarotix.qun.activity.room.note.livedata.showModeLiveData
import com.drarotix.qun.activity.room.replay.video.CastAction
import com.drarotix.qun.activity.room.replay.video.HideAction
import com.drarotix.qun.databinding.LessonBottomsheetDialogBinding
import com.drarotix.qun.domain.BottomSheetItem
import com.drarotix.qun.domain.ShareInfo
import com.drarotix.qun.utils.BottomSheetAnimationUtils
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.utils.share.ShareUtil

class LessonBottomSheet : BaseDialogFragment() {
    /**
     * Cleared in onDestroyView and at the start of closing, so methods that use it check for null
     * first.
     */
    private var binding: LessonBottomsheetDialogBinding? = null
    /**
     * Chooses which remark action initMenuItems offers; set in readArguments from the host
     * activity's show mode.
     */
    private var isRemarkHide = false
    private var shareInfo: ShareInfo? = null
    private var showCast = false
    /**
     * True from the first dismiss() until the exit animation ends, so taps made while the sheet
     * closes do not restart the animation.
     */
    private var isClosing = false
    /**
     * Replaced in readArguments, which falls back to false when the argument or the bundle is
     * missing.
     */
    private var timeOutHide = true
    /**
     * Both lists are filled in onViewCreated and then handed to the adapters.
     */
    private val shareList = ArrayList<BottomSheetItem>()
    private val actionList = ArrayList<BottomSheetItem>()

    companion object {
        fun newInstance(
            shareInfo: ShareInfo,
            cast: Boolean,
            timeOutHide: Boolean
        ): LessonBottomSheet {
            // These keys must match readArguments exactly, including the capital T in
            // "TimeOutHide".
            val args = Bundle()
            args.putParcelable("shareInfo", shareInfo)
            args.putBoolean("cast", cast)
            args.putBoolean("TimeOutHide", timeOutHide)
            val fragment = LessonBottomSheet()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val dialog = this.dialog
        // Requested in onCreateView, before the dialog gets its content view; dialog is null when
        // the fragment is not shown as a dialog.
        dialog?.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
        binding = LessonBottomsheetDialogBinding.inflate(inflater, container, false)
        // The enter animation starts on the content view as soon as it is inflated.
        BottomSheetAnimationUtils.playEnterAnimation(binding!!.bottomContentView)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        val dialog = this.dialog
        // Window setup is done in onStart because the dialog and its window exist by then.
        dialog?.let { BottomUtils.initDialogWindow(it) }
        BottomUtils.initContentView(this.view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Arguments must be read first, since initMenuItems depends on isRemarkHide, showCast and
        // timeOutHide, and the lists must exist before setupAdapters hands them on.
        readArguments()

        setupRecyclerViews()
        addShareItems()
        initMenuItems()
        setupAdapters()
    }

    private fun readArguments() {
        // A missing activity or a null LiveData value gives false.
        isRemarkHide =
            activity?.let { it.showModeLiveData }?.isModeTwenty == true

        // 获取传递的参数
        shareInfo = arguments?.getParcelable("shareInfo")
        showCast = arguments?.getBoolean("cast", false) ?: false
        timeOutHide = arguments?.getBoolean("TimeOutHide", false) ?: false
    }

    private fun setupRecyclerViews() {
        if (binding != null) {
            binding!!.shareOtherRecyclerView.addItemDecoration(
                BottomUtils.createItemDecoration(
                    requireContext()
                )
            )
            binding!!.localActionRecyclerView.addItemDecoration(
                BottomUtils.createItemDecoration(
                    requireContext()
                )
            )
            binding!!.cancelButton.setOnClickListener { view: View? ->
                dismiss()
            }
        }
    }

    private fun addShareItems() {
        // The ids 20002 to 20005 must match the branches in handleItemClick; the order added here
        // is the display order: QQ, Weibo, WeChat chat, then WeChat moments.
        shareList.add(
            BottomSheetItem(
                20004,
                getString(R.string.XNW_JournalDetailActivity_Share_to_QQ),
                R.drawable.more_item_qq
            )
        )

        shareList.add(
            BottomSheetItem(
                20005,
                getString(R.string.XNW_ThirdLoginActivity_1),
                R.drawable.more_item_weibo
            )
        )

        shareList.add(
            BottomSheetItem(
                20002,
                getString(R.string.XNW_JournalDetailActivity_33),
                R.drawable.more_item_wechat_friend
            )
        )

        shareList.add(
            BottomSheetItem(
                20003,
                getString(R.string.XNW_JournalDetailActivity_34),
                R.drawable.more_item_wechat_circle
            )
        )
    }

    private fun initMenuItems() {
        val actionId: Int
        val actionName: String
        val iconRes: Int
        // When remarks are hidden this offers 100022, which maps to setShowMode(false) and sets
        // 21; otherwise it offers 100021, which sets 20.
        if (isRemarkHide) {
            actionId = 100022
            actionName = getString(R.string.str_hide_delete_remark)
            iconRes = R.drawable.icon_hide_delete_remark
        } else {
            actionId = 100021
            actionName = getString(R.string.str_show_all_remark)
            iconRes = R.drawable.icon_show_all_remark
        }
        actionList.add(
            BottomSheetItem(
                actionId,
                actionName,
                iconRes
            )
        )

        // The cast item is added only when requested and CastStateLiveData already holds a value:
        // false offers start (100023), true offers stop (100024), and null adds nothing.
        if (showCast) {
            val isCasting = CastStateLiveData.value
            if (isCasting != null) {
                val itemId: Int
                val itemName: String

                if (isCasting == false) {
                    itemId = 100023
                    itemName = getString(R.string.str_cast)
                } else {
                    itemId = 100024
                    itemName = getString(R.string.str_8_5_tctp)
                }

                actionList.add(
                    BottomSheetItem(
                        itemId,
                        itemName,
                        R.drawable.icon_start_cast
                    )
                )
            }
        }

        // Always added; the label shows the current timeOutHide, and a tap posts its negation,
        // e.g. true posts HideAction(false).
        val itemId: Int = 100031
        val itemName: String
        val itemIcon: Int
        if (timeOutHide) {
            itemName = getString(R.string.str_hide_delete_zzzz01)
            itemIcon = R.drawable.icon_hide_bottom01
        } else {
            itemName = getString(R.string.str_hide_delete_zzzz02)
            itemIcon = R.drawable.icon_hide_bottom02
        }

        actionList.add(
            BottomSheetItem(
                itemId,
                itemName,
                itemIcon
            )
        )
    }

    private fun setupAdapters() {
        if (binding != null) {
            // Each RecyclerView needs its own LayoutManager, because one instance cannot be
            // attached to two lists.
            val shareLayoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            val actionLayoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            binding!!.shareOtherRecyclerView.setLayoutManager(shareLayoutManager)
            binding!!.localActionRecyclerView.setLayoutManager(actionLayoutManager)

            val shareAdapter = BottomSheetAdapter(activity, shareList)
            val actionAdapter = BottomSheetAdapter(activity, actionList)
            binding!!.shareOtherRecyclerView.adapter = shareAdapter
            binding!!.localActionRecyclerView.adapter = actionAdapter

            // Both adapters share one handler, which works because share ids and action ids never
            // overlap.
            shareAdapter.setItemClickListener(BottomSheetAdapter.OnItemClickListener
            { item: BottomSheetItem? ->
                handleItemClick(item)
            })

            actionAdapter.setItemClickListener(BottomSheetAdapter.OnItemClickListener
            { item: BottomSheetItem? ->
                handleItemClick(item)
            })
        }
    }

    private fun handleItemClick(item: BottomSheetItem?) {
        // A null item is ignored and the sheet stays open.
        if (item == null) return

        when (item.id) {
            20004 -> ShareUtil.shareToQq(activity, shareInfo)
            20005 -> ShareUtil.shareToWeibo(activity, shareInfo)
            20002 -> this.shareToWeChat(false)
            20003 -> this.shareToWeChat(true)
            100021 -> this.setShowMode(true)
            100022 -> this.setShowMode(false)
            100023 -> this.startCast()
            100024 -> this.stopCast()
            100031 ->
                EventBusUtils.post(HideAction(!timeOutHide))
        }

        // Every non-null tap closes the sheet, including ids that match no branch.
        dismiss()
    }

    private fun setShowMode(isShowMode: Boolean) {
        val showModeLiveData = activity?.let {
            it.showModeLiveData
        }
        // 20 shows all remarks and 21 hides deleted ones; nothing is set once the fragment is
        // detached.
        showModeLiveData?.setValue(if (isShowMode) 20 else 21)
    }

    private fun shareToWeChat(isTimeline: Boolean) {
        if (isTimeline) {
            ShareUtil.shareToWeChatTimeline(context, shareInfo)
        } else {
            ShareUtil.shareToWeChatSession(context, shareInfo)
        }
    }

    private fun startCast() {
        EventBusUtils.post(CastAction(true))
    }

    private fun stopCast() {
        EventBusUtils.post(CastAction(false))
    }

    override fun dismiss() {
        if (isClosing) {
            return  // 防止多次调用
        } else {
            isClosing = true
        }
        // 执行退出动画
        val bottomContentView = binding?.bottomContentView
        BottomSheetAnimationUtils.playExitAnimation(
            bottomContentView,
            BottomSheetAnimationUtils.AnimationListener { this.onCloseAnimationEnd() })
        // Clearing it now makes the null checks above skip any later work while the sheet closes.
        binding = null
    }

    private fun onCloseAnimationEnd() {
        isClosing = false
        // The flag is reset first, so a reused instance can animate closed again.
        super.dismiss() // 调用父类方法关闭Dialog
    }

    fun showIn(activity: BaseActivity?) {
        if (activity != null) {
            val fragmentManager: FragmentManager = activity.getSupportFragmentManager()
            val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
            // Finds an earlier sheet with the same tag so only one stays on screen.
            val prev = fragmentManager.findFragmentByTag("lesson_bottom_dialog")

            if (prev != null) {
                fragmentTransaction.remove(prev)
            }

            this.show(fragmentManager, "lesson_bottom_dialog")
            // This removal is committed after show() commits its own add, so the manager runs the
            // add first and then removes the old sheet; a null activity does nothing.
            fragmentTransaction.commit()
        }
    }
}
