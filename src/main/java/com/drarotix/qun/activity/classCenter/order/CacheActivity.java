package com.drarotix.qun.activity.classCenter.order;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The screens of one order flow (address, student ...): they register here, and the order detail
 * closes them all once the order is made.
 */
public final class CacheActivity {

    private static final CacheActivity INSTANCE = new CacheActivity();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    private CacheActivity() {
    }

    public static CacheActivity getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    public boolean hasCached() {
        for (WeakReference<Activity> ref : activities) {
            if (ref.get() != null) {
                return true;
            }
        }
        return false;
    }

    /** Finishes every registered screen that is still open, and forgets them. */
    public void clearAll() {
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
