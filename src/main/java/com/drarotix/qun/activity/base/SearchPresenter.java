package com.drarotix.qun.activity.base;

import androidx.annotation.NonNull;

import com.drarotix.qun.activity.search.fragment.IViewSearch;

import java.lang.ref.WeakReference;

/**
 * Presenter of a search screen: searches for a keyword and has its view refresh. The view is held
 * weakly, so the presenter does not keep a closed screen alive; getView() is then null.
 */
public abstract class SearchPresenter {
    private final WeakReference<IViewSearch> viewRef;

    protected SearchPresenter(IViewSearch view) {
        viewRef = new WeakReference<IViewSearch>(view);
    }

    protected IViewSearch getView() {
        return viewRef.get();
    }

    public abstract void search(@NonNull String keyword);
}
