/*
 * Wraps one attachment's metadata read from a JSON object. The constructor keeps the object itself
 * in json and pulls filename, id, ctime and filesize out of it through SafeJson. copy moves those
 * same five values onto an existing instance.
 */
package com.drarotix.qun.activity.live.model;

import com.drarotix.qun.utils.SafeJson;

import java.io.Serializable;

import org.json.JSONObject;

public final class BaseAttachment implements Serializable {
    private static final long serialVersionUID = -7099680032397734511L;
    public long ctime;
    public String fileid;
    public long fileSize;
    public String origFilename;
    public JSONObject json;

    public BaseAttachment(JSONObject attachmentInfo) {
        json = attachmentInfo;
        origFilename = SafeJson.getString(attachmentInfo, "filename");
        fileid = SafeJson.getString(attachmentInfo, "id");
        ctime = SafeJson.getLong(attachmentInfo, "ctime");
        fileSize = SafeJson.getLong(attachmentInfo, "filesize");
    }

    /**
     * Assigns references, so afterwards both instances share the same json object; data must be
     * non-null.
     */
    public static void copy(BaseAttachment data, BaseAttachment newAttachment) {
        newAttachment.json = data.json;
        newAttachment.origFilename = data.origFilename;
        newAttachment.ctime = data.ctime;
        newAttachment.fileSize = data.fileSize;
        newAttachment.fileid = data.fileid;
    }
}
