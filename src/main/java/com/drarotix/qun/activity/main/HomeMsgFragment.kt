package com.drarotix.qun.activity.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.friends.AddAllFriendActivity
import com.drarotix.qun.activity.main.msglist.HomeMsgListManager
import com.drarotix.qun.activity.main.util.PopupWindowPlus
import com.drarotix.qun.activity.search.Search3Helper
import com.drarotix.qun.create.CreateChatActivity
import com.drarotix.qun.databinding.FragmentHomeMsgBinding
import com.drarotix.qun.databinding.HomeMsgPopDialogBinding
import com.drarotix.qun.utils.Constants

/**
 * The messages tab: the conversation list of HomeMsgListManager, a search over it, and the "+"
 * menu (add friend, new group chat). standalone is true when HomeMsgActivity hosts it.
 */
class HomeMsgFragment : BaseFragment(), Search3Helper.OnFilter {

    private var binding: FragmentHomeMsgBinding? = null
    private var listManager: HomeMsgListManager? = null
    private var search3Helper: Search3Helper? = null

    /** The conversation list sync ends the pull-down refresh. */
    private val syncReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            listManager?.onRefreshComplete()
            listManager?.notifyChanged()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentHomeMsgBinding.inflate(inflater, container, false)
        binding = b
        (activity as? IMainSubViewContainer)?.getSubViewContainer()?.put(R.id.ll_main_content, b.mainContentLayout)
        // Inside its own screen the image at the top left leads back.
        if (arguments?.getBoolean(ARG_STANDALONE) == true) {
            b.imageView.setOnClickListener { activity?.finish() }
        } else {
            b.imageView.visibility = View.GONE
        }
        b.topRightButton.setOnClickListener { showAddMenu(it) }
        b.netHomeLayout.setOnClickListener { listManager?.requestChatList() }
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        val helper = Search3Helper(activity, view, 0, true)
        helper.setOnFilter(this)
        search3Helper = helper
        listManager = HomeMsgListManager(requireActivity() as BaseActivity, b.homeGroupList, helper.listView) {
            helper.showSearch()
        }
        requireActivity().registerReceiver(syncReceiver, IntentFilter(Constants.ACTION_CHATLIST_SYNCED))
    }

    override fun onResume() {
        super.onResume()
        listManager?.notifyChanged()
    }

    override fun setFilter(key: String) {
        listManager?.setFilter(key)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && search3Helper?.isSearchShown == true) {
            search3Helper?.hideSearch()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /** A second tap on the messages tab goes to the next conversation with unread messages. */
    fun jumpFirstUnread() {
        listManager?.scrollToFirstUnread()
    }

    private fun showAddMenu(anchor: View) {
        val act = activity ?: return
        val menu = HomeMsgPopDialogBinding.inflate(LayoutInflater.from(act))
        val popup = PopupWindowPlus(act, menu.root, anchor)
        menu.llHomePopAddFriend.setOnClickListener {
            popup.dismiss()
            startActivity(Intent(act, AddAllFriendActivity::class.java))
        }
        menu.llHomeQunliaoCreate.setOnClickListener {
            popup.dismiss()
            startActivity(Intent(act, CreateChatActivity::class.java))
        }
        popup.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activity?.unregisterReceiver(syncReceiver)
        listManager = null
        search3Helper = null
        binding = null
    }

    companion object {
        private const val ARG_STANDALONE = "standalone"

        @JvmStatic
        fun newInstance(standalone: Boolean): HomeMsgFragment {
            return HomeMsgFragment().apply {
                arguments = Bundle().apply { putBoolean(ARG_STANDALONE, standalone) }
            }
        }
    }
}
