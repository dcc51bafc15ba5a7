/*
 * Shows a titled history tag group with a delete button, forwarding tag clicks and check state to
 * the TagGroup and delete taps to an OnClearListener. Every constructor runs initViews, which
 * inflates the layout and wires the delete button, so setters can be called right after
 * construction. Content comes in through setTagGroupTags, which sets the title and the tags from
 * one HistorySearchData.
 */
package com.drarotix.qun.activity.search.globalsearch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.HistorySearchData;
import com.drarotix.qun.utils.ValueUtil;

import me.gujun.android.taggroup.TagGroup;

public final class HistoryTagLayout extends FrameLayout implements View.OnClickListener {
    private TextView titleView;
    private ImageView deleteButton;
    private TagGroup tagGroup;
    private OnClearListener clearListener;

    public HistoryTagLayout(@NonNull Context context) {
        super(context);
        initViews();
    }

    public HistoryTagLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HistoryTagLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflated without a parent, so it takes FrameLayout's default params rather than the XML
        // root's layout attributes.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.search_item_history_view, null));

        titleView = findViewById(R.id.tv_title);
        deleteButton = findViewById(R.id.iv_delete);
        tagGroup = findViewById(R.id.tag_group_large);

        deleteButton.setOnClickListener(this);
    }

    public void setTagChecked(int index, boolean checked) {
        // Passes the index and flag straight to the TagGroup's own method.
        tagGroup.F(index, checked);
    }

    public void setDeleteVisible(boolean visible) {
        // GONE removes the button from layout rather than leaving an empty gap.
        deleteButton.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the delete button registers this listener here; a tap with no listener set does
        // nothing.
        if (v.getId() == R.id.iv_delete) {
            if (clearListener != null) {
                clearListener.clearHistory();
            }
        }
    }

    public void setOnClearListener(OnClearListener clearListener) {
        this.clearListener = clearListener;
    }

    public void setOnTagClickListener(TagGroup.OnTagClickListener onTagClickListener) {
        tagGroup.setOnTagClickListener(onTagClickListener);
    }

    public void setTagGroupTags(HistorySearchData data) {
        // data must be non-null; a null or empty keyword shows an empty title.
        setTitle(data.keyword);
        tagGroup.setTags(data.history);
    }

    public void setTitle(String title) {
        titleView.setText(ValueUtil.isNotEmpty(title) ? title : "");
    }

    public interface OnClearListener {
        void clearHistory();
    }
}
