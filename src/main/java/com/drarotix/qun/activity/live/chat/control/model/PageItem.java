/*
 * Pairs a fixed pageId with a mutable title, subtitle, fragment and selection flag, which are set
 * after construction.
 */
package com.drarotix.qun.activity.live.chat.control.model;

import com.drarotix.qun.activity.base.BaseFragment;

public final class PageItem {

    public final long pageId;
    public String title;
    public String subtitle;
    public BaseFragment fragment;
    public boolean selected;

    public PageItem(final long pageId) {
        this.pageId = pageId;
    }
}
