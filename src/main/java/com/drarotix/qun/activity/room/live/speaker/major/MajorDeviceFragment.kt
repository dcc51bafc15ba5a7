/*
 * Shows the live-room speaker's handout and drawing controls and passes user actions to a
 * presenter. onCreate reads MajorDeviceParams from the "argument" bundle entry and builds
 * MajorDevicePresenterImpl from the host activity, which must be a BaseActivity, IHandoutPage and
 * IGetLiveModel. onViewCreated wires the click listeners, creates ReversePageControl, then starts
 * the presenter. Visibility is recomputed from the shared landscape flag, the portrait state,
 * LiveStatusSupplier and RoomBoardSupplier. View work goes through the nullable binding, so after
 * onDestroyView those calls do nothing, while the presenter lives on until onDestroy releases it.
 */
package com.drarotix.qun.activity.room.live.speaker.major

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
import com.drarotix.qun.activity.room.live.ILessonStart
import com.drarotix.qun.activity.room.live.speaker.IReversePageViewControl
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.activity.room.supplier.RoomBoardSupplier
import com.drarotix.qun.databinding.FragmentAudioSpeakerControlBinding

class MajorDeviceFragment : BaseFragment(), IInteractionResult, IReversePageViewControl,
    ILessonStart, AudioSpeakerControlContract.IView {
    private lateinit var iHandoutPage: IHandoutPage
    private lateinit var presenter: AudioSpeakerControlContract.IPresenter
    private var binding: FragmentAudioSpeakerControlBinding? = null
    private var reversePageControl: ReversePageControl? = null
    /**
     * True when the landscape layout applies; set by setReversedState and onConfigurationChanged,
     * and kept unchanged by updateVisibility.
     */
    private var landscape = false
    private fun initView() {
        binding?.run {
            // The portrait button forces sensor landscape before opening the panel, so the panel
            // is used in the landscape layout.
            vDrawUtilP.setOnClickListener { _ ->
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                vDrawUtil.showPanel()
            }
            vDrawUtil.mListener = object : DrawUtilView.Listener {
                override fun onHandoutClick() {
                    presenter.toggleHandout()
                }
            }
            ivSelectHandout.setOnClickListener { presenter.toggleHandout() }
        }

        // The context is cast to both Activity and IGetLiveModel, so a host lacking either throws
        // ClassCastException here.
        reversePageControl = ReversePageControl(context as Activity, context as IGetLiveModel, this)
    }

    /**
     * Example: portrait, landscape false, live started, one handout present, so count 1 shows
     * vDrawUtilP and hides ivSelectHandout, vDrawUtil and liveDrawView; with landscape true,
     * vDrawUtil and liveDrawView show instead, and the select-handout option shows only when the
     * count exceeds 1.
     */
    private fun updateViewVisibility(isPortrait: Boolean) {
        val isLiveStarted = LiveStatusSupplier.isStartedOrPaused()
        binding?.run {
            vDrawUtilP.visibility =
                if (isPortrait && !landscape && isLiveStarted && RoomBoardSupplier.hasHandout()) View.VISIBLE else View.GONE
            vDrawUtil.enableDraw = RoomBoardSupplier.hasHandout()
            // In landscape the draw tool appears when there is a handout or more than one handout
            // to choose from.
            setViewVisible(
                vDrawUtil,
                landscape && isLiveStarted && (RoomBoardSupplier.hasHandout() || RoomBoardSupplier.getHandoutCount() > 1)
            )
            vDrawUtil.setSelectHandoutVisible(if (landscape && isLiveStarted && RoomBoardSupplier.getHandoutCount() > 1) View.VISIBLE else View.GONE)
            liveDrawView.visibility = if (landscape && isLiveStarted) View.VISIBLE else View.GONE
            setViewVisible(
                ivSelectHandout,
                isPortrait && !landscape && isLiveStarted && RoomBoardSupplier.getHandoutCount() > 1
            )
        }
    }

    private fun setViewVisible(view: View?, visible: Boolean) {
        view?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setReversedState(landscape: Boolean, isPortrait: Boolean) {
        // The page control's layout is updated before the flag is stored, and visibility is then
        // recomputed with the new flag.
        reversePageControl?.updateLayout(landscape, isPortrait)
        this.landscape = landscape
        updateViewVisibility(isPortrait)
    }

    fun onSpeakerChanged() {
        presenter.finishLesson()
    }

    override fun updateVisibility(isPortrait: Boolean) {
        // Passes the current landscape flag back in, so only the portrait-dependent visibility
        // changes.
        setReversedState(landscape, isPortrait)
    }

    override fun resetPageView() {
        reversePageControl?.syncSliceIndex()
    }

    override fun onLessonStart() {
    }

    override fun onSliceSelected(slice: Slice) {
        iHandoutPage.onSliceShown(slice)
    }

    override fun onLessonStop() {
        presenter.reset()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isPortrait = isPortrait()
        // The real orientation overrides whatever landscape value setReversedState last stored.
        landscape = !isPortrait
        updateViewVisibility(isPortrait)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The value must be stored under the same "argument" key that newInstance uses; the !!
        // below throws if it is missing.
        val params: MajorDeviceParams? = requireArguments().getParcelable("argument")
        iHandoutPage = activity as IHandoutPage
        presenter= MajorDevicePresenterImpl(
            activity as BaseActivity,
            params!!,
            this,
            iHandoutPage
        )
        setChildFragment()
        presenter.init()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAudioSpeakerControlBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding turns setHandoutSize and the visibility updates into no-ops until a
        // new view is created.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Called once listeners and ReversePageControl exist, so presenter callbacks find the view
        // wired.
        presenter.start()
        presenter.onLessonEnded()
    }

    override fun setHandoutSize(width: Int, height: Int) {
        // Returns early when the view is gone; the layout params are only reassigned when the size
        // really changes, because reassigning them requests a new layout.
        val b = binding ?: return
        val params = b.liveDrawView.layoutParams as ConstraintLayout.LayoutParams
        if (width != params.width || height != params.height) {
            params.width = width
            params.height = height
            b.liveDrawView.layoutParams = params
        }
    }

    companion object {
        fun findFragment(
            activity: BaseActivity,
            tag: String = "AudioSpeakerFragment"
        ): MajorDeviceFragment? {
            // Returns null when no fragment has the tag; the default tag must match the one used
            // when the fragment was added.
            return activity.supportFragmentManager.findFragmentByTag(tag) as MajorDeviceFragment?
        }

        fun newInstance(params: MajorDeviceParams): MajorDeviceFragment {
            val fragment = MajorDeviceFragment()
            val args = Bundle()
            args.putParcelable("argument", params)
            fragment.arguments = args
            return fragment
        }
    }
}
