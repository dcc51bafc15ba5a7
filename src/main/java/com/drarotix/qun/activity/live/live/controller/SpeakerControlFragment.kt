/*
 * Drives the speaker's control bar in a live class from the shared EnterClassModel, switching
 * three views and a ReversePageControl between waiting, preview, begin-lesson and live states.
 * onViewCreated binds the views, then initData picks the first state from liveStatus; clicks, the
 * handout dialog's dismiss and host calls move it on from there. The host activity must implement
 * IHandoutPage, IGetLiveModel and IContext, and the ISpeakerControl given to newInstance receives
 * the enable flags each state sets.
 */
package com.drarotix.qun.activity.live.live.controller

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.live.interact.IContext
import com.drarotix.qun.activity.live.live.reversepage.ReversePageControl
import com.drarotix.qun.activity.live.live.reversepage.listener.IInteractionResult
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.LearnMethod
import com.drarotix.qun.activity.live.model.Slice
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow

class SpeakerControlFragment : BaseFragment(), View.OnClickListener, IInteractionResult {
    private lateinit var tvPreview: TextView
    private lateinit var tvLeavePreview: View
    private lateinit var ivHandoutList: View
    private lateinit var reversePageControl: ReversePageControl
    /**
     * Read by showWaitingState, showBeginLesson and refreshReversePage; while false the waiting
     * state may show the preview button.
     */
    private var isPreview: Boolean = false
    private lateinit var model: EnterClassModel
    private lateinit var iSpeakerControl: ISpeakerControl

    /**
     * Sends the class identifiers from the model and disables the preview button so it can't be
     * tapped twice until mListener hides it on success or re-enables it on error.
     */
    private fun startLive() {
        var bean: EnterClassBean = model
        val builder = ApiEnqueue.Builder("/v1/live/start_live")
        builder.put("qid", bean.qunId)
        builder.put("course_id", bean.courseId)
        builder.put("chapter_id", bean.chapterId)
        builder.put("token", bean.token)
        ApiWorkflow.execute(activity as BaseActivity, builder, mListener, true, true, true)
        tvPreview.isEnabled = false
    }

    /**
     * The response body is not read; only success or failure matters.
     */
    private val mListener: BaseOnApiModelListener<LiveHandoutListDialog.ResponseListBean> = object : BaseOnApiModelListener<LiveHandoutListDialog.ResponseListBean>() {
        override fun onSuccess(response: LiveHandoutListDialog.ResponseListBean) {
            tvPreview.visibility = View.GONE
        }

        // Runs the base error handling, then re-enables the preview button so the speaker can
        // retry.
        override fun onError(bean: LiveHandoutListDialog.ResponseListBean?, error_code: Int, error: String?) {
            super.onError(bean, error_code, error)
            tvPreview.isEnabled = true
        }
    }

    private fun hasMultipleHandouts(): Boolean {
        return model.handoutCount > 1
    }

    /**
     * True only for a recording class that is waiting for the speaker; the preview click then
     * starts the live directly instead of previewing.
     */
    private fun isWaitSpeakerRecord(): Boolean {
        if (model.isWaitSpeaker()) {
            if (LearnMethod.isRecord(model)) return true
        }
        return false
    }

    private fun showWaitingState() {
        // Needs at least one handout, the start time not yet reached, and no preview; with
        // handoutCount 0 the button stays hidden.
        tvPreview.visibility = if (model.handoutCount > 0 && model.isWaitStartTime() && !isPreview) View.VISIBLE else View.GONE
        tvLeavePreview.visibility = View.GONE
        ivHandoutList.visibility = View.GONE
        setReversePage(false, false)
        iSpeakerControl.setControlEnabled(true)
        iSpeakerControl.setHandoutEnabled(false)

        // A slice already selected is redrawn by the host.
        if (model.currentSlice != null) {
            (activity as IHandoutPage).refreshHandout()
        }
    }

    private fun showLeavePreviewState() {
        tvPreview.visibility = View.GONE
        // Example: handoutCount 1 with no handout chosen enters preview with the list icon hidden,
        // while handoutCount 3 with none chosen opens the handout list first.
        if (!hasMultipleHandouts() || model.handout != null) {
            tvLeavePreview.visibility = View.VISIBLE
            ivHandoutList.visibility = if (hasMultipleHandouts()) View.VISIBLE else View.GONE
            refreshReversePage()
            iSpeakerControl.setControlEnabled(false)
            iSpeakerControl.setHandoutEnabled(false)
        } else {
            showHandoutList()
        }
    }

    private fun refreshReversePage() {
        setReversePage(isPreview, model.handout != null)
    }

    private fun dispatchStart() {
        if (model.isWaitSpeaker()) {
            beginSpeaking()
        } else {
            showWaitingState()
        }
    }

