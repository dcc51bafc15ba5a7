/*
 * Shows a user's detail page. It reads uid and name from its arguments and creates a
 * UserDetailManager that loads the user. The manager reports each new bean through
 * managerCallback, and refreshAll then rebinds the card, title, name row, middle part and bottom
 * buttons. The host gets the title and more-button data only if it implements ICallback.
 * UserBeanFlag events from the event bus, such as a saved remark, go to the manager. The fragment
 * registers on the bus in onViewCreated and unregisters in onDestroy, where the manager's receiver
 * is also released.
 */
package com.drarotix.qun.activity.userinfo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.userinfo.model.MyUserBean
import com.drarotix.qun.activity.userinfo.model.UserBeanFlag
import com.drarotix.qun.activity.userinfo.utils.NameRuleUtil
import com.drarotix.qun.databinding.FragmentUserDetailBinding
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserDetailFragment : BaseFragment() {

    private var callback: UserDetailContract.ICallback? = null
    private var userBean: MyUserBean? = null
    private var name = ""
    private var uid = 0L
    private var binding: FragmentUserDetailBinding? = null
    private var manager: UserDetailManager? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentUserDetailBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With binding cleared, the bind methods' safe calls do nothing if the manager reports
        // after the view is gone.
        binding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is UserDetailContract.ICallback) {
            callback = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        callback = null
    }

    override fun onDestroy() {
        super.onDestroy()
        manager?.unregisterReceiver()
        EventBusUtils.unregister(this)
    }

    private fun refreshAll() {
        // Called only from managerCallback right after userBean is set, so the bean is non-null
        // here.
        callback?.bindMoreButton(userBean!!)
        bindUserCard()
        // The display name from the loaded bean replaces the name passed in the arguments.
        name = NameRuleUtil.getUserDisplayName(userBean)
        callback?.showTitle(name)
        bindNameLayout()
        bindMiddlePart()
        bindBottomButtons()
    }

    private fun bindUserCard() {
        binding?.xnwUserCardLayout?.bindUser(userBean)
    }

    private fun bindBottomButtons() {
        binding?.bottomButtonLayout?.bind(userBean)
    }

    private fun bindMiddlePart() {
        binding?.middlePartLayout?.setData2View(userBean)
    }

    private fun bindNameLayout() {
        binding?.nameLayout?.ivRight?.visibility = View.INVISIBLE
        // Before any bean has loaded, only the arrow is hidden.
        val userBean = userBean ?: return
        Bundle().apply {
            putString("account", userBean.account)
            putString("remark", userBean.remark)
            putString("nickname", userBean.nickname)
            putString("nick", userBean.nick)
            putString("honour", userBean.honour)
            putString("icon", userBean.icon)
            // Uses the uid from the arguments, which is the id NameDetailActivity sends with the
            // remark update.
            putLong("id", uid)
            putInt("isfollow", userBean.level)
            putInt("gender", userBean.score)
        }.let { bundle ->
            binding?.nameLayout?.bindData(bundle, null)
        }
    }

    private fun readArguments() {
        arguments?.let { args ->
            uid = args.getLong("uid", 0L)
            name = args.getString("name") ?: ""
        }
    }

    private val managerCallback = object : UserDetailManager.ICallback {
        override fun onUserBeanUpdated(bean: MyUserBean) {
            userBean = bean
            refreshAll()
        }
    }

    private fun initView() {
        // A tap before the user loads does nothing.
        binding?.bottomButtonLayout?.btnSend?.setOnClickListener {
            userBean?.let { bean ->
                this@UserDetailFragment.manager?.startChat(bean)
            }
        }
        binding?.bottomButtonLayout?.btnAdd?.setOnClickListener {
            manager?.addFollow()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: UserBeanFlag) {
        // The MAIN thread mode means the manager handles flags on the UI thread. Before the
        // manager exists, flags are dropped.
        manager?.handleUserFlag(flag)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        // Must run before the manager is built, because the manager takes uid.
        readArguments()
        EventBusUtils.register(this)
        // Throws ClassCastException if the host is not a BaseActivity.
        val baseActivity = requireActivity() as BaseActivity
        manager = UserDetailManager(baseActivity, uid, managerCallback)
        manager!!.loadUser()
    }

    companion object {

        /**
         * Arguments are kept across recreation, so the uid and name survive.
         */
        fun newInstance(name: String, uid: Long): UserDetailFragment {
            val fragment = UserDetailFragment()
            val bundle = Bundle()
            bundle.putString("name", name)
            bundle.putLong("uid", uid)
            fragment.arguments = bundle
            return fragment
        }
    }
}
