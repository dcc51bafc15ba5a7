/*
 * RecyclerView adapter for the create-class list, which mixes school, grade and class sections,
 * their selectable rows and an edit row. The adapter keeps no rows itself: count and items come on
 * demand from an AdapterDataSource set by the owner. Each item's viewType picks the layout and
 * holder in onCreateViewHolder, and onBindViewHolder passes the item to the holder's bind. Each
 * holder reports clicks and text choices to one internal listener, which forwards them to whatever
 * AdapterListener is set at that moment. The data source must be set before the list has rows to
 * show.
 */
package com.drarotix.qun.create.schoolnode.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.create.schoolnode.data.CreateClassItem;
import com.drarotix.qun.create.schoolnode.holder.BaseCreateClassViewHolder;
import com.drarotix.qun.create.schoolnode.holder.CreateClassClassEditItemHolder;
import com.drarotix.qun.create.schoolnode.holder.CreateClassClassItemHolder;
import com.drarotix.qun.create.schoolnode.holder.CreateClassClassSectionHolder;
import com.drarotix.qun.create.schoolnode.holder.CreateClassGradeItemHolder;
import com.drarotix.qun.create.schoolnode.holder.CreateClassGradeSectionHolder;
import com.drarotix.qun.create.schoolnode.holder.CreateClassSchoolItemHolder;
import com.drarotix.qun.create.schoolnode.holder.CreateClassSchoolSectionHolder;
import com.drarotix.qun.create.schoolnode.holder.IViewHolder;

public final class CreateClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final BaseActivity activity;
    private AdapterDataSource dataSource;
    private AdapterListener listener;

    /**
     * Given to every holder in place of the outer listener, so setListener can be called or
     * changed after holders exist and events still reach the current listener. With no listener
     * set, events are dropped.
     */
    private final AdapterListener internalListener = new AdapterListener() {
        @Override
        public void onTextSelected(String selected) {
            if (listener != null) {
                listener.onTextSelected(selected);
            }
        }

        @Override
        public void onItemClick(View view, int position) {
            if (listener != null) {
                listener.onItemClick(view, position);
            }
        }
    };

    public CreateClassAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Supplies the row count and each row by position; the adapter keeps no copy, so this source
     * is its only view of the data.
     */
    public interface AdapterDataSource {
        int count();

        CreateClassItem getItem(int position);
    }

    public interface AdapterListener {
        void onTextSelected(String selected);

        void onItemClick(View view, int position);
    }

    public void setDataSource(AdapterDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Zero without a data source, so RecyclerView asks for no positions until one is set.
        if (dataSource != null) {
            return dataSource.count();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders that don't implement IViewHolder are left unbound; a null item from the source
        // is passed to bind as it is.
        if (holder instanceof IViewHolder) {
            if (dataSource != null) {
                CreateClassItem item = dataSource.getItem(position);
                ((IViewHolder) holder).bind(item, position);
            }
        }
    }

    /**
     * Reads the type from the source item; a null item falls back to type 1, the school section
     * row.
     */
    @Override
    public int getItemViewType(int position) {
        CreateClassItem item = dataSource.getItem(position);
        int viewType = 1;
        if (item != null) {
            viewType = item.viewType;
        }

        return viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseCreateClassViewHolder viewHolder;

        View view;
        // Types 1, 3 and 5 share the section layout, 2 and 4 share the selection layout, 6 uses
        // the class selection layout and 7 the edit layout. Any other type is built like type 1.
        // Views are inflated against parent without attaching, as RecyclerView requires.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(activity).inflate(R.layout.layout_create_class_item_section, parent, false);
                viewHolder = new CreateClassSchoolSectionHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(activity).inflate(R.layout.layout_create_class_item_selection, parent, false);
                viewHolder = new CreateClassSchoolItemHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(activity).inflate(R.layout.layout_create_class_item_section, parent, false);
                viewHolder = new CreateClassGradeSectionHolder(view);
                break;
            case 4:
                view = LayoutInflater.from(activity).inflate(R.layout.layout_create_class_item_selection, parent, false);
                viewHolder = new CreateClassGradeItemHolder(view);
                break;
            case 5:
                view = LayoutInflater.from(activity).inflate(R.layout.layout_create_class_item_section, parent, false);
                viewHolder = new CreateClassClassSectionHolder(view);
                break;
            case 6:
                view = LayoutInflater.from(activity).inflate(R.layout.layout_create_class_item_selection_class, parent, false);
                viewHolder = new CreateClassClassItemHolder(view);
                break;
            case 7:
                view = LayoutInflater.from(activity).inflate(R.layout.layout_create_class_item_edit, parent, false);
                viewHolder = new CreateClassClassEditItemHolder(view);
                break;
            default:
                view = LayoutInflater.from(activity).inflate(R.layout.layout_create_class_item_section, parent, false);
                viewHolder = new CreateClassSchoolSectionHolder(view);
                break;
        }

        // Every holder gets the same forwarding listener, whatever its type.
        viewHolder.setAdapterListener(internalListener);
        return viewHolder;
    }
}
