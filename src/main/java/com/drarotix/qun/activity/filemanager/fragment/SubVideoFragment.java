/*
 * Lists the entries of a SubVideoFileEntity in a RecyclerView with a SubVideoRecyclerAdapter and a
 * MyLinearLayoutManager. expand and collapse change the entity's children, while reload switches
 * between the list and an empty text and rebinds the rows. The listener must be set before the
 * view is created, because setupList hands it to the adapter only once. On destroy, the adapter's
 * video bitmap cache executor is shut down.
 */
package com.drarotix.qun.activity.filemanager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.filemanager.adapter.SubVideoRecyclerAdapter;
import com.drarotix.qun.activity.filemanager.model.FileEntity;
import com.drarotix.qun.activity.filemanager.model.SubVideoFileEntity;
import com.drarotix.qun.activity.filemanager.utils.MyVideoBitmapCache;
import com.drarotix.qun.widget.recycle.MyLinearLayoutManager;
import com.drarotix.qun.activity.qun.qunlabelmgr.OnScrollToListener;
import com.drarotix.qun.utils.ValueUtil;

import java.util.List;

public final class SubVideoFragment extends BaseFragment implements ISubFragment {

    private LocalFileFragment.OnSubFragmentInteractionListener listener;
    private RecyclerView recyclerView;
    private TextView emptyText;

    private SubVideoRecyclerAdapter adapter;

    private SubVideoFileEntity entity;


    /**
     * Keeps the entity only in a field, so it must be set before expand, collapse or reload use
     * it.
     */
    public static SubVideoFragment newInstance(SubVideoFileEntity entity) {
        SubVideoFragment fragment = new SubVideoFragment();
        fragment.setEntity(entity);
        return fragment;
    }

    private void setupList() {
        adapter = new SubVideoRecyclerAdapter(getContext(), this);

        // Handed over once, so a setListener call after onViewCreated does not reach the adapter.
        adapter.setInteractionListener(listener);
        recyclerView.setAdapter(adapter);
        // Lets the adapter ask the list to jump to an adapter position.
        adapter.setScrollListener(new OnScrollToListener() {
            @Override
            public void onScrollTo(int pos) {
                recyclerView.scrollToPosition(pos);
            }
        });
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.getItemAnimator().setAddDuration(100);
        recyclerView.getItemAnimator().setRemoveDuration(100);
        recyclerView.getItemAnimator().setMoveDuration(200);
        recyclerView.getItemAnimator().setChangeDuration(100);

        emptyText = view.findViewById(R.id.empty_txt);
        setupList();
    }

    public void setListener(LocalFileFragment.OnSubFragmentInteractionListener listener) {
        this.listener = listener;
    }

    public void setEntity(SubVideoFileEntity entity) {
        this.entity = entity;
    }

    @Override
    public void expand(FileEntity entity) {
        // Changes only the entity's children and does not refresh the adapter; reload or onResume
        // does that.
        this.entity.insertChildren(entity);
    }

    @Override
    public void reload() {
        // Before onViewCreated the views and adapter are null, so reload does nothing.
        if (emptyText != null && recyclerView != null) {
            // An empty entry list hides the list and shows the empty text instead.
            boolean showList = ValueUtil.isNonEmptyList(getEntities());
            emptyText.setVisibility(showList ? View.GONE : View.VISIBLE);
            recyclerView.setVisibility(showList ? View.VISIBLE : View.GONE);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean collapse(FileEntity entity) {
        // Returns whatever removeChildren reports; like expand, it does not redraw by itself.
        return this.entity.removeChildren(entity);
    }

    @Override
    public List getEntities() {
        return this.entity.loadEntries(getContext(), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_sub_video, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only calls super; this fragment does not register for EventBus events.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onDestroy() {
        // The bitmap cache's executor is shut down after super, and the null checks cover a
        // fragment whose view was never created or whose adapter has no cache.
        super.onDestroy();
        if (adapter != null) {
            MyVideoBitmapCache videoBitmapCache = adapter.bitmapCache;
            if (videoBitmapCache != null) {
                videoBitmapCache.shutdownExecutor();
            }
        }
    }

    @Override
    public void onResume() {
        // Rebinds all rows on each resume so changes to the shared entity made while the fragment
        // was paused are shown.
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
