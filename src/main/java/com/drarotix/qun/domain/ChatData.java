/*
 * Serializable record for one chat message, used for messages sent locally and those received from
 * the server. The type field selects which groups of fields matter: text content, file, three
 * picture sizes, duration, location, person or group name cards, emoticons, or a school exam
 * report. commitState tracks the send outcome with the COMMIT_* values, and errcode and errmsg
 * hold a failure. Fields are public and also reachable through plain getters and setters. Sender
 * names are formatted for display by QunSrcUtil.
 */
package com.drarotix.qun.domain;

import com.drarotix.qun.utils.QunSrcUtil;

import java.io.Serializable;

/**
 * 聊天信息数据结构
 */
public class ChatData implements Serializable {
	/**
	 * Values for type; 11 is not assigned here, and TYPE_PHOTO_RAW takes 12.
	 */
	public final static int TYPE_UNKNOWN = 0;// 未知
	public final static int TYPE_TEXT = 1;// 文本消息
	public final static int TYPE_PHOTO = 2;// 图片消息
	public final static int TYPE_AUDIO = 3;// 声音消息
	public final static int TYPE_VIDEO = 4;// 视频
	public final static int TYPE_FILE = 5;// 文件消息
	public final static int TYPE_RECORDING = 6;// 通话记录
	public final static int TYPE_NAMECARD = 7;// 个人名片
	public final static int TYPE_QUN_NAMECARD = 8;// 群名片
	public final static int TYPE_RIZHI_NAMECARD = 9;// 日志名片
	public final static int TYPE_SCHOOL_REPORT = 10;// 成绩单
	public final static int TYPE_PHOTO_RAW = 12;

	/**
	 * Values for commitState: being sent, sent, or failed.
	 */
	public final static int COMMIT_DOING = 0;
	public final static int COMMIT_SUCCESS = 1;
	public final static int COMMIT_FAIL = 2;

	/**
	 * Java serialization checks this id, so changing it stops previously serialized ChatData
	 * objects from being read back.
	 */
	private static final long serialVersionUID = -3573720702640848466L;
	/**
	 * localID identifies the message locally and srvID on the server; both stay 0 until set.
	 */
	public long localID;
	public int type;
	public long srvID;
	public long sendGID;
	public String sendIcon;
	public String senderNickName;
	public String senderAccount;
	/**
	 * Holds one of the COMMIT_* values; the default 0 equals COMMIT_DOING.
	 */
	public int commitState;
	public String content;
	public long sendtime;// 本地为发送时间，服务器为接收时间
	/**
	 * File messages use fileID, fileUrl, fileName and fileSize together.
	 */
	public String fileID;
	public String fileUrl;
	public String fileName;
	public long fileSize;
	/**
	 * Each picture size has a URL here and a matching id field below.
	 */
	public String largePicUrl;
	public String middlePicUrl;
	public String smallPicUrl;
	public String idLargePic;
	public String idMiddlePic;
	public String idSmallPic;
	public String picWxh;
	public int duration;// 语音时长,视频时长
	public int unread;// 是否未读 ,0:已读 1:未读
	/**
	 * Location is kept as strings, including latitude and longitude.
	 */
	public String poiAddr;
	public String poiLat;
	public String poiLng;
	/**
	 * Describe a shared person or group card for the name card types.
	 */
	public long nameCardId;
	public String nameCardIcon;
	public String nameCardName;
	public String nameCardQunName;
	/** Extra card payload; for a shared weibo card, its share url. */
	public String nameCardJson;
	public String contentType;
	/**
	 * Emoticon messages carry a big and a medium image URL.
	 */
	public String emoBigUrl;
	public String emoMediumUrl;
	public int TypeMsgWeiBoCard;

	public String tmpStr;
	public long tmpTargetId;
	public int tmpType;

	/* 学校成绩单部分 */
	public String exam_title;
	/**
	 * Exam report fields: time and ids as numbers, the score list and student number as strings.
	 */
	public long exam_time;
	public long exam_id;
	public String exam_qun_name;
	public String exam_qun_icon;
	public long exam_qun_id;
	public String exam_score_list;
	public String exam_student_number;

