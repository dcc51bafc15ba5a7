/*
 * Interface extending IView with no members of its own.
 */
package com.drarotix.qun.activity.chat.newchat.presenter

interface ChatView : IView {

}
