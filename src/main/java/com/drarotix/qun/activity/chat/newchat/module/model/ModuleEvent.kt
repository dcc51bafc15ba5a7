/*
 * Open base event class with no members, extended by MainModuleEvent.
 */
package com.drarotix.qun.activity.chat.newchat.module.model

open class ModuleEvent {
}
