/*
 * Runs the app's launch sequence. onCreate first lets the OEM assistant's SDK check take over,
 * then stops builds whose OEM type does not match the device. On a first launch it shows an
 * explanation dialog before checking storage permission. Once storage is granted and writable,
 * initApp tunes the heap, shows any pending upgrade result, moves image paths to internal storage
 * when external storage is not mounted, and handles a switch-account or launch URI. Finally it
 * routes to the main screen, an automatic login, the login screen or the user guide.
 */
package com.drarotix.qun;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import androidx.annotation.NonNull;
import android.util.Log;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.login.LoginActivity;
import com.drarotix.qun.activity.welcome.UserGuideVideoActivity;
import com.drarotix.qun.controller.OsNotifyMgr;
import com.drarotix.qun.datadefine.UserInfo;
import com.drarotix.qun.domain.LavaPref;
import com.drarotix.qun.engine.oem.ICheckSdkResult;
import com.drarotix.qun.engine.oem.IOemAssistant;
import com.drarotix.qun.engine.oem.OemUtils;
import com.drarotix.qun.protocol.scheme.SwitchAccount;
import com.drarotix.qun.push.EmPusher;
import com.drarotix.qun.push.OppoManager;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.RequestServerUtil;
import com.drarotix.qun.utils.SdCacheUtils;
import com.drarotix.qun.utils.Shortcut;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class SplashActivity extends BaseActivity implements ICheckSdkResult {
    /**
     * The Xnw application, assigned in onCreate before any other method reads it.
     */
    private Xnw app;
    /**
     * Set from outside through setRecheck; onResume then clears the flag and runs the storage
     * check again.
     */
    private boolean recheck = false;
    /**
     * Created lazily, only for switch-account URIs; onDestroy unregisters its receiver when it
     * exists.
     */
    private SwitchAccountPresent presenter;

    /**
     * Any message posted to this main-looper handler runs initApp; only waitThenInit posts to it.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            initApp();
        }
    };

    /**
     * Sends each launch step to the server's start log endpoint and to logcat at warning level.
     */
    public static void reportStart(@NonNull String message) {
        RequestServerUtil.sendLog("/api/start", message);
        Log.w("SplashActivity", message);
    }

    /**
     * Runs initApp at once while less than 1000 ms have passed since the app's start time, and
     * otherwise defers it by 500 ms through the handler. E.g. start 10,000 and now 10,400 gives
     * 11,000 > 10,400, so it runs immediately.
     */
    private void waitThenInit() {
        if (app.getStartTime() + 1000 > System.currentTimeMillis()) {
            initApp();
        } else {
            handler.sendEmptyMessageDelayed(0, 500);
        }
    }

    /**
     * If RequestPermission.checkStoragePermission returns false, nothing more happens here;
     * onRequestPermissionsResult with code 1 then continues. A granted permission with an
     * unwritable external directory leads to the settings dialog.
     */
    private void checkStoragePermission() {
        if (RequestPermission.checkStoragePermission(this)) {
            if (Environment.getExternalStorageDirectory().canWrite()) {
                waitThenInit();
            } else {
                showStorageDialog();
            }
        }
    }

    /**
     * Returns true when OEM type 200 runs on a device whose manufacturer is not HUAWEI, or type
     * 300 runs on a device OppoManager does not support. The dialog's OK then clears all
     * activities and finishes, and onCreate stops.
     */
    private boolean checkOemMatch() {
        boolean bNotMatch = (Xnw.oemType == 200 && !Build.MANUFACTURER.equalsIgnoreCase("HUAWEI"))
                || (Xnw.oemType == 300 && !OppoManager.isSupported(this));
        if (bNotMatch) {
            new MyAlertDialog.Builder(this)
                    .setMessage(R.string.warn_oem_match)
                    .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Xnw.getApp().clearActivities();
                            finish();
                        }
                    })
                    .create()
                    .showDialog();
            return true;
        }
        return false;
    }

    /**
     * The session is kept when EmPusher push or OS push is enabled and cleared otherwise. A
     * logged-in user goes to the main screen either way.
     */
    private boolean enterIfLoggedIn() {
        System.gc();
        boolean bClearSession = true;
        if (app.isLoggedIn()) {
            if (EmPusher.INSTANCE.isPushEnabled(this)) {
                bClearSession = false;
            }
            if (bClearSession && OsNotifyMgr.isOsPushEnabled()) {
                bClearSession = false;
            }
            if (bClearSession) {
                app.clearSession();
            }
            StartActivityUtils.openMainActivity(this);
            finish();
            return true;
        }
        return false;
    }

    private void checkGuideAndLogin() {
        SharedPreferences settings = getSharedPreferences("userguide", MODE_PRIVATE);
        boolean guide = settings.getBoolean(Xnw.GUIDE_KEY, false);
        reportStart(" guide = " + guide);
        // The guide is skipped only when the stored guide flag is true and GUIDE_KEY is not
        // "2999".
        if (guide && !"2999".equals(Xnw.GUIDE_KEY)) {
            if (enterIfLoggedIn()) {
                return;
            }
            LavaPref pref = new LavaPref();
            pref.loadLastAccount(this);
            // A saved account with both name and password opens the main screen and logs in with
            // them; otherwise the login screen opens.
            if (T.isNotEmpty(pref.getAccount())
                    && T.isNotEmpty(pref.getPassword())) {
                StartActivityUtils.openMainActivity(this);
                app.login(pref.getAccount(), pref.getPassword());
                finish();
            } else {
                LoginActivity.Companion.jump(this);
                finish();
            }
        } else {
            showGuide();
        }
    }

    private void initApp() {
        reportStart(" init ");
        // Requests a 0.75 heap utilization target and a 6 MB minimum heap through reflection
        // before anything else is loaded.
        setHeapUtilization(0.75f);
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (null != activityManager) {
            int memoryClass = activityManager.getMemoryClass();
            Xnw.logInfo("heap", "MaxMemory " + memoryClass + "MB");
        }
        // A result stored by the upgrade download in CdnDownloadFile (null for success, an error
        // code otherwise) is shown before routing.
        if (UpgradeManager.getInstance().hasResult()) {
            int error = UpgradeManager.getInstance().getResult();
            UpgradeManager.getInstance().showResult(error);
        }
        try {
            // When external storage is not mounted, the three image paths are moved under the
            // app's internal files directory; a NullPointerException here is printed and ignored.
            String sdCardState = Environment.getExternalStorageState();
            if (!Environment.MEDIA_MOUNTED.equals(sdCardState)) {
                Constants.imagePath = getFilesDir() + Constants.appDir + "/image";
                Constants.largeImagePath = getFilesDir() + Constants.appDir + "/image/large";
                Constants.useImagePath = getFilesDir() + Constants.appDir + "/image/use";
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // A switch-account URI goes to the presenter, which may end the launch here; any other URI
        // is stored in app.launchUri and routing continues.
        Uri uri = getIntent().getData();
        if (uri != null) {
            if (SwitchAccount.Companion.isSwitchAccountUrl(uri.toString())) {
                if (presenter == null) {
                    presenter = new SwitchAccountPresent(this);
                }
                boolean finish = presenter.handleSwitchIntent();
                if (finish) {
                    return;
                }
            }else {
                app.launchUri = uri;
            }
        }
        checkGuideAndLogin();
    }

    /**
     * Clears the badge, adds the home shortcut when it is missing, then opens the video guide and
     * finishes the splash.
     */
    private void showGuide() {
        reportStart(" clear badge ");
        OsNotifyMgr.setBadge(this, 0);
        if (!Shortcut.hasShortcut(this)) {
            Shortcut.addShortcut(this);
        }
        LavaPref pref = new LavaPref();
        UserInfo info = new UserInfo(0L, 0, 0, 0);
        pref.loadLastAccount(this);
        long uid = info.userId;
        if(uid > 0){
            CacheMyAccountInfo.load(this, uid);
            SdCacheUtils.setUserId(info.userId);
        }

        reportStart(" start guide ");

        startActivity(new Intent(this, UserGuideVideoActivity.class));
        finish();
    }

    /**
     * The dialog cannot be dismissed without a choice: the user either opens this app's system
     * details settings or cancels, and both finish the splash.
     */
    private void showStorageDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setTitle(R.string.quest_write_storage);
        builder.setMessage(R.string.quest_write_storage_detail);
        builder.setPositiveButton(R.string.do_write_storage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent settingIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getPackageName(), null));
                startActivity(settingIntent);
                finish();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setCanceledOnTouchOutside(false);
        builder.setCancelable(false);
        builder.create().showDialog();
    }

    public void setRecheck(boolean recheck) {
        this.recheck = recheck;
    }

    /**
     * splashShown is reset on every creation. A true result from the OEM assistant's checkSdk ends
     * onCreate before the OEM match and storage checks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (Xnw) getApplication();
        app.splashShown = false;
        EmPusher.INSTANCE.onMainCreate(this);

        setContentView(R.layout.activity_splash);
        reportStart("Splash " + getCallingPackage() + " , " + android.os.Build.MANUFACTURER);
        IOemAssistant oem = OemUtils.getAssistant();
        if (oem.checkSdk(this, this)) {
            return;
        }

        if (checkOemMatch()) {
            return;
        }

        // An empty userguide preferences file counts as a first launch, which gets an explanation
        // dialog before the storage check.
        SharedPreferences settings = getSharedPreferences("userguide", MODE_PRIVATE);
        Map<String, ?> map = settings.getAll();
        boolean empty = (map == null || map.isEmpty());
        if (empty) {
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
            builder.setTitle(R.string.message_prompt);
            builder.setMessage(R.string.quest_when_first);
            builder.setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    checkStoragePermission();
                }
            });
            builder.setCancelable(false);
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            builder.create().showDialog();
        } else {
            checkStoragePermission();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        reportStart("onDestroy: ");
        // Dropping pending handler messages stops a delayed initApp from running after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (presenter != null) {
            presenter.unregisterAccountReceiver();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // For request code 1, a granted first result continues to waitThenInit, and a denied or
        // empty result shows the settings dialog. Code 4 reruns the storage check, and other codes
        // are ignored.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    waitThenInit();
                    return;
                }
                showStorageDialog();
                return;
            }
            case 4: {
                checkStoragePermission();
                return;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the check, so one setRecheck(true) causes exactly one extra
        // storage check.
        if (getRecheck()) {
            setRecheck(false);
            checkStoragePermission();
        }
    }

    public boolean getRecheck() {
        return recheck;
    }

    /**
     * Reaches dalvik.system.VMRuntime through reflection. It sets the target utilization to aim
     * and the minimum heap to 6 * 1024 * 1024 = 6,291,456 bytes, then logs the target it reads
     * back. Any of the five caught reflection failures is printed and skips the remaining steps.
     */
    private static void setHeapUtilization(float aim) {
        try {
            Class<?> vmRuntime = Class.forName("dalvik.system.VMRuntime");
            Method getRuntime = vmRuntime.getMethod("getRuntime");
            Object obj = getRuntime.invoke(null);
            if (obj == null) {
                Xnw.log("heap", "obj is null");
                return;
            }
            vmRuntime = obj.getClass();
            Method setTargetHeapUtilization = vmRuntime.getMethod("setTargetHeapUtilization", float.class);
            setTargetHeapUtilization.invoke(obj, aim);
            Method setMinimumHeapSize = vmRuntime.getMethod("setMinimumHeapSize", long.class);
            setMinimumHeapSize.invoke(obj, (long) (6 * 1024 * 1024));
            Method method = vmRuntime.getMethod("getTargetHeapUtilization");
            Object ret = method.invoke(obj);
            Xnw.log("heap", "TargetHeapUtilization:" + ret);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
