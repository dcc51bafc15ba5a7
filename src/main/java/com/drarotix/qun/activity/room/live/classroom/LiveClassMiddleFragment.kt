/*
 * Middle panel of the live-classroom screen. It hosts a users fragment in the top-left frame,
 * gives the 16:9 layout rounded corners, and shows a pause group while the live status is 4. The
 * corner radius is a shared static on ViewOutlineUtil: onAttach sets it before onViewCreated reads
 * it, and onDetach sets it back to 0. The binding exists only between onCreateView and
 * onDestroyView, which is why refreshVisibility checks for null.
 */
package com.drarotix.qun.activity.room.live.classroom

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.live.setAlwaysShown
import com.drarotix.qun.activity.live.widget.getLiveModel
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.activity.room.utils.ViewOutlineUtil
import com.drarotix.qun.databinding.FragmentLiveClassMiddleBinding
import com.drarotix.qun.utils.DensityUtil

class LiveClassMiddleFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it must not be used outside that
     * window.
     */
    private var binding: FragmentLiveClassMiddleBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentLiveClassMiddleBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!

        // Applies the current status at once. The observer's status argument is ignored because
        // updateVisibility reads the LiveData value itself.
        refreshVisibility()
        LiveStatusSupplier.statusLiveData.observe(viewLifecycleOwner) { status ->
            refreshVisibility()
        }

        UsersFragment.showInFragment(this, binding.frameVideoLeftTop, 2)
        // Reads the radius that onAttach stored, so it depends on onAttach having run first.
        ViewOutlineUtil.attach(viewLifecycleOwner, binding.ratio16x9Layout, ViewOutlineUtil.radius)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Ten dp turned into pixels, for example 30f on a density-3 screen.
        ViewOutlineUtil.radius = DensityUtil.dpToPx(context, 10f).toFloat()
    }

    override fun onDetach() {
        super.onDetach()
        // Puts the shared radius back to 0 once this fragment is detached.
        ViewOutlineUtil.radius = 0f
    }

    // The pause group is shown only while the live status is 4
    private fun updateVisibility(binding: FragmentLiveClassMiddleBinding) {
        val status = LiveStatusSupplier.statusLiveData.value
        if (status == null || status != 4) {
            binding.pauseGroup.visibility = View.GONE
        } else {
            binding.pauseGroup.visibility = View.VISIBLE
        }
    }

    /**
     * Does nothing when there is no view binding, so status changes after the view is destroyed
     * are harmless.
     */
    private fun refreshVisibility() {
        binding?.let { updateVisibility(it) }
    }

    companion object {
        fun show(activity: BaseActivity, frameView: View) {
            val model = activity.getLiveModel() ?: return
            // A missing model or a non-classroom model adds nothing, so the frame stays untouched.
            if (model.isLiveClassroom()) {
                setAlwaysShown(frameView)
                // Added under the tag "live_class_mid" into the given frame's id.
                activity.addFragment(frameView.id, create(), "live_class_mid")
            }
        }

        private fun create(): LiveClassMiddleFragment = LiveClassMiddleFragment()
    }
}
