/*
 * Shows the waiting screen before a live session starts: a cover image, a bar for entering preview
 * and, once preview is entered, a leave button, a handout selector and a page-turning layout.
 * Arguments are read in onCreate, and views are wired in onViewCreated. A
 * PreviewReversePageControl built on the page layout reports slice changes that replace the cover.
 * Two flags decide what shows: `selected` (preview entered) and `leaveButtonEnabled` (the preview
 * bar is allowed). setFloatVisible swaps these controls against the small window controller.
 */
package com.drarotix.qun.activity.room.live.speaker.major

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.live.reversepage.listener.IInteractionResult
import com.drarotix.qun.activity.live.model.Slice
import com.drarotix.qun.activity.live.widget.SmallWindowController
import com.drarotix.qun.activity.room.ITopFloatView
import com.drarotix.qun.activity.room.live.reversepage.PreviewReversePageControl
import com.drarotix.qun.activity.room.live.widget.ReservePageLayout
import com.drarotix.qun.activity.room.supplier.RoomBoardSupplier
import com.drarotix.qun.utils.ViewUtility
import com.drarotix.qun.view.AsyncImageView

class WaitStartFragment : BaseFragment(), ITopFloatView {

    /** 选择讲义的点击回调 */
    interface IListeners {
        fun onSelectHandout()
    }

    data class ViewBind(
        var llPreview: View? = null,
        var ivCover: AsyncImageView? = null,
        var leaveView: View? = null,
        var selectButton: View? = null,
        var pageLayout: ReservePageLayout? = null,
        var mSmallController: SmallWindowController? = null
    )

    /**
     * Holds view references found in initViews; all are null until the view is created.
     */
    private val viewBind = ViewBind()
    /**
     * Created in initViews; null before that, so resetLayout calls made earlier do nothing.
     */
    private var reversePageControl: PreviewReversePageControl? = null
    /**
     * Set only when the host activity implements IListeners, and cleared in onDetach; otherwise
     * handout selection taps do nothing.
     */
    private var listener: IListeners? = null
    /**
     * Kept so that a listener set before the view exists can be applied to the small controller in
     * initViews.
     */
    private var smallWindowListener: SmallWindowController.Listener? = null

    /**
     * Gates the preview bar: when false, setPreviewVisible never shows it, whatever it is passed.
     */
    private var leaveButtonEnabled: Boolean = false
    /**
     * True between enterPreview and exitPreview; setFloatVisible uses it to choose between the
     * controls and the preview bar.
     */
    private var selected = false
    private var url = ""

    private fun onPreviewEnterClick(v: View?) {
        enterPreview()
    }

    private fun onLeaveClick(v: View?) {
        exitPreview()
    }

    private fun onSelectHandoutClick(v: View?) {
        listener?.onSelectHandout()
    }

    private fun onSliceChanged(slice: Slice) {
        // A slice without an image URL leaves the current cover unchanged.
        val url = slice.imageUrl ?: return
        viewBind.ivCover?.setPicture(url)
    }

    private fun hasMultipleBoards(): Boolean {
        // The selector appears only with at least two handouts; with a count of 1 it stays hidden.
        return RoomBoardSupplier.getHandoutCount() > 1
    }

    private fun exitPreview() {
        this.selected = false
        setControlsVisible(false)
        setPreviewVisible(true)
        // Returns the page layout to its initial state so the next preview starts fresh.
        reversePageControl?.resetLayout()
    }

    private fun enterPreview() {
        selected = true
        setPreviewVisible(false)
        setControlsVisible(true)
        // With no handout loaded, entering preview immediately asks the host to pick one.
        if (!RoomBoardSupplier.hasHandout()) {
            listener?.onSelectHandout()
        }
    }

