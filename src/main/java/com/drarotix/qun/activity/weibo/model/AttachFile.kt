/*
 * Wraps one attachment given either as a local file path or as a JSON description of an uploaded
 * file. The constructor picks the form by looking for a brace, and each property then answers from
 * whichever form was stored.
 */
package com.drarotix.qun.activity.weibo.model

import com.drarotix.qun.model.weibo.IMixLocalServer
import com.drarotix.qun.utils.xson.Xson
import java.net.URLEncoder

class AttachFile(pathOrJson: String) : IMixLocalServer {
    private var rawJson: String? = null
    private var localPath: String? = null
    private var attachment: Attachment? = null
    override val apiParam: String
        get() = rawJson ?: (localPath ?: "")
    override val isLocal: Boolean
        get() = !localPath.isNullOrEmpty()
    override val playSource: String?
        get() = if (localPath != null) localPath else attachment?.toDownloadUrl()
    override val isNull: Boolean
        get() = localPath == null && attachment == null

    init {
        // Any string containing "{" is treated as JSON, even a path, so exactly one of rawJson and
        // localPath gets set.
        if (pathOrJson.contains("{")) {
            rawJson = pathOrJson
            attachment = Xson().fromJsonClass(pathOrJson, Attachment::class.java)
        } else {
            localPath = pathOrJson
        }
    }
}

// Builds the CDN download address of an uploaded attachment
fun Attachment.toDownloadUrl() = "http://cdn.attachments.example/down/f:$fileId/ct:1/" +
        URLEncoder.encode("$name", "UTF-8").replace("+", "%20")
