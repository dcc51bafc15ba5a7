/*
 * Holds one chat message as a serializable bean, covering the sender, the text content, any
 * attached file, picture sizes, name card, emoticon and server error data. Most fields are public
 * and also have plain getters and setters that just read or assign them. The sender's shown name
 * and title are not stored; they are worked out on demand from the nickname and account through
 * DisplayNameUtil. toString gives a one-line dump for logging.
 */
package com.drarotix.qun.activity.chat;

import com.drarotix.qun.utils.DisplayNameUtil;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 聊天的数据
 * 
 */
public class ChatData implements Serializable {
	/**
	 * Most state sits in public fields, so callers may write them directly and bypass the setters;
	 * nothing here validates or links one field to another.
	 */
	public long localId;
	public long lastModified;
	public int type;// 内容类型
	public long srvId;// 消息服务器id
	public long sendGid;
	/**
	 * Private, so the sender icon is reachable only through getSendIcon/setSendIcon and toString.
	 */
	private String sendIcon;
	public String senderNickName;
	public String senderAccount;
	public int readState;// 阅读状态
	public int status;
	public int commitState;
	public int flag;// 标识
	public int sendStatus;
	public String content;
	public long sendtime;
	public String fileId;
	public String fileUrl;
	public String fileName;
	public String fileMd5;
	public String fileLocalPath;
	public long fileSize;
	public String largePicUrl;
	public String idLargePic;
	public String middlePicUrl;
	public String idMiddlePic;
	public String smallPicUrl;
	public String idSmallPic;
	public String ownerAccount;
	public long updateTime;
	public long fileTime;
	public int fileType;
	public long fileDuration;
	public String fileExt;
	public String thumbId;
	public String thumbUrl;
	public String picId;
	public String picUrl;
	public long picSize;
	public String picName;
	public String picDesc;
	public String ownerName;
	public int duration;// 语音消息的时间
	public int unread;// 未读数
	public String picWxh;// 大小信息
	public long nameCardId;// 名片id
	public String nameCardIcon;// 名片头像
	public String nameCardName;// 名片名称
	public String nameCardSubtitle;// 名片副标题
	public String nameCardQunName;// 群名片群名称
	public String contentType;// 聊天内容类型
	/**
	 * Private like emoMediumUrl below, and used only through its getter, its setter and toString.
	 */
	private String emoBigUrl;// 表情大图
	private String emoMediumUrl;// 表情中图
	public boolean isDeleted;
	public String contentText;
	public int errcode;
	public String errmsg;
	/**
	 * Has no initializer or accessor here, so it stays null until a caller assigns a map to the
	 * public field.
	 */
	public HashMap<String, String> extraMap;

	/**
	 * Leaves every field at its Java default: 0 for numbers, false for isDeleted and null for
	 * strings and extraMap.
	 */
	public ChatData() {
		super();
	}

	public long getLocalId() {
		return localId;
	}

