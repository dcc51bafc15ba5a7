/*
 * Holds a chat photo or emotion message and fills it from a server JSON object, from an upload
 * record or from another message. parseEx runs the base parse, sets the message type to 7 and
 * hands off to parsePhoto. parsePhoto reads the file name, size, dimensions and the origin, big,
 * medium and small ids, either from an "emotion" or "image" sub-object or from the top level.
 * getPicFieldInfo is a later pass: it resolves a real URL for each size from that size's local
 * path and remote URL, then backfills missing ids from those URLs. getFileName and getFileid
 * derive values from photoPath and the three size ids when their own fields are empty.
 */
package com.drarotix.qun.activity.live.model;

import androidx.annotation.NonNull;

import com.drarotix.qun.activity.chat.ChatSendMgr;
import com.drarotix.qun.activity.live.live.reversepage.model.LiveMessageUploadFlag;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import org.json.JSONObject;

public class ChatPhotoData extends ChatBaseData {

    private static final long serialVersionUID = -6087529125788078002L;

    /**
     * 真实路径,多了/的前缀
     */
    private String photoPath;
    /**
     * Set from the content_type key; the value "emotion" makes parsePhoto read the "emotion"
     * sub-object instead of "image".
     */
    private String contentType;
    private String fileName;
    private long fileSize;
    private String fileSizeMB;

    /**
     * Read from "origin" inside the sub-object or from "pic" at the top level; getFileid falls
     * back to the size ids when this fails the T.isNotEmpty check.
     */
    private String fileid;
    private String idOrigin;
    private String wxh;

    /**
     * Read from the wxh key by parsePhoto.
     */
    private String picWxh;
    /**
     * 大图json报文
     */
    private String idLargePic;
    private String largePicUrl;

    /**
     * 真实路径,多了/的前缀
     */
    private String largeRealUrl;
    private String largePath;

    /**
     * 中图json报文
     */
    private String idMiddlePic;
    private String middlePicUrl;
    private String middleRealUrl;

    private String middlePath;

    /**
     * 小图json报文
     */
    private String idSmallPic;
    private String smallPicUrl;

    /**
     * 真实路径,多了/的前缀
     */
    private String smallRealUrl;
    private String smallPath;

    /**
     * 是否在线图片,默认0
     */
    public int picType;

    /**
     * Type 7 is assigned after ChatBaseData.parse, so it stands whatever that call set, and before
     * parsePhoto, which does not read it.
     */
    public static void parseEx(@NonNull final ChatPhotoData data,
                               @NonNull final JSONObject obj) {
        ChatBaseData.parse(data, obj);
        data.type = 7;
        parsePhoto(data, obj);
    }


    /**
     * Refreshes the message from an upload record. The record status becomes uploadStatus and its
     * name becomes photoPath. Its path, thumb path and md5 go into the large, middle and small id
     * fields, in that order. fileid is left untouched, so if it is still empty getFileid may then
     * return the value taken from getPath.
     */
    public static void update(final ChatPhotoData data,
                              final LiveMessageUploadFlag item) {
        data.uploadStatus = item.status;
        data.setPhotoPath(item.getName());
        data.setIdLargePic(item.getPath());
        data.setIdMiddlePic(item.getThumbPath());
        data.setIdSmallPic(item.getMd5());
    }

    /**
     * Base fields are always copied; the photo fields follow only when both objects are
     * ChatPhotoData, so a mixed pair gets just the base copy. Strings are shared by reference. Any
     * field added to this class has to be added here too, or copies will drop it.
     */
    public static void copy(@NonNull final ChatBaseData src, @NonNull final ChatBaseData dest) {
        ChatBaseData.copy(src, dest);
        if (!(src instanceof ChatPhotoData) || !(dest instanceof ChatPhotoData)) {
            return;
        }
        final ChatPhotoData _src = (ChatPhotoData) src;
        final ChatPhotoData _dest = (ChatPhotoData) dest;

        _dest.uploadStatus = _src.uploadStatus;
        _dest.picWxh = _src.picWxh;
        _dest.picType = _src.picType;
        _dest.photoPath = _src.photoPath;
        _dest.fileid = _src.fileid;
        _dest.fileName = _src.fileName;
        _dest.fileSize = _src.fileSize;
        _dest.fileSizeMB = _src.fileSizeMB;
        _dest.contentType = _src.contentType;
        _dest.idOrigin = _src.idOrigin;
        _dest.wxh = _src.wxh;
        _dest.idLargePic = _src.idLargePic;
        _dest.largePicUrl = _src.largePicUrl;
        _dest.largeRealUrl = _src.largeRealUrl;
        _dest.largePath = _src.largePath;
        _dest.idMiddlePic = _src.idMiddlePic;

        _dest.middlePicUrl = _src.middlePicUrl;
        _dest.middleRealUrl = _src.middleRealUrl;
        _dest.middlePath = _src.middlePath;

        _dest.idSmallPic = _src.idSmallPic;
        _dest.smallPicUrl = _src.smallPicUrl;
        _dest.smallRealUrl = _src.smallRealUrl;
        _dest.smallPath = _src.smallPath;

    }

