package com.drarotix.qun.activity.crop;

import android.os.Bundle;

import com.drarotix.qun.activity.base.BaseActivity;

import java.util.ArrayList;

/**
 * Activity that forwards its create, start, stop and destroy callbacks to registered listeners,
 * each after the superclass call.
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

    /**
     * The "2" suffix keeps these names apart from the activity's own lifecycle methods.
     */
    public static interface LifeCycleListener {
        public void onStop2();

        public void onDestroy2();

        public void onStart2();

        public void onCreate2();
    }

    /**
     * Empty implementation, so callers override only the callbacks they need.
     */
    public static class LifeCycleAdapter implements LifeCycleListener {
        @Override
        public void onStop2() {
        }

        @Override
        public void onDestroy2() {
        }

        @Override
        public void onStart2() {
        }

        @Override
        public void onCreate2() {
        }
    }
}
