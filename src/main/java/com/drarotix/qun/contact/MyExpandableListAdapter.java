/*
 * Feeds an expandable list of letter groups and their contacts, and resolves index letters to
 * groups for IndexScroller. Groups and children are parallel lists from setData, which must run
 * before the list asks for counts or views. Group rows show a Group name and child rows show a
 * Contact, each reusing row views through a holder kept as the tag. As a SectionIndexer it offers
 * 27 sections, # and then A to Z.
 */
package com.drarotix.qun.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.contacts.Contact;

import java.util.ArrayList;
import java.util.List;

public final class MyExpandableListAdapter extends BaseExpandableListAdapter implements SectionIndexer {
    private final LayoutInflater inflater;
    /**
     * Raw lists: groups holds Group objects, and each element of children is a List of Contact for
     * the group at the same index.
     */
    private ArrayList groups;
    private ArrayList children;

    public MyExpandableListAdapter(Context context) {
        // groups和children就是一般数组罢了
        inflater = LayoutInflater.from(context);
    }

    /** The letter groups and, at the same positions, the lists of their contacts. */
    public void setData(ArrayList groups, ArrayList children) {
        this.groups = groups;
        this.children = children;
    }

    @Override
    public Group getGroup(int groupPosition) {
        return (Group) groups.get(groupPosition);

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((List)children.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            holder = new ChildHolder();
            // Inflated only for a new row; recycled rows reuse the views cached in the holder.
            convertView = inflater.inflate(R.layout.child, null);
            holder.name = convertView.findViewById(R.id.name);
            holder.age = convertView.findViewById(R.id.age);
            holder.address = convertView.findViewById(R.id.address);
            holder.image = convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        // The child rows are the address-book entries PhoneContactDisplayActivity groups: name,
        // and the phone number in the second line.
        holder.name.setText(((Contact)getChild(groupPosition, childPosition)).name);
        holder.age.setText(((Contact)getChild(groupPosition, childPosition)).phone);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((List)children.get(groupPosition)).size();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = inflater.inflate(R.layout.group, null);
            holder.title = convertView.findViewById(R.id.group);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        holder.title.setText(getGroup(groupPosition).getName());
        convertView.setFocusable(false);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupHolder {
        TextView title;
    }

    class ChildHolder {
        TextView name;
        TextView age;
        TextView address;
        ImageView image;
    }


    /**
     * Fixes the section order: index 0 is # and 1 to 26 are A to Z. Both the bar labels and
     * getPositionForSection read it.
     */
    private final String sectionLetters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    @Override
    public int getPositionForSection(int section) {

        // Section 0 is #, matched by a name that starts with a digit from 0 to 9; other sections
        // match the name's first letter, ignoring case. With no match the search steps back one
        // letter, so with groups A and C a touch on B returns 0, the A group. If nothing matches
        // all the way down to #, 0 is returned.
        while (section >= 0) {
            for (int j = 0; j < getGroupCount(); j++) {
                if (section != 0) {
                    // Every group name must be non-empty, because charAt(0) is read for each group
                    // scanned.
                    if (String.valueOf(getGroup(j).getName().charAt(0)).equalsIgnoreCase(String.valueOf(sectionLetters.charAt(section)))) {
                        return j;
                    }
                } else {
                    for (int k = 0; k <= 9; k++) {
                        if (String.valueOf(getGroup(j).getName().charAt(0)).equals(String.valueOf(k)))
                            return j;
                    }
                }
            }
            section--;
        }

        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Always section 0; this adapter answers only section-to-position lookups.
        return 0;
    }

    @Override
    public Object[] getSections() {
        // Builds a new array of 27 one-letter strings on each call; IndexScroller casts it to
        // String[], so the element type must stay String.
        final String[] sections = new String[sectionLetters.length()];
        for (int i = 0; i < sectionLetters.length(); i++) {
            sections[i] = String.valueOf(sectionLetters.charAt(i));
        }

        return sections;
    }

}
