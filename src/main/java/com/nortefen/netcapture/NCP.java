/*
 * Keeps one instance per process that, after init and registerWithExclusion, listens to activity
 * lifecycle events and overlays a FloatView on the decor view of each created activity whose class
 * differs from the excluded one, but only while active is true. Each view is tagged with its
 * activity's class name so that resume can reposition it and destroy can find and remove it. The
 * static floatX and floatY hold one position shared by every activity's view. getInstance returns
 * null until init has run.
 */
package com.nortefen.netcapture;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ScreenUtils;

/**
 * 初始化获取实例，同时注册上下文以及临时退出的Activity
 * #注册
 * NCP.init(App.this)
 * .registerWithExclusion(SplashActivity.class);
 */
@SuppressLint("StaticFieldLeak")
public class NCP implements Application.ActivityLifecycleCallbacks {

    private NCP(Application application) {
        this.application = application;
    }

    private static NCP instance;
    /**
     * Only floatY has an initializer: floatX starts at 0, while floatY starts at a quarter of the
     * screen height, so a 1920 px screen gives 480.
     */
    public static float floatX, floatY = ScreenUtils.getScreenHeight()/2.0f/2.0f;
    public static boolean floatEnabled = true;

    private Application application;

    public static NCP getInstance() {
        return instance;
    }

    /**
     * Double-checked locking creates the instance once, and any later call ignores its argument
     * and returns the first instance.
     */
    public static NCP init(Application application) {
        if (null == instance) {
            synchronized (NCP.class) {
                if (null == instance) {
                    instance = new NCP(application);
                }
            }
        }
        return instance;
    }

    private boolean active;

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    private boolean registered = false;
    /**
     * A null class or a repeat call returns silently, so the exclusion set by the first successful
     * call stays fixed and the callbacks are registered only once.
     */
    public void registerWithExclusion(Class excludedActivity) {
        if(null == excludedActivity || registered) {
            return;
        }
        this.excludedActivity = excludedActivity;
        application.registerActivityLifecycleCallbacks(this);
        registered = true;
    }

    // 临时排除界面
    public Class excludedActivity;
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if(null != NCP.getInstance() && NCP.getInstance().isActive()) {
            // 排除指定界面
            if(null != excludedActivity && !activity.getClass().getName().equals(excludedActivity.getName())) {
                ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();
                FloatView floatView = new FloatView(activity);
                // The tag is the lookup key for findViewWithTag in onActivityDestroyed and
                // onActivityResumed.
                floatView.setTag(activity.getClass().getName());
                floatView.setPosition(floatX, floatY);
                parent.addView(floatView);
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if(null == excludedActivity || !activity.getClass().getName().equals(excludedActivity.getName())) {
            // Removal is skipped while inactive, so a view added earlier stays in the decor view.
            if(null != NCP.getInstance() && NCP.getInstance().isActive()) {
                ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();
                View view = parent.findViewWithTag(activity.getClass().getName());
                if(null != view) {
                    parent.removeView(view);
                }
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // This runs without checking active and applies the shared coordinates to any existing
        // view, so a position changed elsewhere shows up when the activity returns.
        ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();
        FloatView floatView = parent.findViewWithTag(activity.getClass().getName());
        if(null != floatView) {
            floatView.setPosition(floatX, floatY);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }
}
