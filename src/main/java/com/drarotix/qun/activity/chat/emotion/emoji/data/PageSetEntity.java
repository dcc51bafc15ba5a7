package com.drarotix.qun.activity.chat.emotion.emoji.data;

import java.util.LinkedList;
import java.util.UUID;

/**
 * A set of pages shown behind one tool bar icon (the small faces, or one big emoticon set).
 */
public class PageSetEntity<T extends PageEntity> {

    /** The set's tool bar icon: a drawable resource, or a picture url. */
    public static class IconRes implements java.io.Serializable {
        public int iconRes;
        public String iconUrl;
    }

    protected final String uuid = UUID.randomUUID().toString();
    protected int pageCount;
    protected boolean isShowIndicator;
    protected IconRes iconRes;
    protected String setName;
    protected String pageSetId;
    protected LinkedList<T> pageEntityList;

    public PageSetEntity(final Builder builder) {
        this.pageCount = builder.pageCount;
        this.isShowIndicator = builder.isShowIndicator;
        this.pageEntityList = builder.pageEntityList;
        this.iconRes = builder.iconRes;
        this.setName = builder.setName;
        this.pageSetId = builder.pageSetId;
    }

    public String getUuid() {
        return uuid;
    }

    /** The set's id; sets without one are told apart by their uuid. */
    public String getPageSetId() {
        return pageSetId != null ? pageSetId : uuid;
    }

    public int getPageCount() {
        return pageEntityList == null ? 0 : pageEntityList.size();
    }

    public boolean isShowIndicator() {
        return isShowIndicator;
    }

    public IconRes getIconRes() {
        return iconRes;
    }

    public String getSetName() {
        return setName;
    }

    public LinkedList<T> getPageEntityList() {
        return pageEntityList;
    }

    public static class Builder<T extends PageEntity> {

        protected int pageCount;
        protected boolean isShowIndicator = true;
        protected LinkedList<T> pageEntityList = new LinkedList<>();
        protected IconRes iconRes;
        protected String setName;
        protected String pageSetId;

        public Builder() {
        }

        public Builder setPageCount(int pageCount) {
            this.pageCount = pageCount;
            return this;
        }

        public Builder setShowIndicator(boolean showIndicator) {
            isShowIndicator = showIndicator;
            return this;
        }

        public Builder setPageEntityList(LinkedList<T> pageEntityList) {
            this.pageEntityList = pageEntityList;
            return this;
        }

        public Builder addPageEntity(T pageEntity) {
            pageEntityList.add(pageEntity);
            return this;
        }

        public Builder setIconRes(IconRes iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setIconRes(int iconRes) {
            IconRes res = new IconRes();
            res.iconRes = iconRes;
            this.iconRes = res;
            return this;
        }

        public Builder setSetName(String setName) {
            this.setName = setName;
            return this;
        }

        public Builder setPageSetId(String pageSetId) {
            this.pageSetId = pageSetId;
            return this;
        }

        public PageSetEntity<T> build() {
            return new PageSetEntity<>(this);
        }
    }
}