    /**
     * Works through the sizes in turn. First ChatSendMgr.chooseLocalPath picks each real URL from
     * the local path and the remote URL. Then missing ids are rebuilt from those real URLs. The
     * real URLs must be set first because the id fallback reads them.
     */
    public static void getPicFieldInfo(ChatPhotoData body) {
        body.setLargeRealUrl(ChatSendMgr.chooseLocalPath(body.largePath, body.largePicUrl));
        body.setMiddleRealUrl(ChatSendMgr.chooseLocalPath(body.middlePath, body.middlePicUrl));
        body.setSmallRealUrl(ChatSendMgr.chooseLocalPath(body.smallPath, body.smallPicUrl));

        // This fallback runs after smallRealUrl has been computed, so copying largePicUrl into
        // smallPicUrl does not change smallRealUrl in this call.
        if (!T.isNotEmpty(body.smallPicUrl) && T.isNotEmpty(body.largePicUrl)) {
            body.smallPicUrl = body.largePicUrl;

        }
        // Each id is rebuilt only when it fails the T.isNotEmpty check, so ids already parsed from
        // JSON are kept.
        if (!T.isNotEmpty(body.idLargePic)) {
            body.idLargePic = CqObjectUtils.extractJsonFromUrl(body.getLargeRealUrl());
        }

        if (!T.isNotEmpty(body.idMiddlePic)) {
            body.idMiddlePic = CqObjectUtils.extractJsonFromUrl(body.getMiddleRealUrl());
        }

        if (!T.isNotEmpty(body.idSmallPic)) {
            body.idSmallPic = CqObjectUtils.extractJsonFromUrl(body.getSmallRealUrl());
        }
    }

