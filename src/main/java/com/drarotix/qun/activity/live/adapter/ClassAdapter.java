package com.drarotix.qun.activity.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.utils.ClassListPopup;

import java.util.List;

/**
 * The rows of the class drop-down (ClassListPopup): each class name, the chosen one marked, and,
 * when the unread filter is on, the class's unread count after its name. A tap reaches the popup
 * through the list's item click listener.
 */
public final class ClassAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> classNames;
    private final List<String> unreadList;
    private final int selectedIndex;
    private final boolean unreadFilterEnabled;

    public ClassAdapter(Context context, List<String> classNames, List<String> unreadList, int selectedIndex,
                        boolean unreadFilterEnabled, ClassListPopup.OnSelectedListener selectedListener) {
        this.context = context;
        this.classNames = classNames;
        this.unreadList = unreadList;
        this.selectedIndex = selectedIndex;
        this.unreadFilterEnabled = unreadFilterEnabled;
    }

    @Override
    public int getCount() {
        return classNames.size();
    }

    @Override
    public Object getItem(int position) {
        return classNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.layout_select_child_class_item, parent, false);
        String name = classNames.get(position);
        String unread = position < unreadList.size() ? unreadList.get(position) : "";
        // An unread count of "0" or none adds nothing to the name.
        if (unreadFilterEnabled && unread != null && !unread.isEmpty() && !"0".equals(unread)) {
            name = name + " (" + unread + ")";
        }
        ((TextView) view.findViewById(R.id.tv_name)).setText(name);
        view.findViewById(R.id.iv_selected).setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
