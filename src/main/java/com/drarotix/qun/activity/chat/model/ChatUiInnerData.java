package com.drarotix.qun.activity.chat.model;

/**
 * Paging, scroll and empty or loading display state for the chat list.
 */
public final class ChatUiInnerData {
    // 是否显示loading
    public boolean showLoading;

    // 是否显示空界面
    public boolean showEmpty;

    public boolean hasHeader; // 是否需要添加头部,

    public boolean isRefreshing;

    public int scrollPos;

    // 是否到达顶部
    public boolean isAtTop;

    public int offset;

    public int count;

    public boolean autoScroll = true;

    public int pageIndex; // 分页页数
    public int lastIndex = -1;

    public boolean isEditMode; // 编辑模式

    /**
     * isEditMode and hasHeader are not cleared here and carry over across a reset.
     */
    public void reset() {
        showLoading = false;
        showEmpty = false;
        isRefreshing = false;
        scrollPos = 0;
        isAtTop = false;
        offset = 0;
        count = 0;
        autoScroll = true;
        pageIndex = 0;
        lastIndex = -1;
    }
}
