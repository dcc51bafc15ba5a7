/*
 * Shows the pre-lesson speaker screen and passes its clicks and rise-bar events to objects
 * supplied by the host. On attach it takes a presenter, a rise-bar listener and a cover image URL
 * from the host's WaitStartFragmentManager. Once the view is inflated it gives the content text
 * view to the presenter, which then sets the visibility of rows and buttons through the IView
 * setters. onAttach must run before onViewCreated, or the presenter is still null and every click
 * does nothing.
 */
package com.drarotix.qun.activity.room.live.beforelesson

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.room.live.controller.WaitStartFragmentManager
import com.drarotix.qun.activity.room.live.widget.IRiseBarListener
import com.drarotix.qun.databinding.FragmentBeforeLessonSpeakerBinding
import com.drarotix.qun.utils.ViewUtility

class SpeakerFragment : BaseFragment(), BeforeLessonContract.IView, IRiseBarListener {

    /**
     * Set only between onCreateView and onDestroyView, so the setters use safe calls and do
     * nothing if the presenter calls them after the view is destroyed.
     */
    private var binding: FragmentBeforeLessonSpeakerBinding? = null
    private var riseBarListener: IRiseBarListener? = null
    private var presenter: BeforeLessonContract.IPresenter? = null
    /**
     * An empty URL means the cover image is never made visible.
     */
    private var pictureUrl: String = ""

    interface IListeners {
        fun getWaitStartFragmentManager(): WaitStartFragmentManager
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement IListeners, the presenter and listener stay null and the
        // picture URL stays empty, so clicks and rise-bar events are ignored.
        if (context is IListeners) {
            val m = context.getWaitStartFragmentManager()
            m.bindSpeakerView(this)
            presenter = m.presenter
            riseBarListener = m.riseBarListener
            pictureUrl = m.getPreLiveImageUrl()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChildFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentBeforeLessonSpeakerBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A tap anywhere on the root collapses the rise bar.
        binding!!.root.setOnClickListener { root -> binding?.riseBar?.collapse() }
        bindClickListeners()
        // The presenter calls the IView setters as soon as it is attached, so this has to come
        // after inflation.
        presenter?.attach(this@SpeakerFragment, binding!!.contentTxt)
        if (pictureUrl.isNotEmpty()) {
            showPicture(pictureUrl)
        }
    }

    /**
     * Rise-bar events that reach this fragment are passed on to the manager's listener.
     */
    override fun onTimeout() {
        riseBarListener?.onTimeout()
    }

    override fun onBack() {
        riseBarListener?.onBack()
    }

    override fun setPrimaryVisible(visible: Boolean) {
        ViewUtility.setVisible(binding?.llNet, visible)
        // The bottom bar stays shown while either row is visible; for example,
        // setPrimaryVisible(false) with the preview row visible still leaves llBottom shown.
        val showRiseBar = visible || (binding?.llPreview?.visibility == View.VISIBLE)
        ViewUtility.setVisible(binding?.llBottom, showRiseBar)
    }

    override fun setHandVisible(visible: Boolean) {
        ViewUtility.setVisible(binding?.llPreview, visible)
        // Mirrors setPrimaryVisible, with the net row as the other row that keeps the bottom bar
        // shown.
        val showRiseBar = visible || (binding?.llNet?.visibility == View.VISIBLE)
        ViewUtility.setVisible(binding?.llBottom, showRiseBar)
    }

    override fun setStartEnabled(enabled: Boolean) {
        binding?.tvStart?.isEnabled = enabled
    }

    override fun setSpeakerVisible(visible: Boolean) {
        ViewUtility.setVisible(binding?.tvRecordTip, visible)
    }

    override fun setStartVisible(visible: Boolean) {
        ViewUtility.setVisible(binding?.tvStart, visible)
    }

    private fun bindClickListeners() {
        binding?.tvStart?.setOnClickListener { v -> presenter?.start() }
        binding?.llNet?.setOnClickListener { v -> presenter?.openSpeedTest() }
        binding?.llPreview?.setOnClickListener { v -> presenter?.onSubmit() }
        // The rise bar reports to the manager's listener directly, not through this fragment's own
        // overrides.
        binding?.riseBar?.listener = riseBarListener
        binding?.contentTxt?.setOnClickListener { v -> binding?.riseBar?.collapse() }
        // The rise bar starts out collapsed each time the view is created.
        binding?.riseBar?.collapse()
    }

    private fun showPicture(url: String?) {
        val pic = binding?.ivCover
        if (pic != null) {
            pic.setPicture(url)
            pic.visibility = View.VISIBLE
        }
    }

    companion object {
        fun newInstance(): SpeakerFragment {
            return SpeakerFragment()
        }
    }
}
