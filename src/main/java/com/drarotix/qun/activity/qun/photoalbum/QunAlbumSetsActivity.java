/*
 * Shows a qun's photo albums in a pull-down list. onCreate reads the intent extras, binds the
 * views, registers a broadcast receiver, builds the adapter and then starts the first refresh. A
 * refresh asks PhotoAlbumMgr for the album list, and the manager answers through
 * onPhotoAlbumsFetched. That callback copies the results into mList and tells the adapter to
 * redraw. Album and photo broadcasts start a new refresh. The receiver is registered in initData
 * and unregistered in onDestroy.
 */
package com.drarotix.qun.activity.qun.photoalbum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.adapter.QunAlbumAdapter;
import com.drarotix.qun.datadefine.QunLabelData;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.util.ArrayList;
import java.util.List;

public final class QunAlbumSetsActivity extends BaseActivity
        implements PhotoAlbumMgr.OnPhotoAlbumFetchedListener, PullDownView.OnPullDownListener {
    private ListView mListView;
    private PullDownView pullDownView;
    private QunAlbumAdapter mAdapter;
    private String qunId;
    private QunLabelData label;
    private BroadcastReceiver receiver;
    /**
     * Taken from the "is_qunmaster" extra; it makes the adapter's albums editable.
     */
    private boolean isQunMaster;
    /**
     * Guests do not get the create entry in the adapter.
     */
    private boolean isQunGuest;
    private PhotoAlbumMgr albumMgr;
    /**
     * The adapter is built on this same list object, so results must be copied into it in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_album);
        // Extras must be read before initData, because that step reads label.
        readIntentExtras();
        // initView must run before initData, because initData uses mListView and pullDownView.
        initView();
        initData();
        // Loads the first page of albums straight away rather than waiting for a pull gesture.
        onRefresh();
    }

    private void readIntentExtras() {
        qunId = getIntent().getStringExtra("qunId");
        label = (QunLabelData) getIntent().getSerializableExtra("label");
        isQunGuest = getIntent().getBooleanExtra("is_qun_guest", false);
        isQunMaster = getIntent().getBooleanExtra("is_qunmaster", false);
    }

    private void initView() {
        TextView titleView = findViewById(R.id.tv_title);
        if (null != label && ValueUtil.isNotEmpty(label.name)) {
            titleView.setText(label.name);
        } else {
            titleView.setText(R.string.default_qun_album_name);
        }
        pullDownView = findViewById(R.id.pull_down_view);
        mListView = pullDownView.getListView();
        mListView.setDivider(null);

    }

    private void initData() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_ALBUM_RESULT);
        filter.addAction(Constants.ACTION_ALBUM_CHANGED);
        filter.addAction(Constants.ACTION_ALBUM_REFRESH);
        filter.addAction(Constants.ACTION_ALBUM_UPDATE);
        filter.addAction(Constants.ACTION_PHOTO_UPDATE);
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(Constants.ACTION_ALBUM_RESULT)) {
                    // A result broadcast with no "errcode" extra defaults to -1, so it does not
                    // refresh; only a success code of 0 does.
                    int err = intent.getIntExtra("errcode", -1);
                    if (err == 0) {
                        onRefresh();
                    }
                } else if (action.equals(Constants.ACTION_ALBUM_REFRESH)) {
                    onRefresh();
                } else if (action.equals(Constants.ACTION_ALBUM_CHANGED)) {
                    onRefresh();
                } else if (intent.getAction().equals(Constants.ACTION_ALBUM_UPDATE)
                        || intent.getAction().equals(Constants.ACTION_PHOTO_UPDATE)) {
                    onRefresh();
                }
            }
        };
        registerReceiver(receiver, filter);

        // The adapter is created only once, and it reuses mList if that list already exists.
        if (mAdapter == null) {
            if (mList == null) {
                mList = new ArrayList();
            }
            // The "label" extra may be absent, as initView also tolerates.
            mAdapter = new QunAlbumAdapter(mList, qunId, null != label ? label.name : null);
            mAdapter.setShowCreate(!isQunGuest);
            mAdapter.setEditable(isQunMaster);
            if (null != label) {
                mAdapter.setChannelId(label.channelId);
            }
        }

        int width = getResources().getDimensionPixelSize(R.dimen.album_height);
        // Integer division gives the number of whole album cells that fit across the screen. For
        // example, a 1080 px screen with a 300 px cell gives 3 columns. A cell wider than the
        // screen gives 0.
        int columns = ScreenUtils.getScreenWidth(this) / width;
        mAdapter.setColumns(columns);

        mListView.setAdapter(mAdapter);

        pullDownView.enableAutoFetchMore(false, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with registerReceiver in initData, so the receiver does not outlive the
        // activity.
        unregisterReceiver(receiver);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onRefresh() {
        // The manager is created lazily on the first refresh, and this activity is set as its
        // listener once.
        if (null == albumMgr) {
            albumMgr = new PhotoAlbumMgr();
            albumMgr.setOnPhotoAlbumFetchedListener(this);
        }
        // Fetches only when the label has a non-null first child. Otherwise nothing is requested,
        // and the refresh indicator is completed at once.
        if (null != label && ValueUtil.isNonEmptyArrayList(label.children)
                && null != label.children.get(0)) {
            albumMgr.fetchAlbumList(this, label.channelId, qunId, label.name);
        } else {
            pullDownView.notifyDidRefresh();
        }
    }

    @Override
    public void onPhotoAlbumsFetched(List mList) {
        // A null result leaves the current list untouched, but the refresh indicator is completed.
        pullDownView.notifyDidRefresh();
        if (null != mList) {
            this.mList.clear();
            this.mList.addAll(mList);
            mAdapter.notifyDataSetChanged();
            // After a successful load, auto fetch-more is set again with 0 as the second argument.
            pullDownView.enableAutoFetchMore(false, 0);
        }
    }

    @Override
    public void onMore() {
    }

}
