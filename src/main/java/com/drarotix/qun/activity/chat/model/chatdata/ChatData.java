package com.drarotix.qun.activity.chat.model.chatdata;

import com.drarotix.qun.activity.chat.model.chatdata.chatinfo.cardinfo.BaseCardInfo;
import com.drarotix.qun.utils.DisplayNameUtil;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One chat message as used by the list and the send manager. It is Serializable, so changing
 * fields affects stored serialized copies and serialVersionUID must stay as it is.
 */
public class ChatData implements Serializable {
    private static final long serialVersionUID = -3573720702640848466L;

    /**
     * Local database id; reset sets it to -1, and multi-select matches entries by this value.
     */
    public long localId;
    /**
     * Message kind; 3 is treated as image and 5 as file by the multi-select buckets.
     */
    public int type;
    public int subType;
    /**
     * Server id; a value of zero or less is left out of the comma-joined id string built for
     * multi-select.
     */
    public long srvId;
    public long sendGid;
    private String sendIcon;
    public String senderNickName;
    public String senderAccount;
    public int commitState; // 发送状态
    public String content;
    public long sendTime;
    public long receiveTime; // 接收时间
    /**
     * Starts at -1 and is set back to -1 by reset.
     */
    public long sortTime = -1; // 排序时间
    public String fileId;
    public String fileUrl;
    public String fileName;

    public long fileSize;
    public String largePicUrl;
    public String idLargePic;
    public String middlePicUrl;
    public String idMiddlePic;
    public String smallPicUrl;
    public String idSmallPic;
    public String picWxh; // 宽*高
    public long thumbSize;
    public int duration;
    public int unread;
    public long nameCardId;
    public String nameCardIcon;
    public String nameCardName;
    public String nameCardQunName;
    public String sourceText;

    public HashMap extras;

    public String contentType;

    // 表情包消息(emoji)
    private String emoBigUrl;
    private String emoMediumUrl;

    public int errcode;
    public String errmsg;

    public String localFileUrl;
    public String localPath;

    public long lastModified;

    public String thumbPath;
    public String thumbUrl;
    public String previewPath;
    public String previewUrl;

    public String sendName;
    public String picUrlFallback;

    public String extraTitle;
    public String extraSubtitle;
    public int extraFlag;
    public long extraTime;

    public int sendMode;

    public int readState;

    public int retryCount;

    public int replyFlag;
    public ChatData replyData;
    public boolean hasExtraCard;
    public BaseCardInfo cardInfo;
    public long cardInfoId;
    /** the message's stored json column (cards, score reports, recommend cards) */
    public String json;
    /** 1: the picture shown is the large one, 2: the middle one */
    public int picSource;
    /** a location message's address, latitude and longitude */
    public String locationAddress;
    public String locationLat;
    public String locationLng;
    /** kind of a shared post (rizhi) card */
    public int weiboCardType;
    /** a score report (type 10): report id, its class and the student */
    public long scoreId;
    public long qunId;
    public String qunName;
    public String qunIcon;
    public String scoreUid;
    public String studentNumber;
    public long examTime;
    public String scoreTitle;
    public String typeName;
    public String scoreList;
    /** picked in a multi-select list */
    public boolean selected;
    /** the entry the list keeps in place when older messages are put above it */
    public boolean isAnchor;

    public String getSendIcon() {
        return sendIcon;
    }

    public String getSenderDisplayName() {
        return DisplayNameUtil.getDisplayName(senderNickName, senderAccount);
    }

