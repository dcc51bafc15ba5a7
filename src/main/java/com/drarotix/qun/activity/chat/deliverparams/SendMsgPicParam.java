package com.drarotix.qun.activity.chat.deliverparams;

/**
 * Holds one outgoing picture. The string fields start empty rather than null.
 */
public final class SendMsgPicParam {

    /**
     * 发送的图片的 uri
     */
    public String picPath = "";

    /**
     * 成功后的图片 id
     */
    public String picUrl  = "";

    /**
     * 发送图片在本地进行描述
     */
    public String picDesc = "";


    public int picType;// 免费或者付费图片。

    /** the message's content type, e.g. "emotion" */
    public String contentType = "";
}
