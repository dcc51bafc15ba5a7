/*
 * Base activity that wires a side drawer: a ListView of channels backed by ChannelListAdapter and
 * driven by a DrawerControl that moves the menu view against the main content. Subclasses call
 * initDrawerViews once their layout is set, then receive picked items through onItemSelected,
 * while expandable parent items toggle open instead. A global-layout listener rebuilds or
 * relayouts the drawer whenever the list's height changes.
 */
package com.drarotix.qun.activity;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.adapter.ChannelListAdapter;
import com.drarotix.qun.drawer.DrawerControl;
import com.drarotix.qun.view.DrawerScrollView;

import org.json.JSONArray;

public abstract class DrawerActivity extends BaseActivity implements IDrawer{

    protected ListView listView;
    protected ChannelListAdapter channelAdapter;
    protected JSONArray channelData;

    /**
     * Last list height seen by the layout listener; reset to 0 so the first real layout triggers
     * initDrawer.
     */
    private int listHeight;
    private DrawerControl drawerControl;

    /**
     * Does nothing when the layout has no drawer list, which leaves drawerControl null. The first
     * call builds DrawerControl; later calls only relayout it.
     */
    private void initDrawer() {
        ListView listView = (ListView) findViewById(R.id.listView_drawer);
        if (listView == null) {
            return;
        }
        this.listView = listView;
        View mainView = findViewById(R.id.ll_main_content);
        DrawerScrollView menuView = (DrawerScrollView) findViewById(R.id.rl);

        if (drawerControl == null) {
            drawerControl = new DrawerControl(DrawerActivity.this, menuView, mainView, listView, channelAdapter, itemClickListener);
        } else {
            drawerControl.relayout();
        }
    }

    protected void setDrawerEnabled(boolean enable) {
        if (drawerControl != null) {
            drawerControl.setScrollEnabled(enable);
        }
    }

    protected void initDrawerViews() {
        // Created before initDrawer because DrawerControl receives the adapter in its constructor.
        if (channelAdapter == null) {
            channelAdapter = new ChannelListAdapter(this, null);
        }
        listHeight = 0;
        // Cleared so initDrawer builds a fresh DrawerControl for the current views instead of
        // relayouting an old one.
        this.drawerControl = null;
        initDrawer();
        // The drawer starts with sliding disabled; subclasses turn it on through setDrawerEnabled.
        setDrawerEnabled(false);
        if (listView != null) {
            // re-layout the drawer whenever the list height changes
            listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (listHeight != listView.getHeight()) {
                        listHeight = listView.getHeight();
                        initDrawer();
                    }
                }
            });
        }
    }

    public void refreshDrawer() {
        if (drawerControl != null) {
            drawerControl.refreshUI();
        }
    }

    protected abstract void onItemSelected(ChannelListAdapter.ItemState item);

    private android.widget.AdapterView.OnItemClickListener  itemClickListener = new android.widget.AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // Click positions count header views; e.g. with one header, a click at 3 maps to
                // adapter item 2, and a click on the header itself gives -1 and is ignored.
                position = position - listView.getHeaderViewsCount();
                if (position < 0) return;
                ChannelListAdapter.ItemState item = (ChannelListAdapter.ItemState) channelAdapter.getItem(position);
                if(item == null || item.children == null || item.isSelectable()) {
                    onItemSelected(item);
                    drawerControl.slideClose();
                } else {
                    channelAdapter.toggleExpand(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * updateDrawerKey and applySelectedParam call drawerControl directly, so they need
     * initDrawerViews to have found the drawer list first.
     */
    protected void updateDrawerKey(String key) {
        drawerControl.setKey(key);
    }

    protected void applySelectedParam(ChannelListAdapter.SelectedParam param) {
        drawerControl.setData(param);
        channelAdapter.updateSelection(param);
    }

}