    private fun showHandoutList() {
        // Reuses a dialog already registered under "handout_list"; the dismiss listener is
        // attached only when a new one is created.
        var f: DialogFragment? = fragmentManager?.findFragmentByTag("handout_list") as LiveHandoutListDialog?
        if (null == f) {
            f = LiveHandoutListDialog.create(model, DialogInterface.OnDismissListener {
                // Acts only while still waiting for the start time: no handout picked falls back
                // to waiting, a picked one enters preview.
                if (model.isWaitStartTime()) {
                    if (model.handout == null) {
                        showWaitingState()
                    } else {
                        showLeavePreviewState()
                    }
                }
            })
        }
        f.show(fragmentManager, "handout_list")
    }

    /**
     * Status 0 goes through the waiting logic, 1 and 4 show the live state, and any other value
     * leaves the views as inflated.
     */
    private fun initData() {
        when (model.liveStatus) {
            0  -> dispatchStart()
            1, 4 -> showLiveState()
        }
    }

    private fun initViews(v: View) {
        tvPreview = v.findViewById(R.id.tv_preview)
        tvPreview.setOnClickListener(this)
        tvLeavePreview = v.findViewById(R.id.tv_leave_preview)
        tvLeavePreview.setOnClickListener(this)
        ivHandoutList = v.findViewById(R.id.iv_handout_list)
        ivHandoutList.setOnClickListener(this)

        // The context must be an Activity implementing IGetLiveModel; this fragment is passed as
        // the result listener so page turns reach onSliceChanged.
        reversePageControl = ReversePageControl(context as Activity, context as IGetLiveModel, this)
    }

    fun clearReversePage() {
        reversePageControl.clear()
    }

    /**
     * Unlike the waiting state, this keeps the preview flag for the reverse page and enables
     * handouts.
     */
    fun showBeginLesson() {
        tvPreview.text = activity!!.getString(R.string.begin_lesson)
        tvPreview.visibility = View.VISIBLE
        tvLeavePreview.visibility = View.GONE
        ivHandoutList.visibility = View.GONE
        setReversePage(isPreview, false)
        iSpeakerControl.setControlEnabled(true)
        iSpeakerControl.setHandoutEnabled(true)
    }

    fun showLiveState() {
        // Coming out of preview, the host refreshes the handout; the check must run before the
        // button is hidden below.
        if (tvLeavePreview.visibility == View.VISIBLE) {
            (activity as IHandoutPage).refreshHandout()
        }
        tvPreview.visibility = View.GONE
        tvLeavePreview.visibility = View.GONE
        ivHandoutList.visibility = if (hasMultipleHandouts()) View.VISIBLE else View.GONE
        refreshReversePage()
        // setControlEnabled is not called, so the control flag keeps what the previous state set.
        iSpeakerControl.setHandoutEnabled(true)
    }

    fun beginSpeaking() {
        if (LearnMethod.isRecord(model))
            showBeginLesson()
        else
            showWaitingState()
    }

    override fun onClick(v: View?) {
        v?.run {
            when (id) {
                R.id.tv_preview -> {
                    // Recording classes waiting for the speaker call start_live; all others enter
                    // preview.
                    if (isWaitSpeakerRecord())
                    // 直接开始录播直播
                        startLive()
                    else
                        showLeavePreviewState()
                }
                R.id.tv_leave_preview -> dispatchStart()
                R.id.iv_handout_list -> showHandoutList()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an IContext or its environment, model stays uninitialized and the first state
        // method reading it throws UninitializedPropertyAccessException.
        if (context is IContext) {
            val env = (context as IContext).environment
            if (env != null)
                model = env.model
        }

        setChildFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_speaker_control, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views and reversePageControl must exist before initData, since every state method writes
        // to them.
        initViews(view)
        initData()
    }

    fun setReversePage(isPreview: Boolean, haveHandout: Boolean) {
        reversePageControl.setPage(isPreview, haveHandout)
    }

    /**
     * The host must implement IHandoutPage to receive slices picked through ReversePageControl.
     */
    override fun onSliceChanged(slice: Slice) {
        (activity as IHandoutPage).showSlice(slice)
    }

    companion object {

        /**
         * Create instances here: iSpeakerControl is lateinit, read by the state methods, and
         * assigned only by this method.
         */
        @JvmStatic
        fun newInstance(control: ISpeakerControl): SpeakerControlFragment {
            val fragment = SpeakerControlFragment()
            fragment.iSpeakerControl = control
            return fragment
        }

        /**
         * Returns null when nothing is registered under "speaker_over", so the fragment must be
         * added with that tag.
         */
        fun findFragment(activity: BaseActivity): SpeakerControlFragment? {
            return activity.supportFragmentManager.findFragmentByTag("speaker_over") as SpeakerControlFragment?
        }
    }

    /**
     * Each state calls it to enable or disable the control and handout actions.
     */
    interface ISpeakerControl {
        fun setControlEnabled(isEndControl: Boolean)
        fun setHandoutEnabled(endControlVisibility: Boolean)
    }
}
