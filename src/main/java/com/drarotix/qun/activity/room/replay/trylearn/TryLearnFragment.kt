/*
 * Watches the play position of an unpaid chapter and, once the trial limit is passed, pauses the
 * player and shows one of two overlays. When allowTest is above 1 it shows the replay prompt;
 * otherwise it shows the bind-mobile prompt, but only while mobileEmpty is set. The host activity
 * drives it through onPlayPositionChanged and supplies the player by implementing
 * IGetMediaController. A BindMobileFlag event over EventBus clears the flag and resumes playback,
 * and view creation briefly shows a trial hint.
 */
package com.drarotix.qun.activity.room.replay.trylearn

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.room.model.ChapterItem
import com.drarotix.qun.activity.room.model.isPaid
import com.drarotix.qun.activity.room.replay.widget.IGetMediaController
import com.drarotix.qun.activity.room.replay.widget.IMediaController
import com.drarotix.qun.activity.settings.modify.mobile.bind.MobileBindPwdActivity
import com.drarotix.qun.activity.weibo.model.BindMobileFlag
import com.drarotix.qun.databinding.FragmentTryLearnBinding
import com.drarotix.qun.engine.behavior.BehaviorReporter
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.CacheMyAccountInfo
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 试学用户播放限制时间后
 * 手机号为空时显示绑定手机界面
 */
class TryLearnFragment : BaseFragment() {
    /**
     * Null between onDestroyView and the next onCreateView, so every binding?. call does nothing
     * while the view is gone.
     */
    private var binding:FragmentTryLearnBinding? =null
    /**
     * Set only by newInstance and read in onViewCreated and on every position change, so the
     * fragment must be built through newInstance or those reads throw.
     */
    private lateinit var chapterItem: ChapterItem

    // 标识用户手机是否为空
    private var mobileEmpty = false

    companion object {
        fun newInstance(chapterItem: ChapterItem): TryLearnFragment {
            return TryLearnFragment().apply {
                this.chapterItem = chapterItem
            }
        }
    }

    /**
     * 设置绑定手机界面
     */
    private fun initBindLayout() {
        binding?.bindMobileLayout?.let{bindMobileLayout ->
            bindMobileLayout.isClickable = true
            // Being clickable with an empty listener makes the overlay consume touches so they
            // don't reach the player views beneath it.
            bindMobileLayout.setOnClickListener {
                // Consume event
            }

            bindMobileLayout.setBackListener {
                activity?.onBackPressed()
            }

            // 点击 "绑定手机" 按钮 -> 跳转到绑定页面
            bindMobileLayout.setBindListener {
                val intent = Intent()
                intent.setClass(requireActivity(), MobileBindPwdActivity::class.java)
                startActivity(intent)
                BehaviorReporter.run{
                    this.reportBean(activity as BaseActivity,this.createBehavior(chapterItem.id,"65"))
                }
            }

            //点击 "免费学一次" 按钮 -> 消除绑定手机界面，继续播放
            bindMobileLayout.setReplayListener{
                // mobileEmpty stays true, so the overlay is shown again whenever a later position
                // reaches the limit.
                setBindLayoutVisibility(View.GONE)
                getMediaController()?.replay()
            }
        }


    }

    /**
     * 设置开启付费课程界面
     */
    private fun initReplayLayout() {
        binding?.replayLayout?.let{ replayLayout ->
            replayLayout.isClickable = true
            replayLayout.setOnClickListener {  }
            replayLayout.setBackListener {
                activity?.onBackPressed()
            }
            replayLayout.setReplayListener {
                // Nothing here prevents the overlay from reappearing once a later position reaches
                // the limit again.
                replayLayout.visibility = View.GONE
                getMediaController()?.replay()
            }
        }
    }

    private fun setBindLayoutVisibility(visibility: Int) {
        binding?.bindMobileLayout?.let {
            it.visibility = visibility
        }
    }

