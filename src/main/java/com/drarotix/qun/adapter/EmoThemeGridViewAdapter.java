/*
 * Shows one page of up to eight emoticon images from a path list, starting at pageStart, and
 * reports taps to a Handler. A tap sends a message whose text holds the emoticon's index in the
 * full list and the theme id, separated by a comma.
 */
package com.drarotix.qun.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

public final class EmoThemeGridViewAdapter extends XnwBaseAdapter implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    /**
     * Shared by all instances; each image gets itemWidth by this height when its row view is first
     * created, so recycled views keep that size.
     */
    private static int itemHeight = 100;
    private Context context;
    private Handler handler;
    private List<String> emoticonPaths;
    private int pageStart;
    private int themeId;
    private int itemWidth;
    private int emoCount;

    @Override
    public int getCount() {
        // A page starting 16 into a 20-path list shows 4 items; any page with 8 or more paths left
        // shows 8.
        int remaining = emoticonPaths.size() - pageStart;
        return remaining >= 8 ? 8 : remaining;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past emoCount give an empty string instead of a path.
        if (position + pageStart < emoCount) {
            return emoticonPaths.get(position + pageStart);
        } else {
            return "";
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.emo_gridview_item, parent, false);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.iv_emo_item);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
            holder.image.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.image.setPicture(emoticonPaths.get(position + pageStart));
        return convertView;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Message msg = Message.obtain();
        msg.what = 0x35;
        // The two ints are added before the string join, so pageStart 8, position 3 and theme 2
        // give "11,2".
        msg.obj = pageStart + position + "," + themeId;
        handler.sendMessage(msg);
    }

    class ViewHolder {

        AsyncImageView image;
    }
}
