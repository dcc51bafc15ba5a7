/*
 * Base page for the app's screens, which layers shared behaviour over the platform's
 * fragment-hosting activity. The lifecycle callbacks register the page with the application
 * object, scale fonts on first resume, pause and resume image loading, stop voice playback and
 * show the audio float view. On destroy they cancel the tracked asynchronous work and unregister
 * the network receiver. Key events, activity results and permission results are forwarded to the
 * fragment tracked as current, or to the added fragments. Orientation is delegated to a shared
 * presenter. Static helpers wrap layout inflation with font scaling and soft-keyboard handling.
 */
package com.drarotix.qun.activity.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.drarotix.productlibrary.net.BaseCall;
import com.drarotix.qun.LanguageSettings;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.ad.LearningPrompter;
import com.drarotix.qun.activity.base.presenter.IOrient;
import com.drarotix.qun.activity.base.presenter.OrientPresenter;
import com.drarotix.qun.activity.room.pen.AutoNoteHelper;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.iface.IDialogLeak;
import com.drarotix.qun.service.audioroom.AudioBackPresenter2;
import com.drarotix.qun.service.suspend.SuspendUtils;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.AudioUtil;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.LeakUtils;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.PerformanceUtils;
import com.drarotix.qun.utils.RequestPermission;
import com.drarotix.qun.utils.RequestPermissionDescriptionMgr;
import com.drarotix.qun.utils.SettingHelper;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.version.UpgradeInstaller;

import floatingview.xnw.libs.FloatingView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

/**
 * 注意，此Activity不使用butterknife。
 */
@SuppressLint("Registered")
public class BaseActivity extends FragmentActivity implements IBypassFitFont, IDialogLeak, IOrient {
    private static final String TAG = "BaseActivity";

    /**
     * The screen size in pixels as of the last created page (0 until one was created); read by
     * pages that size their columns and pictures from it.
     */
    public static int mScreenWidth = 0;
    public static int mScreenHeight = 0;

    /**
     * Inflates a layout without attaching it and scales its text to the user's font size, as the
     * screens' own views are scaled.
     */
    public static android.view.View inflate(final Context context, final int resource,
                                            final android.view.ViewGroup root) {
        // The short form never attaches the inflated view to root; root is still passed so layout
        // params can be resolved from it.
        return inflate(context, resource, root, false);
    }

    public static android.view.View inflate(final Context context, final int resource,
                                            final android.view.ViewGroup root,
                                            final boolean attachToRoot) {
        // Attaching is requested only when a root is given, so passing true with a null root does
        // not fail; it just returns the detached view.
        final android.view.View view = android.view.LayoutInflater.from(context)
                .inflate(resource, root, root != null && attachToRoot);
        // Font scaling runs on every inflated view, whether or not it was attached.
        BaseActivityUtils.applyFontScale(view, root);
        return view;
    }

    /** Same as {@link #inflate(Context, int, android.view.ViewGroup)}. */
    public static android.view.View inflateView(final Context context, final int resource,
                                                final android.view.ViewGroup root) {
        return inflate(context, resource, root);
    }

    /** Scales the text (and compound drawables) of a view and its children to the font size. */
    public static void fitFontSize(final android.view.View view, final android.view.ViewGroup parent) {
        // A null view is skipped silently rather than passed on for scaling.
        if (view != null) {
            BaseActivityUtils.applyFontScale(view, parent);
        }
    }

    /** Same as {@link #fitFontSize(android.view.View, android.view.ViewGroup)}. */
    public static void setupView(final android.view.View view, final android.view.ViewGroup parent) {
        fitFontSize(view, parent);
    }

    /** Same as {@link #fitFontSize(android.view.View, android.view.ViewGroup)}. */
    public static void adaptView(final android.view.View view, final android.view.ViewGroup parent) {
        fitFontSize(view, parent);
    }

    public static boolean isTablet() {
        // Tablet mode is judged from the application instance, not from any particular page, so it
        // can be asked before a page exists.
        return BaseActivityUtils.isTabletMode(Xnw.getInstance());
    }

    public static boolean isLargeScreen() {
        return BaseActivityUtils.isLargeScreenMode();
    }

