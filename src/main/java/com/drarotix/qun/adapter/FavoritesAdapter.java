/*
 * Serves favourite entries, each a JSONObject, to a list view, picking one of five row layouts per
 * entry from its "fav_type" value and the QunSrcUtil checks. getView asks getItemViewType for the
 * layout and hands the row to the matching holder helper, or builds a plain row itself. When
 * filterIndices is non-null, getItem and getCount defer to FilteredAdapter, which maps each
 * visible position through that index list; otherwise they read items directly. Both lists are the
 * caller's own objects, stored by reference in the constructor.
 */
package com.drarotix.qun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.favoritesadapterholder.FavoritesCourseItem;
import com.drarotix.qun.adapter.favoritesadapterholder.FavoritesLiveItem;
import com.drarotix.qun.adapter.favoritesadapterholder.FavoritesRecordItem;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.weiboviewholder.FavoritesItem;

import java.util.List;

import org.json.JSONObject;

public class FavoritesAdapter extends FilteredAdapter {

    private final Context context;

    /**
     * A null filterIndices means every item in list is shown in its own order; a non-null one
     * restricts and orders the rows by the item indices it holds.
     */
    public FavoritesAdapter(Context       ctx,
                            List          filterIndices,
                            List          list) {
        context = ctx;
        this.filterIndices = filterIndices;
        items = list;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the five values getItemViewType can return (0 to 4), since the list recycles
        // rows per type and each type must be below this count.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything not matched below, including an unknown fav_type, an empty fav_type or an
        // out-of-range position, falls back to the plain layout 0.
        int type = 0;	//0=weibo 1=course 2=activity 3=live 4=record

        if (ValueUtil.isNonEmptyList(items)) {
            if (position < items.size()) {
                final JSONObject obj    = (JSONObject) getItem(position);
                final String     strType = obj.optString("fav_type");
                if (ValueUtil.isNotEmpty(strType)) {
                    // The special-qun test runs first, so an entry that passes both QunSrcUtil
                    // checks is shown as live (3) rather than record (4).
                    if ("class".equals(strType)) {
                        if (QunSrcUtil.isSpecialQun(obj)) {
                            type = 3;
                        } else if (QunSrcUtil.isSpecialCategory(obj)) {
                            type = 4;
                        } else {
                            type = 1;
                        }
                    } else if ("activity".equals(strType)) {
                        type = 2;
                    }
                }
            }
        }
        return type;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it changes whenever the filter changes which item sits
        // at a position.
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Through the filter, position 1 with filterIndices [4, 7] resolves to items.get(7).
        if (filterIndices != null) {
            return super.getItem(position);
        }

        if (ValueUtil.isNonEmptyList(items)) {
            if (position < items.size()) {
                return items.get(position);
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        if (filterIndices != null) {
            return super.getCount();
        }

        // A null or empty items list gives zero rows instead of failing.
        if (ValueUtil.isNonEmptyList(items)) {
            return items.size();
        }
        return 0;
    }

    /**
     * The first call for a fresh row inflates the layout and stores a new holder as its tag; later
     * calls reuse that holder and only rebind the data.
     */
    private View getWeiboView(View convertView, JSONObject obj) {
        final FavoritesItem.Holder item;

        if (convertView == null) {
            convertView = BaseActivityUtils.inflateWithFontScale(context, R.layout.favorites_weibo_item, null);
            item = new FavoritesItem.Holder();
            FavoritesItem.bindViews(convertView, item);
            convertView.setTag(item);
        } else {
            item = (FavoritesItem.Holder) convertView.getTag();
        }
        FavoritesItem.bindData(context, item, obj);
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View            ret;
        final JSONObject obj = (JSONObject) getItem(position);

        final int type = getItemViewType(position);
        switch (type) {
        // Course and activity entries share one row layout.
        case 1:
        case 2:
            ret = FavoritesCourseItem.getView(context, convertView, obj);
            break;
        case 3:
            ret = FavoritesLiveItem.getView(context, convertView, obj);
            break;
        case 4:
            ret = FavoritesRecordItem.getView(context, convertView, obj);
            break;
        // Type 0 and any unmatched value get the plain layout.
        default:
            ret = getWeiboView(convertView, obj);
            break;
        }
        return ret;
    }

}
