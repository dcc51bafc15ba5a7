package com.drarotix.qun.activity.chat.emotion.emoji.data;

import java.util.List;

/**
 * One page of emoticons: line rows of row cells, with or without a delete button in the last
 * cell.
 */
public class EmoticonPageEntity<T> extends PageEntity<EmoticonPageEntity> {

    private List<T> emoticonList;
    private int line;
    private int row;
    private boolean showDelBtn;

    public List<T> getEmoticonList() {
        return emoticonList;
    }

    public void setEmoticonList(List<T> emoticonList) {
        this.emoticonList = emoticonList;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public boolean isShowDelBtn() {
        return showDelBtn;
    }

    public void setShowDelBtn(boolean showDelBtn) {
        this.showDelBtn = showDelBtn;
    }
}
