/*
 * Reads the phone's contact numbers and reduces raw numbers to an 11-digit mobile form.
 * queryContacts either returns a cursor over phone rows or, lacking the contacts permission, asks
 * for it through a dialog and returns null. normalizePhone works on its own, and the remaining
 * static methods simply call it.
 */
package com.drarotix.qun.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.view.common.MyAlertDialog;

public final class PhoneUtils {
    private final static String[] serviceNumbers = {
            "10690000000001",
            "106900000002"};

    /**
     * Columns requested by queryContacts, in this order: name, number, photo id, contact id and
     * data version. Column indexes in the cursor follow this order.
     */
    private final static String[] contactColumns = {
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.DATA_VERSION};

    /**
     * Returns null in three cases: the permission is missing (after the request dialog, when the
     * context is an Activity), a SecurityException occurs during the query, or
     * ContentResolver.query itself returns null. Any cursor returned belongs to the caller, who
     * must close it.
     */
    public static Cursor queryContacts(Context context) {
        if (ContextCompat.checkSelfPermission(context,
                android.Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            // A dialog needs an Activity, so with any other context the method returns null
            // without asking.
            if (context instanceof Activity) {
                new MyAlertDialog.Builder(context)
                        .setTitle(R.string.message_prompt)
                        .setMessage(R.string.request_contact_permission)
                        .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The OK button marks the dialog handled, hides the permission
                                // description and then starts the system request; the dismiss
                                // listener below passes false as its last argument.
                                RequestPermission.markDialogHandled(dialog);
                                RequestPermissionDescriptionMgr.Companion.removeDescView((Activity) context);
                                RequestPermission.requestContactPermission((Activity) context);
                            }
                        })
                        // 设置弹窗dismiss监听器
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                RequestPermission.onDialogDismissed((Activity) context, dialog, false);
                            }
                        })
                        .create().show();
                // The description view is shown next to the dialog; the OK handler removes it
                // again.
                RequestPermissionDescriptionMgr.Companion.showDescView((Activity) context, 5);
            }
            return null;
        } else {
            try {
                // 获取通讯录表
                Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
                // 获取通讯录信息
                return context.getContentResolver().query(uri, contactColumns,
                        null, null, "sort_key COLLATE LOCALIZED asc");
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Input that is null or under 11 characters gives null at once. Hyphens and spaces are
     * removed, a leading "+86" is skipped and only the digits are kept; the result survives only
     * when it has 11 digits and starts with 1. For example, "+86 139-1234-5678" becomes
     * "+8613912345678" and then "13912345678". Input with no digits at all yields the empty
     * string, not null.
     */
    public static String normalizePhone(String phone) {
        if (phone == null || (phone.length() < 11)) {
            return null;
        }
        if (phone.contains("-")) {
            String[] phone2 = phone.split("-");
            StringBuilder mobile2 = new StringBuilder();
            for (int i = 0; i < phone2.length; i++) {
                mobile2.append(phone2[i]);
            }
            phone = mobile2.toString();
        }
        if (phone.contains(" ")) {
            String[] phone2 = phone.split(" ");
            StringBuilder mobile2 = new StringBuilder();
            for (int i = 0; i < phone2.length; i++) {
                mobile2.append(phone2[i]);
            }
            phone = mobile2.toString();
        }
        int j = 0;
        // Checked after the spaces and hyphens are gone, so "+86 1..." is handled too; any other
        // country code stays in as digits.
        if (phone.startsWith("+86")) {
            j = 3;
        }
        String mobile = "";
        for (; j < phone.length(); ++j) {
            char ch = phone.charAt(j);
            if (ch >= '0' && ch <= '9') {
                mobile += ch;
            }
        }

        if (!"".equals(mobile)
                && (mobile.charAt(0) != '1'
                || mobile.length() != 11)) {
            mobile = null;
        }
        return mobile;
    }

    // the same work under the names other files call it by

    public static String mobileIt(String phone) {
        return normalizePhone(phone);
    }

    public static String formatMobile(String phone) {
        return normalizePhone(phone);
    }

    public static String normalizeNumber(String phone) {
        return normalizePhone(phone);
    }

    public static String normalizeMobile(String phone) {
        return normalizePhone(phone);
    }

    public static String formatNumber(String phone) {
        return normalizePhone(phone);
    }
}
