/*
 * Shows the rows loaded from a SubDocumentFileEntity in a RecyclerView and hands itself to
 * SubCommonRecyclerAdapter as the ISubFragment. Its expand and collapse calls edit the entity's
 * child rows through insertChildren and removeChildren. The entity and the listener must be set
 * before the view is created. The adapter setup ends with reload, so the list and empty-text
 * visibility is correct from the first display; reload and onResume also re-notify the adapter
 * later.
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
import com.drarotix.qun.activity.filemanager.adapter.SubCommonRecyclerAdapter;
import com.drarotix.qun.activity.filemanager.model.FileEntity;
import com.drarotix.qun.activity.filemanager.model.SubDocumentFileEntity;
import com.drarotix.qun.widget.recycle.MyLinearLayoutManager;
import com.drarotix.qun.activity.qun.qunlabelmgr.OnScrollToListener;
import com.drarotix.qun.utils.T;

import java.util.List;

public final class SubDocumentFragment extends BaseFragment implements ISubFragment {
    private RecyclerView recyclerView;
    private TextView emptyView;
    private SubCommonRecyclerAdapter adapter;
    private LocalFileFragment.OnSubFragmentInteractionListener listener;
    private SubDocumentFileEntity entity;

    /**
     * The entity is kept in a field, not in the arguments Bundle.
     */
    public static SubDocumentFragment newInstance(SubDocumentFileEntity entity) {
        final SubDocumentFragment fragment = new SubDocumentFragment();
        fragment.setEntity(entity);
        return fragment;
    }

    /**
     * Must run before onViewCreated: setupAdapter copies the listener into the adapter once, and
     * later calls do not reach it.
     */
    public void setListener(LocalFileFragment.OnSubFragmentInteractionListener listener) {
        this.listener = listener;
    }

    public void setEntity(SubDocumentFileEntity entity) {
        this.entity = entity;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.fragment_file_sub_document, container, false);
    }


    @Override
    public List getEntities() {
        // Delegates to the entity with the fragment's context and passes false unchanged. reload
        // uses the result to choose between the list and the empty text.
        return entity.loadEntries(getContext(), false);
    }

    @Override
    public void expand(FileEntity entity) {
        // The parameter shadows the field, so this.entity names the entity whose child rows
        // change.
        this.entity.insertChildren(entity);
    }

    @Override
    public boolean collapse(FileEntity entity) {
        return this.entity.removeChildren(entity);
    }

    @Override
    public void reload() {
        // Before onViewCreated both views are null, so only the adapter refresh runs, and that is
        // skipped too while adapter is null. A null or empty list shows the empty text and hides
        // the list.
        if (emptyView != null && recyclerView != null) {
            List list = getEntities();
            boolean isNotEmpty = T.isNonEmptyList(list);
            emptyView.setVisibility(isNotEmpty ? View.GONE : View.VISIBLE);
            recyclerView.setVisibility(!isNotEmpty ? View.GONE : View.VISIBLE);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void setupAdapter() {
        adapter = new SubCommonRecyclerAdapter(getContext(), this);
        adapter.setSubFragmentListener(listener);
        recyclerView.setAdapter(adapter);
        adapter.setScrollListener(new OnScrollToListener() {
            @Override
            public void onScrollTo(int des) {
                recyclerView.scrollToPosition(des);
            }
        });

        // Runs once the adapter is attached, so the first display already shows either the list or
        // the empty text.
        reload();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Animation durations in milliseconds: 100 for add, remove and change, 200 for moves.
        recyclerView.getItemAnimator().setAddDuration(100);
        recyclerView.getItemAnimator().setRemoveDuration(100);
        recyclerView.getItemAnimator().setMoveDuration(200);
        recyclerView.getItemAnimator().setChangeDuration(100);

        // emptyView is found before setupAdapter because the reload at its end toggles visibility
        // only when both views are set.
        emptyView = view.findViewById(R.id.empty_txt);
        setupAdapter();
    }
}
