package com.drarotix.qun.activity.chat.emotion.emoji.data;

/**
 * A big (picture) emoticon of an emoticon set; emoType "gif" for a face, "TYPE_EMPTY" for a cell
 * that only fills up a page.
 */
public class EmoticonEntity {

    public String emoType;

    public boolean isShowName;

    public String name;

    /** the name as the set's file gives it, before the description took its place */
    public String nameBak;

    public String description;

    public String fileid;

    public String fileid2x;

    public String thumb;

    public String thumb2x;

    /** The text that stands for the emoticon in a message: its description. */
    public String getContent() {
        return description;
    }
}
