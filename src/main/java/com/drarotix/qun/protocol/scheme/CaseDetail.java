/*
 * Opens a case detail page for the /case path: it requests the case data for the id query value
 * and, once the data is ready, starts the case media screen, closing the current screen if it is
 * the scanner. The id is parsed before the path check, and the activity is cast to BaseActivity,
 * so callers must pass one or a ClassCastException is thrown.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.net.Uri;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.room.cases.CaseDataSourceImpl;
import com.drarotix.qun.activity.room.cases.CaseMediaActivity;
import com.drarotix.qun.activity.room.cases.DataCenter;
import com.drarotix.qun.activity.scanner.CaptureActivity;

/**
 * 跳转到案例详情页。
 * xnw://com.drarotix.xnw/case?id={案例id}
 */
public final class CaseDetail implements ISchemeItem {
    @Override
    public boolean handle(final Activity activity, String uriString) {
        Uri uri = Uri.parse(uriString);
        String path = uri.getPath();
        final long caseId = SchemeDelegate.parseLongParam(uri, "id");
        if ("/case".equals(path)) {
            DataCenter.INSTANCE.requestCaseData((BaseActivity) activity, caseId, new CaseDataSourceImpl.OnReadyListener() {
                @Override
                public void onReady() {
                    CaseMediaActivity.start(activity, caseId);
                    if(activity instanceof CaptureActivity){
                        activity.finish();
                    }
                }
            });
            return true;

        }
        return false;
    }

    /**
     * Builds the link this handler accepts; for example caseId 42 yields a link ending in
     * /case?id=42.
     */
    public static String caseUrl(long caseId){
        return "xnw://com.drarotix.xnw/case?id=" + caseId;
    }

}