	/**
	 * Filled when a send or request fails; toString prints both.
	 */
	public int errcode;
	public String errmsg;
	public String pic_id;

	// 群消息是否在通话中 false 为不在 true为通话中
	public boolean isModeInCall;
	// 在会话列表中的位置，用于查找当前的会话
	public int position;

	public long getLocalID() {
		return localID;
	}

	public void setLocalID(long localID) {
		this.localID = localID;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getSrvID() {
		return srvID;
	}

	public void setSrvID(long srvID) {
		this.srvID = srvID;
	}

	public long getSendGID() {
		return sendGID;
	}

	public void setSendGID(long sendGID) {
		this.sendGID = sendGID;
	}

	public String getSendIcon() {
		return sendIcon;
	}

	public void setSendIcon(String sendIcon) {
		this.sendIcon = sendIcon;
	}

	public String getSenderAccount() {
		return senderAccount;
	}

	/**
	 * Both display-name getters pass nickname and account to QunSrcUtil, which chooses the text;
	 * this one uses its group-message variant.
	 */
	public String getSenderDisplayNameForMsg() {
		return QunSrcUtil.getDisplayNameForQunMsg(senderNickName, senderAccount);
	}

	public String getSenderDisplayName() {
		return QunSrcUtil.getDisplayName(senderNickName, senderAccount);
	}

	/**
	 * The only setter for either name field, so nickname and account are always set together;
	 * getSenderAccount reads the account back.
	 */
	public void setSenderDisplayName(String nick, String account) {
		senderNickName = nick;
		senderAccount = account;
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

	public String getFileID() {
		return fileID;
	}

	public void setFileID(String fileID) {
		this.fileID = fileID;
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

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public String getLargePicUrl() {
		return largePicUrl;
	}

	public void setLargePicUrl(String largePicUrl) {
		this.largePicUrl = largePicUrl;
	}

	public String getIdLargePic() {
		return idLargePic;
	}

	public void setIdLargePic(String idLargePic) {
		this.idLargePic = idLargePic;
	}

	public String getMiddlePicUrl() {
		return middlePicUrl;
	}

	public void setMiddlePicUrl(String middlePicUrl) {
		this.middlePicUrl = middlePicUrl;
	}

	public String getIdMiddlePic() {
		return idMiddlePic;
	}

	public void setIdMiddlePic(String idMiddlePic) {
		this.idMiddlePic = idMiddlePic;
	}

	public String getSmallPicUrl() {
		return smallPicUrl;
	}

	public void setSmallPicUrl(String smallPicUrl) {
		this.smallPicUrl = smallPicUrl;
	}

	public String getIdSmallPic() {
		return idSmallPic;
	}

	public void setIdSmallPic(String idSmallPic) {
		this.idSmallPic = idSmallPic;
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

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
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

	/**
	 * Leaves out the location, nameCardJson, exam, temporary, pic_id, call-state and position
	 * fields, so log output does not show them.
	 */
	@Override
	public String toString() {
		return "ChatData [localID=" + localID + ", type=" + type + ", srvID=" + srvID + ", sendGID=" + sendGID
				+ ", sendIcon=" + sendIcon + ", senderNickName=" + senderNickName + ", senderAccount=" + senderAccount
				+ ", commitState=" + commitState + ", content=" + content + ", sendtime=" + sendtime + ", fileID="
				+ fileID + ", fileUrl=" + fileUrl + ", fileName=" + fileName + ", fileSize=" + fileSize
				+ ", largePicUrl=" + largePicUrl + ", idLargePic=" + idLargePic + ", middlePicUrl=" + middlePicUrl
				+ ", idMiddlePic=" + idMiddlePic + ", smallPicUrl=" + smallPicUrl + ", idSmallPic=" + idSmallPic
				+ ", picWxh=" + picWxh + ", duration=" + duration + ", unread=" + unread + ", nameCardId=" + nameCardId
				+ ", nameCardIcon=" + nameCardIcon + ", nameCardName=" + nameCardName + ", nameCardQunName="
				+ nameCardQunName + ", contentType=" + contentType + ", emoBigUrl=" + emoBigUrl + ", emoMediumUrl="
				+ emoMediumUrl + ", errcode=" + errcode + ", errmsg=" + errmsg + "]";
	}
}