    /**
     * 播放限制后弹出绑定手机界面
     */
    private fun updateBindLayout(item: ChapterItem, position: Long) {
        try {
            if (mobileEmpty) {
                // Example: trialLimit 120 gives 120000; position 119999 keeps the overlay hidden
                // and 120000 shows it. trialLimit is treated as seconds elsewhere, where it is
                // divided by 60 for minutes.
                val millS = item.trialLimit * 1000
                binding?.let{
                    // Once the overlay is visible, later ticks return here, so the behavior is
                    // reported and the player paused once per showing, and a lower position does
                    // not hide it.
                    if(it.bindMobileLayout.visibility == View.VISIBLE){
                        return
                    }
                }
                if (position <= 0 || position < millS) {
                    setBindLayoutVisibility(View.GONE)
                } else {
                    setBindLayoutVisibility(View.VISIBLE)
                    BehaviorReporter.run {
                        this.reportBean(activity as BaseActivity,this.createBehavior(item.id, "64"))
                    }
                    getMediaController()?.pause()
                }
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    private fun showTrialHint(){
        if(!chapterItem.isPaid()){
            binding?.let{
                it.tvTrialLimit?.let{ trialLimitText ->
                    val hint = when(chapterItem.allowTest){
                        1 -> {
                            getString(R.string.str_8_6_bjmfx)
                        }
                        2 ->{
                            val trialLimitMin = (chapterItem.trialLimit / 60)
                            if(trialLimitMin <= 0){
                                String.format(getString(R.string.fmt_ksxnm),chapterItem.trialLimit)
                            }else{
                                String.format(getString(R.string.str_8_6_ksxnfz),trialLimitMin)
                            }

                        }
                        else -> {
                            getString(R.string.str_ffhkxxcnr)
                        }
                    }

                    trialLimitText.text = hint
                    trialLimitText.visibility = View.VISIBLE
                    // Hides the hint after 3000 ms on the main thread, so the hint appears once
                    // per view creation.
                    Handler(Looper.getMainLooper()).postDelayed({
                        trialLimitText.visibility = View.GONE
                    },3000)
                }

            }
        }
    }



    /**
     * 播放限制后弹出开启付费课程界面
     */
    private fun updateReplayLayout(item: ChapterItem, position: Long) {
        binding?.let{
            val replayLayout = it.replayLayout


                try {
                    // Unlike the bind overlay, this path does not depend on mobileEmpty.
                    val millS = item.trialLimit * 1000
                    // Uses the same guard as the bind overlay: once the overlay is visible, later
                    // ticks return, so reporting and pausing happen once per showing.
                    if (replayLayout.visibility == View.VISIBLE) {
                        return
                    }
                    if (position <= 0 || position < millS) {
                        replayLayout.visibility = View.GONE
                    } else {
                        replayLayout.visibility = View.VISIBLE
                        BehaviorReporter.run {
                            this.reportBean(activity as BaseActivity,this.createBehavior(item.id, "64"))
                        }
                        getMediaController()?.pause()
                    }
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }


        }

    }

    /**
     * Returns null when the host activity does not implement IGetMediaController, and the pause,
     * replay and start calls are then skipped.
     */
    private fun getMediaController(): IMediaController? {
        return if (activity is IGetMediaController) {
            (activity as IGetMediaController).getPlayController()
        } else null
    }

    fun onPlayPositionChanged(position: Long) {
        if (activity == null || requireActivity().isFinishing) {
            return
        }
        if (!chapterItem.isPaid()) {
            // With trialLimit 0 no limit is checked. allowTest above 1 goes to the replay overlay;
            // any other value, including 0, goes to the bind overlay.
            if (chapterItem.trialLimit == 0) {
                return
            }
            if (chapterItem.allowTest > 1) {
                updateReplayLayout(chapterItem, position)
            } else {
                updateBindLayout(chapterItem, position)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentTryLearnBinding.inflate(inflater, container,false)
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistered here rather than in onDestroyView, so events can arrive after the view is
        // gone, and its binding?. calls then do nothing.
        EventBusUtils.unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: BindMobileFlag) {
        // Only value 0 acts: it clears mobileEmpty so the bind overlay no longer shows, hides the
        // overlay and resumes playback.
        if (flag.value == 0) {
            mobileEmpty = false
            setBindLayoutVisibility(View.GONE)
            getMediaController()?.start()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read once per view creation, so a later change is picked up only through onEvent or a
        // new view.
        mobileEmpty = CacheMyAccountInfo.isMobileEmpty(activity, AppUtils.getCurrentUid())
        initBindLayout()
        initReplayLayout()
        showTrialHint()
        EventBusUtils.register(this)
    }

}