    public static int getScreenWidth(final Context context) {
        return BaseActivityUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(final Context context) {
        return BaseActivityUtils.getScreenHeight(context);
    }

    public static void hideSoftInput(final Activity activity) {
        BaseActivityUtils.hideSoftInputFromActivity(activity);
    }

    public static void hideSoftInput(final Activity activity, final android.view.View view) {
        // With a view, the keyboard is hidden through that view; without one, it falls back to
        // hiding it for the whole activity.
        if (view != null) {
            BaseActivityUtils.hideSoftInput(view);
        } else {
            BaseActivityUtils.hideSoftInputFromActivity(activity);
        }
    }

    public static void showSoftInput(final Activity activity, final android.view.View view) {
        // Showing needs a target view to receive input, so a null view makes this a no-op.
        if (view != null) {
            BaseActivityUtils.showSoftInput3(view);
        }
    }

    /**
     * Shared by every instance: it counts pages that are started but not yet stopped, and when it
     * drops to zero in onStop the app is treated as gone to the background.
     */
    private static final AtomicInteger mOnStartCount = new AtomicInteger(0);

    /**
     * Only read in onCreate, so a subclass must call setSecure() before super.onCreate() for the
     * window to get the secure flag.
     */
    private boolean mIsSecure;
    private boolean mIsPaused;

    private NetworkConnectChangedReceiver mNetworkChangeReceiver;
    private long mStartMills;
    private View ivBack; // 竖向布局的返回键
    private View ivBackLandscapeBak; // 横向布局的返回键
    /**
     * Set only for the span of mockKeyBack(), so that onKeyDown sends the simulated back key
     * straight to onBackPressed() instead of to the current fragment.
     */
    private boolean isMockKeyBack;

    public boolean mIsVoicePlaying;

    /**
     * True from onCreate until the first onResume, which uses it to run font scaling and
     * performance logging once.
     */
    protected boolean mIsFirstResume;

    /**
     * Held weakly so that tracking a task does not keep it alive; entries whose task was collected
     * are pruned in pushTask and skipped in onDestroy.
     */
    private final ArraySet<WeakReference<Object>> mTasks = new ArraySet<>();
    /**
     * Layout resource ids that font scaling should leave alone; kept free of duplicates by
     * addBypass.
     */
    private final List<Integer> mBypassFitFont = new ArrayList<>();
    protected PopupWindow mPopupWindowMenu;
    /**
     * Weak, so a removed fragment can be collected even while it is still recorded as current.
     */
    private WeakReference<BaseFragment> mCurrentFragment;
    protected Xnw mLava;
    /**
     * Must be set before super.onCreate(), which reads it to register this page as a float-layout
     * target; onDestroy reads it again to unregister.
     */
    protected boolean forbidTreeAudioFloatLayout;

    /**
     * Reused across calls by getLoadDialog until it becomes hidden.
     */
    private XnwProgressDialog mLoadDialog;

    private final OrientPresenter mOrientPresenter = new OrientPresenter(this);

    /**
     * Dialogs registered through IDialogLeak; all that are still showing are dismissed in onStop.
     */
    private final ArraySet<WeakReference<Dialog>> mDialogSet = new ArraySet<>();

    /**
     * Call after onCreate and before the first onResume; onCreate sets the flag to true, so
     * calling it earlier has no effect.
     */
    public void disableAutoFit() {
        mIsFirstResume = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checked before the fragment so that a simulated back press always reaches onBackPressed,
        // even when a fragment would consume the key.
        if (isMockKeyBack && keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        // The current fragment gets the key before the platform does; returning true from it stops
        // default handling.
        final BaseFragment current = getCurrentFragment();
        if (current != null && current.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        final BaseFragment f = null != mCurrentFragment ? mCurrentFragment.get() : null;
        try {
            // Only a visible current fragment sees the event, so a hidden tab cannot swallow keys
            // meant for the one on screen.
            if (null != f && f.isVisible() && f.dispatchKeyEvent(event)) {
                return true;
            }
        } catch (IllegalStateException e) {
            log2sd(e.getLocalizedMessage());
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // That request code resumes installing the downloaded upgrade package, and such a result
        // is not passed on to any fragment.
        if (requestCode == 20017) {
            UpgradeInstaller.INSTANCE.installDownloadedApk(this, true);
        } else {
            FragmentManager fm = getSupportFragmentManager();
            // Every top-level fragment gets the result, not just the current one; each fragment
            // decides by request code whether it applies.
            for (int i = 0; i < fm.getFragments().size(); ++i) {
                final Fragment fragment = fm.getFragments().get(i);
                if (fragment == null) {
                    // Null slots in the fragment list are logged with the request code in hex and
                    // skipped.
                    Log.w(TAG, "Activity result no fragment exists for index: 0x" + Integer.toHexString(requestCode));
                } else {
                    dispatchActivityResult(fragment, requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Recurses depth first so that nested fragments at any level also see the result, parent
     * before children.
     */
    private void dispatchActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        fragment.onActivityResult(requestCode, resultCode, data);
        for (Fragment f : fragment.getChildFragmentManager().getFragments()) {
            if (f != null) {
                dispatchActivityResult(f, requestCode, resultCode, data);
            }
        }
    }

    public boolean isLandScape() {
        return mOrientPresenter.isLandscape();
    }

    /**
     * 是否竖屏
     */
    public boolean isPortrait() {
        return !mOrientPresenter.isLandscape();
    }

    @SuppressLint("SwitchIntDef")
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The presenter updates its landscape state before the popup menu is dismissed and the
        // language is reapplied, so anything reading isLandScape() during this call already sees
        // the new orientation.
        mOrientPresenter.onConfigurationChanged(newConfig);
        dismissMenu();
        LanguageSettings.getInstance().applyIfChanged(this);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start time for logPerform, which reports the time elapsed from here to the first resume.
        mStartMills = System.currentTimeMillis();
        // Overwrites the shared screen size on every page creation, so a rotation or a resize that
        // recreates the page refreshes it.
        mScreenWidth = BaseActivityUtils.getScreenWidth(this);
        mScreenHeight = BaseActivityUtils.getScreenHeight(this);
        PerformanceUtils.logStage(this.getClass().getSimpleName(), 101);
        LanguageSettings.getInstance().applyIfChanged(this);
        // The application object keeps a list of live pages; this page is added here and removed
        // as the last step of onDestroy.
        mLava = (Xnw) this.getApplication();
        mLava.addActivity(this);
        // The secure flag is skipped while a record-source flag is set, even for pages that asked
        // for it.
        if (mIsSecure && !PathUtil.hasRecordSourceFlag()) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        BaseActivityUtils.initScreenInfo(this);
        // A non-null state means the page is being recreated, for example after rotation, so the
        // orientation that video playback had set is restored.
        if (savedInstanceState != null) {
            mOrientPresenter.restoreOrientation4Video();
        }
        // Set after super.onCreate(), so a subclass that wants to skip first-resume scaling must
        // call disableAutoFit() after calling super.onCreate().
        mIsFirstResume = true;
        mOrientPresenter.onActivityCreate();
        if (forbidTreeAudioFloatLayout) {
            AudioBackPresenter2.INSTANCE.addFloatLayoutTarget(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once this page stops being a float-layout target, the page now on top is asked to show
        // the float view again, so the view can reappear there.
        if (forbidTreeAudioFloatLayout) {
            AudioBackPresenter2.INSTANCE.removeFloatLayoutTarget(this);
            Activity top = mLava.getCurrentActivity();
            if (top instanceof BaseActivity) {
                ((BaseActivity) top).onResume4FloatLayout();
            }
        }
        dismissMenu();
        mOrientPresenter.onActivityDestroy();
        AudioUtil.releaseSpeechFor(this);
        LeakUtils.fixInputMethodLeak(this);
        // Same lock as pushTask, so no task can be added while the set is walked and cleared.
        synchronized (this) {
            for (WeakReference<Object> reference : mTasks) {
                final Object task = reference.get();
                if (task == null) {
                    continue;
                }
                // An AsyncTask that is not finished is interrupted; after any cancel, the continue
                // skips the remaining type checks for that object.
                if (task instanceof AsyncTask) {
                    AsyncTask<?, ?, ?> t = (AsyncTask<?, ?, ?>) task;
                    if (t.getStatus() != AsyncTask.Status.FINISHED) {
                        t.cancel(true);
                        continue;
                    }
                }
                // Each type is tried in turn, so an object that is both a Call and a BaseCall is
                // cancelled only once, as a Call, when it was still live.
                if (task instanceof Call) {
                    Call call = (Call) task;
                    if (!call.isCanceled()) {
                        call.cancel();
                        continue;
                    }
                }
                if (task instanceof BaseCall) {
                    BaseCall call = (BaseCall) task;
                    if (!call.isCanceled()) {
                        call.cancel();
                    }
                }
            }
            // The set is cleared after the loop, so tasks pushed after teardown are not cancelled.
            mTasks.clear();
        }
        // The receiver exists only if receiverNetwork() was called, so it is unregistered only
        // then, and the field is nulled.
        if (null != mNetworkChangeReceiver) {
            unregisterReceiver(mNetworkChangeReceiver);
            mNetworkChangeReceiver = null;
        }
        mLava.removeActivity(this);
    }

    public void addFragment(int resId, Fragment fragment) {
        final FragmentManager fm = getSupportFragmentManager();
        // Adds only when the container is empty, so calling this again, for example after
        // recreation, does not stack a second fragment.
        if (fm.findFragmentById(resId) == null) {
            fm.beginTransaction().add(resId, fragment).commit();
        }
    }

    public void addFragment(int resId, Fragment fragment, String tag) {
        // Unlike the two-argument form, this adds without checking the container, so repeated
        // calls add duplicates.
        getSupportFragmentManager().beginTransaction().add(resId, fragment, tag).commit();
    }

    public void replaceFragment(int resId, Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().replace(resId, fragment, tag).commit();
    }

    public void showFragment(int resId, @NonNull String tag, @NonNull INewFragment iFm) {
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        BaseFragment fragment = (BaseFragment) fm.findFragmentByTag(tag);
        if (fragment == null) {
            // The factory is called only when no fragment with this tag exists; otherwise the
            // existing instance is reused and only shown.
            fragment = iFm.createFragment();
            ft.add(resId, fragment, tag);
        }
        showFragment(ft, fragment);
        ft.commit();
    }

    public void showFragment(@NonNull FragmentTransaction ft, @NonNull BaseFragment fragment) {
        final Fragment current = getCurrentFragment();
        final Object host = fragment.getHost();
        // The old current fragment is hidden only when the new one has no host yet (it is not yet
        // added) or shares its host, so a fragment held by a different host is left as it is.
        if (current != null && current != fragment) {
            if (host == null) {
                ft.hide(current);
            } else if (current.getHost() == host) {
                ft.hide(current);
            }
        }
        ft.show(fragment);
        // The new fragment becomes current as soon as the transaction is built, before it is
        // committed.
        setCurrentFragment(fragment);
    }

    public void hideFragment(Fragment fragment) {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(fragment);
        ft.commit();
    }

    public void showFragment(Fragment fragment) {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.show(fragment);
        ft.commit();
    }

    @Override
    public void finish() {
        super.finish();
        // Overrides the close animation so the page slides out to the right with no entry
        // animation for the page below.
        overridePendingTransition(R.anim.activity_no_anim, R.anim.activity_out_to_right);
    }

    public void logPerform(@Nullable String clzName) {
        // A null name logs under the concrete subclass's simple name.
        if (clzName == null) {
            clzName = this.getClass().getSimpleName();
        }
        PerformanceUtils.logElapsedTime(clzName, System.currentTimeMillis() - mStartMills);
    }

    /**
     * Hook with an empty default; called by the network receiver once receiverNetwork() has
     * registered it.
     */
    protected void onNetworkChanged(boolean isAvailable, boolean isWiFi, boolean isMobile) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsPaused = true;
        // Playback is stopped on pause unless the current user has enabled background voice play
        // in settings.
        if (!SettingHelper.isBackgroundVoicePlay(this, AppUtils.getCurrentUid()) && AudioUtil.isVoicePlaying()) {
            AudioUtil.stopAllPlayback();
        }
        // Image requests for this page are held while it is paused and resumed in onResume.
        Glide.with(this).pauseRequests();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // For request codes 1 and 4 only the first result is checked, so a grant counts
                // when the first requested permission is granted.
                if (grantResults.length > 0 && grantResults[0] == PERMISSION_GRANTED) {
                    mLava.initStoragePaths();
                    mLava.updateLavaLogConfig();
                }
                break;
            case 4:
                if (grantResults.length > 0 && grantResults[0] == PERMISSION_GRANTED) {
                    RequestPermission.setPermissionChecked();
                }
                break;
            default:
                break;
        }
        // Only top-level fragments are notified here; unlike onActivityResult, nested fragments
        // are not reached.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // Removes the permission description view that may have been shown for this page while the
        // request was pending.
        RequestPermissionDescriptionMgr.Companion.removeDescView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsPaused = false;

        // Cleared before the work, so font scaling and the performance stages run only on the
        // first resume after onCreate.
        if (mIsFirstResume) {
            mIsFirstResume = false;
            BaseActivityUtils.applyFontScaleToActivity(this);
            logPerform(null);
            PerformanceUtils.logStage(this.getClass().getSimpleName(), 102);
        }
        Glide.with(this).resumeRequests();
        MobclickAgent.onResume(this);
        // Runs on every resume so the audio float view is shown again when returning to this page.
        onResume4FloatLayout();
        SuspendUtils.exitSuspend();
        LearningPrompter.INSTANCE.promptOn(this);
        AutoNoteHelper.INSTANCE.onForeground(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Looking up the back button here rather than in onCreate means the layout set in the
        // subclass's onCreate is already in place.
        initBackButton();
        mOnStartCount.incrementAndGet();
        // Attached on each start and detached in onStop, so the floating view follows whichever
        // page is visible.
        FloatingView.getInstance().attach(this, false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reaching zero means no page is started any more; with two pages, A stops after B starts,
        // giving 2 then 1, so only the last stop goes to the background.
        if (mOnStartCount.decrementAndGet() == 0) {
            AudioBackPresenter2.INSTANCE.app2Background(this);
        }
        FloatingView.getInstance().detach(this);
        dismissDialogs();

        // Checked after the count and the dialog handling, so the notice is sent only when the app
        // as a whole is no longer in the foreground.
        if (AppUtils.isAppBackground()) {
            SuspendUtils.notifyIfActive();
        }
    }

    /**
     * Closes registered dialogs on stop so they do not outlive the visible page.
     */
    private void dismissDialogs() {
        for (WeakReference<Dialog> reference : mDialogSet) {
            final Dialog dlg = reference.get();
            // Entries whose dialog was collected, and dialogs already hidden, are skipped but
            // still dropped by the clear below.
            if (dlg == null || !dlg.isShowing()) {
                continue;
            }
            dlg.dismiss();
        }
        // Every registration ends on stop, so a dialog shown again later must register again.
        mDialogSet.clear();
    }

    @Override
    public void startActivity(Intent intent) {
        // All page launches, including those for a result, run with no transition animation.
        super.startActivity(intent);
        overridePendingTransitionNoAnim();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransitionNoAnim();
    }

    /**
     * 从底部弹出效果启动activity
     */
    public void startActivityUpAnimation(Intent intent) {
        // Calls the superclass directly so the no-animation override in startActivity does not
        // replace the bottom slide-in.
        super.startActivity(intent);
        this.overridePendingTransition(R.anim.activity_in_from_bottom, R.anim.activity_no_anim);
    }

    /**
     * 界面切换不使用动画
     */
    private void overridePendingTransitionNoAnim() {
        overridePendingTransition(R.anim.activity_no_anim, R.anim.activity_no_anim);
    }


    protected void setAlwaysPortrait() {
        mOrientPresenter.setAlwaysPortrait();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    protected void setAlwaysPortraitIfNotTablet() {
        // Phones are locked to sensor portrait; large-screen layouts keep free rotation.
        if (!BaseActivityUtils.isLargeScreenLayout(this)) {
            setAlwaysPortrait();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    public void setFixOrientation() {
        // The flag passed to the presenter is the only difference from setMobileFixOrientation.
        mOrientPresenter.setFixOrientation(false);
    }

    public void setMobileFixOrientation() {
        mOrientPresenter.setFixOrientation(true);
    }

    protected void setSecure() {
        // Takes effect only if called before super.onCreate().
        mIsSecure = true;
    }

    protected void setOrient(boolean isOrientation) {
        mOrientPresenter.setOrient(isOrientation);
    }

    /** True only for the start screen. */
    public boolean isSplash() {
        return false;
    }

    public boolean isPaused() {
        return mIsPaused;
    }

    public void receiverNetwork() {
        // The receiver object is reused, but each call registers it again.
        if (null == mNetworkChangeReceiver) {
            mNetworkChangeReceiver = new NetworkConnectChangedReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkChangeReceiver, intentFilter);
    }

    private static class NetworkConnectChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The context given to onReceive is the one it was registered on, here the page; the
            // guard keeps the casts below from failing.
            if (!(context instanceof BaseActivity)) return;

            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // No active network is reported as unavailable, neither Wi-Fi nor mobile, so
            // subclasses see a single disconnected case.
            if (null != info) {
                final boolean isAvailable = info.isAvailable();
                // Types other than Wi-Fi and mobile, such as Ethernet, arrive with both type flags
                // false while isAvailable may be true.
                final boolean isWifi = info.getType() == ConnectivityManager.TYPE_WIFI;
                final boolean isMobile = info.getType() == ConnectivityManager.TYPE_MOBILE;
                final BaseActivity act = (BaseActivity) context;
                act.onNetworkChanged(isAvailable, isWifi, isMobile);
            } else {
                ((BaseActivity) context).onNetworkChanged(false, false, false);
            }
        }
    }

    public void addCall(@NonNull BaseCall call) {
        // The call is cancelled in onDestroy if it is still live then.
        pushTask(call);
    }


    public void pushCall(@NonNull Call call) {
        pushTask(call);
    }

    /**
     * 保存异步任务到集合 在onDestroy取消掉所有的异步任务
     *
     * @param task 异步任务
     */
    public synchronized void pushTask(@NonNull Object task) {
        // One pass both prunes entries whose task was collected and stops early, without adding,
        // when an equal task is already tracked.
        for (Iterator<WeakReference<Object>> it = mTasks.iterator(); it.hasNext(); ) {
            WeakReference<Object> ref = it.next();
            if (ref == null || ref.get() == null) {
                it.remove();
            } else if (Objects.equals(ref.get(), task)) {
                return;
            }
        }
        // Only a weak reference is stored, so a task that finishes and is dropped elsewhere will
        // not be cancelled later.
        mTasks.add(new WeakReference<>(task));
    }

    public void log2sd(@NonNull String str) {
        BaseActivityUtils.logDebugWithTag(this, str);
    }

    @NonNull
    public XnwProgressDialog getLoadDialog(String msg) {
        // The message is used only when a new dialog is built; a dialog that is not hidden is
        // returned unchanged with its old text.
        if (mLoadDialog == null || mLoadDialog.isHidden()) {
            mLoadDialog = new XnwProgressDialog(this, msg, 0);
        }
        return mLoadDialog;
    }

    public void showLoadDialog(String msg, boolean show) {
        try {
            XnwProgressDialog dialog = getLoadDialog(msg);
            if (null != dialog) {
                // Show and dismiss are guarded by the dialog's own state, so repeated calls with
                // the same flag do nothing.
                if (show) {
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                } else if (!dialog.isHidden()) {
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
            log2sd(e.getLocalizedMessage());
        }
    }

    public void showLoadDialogNow(String msg) {
        try {
            final XnwProgressDialog dialog = getLoadDialog(msg);
            if (null != dialog && !dialog.isShowing()) {
                // Uses the dialog's immediate show path; like showLoadDialog it only acts when the
                // dialog is not already showing.
                dialog.showNow();
            }
        } catch (Exception e) {
            log2sd(e.getLocalizedMessage());
        }
    }

    public BaseFragment getCurrentFragment() {
        // Null both when no fragment was set and when the last one set has been collected.
        return null != mCurrentFragment ? mCurrentFragment.get() : null;
    }

    public void setCurrentFragment(BaseFragment fragment) {
        // Only a weak reference is stored; see mCurrentFragment.
        mCurrentFragment = new WeakReference<>(fragment);
    }

    protected void dismissMenu() {
        // The field is cleared only when the menu was showing; a menu that is set but hidden keeps
        // its reference.
        if (mPopupWindowMenu != null && mPopupWindowMenu.isShowing()) {
            mPopupWindowMenu.dismiss();
            mPopupWindowMenu = null;
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Every orientation request is logged before it is applied, including the one from
        // setAlwaysPortraitIfNotTablet.
        log2sd("setRequestedOrientation: " + requestedOrientation);
        super.setRequestedOrientation(requestedOrientation);
    }

    public void mockKeyBack() {
        // Posted to the UI thread so it can be called from any thread; the flag is set and cleared
        // within that one run.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isMockKeyBack = true;
                try {
                    onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                } finally {
                    isMockKeyBack = false;
                }
            }
        });
    }

    public void addBypass(int resId) {
        // Duplicate ids are ignored, so the list holds each id once.
        if (!mBypassFitFont.contains(resId)) {
            mBypassFitFont.add(resId);
        }
    }

    @Override
    public List<Integer> getBypassResources() {
        // Null, not an empty list, signals that nothing is bypassed; otherwise the live list is
        // returned, not a copy.
        if (!mBypassFitFont.isEmpty()) {
            return mBypassFitFont;
        }
        return null;
    }

    protected void forbidOtherAudioPlaying() {
        if (AudioUtil.isVoicePlaying()) {
            AudioUtil.stopAllPlayback();
        }
    }

    /**
     * Does nothing until initBackButton() has found the view, which happens in onStart, so calls
     * made earlier in onCreate are lost.
     */
    public final void setBackOnClickListener(View.OnClickListener listener) {
        if (null != ivBack) {
            ivBack.setOnClickListener(listener);
        }
    }

    public final void initBackButton() {
        // The lookup is done once; if the layout has no back view, the field stays null and the
        // lookup is tried again on the next start.
        if (null == ivBack) {
            ivBack = this.findViewById(R.id.iv_back);
            if (null != ivBack) {
                TouchUtil.expandTouchArea(ivBack);
                BaseActivityUtils.setBackKeyListener(ivBack);
            }
        }
    }

    public final void initBackButtonLandscape() {
        // Not called from the lifecycle here; the landscape back view is looked up only when a
        // subclass calls this.
        if (null == ivBackLandscapeBak) {
            ivBackLandscapeBak = this.findViewById(R.id.iv_back_landscape);
            if (null != ivBackLandscapeBak) {
                TouchUtil.expandTouchArea(ivBackLandscapeBak);
                BaseActivityUtils.setBackKeyListener(ivBackLandscapeBak);
            }
        }
    }

    @NonNull
    @Override
    public OrientPresenter getOrientPresenter() {
        return mOrientPresenter;
    }

    public MutableLiveData<Boolean> getRotateLiveData() {
        return mOrientPresenter.getLiveData();
    }

    public void disableScreenLock(boolean wakeupLight) {
        // Showing over the lock screen is optional, but keeping the screen on is always applied.
        if (wakeupLight) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void register(@NonNull Dialog dialog) {
        // No duplicate check; registering the same dialog twice stores two references, and
        // unregister removes only one.
        mDialogSet.add(new WeakReference<>(dialog));
    }

    @Override
    public void unregister(@NonNull Dialog dialog) {
        for (Iterator<WeakReference<Dialog>> it = mDialogSet.iterator();
             it.hasNext(); ) {
            WeakReference<Dialog> ref = it.next();
            // Compared by identity, and the loop stops at the first match.
            if (ref.get() == dialog) {
                it.remove();
                break;
            }
        }
    }

    //-----------------video float view----------------------------

    protected void onResume4FloatLayout() {
        // Called on each resume, and from onDestroy on the page left on top, so the float view is
        // shown on the current page.
        AudioBackPresenter2.INSTANCE.showFloatView(this);
    }
}
