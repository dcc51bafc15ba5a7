/*
 * A course card message built on ChatTypeText, with name, link, cover, teacher, size and id
 * fields. All of them are strings that start empty.
 */
package com.drarotix.qun.activity.chat.model.chatdata.design

import kotlinx.parcelize.Parcelize

@Parcelize
open class ChatTypeCardCourse : ChatTypeText() {
    private var courseName = ""
    private var courseUrl = ""
    private var coverUrl = ""
    private var teacherName = ""
    private var courseSize: String = ""
    private var courseId = ""
}
