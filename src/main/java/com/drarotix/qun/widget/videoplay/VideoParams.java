/*
 * Reads a JSON's "video_info" object, or else its "video" object, into playback fields: file name,
 * cloud file id, mp4 id, url and HD original url. parse runs once from the constructor. A null
 * JSON or a missing video object marks the result invalid. online is cleared when a downloaded
 * file for the file id exists, when an mp4 id or a file id is found, or when the url is a local
 * video. getPlayPath maps a local url to its stored path.
 */
package com.drarotix.qun.widget.videoplay;

import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.utils.OpenFileUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import org.json.JSONObject;

public final class VideoParams {
    private final JSONObject json;
    private String mp4Id;
    private String url;
    private String hdOriginalUrl;
    private String fileName;
    private String fileId;
    /**
     * True only when no mp4 id was found but a file id exists.
     */
    private boolean fileIdOnly;
    private boolean online;
    private boolean invalid;


    public VideoParams(JSONObject json) {
        this.json = json;
        parse();
    }

    /**
     * The returned this is not used by the constructor.
     */
    private VideoParams parse() {
        if (null == json) {
            invalid = true;
            return this;
        }
        JSONObject videoJson = null;
        // "video_info" wins whenever the key exists; if its value is not an object there is no
        // fallback to "video", and the result is invalid.
        if (json.has("video_info")) {
            videoJson = json.optJSONObject("video_info");
        } else if (json.has("video")) {
            videoJson = json.optJSONObject("video");
        }
        if (videoJson == null) {
            invalid = true;
            return this;
        }
        fileIdOnly = false;
        fileName = "";
        url = "";
        online = true;
        //取fileName
        fileName = SJ.getStringByKeys(videoJson, "filename", "video_name");
        // The check is case-sensitive, so "clip.MP4" becomes "clip.MP4.mp4".
        if (!fileName.endsWith(".mp4")) {
            fileName += ".mp4";
        }
        fileId = SJ.getString(videoJson, "fileid");
        if (T.isNotEmpty(fileId)) {
            String fileLocalPath = VideoPlayUtil.buildDownloadPath(fileId, fileName);
            // A downloaded file for this id takes priority: its file id becomes mp4Id and no
            // further keys are read.
            if (OpenFileUtils.hasLinkedFile(fileLocalPath)) {
                mp4Id = fileId;
                online = false;
            }
        }
        if (online) {
            // Looks in "mp4id", then "mp4", then "player".
            mp4Id = SJ.getStringByKeys(videoJson, "mp4id", "mp4");
            if (!T.isNotEmpty(mp4Id)) {
                if (videoJson.has("player")) {
                    mp4Id = videoJson.optString("player");
                }
            }
            if (T.isNotEmpty(mp4Id)) {
                online = false;
            } else if (T.isNotEmpty(fileId)) {
                online = false;
                fileIdOnly = true;
            }
        }
        if (videoJson.has("url")) {
            url = videoJson.optString("url");
        }
        // A local url marks the video as not online, whatever was found above.
        if (isLocalVideo()) {
            online = false;
        }
        JSONObject url720p = videoJson.optJSONObject("url_720p");
        // Stays null when there is no "url_720p" object.
        hdOriginalUrl = url720p != null ? SJ.getString(url720p, "url_orig") : null;
        invalid = false;
        return this;
    }


    public String getMp4Id() {
        return mp4Id;
    }


    /**
     * 返回播放地址
     */
    public String getPlayPath() {
        if (isLocalVideo()) {
            return DbSending.getVideoPath(url);
        }
        return url;
    }

    public String getHdOriginalUrl() {
        return hdOriginalUrl;
    }

    public String getFileName() {
        return fileName;
    }

    /** The video's cloud file id ("fileid"), empty when it has none. */
    public String getFileId() {
        return fileId;
    }

    /** Whether the JSON carries a video ("video_info" or "video"): same as isValid. */
    public boolean isVideo() {
        return isValid();
    }

    public boolean isFileIdOnly() {
        return fileIdOnly;
    }

    public boolean isLocalVideo() {
        return DbSending.isVideo(url);
    }

    public boolean isValid() {
        return !invalid;
    }

    public boolean isOnline() {
        return online;
    }
}
