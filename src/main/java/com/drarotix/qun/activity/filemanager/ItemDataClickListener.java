package com.drarotix.qun.activity.filemanager;

import com.drarotix.qun.activity.filemanager.model.FileEntity;

/**
 * a item of data be clicked listener
 */
public interface ItemDataClickListener<T extends FileEntity> {
    /**
     * collapse an expanded item
     * @param item the item to collapse
     */
    void collapse(FileEntity item);

    /**
     * expand a collapsed item
     * @param item the item to expand
     */
    void expand(FileEntity item);
}
