/*
 * Handles the "/qr/display" link by opening the QR display page, and builds such links with
 * buildDisplayUrl. handle checks the path, and handleDisplay copies the query values into fields.
 * A code that is already an app short URL opens at once. Any other code is first sent to the
 * server to be shortened, and workflowListener opens the page from the UI-thread callback. It uses
 * the short URL when one comes back and falls back to the original code otherwise.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.scanner.DisplayQRCodeActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.ToastUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class QrDisplay implements ISchemeItem {
    /**
     * These four fields are set by handleDisplay and read again by workflowListener when the reply
     * arrives, so a second display link handled before that reply replaces the values the first
     * page shows.
     */
    private String type;
    private String params;
    private String qrCode;
    private String titleName;
    /**
     * Holds the activity only weakly while the short-URL request runs, so the pending request does
     * not keep a closed screen alive.
     */
    private WeakReference activityRef;
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onFailedInUiThread(JSONObject json, int errorCode, String desc) {
            super.onFailedInUiThread(json, errorCode, desc);
            Activity activity = (Activity) activityRef.get();
            // The activity may be gone by the time the reply arrives; then nothing opens.
            if (activity == null) {
                return;
            }

            // A failed request still opens the page, using the unshortened code.
            DisplayQRCodeActivity.openPage(activity, qrCode, titleName, type, params);
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            Activity activity = (Activity) activityRef.get();
            if (activity == null) {
                return;
            }

            String shortUrl = SJ.getString(json, "short_url");
            // A short_url of at most four characters is treated as missing: for example "abc"
            // (length 3) takes the else branch and shows qrCode instead.
            if (shortUrl.length() > 4) {
                DisplayQRCodeActivity.openPage(activity, shortUrl, titleName, type, params);
            } else {
                DisplayQRCodeActivity.openPage(activity, qrCode, titleName, type, params);
            }
        }
    };

    /**
     * Wraps qrCodeUrl in the web QR page URL, then encodes that whole URL again as the qrcode
     * parameter, which handleDisplay later reads back. title_name is added only when titleName is
     * non-null.
     */
    public static String buildDisplayUrl(String qrCodeUrl, String titleName, String type, String params) {
        String url = SiteHelper.getWebBaseUrl() + "/h5v3/single/qr/app?scheme=" + Uri.encode(qrCodeUrl);
        StringBuilder sb = new StringBuilder("xnw://com.drarotix.xnw/qr/display?");
        sb.append("qrcode=");
        sb.append(Uri.encode(url));
        if (titleName != null) {
            sb.append("&title_name=");
            sb.append(Uri.encode(titleName));
        }
        sb.append("&type=");
        sb.append(Uri.encode(type));
        sb.append("&params=");
        sb.append(Uri.encode(params));
        return sb.toString();
    }

    private void handleDisplay(Activity activity, Uri uri) {
        titleName = uri.getQueryParameter("title_name");
        type = uri.getQueryParameter("type");
        params = uri.getQueryParameter("params");
        qrCode = uri.getQueryParameter("qrcode");
        // An empty or missing qrcode shows an error toast and opens nothing, though handle still
        // reports the link as handled.
        if (TextUtils.isEmpty(qrCode)) {
            ToastUtil.show(R.string.err_param_is_null);
        } else {
            // An app short URL needs no server round trip.
            if (TextUtil.isXnwShortUrl(qrCode)) {
                DisplayQRCodeActivity.openPage(activity, qrCode, titleName, type, params);
            } else {
                requestShortUrl(activity, qrCode);
            }
        }
    }

    private void requestShortUrl(Activity activity, String qrCode) {
        activityRef = new WeakReference(activity);
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_short_url");
        builder.addString("url", qrCode);
        ApiWorkflow.request(activity, builder, workflowListener, false);
    }

    @Override
    public boolean handle(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if ("/qr/display".equals(path)) {
            handleDisplay(activity, uri);
            return true;
        }
        return false;
    }
}
