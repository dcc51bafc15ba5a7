/*
 * Starts the children-info or parents-info screen from a given Context with a plain explicit
 * intent that carries no extras and asks for no result.
 */
package com.drarotix.qun.activity.parenthood;

import android.content.Context;
import android.content.Intent;

import com.drarotix.qun.activity.settings.MyParentsInfoActivity;

public final class ParentHoodUtils {

    public static void startChildrenInfo(Context context) {
        Intent intent = new Intent(context, MyChildrenInfoActivity.class);
        context.startActivity(intent);
    }

    public static void startParentsInfo(Context context) {
        Intent intent = new Intent(context, MyParentsInfoActivity.class);
        context.startActivity(intent);
    }
}
