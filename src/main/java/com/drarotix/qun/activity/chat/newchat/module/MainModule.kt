/*
 * Empty module type that only inherits BaseModule and adds nothing.
 */
package com.drarotix.qun.activity.chat.newchat.module

class MainModule : BaseModule() {
}
