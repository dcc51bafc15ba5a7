package com.drarotix.qun.activity.crop;

import android.os.Bundle;

import com.drarotix.qun.activity.base.BaseActivity;

import java.util.ArrayList;

/**
 * Activity that forwards its create, start, stop and destroy callbacks to registered listeners,
 * each after the superclass call. The listeners are the package's LifeCycleListener
 * (onCreated/onShow/onHide/onFinish; LifeCycleAdapter is its empty implementation).
 */
public class MonitoredActivity extends BaseActivity {

    /**
     * Listeners are called in the order they were added, and each listener is held only once.
     */
    private final ArrayList<LifeCycleListener> listeners =
            new ArrayList<>();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Only listeners registered before super.onCreate returns, such as from a subclass
        // constructor, see this call.
        for (LifeCycleListener listener : listeners) {
            listener.onCreated();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        for (LifeCycleListener listener : listeners) {
            listener.onFinish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        for (LifeCycleListener listener : listeners) {
            listener.onShow();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        for (LifeCycleListener listener : listeners) {
            listener.onHide();
        }
    }

    public void addLifeCycleListener(LifeCycleListener listener) {
        // Adding the same listener twice does nothing, so it is never called twice for one event.
        if (listeners.contains(listener)) {
            return;
        }

        listeners.add(listener);
    }

    public void removeLifeCycleListener(LifeCycleListener listener) {
        listeners.remove(listener);
    }
}
