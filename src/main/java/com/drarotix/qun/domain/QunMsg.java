/*
 * Message shown in a qun list, holding a title, content, text and an unread flag that are set only
 * through the constructors.
 */
package com.drarotix.qun.domain;

public final class QunMsg {
    private String title;
    private String content;
    private String text;
    private boolean unread;

    /**
     * This short form leaves title and content null.
     */
    public QunMsg(String intro, boolean unread) {
        this.text = intro;
        this.unread = unread;
    }

    public QunMsg(String title, String content, String text, boolean unread){
        this.title = title;
        this.content = content;
        this.text = text;
        this.unread = unread;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public boolean isUnread() {
        return unread;
    }
}
