/*
 * Renders the header of the student "my" page: the nickname and avatar come from
 * CacheMyAccountInfo under the current uid. Tapping the avatar opens the user's home page, and the
 * scan icon opens the capture screen. When onMyInfoChanged receives a response, its "user" object
 * is written to the cache and the views are redrawn. onResume redraws from the cache each time the
 * page comes back.
 */
package com.drarotix.qun.activity.main.character

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.main.my.MySubContract
import com.drarotix.qun.activity.weibo.MyHomePageActivity
import com.drarotix.qun.databinding.FragmentMyHead4studentBinding
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.CacheMyAccountInfo
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.T
import org.json.JSONException
import org.json.JSONObject

class HomeMyHead4StudentFragment : BaseFragment(), MySubContract.ISubFunction {
    private var binding: FragmentMyHead4studentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        setChildFragment()
        binding = FragmentMyHead4studentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulling after super means any later showFromCache call goes through binding?. and draws
        // nothing.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    private fun initView(view: View) {
        binding?.apply {
            nickNameTxt.text = CacheMyAccountInfo.getAccount(view.context, AppUtils.getCurrentUid())
            ivIcon.setImageUrl(AppUtils.getUserIcon(), R.drawable.user_default)
            // Uid, name, icon and home id are read when the avatar is tapped, not when the header
            // is built.
            ivIcon.setOnClickListener {
                val uid = OnlineData.getUid().toString()
                val name = AppUtils.getDisplayName()
                val icon = AppUtils.getUserIcon()
                val homeId = AppUtils.getHomeId().toString()
                MyHomePageActivity.start(requireContext(), uid, name, icon, homeId)
            }
            ivScan.setOnClickListener {
                StartActivityUtils.openCaptureIfBound(requireContext(), null)
            }
        }
    }

    /**
     * An empty object is skipped. A missing or non-object "user" makes getJSONObject throw, and
     * the catch below leaves both the cache and the views unchanged. activity!! requires the
     * fragment to be attached.
     */
    override fun onMyInfoChanged(`object`: JSONObject) {
        try {
            if (T.isNonEmptyJsonObject(`object`)) {
                val info = `object`.getJSONObject("user")
                CacheMyAccountInfo.saveAccountInfo(activity!!, AppUtils.getCurrentUid(), info)
                showFromCache()
            }
        } catch (e: JSONException) {
            // malformed user info is ignored
        }
    }

    override fun onResume() {
        super.onResume()
        showFromCache()
    }

    /**
     * Unlike initView, the avatar URL here comes from getMyAccountInfo for the current uid, so it
     * follows what onMyInfoChanged cached.
     */
    private fun showFromCache() {
        binding?.nickNameTxt?.text = CacheMyAccountInfo.getAccount(app, AppUtils.getCurrentUid())
        binding?.ivIcon?.setImageUrl(
            AppUtils.getMyAccountInfo(
                activity, AppUtils.getCurrentUid()
            ), R.drawable.user_default
        )
    }

    companion object {
        /**
         * HomeMy4StudentFragment uses this tag when it adds the header into fl_header.
         */
        const val TAG = "HomeMyHead4Student"
    }
}
