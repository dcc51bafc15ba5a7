package com.drarotix.qun.activity.live.detail.fragment.model.listmodel;

import com.drarotix.qun.utils.CdnFileIdUtil;

/**
 * A material file of a lesson (课件资料), as the lesson list gives it; its url is the CDN download
 * url of its file id.
 */
public final class Document {
    private int id;
    private String name = "";
    private String type = "";
    private int phase;
    private int examId;
    private String fileId = "";
    private long fileSize;
    private int status;
    private int chapterId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPhase() {
        return phase;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }

    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public long getSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    /** The CDN url that downloads this file under its name. */
    public String getUrl() {
        return CdnFileIdUtil.buildFileUrl(fileId, name);
    }
}
