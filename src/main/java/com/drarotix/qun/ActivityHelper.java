/*
 * Tracks the app's live activities as weak references in a lock-guarded set, and keeps a separate
 * weak reference to the single MainActivity, so callers can finish groups of activities, log out,
 * or ask which activity is in front. Activities call registerActivity when created and
 * unregisterActivity when destroyed; registering first unregisters, so an activity is held at most
 * once. Logout and finish-all stamp lastFinishTime, which getLastFinishTime exposes. Queries run
 * under the set's monitor, and getForegroundActivity works on a copy so the lock is not held while
 * calling into activities.
 */
package com.drarotix.qun;

import android.app.Activity;

import androidx.collection.ArraySet;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.login.LoginActivity;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.startup.SplashActivity;
import com.drarotix.qun.iface.IEditing;
import com.drarotix.qun.iface.ISingleActivity;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.version.UpgradeConfirmer;

import java.lang.ref.WeakReference;
import java.util.Iterator;

final class ActivityHelper {

    /**
     * Holds WeakReference entries; a WeakReference is equal only to itself, so two references to
     * the same activity are different elements, and a cleared reference stays in the set until a
     * clear or removal drops it.
     */
    private final ArraySet activities = new ArraySet();

    /**
     * Wall-clock milliseconds of the last logout or finishAllActivities call; zero until one of
     * them runs.
     */
    private long lastFinishTime;

    /**
     * Points at the one MainActivity the helper allows; null when none is registered or after
     * finishAllActivities.
     */
    private WeakReference mainActivityRef;

    void registerActivity(Activity a) {
        // Removing any earlier entry first stops the set from gaining a second reference to the
        // same activity, which add alone would not catch because references compare by identity.
        unregisterActivity(a);
        WeakReference aRef = new WeakReference(a);
        if (a instanceof MainActivity) {
            if (mainActivityRef != null) {
                Activity act = (Activity) mainActivityRef.get();
                // A different, still-alive MainActivity is finished so only the newest one stays
                // as main; re-registering the same instance leaves it running.
                if (act != null && act != a) {
                    act.finish();
                }
            }
            mainActivityRef = new WeakReference((BaseActivity) a);
        }
        boolean rr;
        synchronized (activities) {
            // A fresh reference never equals an existing element, so rr is expected to be true
            // here.
            rr = activities.add(aRef);
        }
        AppUtils.logInfo("Xnw-ac", "registered activity: " + a.getClass().getSimpleName() + " " + rr);
    }

    void unregisterActivity(Activity a) {
        if (a instanceof MainActivity) {
            // The main reference is cleared only if it still points at this instance, so
            // unregistering an older, replaced MainActivity does not drop the newer one.
            if (mainActivityRef != null && a == mainActivityRef.get()) {
                mainActivityRef = null;
            }
        }

        boolean rr = false;
        synchronized (activities) {
            Iterator<WeakReference> iter = activities.iterator();
            while (iter.hasNext()) {
                WeakReference ref = iter.next();
                // Matching compares the referents, not the references; cleared references never
                // match and are left in place.
                if (ref != null && a.equals(ref.get())) {
                    activities.remove(ref);
                    rr = true;
                    // At most one entry is removed, which is enough because registerActivity
                    // unregisters before adding.
                    break;
                }
            }
        }
        AppUtils.logInfo("Xnw-ac", "remove activity: " + a.getClass().getSimpleName() + " " + rr);
    }

    void logout() {
        lastFinishTime = System.currentTimeMillis();
        // With a live MainActivity, logout is handed to its quitAccount after closing any upgrade
        // dialog; otherwise the registered activities are finished here.
        if (mainActivityRef != null && mainActivityRef.get() != null) {
            UpgradeConfirmer.INSTANCE.dismissDialog();
            ((MainActivity) mainActivityRef.get()).quitAccount(-9999);
        } else {
            Activity lastActivity = null;
            synchronized (activities) {
                for (Iterator iter = activities.iterator(); iter.hasNext(); ) {
                    WeakReference ref = (WeakReference) iter.next();
                    if (ref == null) {
                        continue;
                    }

                    Activity a = (Activity) ref.get();
                    // Login and splash screens are spared, and the first one met in the set's
                    // iteration order is kept to host the upgrade prompt; a null referent fails
                    // both instanceof tests and the null check below, so cleared entries are
                    // skipped.
                    if ((a instanceof LoginActivity) || (a instanceof SplashActivity)) {
                        if (null == lastActivity) {
                            lastActivity = a;
                        }
                        continue;
                    }
                    if (a != null) {
                        // Finished activities stay in the set until their own unregisterActivity
                        // call removes them.
                        a.finish();
                    }
                }
            }
            if (lastActivity != null && !lastActivity.isFinishing()) {
                UpgradeConfirmer.INSTANCE.confirmUpdate(lastActivity);
            }

        }
    }

