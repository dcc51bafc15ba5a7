/*
 * Shows a handout preview made of a cover image, a rise bar revealed by taps, leave and select
 * actions, and a page-turning layout. Each interaction result from that layout loads the chosen
 * slice's image into the cover. The bean is read from arguments. The page control is built in
 * onViewCreated, so updateReversePage does nothing before the view exists.
 */
package com.drarotix.qun.activity.room.live.handoutcontrol

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.live.reversepage.listener.IInteractionResult
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.room.live.reversepage.PreviewReversePageControl
import com.drarotix.qun.activity.room.live.widget.IRiseBarListener
import com.drarotix.qun.activity.room.live.widget.LiveRiseBar
import com.drarotix.qun.activity.room.live.widget.ReservePageLayout
import com.drarotix.qun.activity.room.supplier.RoomBoardSupplier
import com.drarotix.qun.view.AsyncImageView

class PreviewHandoutFragment : BaseFragment() {

    /**
     * Can stay uninitialized, so every use checks isInitialized first.
     */
    private lateinit var listener: IListener

    private var bean: EnterClassBean? = null
    private var reversePageControl: PreviewReversePageControl? = null

    interface IListener : IRiseBarListener {

        fun onSelectHandout()

        fun onLeavePreview()
    }

    companion object {

        fun newInstance(bean: EnterClassBean, listener: IListener): PreviewHandoutFragment {
            val fragment = PreviewHandoutFragment()
            val bundle = Bundle()
            bundle.putParcelable("bean", bean)
            fragment.arguments = bundle
            // The listener is not in the arguments bundle, so a fragment recreated by the system
            // takes it from its parent fragment or activity in onCreate when they implement it.
            fragment.listener = listener
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The parent fragment is tried before the activity, and if neither implements IListener
        // the listener stays unset.
        if (!::listener.isInitialized) {
            (parentFragment as? IListener ?: activity as? IListener)?.let { listener = it }
        }
        arguments?.let {
            bean = it.getParcelable("bean")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_preview_handout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val vLiveRiseBar = view.findViewById<LiveRiseBar>(R.id.rise_bar)
        val ivCover = view.findViewById<AsyncImageView>(R.id.iv_cover)
        // Tapping the root or the cover shows the rise bar again after it hides.
        view.setOnClickListener { vLiveRiseBar.show() }
        // The bar is given the listener before the first show().
        if (::listener.isInitialized) vLiveRiseBar.listener = listener
        ivCover.setOnClickListener { vLiveRiseBar.show() }
        vLiveRiseBar.show()
        val tvLeavePreview = view.findViewById<View>(R.id.tv_leave_preview)
        tvLeavePreview.setOnClickListener { if (::listener.isInitialized) listener.onLeavePreview() }

        val tvSelectHandout = view.findViewById<View>(R.id.tv_select_handout)
        // The select action appears only with more than one handout; with a count of 1 or 0 it is
        // gone and gets no click listener.
        val handoutCount = RoomBoardSupplier.getHandoutCount()
        tvSelectHandout.visibility = if (handoutCount > 1) {
            tvSelectHandout.setOnClickListener { if (::listener.isInitialized) listener.onSelectHandout() }
            View.VISIBLE
        } else {
            View.GONE
        }

        val rplReversePage = view.findViewById<ReservePageLayout>(R.id.rpl_reverse_page)
        // A slice with a null image URL leaves the current cover unchanged.
        val iInteractionResult = IInteractionResult { slice ->
            slice.imageUrl?.let {
                ivCover.setPicture(it)
            }
        }

        reversePageControl = PreviewReversePageControl(rplReversePage, iInteractionResult)

        // Lays out the page control once, right after it is built.
        updateReversePage()
    }

    /**
     * Public so a holder can ask for a relayout; it is a no-op while reversePageControl is still
     * null, before onViewCreated has run.
     */
    fun updateReversePage() {
        reversePageControl?.resetLayout()
    }
}
