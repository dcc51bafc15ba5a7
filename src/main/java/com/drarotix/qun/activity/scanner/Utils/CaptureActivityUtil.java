/*
 * Static helpers that take scanned text and open it from an Activity. The text can go to an
 * external browser, an in-app web page, a school identity upload screen or a plain text display,
 * and the calling Activity is optionally finished afterwards.
 */
package com.drarotix.qun.activity.scanner.Utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.drarotix.qun.activity.identifyschool.SchoolIdentifyUtil;
import com.drarotix.qun.activity.scanner.QRWebActivity;
import com.drarotix.qun.activity.scanner.ZxingShowActivity;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.StartActivityUtils;

public final class CaptureActivityUtil {

    public static void openUrl(Activity context, String msg, boolean finish) {
        try {
            // Text containing this debug marker is opened in the in-app web view after the
            // too-fast timer is reset. Any other text is parsed as a URI and handed to any app
            // that can browse it.
            if (msg.contains("xnwdebug=1")) {
                BaseActivityUtils.resetTooFastTimer();
                StartActivityUtils.openWebWeibo(context, msg);
            } else {
                Intent intent;
                Uri uri = Uri.parse(msg);
                intent = new Intent(Intent.ACTION_VIEW, uri)
                        .addCategory(Intent.CATEGORY_BROWSABLE)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finishIfNeeded(context, finish);
    }

    private static void finishIfNeeded(Activity context, boolean finish) {
        if (finish) {
            context.finish();
        }
    }

    public static void openQrWeb(Activity context, String msg) {
        Intent intent = new Intent();
        intent.putExtra("msg", msg);
        intent.setClass(context, QRWebActivity.class);
        context.startActivity(intent);
        // Unlike the other helpers, this one always finishes the caller.
        context.finish();
    }

    // 打开学校身份认证界面
    public static void openSchoolIdentify(Activity context, String msg, boolean finish) {
        Uri uri = Uri.parse(msg);
        // The id parameter is passed through unchanged. The flag is true only when is_org is
        // exactly "1", so "true" or a missing parameter gives false.
        SchoolIdentifyUtil.openInfoUpload(context, uri.getQueryParameter("id"),
                "1".equals(uri.getQueryParameter("is_org")));
        finishIfNeeded(context, finish);
    }

    public static void openZxingShow(Activity context, String msg, boolean finish) {
        Intent intent = new Intent();
        intent.putExtra("msg", msg);
        intent.setClass(context, ZxingShowActivity.class);
        context.startActivity(intent);
        finishIfNeeded(context, finish);
    }
}
