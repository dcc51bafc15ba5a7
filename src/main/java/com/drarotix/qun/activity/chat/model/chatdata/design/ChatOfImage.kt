/*
 * An image message built on ChatTypeText. The width and height are strings like the links, so
 * callers must parse them before any arithmetic.
 */
package com.drarotix.qun.activity.chat.model.chatdata.design

import kotlinx.parcelize.Parcelize

@Parcelize
open class ChatOfImage:ChatTypeText() {
    private var imageName = ""
    private var imageUrl = ""
    private var thumbUrl = ""
    private var imageWidth = ""
    private var imageHeight = ""
    private var imageId = ""
}
