package com.drarotix.qun.domain;

/**
 * The update server's answer (see LavaData.parseVersionData):
 * {@code <update force=><file url= fileid=/><desc>text</desc></update>}.
 */
public class VersionData {
    private int force;
    private String url;
    private String fileId;
    private String desc;

    /** 0: the update may be skipped; above 0: the app cannot be used without it. */
    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public int getForceLevel() {
        return force;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrls() {
        return url;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    /** The file id also serves as the checksum of the download. */
    public String getChecksum() {
        return fileId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDescription() {
        return desc;
    }
}
