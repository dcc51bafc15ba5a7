/*
 * Shows the grade list in a RecyclerView inside a white dialog anchored to the bottom of the
 * screen. Items, counts and events pass through popWindowInteract, which forwards to listener when
 * it is set and otherwise returns null or 0, or does nothing. Adapter refreshes asked for before
 * onStart are held in delayListener and run once the window is set up.
 */
package com.drarotix.qun.activity.search.globalsearch.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.search.globalsearch.fragment.adapter.GradeListAdapter;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IGradeListPopWindowInteract;
import com.drarotix.qun.activity.search.globalsearch.model.GradeItemData;

import me.gujun.android.model.TagData;

/**
 * 年级列表对话框
 */
public class GradeListDialogFragment extends DialogFragment {

    private GradeListAdapter adapter;
    private LinearLayoutManager layoutManager;

    private RecyclerView recyclerView;
    private IGradeListPopWindowInteract listener;
    /**
     * 是否已经开始
     */
    private boolean started;
    /**
     * Holds at most one pending refresh. A later early call replaces it, and it clears itself
     * after running.
     */
    private OnDelayListener delayListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        started = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;

        Bundle arguments = getArguments();
        // The "height" argument is in pixels. Missing or 0 gives a full-height window, while 800
        // gives an 800-pixel window at the bottom.
        int height = 0;
        if (arguments != null) {
            height = arguments.getInt("height", 0);
        }

        if (height == 0) {
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            attributes.height = height;
        }
        window.setAttributes(attributes);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Touches that no child view consumes reach this listener, which closes the dialog and
        // consumes the event.
        window.getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                GradeListDialogFragment.this.dismiss();
                return true;
            }
        });

        // started is set before the pending refresh runs. The adapter it uses already exists,
        // because onViewCreated comes before onStart.
        started = true;
        if (delayListener != null) {
            delayListener.onReady();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissal is reported from onDestroy, so the listener hears about every teardown,
        // including the dismiss() in onTagSelected.
        popWindowInteract.onDismiss();
    }

    public void notifyAdapterChanged() {
        if (started) {
            adapter.notifyDataSetChanged();
        } else {
            setDelayListener(new OnDelayListener() {
                @Override
                public void onReady() {
                    adapter.notifyDataSetChanged();
                    delayListener = null;
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Title removal has to be requested before any content is added to the dialog window.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.grade_list_popupwindow, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rcy_list);
        // The adapter gets popWindowInteract rather than listener, so with no listener it sees
        // zero grades.
        adapter = new GradeListAdapter(view.getContext(), popWindowInteract);
        layoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private IGradeListPopWindowInteract popWindowInteract = new IGradeListPopWindowInteract() {
        @Override
        public GradeItemData getGradeItem(int index) {
            if (listener != null) {
                return listener.getGradeItem(index);
            }
            return null;
        }

        @Override
        public int getGradeCount() {
            if (listener != null) {
                return listener.getGradeCount();
            }
            return 0;
        }

        @Override
        public void onDismiss() {
            if (listener != null) {
                listener.onDismiss();
            }
        }

        @Override
        public void onTagSelected(TagData data) {
            // Order matters: the list refreshes first, then the listener is told, then the dialog
            // closes.
            notifyAdapterChanged();
            if (listener != null) {
                listener.onTagSelected(data);
            }
            dismiss();
        }
    };


    private void setDelayListener(OnDelayListener delayListener) {
        this.delayListener = delayListener;
    }

    public interface OnDelayListener {
        void onReady();
    }
}
