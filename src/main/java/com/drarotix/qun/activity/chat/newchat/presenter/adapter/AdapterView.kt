/*
 * Empty IView implementation with no members, usable only as a type.
 */
package com.drarotix.qun.activity.chat.newchat.presenter.adapter

import com.drarotix.qun.activity.chat.newchat.presenter.IView

class AdapterView : IView {
}
