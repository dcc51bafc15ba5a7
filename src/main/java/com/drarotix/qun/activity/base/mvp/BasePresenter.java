/*
 * Keeps the presenter's view behind a weak reference, so the presenter alone does not keep it
 * alive. attachView stores a non-null view and then calls onViewAttached; passing null detaches
 * instead. getView returns null after detaching or once the view has been collected.
 */
package com.drarotix.qun.activity.base.mvp;

import java.lang.ref.WeakReference;

/**
 * Presenter引用View时要使用弱引用否则Presenter会导致View无法释放。
 */
public abstract class BasePresenter<V extends IViewBase> implements IPresenterBase<V> {
    private WeakReference viewRef;

    public void attachView(IViewBase view) {
        if (view != null) {
            viewRef = new WeakReference(view);
            onViewAttached();
        } else {
            detachView();
        }
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public V getView() {
        if (viewRef != null) {
            return (V) viewRef.get();
        }
        return null;
    }

    /**
     * 关联完View之后可以在这里玩了
     */
    public abstract void onViewAttached();
}