    void finishAllActivities() {
        lastFinishTime = System.currentTimeMillis();
        synchronized (activities) {
            for (Iterator iter = activities.iterator(); iter.hasNext(); ) {
                WeakReference ref = (WeakReference) iter.next();
                if (ref == null) {
                    continue;
                }

                Activity a = (Activity) ref.get();
                if (a != null) {
                    a.finish();
                    AppUtils.logInfo("finishAllActivity", a.getClass().getSimpleName());
                }
            }
            // Clearing drops every entry at once, cleared references included, so later unregister
            // calls find nothing and log false.
            activities.clear();
        }
        mainActivityRef = null;
    }

    void finishActivitiesExcept(String clsName) {
        ArraySet kept = new ArraySet();
        synchronized (activities) {
            for (Iterator iter = activities.iterator(); iter.hasNext(); ) {
                WeakReference ref = (WeakReference) iter.next();
                if (ref == null) {
                    continue;
                }

                Activity a = (Activity) ref.get();
                // Matching is by simple class name only; cleared references are dropped because
                // neither branch keeps them.
                if (a != null && !a.getClass().getSimpleName().equals(clsName)) {
                    a.finish();
                    AppUtils.logInfo("finishAllActivity", a.getClass().getSimpleName());
                } else if (a != null) {
                    kept.add(ref);
                }
            }
            // The spared activities are re-added after the clear, and a live MainActivity goes
            // back into the set.
            activities.clear();
            activities.addAll(kept);
            if (null != mainActivityRef && mainActivityRef.get() != null
                    && !mainActivityRef.get().getClass().getSimpleName().equals(clsName)) {
                activities.add(new WeakReference(mainActivityRef.get()));
            }
        }
    }

    /**
     * Shallow copy for lock-free iteration; it is taken while holding the set's lock.
     */
    public ArraySet getActivitiesCopy() {
        ArraySet list = new ArraySet();
        synchronized (activities) {
            list.addAll(activities);
        }
        return list;
    }

    long getLastFinishTime() {
        return lastFinishTime;
    }

    BaseActivity getMainActivity() {
        if (null != mainActivityRef) {
            return (BaseActivity) mainActivityRef.get();
        }
        return null;
    }

    Activity getForegroundActivity() {
        Activity act;
        // Iteration follows ArraySet's internal hash order, not registration order, so with
        // several unpaused BaseActivity instances the first in that order wins; with none, the
        // MainActivity, possibly null, is returned.
        for (Object obj : getActivitiesCopy()) {
            act = (Activity) ((WeakReference) obj).get();
            if ((act instanceof BaseActivity) && !((BaseActivity) act).isPaused()) {
                return act;
            }
        }
        return getMainActivity();
    }

    /**
     * Locks both this helper and the set; returns true as soon as any live registered activity
     * implements IEditing.
     */
    public synchronized boolean hasEditingActivity() {
        synchronized (activities) {
            for (Iterator iter = activities.iterator(); iter.hasNext(); ) {
                WeakReference ref = (WeakReference) iter.next();
                if (ref == null || ref.get() == null) {
                    continue;
                }
                if (ref.get() instanceof IEditing) {
                    return true;
                }
            }
        }
        return false;
    }

    synchronized boolean hasSingleActivityInGroup(int group) {
        synchronized (activities) {
            for (Iterator iter = activities.iterator(); iter.hasNext(); ) {
                WeakReference ref = (WeakReference) iter.next();
                if (ref == null || ref.get() == null) {
                    continue;
                }
                // only the first single activity found decides the result
                if (ref.get() instanceof ISingleActivity) {
                    return ((ISingleActivity) ref.get()).getGroup() == group;
                }
            }
        }
        return false;
    }

    /**
     * False when no MainActivity is registered or it has been collected.
     */
    synchronized boolean isMainActivityTaskRoot() {
        if (null != mainActivityRef) {
            Activity a = (Activity) mainActivityRef.get();
            if (a != null) {
                return a.isTaskRoot();
            }
        }
        return false;
    }
}
