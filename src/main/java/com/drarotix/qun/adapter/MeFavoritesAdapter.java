/*
 * Extends the favorites list adapter so that a row view built by the parent class can also get a
 * long-click handler from a user-search manager.
 */
package com.drarotix.qun.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.weiboviewholder.SearchByUserMgr;

public class MeFavoritesAdapter extends FavoritesAdapter {
    private SearchByUserMgr searchByUserMgr;

    protected MeFavoritesAdapter() {
        super(null,null,null);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // The parent builds or recycles the row first, and the long-click binding is then added to
        // the view it returns.
        View view=super.getView(position,convertView,parent);

        // The long-click handler is bound only when a manager is present.
        if (searchByUserMgr != null) {
            searchByUserMgr.bindLongClick(position,view);
        }
        return view;
    }
}
