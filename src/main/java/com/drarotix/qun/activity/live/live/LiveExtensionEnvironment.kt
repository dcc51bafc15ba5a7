/*
 * Provides the live room's environment by reaching into whichever content layout the callback
 * supplies, LiveContentLayout or LearnContentLayout, to find the pager control and chat fragment.
 * The chat fragment is looked up lazily and held weakly, so most operations begin with
 * getChatFragment and do nothing when it cannot be found. The keyboard watchers install a one-shot
 * resize delegate on that fragment, which removes itself on the first soft-keyboard close.
 * Sub-group state lives in a SubQunModel held in EnvEntity's companion object, shared by every
 * instance.
 */
package com.drarotix.qun.activity.live.live

import android.app.Activity
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.drarotix.qun.activity.chat.emotion.emoji.widget.AutoHeightLayout
import com.drarotix.qun.activity.chat.emotion.emoji.widget.SoftKeyboardSizeWatchLayout
import com.drarotix.qun.activity.live.chat.LiveChatFragment
import com.drarotix.qun.activity.live.chat.control.FragmentPagerControl
import com.drarotix.qun.activity.live.chat.control.chatinteract.ChatInteractVideoFragment
import com.drarotix.qun.activity.live.chat.courselink.presenter.CourseLinkWindowContract
import com.drarotix.qun.activity.live.live.controller.LandscapeBottomButtonController
import com.drarotix.qun.activity.live.model.SubQunModel
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.activity.live.widget.LearnContentLayout
import com.drarotix.qun.activity.live.widget.LiveContentLayout
import com.drarotix.qun.activity.room.interact.view.ActorListVideoContract
import com.drarotix.qun.activity.room.live.IEnvironment
import com.drarotix.qun.activity.room.live.livedata.PausePromptContract
import com.drarotix.qun.activity.room.subqun.SubQunBean
import com.drarotix.qun.activity.room.supplier.RoomSubQunSupplier
import java.lang.ref.WeakReference

class LiveExtensionEnvironment(
    private val callback: ICallback?
) : IEnvironment {
    /**
     * Weak so this object does not keep the fragment alive; once the fragment is collected, the
     * next getChatFragment call repeats the pager search.
     */
    private var cachedFragment: WeakReference<LiveChatFragment>? = null

    override fun getChatFragment(): LiveChatFragment? {
        if (cachedFragment?.get() == null) {
            val mControl: FragmentPagerControl?
            mControl = if (callback?.contentLayout is LiveContentLayout) {
                val contentLayout: LiveContentLayout = callback?.contentLayout as LiveContentLayout
                contentLayout.control
            } else if (callback?.contentLayout is LearnContentLayout) {
                val contentLayout: LearnContentLayout = callback?.contentLayout as LearnContentLayout
                contentLayout.mFragmentPagerControl
            } else {
                null
            }
            // the chat page sits at index 1 of the pager
            val fragment = mControl?.getFragmentAt(1)
            // If that page is missing or of another type, the cache is not updated and null is
            // returned below.
            if (fragment is LiveChatFragment) {
                cachedFragment = WeakReference(fragment)
            }
        }
        return cachedFragment?.get()
    }

    override fun watchSoftKeyboard(fullLeft: Boolean) {
        // The delegate acts only on close: it refreshes the chat size, passes the close on to the
        // callback when that callback also implements OnResizeListener, and then unregisters
        // itself so it runs once.
        getChatFragment()?.setResizeListenerDelegate(object : SoftKeyboardSizeWatchLayout.OnResizeListener {
            override fun onSoftPop(keyboardHeight: Int) {}
            override fun onSoftClose() {
                getChatFragment()?.notifySizeChange()
                (callback as? SoftKeyboardSizeWatchLayout.OnResizeListener)?.onSoftClose()
                getChatFragment()?.setResizeListenerDelegate(null)
            }
        })
    }

    override fun getCurrentSubQun(): SubQunBean? {
        return EnvEntity.getSubQunModel().currentSubQun(
            (callback?.contentLayout?.context as? IGetLiveModel)?.getModel()
        )
    }

    override fun hideChatPanel() {
        getChatFragment()?.notifySizeChange()
    }

    override fun setPagerInteractive(interactive: Boolean) {
        // A null callback or a layout of any other type leaves the pager unchanged.
        when (val contentLayout = callback?.contentLayout) {
            is LiveContentLayout -> contentLayout.control?.updateUserInputState(interactive)
            is LearnContentLayout -> contentLayout.mFragmentPagerControl?.updateUserInputState(interactive)
        }
    }

    override fun watchKeyboardAndApply(fullLeft: Boolean) {
        getChatFragment()?.setResizeListenerDelegate(object : SoftKeyboardSizeWatchLayout.OnResizeListener {
            override fun onSoftPop(keyboardHeight: Int) {}
            override fun onSoftClose() {
                getChatFragment()?.notifySizeChange()
                // Full-screen state is reapplied only after the keyboard closes, using the
                // fullLeft value captured when the watcher was installed.
                callback?.liveMediaController?.applyFullScreenState(fullLeft)
                getChatFragment()?.setResizeListenerDelegate(null)
            }
        })
    }

    /**
     * Each instance creates its own EnvEntity, but the SubQunModel it exposes lives in the
     * companion object and is shared process-wide.
     */
    override val envEntity: EnvEntity = EnvEntity()

    override fun switchSubQun(sq: SubQunBean?) {
        // The chat reloads even when sq is null; the stored sub-group id changes only for a
        // non-null bean.
        getChatFragment()?.reloadChat()
        sq?.let { RoomSubQunSupplier.setSubQunId(it.id) }
    }

    override fun isChatOpen(): Boolean =
        getChatFragment()?.isSoftKeyboardPop() ?: false

    override fun disableWindowResize(activity: Activity) {
        AutoHeightLayout.setWindowSoftModeNothing(activity)
    }

    fun getInteractVideoFragment(): ChatInteractVideoFragment? {
        // Only a callback that is itself a FragmentActivity can be searched; the fragment is found
        // by tag in its support fragment manager.
        if (callback is FragmentActivity) {
            val fragment = callback.supportFragmentManager.findFragmentByTag(
                "ChatInteractVideoFragment"
            )
            return if (fragment is ChatInteractVideoFragment) fragment else null
        }
        return null
    }

    override fun notifyClose() {
        callback?.notifyClose()
    }

    /**
     * Implemented by the host so the environment can reach its content layout, controllers and
     * presenters; every property may be null.
     */
    interface ICallback : CourseLinkWindowContract.IGetPresenter {
        val contentLayout: ViewGroup?
        val bottomButtonController: LandscapeBottomButtonController?
        val liveMediaController: LiveMediaController?
        val pausePresenter: PausePromptContract.IPresenter?
        val actorListPresenter: ActorListVideoContract.IPresenter?
        fun notifyClose()
        fun canInteract(): Boolean
    }

    class EnvEntity {
        companion object {
            private val subQunModel: SubQunModel = SubQunModel()

            fun getSubQunModel(): SubQunModel = subQunModel
        }
    }

}