    private fun setControlsVisible(isVisible: Boolean) {
        ViewUtility.setVisible(viewBind.leaveView, isVisible)
        // The select button also requires multiple handouts, so it can stay hidden while the other
        // controls show.
        ViewUtility.setVisible(viewBind.selectButton, isVisible && hasMultipleBoards())
        ViewUtility.setVisible(viewBind.pageLayout, isVisible)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is IListeners) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.getString(ARGUMENT)?.let { url = it }
        // A missing argument means no leave button and no preview bar.
        val buttonVisible = arguments?.getBoolean(ARGUMENT_BUTTON) ?: false
        this.setShowLeaveButton(buttonVisible)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_wait_start_major, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)

        // 地址为空时保留默认的封面
        if (url.isNotEmpty()) {
            showCover(url)
        }
    }

    private fun initViews(view: View) {
        viewBind.llPreview = view.findViewById<View>(R.id.ll_bottom).also {
            it.setOnClickListener { onPreviewEnterClick(it) }
        }
        viewBind.ivCover = view.findViewById(R.id.iv_cover)
        viewBind.leaveView = view.findViewById<View>(R.id.tv_leave_preview).also {
            it.setOnClickListener { v -> onLeaveClick(v) }
        }
        // Looked up as nullable, so a layout without this view just leaves selectButton null.
        viewBind.selectButton = view.findViewById<View?>(R.id.tv_select_handout)?.apply {
            if (hasMultipleBoards()) {
                setOnClickListener { this@WaitStartFragment.onSelectHandoutClick(it) }
                setVisibility(View.VISIBLE)
            } else {
                setVisibility(GONE_VISIBILITY)
            }
        }
        viewBind.pageLayout = view.findViewById(R.id.rpl_reverse_page)
        viewBind.mSmallController = view.findViewById<SmallWindowController>(R.id.small_controller).also {
            it.setCloseButtonVisible(false)
            it.setListener(smallWindowListener)
            it.visibility = GONE_VISIBILITY
        }
        // The `!!` requires the inflated layout to contain rpl_reverse_page.
        this@WaitStartFragment.reversePageControl = PreviewReversePageControl(viewBind.pageLayout!!, IInteractionResult { slice ->
            this@WaitStartFragment.onSliceChanged(slice)
        })
        // Runs after reversePageControl exists, so the layout reset takes effect here.
        setPreviewUrl(url)
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /** 设置预览图片 */
    fun setPreviewUrl(url: String) {
        this.url = url
        reversePageControl?.resetLayout()
    }

    /** 离开预览按钮是否出现 */
    fun setShowLeaveButton(visible: Boolean) {
        // Disabling hides the preview bar at once; enabling does not show it until enterPreview,
        // exitPreview or setFloatVisible asks for it.
        leaveButtonEnabled = visible
        if (!visible) {
            setPreviewVisible(false)
        }
    }

    private fun setPreviewVisible(isVisible: Boolean) {
        ViewUtility.setVisible(viewBind.llPreview, isVisible && leaveButtonEnabled)
    }

    fun showCover(url: String) {
        viewBind.ivCover?.apply {
            setPicture(url)
            visibility = View.VISIBLE
        }
    }

    override fun setListener(listener: SmallWindowController.Listener) {
        smallWindowListener = listener
        viewBind.mSmallController?.setListener(listener)
    }

    override fun setFloatVisible(isVisible: Boolean) {
        // Example: with isVisible=true and selected=false, the controls hide, the preview bar
        // shows if enabled, and the small controller is gone. With isVisible=false, both hide and
        // the small controller becomes visible.
        setControlsVisible(isVisible && selected)

        val isPreviewVisible = isVisible && !selected
        setPreviewVisible(isPreviewVisible)

        viewBind.mSmallController?.visibility = if (isVisible) GONE_VISIBILITY else View.VISIBLE
    }

    companion object {

        private const val ARGUMENT = "argument"
        private const val ARGUMENT_BUTTON = "argument_button"

        private const val GONE_VISIBILITY = View.GONE

        fun newInstance(imageUrl: String, showButton: Boolean): WaitStartFragment {
            val fragment = WaitStartFragment()
            val args = Bundle()
            args.putString(ARGUMENT, imageUrl)
            args.putBoolean(ARGUMENT_BUTTON, showButton)
            fragment.arguments = args
            return fragment
        }
    }
}
