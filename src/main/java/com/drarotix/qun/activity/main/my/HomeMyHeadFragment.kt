/*
 * Shows the signed-in user's header: nickname, avatar, X-coin honour and count, star total and a
 * daily sign-in button. Views are filled from a per-user preference cache on resume, and again
 * when onMyInfoChanged receives a user JSON object and saves it to that cache. A tap on the
 * sign-in button reads the cached "xcion_checked_in" flag; if it is zero, GetSignInData calls the
 * check-in endpoint, and its success handler records the reward, shows a dialog, switches the
 * button to its signed look and sets the flag to 1. Cancelling that dialog starts MyRunnable,
 * which counts tvXcionCount upward, and shows a short "+N" label. Delayed and callback code reads
 * the binding through null checks, because the binding is null after onDestroyView.
 */
package com.drarotix.qun.activity.main.my

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.main.xcion.MyXcionGrownActivity
import com.drarotix.qun.activity.main.xcion.MyXcionInfoActivity
import com.drarotix.qun.activity.myinfo.MyInfoActivity
import com.drarotix.qun.activity.room.star.StarDetailActivity
import com.drarotix.qun.activity.room.star.util.StarFormatUtils
import com.drarotix.qun.activity.weibo.MyHomePageActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.FragmentMyHeaderBinding
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.online.CharacterLiveData
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.CacheMyAccountInfo
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.ViewVisibility
import org.json.JSONException
import org.json.JSONObject

/**
 * 我的头部
 */
