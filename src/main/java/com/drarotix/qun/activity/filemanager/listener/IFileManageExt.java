/*
 * A single query that reports whether every item is selected.
 */
package com.drarotix.qun.activity.filemanager.listener;

public interface IFileManageExt {

    boolean isAllSelected();

}
