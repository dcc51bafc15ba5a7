package com.drarotix.qun.view.common;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Bottom sheet dialog whose content is a vertical list of menu rows given by setAdapter.
 */
public final class BottomUpDialog extends Bottom2UpDialog {
    private RecyclerView recyclerView;

    public BottomUpDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setBackgroundColor(0xFFFFFFFF);
        setContentView(recyclerView);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }
}
