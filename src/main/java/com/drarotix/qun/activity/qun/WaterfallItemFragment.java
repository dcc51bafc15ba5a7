/*
 * Shows a qun's pictures in a multi-column pull-down list, fetched with GetPictureListTask in
 * pages of 12, or 30 on large screens. Each response goes to picturesArray.updateFromResponse in
 * workflowListener's background callback. It is then copied wholesale into pictures, the list the
 * adapter draws from, on the UI thread. First-page requests from view creation, pull-down or new
 * labels go through refreshRunner. Later pages use the last loaded picture's id as cursor and are
 * requested when scrolling stops while hasMore is true. The channel sent comes from the last
 * selected label.
 */
package com.drarotix.qun.activity.qun;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.photo.ImageDisplayOfPhotoWallActivity;
import com.drarotix.qun.activity.qun.task.GetPictureListTask;
import com.drarotix.qun.adapter.ChannelPictureAdapter;
import com.drarotix.qun.datadefine.PicturesOfWeiboArray;
import com.drarotix.qun.datadefine.QunLabelData;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.net.SingleRunner;
import com.drarotix.qun.model.AppStatic;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.listviewforpath.AnimationHeader;
import com.drarotix.qun.view.listviewforpath.AnimationHeaderMultiColumnListView;
import com.drarotix.qun.view.waterfall.internal.PLA_AbsListView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class WaterfallItemFragment extends ItemFragment implements
        PLA_AbsListView.OnScrollListener, AnimationHeader.OnPullDownRefreshListener {

    /**
     * Largest firstVisibleItem + visibleItemCount seen so far. The footer is only re-evaluated
     * when scrolling reveals a position beyond it.
     */
    private int maxVisibleIndex;
    private ChannelPictureAdapter adapter;
    private AnimationHeaderMultiColumnListView listView;


    private View progressBar;
    private ImageView progressImage;
    private View footerView;
    private ImageView footerProgress;
    private TextView footerText;
    private ImageView noPhotoImage;
    /**
     * Fixed when the fragment is constructed: 30 items per request in large-screen mode, otherwise
     * 12.
     */
    private final int pageSize = BaseActivityUtils.isLargeScreenMode() ? 30 : 12;
    /**
     * Set from each successful response and read by loadNextPage and the scroll callbacks. While
     * false, no further page is requested.
     */
    private boolean hasMore;
    /**
     * Backing list of the adapter, holding picture JSONObjects. On each visible success it is
     * cleared and refilled from picturesArray.
     */
    private final ArrayList pictures = new ArrayList();
    /**
     * This field holds the strong reference; AppStatic receives only a WeakReference to the same
     * array.
     */
    private PicturesOfWeiboArray picturesArray;
    /**
     * Every first-page request is funneled through this runner via requestRefresh.
     */
    private final SingleRunner refreshRunner = new SingleRunner(3, this::requestFirstPage);

    public WaterfallItemFragment() {
    }

    /**
     * The labels list is cast to Serializable, so a list type that does not implement it throws
     * ClassCastException here.
     */
    public static WaterfallItemFragment newInstance(long qunId, List list) {
        WaterfallItemFragment fragment = new WaterfallItemFragment();
        Bundle arguments = new Bundle();
        arguments.putLong("qid", qunId);
        arguments.putSerializable("selected-labels", (Serializable) list);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void showEssential() {
    }

    @Override
    public void onAttach(Context context) {
        setChildFragment();
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the qun id and appends the selected labels to items; getChannelName later reads
        // the last of them.
        Bundle args = getArguments();
        if (args != null) {
            qunId = args.getLong("qid");
            List list = (List) args.getSerializable("selected-labels");
            if (list != null) {
                items.addAll(list);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // initViews must run before the adapter is created and set, because it assigns listView.
        View view = inflater.inflate(R.layout.fragment_waterfallitem_list, container, false);
        initViews(view);
        // The adapter shares the pictures list; taps on a picture are routed to onPhotoClick.
        adapter = new ChannelPictureAdapter(pictures, this::onPhotoClick);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onRefresh() {
        // Pull-down released: the progress bar replaces the pull indicator while the first page is
        // requested again.
        progressImage.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        requestRefresh();
    }

    @Override
    public void onPullUp() {
    }

    @Override
    public void onPullReady() {
        progressImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPullCancelled() {
        progressImage.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each time the view is created, a fresh PicturesOfWeiboArray replaces the old one and the
        // first page is requested.
        initPictures();
        updateSortVisibility();
    }

    private void requestRefresh() {
        refreshRunner.runIfDue();
    }

    private void requestFirstPage() {
        // Cursor id 0 is the same value loadNextPage uses when no pictures are loaded.
        requestPictures(0L);
    }

    private void onPhotoClick(View view) {
        // The tapped view's parent must carry a ChannelPictureAdapter.Holder as its tag; its
        // position is the index sent to the image viewer.
        ChannelPictureAdapter.Holder holder = (ChannelPictureAdapter.Holder) ((View) view.getParent()).getTag();
        Intent intent = new Intent(getActivity(), ImageDisplayOfPhotoWallActivity.class);
        intent.putExtra("index", holder.position);
        intent.putExtra("readonly", false);
        intent.putExtra("onlypic", false);
        startActivity(intent);
    }

    private void initPictures() {
        // Published before the request is made, so the response in onSuccessInBackground fills the
        // same instance AppStatic points to.
        picturesArray = new PicturesOfWeiboArray(0);
        AppStatic.setWeakPicturesOfWeiboArray(new WeakReference(picturesArray));
        requestRefresh();
    }

    private void initViews(View view) {
        listView = view.findViewById(R.id.lvp_qunItemList);
        // The pull-down spread is a quarter of the screen height, for example 1920 px gives 480.
        int pt = ScreenUtils.getScreenHeight(view.getContext());
        pt /= 4;
        listView.setSpreadLength(pt);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View header = inflater.inflate(R.layout.header_4_photo_wall, null);

        // The sort toolbar and mode icon live in the list header inflated here, not in the
        // fragment's own layout.
        rootView = header.findViewById(R.id.ll_mix_toolbar);
        initSortBar(rootView);
        modeIcon.setImageResource(R.drawable.img_rizhi_list);

        listView.addHeaderView(header);
        progressBar = header.findViewById(R.id.pb_progressBar);
        progressImage = header.findViewById(R.id.iv_progress);
        noPhotoImage = header.findViewById(R.id.iv_no_photo);
        footerView = LayoutInflater.from(this.getContext()).inflate(R.layout.view_footer, null);
        footerProgress = footerView.findViewById(R.id.pb_footer);
        footerText = footerView.findViewById(R.id.tv_footer);
        listView.setFooterDividersEnabled(false);
        listView.addFooterView(footerView);
        // The footer stays hidden until the first response arrives; both the success and the
        // failure callbacks make it visible.
        footerView.setVisibility(View.GONE);

        listView.setPullDownRefreshListener(this);
        listView.setOnScrollListener(this);
    }

    @Override
    protected void publishNew(RadioButton view) {
    }

    @Override
    public void bindItems(List items, boolean isOrganizer) {
        // Replaces the labels rather than appending, so the channel may change, then reloads the
        // first page for it.
        this.items.clear();
        this.items.addAll(items);
        updateSortVisibility();
        requestRefresh();
    }

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        // Returns the tag as a long when it is a Long, otherwise 0, and the 0 also selects the
        // third argument 0 below.
        private long getTagId() {
            Object obj = getTag();
            if (obj instanceof Long) {
                return (Long) obj;
            }
            return 0L;
        }

        @Override
        public void onFailedInUiThread(JSONObject response, int code, String msg) {
            // A failure keeps the current hasMore value and only shows a toast.
            super.onFailedInUiThread(response, code, msg);
            footerView.setVisibility(View.VISIBLE);
            showLoadResult(false, msg, hasMore);
        }

        @Override
        public void onSuccessInBackground(JSONObject data) {
            super.onSuccessInBackground(data);
            long tagId = getTagId();
            picturesArray.updateFromResponse(data, tagId, tagId > 0 ? 1 : 0);
        }

        @Override
        public void onSuccessInUiThread(JSONObject response) {
            // Results arriving after the fragment is hidden are not shown. picturesArray has
            // already been updated in the background step, though.
            if (!WaterfallItemFragment.this.isVisible()) {
                return;
            }

            // More pages exist only while fewer pictures are loaded than the reported total and
            // this response's pic_list was non-empty. For example, 24 of 30 with pictures returned
            // is true, and 30 of 30 is false.
            hasMore = picturesArray.getPictures().size() < picturesArray.getTotal() &&
                    ValueUtil.isNonEmptyJsonArray(response.optJSONArray("pic_list"));
            // Once everything is loaded, the footer shows a status string followed by the current
            // time as "MM-dd HH:mm"; otherwise it holds a single space.
            if (!hasMore && picturesArray.getPictures().size() > 0) {
                String footer = WaterfallItemFragment.this.getString(R.string.XNW_QunLabel3StatusActivity_2)
                        + TimeUtil.formatTime(System.currentTimeMillis(), "MM-dd HH:mm");
                footerText.setText(footer);
            } else {
                footerText.setText(" ");
            }
            footerView.setVisibility(View.VISIBLE);
            showLoadResult(true, "", hasMore);
            // The whole accumulated list is copied, not just the new page, so pictures always
            // mirrors picturesArray.
            pictures.clear();
            pictures.addAll(picturesArray.getPictures());
            // requestListener is told about the raw response before the adapter is redrawn.
            if (requestListener != null) {
                requestListener.onResult(response);
            }
            refreshAdapterView();
        }

    };

    private synchronized void refreshAdapterView() {
        // Column width is recomputed from the current column count and screen width on every
        // refresh.
        adapter.updateColumnWidth(listView.getColumnNumber(), BaseActivityUtils.getScreenWidth(requireContext()));
        adapter.notifyDataSetChanged();
        if (!ValueUtil.isNonEmptyArrayList(pictures)) {
            noPhotoImage.setImageResource(R.drawable.img_no_pictures);
            noPhotoImage.setVisibility(View.VISIBLE);
        } else {
            noPhotoImage.setVisibility(View.GONE);
        }
    }


    /**
     * The channel comes from the most recently added label, and items must hold QunLabelData. No
     * labels, or a label with an empty channel, gives "weibo".
     */
    private String getChannelName() {
        if (items.isEmpty()) {
            return "weibo";
        }
        QunLabelData data = (QunLabelData) items.get(items.size() - 1);
        if (ValueUtil.isNotEmpty(data.channel)) {
            return data.channel;
        }
        return "weibo";
    }

    private void loadNextPage() {
        if (!hasMore) {
            return;
        }

        long idx;
        // The id of the last loaded picture is the cursor, for example a last picture with id 9876
        // requests from 9876. With nothing loaded, 0 is used.
        if (ValueUtil.isNonEmptyArrayList(pictures)) {
            JSONObject picture = (JSONObject) pictures.get(pictures.size() - 1);
            idx = picture.optLong("id");
        } else {
            idx = 0;
        }
        requestPictures(idx);
    }

    private void requestPictures(long idx) {
        GetPictureListTask task = new GetPictureListTask(requireActivity(), workflowListener,
                qunId, getChannelName(), 0L, idx, pageSize);
        task.execute();
    }

    private void setFooterVisible(boolean visible) {
        footerProgress.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        footerText.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
    }


    /**
     * Always hides the pull-down header and progress views first. On failure, a null msg shows
     * nothing and an empty one shows the generic network tip. On success, the given hasMore is
     * stored.
     */
    private void showLoadResult(boolean isSuccess, String msg, boolean hasMore) {
        try {
            listView.hideHeader();
            progressBar.setVisibility(View.GONE);
            progressImage.setVisibility(View.GONE);
            setFooterVisible(false);
            if (!isSuccess) {
                if (msg == null) {
                    return;
                }
                String tip = ValueUtil.isNotEmpty(msg) ? msg :
                        getResources().getString(R.string.net_status_tip);
                AppUtils.showToast(getContext(), tip, true);
            } else {
                this.hasMore = hasMore;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void toggleMode() {
        // Mode and sort requests are only forwarded when an eventListener is set, and are
        // otherwise ignored.
        if (eventListener != null) {
            eventListener.onModeChanged();
        }
    }

    @Override
    protected void showSort() {
        if (eventListener != null) {
            eventListener.onSortRequested();
        }
    }

    @Override
    public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view.getId() == R.id.lvp_qunItemList) {
            try {
                // Returns when the visible end has not moved past maxVisibleIndex; in that case
                // super.onScrollChanged() is not reached either. The footer state is set only when
                // hasMore, the last item is reached and the list is non-empty.
                if (maxVisibleIndex >= firstVisibleItem + visibleItemCount) {
                    return;
                }

                maxVisibleIndex = firstVisibleItem + visibleItemCount;
                boolean visible = hasMore && maxVisibleIndex == totalItemCount && totalItemCount > 0;
                setFooterVisible(visible);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        super.onScrollChanged();
    }

    @Override
    public void onScrollStateChanged(int scrollState) {
        // 0: scrolling has stopped
        if (scrollState == 0) {
            try {
                if (!hasMore) {
                    setFooterVisible(false);
                    return;
                }
                loadNextPage();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void loadMorePraises() {
    }

    @Override
    protected void showNewComments() {
    }

    @Override
    protected void loadMoreComments() {
    }

    @Override
    protected void loadMoreReaders() {
    }

    /**
     * Paging here is driven by onScrollStateChanged, not by this callback.
     */
    @Override
    public void onLoadMore() {
    }
}
