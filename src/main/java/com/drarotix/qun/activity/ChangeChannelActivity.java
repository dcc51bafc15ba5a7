/*
 * Abstract base for screens with a sliding channel drawer. The subclass sets a layout containing
 * lv_channels, rl_qunhome and hs_content, then calls initDrawer. initDrawer builds a
 * ChannelListAdapter over mChannels and a new DrawerControl on those views, with dragging off.
 * Every drawer method does nothing while no DrawerControl exists, which is the case when the
 * layout has no lv_channels. Item taps either expand a group or hand the channel to the subclass's
 * switchChannel and close the drawer.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.ChannelListAdapter;
import com.drarotix.qun.datadefine.ChannelData;
import com.drarotix.qun.drawer.DrawerControl;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.AsyncImageLoader;
import com.drarotix.qun.view.DrawerScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
public abstract class ChangeChannelActivity extends BaseActivity {

	protected final List<String> mSelectTagList = new ArrayList<String>();
	protected JSONArray mTagArray;
	protected String mQunId;
	protected ChannelListAdapter mLeftListAdapter;

	protected ListView mDrawerList;

	protected final ArrayList<ChannelData> mChannels = new ArrayList<ChannelData>();
	protected boolean mHasChat = false;

	protected ChannelData mCurrentChannel;
	
	private DrawerControl mDrawerControl;
	
	// The same selection goes to both the drawer and the channel list adapter, so they show the
	// same item.
	protected void setSelected(final ChannelListAdapter.SelectedParam data) {
		if (mDrawerControl != null)
			mDrawerControl.setData(data);

		if (mLeftListAdapter != null)
			mLeftListAdapter.updateSelection(data);
	}



	protected void initDrawer() {
		if (null == mLeftListAdapter) {
			mLeftListAdapter = new ChannelListAdapter(this, mChannels);
		}
		// Clearing the control makes reinitDrawer build a new DrawerControl on the current views
		// rather than refresh the old one.
		mDrawerControl = null;
		reloadUI();
		// Drag scrolling is turned off after each initialisation; subclasses enable it through
		// changeDragMode(true).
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

	protected final void closeDrawer() {
		if (mDrawerControl != null)
			mDrawerControl.slideClose();
	}

	protected void setDrawerTitle(final String title, String iconurl) {
		if (mDrawerControl != null) {
			mDrawerControl.setTitle(title, iconurl);
		}
	}

	private void reloadUI() {
		if (reinitDrawer()) {
			final DisplayMetrics dm = getResources().getDisplayMetrics();
			// (A chat image width was once set here from dm; nothing reads such a width now.)
			lava.Loge("SCREEN", " w=" + getWindowManager().getDefaultDisplay().getWidth() + " h=" + getWindowManager().getDefaultDisplay().getHeight());
		}
	}

	// Returns false when the layout has no lv_channels, leaving mDrawerControl null and
	// mDrawerList unset.
	private boolean reinitDrawer() {
		boolean bR = false;
		final ListView lv_channels = findViewById(R.id.lv_channels);
		if (lv_channels != null) {
			mDrawerList = lv_channels;
			final View mContentView = findViewById(R.id.rl_qunhome);
			final DrawerScrollView hs_content = findViewById(R.id.hs_content);
			if (mDrawerControl == null)
				mDrawerControl = new DrawerControl(this, hs_content, mContentView, lv_channels, mLeftListAdapter, mDrawerOnItemClickListener,0);
			else
				mDrawerControl.refreshUI();

			// The header listener is read at this moment, so a subclass must set
			// mDrawerHeaderClickListener before initDrawer for it to take effect.
			mDrawerControl.setOnClickListener(mDrawerHeaderClickListener);
			bR = true;
		}
		return bR;
	}

	protected View.OnClickListener mDrawerHeaderClickListener = null;
	private final AdapterView.OnItemClickListener mDrawerOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
			try {
				// List positions include header rows. With one header, tapping position 0 gives -1
				// and is ignored, and position 3 maps to adapter item 2.
				final int position2 = position - mDrawerList.getHeaderViewsCount();
				if (position2 < 0)
					return;

				final ChannelListAdapter.ItemState channel = (ChannelListAdapter.ItemState) mLeftListAdapter.getItem(position2);
				// A null item, an item without children, or an album set switches channel and
				// closes the drawer; any other item only expands or collapses its group.
				if (channel == null || channel.childs == null || channel.isAlbumSet()) {
					switchChannel(channel);
					mDrawerControl.slideClose();
				} else
					mLeftListAdapter.toggleExpand(position2);
			} catch (final Exception e) {
			}
		}
	};

	protected void enableDrawerHeader(final boolean enable) {
		if (mDrawerControl != null)
			mDrawerControl.enableHeader(enable);
	}

	// Called from drawer item taps, possibly with null when the adapter returned no item.
	protected abstract void switchChannel(ChannelListAdapter.ItemState channel);
}
