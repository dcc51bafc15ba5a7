/*
 * Models voice chat messages. parseEx reads the base fields, tags the message TYPE_AUDIO and hands
 * the same JSON to parseAudio, which accepts either a nested audio object or flat fields on the
 * message. For messages sent from this device, update fills the upload state, local path and file
 * id from an upload flag, and copy carries the audio fields between instances. getFileName falls
 * back to the last path segment when no name was parsed.
 */
package com.drarotix.qun.activity.live.model;

import androidx.annotation.NonNull;

import com.drarotix.qun.activity.live.live.reversepage.model.LiveMessageUploadFlag;
import com.drarotix.qun.utils.SafeJson;
import com.drarotix.qun.utils.ValueUtil;

import org.json.JSONObject;

/*
聊天消息体
 */
public class ChatAudioData extends ChatBaseData {

    private static final long serialVersionUID = -6087529125788078002L;
    public boolean audioTextShow;//讯飞ASR
    public boolean hasRequestAudiTextApi;//讯飞ASR
    public String audioText;//讯飞ASR
    public long duration;//音频时长
    //语音数据 begin
    private String path;
    private String contentType;
    private String fileName;
    private long fileSize;
    private String fileSizeMB;
    private String fileid;
    //语音数据 end
    public int picType;

    /**
     * New instances start with the transcription shown and no transcription request made; copy
     * does not carry audioTextShow, hasRequestAudiTextApi or audioText over.
     */
    public ChatAudioData() {
        audioTextShow = true;
        hasRequestAudiTextApi = false;
    }

    public static void copy(@NonNull ChatBaseData oldData, @NonNull ChatBaseData newData) {
        ChatBaseData.copy(oldData, newData);

        if (oldData instanceof ChatAudioData && newData instanceof ChatAudioData) {
            ChatAudioData oldAD = (ChatAudioData) oldData;
            ChatAudioData newAD = (ChatAudioData) newData;
            // uploadStatus lives in ChatBaseData, but ChatBaseData.copy skips it, so it is copied
            // here.
            newAD.uploadStatus = oldAD.uploadStatus;
            newAD.picType = oldAD.picType;
            newAD.duration = oldAD.duration;

            newAD.path = oldAD.path;
            newAD.fileid = oldAD.fileid;
            newAD.fileName = oldAD.fileName;
            newAD.fileSize = oldAD.fileSize;
            newAD.fileSizeMB = oldAD.fileSizeMB;
            newAD.contentType = oldAD.contentType;
        }
    }

    public static void parseAudio(ChatAudioData data, JSONObject msgContent) {
        data.contentType = SafeJson.getStringByKeys("", msgContent, "content_type");
        JSONObject audio = null;
        // Only a content_type of exactly "audio" reads the nested object. Any other value, or a
        // missing or empty nested object, uses the flat keys, where the id comes from "fileid"
        // rather than "origin".
        if ("audio".equals(data.contentType)) {
            audio = msgContent.optJSONObject("audio");
        }
        if (ValueUtil.isNonEmptyJsonObject(audio)) {
            data.setFileName(SafeJson.getStringByKeys("", audio, "filename"));
            data.setFileSize(SafeJson.getLongByKeys(audio, 0, "filesize"));
            data.setFileid(SafeJson.getStringByKeys("", audio, "origin"));

            data.duration = SafeJson.getLong(audio, "duration", 0);
        } else {
            data.setFileName(SafeJson.getStringByKeys("", msgContent, "filename"));
            data.setFileSize(SafeJson.getLongByKeys(msgContent, 0, "filesize"));
            data.setFileid(SafeJson.getStringByKeys("", msgContent, "fileid"));

            data.duration = SafeJson.getLong(audio, "duration", 0);

            // When duration is still zero, the message's own "duration" string is parsed, e.g.
            // "15" gives 15; text that is not a whole number leaves duration at 0.
            if (data.duration == 0) {
                String strDuration = SafeJson.getStringByKeys("0", msgContent, "duration");
                try {
                    data.duration = Long.parseLong(strDuration);
                } catch (NumberFormatException e) {

                }
            }
        }
    }

    public static void parseEx(@NonNull ChatAudioData data, @NonNull JSONObject brocastMsg) {
        ChatBaseData.parse(data, brocastMsg);
        data.type = ChatBaseData.TYPE_AUDIO;
        parseAudio(data, brocastMsg);
    }

    public static void update(ChatAudioData data, LiveMessageUploadFlag vm) {
        data.uploadStatus = vm.status;
        // The upload flag's name holds the local file path and its content holds the file id.
        data.setPath(vm.getName());//本地音频路径
        data.setFileid(vm.getContent());
    }

    public String getContentType() {
        return contentType;
    }

    public String getFileName() {

        // Derives the name on first use and caches it in fileName, e.g. path "/a/b/rec.amr" gives
        // "rec.amr"; a path with no slash leaves the name unchanged.
        if (!ValueUtil.isNotEmpty(fileName) && ValueUtil.isNotEmpty(path)) {
            int pos = path.lastIndexOf("/");
            if (pos >= 0) {
                fileName = path.substring(pos + 1);
            }
        }

        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFileid() {
        return fileid;
    }

    public String getPath() {
        return path;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }
}
