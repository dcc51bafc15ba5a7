package com.drarotix.qun.activity.room.live

import android.app.Activity
import com.drarotix.qun.activity.live.chat.LiveChatFragment
import com.drarotix.qun.activity.live.live.LiveExtensionEnvironment
import com.drarotix.qun.activity.room.subqun.SubQunBean

/**
 * What a lesson room offers its chat and its sub classes (小班): the chat page, the soft keyboard
 * watch, the chosen sub class.
 */
interface IEnvironment {
    fun getChatFragment(): LiveChatFragment?

    fun watchSoftKeyboard(fullLeft: Boolean)

    fun getCurrentSubQun(): SubQunBean?

    fun hideChatPanel()

    fun setPagerInteractive(interactive: Boolean)

    fun watchKeyboardAndApply(fullLeft: Boolean)

    val envEntity: LiveExtensionEnvironment.EnvEntity

    fun switchSubQun(sq: SubQunBean?)

    fun isChatOpen(): Boolean

    fun disableWindowResize(activity: Activity)

    fun notifyClose()
}
