/*
 * A file message built on ChatTypeText, with name, link, size, extension, id and checksum fields.
 * All of them are strings that default to empty.
 */
package com.drarotix.qun.activity.chat.model.chatdata.design

import kotlinx.parcelize.Parcelize

@Parcelize
open class ChatOfFile:ChatTypeText() {
    private var fileName:String = ""
    private var fileUrl:String = ""
    private var fileSize: String = ""
    private var fileExt:String = ""
    private var fileId:String = ""
    private var fileMd5:String = ""
}
