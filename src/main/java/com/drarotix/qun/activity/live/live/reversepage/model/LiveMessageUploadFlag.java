/*
 * Mutable holder of message data: text, a name, file and thumbnail paths, an md5 string, several
 * ids, a type, a status, a creation time and an uploaded flag. Setters exist for every field,
 * while getters cover only creation time, content, name, path, thumbnail path and md5.
 */
package com.drarotix.qun.activity.live.live.reversepage.model;

public final class LiveMessageUploadFlag {
    private long createTime;
    private String content;
    private long msgId;
    private String path;
    private String thumbPath;
    private long localId;
    private int type;
    private String name;

    private boolean uploaded;
    /**
     * Public as well as written through setStatus, so callers can set it either way.
     */
    public int status;
    private String md5;
    private long gid;
    private long targetId;

    /**
     * Fields start as zero, false or null until the setters run.
     */
    public LiveMessageUploadFlag() {}

    public long getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getMd5() {
        return md5;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** The sender of the uploaded message. */
    public void setGid(long gid) {
        this.gid = gid;
    }

    /** The chat the uploaded message belongs to. */
    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }
}
