/*
 * Shows a full-screen dialog for one course that lets the user pick from a list of LinkQunBean
 * items and reports the outcome to a host activity implementing ICallback. The course id and item
 * list come from the arguments that newInstance writes and onCreate reads back, so they are set
 * before onViewCreated picks a child fragment. An empty list shows EmptyLinkChildFragment and a
 * non-empty one shows LinkListChildFragment. Both children call back here, and each path reports
 * to the host and dismisses.
 */
package com.drarotix.qun.activity.live.link.selectlink

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseDialogFragment
import com.drarotix.qun.activity.live.link.LinkQunBean
import com.drarotix.qun.activity.live.link.model.LessonAlertLinkFlag
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.utils.eventbus.EventBusUtils

class SelectLinkDialogFragment : BaseDialogFragment(), EmptyLinkChildFragment.ICallback,
    LinkListChildFragment.ICallback {

    private var courseId: Long = 0L
    private var selectedList: ArrayList<LinkQunBean>? = null

    private var callback: ICallback? = null

    private var viewBind: ViewBind? = null

    /**
     * On success this posts LessonAlertLinkFlag(false, courseId) and closes the dialog with
     * dismissAllowingStateLoss, which also works after the host has saved its state.
     */
    private val apiListener = object : BaseOnApiModelListener<ApiResponse>() {
        override fun onSuccess(data: ApiResponse) {
            EventBusUtils.post(LessonAlertLinkFlag(false, courseId))
            dismissAllowingStateLoss()
        }
    }

    /**
     * The host is kept as the callback only if it implements ICallback; otherwise every report is
     * dropped through the safe calls.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ICallback) {
            callback = context
        }
    }

    /**
     * Reports an empty id list, so the host sees no selection before the dialog closes.
     */
    override fun onClickCancel() {
        callback?.onSelected(arrayListOf())
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialogNoBg)
        readArguments()
    }

    override fun onCreateView(inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(false)
        return inflater.inflate(R.layout.layout_select_link_diaog_fragment, container, false)
    }

    /**
     * Clears the callback so that no result reaches an activity this fragment has left.
     */
    override fun onDetach() {
        super.onDetach()
        callback = null
    }

    override fun onStart() {
        super.onStart()
        setFullScreen()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val vb = ViewBind(view)
        vb.closeView.setOnClickListener { onCloseClick(it) }
        vb.hintView.setOnClickListener { onConfirmClick(it) }
        vb.mainView.visibility = View.VISIBLE
        viewBind = vb
        // A missing list argument closes the dialog at once, while an empty list still shows the
        // empty child.
        selectedList?.let {
            showChildFragment(it)
        } ?: run {
            dismiss()
        }
    }

    private fun showChildFragment(selectLinkList: ArrayList<LinkQunBean>) {
        // For example, an empty list picks EmptyLinkChildFragment, and a list of three beans picks
        // LinkListChildFragment holding those three.
        val tf = if (selectLinkList.isEmpty()) {
            EmptyLinkChildFragment.newInstance()
        } else {
            LinkListChildFragment.newInstance(selectLinkList)
        }
        // Replace swaps whatever child is in frame_select, so a second onViewCreated does not
        // stack children.
        childFragmentManager
            .beginTransaction()
            .replace(R.id.frame_select, tf)
            .commit()
    }

    private fun readArguments() {
        // Missing arguments leave courseId at 0 and selectedList null.
        courseId = arguments?.getLong("course") ?: 0L
        selectedList = arguments?.getParcelableArrayList("list")
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    /**
     * The switch request is queued first, and then the dialog reports an empty list and dismisses.
     */
    private fun onConfirmClick(view: View) {
        switchWeiboShare()
        onClickCancel()
    }

    private fun switchWeiboShare() {
        // This requires the host to be a BaseActivity; with any other host the cast throws
        // ClassCastException.
        val baseActivity = activity as BaseActivity
        val builder = ApiEnqueue.Builder("/v2/course/share/weibo/switch")
        builder.addLong("course_id", courseId)
        builder.addInt("status", 0)
        ApiWorkflow.request(baseActivity, builder, apiListener, true)
    }

    /**
     * This runs in onStart because the dialog window exists by then; it stretches the window to
     * match the parent and clears its background.
     */
    private fun setFullScreen() {
        dialog?.run {
            window?.let {
                it.attributes = it.attributes.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    override fun onGoClick() {
        callback?.onCancelled()
        dismiss()
    }

    /**
     * Maps beans to their ids in order, so beans with ids 5 and 9 report [5, 9].
     */
    override fun onSelected(selectLinkList: ArrayList<LinkQunBean>) {
        val list = arrayListOf<Long>()
        for (link in selectLinkList) {
            list.add(link.id)
        }
        callback?.onSelected(list)
        dismiss()
    }

    /**
     * Each view must exist in the layout; a missing id makes the !! throw NullPointerException.
     */
    private class ViewBind(view: View) {
        val closeView: View = view.findViewById(R.id.iv_close)!!
        val mainView: View = view.findViewById(R.id.ll_main)!!
        val hintView: View = view.findViewById(R.id.tv_hint)!!
    }

    interface ICallback {
        fun onCancelled()
        fun onSelected(idList: ArrayList<Long>)
    }

    companion object {
        /**
         * The keys "course" and "list" must match the ones readArguments uses.
         */
        fun newInstance(courseid: Long, selectList: ArrayList<LinkQunBean>): SelectLinkDialogFragment {
            val fragment = SelectLinkDialogFragment()
            val bundle = Bundle()
            bundle.putLong("course", courseid)
            bundle.putParcelableArrayList("list", selectList)
            fragment.arguments = bundle
            return fragment
        }
    }
}
