/*
 * Offers a phone call for the /course/consult path: the phone_number query value is shown in a
 * two-item dialog once the call-phone permission check returns a positive result, and picking the
 * second item dials it. showCallDialog is static and public, so it can be called without a handler
 * instance.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.RequestPermission;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.common.MyAlertDialog;

/**
 * xnw://com.drarotix.xnw/course/consult?phone_number={手机号码}
 */
public final class Consult implements ISchemeItem {
    /**
     * Set in handle before callFromUri reads it.
     */
    private Activity activity;

    @Override
    public boolean handle(Activity activity, String uriString) {
        Uri uri = Uri.parse(uriString);
        if ("/course/consult".equals(uri.getPath())) {
            this.activity = activity;
            callFromUri(uri);
            return true;
        }
        return false;
    }

    private void callFromUri(Uri uri) {
        String phone = uri.getQueryParameter("phone_number");
        if (RequestPermission.checkCallPhonePermission(activity, true) > 0) {
            showCallDialog(activity, phone);
        }
    }


    public static void showCallDialog(final Activity activity, final String phone) {
        if (!T.isNotEmpty(phone)) {
            return;
        }
        // Item 0 only displays the contact label and number; item 1 is the call action matched by
        // case 1 below, so reordering the array changes which tap dials.
        String[] items = new String[]{activity.getString(R.string.str_contact_num) + phone, activity.getString(R.string.org_call)};
        final MyAlertDialog.Builder dialogBuilder = new MyAlertDialog.Builder(activity);
        dialogBuilder.setShowTitleWithItems(true);
        dialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 1:
                        StartActivityUtils.callPhone(activity, phone);
                        break;
                }
            }
        });
        dialogBuilder.create().show();
    }
}
