/*
 * Shows a vertical list of related videos, plus an empty-state label, filled from the fragment's
 * own arguments Bundle. onCreateView inflates the layout and builds an adapter around videoList,
 * which the fragment and adapter share. refreshData then reads orgId and a parcelable list from
 * the arguments, replaces the shared list's contents and redraws. refreshData uses the adapter and
 * empty view, so it needs onCreateView to have run first.
 */
package com.drarotix.qun.activity.classCenter.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class RelatedVideosFragment extends BaseFragment {

    View rootView;
    private String orgId;
    private XRecyclerView recyclerView;
    private RelatedVideoAdapter adapter;
    private final List videoList = new ArrayList();
    private View emptyView;

    /**
     * Starts with an empty arguments Bundle, so getArguments in refreshData returns a Bundle
     * rather than null unless the arguments are replaced.
     */
    public RelatedVideosFragment() {
        setArguments(new Bundle());
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        adapter = new RelatedVideoAdapter(getActivity(), videoList);
        recyclerView.setLayoutManager(
                new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        emptyView = rootView.findViewById(R.id.tv_none);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_related_videose, container, false);

        initViews();

        return rootView;
    }

    private void updateEmptyView(boolean hasVideo) {
        if (hasVideo) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("unchecked")
    public void refreshData() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        orgId = bundle.getString("orgId");

        // If the list key is missing, videoList keeps its earlier contents, but the empty label is
        // still shown because the condition below tests this null list.
        List list = bundle.getParcelableArrayList("teacher_video_list");

        if (list != null) {
            videoList.clear();
            videoList.addAll(list);
        }

        adapter.setSource(orgId);
        adapter.notifyDataSetChanged();
        updateEmptyView(list != null && list.size() > 0);
    }

}
