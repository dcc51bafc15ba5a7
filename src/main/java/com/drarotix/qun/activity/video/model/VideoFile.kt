package com.drarotix.qun.activity.video.model

import com.drarotix.qun.activity.model.VideoInfo
import com.drarotix.qun.model.weibo.IMixLocalServer
import org.json.JSONObject

/**
 * A post's video: a local file path, or the server's video JSON (anything containing a brace).
 */
class VideoFile(pathOrJson: String) : IMixLocalServer {
    private var rawJson: String? = null
    private var localPath: String? = null
    var videoInfo: VideoInfo? = null
        private set
    override val apiParam: String
        get() = rawJson ?: (localPath ?: "")
    override val isLocal: Boolean
        get() = !localPath.isNullOrEmpty()
    override val playSource: String?
        get() = if (isLocal) localPath else videoInfo?.url
    /**
     * True when neither a local path nor a parsed server video exists.
     */
    override val isNull: Boolean
        get() = localPath.isNullOrEmpty() && videoInfo == null

    init {
        if (pathOrJson.contains("{")) {
            rawJson = pathOrJson
            videoInfo = try {
                VideoInfo(JSONObject(pathOrJson))
            } catch (e: Exception) {
                null
            }
        } else {
            localPath = pathOrJson
        }
    }
}
