/*
 * Base activity that opens a push channel for the device. On Huawei devices it builds an HMS
 * client with the push API and connects it on each onStart. On Meizu devices it registers through
 * MeizuManager instead. A successful connection starts an asynchronous token request, and the
 * token is only logged. A failed connection may open the HMS resolution flow, whose outcome
 * arrives in onActivityResult, and always schedules a reconnect through a weakly bound handler,
 * which also passes push-action maps to the subclass's onAction.
 */
package com.drarotix.qun.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.Log;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.push.MeizuManager;
import com.drarotix.qun.utils.DevInfoUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

public abstract class HuaweiPushActivity extends BaseActivity implements HuaweiApiClient.ConnectionCallbacks,
        HuaweiApiClient.OnConnectionFailedListener {
    public static final String NOTIFY_MSG_ENABLE = "notify_msg_enable";
    public static final String NORMAL_MSG_ENABLE = "normal_msg_enable";

    public static final int RECEIVE_PUSH_MSG = 0x100;
    public static final int RECEIVE_NOTIFY_CLICK_MSG = 0x102;
    public static final int RECEIVE_TAG_MSG = 0x103;
    public static final int RECEIVE_TOKEN_MSG = 0x101;
    public static final int RECEIVE_STATUS_MSG = 0x104;

    public static final int OTHER_MSG = 0x105;


    /**
     * Built only in onCreate on Huawei devices and null otherwise, so connectHuawei,
     * disconnectHuawei and isConnected check for null first.
     */
    public HuaweiApiClient huaweiApiClient;

    public static final String TAG = "HuaweiPushActivity";
    private static final int HANDLER_CONNECTION = 1;
    private static final int HANDLER_PUSH_ACTION = 2;

    /**
     * True while an HMS resolution screen is pending, so further failures do not open a second
     * one; onActivityResult clears it.
     */
    private boolean mResolvingError = false;
    private static final int REQUEST_RESOLVE_ERROR = 1001;

    /**
     * Static and holding only a weak reference, so a reconnect message delayed by five minutes
     * does not keep a destroyed activity in memory.
     */
    static class HuaweiPushHandler extends Handler {
        private final WeakReference<HuaweiPushActivity> activityRef;

        HuaweiPushHandler(HuaweiPushActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HuaweiPushActivity activity = activityRef.get();
            // Messages that arrive after the activity is gone or finishing are dropped.
            if (activity != null && !activity.isFinishing()) {
                switch (msg.what) {
                    case HANDLER_PUSH_ACTION:
                        // The sender must put a Map<String, String> in obj; the cast checks only
                        // that it is a Map.
                        Map<String, String> map = (Map<String, String>) msg.obj;
                        activity.onAction(map);
                        break;
                    case HANDLER_CONNECTION:
                        activity.connectHuawei();
                        break;
                }
            }
        }
    };

    /**
     * Created during construction, so it uses the looper of the thread that builds the activity
     * and handleMessage runs there.
     */
    private final HuaweiPushHandler mHandler = new HuaweiPushHandler(this);

    /**
     * Null messages are ignored; the rest go to logcat at info level.
     */
    public static void log2Sd(@Nullable final String s) {
        if (s == null) {
            return;
        }
        Log.i(TAG, s);
    }


    /**
     * Subclass hook, called on the handler's thread for each HANDLER_PUSH_ACTION message while the
     * activity is not finishing.
     */
    protected abstract void onAction(Map<String, String> map);

    /**
     * Uses the same precedence as onCreate: MeizuManager first, then the Huawei
     * client.
     */
    public void connectEM() {
        if (MeizuManager.isMeizu(this)) {
            MeizuManager.registerPush(this);
        } else {
            // On devices that are neither Meizu nor Huawei the client is null, so this does
            // nothing.
            connectHuawei();
        }
    }

    public void disconnectEM() {
        if (MeizuManager.isMeizu(this)) {
            MeizuManager.unregisterPush(this);
        } else {
            disconnectHuawei();
        }
    }

    private void connectHuawei() {
        log2Sd("connect state=" + (huaweiApiClient != null ? String.valueOf(huaweiApiClient.isConnected()) : "null"));
        try {
            // Connects only when idle, so repeated onStart calls and the scheduled retry never
            // start a second connection.
            if ((huaweiApiClient != null) && (!huaweiApiClient.isConnecting()) && (!huaweiApiClient.isConnected())) {
                huaweiApiClient.connect(this);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public void disconnectHuawei() {
        log2Sd("disconnect state=" + (huaweiApiClient != null ? String.valueOf(huaweiApiClient.isConnected()) : "null"));
        try {
            if ((huaweiApiClient != null) && huaweiApiClient.isConnected()) {
                huaweiApiClient.disconnect();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Huawei is checked first, so a device matching both checks gets only HMS.
        if (DevInfoUtil.isHuawei(this)) {
            huaweiApiClient = new HuaweiApiClient.Builder(this)
                    .addApi(HuaweiPush.PUSH_API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        } else if (MeizuManager.isMeizu(this)) {
            // OPPO devices get no push channel here: the OPPO push SDK is not part of the app.
            MeizuManager.registerPush(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // No lifecycle method here disconnects; callers use disconnectEM or disconnectHuawei.
        connectHuawei();
    }

    @Override
    public void onConnected() {
        log2Sd("onConnected, IsConnected: " + huaweiApiClient.isConnected());
        getToken();
    }

    boolean isConnected() {
        return huaweiApiClient != null && huaweiApiClient.isConnected();
    }

    /**
     * Returns at once if the client is not connected; otherwise the token arrives later in the
     * callback.
     */
    private void getToken() {
        if (!isConnected()) {
            Log.d(TAG, "get token failed, HMS is disconnect.");
            return;
        }
        PendingResult<TokenResult> tokenResult = HuaweiPush.HuaweiPushApi.getToken(huaweiApiClient);
        tokenResult.setResultCallback(new ResultCallback<TokenResult>() {
            @Override
            public void onResult(TokenResult result) {
                log2Sd("token = " + result.getTokenRes().getToken());
            }
        });
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        log2Sd("onConnectionFailed, ErrorCode: " + result.getErrorCode());
        // The resolution flow starts only once at a time and only for errors HMS marks as
        // user-resolvable.
        if (!mResolvingError && !isFinishing()) {
            int apiCode = result.getErrorCode();
            HuaweiApiAvailability availability = HuaweiApiAvailability.getInstance();
            if (availability.isUserResolvableError(apiCode)) {
                mResolvingError = true;
                availability.resolveError(this, apiCode, REQUEST_RESOLVE_ERROR);
            }
        }
        // Runs on every failure, even when a resolution started: 5 × 60 × 1000 = 300000 ms until
        // connectHuawei is retried.
        mHandler.sendEmptyMessageDelayed(HANDLER_CONNECTION, 5 * 60 * 1000);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is cleared whatever the outcome. The client reconnects only if HMS now reports
        // SUCCESS; otherwise the retry already scheduled in onConnectionFailed still stands.
        if (requestCode == REQUEST_RESOLVE_ERROR) {
            mResolvingError = false;
            int result = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(this, 2);
            if (result == ConnectionResult.SUCCESS) {
                connectHuawei();
            } else {
                Log.w(TAG, "onActivityResult " + result);
            }
        }
    }
}
