/*
 * Manages the speaker's board area inside one container view and finds what it added by fragment
 * tag. With no handouts, construction hides the container. With handouts and an idle
 * LiveStatusSupplier, it lifts the media controller by 60dp and adds a wait-start page over a
 * hidden board fragment. In any other status it adds the board shown. The IBoardFragmentController
 * calls are forwarded to the attached board fragment and do nothing when none is attached. The
 * handout list dialog's selection callback refreshes the wait page's preview image.
 */
package com.drarotix.qun.activity.room.live.speaker.major

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.live.LiveBoardFragment
import com.drarotix.qun.activity.live.live.LiveMediaController
import com.drarotix.qun.activity.live.live.controller.IHandoutPage
import com.drarotix.qun.activity.live.live.controller.LiveHandoutListDialog
import com.drarotix.qun.activity.live.model.DrawObject
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.Handout
import com.drarotix.qun.activity.live.model.Slice
import com.drarotix.qun.activity.live.widget.SmallWindowController
import com.drarotix.qun.activity.room.replay.board.IBoardFragmentController
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.activity.room.supplier.RoomBoardSupplier
import com.drarotix.qun.activity.room.supplier.RoomDataSupplier
import com.drarotix.qun.utils.DensityUtil

/**
@Description 教师端管理白板相关fragment
 */
class BoardFragmentManager constructor(
        private val activity: BaseActivity,
        private val frameLayout: View,
        private val liveMediaController: LiveMediaController,
        modelId: Int,
        private val mBoardSmallControllerListener: SmallWindowController.Listener,
        private val iHandoutPage: IHandoutPage
) : IBoardFragmentController {
    /**
     * This throws during construction if no model is stored for modelId; the course cover, the
     * wait-time flag and the handout list all read this model.
     */
    private val enterClassModel: EnterClassModel = RoomDataSupplier.getModel(modelId)!!

    init {
        // With no handouts nothing is added, so every tag lookup below finds no fragment:
        // forwarded calls do nothing and getObjectState returns 0.
        if (RoomBoardSupplier.getHandoutCount() == 0) {
            frameLayout.visibility = View.GONE
        } else {
            // isLiveStarted returns LiveStatusSupplier.isIdle(), so this branch runs while the
            // status is idle.
            if (isLiveStarted()) {
                //未开始上课：显示等待页，白板先隐藏
                val distanceBottom = DensityUtil.dp(activity, 60f)
                liveMediaController.dispatchBottom = distanceBottom
                addWaitStartFragment()
                // The board is added after the wait page and hidden, so it is already attached to
                // receive forwarded calls such as showSlice.
                addBoardFragment(false)
            } else {
                addBoardFragment(true)
            }
        }
    }

    private fun removeWaitStartFragment() {
        val fragment = findWaitStartFragment()
        if (fragment != null) {
            val transaction = activity.supportFragmentManager.beginTransaction()
            transaction.remove(fragment)
            // commitAllowingStateLoss lets this run after the activity has saved its state, where
            // commit would throw.
            transaction.commitAllowingStateLoss()
        }
    }

    private fun getBoardFragmentController(): IBoardFragmentController? {
        val fragment = activity.supportFragmentManager.findFragmentByTag(FRAGMENT_BOARD)
        // Only a fragment implementing IBoardFragmentController is returned, so the forwarding
        // methods need no cast.
        return if (fragment == null || fragment !is IBoardFragmentController) null else fragment
    }

    private fun getCourseCoverUrl(): String {
        // The current slice image takes precedence; the course cover is the fallback and may be
        // empty.
        return RoomBoardSupplier.getCurrentSlice()?.imageUrl ?: enterClassModel.courseCover
    }

    private fun findWaitStartFragment(): WaitStartFragment? {
        val fragment = activity.supportFragmentManager.findFragmentByTag(FRAGMENT_WAIT_START)
        return if (fragment == null || fragment !is WaitStartFragment) null else fragment
    }

    private fun addBoardFragment(visible: Boolean) {
        val transaction = activity.supportFragmentManager.beginTransaction()
        val fragment = LiveBoardFragment.newInstance()
        fragment.setListener(mBoardSmallControllerListener)
        transaction.add(frameLayout.id,
                fragment, FRAGMENT_BOARD)
        if (!visible) {
            transaction.hide(fragment)
        }
        // Unlike the wait-page transactions this uses commit, which throws if the activity has
        // already saved its state.
        transaction.commit()
    }

    private fun addWaitStartFragment() {
        // This returns early if a wait page is already attached under its tag, so there is never
        // more than one.
        if (findWaitStartFragment() != null) {
            return
        }
        // The cover URL is read once here; updateWaitStartCoverNow refreshes it later.
        val fragment = WaitStartFragment.newInstance(getCourseCoverUrl(), enterClassModel.isWaitStartTime())
        fragment.setListener(mBoardSmallControllerListener)
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.add(frameLayout.id, fragment, FRAGMENT_WAIT_START)
        transaction.commitAllowingStateLoss()
    }

    private fun isLiveStarted(): Boolean {
        return LiveStatusSupplier.isIdle()
    }

    private fun removeBoardFragment() {
        val controller = getBoardFragmentController()
        controller?.let {
            activity.supportFragmentManager.beginTransaction()
                    .show(it as BaseFragment)
                    .commit()
        }
    }

    private fun updateWaitStartCoverNow() {
        findWaitStartFragment()?.setPreviewUrl(getCourseCoverUrl())
    }

    override fun getObjectState(drawObject: DrawObject): Int {
        // This reports 0 when no board fragment is attached.
        return getBoardFragmentController()?.getObjectState(drawObject) ?: 0
    }

    override fun refreshLayout() {
        getBoardFragmentController()?.refreshLayout()
    }

    override fun showSlice(slice: Slice?) {
        getBoardFragmentController()?.showSlice(slice)
    }

    fun hideWaitStart() {
        // Only the wait page's leave button is hidden; the wait page itself stays attached.
        findWaitStartFragment()?.setShowLeaveButton(false)
    }

    fun showHandoutList() {
        val fragmentActivity = activity as FragmentActivity
        // A dialog already attached under this tag is reused; a new one is built only when none is
        // found.
        var fragment = fragmentActivity.supportFragmentManager.findFragmentByTag(FRAGMENT_HANDOUT_LIST) as LiveHandoutListDialog?
        if (fragment == null) {
            fragment = LiveHandoutListDialog.newInstance(EnterClassBean(enterClassModel), object : LiveHandoutListDialog.IHandoutChanged {
                override fun onHandoutChanged(handout: Handout) {
                    iHandoutPage.onHandoutShown(handout)
                    // The cover URL is re-read after the page is notified, so the wait page shows
                    // whatever slice is current by then, or else the course cover.
                    updateWaitStartCoverNow()
                }
            })
        }
        fragment.show(fragmentActivity.supportFragmentManager, FRAGMENT_HANDOUT_LIST)
    }

    fun removeAllFragments() {
        removeWaitStartFragment()
        removeBoardFragment()
    }

    override fun setFloatVisible(visible: Boolean) {
        // This applies to both the wait page and the board, each only if it is attached.
        findWaitStartFragment()?.setFloatVisible(visible)
        getBoardFragmentController()?.setFloatVisible(visible)
    }

    companion object {
        private const val FRAGMENT_BOARD = "board"
        private const val FRAGMENT_WAIT_START = "wait_start"
        private const val FRAGMENT_HANDOUT_LIST = "handout_list"
    }
}
