/*
 * Keeps a registry of item kernels keyed by view type and routes each list item to the first
 * kernel that claims it. Every lookup walks the kernels in ascending key order, the order
 * SparseArrayCompat keeps. So when two kernels accept the same item, the one with the lower view
 * type wins for typing, binding and update actions alike.
 */
package com.drarotix.qun.activity.weibolist.base;

import androidx.collection.SparseArrayCompat;

import com.drarotix.qun.utils.PathUtil;

public final class WeiboHolderDelegate<T> {
    SparseArrayCompat kernels = new SparseArrayCompat();

    /**
     * A second kernel for a view type that is already taken is rejected with
     * IllegalArgumentException.
     */
    public WeiboHolderDelegate addKernelForType(int viewType, IWeiboItemKernal kernel) {
        if (kernels.get(viewType) != null) {
            throw new IllegalArgumentException(
                    "An ItemViewDelegate is already registered for the viewType = "
                            + viewType
                            + ". Already registered ItemViewDelegate is "
                            + kernels.get(viewType));
        }
        kernels.put(viewType, kernel);
        return this;
    }

    public WeiboHolderDelegate addKernel(IWeiboItemKernal kernel) {
        // The key is the current count: with kernels at 0 and 1, the next goes to 2. A null kernel
        // is skipped, but the call still returns this.
        int viewType = kernels.size();
        if (kernel != null) {
            kernels.put(viewType, kernel);
        }
        return this;
    }

    public void convertItem(WeiboTypeViewHolder holder, T item, int position) {
        int viewType = kernels.size();
        for (int i = 0; i < viewType; i++) {
            IWeiboItemKernal kernel = (IWeiboItemKernal) kernels.valueAt(i);
            //noinspection unchecked
            if (kernel.isForViewType(item, position)) {
                //noinspection unchecked
                kernel.convert(holder, item, position);
                return;
            }
        }

        throw new IllegalArgumentException(
                "No ItemViewDelegateManager added that matches position=" + position + " in data source");
    }


    public IWeiboItemKernal getKernel(int viewType) {
        return (IWeiboItemKernal) kernels.get(viewType);
    }


    public int getKernelCount() {
        return kernels.size();
    }

    public int getViewType(T item, int position) {
        int kernelCount = kernels.size();
        for (int i = 0; i < kernelCount; i++) {
            IWeiboItemKernal delegate = (IWeiboItemKernal) kernels.valueAt(i);
            if (delegate.isForViewType(item, position)) {
                return kernels.keyAt(i);
            }
        }
        // With no match, the presence of a test environment directory makes this throw; otherwise
        // the caller gets -1.
        if (PathUtil.hasTestEnvDir()) {
            throw new IllegalArgumentException(
                    "No ItemViewDelegate added that matches position=" + position + " in data source");

        } else {
            return -1;
        }
    }

    public int getUpdateAction(T item, Object payload) {
        int action;
        int kernelCount = kernels.size();
        for (int i = 0; i < kernelCount; i++) {
            IWeiboItemKernal delegate = (IWeiboItemKernal) kernels.valueAt(i);
            action = delegate.onUpdateItem(item, payload);
            // Values at or below ITEM_ACTION_NONE (1000) count as no action, and the next kernel
            // is asked. The first larger value, for example 1001 for delete, is returned.
            if (action > WeiboTypeAdapter.ITEM_ACTION_NONE)
                return action;
        }
        return WeiboTypeAdapter.ITEM_ACTION_NONE;
    }
}
