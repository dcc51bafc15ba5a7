/*
 * Base for chat card data, holding one text value that subclasses can set.
 */
package com.drarotix.qun.activity.chat.model.chatdata.chatinfo.cardinfo;

public class BaseCardInfo {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
