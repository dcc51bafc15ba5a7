/*
 * Shows a grade filter list in a RecyclerView for a pop-up window. All adapter queries and tag
 * selections go to an external IGradeListPopWindowInteract supplied through setPopInteract. The
 * adapter only talks to an internal wrapper, which answers null or 0 while no external handler is
 * set and redraws the list after each tag selection. refreshList holds back notifyDataSetChanged
 * until onStart if the fragment has not started yet. onDestroy reports the dismissal to the
 * external handler.
 */
package com.drarotix.qun.activity.search.globalsearch.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.search.globalsearch.fragment.adapter.GradeListAdapter;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IGradeListPopWindowInteract;
import com.drarotix.qun.activity.search.globalsearch.model.GradeItemData;

import me.gujun.android.model.TagData;

/*
该fragment用于处理tab 年级点击弹出 年级筛选 提示框
 */
public final class GradeListFragment extends BaseFragment {

    private GradeListAdapter   adapter;
    private OnDelayListener    delayListener;
    private boolean started;
    private IGradeListPopWindowInteract popInteract;
    /**
     * Wrapper given to the adapter. Because it checks popInteract on every call, the adapter can
     * be built before setPopInteract is called.
     */
    private final IGradeListPopWindowInteract interact = new IGradeListPopWindowInteract() {

        @Override
        public GradeItemData getGradeItem(int position) {
            if(popInteract != null){
                return popInteract.getGradeItem(position);
            }
            return null;
        }

        @Override
        public void onTagSelected(TagData tag) {
            if(popInteract != null){
                popInteract.onTagSelected(tag);
            }
            // Redraws the rows so the new selection state shows, even when no external handler is
            // set.
            refreshList();

        }

        @Override
        public int getGradeCount() {
            if(popInteract != null){
                return popInteract.getGradeCount();
            }
            return 0;
        }

        @Override
        public void onDismiss() {
            if(popInteract != null){
                popInteract.onDismiss();
            }
        }
    };

    public interface OnDelayListener {
        void run();
    }

    /**
     * Only one deferred refresh is kept, and a later call replaces an earlier one.
     */
    private void setDelayListener(final OnDelayListener listener) {
        delayListener = listener;
    }

    public void setPopInteract(IGradeListPopWindowInteract interact){
        this.popInteract = interact;
    }

    /**
     * 刷新对应列表数据
     */
    public void refreshList(){
        // started turns true in onStart, which comes after onViewCreated has built the adapter.
        // Before that, the refresh is stored and run once from onStart, and running it clears
        // delayListener.
        if(started) { adapter.notifyDataSetChanged(); return; }
        setDelayListener(new OnDelayListener() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                delayListener = null;
            }
        });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the flag so that refreshList calls made between creation and onStart are
        // deferred.
        started = false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.grade_list_popupwindow, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        interact.onDismiss();
    }


    @Override
    public void onStart() {
        super.onStart();
        started = true;
        // Runs a refresh that was requested before the fragment started.
        if(delayListener != null)
            delayListener.run();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.rcy_list);
        adapter = new GradeListAdapter(view.getContext(), interact);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(adapter);
    }

}
