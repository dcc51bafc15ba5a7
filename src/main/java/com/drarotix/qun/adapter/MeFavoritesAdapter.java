package com.drarotix.qun.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.weiboviewholder.SearchByUserMgr;

public class MeFavoritesAdapter extends FavoritesAdapter {
    private SearchByUserMgr searchByUserMgr;

    /**
     * The constructor passes null for all three parent constructor arguments, and searchByUserMgr
     * is never assigned here.
     */
    protected MeFavoritesAdapter() {
        super(null,null,null);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view=super.getView(position,convertView,parent);

        // searchByUserMgr must be non-null before the first getView call or this line throws
        // NullPointerException.
        searchByUserMgr.bindLongClick(position,view);
        return view;
    }
}
