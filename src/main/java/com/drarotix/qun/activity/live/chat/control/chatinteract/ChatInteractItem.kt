/*
 * Mutable row data that ChatInteractAdapter binds: title, user count, progress value and listed
 * users.
 */
package com.drarotix.qun.activity.live.chat.control.chatinteract

import com.drarotix.qun.model.UserBean

class ChatInteractItem {
    var title = ""
    var userCount = 0
    var progress = 0
    var users = ArrayList<UserBean>()
}
