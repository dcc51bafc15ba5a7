// Stand-in for RxPermissions 0.9 (com.tbruyelle.rxpermissions, not served by any registry; built on
// the served RxJava 2 here): answers whether the permissions are granted. When some are not and the
// context is an activity, the system request is shown, and the answer is false for this call.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import io.reactivex.Observable;

public class RxPermissions {
    private static final int REQUEST_CODE = 42;

    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(() -> {
            boolean granted = true;
            for (String permission : permissions) {
                granted &= context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (!granted && context instanceof Activity) {
                ((Activity) context).requestPermissions(permissions, REQUEST_CODE);
            }
            return granted;
        });
    }
}
