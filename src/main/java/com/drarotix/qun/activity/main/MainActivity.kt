package com.drarotix.qun.activity.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import com.drarotix.qun.activity.ad.AdFlag
import com.drarotix.qun.activity.ad.PopupAlert
import com.drarotix.qun.activity.ad.PopupQuanBean
import com.drarotix.qun.activity.login.LoginActivity
import com.drarotix.qun.activity.main.character.ForOutdoorManager
import com.drarotix.qun.activity.main.character.ForStudentManager
import com.drarotix.qun.activity.main.character.ForTeacherManager
import com.drarotix.qun.activity.main.character.ICharacter
import com.drarotix.qun.activity.main.my.MySubContract
import com.drarotix.qun.activity.main.util.DispatchAction
import com.drarotix.qun.databinding.ActivityMainBinding
import com.drarotix.qun.engine.online.CharacterLiveData
import com.drarotix.qun.model.AppStatic
import com.drarotix.qun.pojo.AutoSendFlag
import com.drarotix.qun.protocol.SchemeStart
import com.drarotix.qun.protocol.scheme.HomeSquareFlag
import com.drarotix.qun.utils.ScreenUtilsHelper
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * The main screen: content_layout holds the tab fragments and frame_bottom the bottom bar of one
 * role manager, chosen by CharacterLiveData (4 student, 1 outdoor visitor, else teacher) and
 * replaced when the role changes. Push payloads and notification taps pick the tab through
 * DispatchAction.
 */
class MainActivity : HuaweiPushActivity(), IMainSubViewContainer, MySubContract.ICallback {

    private lateinit var binding: ActivityMainBinding
    private var character: ICharacter? = null
    private var roleState = -1
    private var dispatchAction: DispatchAction? = null
    private val subViewContainer = SparseArray<View>()
    private val screenUtilsHelper = ScreenUtilsHelper()
    private var uploadHint: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        screenUtilsHelper.attachTo(this)
        CharacterLiveData.roleLiveData.observe(this) { state -> switchCharacter(state ?: 0) }
        EventBusUtils.register(this)
        dispatchAction = DispatchAction(this)
        dispatchIntent(intent)
        openStartLink()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        dispatchAction = DispatchAction(this)
        dispatchIntent(intent)
        openStartLink()
    }

    /** The link that started the app, kept by the start screen, opens once through the app's links. */
    private fun openStartLink() {
        val link = AppStatic.chatStart.param ?: return
        AppStatic.chatStart.param = null
        SchemeStart(this).handleScheme(link.toString())
    }

    private fun dispatchIntent(intent: Intent?) {
        val action = dispatchAction ?: return
        if (action.restoreAudio(intent)) return
        if (action.isNotNewIntent()) return
        val tab = action.gotoByNotifyBar()
        if (tab != DispatchAction.ACTION_SKIP) {
            character?.onDispatchEvent(tab)
        }
    }

    override fun onAction(map: Map<String, String>) {
        val tab = dispatchAction?.gotoByMap(map) ?: return
        if (tab != DispatchAction.ACTION_SKIP) {
            character?.onDispatchEvent(tab)
        }
    }

    private fun switchCharacter(state: Int) {
        if (state == roleState && character != null) return
        roleState = state
        character?.onDestroyView()
        character = when (state) {
            4 -> ForStudentManager(this)
            1 -> ForOutdoorManager(this)
            else -> ForTeacherManager(this)
        }.also { it.onCreateView() }
    }

    override fun onResume() {
        super.onResume()
        character?.updateUnreadNumbers()
    }

    override fun onDestroy() {
        EventBusUtils.unregister(this)
        // The fragments and the bottom bar go with the screen: the role manager's onDestroyView,
        // which commits their removal, is for a role change while the screen runs (after onStop a
        // commit throws).
        character = null
        subViewContainer.clear()
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        character?.onConfigurationChanged(newConfig)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && character?.onKeyBack() == true) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun getSubViewContainer(): SparseArray<View>? = subViewContainer

    /** The Me tab's counts (HomeMySumFragment's) go on to the Me fragment that shows them. */
    override fun onAllCountChanged(myInfoData: JSONObject) {
        supportFragmentManager.fragments.filterIsInstance<MySubContract.ICallback>().forEach { it.onAllCountChanged(myInfoData) }
    }

    fun getScreenUtilsHelper(): ScreenUtilsHelper = screenUtilsHelper

    /** Shows tab index, or the role's default tab for -1. */
    fun switchTab(index: Int) {
        character?.onDispatchEvent(index)
    }

    fun resetBottomLayout(index: Int) {
        character?.checkTab(index)
    }

    fun showTabs(show: Boolean) {
        binding.frameBottom.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Called by the application's logout: the login screen opens and every screen closes. Posted
     * so that it runs after the current event.
     */
    fun quitAccount(flag: Int) {
        binding.root.post {
            log2sd("quitAccount $flag")
            LoginActivity.startWithEnterMain(this)
            mLava.exitAllActivities()
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(flag: AutoSendFlag) {
        if (flag.state == 1) {
            if (uploadHint == null) {
                uploadHint = binding.layoutUploadHint.inflate()
                uploadHint?.findViewById<View>(com.drarotix.qun.R.id.tv_close)?.setOnClickListener {
                    uploadHint?.visibility = View.GONE
                }
            }
            uploadHint?.visibility = View.VISIBLE
        } else {
            uploadHint?.visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(flag: AdFlag) {
        EventBusUtils.removeStickyEvent(AdFlag::class.java)
        character?.onEventBus(flag)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(flag: PopupQuanBean) {
        character?.onEventBus(flag)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(flag: PopupAlert) {
        character?.onEventBus(flag)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: HomeSquareFlag) {
        character?.onEventBus(flag)
    }

    companion object {
        @JvmStatic
        fun jump(context: Context) {
            val intent = Intent(context, MainActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /** Opens the main screen without the window animation (from the start screen). */
        @JvmStatic
        fun jumpFast(context: Context) {
            val intent = Intent(context, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /** Opens a fresh main screen in a new task, so that every screen is built again. */
        @JvmStatic
        fun jumpReset(context: Context) {
            val intent = Intent(context, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
    }
}
