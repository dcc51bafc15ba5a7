package com.drarotix.qun.activity.chat.emotion.emoji.data;

/**
 * A small face: its picture and the name that stands for it in text ("[name]").
 */
public class EmojiBean {

    public int icon;

    public String emoji;

    public EmojiBean(int icon, String emoji) {
        this.icon = icon;
        this.emoji = emoji;
    }
}
