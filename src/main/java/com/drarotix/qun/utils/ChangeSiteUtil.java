/*
 * Lets the register screen open the site-switch page through a hidden gesture: five taps on the
 * title bar within five seconds clear the API logs, add the demo entries to the site list when
 * needed, and open ChangeSiteActivity. The tap counter and its start time are static, so every
 * screen that binds the trigger shares them. Site URLs are stored as one semicolon-separated
 * string under api_site_list in PathUtil.
 */
package com.drarotix.qun.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.set.ChangeSiteActivity;
import com.drarotix.qun.db.ChatListContentProvider;
import com.drarotix.qun.db.FriendsContentProvider;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.engine.online.LoginTokenManager;

import java.lang.ref.WeakReference;

/**
 * 地址切换的工具类
 */

public final class ChangeSiteUtil {

    private static int siteTapCount;
    private static long lastSiteTapMillis;

    public static void bindSiteSwitchTrigger(final Activity activity) {
        // The listener holds only a weak reference, so it does not keep the activity alive.
        WeakReference<Activity> activityRef = new WeakReference<>(activity);

        View view = activity.findViewById(R.id.app_title_bar);
        if(view != null){
            view.setOnClickListener(v -> {
                if (v.getId() == R.id.app_title_bar) {
                    // The five-second window starts at the first tap of a series, not at the
                    // previous tap. Taps at 0, 1, 2, 3 and 4 s open the page, but a fifth tap at 6
                    // s resets the count to 1.
                    if (lastSiteTapMillis + 5000L < System.currentTimeMillis()) {
                        siteTapCount = 0;
                        lastSiteTapMillis = System.currentTimeMillis();
                    }
                    siteTapCount++;

                    if (siteTapCount >= 5) {
                        final Xnw app = Xnw.getInstance();
                        RequestServerUtil.clearApiLogs(app.getAppDataPath());
                        Activity usedActivity = activityRef.get();
                        if (usedActivity != null) {
                            jumpToChangeSite(usedActivity, app);
                        }

                        siteTapCount = 0;
                        lastSiteTapMillis = 0;
                    }
                } else {
                    siteTapCount = 0;
                    lastSiteTapMillis = 0;
                }
            });

        }
    }

    /**
     * Calls clean on QunsContentProvider, ChatListContentProvider and FriendsContentProvider, then
     * clears all login tokens.
     */
    public static void clearCachedData(final Context ctx) {
        QunsContentProvider.clean(ctx);
        ChatListContentProvider.clean(ctx);
        FriendsContentProvider.clean(ctx);
        LoginTokenManager.clearAll();
    }

    private static void addDemoSiteIfMissing() {
        final String siteList = PathUtil.getInstance().getString("api_site_list");
        if (Macro.isNotEmptyString(siteList) && !siteList.contains("demo-site.example")) {
            // Runs for i from 0 through 5, appending six entries on ports 8080 to 8085. It does so
            // only when the stored list is non-empty and does not yet contain the demo host.
            for (int i = 0; i <= 5; i++) {
                appendSiteUrl("http://demo-site.example:" + (8080 + i));
            }
        }
    }

    /**
     * Appends the URL after a semicolon, or stores it alone when nothing is saved yet.
     */
    public static void appendSiteUrl(final String url) {
        String siteList = PathUtil.getInstance().getString("api_site_list");
        if (siteList != null) {
            siteList =siteList + ";" + url;
        } else {
            siteList = url;
        }
        PathUtil.getInstance().putString("api_site_list", siteList);
    }

    /**
     * 显示修改地址页面
     */
    public static void jumpToChangeSite(final Context ctx, final Xnw app) {
        addDemoSiteIfMissing();
        ChangeSiteActivity.jump(ctx);
    }

}
