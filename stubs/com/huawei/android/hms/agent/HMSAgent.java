// Stand-in for Huawei's HMSAgent helper (com.huawei.android.hms.agent, not served by any registry). HMS Core is not
// on the device, so the SDK version check fails, sign-in fails, and an order query answers that the
// order is not paid; each answer comes on the main thread.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.pay.OrderResult;

public final class HMSAgent {
    /** The answer when HMS Core cannot be reached. */
    public static final int RESULT_HMS_NOT_AVAILABLE = -1005;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HMSAgent() {
    }

    /** Whether HMS Core is installed. */
    public static boolean checkSdkVer(Activity activity) {
        return HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(activity, 0) == ConnectionResult.SUCCESS;
    }

    /** Opens the app market at HMS Core. */
    public static void openSdkMarket(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.huawei.hwid"));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    public static final class Hwid {
        private Hwid() {
        }

        public static void signIn(boolean forceLogin, SignInHandler handler) {
            MAIN.post(() -> handler.onResult(RESULT_HMS_NOT_AVAILABLE, null));
        }
    }

    public static final class Pay {
        private Pay() {
        }

        /** Answers that the order is not paid. */
        public static void getOrderDetail(OrderRequest request, GetOrderHandler handler) {
            MAIN.post(() -> handler.onResult(RESULT_HMS_NOT_AVAILABLE,
                    new OrderResult(RESULT_HMS_NOT_AVAILABLE, "not paid: HMS is not available")));
        }
    }
}
