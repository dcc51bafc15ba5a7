package com.drarotix.qun.activity.chat.emotion.emoji.data;

import com.drarotix.qun.activity.chat.emotion.emoji.interfaces.PageViewInstantiateListener;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * A set of emoticon pages: build() cuts the emoticon list into pages of line x row cells (one cell
 * less when the page shows a delete button).
 */
public class EmoticonPageSetEntity<T> extends PageSetEntity<EmoticonPageEntity> {

    private final int line;
    private final int row;
    private final boolean showDelBtn;
    private final ArrayList<T> emoticonList;

    public EmoticonPageSetEntity(final Builder builder) {
        super(builder);
        this.line = builder.line;
        this.row = builder.row;
        this.showDelBtn = builder.showDelBtn;
        this.emoticonList = builder.emoticonList;
    }

    public int getLine() {
        return line;
    }

    public int getRow() {
        return row;
    }

    public boolean isShowDelBtn() {
        return showDelBtn;
    }

    public ArrayList<T> getEmoticonList() {
        return emoticonList;
    }

    public static class Builder<T> extends PageSetEntity.Builder {

        protected int line;
        protected int row;
        protected boolean showDelBtn;
        protected ArrayList<T> emoticonList;
        protected PageViewInstantiateListener pageViewInstantiateListener;

        public Builder() {
        }

        public Builder setLine(int line) {
            this.line = line;
            return this;
        }

        public Builder setRow(int row) {
            this.row = row;
            return this;
        }

        public Builder setShowDelBtn(boolean showDelBtn) {
            this.showDelBtn = showDelBtn;
            return this;
        }

        public Builder setEmoticonList(ArrayList<T> emoticonList) {
            this.emoticonList = emoticonList;
            return this;
        }

        public Builder setIPageViewInstantiateItem(PageViewInstantiateListener pageViewInstantiateListener) {
            this.pageViewInstantiateListener = pageViewInstantiateListener;
            return this;
        }

        @Override
        public Builder setShowIndicator(boolean showIndicator) {
            super.setShowIndicator(showIndicator);
            return this;
        }

        @Override
        public Builder setIconRes(PageSetEntity.IconRes iconRes) {
            super.setIconRes(iconRes);
            return this;
        }

        @Override
        public Builder setIconRes(int iconRes) {
            super.setIconRes(iconRes);
            return this;
        }

        @Override
        public Builder setSetName(String setName) {
            super.setSetName(setName);
            return this;
        }

        @Override
        public Builder setPageSetId(String pageSetId) {
            super.setPageSetId(pageSetId);
            return this;
        }

        @SuppressWarnings("unchecked")
        @Override
        public EmoticonPageSetEntity<T> build() {
            LinkedList<EmoticonPageEntity> pages = new LinkedList<>();
            int size = emoticonList == null ? 0 : emoticonList.size();
            int perPage = line * row - (showDelBtn ? 1 : 0);
            if (perPage > 0) {
                for (int start = 0; start < size; start += perPage) {
                    EmoticonPageEntity<T> page = new EmoticonPageEntity<>();
                    page.setLine(line);
                    page.setRow(row);
                    page.setShowDelBtn(showDelBtn);
                    page.setEmoticonList(emoticonList.subList(start, Math.min(start + perPage, size)));
                    page.setIPageViewInstantiateItem(pageViewInstantiateListener);
                    pages.add(page);
                }
            }
            pageEntityList = pages;
            pageCount = pages.size();
            return new EmoticonPageSetEntity<>(this);
        }
    }
}
