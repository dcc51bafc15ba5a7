/*
 * Wraps an inflated item view for RecyclerView and finds child views by id through a per-holder
 * cache, so repeated lookups in a recycled row skip findViewById.
 */
package com.drarotix.qun.activity.weibolist.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.utils.BaseActivityUtils;

import java.util.Objects;

public final class WeiboTypeViewHolder extends RecyclerView.ViewHolder {

    /**
     * item的根view
     */
    private final View rootView;

    /**
     * view 缓存
     */
    private final SparseArray viewCache;

    public WeiboTypeViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        viewCache = new SparseArray();
    }

    /**
     * itemView生成器
     *
     * @param context  context
     * @param layoutId itemView布局id
     * @param parent   父容器
     * @return ViewHolder
     */
    public static WeiboTypeViewHolder create(Context context, int layoutId, ViewGroup parent) {
        // Inflates against the parent for its layout params without attaching, then passes the
        // view to BaseActivityUtils.applyFontScale before wrapping it.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        BaseActivityUtils.applyFontScale(view, null);
        return new WeiboTypeViewHolder(view);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * 获取item布局的view
     *
     * @param id view的id
     * @return view
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(int id) {
        View view = (View) viewCache.get(id);
        if (view == null) {
            // 一开始通过findViewById获取，后面存到缓存中，通过缓存获取
            view = rootView.findViewById(id);
            // Only views that were found are cached, so an id absent from the layout is searched
            // again on each call and then makes requireNonNull throw NullPointerException.
            if (view != null) viewCache.put(id, view);
        }
        return (T) Objects.requireNonNull(view);
    }
}
