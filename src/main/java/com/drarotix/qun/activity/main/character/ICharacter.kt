/*
 * Defines the contract for a role-specific main screen: a default tab plus hooks for view
 * lifecycle, tab selection, configuration, back key, language, event bus and unread counts.
 */
package com.drarotix.qun.activity.main.character

import android.content.res.Configuration

interface ICharacter {
    val defaultTabPosition: Int

    fun onCreateView()

    fun onDestroyView()

    fun checkTab(index: Int)

    fun onDispatchEvent(ev: Int)

    fun onConfigurationChanged(newConfig: Configuration)

    fun onKeyBack(): Boolean

    fun onSetLanguage()

    fun onEventBus(ev: Any)

    fun updateUnreadNumbers()
}
