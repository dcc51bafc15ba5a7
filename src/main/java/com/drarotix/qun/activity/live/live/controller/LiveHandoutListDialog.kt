/*
 * Shows a full-screen bottom sheet that loads the handouts for one course chapter and lets the
 * user pick one. After the view is created, the sheet stays hidden while the list request runs. A
 * successful response refills handoutList, refreshes the adapter and the count, then reveals the
 * sheet; an error closes it. Picking an item sends a select request, and the returned slices are
 * paired with the chosen id and passed to the IHandoutChanged listener before the sheet closes.
 * The dialog must be built through newInstance so that model and the listener are set before
 * lifecycle methods read them.
 */
package com.drarotix.qun.activity.live.live.controller

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.live.model.ResponseHandoutListBean
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.model.Handout
import com.drarotix.qun.activity.live.model.HandoutBean
import com.drarotix.qun.activity.live.model.Slice
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.utils.BottomSheetAnimationUtils
import com.drarotix.qun.widget.weiboItem.GrayLineDecoration

class LiveHandoutListDialog: DialogFragment(),HandoutAdapter.UseClick {

    private var adapter: HandoutAdapter? = null
    /**
     * The same list instance is handed to HandoutAdapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private val handoutList = mutableListOf<HandoutBean>()
    /**
     * True while the slide-out animation runs, so repeated dismiss calls start only one animation;
     * it is reset when the animation ends.
     */
    private var isDismissing: Boolean = false
    private lateinit var contentView: View
    private lateinit var model: EnterClassBean
    companion object {
        /**
         * Fills the lateinit fields that onViewCreated, onUse and the listeners read later.
         */
        fun newInstance(model: EnterClassBean,listener: IHandoutChanged) :LiveHandoutListDialog {
            val ins = LiveHandoutListDialog()
            ins.model = model
            ins.dismissListener = listener
            return ins
        }
    }

    private lateinit var dismissListener: IHandoutChanged
    interface IHandoutChanged {
        fun onHandoutChanged(handout: Handout)
    }


    /**
     * Runs when the slide-out finishes; super.dismiss is what removes the dialog, since the
     * overridden dismiss only starts the animation.
     */
    private fun onDismissAnimationEnd() {
        isDismissing = false
        super.dismiss()
    }

    /**
     * The inflated root covers the whole window, so a tap on it closes the sheet through the
     * animated dismiss.
     */
    private fun onBackgroundClick(v: View) {
        dismiss()
    }

    private val getListListener = object : BaseOnApiModelListener<ResponseHandoutListBean>() {
        override fun onSuccess(response: ResponseHandoutListBean) {
            handoutList.clear()
            // dataList is asserted non-null, so a success response without it throws here.
            handoutList.addAll(response.dataList!!)
            adapter!!.notifyDataSetChanged()
            updateCountText()
            // Shows the sheet that onViewCreated hid, but only once the rows and the count are in
            // place.
            contentView.visibility = View.VISIBLE
        }

        override fun onErrorMessage(bean: ResponseHandoutListBean?, code: Int, message: String?) {
            super.onErrorMessage(bean, code, message)
            // A failed load closes the sheet instead of leaving an empty, hidden dialog open.
            dismiss()
        }
    }

    private val moveListener = object : BaseOnApiModelListener<ResponseSelectBean>() {
        // Holds the id of the handout whose select response is being delivered; set just before
        // onSuccess runs.
        private var handoutId: Long = 0

        override fun onSuccess(response: ResponseSelectBean) {
            val handout = Handout()
            handout.id = handoutId
            // Copies the slices into a mutable list; a missing slice_list leaves list null.
            handout.list = response.dataList?.toMutableList()
            dismissListener.onHandoutChanged(handout)
            dismiss()
        }

        fun setHandoutId(handoutId: Long) {
            this.handoutId = handoutId
        }
    }

    private fun requestHandoutList() {
        val apiBuilder = ApiEnqueue.Builder("/v1/live/get_handout_list")
        apiBuilder.addLong("qid", model.qunId)
        apiBuilder.addLong("course_id", model.courseId)
        apiBuilder.addLong("chapter_id", model.chapterId)
        ApiWorkflow.request(activity as BaseActivity, apiBuilder, getListListener)
    }

    private fun updateCountText() {
        // Does nothing if the view is already gone.
        view?.findViewById<TextView>(R.id.tv_count)?.let {
            val s = resources.getString(R.string.handout_list_count)
            // Fills the placeholder in handout_list_count with the number of loaded rows, for
            // example 3 after a response with three handouts.
            it.text = String.format(s, handoutList.size)
        }
    }

    private fun initView() {
        // Attaches the background-tap handler before the list loads.
        contentView.setOnClickListener(this::onBackgroundClick)
        view?.findViewById<RecyclerView>(R.id.recycle_view)?.let {
            val layoutManager = LinearLayoutManager(context)
            layoutManager.orientation = RecyclerView.VERTICAL
            it.layoutManager = layoutManager
            it.addItemDecoration(GrayLineDecoration(context))
            // Registers this dialog as the adapter's use-click target, so a tap on an item reaches
            // onUse.
            adapter = HandoutAdapter(requireContext(), handoutList).apply {
                setUseClickListener(this@LiveHandoutListDialog)
            }
            it.adapter = adapter
        }
    }

    override fun onUse(handout: HandoutBean) {
        val apiBuilder = ApiEnqueue.Builder("/v1/live/select_handout")
        apiBuilder.addLong("qid", model.qunId)
        apiBuilder.addLong("course_id", model.courseId)
        apiBuilder.addLong("chapter_id", model.chapterId)
        apiBuilder.addLong("handout_id", handout.id)
        // Unlike the list request, selecting a handout also sends the class token.
        apiBuilder.addString("token", model.token)
        // Captured per request so onSuccess can pair the returned slice list with this
        // handout, since the select response carries only slices.
        val selectedId = handout.id
        // Only success is handled here, so on error the sheet stays open.
        ApiWorkflow.request(activity as BaseActivity, apiBuilder, object : BaseOnApiModelListener<ResponseSelectBean>() {
            override fun onSuccess(response: ResponseSelectBean) {
                moveListener.setHandoutId(selectedId)
                moveListener.onSuccess(response)
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(true)
        contentView = inflater.inflate(R.layout.live_handout_list_dialog, container, false)
        // Starts the slide-in as soon as the root is inflated, even though onViewCreated hides it
        // until the list arrives.
        BottomSheetAnimationUtils.animateIn(contentView);
        return contentView
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            val params = it.attributes
            params.gravity = Gravity.BOTTOM
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Together with the transparent background, the full-screen window lets the inflated
            // root act as the backdrop.
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes = params
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hidden until getListListener receives the list.
        contentView.visibility = View.GONE
        initView()
        requestHandoutList()
    }

    // Plays the slide-out animation first; the real dismiss happens when it ends.
    override fun dismiss() {
        // Ignores dismiss calls while the slide-out animation is already playing.
        if (isDismissing) return
        isDismissing = true
        BottomSheetAnimationUtils.animateOut(contentView, this::onDismissAnimationEnd)
    }

    /**
     * Shape of the select response: the slices come from the slice_list JSON field, and dataList
     * is null when that field is missing.
     */
    data class ResponseSelectBean(
        @SerializedName("slice_list")
        val dataList: List<Slice>? = null
    ) : ApiResponse()
}
