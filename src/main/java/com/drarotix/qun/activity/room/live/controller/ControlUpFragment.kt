/*
 * Hosts a network-quality bar in the upper control area. show puts a parcelable InputParams into
 * the arguments, and onCreate reads it back. Once the view exists, initNetworkBar wraps the bound
 * bar, and two observers tied to the view lifecycle are registered: live status values go to
 * onLiveStatusChanged, and bad-network changes redraw the bar. An orientation change also redraws
 * the bar with the current network state and the new landscape flag.
 */
package com.drarotix.qun.activity.room.live.controller

import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.live.NetworkQualityMonitor
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.activity.room.supplier.ScreenSupplier
import com.drarotix.qun.databinding.FragmentControlUpBinding
import com.drarotix.qun.widget.networkbar.NetworkBarImpl
import kotlinx.parcelize.Parcelize

class ControlUpFragment : BaseFragment() {

    private var networkBar: NetworkBarImpl? = null

    private var binding: FragmentControlUpBinding? = null
    private var inputParams: InputParams? = null
    private fun initNetworkBar() {
        // Requires onCreateView to have run; the binding is non-null only between onCreateView and
        // onDestroyView.
        val view = binding!!.networkBar
        networkBar = NetworkBarImpl(view)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only landscape and portrait redraw the bar; other orientation values are ignored.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                networkBar?.update(NetworkQualityMonitor.isNetworkBad(), true)
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                networkBar?.update(NetworkQualityMonitor.isNetworkBad(), false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            inputParams = getParcelable("params")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentControlUpBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        // The binding is cleared before super, while networkBar keeps its wrapper of the old view.
        this.binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initNetworkBar()
        val observer: Observer<Int> = Observer {
            onLiveStatusChanged(it)
        }
        val statusLiveData = LiveStatusSupplier.statusLiveData
        // Observing with viewLifecycleOwner stops both observers when the view is destroyed, even
        // if the fragment remains.
        statusLiveData.observe(viewLifecycleOwner, observer)
        NetworkQualityMonitor.observeBad(viewLifecycleOwner) {
            updateNetworkBar(this, it)
        }
    }

    companion object {
        fun show(activity: BaseActivity, frameView: View, param: InputParams) {
            frameView.visibility = View.VISIBLE
            activity.addFragment(frameView.id, createFragment(param), "control_up")
        }

        private fun createFragment(inputParams: InputParams): ControlUpFragment {
            val fragment = ControlUpFragment()
            val args = Bundle()
            args.putParcelable("params", inputParams)
            fragment.arguments = args
            return fragment
        }

        /**
         * Receives each value from LiveStatusSupplier.statusLiveData.
         */
        private fun onLiveStatusChanged(liveStatus: Int?) {

        }

        private fun updateNetworkBar(fragment: ControlUpFragment, isNetworkBad: Boolean) {
            // Takes the orientation from ScreenSupplier rather than the fragment's configuration.
            fragment.networkBar?.update(isNetworkBad, ScreenSupplier.getScreenParam().isLandscape)
        }

        @Parcelize
        data class InputParams(
            val noteVisible: Boolean,
        ) : Parcelable
    }

}
