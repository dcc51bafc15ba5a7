/*
 * Opens the main course search for the /course/xsearch path. When the link is handled from
 * QunHome6Activity, a bundle marks the source with from=xnw_xue_tang; from any other screen the
 * search starts with a null bundle.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.drarotix.qun.activity.qun.QunHome6Activity;
import com.drarotix.qun.activity.search.globalsearch.fragment.utils.ActivityStartUtil;

/**
 *
 * 跳转到主站搜索
 * xnw://com.drarotix.xnw/course/xsearch
 */
public final class CourseXSearch implements ISchemeItem {
    /**
     * Set in handle before openSearch checks its type.
     */
    private Activity activity;

    @Override
    public boolean handle(final Activity activity, String uriString) {
        Uri uri = Uri.parse(uriString);
        if ("/course/xsearch".equals(uri.getPath())) {
            this.activity = activity;
            openSearch();
            return true;
        }
        return false;
    }

    private void openSearch() {
        Bundle bundle = null;
        if(activity instanceof QunHome6Activity){
            bundle = new Bundle();
            bundle.putString("from", "xnw_xue_tang");
        }
        ActivityStartUtil.startMainCourseSearch(activity,bundle);
    }

}
