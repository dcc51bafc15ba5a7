/*
 * Shows QunTree groups four to a row, with a pinned header above the list. getCount rounds the
 * group count up to whole rows, and clearing the public showing flag empties the list. getView
 * fills each of a row's four cells from the matching list index and hides cells past the end. It
 * also sets each cell's tag to its QunTree, or null, so the click listener given at construction
 * can tell which group was tapped. The header title and indicator are rewritten only when
 * configurePinnedHeader sees the item state change.
 */
package com.drarotix.qun.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.datadefine.QunTree;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.listviewpin.IPinnedHeader;

import java.util.List;

@SuppressLint("InflateParams") public final class QunFriendAdapter extends XnwBaseAdapter implements IPinnedHeader {
    private final Context context;
    private final List qunTrees;
    private final View.OnClickListener itemClickListener;
    /**
     * Last header state applied, so configurePinnedHeader touches the header views only on a
     * change.
     */
    private boolean lastHasItems = true;
    public boolean showing;

    public QunFriendAdapter(Context context, List list, View.OnClickListener onClickListener) {
        this.context = context;
        this.qunTrees = list;
        this.itemClickListener = onClickListener;
        this.showing = true;
    }

    // four groups per row
    @Override
    public int getCount() {
        // Rounds up: 9 groups give 9 / 4 = 2 full rows plus 1 for the remainder, so 3 rows.
        return !this.showing ? 0 : (this.qunTrees.size() / 4) + (this.qunTrees.size() % 4 > 0 ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        int index;
        if (view == null) {
            view = createItemView();
        }
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // Row 2 covers list indexes 8 to 11.
        int firstIndex = position * 4;
        QunTree item;
        for (int column = 0; column < 4; column++) {
            index = firstIndex + column;
            if (index < this.qunTrees.size()) {
                item = (QunTree) this.qunTrees.get(index);
                ((View) viewHolder.items[column].icon.getParent()).setVisibility(View.VISIBLE);
                // The drawable is the fallback while, or instead of, loading the group icon.
                viewHolder.items[column].icon.setImageUrl(item.icon, R.drawable.icon_lava1_blue);
                viewHolder.items[column].name.setText(item.name);
                // A following value of 1 gives the normal name color and hides the gray cover
                // frame. Any other value greys the name and shows the frame.
                viewHolder.items[column].name.setTextColor(this.context.getResources().getColor(1 == item.following
                        ? R.color.name_card_name : R.color.gray_9E));

                viewHolder.items[column].cover.setVisibility(1 == item.following
                        ? View.INVISIBLE : View.VISIBLE);

                QunSrcUtil.setIconResource(viewHolder.items[column].vIcon, item.sourceType);
            } else {
                ((View) viewHolder.items[column].icon.getParent()).setVisibility(View.INVISIBLE);
                // The cell's tag is cleared, so the listener receives no group for a hidden cell.
                item = null;
            }
            ((View) viewHolder.items[column].icon.getParent()).setTag(item);
        }
        return view;
    }

    /**
     * Looks up each of the four cells by its own numbered view ids. The shared listener is
     * attached to each icon's parent, the view whose tag getView sets.
     */
    private View createItemView() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.qun_friend4_item, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.items = new ViewItem[4];
        viewHolder.items[0] = new ViewItem();
        viewHolder.items[0].icon = view.findViewById(R.id.iv_qunicon1);
        viewHolder.items[0].vIcon = view.findViewById(R.id.iv_v_1);
        viewHolder.items[0].cover = view.findViewById(R.id.iv_cover1);
        viewHolder.items[0].name = view.findViewById(R.id.tv_qunname1);
        viewHolder.items[1] = new ViewItem();
        viewHolder.items[1].icon = view.findViewById(R.id.iv_qunicon2);
        viewHolder.items[1].vIcon = view.findViewById(R.id.iv_v_2);
        viewHolder.items[1].cover = view.findViewById(R.id.iv_cover2);
        viewHolder.items[1].name = view.findViewById(R.id.tv_qunname2);
        viewHolder.items[2] = new ViewItem();
        viewHolder.items[2].icon = view.findViewById(R.id.iv_qunicon3);
        viewHolder.items[2].vIcon = view.findViewById(R.id.iv_v_3);
        viewHolder.items[2].cover = view.findViewById(R.id.iv_cover3);
        viewHolder.items[2].name = view.findViewById(R.id.tv_qunname3);

        viewHolder.items[3] = new ViewItem();
        viewHolder.items[3].icon = view.findViewById(R.id.iv_qunicon4);
        viewHolder.items[3].vIcon = view.findViewById(R.id.iv_v_4);
        viewHolder.items[3].cover = view.findViewById(R.id.iv_cover4);
        viewHolder.items[3].name = view.findViewById(R.id.tv_qunname4);
        for (int i = 0; i < 4; i++) {
            ((View) viewHolder.items[i].icon.getParent()).setOnClickListener(this.itemClickListener);
            viewHolder.items[i].cover.setImageResource(R.drawable.bg_qun_gray_frame);
        }
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void configurePinnedHeader(View view, int position) {
        // True only for a position inside the rows of a non-empty list.
        boolean hasItems = position < getCount() && getCount() > 0;
        if (hasItems != this.lastHasItems) {
            this.lastHasItems = hasItems;
            // The header view must carry a PinViewHolder as its tag.
            PinViewHolder pinViewHolder = (PinViewHolder) view.getTag();
            try {
                pinViewHolder.title.setText(hasItems ? T.getStringById(R.string.XNW_QunFriendAdapter_1) : T.getStringById(R.string.XNW_QunFriendAdapter_2));
                pinViewHolder.indicator.setVisibility(!hasItems ? View.INVISIBLE : View.VISIBLE);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // Returns 0 at or before the first position, 2 at or past the row count, and 1 in between.
        if (position <= 0) {
            return 0;
        }
        if (position >= getCount()) {
            return 2;
        }
        return 1;
    }

    private static class ViewItem {
        AsyncImageView icon;
        ImageView vIcon;
        ImageView cover;
        TextView name;
    }

    private static class ViewHolder {
        ViewItem[] items;
    }

    public static class PinViewHolder {
        public ImageView indicator;
        public TextView title;
    }
}
