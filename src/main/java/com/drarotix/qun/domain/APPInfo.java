/*
 * Catalogue of share targets and share styles, each pairing a numeric id with a string resource
 * for its label and a drawable resource for its icon.
 */
package com.drarotix.qun.domain;

import com.drarotix.qun.R;

public enum APPInfo {
	WeChat(1, R.string.share_to_wechat, R.drawable.ssdk_oks_classic_wechat),
    WechatMoments(2, R.string.share_to_WechatMoments, R.drawable.ssdk_oks_classic_wechatmoments),
    WechatFavorite(3, R.string.share_to_WechatFavorite,
            R.drawable.ssdk_oks_classic_wechatfavorite),
    SinaWeibo(4, R.string.share_to_sinaweibo, R.drawable.ssdk_oks_classic_sinaweibo),
    QQ(5, R.string.share_to_qq, R.drawable.ssdk_oks_classic_qq),
    QZone(6, R.string.share_to_qzone, R.drawable.ssdk_oks_classic_qzone),
    SMS(7, R.string.share_to_SMS, R.drawable.ssdk_oks_classic_contact),
    RECORD_AUDIO(8, R.string.share_style_to_record_audio,
            R.drawable.share_style_to_record_audio),
    TAKE_PICTURE(9, R.string.share_style_to_take_picture,
            R.drawable.share_style_to_take_picture),
    WRITE_TEXT(10, R.string.share_style_to_write_text,
            R.drawable.share_style_to_write_text),
    InviteFromXnw(11, R.string.share_to_xnw_chat, R.drawable.img_share_xnw),
    Qun(12, R.string.str_friend_qun, R.drawable.img_qun);

    /**
     * Ids run from 1 to 12 in declaration order. Nothing here looks a constant up by id, so
     * callers must do their own matching.
     */
    private int id;
    /**
     * Holds a string resource id, not text, so it must be resolved through a Context before
     * display.
     */
    private int name;
    private int icon;

    private APPInfo(int id, int name, int icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    /**
     * Changes the label on the enum constant itself. Because a constant is a single shared
     * instance, the new resource applies to every later user of that constant in the process. The
     * method returns the constant so calls can be chained.
     */
    public APPInfo setName(int name) {
        this.name = name;
        return this;
    }

    public int getId() {
        return this.id;
    }

    public int getName() {
        return this.name;
    }

    public int getIcon() {
        return icon;
    }
}
