/*
 * Shared state for search activity screens: a SearchInfo fixed for the object's life, a title
 * starting as an empty string, an untyped item list starting empty, a selection flag and optional
 * tag data.
 */
package com.drarotix.qun.activity.search.globalsearch.model.pageentity;

import com.drarotix.qun.activity.search.globalsearch.model.SearchInfo;

import java.util.ArrayList;

import me.gujun.android.model.TagData;

public class BaseSearchActivityPageEntity {
    public final SearchInfo searchInfo;
    public String title;
    public ArrayList items;
    public boolean selected;
    public TagData tagData;

    public BaseSearchActivityPageEntity() {
        searchInfo = new SearchInfo();
        title = "";
        items = new ArrayList();
    }
}