class HomeMyHeadFragment : BaseFragment(), MySubContract.ISubFunction {
    /**
     * Set in onCreateView and cleared in onDestroyView; handler posts and network callbacks can
     * run after the view is gone.
     */
    private var binding: FragmentMyHeaderBinding? = null
    /**
     * Coins gained by the last check-in, read from "increase_xcoin" in the response; it caps the
     * count-up animation and is passed on by jumpMyXCoin.
     */
    private var increaseXCoin = 0
    /**
     * Steps MyRunnable has added so far; it only ever increases.
     */
    private var increaseNum = 0
    /**
     * Bound to the main looper, so posted runnables touch views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val myRunnable = MyRunnable()
    /**
     * Clears "xcoin_isshow_alert" before showing the dialog, so one flag set by onMyInfoChanged
     * gives one dialog; the flag is cleared even when no activity is attached.
     */
    private fun headerAlert() {
        CacheMyAccountInfo.putBooleanPref(
            Xnw.getInstance(),
            OnlineData.currentUid,
            "xcoin_isshow_alert",
            false
        )
        val activity = activity as BaseActivity?
        if (activity != null) {
            // The dialog's show callback opens GrownSharedDialogImpl on the same activity.
            GrownDialogImpl(activity, object : GrownDialogImpl.IClickListeners {
                override fun onClickShow() {
                    GrownSharedDialogImpl(activity).show()
                }
            }).show()
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setChildFragment()
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = FragmentMyHeaderBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Called from onViewCreated; the click listeners capture this local binding rather than
     * re-reading the field.
     */
    private fun initView(view: View) {
        val binding = binding
        if (binding != null) {
            binding.root.setOnClickListener {
                startActivity(Intent(activity, MyInfoActivity::class.java))
            }
            binding.nickNameTxt.text = CacheMyAccountInfo.getAccount(view.context, AppUtils.getCurrentUid())
            val args = arguments
            // The scan button is kept only when newInstance(true) was used; missing arguments hide
            // it.
            if (args != null && args.getBoolean(ARGUMENT)) {
                binding.ivScan.setOnClickListener {
                    StartActivityUtils.openCaptureIfBound(requireContext(), null)
                }
            } else {
                binding.ivScan.visibility = View.GONE
            }
            binding.ivIcon.setImageUrl(AppUtils.getCurrentNickname(), R.drawable.user_default)
            binding.ivIcon.setOnClickListener {
                MyHomePageActivity.start(
                    requireContext(),
                    AppUtils.getCurrentUid().toString(),
                    AppUtils.getDisplayName(),
                    AppUtils.getCurrentNickname(),
                    AppUtils.getHomeId().toString()
                )
            }
            binding.tvXcionTitle.setOnClickListener {
                startActivity(Intent(activity, MyXcionGrownActivity::class.java))
            }
            // The count and its label open coin info without the increase value, unlike
            // jumpMyXCoin.
            binding.tvXcionCount.setOnClickListener {
                MyXcionInfoActivity.jump(
                    activity!!
                )
            }
            binding.tvXcoin.setOnClickListener {
                MyXcionInfoActivity.jump(
                    activity!!
                )
            }
            binding.tvStarCount.setOnClickListener {
                StarDetailActivity.start(
                    activity!!,
                    AppUtils.getLoginUid()
                )
            }
            binding.tvStar.setOnClickListener {
                StarDetailActivity.start(
                    activity!!,
                    AppUtils.getLoginUid()
                )
            }
            binding.tvXSign.setOnClickListener {
                //签到按钮
                signXCoin()
            }
            // group1 is hidden when CharacterLiveData reports role state one, and shown otherwise.
            if (CharacterLiveData.isRoleStateOne()) {
                ViewVisibility.setVisible(binding.group1, false)
            } else {
                ViewVisibility.setVisible(binding.group1, true)
            }
        }
    }

    /**
     * 跳转X币信息
     */
    private fun jumpMyXCoin() {
        // Passes increaseXCoin so the info screen receives the reward from the latest check-in.
        if (activity != null) {
            MyXcionInfoActivity.jump(activity!!, increaseXCoin)
        }
    }

    /**
     * 取消签到,关闭提示框
     */
    @SuppressLint("SetTextI18n")
    private fun onCancelSign() {
        // MyRunnable starts after 200 ms. With increaseXCoin 5, runs at 200, 400, 600, 800 and
        // 1000 ms show cached count +1 through +5; the sixth run sees increaseNum 6 > 5 and stops
        // posting.
        handler.postDelayed(myRunnable, 200)
        if (binding != null && binding!!.tvXcionIncrease != null) {
            binding!!.tvXcionIncrease.visibility = View.VISIBLE
        }
        if (binding != null && binding!!.tvXcionIncrease != null) {
            binding!!.tvXcionIncrease.text = "+ $increaseXCoin"
        }
        // After 500 ms, a 1 s fade from alpha 1 to 0.2 is started on the "+N" label and the label
        // is set to GONE.
        handler.postDelayed({
            val alphaAnimation = AlphaAnimation(1f, 0.2f)
            alphaAnimation.duration = 1000
            if (binding != null && binding!!.tvXcionIncrease != null) {
                binding!!.tvXcionIncrease.startAnimation(alphaAnimation)
            }
            if (binding != null && binding!!.tvXcionIncrease != null) {
                binding!!.tvXcionIncrease.visibility = View.GONE
            }
        }, 500)
    }

    override fun onResume() {
        super.onResume()
        // Refreshes from cache on every resume, so values saved while another screen was open
        // appear on return.
        showFromCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    /**
     * 展示数据
     */
    private fun showFromCache(){
        // Every view access is null-checked because this also runs from onMyInfoChanged, which can
        // arrive when the view is gone.
        if(binding?.nickNameTxt!=null){
            binding?.nickNameTxt?.text = CacheMyAccountInfo.getAccount(app, AppUtils.getCurrentUid())
        }
        if(binding    ?.ivIcon!=null){
            binding    ?.ivIcon?.setImageUrl(
                AppUtils.getMyAccountInfo(activity, AppUtils.getCurrentUid()),
                R.drawable.user_default
            )
        }
        if(binding?.tvXcionTitle!=null){
            binding?.tvXcionTitle?.text =
                CacheMyAccountInfo.getStringPref(app, AppUtils.getCurrentUid(), "xcion_honour")
        }
        if(binding?.tvXcionCount!=null){
            binding?.tvXcionCount?.text =
                CacheMyAccountInfo.getStringPref(app, AppUtils.getCurrentUid(), "xcion_xcoin")
        }
        // A positive cached flag shows the signed state. Otherwise the button reads sign-out
        // string + cached "xcion_check_in_xcoin" + xcion string; a reward of 10 puts "10" between
        // the two strings.
        if (CacheMyAccountInfo.getIntPref(
                app,
                AppUtils.getCurrentUid(),
                "xcion_checked_in"
            ) > 0
        ) {
            showSigned()
        } else {
            val text1 =
                this@HomeMyHeadFragment.resources.getString(R.string.xcion_sign_out) + CacheMyAccountInfo.getIntPref(
                    app, AppUtils.getCurrentUid(),
                    "xcion_check_in_xcoin"
                ) +
                        this@HomeMyHeadFragment.resources.getString(R.string.xcion)
            if(binding?.tvXSign!=null){
                binding?.tvXSign?.text = text1
            }
            if( binding?.tvXSign!=null){
               // Full alpha 255 marks the button as unsigned; showSigned lowers it to 216.
               binding?.tvXSign?.background?.alpha = 255
            }
        }
        if(binding?.tvStarCount!=null){
            binding?.tvStarCount?.text = StarFormatUtils.formatStarValue(CacheMyAccountInfo.getStarTotal(app))
        }
    }

    override fun onMyInfoChanged(json: JSONObject) {
        try {
            // Empty input returns before anything is cached or shown.
            if (!T.isNonEmptyJsonObject(json)) {
                return
            }
            val currentUid = OnlineData.currentUid
            // getJSONObject throws JSONException when "user" is missing; the catch below then
            // skips saving and refreshing.
            val user = json.getJSONObject("user")
            if(binding?.tvXcionTitle!=null){
                binding?.tvXcionTitle?.text = user.optString("honour")
            }
            if(binding?.tvXcionCount!=null){
                binding?.tvXcionCount?.text = user.optString("xcoin")
            }
            val levelCache = CacheMyAccountInfo.getStringPref(
                Xnw.getInstance(), currentUid,
                "xcion_level"
            )
            val growValueCache = CacheMyAccountInfo.getIntPref(
                Xnw.getInstance(), currentUid,
                "xcion_growth_value"
            )
            // Raises the alert flag only when the level string changed, growth rose, and the
            // cached growth is above zero. With cache level "2" and growth 80, a response of "3"
            // and 120 sets it. With cached growth 0, no alert is raised.
            if (user.optString(LEVEL) != levelCache && user.optInt(GROWTH_VALUE) > growValueCache && growValueCache > 0
            ) {
                CacheMyAccountInfo.putBooleanPref(
                    Xnw.getInstance(), currentUid,
                    "xcoin_isshow_alert", true
                )
            }
            // The comparison above reads the old cached level and growth before this call stores
            // the new user object; showFromCache then reads the cache.
            CacheMyAccountInfo.saveAccountInfo(
                activity!!,
                AppUtils.getCurrentUid(),
                user
            )
            showFromCache()
            // The flag is read back from storage, so a true value left by an earlier call also
            // triggers the alert here.
            if (CacheMyAccountInfo.getBooleanPref(
                    Xnw.getInstance(), currentUid,
                    "xcoin_isshow_alert"
                )
            ) {
                headerAlert()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 展示签到的弹窗
     *
     * @param json
     */
    private fun showSignDialog(json: JSONObject) {
        val activity = activity as BaseActivity?
        if (activity != null) {
            // The dialog's contents come from the check-in response, parsed by
            // CoinParams.fromJson.
            val params = CoinParams.fromJson(json)
            SignDialogImpl(activity, object : SignDialogImpl.IClickLiseners {
                override fun onClickCancel() {
                    onCancelSign()
                }

                override fun onClickJump() {
                    jumpMyXCoin()
                }
            }).show(params)
        }
    }

    /**
     * 展示已签到的View提示
     */
    private fun showSigned() {
        // Signed state: the sign-in text with background alpha 216, against 255 when unsigned.
        if(binding?.tvXSign!=null) {
            binding?.tvXSign?.text =
                resources.getString(R.string.xcion_sign_in)
        }
        if(binding?.tvXSign!=null) {
            binding?.tvXSign?.background?.alpha = 216
        }
    }

    /**
     * 已签到提示弹框
     */
    private fun signSuccessful() {
        // Shown when the cached flag says today's check-in is done; it is not cancelable and
        // closes only through tv_xcion_already_sign.
        val builder = AlertDialog.Builder(
            activity,
            R.style.MyAlertDialog
        )
        val convertView = View.inflate(activity, R.layout.layout_xcion_already_sign_in, null)
        builder.setCancelable(false)
        val dialog = builder.create()
        dialog.show()
        // The window exists only after show(), so gravity and content are set after it; the
        // inflated layout replaces the builder's content.
        val window = dialog.window
        if (window != null) {
            window.setGravity(Gravity.TOP)
            window.setContentView(convertView)
            window.findViewById<View>(R.id.tv_xcion_already_sign)
                .setOnClickListener { dialog.dismiss() }
        }
    }

    /**
     * Each run adds one to increaseNum and reschedules itself until the count passes
     * increaseXCoin. tvXcionCount shows the cached "xcion_xcoin" value plus the steps so far.
     */
    inner class MyRunnable : Runnable {
        @SuppressLint("SetTextI18n")
        override fun run() {
            increaseNum++
            if (increaseNum <= increaseXCoin) {
                handler.postDelayed(myRunnable, 200)
                if (binding != null && binding!!.tvXcionCount != null) {
                    // The base is parsed from the cached string on every step, so the display is
                    // always cache value plus increaseNum.
                    binding!!.tvXcionCount.text = (Integer.valueOf(
                        CacheMyAccountInfo.getStringPref(
                            activity!!, AppUtils.getCurrentUid(),
                            "xcion_xcoin"
                        )
                    ) + increaseNum
                            ).toString()
                }
            }
        }
    }

    /**
     * 签到
     */
    private fun signXCoin() {
        // Ignores rapid repeat taps, as judged by BaseActivityUtils.isTooFastTap.
        if (BaseActivityUtils.isTooFastTap()) {
            return
        }
        // The cached flag skips the network call; GetSignInData sets it to 1 on success.
        if (CacheMyAccountInfo.getIntPref(
                app,
                AppUtils.getCurrentUid(),
                "xcion_checked_in"
            ) > 0
        ) {
            signSuccessful()
        } else {
            GetSignInData(activity).execute()
        }
    }

    /**
     * 签到
     */
    inner class GetSignInData(activity: Activity?) : ApiWorkflow(null, false, activity) {
        /**
         * super.execute() runs first, then the check-in call is enqueued with mCallback and
         * registered through pushCall.
         */
        public override fun execute() {
            super.execute()
            val builder: ApiEnqueue.Builder =
                ApiEnqueue.Builder("/v1/weibo/check_in")
            pushCall(
                ApiEnqueue.enqueueRequest(
                    builder,
                    mCallback
                )
            )
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            super.onSuccessInUiThread(json)
            // increaseXCoin must be set before the dialog, because the dialog's cancel and jump
            // actions read it.
            increaseXCoin = json.optInt("increase_xcoin")
            showSignDialog(json)
            showSigned()
            // The flag is stored last, so the next tap shows signSuccessful instead of sending
            // another request.
            CacheMyAccountInfo.putIntPref(
                this@HomeMyHeadFragment.activity!!,
                AppUtils.getCurrentUid(),
                "xcion_checked_in", 1
            )
        }
    }

    companion object {
        const val TAG = "HomeMyHead"
        /**
         * GROWTH_VALUE and LEVEL are key names in the "user" object that onMyInfoChanged compares
         * against cached values.
         */
        private const val GROWTH_VALUE = "growth_value"
        private const val LEVEL = "level"
        private const val ARGUMENT = "isShowScan"

        /**
         * 是否显示 scan按钮
         */
        fun newInstance(show: Boolean): HomeMyHeadFragment {
            // The scan flag travels in the arguments Bundle under ARGUMENT, which initView reads
            // back.
            val args = Bundle()
            args.putBoolean(ARGUMENT, show)
            val fragment = HomeMyHeadFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
