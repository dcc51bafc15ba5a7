package com.drarotix.qun.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.ChannelListAdapter;
import com.drarotix.qun.drawer.DrawerControl;
import com.drarotix.qun.view.DrawerScrollView;

import org.json.JSONArray;

/**
 * Base for pull-down list screens with a tag drawer (ArchiveHomeActivity): the paged list of
 * BaseAsyncSrvActivity with the drawer of ChangeChannelActivity. Written from its one subclass;
 * subclasses decide what picking a drawer row does.
 */
public abstract class DrawerPulldownActivity extends BaseAsyncSrvActivity {

	protected JSONArray mTagArray;
	protected ChannelListAdapter mLeftListAdapter;
	protected ListView mDrawerList;

	private DrawerControl mDrawerControl;

	protected void setSelected(final ChannelListAdapter.SelectedParam data) {
		if (mDrawerControl != null)
			mDrawerControl.setData(data);

		if (mLeftListAdapter != null)
			mLeftListAdapter.updateSelection(data);
	}

	/**
	 * Builds the drawer over the layout's lv_channels list; does nothing when the layout has none.
	 * The drawer starts locked; changeDragMode(true) opens it once the tags are known.
	 */
	protected void initDrawer() {
		if (null == mLeftListAdapter) {
			mLeftListAdapter = new ChannelListAdapter(this, null);
		}
		final ListView lv_channels = findViewById(R.id.lv_channels);
		if (lv_channels != null) {
			mDrawerList = lv_channels;
			final View mContentView = findViewById(R.id.ll_main_content);
			final DrawerScrollView hs_content = findViewById(R.id.hs_content);
			mDrawerControl = new DrawerControl(this, hs_content, mContentView, lv_channels, mLeftListAdapter,
					mDrawerOnItemClickListener, 0);
		}
		changeDragMode(false);
	}

	protected void changeDragMode(final boolean mode) {
		if (mDrawerControl != null)
			mDrawerControl.setScrollEnabled(mode);
	}

	protected final void openDrawer() {
		if (mDrawerControl != null)
			mDrawerControl.show();
	}

	protected void setDrawerTitle(final String title) {
		if (mDrawerControl != null)
			mDrawerControl.setTitle(title);
	}

	private final AdapterView.OnItemClickListener mDrawerOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
			try {
				// Header rows shift list positions; a tap on one gives a negative index.
				final int position2 = position - mDrawerList.getHeaderViewsCount();
				if (position2 < 0)
					return;

				final ChannelListAdapter.ItemState channel = (ChannelListAdapter.ItemState) mLeftListAdapter.getItem(position2);
				// Leaves pick the tag and close the drawer; parents only expand or collapse.
				if (channel == null || channel.childs == null || channel.isAlbumSet()) {
					switchChannel(channel);
					mDrawerControl.slideClose();
				} else
					mLeftListAdapter.toggleExpand(position2);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	};

	protected abstract void switchChannel(ChannelListAdapter.ItemState channel);
}
