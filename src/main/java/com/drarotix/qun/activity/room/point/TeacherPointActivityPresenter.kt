/*
 * Builds the board and point fragments for TeacherPointActivity and relays their events to the
 * view. init adds the board fragment first, then the point fragment, whose presenter and data
 * source get the activity as live position provider. Board listener events turn into
 * setBoardVisible and switchTopTab calls, and syncLivePosition pushes playback positions to the
 * board.
 */
package com.drarotix.qun.activity.room.point

import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.LearnMethod
import com.drarotix.qun.activity.room.point.data.PointsDataSource
import com.drarotix.qun.activity.room.point.data.PointsDataSourceImpl
import com.drarotix.qun.activity.room.point.point.PointFragment
import com.drarotix.qun.activity.room.point.point.PointFragmentContract
import com.drarotix.qun.activity.room.point.point.PointFragmentPresenterImpl
import com.drarotix.qun.activity.room.replay.board.ReplayBoardFragment
import com.drarotix.qun.activity.room.supplier.RoomBoardSupplier

class TeacherPointActivityPresenter(private val activity: TeacherPointActivity, val model: EnterClassModel, val view: TeacherPointActivityContract.IView) : TeacherPointActivityContract.IPresenter {
    private var boardFragment: ReplayBoardFragment? = null
    private var pointFragment: PointFragment? = null
    private var pointsDataSource: PointsDataSource? = null
    private var pointPresenter: PointFragmentContract.IPresenter? = null

    private fun addBoardFragment() {
        // The listener forwards board visibility and top changes straight to the view, with no
        // state kept here.
        boardFragment = ReplayBoardFragment.create(model, object : ReplayBoardFragment.InteractionListener {
            override fun onBoardVisibleChanged(visible: Boolean) {
                view.setBoardVisible(visible)
            }

            override fun onBoardTopChanged(boardTop: Boolean) {
                view.switchTopTab(boardTop)
            }
        })
        view.addBoardFragment(boardFragment!!, BOARD_TAG)
    }

    private fun addPointFragment() {
        pointFragment = PointFragment.newInstance()
        // The data source and the point presenter both take the activity, which supplies the live
        // position and media controller; the fragment gets its presenter before it is added.
        pointsDataSource = PointsDataSourceImpl(activity, model.chapterId, activity.getLivePositionProvider(), activity)
        pointPresenter = PointFragmentPresenterImpl(activity, model, pointFragment!!, pointsDataSource!!, activity.mediaController!!)
        pointFragment!!.setPresenter(pointPresenter!!)
        view.replacePointFragment(pointFragment!!, POINT_TAG)
    }

    val isAudioMode: Boolean
        get() = LearnMethod.isAudio(model)

    val isVideoOnly: Boolean
        get() = LearnMethod.isVideoOnly(model)

    /**
     * True when the supplier lacks either the board data or the page data.
     */
    val isBoardEmpty: Boolean
        get() = RoomBoardSupplier.getBoardData() == null || RoomBoardSupplier.getPageData() == null

    // Returns false when the point fragment handles the back action itself
    fun handleBackPressed(): Boolean {
        // While the point presenter is playing, an exit confirmation is shown instead of letting
        // the activity finish.
        if (pointPresenter?.isPlaying() == true) {
            pointFragment?.showExitConfirm()
            return false
        }
        return true
    }

    fun syncLivePosition(livePosition: Long) {
        // Does nothing until addBoardFragment has set boardFragment.
        boardFragment?.syncPosition(livePosition)
    }

    fun init() {
        addBoardFragment()
        addPointFragment()
    }

    companion object {
        private const val BOARD_TAG = "broad"
        private const val POINT_TAG = "point"
    }

}
