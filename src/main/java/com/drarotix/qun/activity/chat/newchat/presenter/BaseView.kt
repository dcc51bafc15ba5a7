/*
 * Open class implementing IView with no members of its own.
 */
package com.drarotix.qun.activity.chat.newchat.presenter

open class BaseView : IView {
}
