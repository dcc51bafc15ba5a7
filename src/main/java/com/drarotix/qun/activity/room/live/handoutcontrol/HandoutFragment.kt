/*
 * Hosts the live room's handout area and decides which handout controls are visible. onCreate
 * reads the HandoutParams argument, builds the presenter with the host activity as IHandoutPage
 * and calls init. onViewCreated wires the clicks and a ReversePageControl, then calls start, and
 * onDestroy calls release. Visibility depends on orientation, whether the lesson has started or is
 * paused, the handout count, whether a handout is loaded and whether the user is the teacher.
 */
package com.drarotix.qun.activity.room.live.handoutcontrol

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.live.board.DrawUtilView
import com.drarotix.qun.activity.live.live.controller.IHandoutPage
import com.drarotix.qun.activity.live.live.reversepage.ReversePageControl
import com.drarotix.qun.activity.live.live.reversepage.listener.IInteractionResult
import com.drarotix.qun.activity.live.model.Slice
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.activity.live.widget.getLiveModel
import com.drarotix.qun.activity.room.live.ILessonStart
import com.drarotix.qun.activity.room.live.speaker.IReversePageViewControl
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.activity.room.supplier.RoomBoardSupplier
import com.drarotix.qun.databinding.FragmentHandoutBinding

/**
 * 讲义中心
 */
class HandoutFragment : BaseFragment(), IInteractionResult,
        IReversePageViewControl, HandoutContract.IView, ILessonStart {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every use goes through a null check and
     * does nothing while no view exists.
     */
    private var binding: FragmentHandoutBinding? = null
    private lateinit var iHandoutPage: IHandoutPage

    private var reversePageControl: ReversePageControl? = null

    /**
     * Starts false and is updated only in onConfigurationChanged, so before the first
     * configuration change the fragment treats itself as portrait.
     */
    private var isLandscape = false
    private lateinit var presenter: HandoutContract.IPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The argument must have been stored under "argument" by newInstance, and the host
        // activity must be both an IHandoutPage and a BaseActivity, or these lines throw.
        val arg = requireArguments().getParcelable<HandoutParams>("argument")
        iHandoutPage = activity as IHandoutPage
        presenter = HandoutPresenterImpl(activity as BaseActivity, arg!!, this, iHandoutPage)
        setChildFragment()
        presenter.init()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = FragmentHandoutBinding.inflate(inflater, container, false)
        binding = v
        return v.root
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        presenter.start()
    }

    private fun initViews() {
        binding?.drawUtilPanelImage?.setOnClickListener { v: View -> onOrientationClick(v) }
        binding?.drawUtilView?.mListener = object : DrawUtilView.Listener {
            override fun onHandoutClick() {
                presenter.toggleHandout()
            }
        }
        binding?.handoutSelectImage?.setOnClickListener { v: View -> onHandoutClick(v) }
        // Expects the context to be an Activity that also implements IGetLiveModel; a new control
        // is made each time the view is created.
        reversePageControl = ReversePageControl(
                context as Activity,
                context as IGetLiveModel,
                this
        )
    }

    private fun onOrientationClick(v: View) {
        // Requests landscape with the sensor choosing which side, and opens the drawing panel
        // straight away.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        binding?.drawUtilView?.showPanel()
    }

    private fun onHandoutClick(v: View) {
        presenter.toggleHandout()
    }

    private fun updateControls(isPortrait: Boolean) {
        val isClassStart = LiveStatusSupplier.isStartedOrPaused()
        val model = getLiveModel()
        // True only when a live model exists and its isTeacher flag is set.
        val isTeacherOrTa = model != null && model.isTeacher
        // The panel button needs all five conditions, so it hides as soon as the field isLandscape
        // turns true, even if isPortrait was passed as true.
        setViewVisible(binding?.drawUtilPanelImage,
                isPortrait && !isLandscape && isClassStart && RoomBoardSupplier.hasHandout() && isTeacherOrTa)
        updateSelectorVisibility(isClassStart)
    }

    private fun setViewVisible(v: View?, visible: Boolean) {
        v?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun updateSelectorVisibility(isClassStart: Boolean) {
        // Example: in landscape, lesson started, no handout loaded and two handouts, the toolbar
        // and its selector show and liveDrawView hides; in portrait with the same counts, only
        // handoutSelectImage shows.
        val isShowToolbar = RoomBoardSupplier.hasHandout() || RoomBoardSupplier.getHandoutCount() > 1
        setViewVisible(binding?.drawUtilView, isLandscape && isClassStart && isShowToolbar)
        binding?.drawUtilView?.setSelectHandoutVisible(if (isLandscape && isClassStart && RoomBoardSupplier.getHandoutCount() > 1) View.VISIBLE else View.GONE)
        setViewVisible(binding?.liveDrawView, isLandscape && isClassStart && RoomBoardSupplier.hasHandout())
        setViewVisible(binding?.handoutSelectImage, !isLandscape && isClassStart && RoomBoardSupplier.getHandoutCount() > 1)
    }

    override fun setReversedState(isLandscape: Boolean, isShowToolbar: Boolean) {
        reversePageControl?.updateLayout(isLandscape, isShowToolbar)
        // The toolbar flag is passed on as the isPortrait argument of updateControls; the
        // isLandscape parameter only reaches reversePageControl.
        updateControls(isShowToolbar)
    }

    override fun updateVisibility(visible: Boolean) {
        setReversedState(isLandscape, visible)
    }

    override fun resetPageView() {
        reversePageControl?.syncSliceIndex()
    }

    override fun onLessonStart() {
    }

    override fun onSliceSelected(slice: Slice) {
        (activity as IHandoutPage).onSliceShown(slice)
    }

    /**
     * Stopping the lesson resets the presenter, while starting it needs no work here.
     */
    override fun onLessonStop() {
        presenter.reset()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isPortrait = isPortrait()
        // Keeps isLandscape in step with the new configuration before the controls are recomputed.
        isLandscape = !isPortrait
        updateControls(isPortrait)
    }

    companion object {
        fun newInstance(param: HandoutParams): HandoutFragment {
            val fragment = HandoutFragment()
            val bundle = Bundle()
            bundle.putParcelable("argument", param)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setHandoutSize(width: Int, height: Int) {
        val layout = binding?.liveDrawView?.layoutParams as ConstraintLayout.LayoutParams
        // Assigning layoutParams asks for a new layout, so it is skipped when the size is
        // unchanged.
        if (width != layout.width || height != layout.height) {
            layout.width = width
            layout.height = height
            binding?.liveDrawView?.layoutParams = layout
        }
    }

}