    /**
     * Both branches write all seven fields on every call, so a second parse overwrites earlier
     * values rather than merging with them. Example:
     * {"content_type":"image","image":{"origin":"a","big":"b"}} sets fileid to "a" and idLargePic
     * to "b".
     */
    public static void parsePhoto(ChatPhotoData photoData,
                                  final JSONObject obj) {
        photoData.contentType = SJ.getStringByKeys("", obj, "content_type");
        JSONObject innerJson;
        // Only the exact value "emotion" selects the emotion sub-object; any other content_type
        // value selects "image".
        if ("emotion".equals(photoData.contentType)) {
            innerJson = obj.optJSONObject("emotion");
        } else {
            innerJson = obj.optJSONObject("image");
        }
        // The sub-object is used only when T.isNonEmptyJsonObject accepts it; otherwise the same
        // fields are read from obj itself.
        if (T.isNonEmptyJsonObject(innerJson)) {
            photoData.setFileName(SJ.getStringByKeys("", innerJson, "filename"));
            photoData.setFileSize(SJ.getLongByKeys(innerJson, 0L, "filesize"));
            photoData.setPicWxh(SJ.getStringByKeys("", innerJson, "wxh"));
            photoData.setFileid(SJ.getStringByKeys("", innerJson, "origin"));
            photoData.setIdLargePic(SJ.getStringByKeys("", innerJson, "big"));
            photoData.setIdMiddlePic(SJ.getStringByKeys("", innerJson, "medium"));
            photoData.setIdSmallPic(SJ.getStringByKeys("", innerJson, "small"));
        } else {
            photoData.setFileName(SJ.getStringByKeys("", obj, "filename"));
            photoData.setFileSize(SJ.getLongByKeys(obj, 0L, "filesize"));
            photoData.setPicWxh(SJ.getStringByKeys("", obj, "wxh"));
            // At the top level the original id is read from "pic" instead of "origin".
            photoData.setFileid(SJ.getStringByKeys("", obj, "pic"));
            // This branch only runs when innerJson is null or empty, so the big, medium and small
            // ids come from obj, not from it.
            photoData.setIdLargePic(SJ.getStringByKeys("", obj, "big"));
            photoData.setIdMiddlePic(SJ.getStringByKeys("", obj, "medium"));
            photoData.setIdSmallPic(SJ.getStringByKeys("", obj, "small"));
        }
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * When fileName fails the T.isNotEmpty check and photoPath passes it, the name becomes the
     * last path segment and is stored for later calls. Example: "/tmp/a/b.jpg" gives index 6 and
     * name "b.jpg". A path with no slash leaves fileName unchanged.
     */
    public String getFileName() {
        if (!T.isNotEmpty(fileName) && T.isNotEmpty(photoPath)) {
            int index = photoPath.lastIndexOf("/");
            if (index >= 0) {
                fileName = photoPath.substring(index + 1);
            }
        }
        return fileName;
    }


    public long getFileSize() {
        return fileSize;
    }


    /**
     * Falls back to the large, then middle, then small id without storing the result; if every id
     * also fails the check, the unchanged fileid is returned.
     */
    public String getFileid() {
        if (!T.isNotEmpty(fileid)) {
            if (T.isNotEmpty(idLargePic)) {
                return idLargePic;
            }

            if (T.isNotEmpty(idMiddlePic)) {
                return idMiddlePic;
            }

            if (T.isNotEmpty(idSmallPic)) {
                return idSmallPic;
            }
        }
        return fileid;
    }

    public String getIdLargePic() {
        return idLargePic;
    }

    public String getIdMiddlePic() {
        return idMiddlePic;
    }


    public String getIdSmallPic() {
        return idSmallPic;
    }

    public String getLargePath() {
        return largePath;
    }

    public String getLargePicUrl() {
        return largePicUrl;
    }

    public String getLargeRealUrl() {
        return largeRealUrl;
    }

    public String getMiddlePath() {
        return middlePath;
    }

    public String getMiddlePicUrl() {
        return middlePicUrl;
    }

    public String getMiddleRealUrl() {
        return middleRealUrl;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getPicWxh() {
        return picWxh;
    }

    public String getSmallPath() {
        return smallPath;
    }

    public String getSmallPicUrl() {
        return smallPicUrl;
    }

    public String getSmallRealUrl() {
        return smallRealUrl;
    }

    /**
     * uploadStatus is inherited; in this class only update and copy write it.
     */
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


    public void setIdLargePic(String idLargePic) {
        this.idLargePic = idLargePic;
    }


    public void setIdMiddlePic(String idMiddlePic) {
        this.idMiddlePic = idMiddlePic;
    }


    public void setIdSmallPic(String idSmallPic) {
        this.idSmallPic = idSmallPic;
    }


    public void setLargePath(String largePath) {
        this.largePath = largePath;
    }


    public void setLargePicUrl(String largePicUrl) {
        this.largePicUrl = largePicUrl;
    }


    public void setLargeRealUrl(String largeRealUrl) {
        this.largeRealUrl = largeRealUrl;
    }


    public void setMiddlePath(String middlePath) {
        this.middlePath = middlePath;
    }


    public void setMiddlePicUrl(String middlePicUrl) {
        this.middlePicUrl = middlePicUrl;
    }


    public void setMiddleRealUrl(String middleRealUrl) {
        this.middleRealUrl = middleRealUrl;
    }


    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }


    public void setPicWxh(String picWxh) {
        this.picWxh = picWxh;
    }


    public void setSmallPath(String smallPath) {
        this.smallPath = smallPath;
    }


    public void setSmallPicUrl(String smallPicUrl) {
        this.smallPicUrl = smallPicUrl;
    }


    public void setSmallRealUrl(String smallRealUrl) {
        this.smallRealUrl = smallRealUrl;
    }
}
