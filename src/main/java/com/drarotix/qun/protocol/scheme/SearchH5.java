/*
 * Handles the "/search/h5" link by opening an H5 search page. Its "type" picks a course search or
 * an organisation search, each opened with the "target" page, the "key" text and, for courses, a
 * "grade".
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.activity.search.globalsearch.fragment.utils.ActivityStartUtil;
import com.drarotix.qun.activity.search.globalsearch.model.SearchKey;

public final class SearchH5 implements ISchemeItem {
    private Activity activity;

    /**
     * Opens nothing unless target is non-empty; a missing key becomes an empty search text and a
     * missing grade becomes "".
     */
    private void openCourseSearch(Uri uri) {
        String target = uri.getQueryParameter("target");
        String key = uri.getQueryParameter("key");
        SearchKey searchKey = new SearchKey();
        if (key == null) {
            key = "";
        }
        searchKey.text = key;
        String grade = uri.getQueryParameter("grade");
        if (Macro.isNotEmptyString(target)) {
            Bundle bundle = new Bundle();
            bundle.putString("h5", target);
            bundle.putParcelable("data", searchKey);
            if (grade == null) {
                grade = "";
            }

            bundle.putString("grade", grade);
            ActivityStartUtil.startH5CourseSearch(activity, bundle);
        }
    }

    /**
     * Same as openCourseSearch but with no grade.
     */
    private void openOrgSearch(Uri uri) {
        String target = uri.getQueryParameter("target");
        String key = uri.getQueryParameter("key");
        SearchKey searchKey = new SearchKey();
        if (key == null) {
            key = "";
        }
        searchKey.text = key;
        if (Macro.isNotEmptyString(target)) {
            Bundle bundle = new Bundle();
            bundle.putString("h5", target);
            bundle.putParcelable("data", searchKey);
            ActivityStartUtil.startH5CoursePublisherSearch(activity, bundle);
        }
    }

    @Override
    public boolean handle(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if ("/search/h5".equals(path)) {
            this.activity = activity;
            String type = uri.getQueryParameter("type");
            // A null type is mapped to "" because a switch on a null String throws
            // NullPointerException.
            switch (type == null ? "" : type) {
            case "course":
                this.openCourseSearch(uri);
                break;
            case "org":
                this.openOrgSearch(uri);
                break;
            default:
                break;
            }

            // Any path match is claimed, even when the type is unknown and nothing opens.
            return true;
        }
        return false;
    }
}
