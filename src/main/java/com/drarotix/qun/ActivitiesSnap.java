package com.drarotix.qun;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens open when a timed paper starts. When the time is up, the screens opened since
 * (a picture viewer, a file) are closed, so the user is back on the paper.
 */
public final class ActivitiesSnap {
    private final List<Activity> snapshot = new ArrayList<>();

    public ActivitiesSnap() {
        Xnw app = Xnw.getInstance();
        if (app != null) {
            snapshot.addAll(app.getActivities());
        }
    }

    /** Closes the screens opened since the snapshot and forgets it. */
    public void release() {
        Xnw app = Xnw.getInstance();
        if (app != null) {
            for (Activity activity : app.getActivities()) {
                if (!snapshot.contains(activity)) {
                    activity.finish();
                }
            }
        }
        snapshot.clear();
    }

    public void clear() {
        release();
    }
}
