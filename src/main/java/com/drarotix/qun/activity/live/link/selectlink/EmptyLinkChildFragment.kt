/*
 * Shows an empty-state panel with cancel and go actions and forwards each tap to its parent
 * fragment. The parent is captured as the callback when the fragment attaches and released on
 * detach. The click handlers bound in onViewCreated only call through that reference, so taps made
 * while no callback is held do nothing.
 */
package com.drarotix.qun.activity.live.link.selectlink

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment

class EmptyLinkChildFragment : BaseFragment() {
    private var callback: ICallback? = null

    companion object {
        fun newInstance(): EmptyLinkChildFragment {
            return EmptyLinkChildFragment()
        }
    }

    interface ICallback {
        fun onGoClick()
        fun onClickCancel()
    }

    override fun onAttach(context: Context) {
        setChildFragment()
        super.onAttach(context)
        // The parent fragment must implement ICallback. A parent of another type makes this cast
        // throw, while having no parent leaves callback null.
        callback = parentFragment as ICallback?
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment holds no reference to the parent after detach, and later clicks
        // become no-ops.
        callback = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragemnt_empty_link, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //取消
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener(this::onCancelClicked)
        view.findViewById<View>(R.id.tv_go).setOnClickListener(this@EmptyLinkChildFragment::onGoClicked)
    }

    private fun onCancelClicked(v: View) {
        callback?.onClickCancel()
    }

    private fun onGoClicked(v: View) {
        callback?.onGoClick()
    }

}
