/*
 * Module subclass of BaseModule that adds nothing to it.
 */
package com.drarotix.qun.activity.chat.newchat.module.chatsub

import com.drarotix.qun.activity.chat.newchat.module.BaseModule

class AdapterModule : BaseModule() {
}
