/*
 * Lays out a group hierarchy as a grid of cells taken from a RelationMap. Positions are read
 * row-major, so position p is row p / columns and column p % columns, and the count is maxRow
 * times columns. Until setColumns gives a positive value, the adapter reports a single cell with
 * no item. Each cell shows a node's icon, a name split after four characters and a frame drawable
 * for the root, the selected group or an unfollowed group. Connector views are shown from the
 * Relation's parent, hasPrevious, hasNext and expanded fields, and from whether the next cell in
 * the same row holds a relation.
 */
package com.drarotix.qun.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.controller.QunRelativeMgr.Relation;
import com.drarotix.qun.controller.QunRelativeMgr.RelationMap;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.view.AsyncImageView;

@SuppressLint("InflateParams")
public final class QunStructAdapter extends XnwBaseAdapter {

    private final Context context;
    private final RelationMap relationMap;
    private final long rootId;
    /**
     * -1 until setColumns is called; any value up to 0 makes getCount return 1 and getItem return
     * null.
     */
    private int columns;
    /**
     * Taken from the first recycled view taller than 10 px and left at 0 until then.
     */
    private int itemHeight;
    /**
     * Compared with each node id in getView to pick the selected frame; 0 until set.
     */
    private long selectedQunId;

    private static class ViewHolder {
        RelativeLayout qunLayout;
        AsyncImageView qunIcon;
        ImageView vIcon;
        ImageView coverIcon;
        TextView qunName;
        View parentView;
        View nodeView;
        View upView;
        View downView;
        View childView;

        View nodeChildView;
    }

    public QunStructAdapter(Context context, RelationMap relationMap, long rootId) {
        this.context = context;
        this.relationMap = relationMap;
        this.rootId = rootId;
        this.columns = -1;
        this.itemHeight = 0;
    }

    public int getColumns() {
        return columns;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setSelectedQunId(long qunId) {
        this.selectedQunId = qunId;
    }

    @Override
    public int getCount() {
        // Example: maxRow 3 and 4 columns give 12 cells.
        return relationMap != null && columns > 0 ? relationMap.maxRow * columns : 1;
    }

    @Override
    public Object getItem(int position) {
        if (relationMap != null && columns > 0) {
            // Example: with 4 columns, position 9 is row 2, column 1.
            int row = position / columns;
            int column = position % columns;
            return relationMap.getRelation(row, column);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Every cell reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
            if (itemHeight <= 0 && convertView.getHeight() > 10) {
                itemHeight = convertView.getHeight();
            }
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.qun_struct_item, null);

            holder = new ViewHolder();

            holder.qunLayout = convertView.findViewById(R.id.rl_qun);
            holder.qunIcon = convertView.findViewById(R.id.iv_qunicon);
            holder.vIcon = convertView.findViewById(R.id.iv_v);
            holder.coverIcon = convertView.findViewById(R.id.iv_cover);
            holder.qunName = (TextView) convertView.findViewById(R.id.tv_qunname);
            holder.parentView = convertView.findViewById(R.id.v_parent);
            holder.nodeChildView = convertView.findViewById(R.id.v_node_child);
            holder.nodeView = convertView.findViewById(R.id.v_node);
            holder.upView = convertView.findViewById(R.id.v_up);
            holder.downView = convertView.findViewById(R.id.v_down);
            holder.childView = convertView.findViewById(R.id.v_child);

            convertView.setTag(holder);
        }
        
        // The connector to the next cell is shown only if that cell is in the same row and holds a relation
        if ((position + 1) % columns > 0) {
            Relation selectNext = (Relation) getItem(position + 1);
            holder.nodeChildView.setVisibility(selectNext != null ? View.VISIBLE : View.INVISIBLE);
        } else {
            holder.nodeChildView.setVisibility(View.INVISIBLE);
        }

        Relation relation = (Relation) getItem(position);
        // An empty cell hides its content with INVISIBLE so the grid keeps its spacing.
        if (relation == null || relation.node == null) {
            holder.qunLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.qunLayout.setVisibility(View.VISIBLE);
            String iconUrl = null;
            String qunName = "";

            try {
                iconUrl = relation.node.icon;
                qunName = relation.node.name;
                // Names longer than four characters get a space after the fourth: "abcdefg"
                // becomes "abcd efg".
                if (qunName != null && qunName.length() > 4) {
                    qunName = relation.node.name.substring(0, 4) + " " + relation.node.name.substring(4);
                }

                QunSrcUtil.setSourceIcon(holder.vIcon, relation.node.sourceType);
                
                // Frame codes: 0 none, 1 root, 2 selected, 3 not following. The if-chain gives
                // root precedence over selected and selected over unfollowed.
                int visibility = 0;
                if (relation.node.id == rootId) {
                    visibility = 1;
                    holder.coverIcon.setImageResource(R.drawable.bg_qun_gold_frame);
                } else if (relation.node.id == selectedQunId) {
                    visibility = 2;
                    holder.coverIcon.setImageResource(R.drawable.bg_qun_blue_frame);
                } else if (relation.node.following != 1) {
                    visibility = 3;
                    holder.coverIcon.setImageResource(R.drawable.bg_qun_gray_frame);
                }
                
                holder.coverIcon.setVisibility(visibility > 0 ? View.VISIBLE : View.INVISIBLE);
                
                // Only an unfollowed node (code 3) gets the gray name color; every other cell uses
                // the name card color.
                int textColor = context.getResources().getColor(visibility==3?R.color.gray_9E:R.color.name_card_name);
                holder.qunName.setTextColor(textColor);         

                holder.parentView.setVisibility(relation.parent != null ? View.VISIBLE : View.INVISIBLE);
                holder.nodeView.setVisibility(relation.parent != null ? View.VISIBLE : View.INVISIBLE);
                holder.upView.setVisibility(relation.hasPrevious ? View.VISIBLE : View.INVISIBLE);
                holder.downView.setVisibility(relation.hasNext ? View.VISIBLE : View.INVISIBLE);
                holder.childView.setVisibility(relation.expanded ? View.VISIBLE : View.INVISIBLE);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            holder.qunName.setText(qunName);
            holder.qunIcon.setImageUrl(iconUrl, R.drawable.icon_lava1_blue);
        }

        return convertView;
    }
}
