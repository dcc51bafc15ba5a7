/*
 * List adapter that shows county entries as one text row each, using each ItemData's name in
 * item_select_port_3. Rows are recycled through a tag holder.
 */
package com.drarotix.qun.create.schoolnode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.create.schoolnode.data.ItemData;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;

public final class GetCountyAdapter extends XnwBaseAdapter {

    /**
     * Raw list; each element is cast to ItemData in getView, so elements of any other type throw
     * ClassCastException.
     */
    private final ArrayList items;
    private final Context context;

    public GetCountyAdapter(Context context, ArrayList items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A list that ValueUtil.isNonEmptyArrayList rejects, such as an empty one, gives zero
        // rows.
        if (ValueUtil.isNonEmptyArrayList(items)) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // No bounds check here: position must lie within the list.
        if (ValueUtil.isNonEmptyArrayList(items)) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        ItemData data = (ItemData) getItem(position);
        if (null != data) {
            // A new row inflates the layout, scales the font of its text once and stores the
            // holder as its tag. A recycled row reuses that tag, so convertView must come from
            // this adapter.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_select_port_3, null);
                mViewHolder.textView = convertView.findViewById(R.id.tv_left);
                BaseActivityUtils.applyFontScale(mViewHolder.textView, null);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            mViewHolder.textView.setText(data.name);
            return convertView;
        }
        return null;
    }

    class ViewHolder {
        public TextView textView;
    }
}
