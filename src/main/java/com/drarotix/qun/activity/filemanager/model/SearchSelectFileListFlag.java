/*
 * Holds one SubBaseEntity category, stored by reference as given.
 */
package com.drarotix.qun.activity.filemanager.model;

public final class SearchSelectFileListFlag {

    public SearchSelectFileListFlag(SubBaseEntity category) {
        this.category = category;
    }
    public SubBaseEntity category;
}
