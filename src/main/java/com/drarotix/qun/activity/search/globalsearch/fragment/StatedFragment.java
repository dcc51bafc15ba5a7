/*
 * Snapshots a fragment's UI state into its own arguments Bundle under the key "savedState" when
 * the view is torn down or state is saved, and reads it back when the activity is created. A
 * restore replaces the first load: loadContent runs only when no snapshot is found. Subclasses
 * fill and read the snapshot through onSaveState and onRestoreState.
 */
package com.drarotix.qun.activity.search.globalsearch.fragment;

import android.os.Bundle;

import com.drarotix.qun.activity.base.BaseFragment;

public abstract class StatedFragment extends BaseFragment {
    Bundle savedState;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!restoreSavedState()) {
            loadContent();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        storeSavedState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        storeSavedState();
    }

    /**
     * A new snapshot is taken only while a view exists, so a save arriving after onDestroyView
     * reuses the snapshot from that call. Without arguments the snapshot stays only in the field.
     */
    private void storeSavedState() {
        if (getView() != null) {
            savedState = createSavedState();
        }
        if (savedState != null) {
            Bundle b = getArguments();
            if (b != null) {
                b.putBundle("savedState", savedState);
            }
        }
    }

    private boolean restoreSavedState() {
        // A snapshot read from arguments replaces the field, and a missing key sets it to null.
        // With no arguments the field keeps any snapshot from an earlier view of this instance.
        Bundle b = getArguments();
        if (b != null) {
            savedState = b.getBundle("savedState");
        }
        if (savedState != null) {
            applySavedState();
            return true;
        }
        return false;
    }

    private void applySavedState() {
        if (savedState != null) {
            onRestoreState(savedState);
        }
    }

    private Bundle createSavedState() {
        Bundle state = new Bundle();
        onSaveState(state);
        return state;
    }

    /**
     * 保存fragment数据
     */
    protected abstract void onSaveState(Bundle state);

    /**
     * 恢复fragment数据
     */
    protected abstract void onRestoreState(Bundle savedState);

    /**
     * 加载内容
     */
    protected abstract void loadContent();
}
