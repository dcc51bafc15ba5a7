package com.drarotix.qun.activity.chat.emotion.emoji.data;

import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.activity.chat.emotion.emoji.interfaces.PageViewInstantiateListener;

/**
 * One page of an emoticon set; its view is made by the page's instantiate listener.
 */
public class PageEntity<T extends PageEntity> implements PageViewInstantiateListener<T> {

    protected View rootView;

    protected PageViewInstantiateListener<T> pageViewInstantiateListener;

    public PageEntity() {
    }

    public PageEntity(View view) {
        this.rootView = view;
    }

    public void setIPageViewInstantiateItem(PageViewInstantiateListener<T> listener) {
        this.pageViewInstantiateListener = listener;
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View instantiateItem(ViewGroup container, int position, T pageEntity) {
        if (pageViewInstantiateListener != null) {
            return pageViewInstantiateListener.instantiateItem(container, position, (T) this);
        }
        return getRootView();
    }
}
