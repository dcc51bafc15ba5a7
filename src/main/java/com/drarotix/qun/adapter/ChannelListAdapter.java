/*
 * Backs a drawer list of channels by flattening a list of ChannelData parents into ItemState rows,
 * each parent followed by its child rows, with entries from a JSON extra array appended at the
 * end. Positions pass through an optional header row and an optional root row, for both of which
 * getItem returns null, before they index into the flattened list. Rows are rebuilt only in
 * updateSelection, which onSelected also reaches, so the list is empty after construction and a
 * new extra array appears only after the next selection update. A row's expanded flag hides the
 * child rows that follow it, and getView styles each row by selection, sub-item and extra status.
 */
package com.drarotix.qun.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.controller.FontSizeMgr;
import com.drarotix.qun.datadefine.ChannelData;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public final class ChannelListAdapter extends AbsDrawerListAdapter {
    private final Context context;
    /**
     * Flattened rows built by rebuildItems: parents come before their children, and extras come
     * last.
     */
    private final ArrayList items = new ArrayList();
    public boolean showHeader;
    /**
     * When true, one row is counted before the items and drawn with a fixed label, since getItem
     * returns null for it.
     */
    private boolean showRootRow;
    private final ArrayList channelList;
    /**
     * Compared by identity first and then by channelId plus fromExtra, because rebuildItems
     * replaces every ItemState and an older reference no longer matches by identity.
     */
    private ItemState selectedItem = null;
    private JSONArray extraArray = null;

    public ChannelListAdapter(Context context, final ArrayList list) {
        this.context = context;
        this.channelList = list;

        selectedItem = null;
        showRootRow = true;

        extraArray = null;
    }

    /**
     * Counts the rows on screen as every flattened entry minus the children of each row whose
     * expanded flag is set. Example: 2 parents with 3 children each give 8 entries, and setting
     * the flag on one of them leaves 5.
     */
    private int countVisibleItems() {
        int count = items.size();
        for (int i = 0; i < items.size(); i++) {
            ItemState itemState = (ItemState) items.get(i);
            if (itemState.items == null) {
                continue;
            }
            if (itemState.expanded) {
                count -= itemState.items.size();
            }
        }
        return count;
    }

    /**
     * Creates every ItemState afresh, so all expanded flags reset to false. Children of type-six
     * parents are not added, which keeps them out of both counting and toggling.
     */
    private void rebuildItems() {
        items.clear();
        if (null != channelList) {
            for (int i = 0; i < channelList.size(); i++) {
                ChannelData channelData = (ChannelData) channelList.get(i);
                ItemState itemState = new ItemState(channelData);
                items.add(itemState);
                if (channelData.items == null) {
                    continue;
                }
                if (!channelData.getTypeSix()) {
                    for (Object child : channelData.items) {
                        itemState = new ItemState((ChannelData) child);
                        items.add(itemState);
                    }
                }
            }
        }

        if (T.isNonEmptyJsonArray(extraArray)) {
            for (int i = 0; i < extraArray.length(); i++) {
                try {
                    JSONObject obj = (JSONObject) extraArray.get(i);
                    ItemState itemState = new ItemState();
                    itemState.fromExtra = true;
                    itemState.name = SJ.getString(obj, "name");
                    itemState.count = SJ.getIntByKeys(obj, "count", "total");
                    itemState.channelId = SJ.getString(obj, "id");
                    if (!T.isNotEmpty(itemState.channelId)) {
                        // entries without an id get one derived from the name
                        itemState.channelId = "t" + "A" + "g" + itemState.name.hashCode();
                    }
                    itemState.template = 1;

                    items.add(itemState);
                } catch (JSONException e) {
                    // A malformed entry is logged and skipped, and the remaining entries are still
                    // added.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * True only for extras that came with their own id, because a derived id starts with the same
     * prefix and fails the check. getView shows the count and the archive icon for these rows.
     */
    private static boolean isExtraItem(ItemState itemState) {
        return itemState.fromExtra && !itemState.channelId.startsWith("t" + "A" + "g");
    }

    /**
     * The selected style wins over the sub-item style. The sub-item branch uses the unselected
     * text colour with the sub-item background.
     */
    private void applyItemColors(ViewHolder holder, boolean isSelected, boolean isSubItem) {
        if (isSelected) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.white));
            ((View) holder.nameText.getParent()).setBackgroundColor(context.getResources().getColor(R.color.list_extend_bg_black));
        } else if (isSubItem) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.white_transparent_half));
            ((View) holder.nameText.getParent()).setBackgroundColor(context.getResources().getColor(R.color.list_extend_bg_black));
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.white_transparent_half));
            ((View) holder.nameText.getParent()).setBackgroundColor(context.getResources().getColor(R.color.list_bg_black));
        }
    }

    private void applyTextSize(ViewHolder holder, boolean isSubItem) {
        // The size is in pixels, so the dp value is converted here and then scaled by the user
        // font factor. For example, 18dp at density 2 and scale 1.0 gives 36px.
        holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(context, isSubItem ? 15 : 18) * FontSizeMgr.getScale());
    }

    public final class ViewHolder {
        ImageView icon;
        ImageView secondaryIcon;
        TextView nameText;
        ImageView rightIcon;

    }

    @Override
    public void onSelected(Object selected) {
        updateSelection(selected);
    }

    public void updateSelection(Object selection) {
        // Anything other than a SelectedParam, including null, clears the selection and hides the
        // root row.
        if (selection == null || !(selection instanceof SelectedParam)) {
            selectedItem = null;
            showRootRow = false;
        } else {
            SelectedParam param = (SelectedParam) selection;
            selectedItem = param.item;
            showRootRow = param.showRoot;
        }
        // This rebuild is what fills the list and picks up a newly set extra array.
        rebuildItems();
        notifyDataSetChanged();
    }

    public void toggleExpand(int position) {
        // The header row cannot be toggled. The root row and rows with no child list are also
        // ignored, because getItem returns null for them. Type-six parents have no child rows.
        if (position == 0 && showHeader) {
            return;
        }

        ItemState item = (ItemState) getItem(position);
        if (item == null || item.items == null || item.getTypeSix()) {
            return;
        }

        // Flipping the flag changes countVisibleItems and the getItem walk at once, so no rebuild
        // is needed, and the state lasts until the next updateSelection.
        item.expanded = !item.expanded;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: with the header shown, the root row shown and 5 visible items, the count is 1 +
        // 5 + 1 = 7.
        int count = showRootRow ? 1 : 0;
        if (T.isNonEmptyArrayList(items)) {
            count += countVisibleItems();
        }
        return (showHeader ? count + 1 : count);
    }

    @Override
    public Object getItem(int index) {
        if (showHeader) {
            if (index == 0) {
                return null;
            }
            --index;
        }

        // Once the header offset is removed, index 0 is the root row when that row is shown.
        if (index == 0 && showRootRow) {
            return null;
        }

        if (showRootRow) {
            --index;
        }

        if (!T.isNonEmptyArrayList(items)) {
            return null;
        }

        // The bound check uses the full flattened size, while the walk counts visible rows. Each
        // step lowers index by one and moves k past the row plus any children its flag hides.
        // Example: if row 0 is flagged and holds 3 children, index 1 lands on k = 4.
        if (index >= 0 && index < items.size()) {
            int k = 0;
            try {
                while (k < items.size()) {
                    ItemState itemState = (ItemState) items.get(k);
                    if (index == 0) {
                        return itemState;
                    }

                    if (itemState.expanded) {
                        k += itemState.items.size();
                    }

                    ++k;
                    --index;
                }
            } catch (NullPointerException e) {
                return null;
            }
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            view = inflater.inflate(R.layout.drawer_channel_item, null);
            BaseActivityUtils.applyFontScale(view, null);
            holder = new ViewHolder();
            holder.icon = view.findViewById(R.id.iv_channel_icon);
            holder.secondaryIcon = view.findViewById(R.id.iv_channel_icon2);
            holder.nameText = view.findViewById(R.id.tv_channelname);
            holder.rightIcon = view.findViewById(R.id.iv_channel_right);
            // The holder is cached on the view so that recycled views skip the lookups.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Header rows return early after resetting the icon and colour state of a recycled view.
        if (position == 0 && showHeader) {
            holder.nameText.setText(T.getStringById(R.string.XNW_ChannelListAdapter_1));
            holder.rightIcon.setVisibility(View.INVISIBLE);
            if (null != holder.icon) {
                holder.icon.setVisibility(View.GONE);
            }
            if (null != holder.secondaryIcon) {
                holder.secondaryIcon.setVisibility(View.INVISIBLE);
            }
            holder.nameText.setTextColor(context.getResources().getColor(R.color.white));
            ((View) holder.nameText.getParent()).setBackgroundColor(context.getResources().getColor(R.color.list_bg_black));
            applyTextSize(holder, false);
            return view;
        }
        final ItemState itemState = (ItemState) getItem(position);
        boolean isSelected = false;
        // A null itemState (the root row) or a null selectedItem throws inside this block and
        // counts as unselected. Otherwise a match needs an equal channelId and the same fromExtra,
        // so an extra and a channel that share an id stay apart.
        try {
            if (itemState == selectedItem) {
                isSelected = true;
            } else {
                if (itemState.channelId.equals(selectedItem.channelId)) {
                    isSelected = (itemState.fromExtra == selectedItem.fromExtra);
                }
            }
        } catch (NullPointerException e) {
            isSelected = false;
        }
        // Rows with a non-null extra field are drawn as sub-items, but rows from the extra array
        // never are.
        boolean isSubItem = itemState != null && itemState.extra != null;
        isSubItem = itemState != null && itemState.fromExtra ? false : isSubItem;
        applyTextSize(holder, isSubItem);
        applyItemColors(holder, isSelected, isSubItem);
        if (null != holder.icon) {
            // Only rows that came from the extra array show the left icon.
            boolean hasIcon = itemState != null && itemState.fromExtra;
            holder.icon.setVisibility(hasIcon ? View.VISIBLE : View.GONE);
            if (hasIcon) {
                holder.icon.setImageResource(isExtraItem(itemState) ? R.drawable.icon_archive_tag : R.drawable.icon_quntag);
            }
        }
        if (null != holder.secondaryIcon) {
            if (isSubItem) {
                holder.secondaryIcon.setImageResource(isSelected ? R.drawable.dot_find_drawer_selected
                        : R.drawable.bg_drawer_sub_un_select);
            }
            holder.secondaryIcon.setVisibility(isSubItem ? View.VISIBLE : View.INVISIBLE);
        }
        // The arrow appears only for parents that have children and are not type six, which
        // matches the rows that toggleExpand accepts.
        if (itemState != null && T.isNonEmptyArrayList(itemState.items) && !itemState.getTypeSix()) {
            holder.rightIcon.setImageResource(itemState.expanded ? R.drawable.icon_drawer_closed : R.drawable.icon_drawer_opened);
            holder.rightIcon.setVisibility(View.VISIBLE);
        } else {
            holder.rightIcon.setVisibility(View.INVISIBLE);
        }
        // The root row has no ItemState and uses a fixed string.
        if (null == itemState) {
            holder.nameText.setText(T.getStringById(R.string.XNW_ChatActivity_3));
        } else {
            if (isExtraItem(itemState)) {
                // Extras with their own id show their count, so a count of 12 is shown as the name
                // followed by (12).
                holder.nameText.setText(itemState.name + "(" + itemState.count + ")");
            } else {
                // Sub-items are indented with four spaces.
                holder.nameText.setText((isSubItem ? "    " : "") + itemState.name);
            }
        }
        return view;
    }

    public void setExtraArray(final JSONArray extraArray) {
        // The array is only stored here, and it is not shown until updateSelection rebuilds the
        // rows.
        this.extraArray = extraArray;
    }

    /**
     * Passed to onSelected or updateSelection to choose the selected row and whether the root row
     * is shown.
     */
    public static class SelectedParam {
        public ItemState item;
        public boolean showRoot;
    }

    /**
     * Row wrapper around a ChannelData. Extras use the no-argument constructor around an empty
     * ChannelData, and rebuildItems then fills in their fields.
     */
    public static class ItemState extends ChannelData {
        /**
         * When true, the child rows that follow this row are skipped in both counting and lookup.
         */
        boolean expanded = false;
        public boolean fromExtra = false;
        public boolean marked = false;
        /**
         * Shown in brackets after the name for extras that have their own id.
         */
        public int count = 0;

        public ItemState() {
            super(new ChannelData());
        }

        public ItemState(final ChannelData chInfo) {
            super(chInfo);
        }

    }
}
