package com.drarotix.qun.widget.videoplay;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Video controller of a detail page built on a ListView: the player floats once its anchor (the
 * video frame in the list's header) scrolls out of view. The page forwards the list's scroll
 * callbacks here.
 */
public class MyVideoController extends BaseVideoController implements AbsListView.OnScrollListener {

    private final MyVideoLayout videoLayout;
    private final ListView listView;

    public MyVideoController(Activity activity, MyVideoLayout videoLayout, ListView listView, View anchorView) {
        super(activity, videoLayout, anchorView);
        this.videoLayout = videoLayout;
        this.listView = listView;
    }

    @Override
    protected int getAnchorTop() {
        // The list's top in its parent; the floating player sits there.
        return listView.getTop();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        refreshScreenMode();
    }

    public void pause() {
        videoLayout.pause();
    }

    public void showControls() {
        videoLayout.showControls();
    }
}
