/*
 * Event type extending the open ModuleEvent base without adding members.
 */
package com.drarotix.qun.activity.chat.newchat.module.model

class MainModuleEvent : ModuleEvent() {
}