	public void setLocalId(long localId) {
		this.localId = localId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getSrvId() {
		return srvId;
	}

	public void setSrvId(long srvId) {
		this.srvId = srvId;
	}

	public long getSendGid() {
		return sendGid;
	}

	public void setSendGid(long sendGid) {
		this.sendGid = sendGid;
	}

	public String getSendIcon() {
		return sendIcon;
	}

	public void setSendIcon(String sendIcon) {
		this.sendIcon = sendIcon;
	}

	/**
	 * Computed on each call by handing the current nickname and account to DisplayNameUtil, which
	 * picks the text, so it always reflects the latest setSender values.
	 */
	public String getDisplayName() {
		return DisplayNameUtil.getDisplayName(senderNickName, senderAccount);
	}

	/**
	 * Same inputs as getDisplayName but goes through DisplayNameUtil's title variant.
	 */
	public String getDisplayTitle() {
		return DisplayNameUtil.getDisplayTitle(senderNickName, senderAccount);
	}

	/**
	 * Sets nickname and account together, so the display name and title never combine a new
	 * nickname with an old account.
	 */
	public void setSender(final String nickName, final String uid) {
		this.senderNickName = nickName;
		this.senderAccount = uid;
	}

	public int getCommitState() {
		return commitState;
	}

	public void setCommitState(int commitState) {
		this.commitState = commitState;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getSendtime() {
		return sendtime;
	}

	public void setSendtime(long sendtime) {
		this.sendtime = sendtime;
	}

	// 获取文件id
	public String getFileId() {
		return fileId;
	}

	// 设置文件id
	public void setFileId(final String fileId) {
		this.fileId = fileId;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Read-only accessor; fileSize is written through the public field.
	 */
	public long getFileSize() {
		return fileSize;
	}

	public String getLargePicUrl() {
		return largePicUrl;
	}

	public void setLargePicUrl(final String largePicUrl) {
		this.largePicUrl = largePicUrl;
	}

	/**
	 * Like the other idXxxPic getters, it has no matching setter, so the id is written through the
	 * public field.
	 */
	public String getIdLargePic() {
		return idLargePic;
	}

	public String getMiddlePicUrl() {
		return middlePicUrl;
	}

	public void setMiddlePicUrl(final String middlePicUrl) {
		this.middlePicUrl = middlePicUrl;
	}

	public String getIdMiddlePic() {
		return idMiddlePic;
	}

	public String getSmallPicUrl() {
		return smallPicUrl;
	}

	public void setSmallPicUrl(final String smallPicUrl) {
		this.smallPicUrl = smallPicUrl;
	}

	public String getIdSmallPic() {
		return idSmallPic;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getUnread() {
		return unread;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}

	public int getErrcode() {
		return errcode;
	}

	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	public String getPicWxh() {
		return picWxh;
	}

	public void setPicWxh(String picWxh) {
		this.picWxh = picWxh;
	}

	public long getNameCardId() {
		return nameCardId;
	}

	public void setNameCardId(long nameCardId) {
		this.nameCardId = nameCardId;
	}

	public String getNameCardIcon() {
		return nameCardIcon;
	}

	public void setNameCardIcon(String nameCardIcon) {
		this.nameCardIcon = nameCardIcon;
	}

	public String getNameCardName() {
		return nameCardName;
	}

	public void setNameCardName(String nameCardName) {
		this.nameCardName = nameCardName;
	}

	public String getNameCardQunName() {
		return nameCardQunName;
	}

	public void setNameCardQunName(String nameCardQunName) {
		this.nameCardQunName = nameCardQunName;
	}

	/**
	 * Read-only accessor; contentType is assigned through the public field.
	 */
	public String getContentType() {
		return contentType;
	}

	public String getEmoBigUrl() {
		return emoBigUrl;
	}

	public void setEmoBigUrl(String emoBigUrl) {
		this.emoBigUrl = emoBigUrl;
	}

	public String getEmoMediumUrl() {
		return emoMediumUrl;
	}

	public void setEmoMediumUrl(String emoMediumUrl) {
		this.emoMediumUrl = emoMediumUrl;
	}

	@Override
	public String toString() {
		// Covers identity, sender, content, file, picture-url, name-card, emoticon and error
		// fields only. lastModified, readState, status, flag, fileMd5, the pic/thumb fields and
		// extraMap are left out of the output.
		return "ChatData [localID=" + localId + ", type=" + type + ", srvID=" + srvId + ", sendGID=" + sendGid + ", " +
				"sendIcon=" + sendIcon + ", senderNickName=" + senderNickName + ", senderAccount=" + senderAccount +
				", commitState=" + commitState + ", content=" + content + ", sendtime=" + sendtime + ", fileID=" + fileId
				+ ", fileUrl=" + fileUrl + ", fileName=" + fileName + ", fileSize=" + fileSize + ", largePicUrl=" +
				largePicUrl + ", idLargePic=" + idLargePic + ", middlePicUrl=" + middlePicUrl + ", idMiddlePic=" + idMiddlePic
				+ ", smallPicUrl=" + smallPicUrl + ", idSmallPic=" + idSmallPic + ", picWxh=" + picWxh + ", duration=" +
				duration + ", unread=" + unread + ", nameCardId=" + nameCardId + ", nameCardIcon=" + nameCardIcon + ", " +
				"nameCardName=" + nameCardName + ", nameCardQunName=" + nameCardQunName + ", contentType=" + contentType +
				", " +
				"emoBigUrl=" + emoBigUrl + ", emoMediumUrl=" + emoMediumUrl + ", errcode=" + errcode + ", errmsg=" +
				errmsg + "]";
	}

}
