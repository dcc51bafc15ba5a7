package com.drarotix.qun.datadefine;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One notify of the persistent connection, parsed from
 * {@code <longpolling><meta type= chat_type= subtype= from= to= channel= nopush=/><content>JSON</content></longpolling>}
 * by {@link LavaData#parseNotifyData}.
 */
public class NotifyData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private String chatType;
    private String subtype;
    private String from;
    private String to;
    private String channel;
    private String nopush;
    private String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsgType() {
        return type;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getSenderUid() {
        return from;
    }

    public String getFromUid() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /** A group chat's notify is addressed to the group. */
    public String getGroupId() {
        return to;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getNopush() {
        return nopush;
    }

    public void setNopush(String nopush) {
        this.nopush = nopush;
    }

    /** The JSON text of the content element. */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsgContent() {
        return content;
    }

    public String getPayload() {
        return content;
    }

    public String getJsonData() {
        return content;
    }

    /** The group id that the content JSON names ("qid"), or "" when it names none. */
    public String getQid() {
        try {
            return new JSONObject(content).optString("qid");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String toString() {
        return "NotifyData{type=" + type + ", chat_type=" + chatType + ", subtype=" + subtype
                + ", from=" + from + ", to=" + to + ", channel=" + channel + ", nopush=" + nopush
                + ", content=" + content + "}";
    }
}
