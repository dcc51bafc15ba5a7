/*
 * Contract between the local file picker and each category page: rebuild the page, expand or
 * collapse a parent entry, and give the current row list.
 */
package com.drarotix.qun.activity.filemanager.fragment;

import com.drarotix.qun.activity.filemanager.model.FileEntity;

import java.util.List;

/**
 * 用于LocalFileFragment与SubFragment之间的通信
 * 分类界面的刷新、展开、收合
 */
public interface ISubFragment {
    void reload();
    void expand(FileEntity fileEntity);
    boolean collapse(FileEntity parentEntity);
    List getEntities();
}
