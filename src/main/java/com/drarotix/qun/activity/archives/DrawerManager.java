/*
 * Runs the channel drawer inside an activity: attach creates one ChannelListAdapter, binds to the
 * lv_channels, ll_main_content and hs_content views, and builds a DrawerControl that stays hidden
 * until updateTags fills the adapter from "tag_list". While the list is attached to a window, a
 * global layout listener rebinds whenever the list height changes, which refreshes the existing
 * control. An item tap either expands a collapsed item that has sub-items, or hands the item to
 * the IDrawer and collapses the drawer. filterByTag and applySelection use the control directly,
 * so they need an attach that found the list.
 */
package com.drarotix.qun.activity.archives;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.IDrawer;
import com.drarotix.qun.adapter.ChannelListAdapter;
import com.drarotix.qun.drawer.DrawerControl;
import com.drarotix.qun.view.DrawerScrollView;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DrawerManager {

    /**
     * Receives the item the user picked in the drawer list.
     */
    private final IDrawer drawer;
    private DrawerControl drawerControl;
    private ChannelListAdapter adapter;
    /**
     * Height seen on the last layout pass; attach resets it to 0 so the first pass with a nonzero
     * height rebinds.
     */
    private int lastHeight;
    private ListView listView;

    /**
     * Null until updateTags runs, and after a response without a tag list; isEmpty treats null as empty.
     */
    JSONArray tagList;


    public DrawerManager(IDrawer drawer) {
        this.drawer = drawer;
    }

    /**
     * The control may be null when bindViews found no list view in the layout.
     */
    private void setControlVisible(boolean show) {
        if (drawerControl != null) {
            drawerControl.setVisible(show);
        }
    }

    // Rebinds the drawer whenever the list height changes
    private void onLayoutChanged(Activity activity) {
        // Example: height goes from 0 to 800, so lastHeight becomes 800 and bindViews refreshes
        // the control; a later pass still at 800 does nothing.
        int height = listView.getHeight();
        if (lastHeight != height) {
            lastHeight = height;
            bindViews(activity);
        }
    }

    private void bindViews(Activity activity) {
        ListView listcategory = activity.findViewById(R.id.lv_channels);
        if (listcategory == null) {
            // With no lv_channels view, nothing is bound and listView keeps any earlier value.
            return;
        }
        listView = listcategory;
        View viewMain = activity.findViewById(R.id.ll_main_content);
        DrawerScrollView drawerScrollView = activity.findViewById(R.id.hs_content);
        if (drawerControl == null) {
            // Gets the same adapter instance that updateTags later fills.
            drawerControl = new DrawerControl(activity, drawerScrollView, viewMain, listcategory, adapter,
                            onItemClickListener);
        } else {
            drawerControl.refresh();
        }
    }

    void attach(final Activity activity) {
        if (adapter == null) {
            // Made once and reused by later attach calls, so tag data already loaded stays in it.
            adapter = new ChannelListAdapter(activity, null);
        }
        lastHeight = 0;
        // Cleared so bindViews builds a fresh control for this activity's views rather than
        // refreshing one bound to earlier views.
        drawerControl = null;
        bindViews(activity);
        // Stays hidden until updateTags supplies data.
        setControlVisible(false);
        if (listView != null) {
            // Held in one variable so the exact instance added on attach can be removed on detach.
            final ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> onLayoutChanged(activity);
            listView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    v.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                }
            });
        }
    }

    boolean isEmpty() {
        return tagList == null || tagList.length() <= 0;
    }

    void updateTags(JSONObject o) {
        // optJSONArray gives null when "tag_list" is missing or not an array, which isEmpty then
        // reports as empty.
        tagList = o.optJSONArray("tag_list");
        adapter.setExtraArray(tagList);
        adapter.notifyDataSetChanged();
        setControlVisible(true);
    }

    void closeDrawer() {
        if (drawerControl != null) {
            drawerControl.close();
        }
    }

    void filterByTag(String tag) {
        drawerControl.filterByTag(tag);
    }

    void applySelection(ChannelListAdapter.SelectedParam param) {
        drawerControl.applySelection(param);
        // The control applies the selection first, then the adapter marks it in the list.
        adapter.updateSelection(param);
    }

    private final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // Positions count header rows; with one header, position 3 maps to item 2, and a
                // tap on the header gives -1 and is ignored.
                int index = position - listView.getHeaderViewsCount();
                if (index < 0) {
                    return;
                }
                final ChannelListAdapter.ItemState itemState = (ChannelListAdapter.ItemState) adapter.getItem(
                        index);
                // A tap on a collapsed item with sub-items only expands it; a leaf or an already
                // expanded item goes to the drawer.
                if (itemState != null && itemState.subItems != null && !itemState.isExpanded()) {
                    adapter.toggleExpand(index);
                    return;
                }

                drawer.bindItemState(itemState);
                drawerControl.collapse();
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    };

}
