/*
 * An activity card message built on ChatTypeText, with title, link, cover, start time, place and
 * id fields. All of them are strings that start empty.
 */
package com.drarotix.qun.activity.chat.model.chatdata.design

import kotlinx.parcelize.Parcelize

@Parcelize
open class ChatTypeCardActivity : ChatTypeText() {
    private var title = ""
    private var activityUrl = ""
    private var coverUrl = ""
    private var startTime = ""
    private var place = ""
    private var activityId = ""
}
