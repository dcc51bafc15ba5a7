/*
 * Lists address JSON objects from a filtered view of a full list, and can add one row at the top
 * that shows the typed key when no item's "name" equals it. getCount decides lazily whether that
 * key row is needed: it scans the items once, stores the answer in mIsShowKey, and does not scan
 * again until setKey clears mIsCheck. getItem and getView use the stored answer to shift positions
 * by one, and the key row shows as the key text.
 */
package com.drarotix.qun.identifyschool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.FilteredAdapter;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;

import org.json.JSONObject;

public class AddressListAdapter extends FilteredAdapter
{
    public String key;
    private Context context;

    /**
     * The given lists go into the filter and item fields of FilteredAdapter, which count and look
     * up items.
     */
    public AddressListAdapter(Context context,ArrayList<Integer> filterList, ArrayList<JSONObject> fullList) {
          this.context = context;
        filterIndices = filterList;
        items = fullList;
        mIsCheck = false;
        mIsShowKey = false;
    }

    /**
     * Clearing mIsCheck makes the next getCount scan the items again for the new key.
     */
    public void setKey(String key) {
        this.key = key;
        mIsCheck = false;
    }
    private boolean mIsCheck;
    private boolean mIsShowKey;

    @Override
    public int getCount() {
        int count = super.getCount();
        if(!mIsCheck) {
            mIsCheck = true;
            // If the key is "Main St" and any item's name equals "Main St", no key row is added. A
            // key that T.valid rejects never adds one.
            if(T.valid(key)) {
                mIsShowKey = true;
                for (int i = 0; i < count; i++) {
                    JSONObject addr = (JSONObject) super.getItem(i);
                    if(addr != null && key.equals(addr.optString("name"))) {
                        mIsShowKey = false;
                        break;
                    }
                }
            }else{
                mIsShowKey = false;
            }
        }
        if(mIsShowKey) {
            count++;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // With the key row shown, position 0 returns null and every other position maps to
        // position minus one. For example, with 3 items the positions run from 0 to 3, and
        // position 2 returns item 1.
        return ! mIsShowKey ? super.getItem(position) : position <= 0 ? null : super.getItem(position-1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.active_area_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_channelname);
            viewHolder.iv_current = (ImageView) convertView
                    .findViewById(R.id.iv_channel_right);
            viewHolder.iv_icon = (ImageView) convertView
                    .findViewById(R.id.iv_channel_icon);
            viewHolder.iv_current.setVisibility(View.GONE);
            viewHolder.iv_icon.setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        JSONObject addr = (JSONObject) getItem(position);
        // A null item, which is the key row, or an item whose name T.valid rejects shows the key
        // text instead.
        if(addr != null && T.valid(addr.optString("name"))) {
            viewHolder.tv_name.setText(addr.optString("name"));
        }else {
            viewHolder.tv_name.setText(key);
        }
        return convertView;
    }

    public class ViewHolder {
        TextView tv_name;
        ImageView iv_current;
        ImageView iv_icon;
    }
}
