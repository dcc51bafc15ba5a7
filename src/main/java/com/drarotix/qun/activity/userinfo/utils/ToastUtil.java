/*
 * Input checks that show a toast when they fail. The toastIf methods return true when a problem
 * was found and shown, while the validate methods return true when the input is acceptable.
 * Callers therefore read the two families' results in opposite ways.
 */
package com.drarotix.qun.activity.userinfo.utils;

import android.content.Context;
import android.text.TextUtils;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.AppUtils;

public final class ToastUtil {

    public static boolean toastIfDuplicate(Context ctx, String newRelation, String userIdentity) {
        // The comparison ignores case, so "Father" and "father" count as duplicates.
        if (newRelation.equalsIgnoreCase(userIdentity)) {
            AppUtils.showToastRes(ctx, R.string.str_relation_dupli, false);
            return true;
        }
        return false;
    }

    public static boolean toastIfValueMissing(Context ctx, String keyName, String value) {
        String toast = keyName + ctx.getString(R.string.XNW_QunMemberForTeacherActivity_4);
        if (TextUtils.isEmpty(value)) {
            AppUtils.showToast(ctx, toast, false);
            return true;
        }
        return false;
    }

    /**
     * 校验手机号格式。选填
     */
    public static boolean validatePhone(Context ctx, String contact) {
        // An empty contact passes. Otherwise only the length is checked, so any 11 characters pass
        // and a 10-digit "1380013800" fails.
        if (TextUtils.isEmpty(contact)) {
            return true;
        }
        if (contact.length() == 11) {
            return true;
        }
        AppUtils.showToast(ctx, ctx.getString(R.string.XNW_QunMemberForTeacherActivity_5), false);
        return false;
    }

    public static boolean validateStudentPhone(Context context, String mKey, String mValue){
        // Same rule as validatePhone, but the toast text is prefixed with mKey.
        String toast = mKey + context.getString(R.string.XNW_QunMemberForStudentActivity_10);
        if (TextUtils.isEmpty(mValue)) {
            return true;
        }
        if (mValue.length() == 11) {
            return true;
        } else {
            AppUtils.showToast(context, toast, false);
            return false;
        }
    }

    public static boolean toastIfMissing(Context ctx, String keyName, String value) {
        if (TextUtils.isEmpty(value)) {
            // keyName itself is the toast message, unlike toastIfValueMissing, which appends a
            // fixed suffix.
            AppUtils.showToast(ctx, keyName, false);
            return true;
        }
        return false;
    }

    public static boolean toastIfBlank(Context ctx, String newName) {
        // Only null or zero-length input counts as blank, so a string of spaces passes.
        if (TextUtils.isEmpty(newName)) {
            AppUtils.showToast(ctx, ctx.getString(R.string.XNW_QunMemberForStudentActivity_7),false);
            return true;
        }
        return false;
    }
}
