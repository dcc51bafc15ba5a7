/*
 * Open module base implementing IModule, extended by AdapterModule, with an empty companion
 * object.
 */
package com.drarotix.qun.activity.chat.newchat.module

open class BaseModule : IModule {
    companion object {
   }
}