    public String getSenderFullName() {
        return DisplayNameUtil.getFullDisplayName(senderNickName, senderAccount);
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getSmallPicUrl() {
        return smallPicUrl;
    }

    public long getSrvId() {
        return srvId;
    }

    public int getType() {
        return type;
    }

    public int getUnread() {
        return unread;
    }

    /**
     * Puts every field back to a default so the object can be reused: strings become empty rather
     * than null, while localId, commitState, sendTime, sortTime, unread, errcode and readState
     * become -1 and sendMode becomes 1. Some fields are not touched, namely type, subType,
     * idMiddlePic, extraKey, fileId-adjacent replyFlag and cardInfo's id only through cardInfoId,
     * so they keep their old values.
     */
    public void reset() {
        // Clearing the reply reference lets a reused object drop the earlier reply message.
        replyData = null;
        localId = -1;
        srvId = 0;
        sendFlag = 0;
        sendGid = 0;
        sendIcon = "";
        senderNickName = "";
        senderAccount = "";
        commitState = -1;
        sendTime = -1;
        sortTime = -1;
        content = "";
        fileId = "";
        fileUrl = "";
        fileName = "";
        fileSize = 0;
        largePicUrl = "";
        idLargePic = "";
        middlePicUrl = "";
        smallPicUrl = "";
        idSmallPic = "";
        picWxh = "";
        duration = 0;
        unread = -1;
        nameCardId = 0;
        sourceText = "";
        nameCardIcon = "";
        nameCardName = "";
        nameCardQunName = "";
        extras = null;
        extraText = "";
        contentType = "";
        emoBigUrl = "";
        emoMediumUrl = "";
        errcode = -1;
        errmsg = "";
        localPath = "";
        localFileUrl = "";

        lastModified = 0;
        thumbPath = "";
        thumbUrl = "";
        thumbSize = 0;
        previewUrl = "";
        previewPath = "";
        sendName = "";
        receiveTime = 0;
        picUrlFallback = "";
        extraTitle = "";
        extraSubtitle = "";
        extraFlag = 0;
        extraTime = 0;
        retryCount = 0;
        sendMode = 1;
        readState = -1;
        hasExtraCard = false;
        cardInfo = null;
        cardInfoId = 0;
        json = "";
        picSource = 0;
        locationAddress = "";
        locationLat = "";
        locationLng = "";
        weiboCardType = 0;
        scoreId = 0;
        qunId = 0;
        qunName = "";
        qunIcon = "";
        scoreUid = "";
        studentNumber = "";
        examTime = 0;
        scoreTitle = "";
        typeName = "";
        scoreList = "";
        selected = false;
        isAnchor = false;
    }

    public int sendFlag;
    public String extraKey;
    public String extraText;

    public void setCommitState(int commitState) {
        this.commitState = commitState;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEmoBigUrl(String emoBigUrl) {
        this.emoBigUrl = emoBigUrl;
    }

    public void setEmoMediumUrl(String emoMediumUrl) {
        this.emoMediumUrl = emoMediumUrl;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setLargePicUrl(String largePicUrl) {
        this.largePicUrl = largePicUrl;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public void setMiddlePicUrl(String middlePicUrl) {
        this.middlePicUrl = middlePicUrl;
    }

    public void setNameCardIcon(String nameCardIcon) {
        this.nameCardIcon = nameCardIcon;
    }

    public void setNameCardId(long nameCardId) {
        this.nameCardId = nameCardId;
    }

    public int getCommitState() {
        return commitState;
    }

    public void setNameCardName(String nameCardName) {
        this.nameCardName = nameCardName;
    }

    public String getContent() {
        return content;
    }

    public void setNameCardQunName(String nameCardQunName) {
        this.nameCardQunName = nameCardQunName;
    }

    public String getContentType() {
        return contentType;
    }

    public int getDuration() {
        return duration;
    }

    public String getEmoBigUrl() {
        return emoBigUrl;
    }

    public void setPicWxh(String picWxh) {
        this.picWxh = picWxh;
    }

    public String getEmoMediumUrl() {
        return emoMediumUrl;
    }

    public void setSendGid(long sendGid) {
        this.sendGid = sendGid;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setSendIcon(String sendIcon) {
        this.sendIcon = sendIcon;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setSenderInfo(String nickName, String account) {
        this.senderNickName = nickName;
        this.senderAccount = account;
    }

    public String getFileId() {
        return fileId;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getFileName() {
        return fileName;
    }

    public void setSmallPicUrl(String smallPicUrl) {
        this.smallPicUrl = smallPicUrl;
    }

    public void setSrvId(long srvId) {
        this.srvId = srvId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public String getLargePicUrl() {
        return largePicUrl;
    }

    public String getIdMiddlePic() {
        return idMiddlePic;
    }

    public String getIdSmallPic() {
        return idSmallPic;
    }

    public String getIdLargePic() {
        return idLargePic;
    }

    public long getLocalId() {
        return localId;
    }

    public String getMiddlePicUrl() {
        return middlePicUrl;
    }

    public String getNameCardIcon() {
        return nameCardIcon;
    }

    public long getNameCardId() {
        return nameCardId;
    }

    public String getNameCardName() {
        return nameCardName;
    }

    public String getNameCardQunName() {
        return nameCardQunName;
    }

    public String getPicWxh() {
        return picWxh;
    }

    public long getSendGid() {
        return sendGid;
    }

    /**
     * Leaves out the extra, card, reply and local path fields.
     */
    @Override
    public String toString() {
        return "ChatData [localID=" + localId + ", type=" + type + ", srvID="
                + srvId + ", sendGID=" + sendGid + ", sendIcon=" + sendIcon
                + ", senderNickName=" + senderNickName + ", senderAccount="
                + senderAccount + ", commitState=" + commitState + ", content="
                + content + ", sendtime=" + sendTime + ", fileID=" + fileId
                + ", fileUrl=" + fileUrl + ", fileName=" + fileName
                + ", fileSize=" + fileSize + ", largePicUrl=" + largePicUrl
                + ", idLargePic=" + idLargePic + ", middlePicUrl="
                + middlePicUrl + ", idMiddlePic=" + idMiddlePic
                + ", smallPicUrl=" + smallPicUrl + ", idSmallPic=" + idSmallPic
                + ", picWxh=" + picWxh + ", duration=" + duration + ", unread="
                + unread + ", nameCardId=" + nameCardId + ", nameCardIcon="
                + nameCardIcon + ", nameCardName=" + nameCardName
                + ", nameCardQunName=" + nameCardQunName + ", contentType="
                + contentType + ", emoBigUrl=" + emoBigUrl + ", emoMediumUrl="
                + emoMediumUrl + ", errcode=" + errcode + ", errmsg=" + errmsg
                + "]";
    }
}
