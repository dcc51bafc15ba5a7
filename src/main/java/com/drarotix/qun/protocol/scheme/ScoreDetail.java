/*
 * Handles the "/exam/detail" link by opening a score sheet with analysis for the "qid" and "wid"
 * query values, within the current online group.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.net.Uri;

import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.StartActivityUtils;

public final class ScoreDetail implements ISchemeItem {
    private Activity activity;

    /**
     * The current group id is passed both as text and to look up the user's display name in that
     * group.
     */
    private void openScoreDetail(long qid, long wid) {
        StartActivityUtils.openScoreSheetWithAnalyse(activity, qid, wid, String.valueOf(OnlineData.getCurrentGidFor()),
                CacheMyAccountInfo.getDisplayName2(activity, OnlineData.getCurrentGidFor()), false, 2);
    }

    @Override
    public boolean handle(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        // Both values are read before the path check, so every URL passed in is parsed here.
        String wid = uri.getQueryParameter("wid");
        String qid = uri.getQueryParameter("qid");
        if ("/exam/detail".equals(path)) {
            this.activity = activity;
            try {
                openScoreDetail(Long.valueOf(qid), Long.valueOf(wid));
            } catch (NumberFormatException e) {
                return false;
            }
            return true;
        }
        return false;
    }
}
