/*
 * Shows the invitation list and relays taps to the presenter, which it creates once the view
 * exists and asks to load. The presenter calls back showInvites with its own list, showEmptyView
 * after each change, and showInvite after a group invitation is accepted. Both click listeners
 * read the bean from the tapped view's tag, so they work for any row.
 */
package com.drarotix.qun.activity.portal.invite

import android.content.DialogInterface
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.qun.QunUtils
import com.drarotix.qun.activity.qun.util.jump.JumpQunUtil
import com.drarotix.qun.view.common.MyAlertDialog

import kotlinx.android.synthetic.main.fragment_invite.*

class InviteFragment: BaseFragment(), InviteContract.View {

    // Stays null until the first showInvites call.
    private var adapter: InviteAdapter? = null
    private var presenter: InvitePresenter? = null
    private val agreeClickListener = object: View.OnClickListener{
        override fun onClick(view: View?) {
            val bean = view!!.tag as InviteBean
            presenter?.agree(bean)
        }
    }

    private val ignoreClickListener = object:View.OnClickListener {
        override fun onClick(view: View?) {
            val bean = view!!.tag as InviteBean
            presenter?.ignore(bean)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_invite, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The hosting activity must be a BaseActivity, or this cast throws.
        presenter = InvitePresenter(activity as BaseActivity,this)
        presenter!!.loadInvitations()
    }

    override fun showEmptyView() {
        // With a null adapter, before the list arrives, the else branch runs and the empty text
        // stays hidden; once the last row is removed, itemCount is 0 and only tv_empty shows.
        if(adapter != null && adapter!!.itemCount == 0){
            recyclerView.visibility = View.GONE
            tv_empty.visibility = View.VISIBLE
        } else {

            recyclerView.visibility = View.VISIBLE
            tv_empty.visibility = View.GONE
        }
        // Rebinds rows because the presenter removes items from the list this adapter reads
        // without telling the adapter which one.
        adapter?.notifyDataSetChanged()
    }

    override fun showInvite(bean: InviteBean) {
        // If qName is null, string concatenation appends the text "null" to the message.
        MyAlertDialog.Builder(context).setMessage(getString(R.string.str_nycgjr) + bean.qName).setNegativeButton(R.string.i_know, object: DialogInterface.OnClickListener{
            override fun onClick(dialog: DialogInterface?, which: Int) {
                dialog!!.dismiss()
                adapter?.notifyDataSetChanged()
                showEmptyView()
            }
        }).setPositiveButton(getString(R.string.str_8_jqkk), object: DialogInterface.OnClickListener{
            override fun onClick(dialog: DialogInterface?, which: Int) {
                // qid may be null, in which case toString passes the text "null" as the group id.
                // The builder's default shows the posts (WEIBO), as PREFER_SHOW.WEIBO asked.
                JumpQunUtil.jumpToQunWithOptions(context!!, bean.qid.toString(), true, false, null)
                dialog!!.dismiss()
                adapter?.notifyDataSetChanged()
                showEmptyView()
            }
        }).create().show()
    }

    // A new adapter is built on each call, wrapping the presenter's own list rather than a copy.
    override fun showInvites(inviteList: MutableList<InviteBean>) {
        adapter = InviteAdapter(context!!, inviteList, agreeClickListener, ignoreClickListener)
        recyclerView.adapter = adapter
        showEmptyView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
