package com.drarotix.qun.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.drarotix.qun.R;

/**
 * The centred toast that tells a verification code or mail was sent.
 */
public final class MyAlertToast {

    private MyAlertToast() {
    }

    public static void alreadySentToast(Context context) {
        Toast toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(LayoutInflater.from(context).inflate(R.layout.toast_view, null));
        toast.show();
    }
}
