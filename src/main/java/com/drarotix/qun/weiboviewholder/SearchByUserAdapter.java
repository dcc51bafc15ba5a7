package com.drarotix.qun.weiboviewholder;

import android.view.View;
import android.view.ViewGroup;

/**
 * 根据用户帐号查找时使用的Adapter
 */
public final class SearchByUserAdapter extends CommonAdapter {

    /**
     * Each row gets its long-click handler, when a manager is present, after the base adapter has built or reused the view.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        view = super.getView(position, view, viewGroup);
        if (mgr != null) {
            mgr.bindLongClick(position, view);
        }
        return view;
    }

    /**
     * The base constructor receives null, null and 0L as given here.
     */
    protected SearchByUserAdapter() {
        super(null, null, 0L);
    }

    private SearchByUserMgr mgr;
}
