package com.drarotix.qun.activity.qun.seatform;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.activity.qun.seatform.model.GroupEntity;
import com.drarotix.qun.databinding.ItemSeatMapGroupBinding;
import com.drarotix.qun.widget.drag.MyDragViewListener;
import com.drarotix.qun.widget.recycle.MyRecycleAdapter;

import java.util.Collections;
import java.util.List;

/**
 * The groups (seat chart columns) of the seat chart editor, one cell each
 * (R.layout.item_seat_map_group), in the order the teacher drags them to. A long press starts the
 * drag through the activity; moving swaps the entries of the shared list, which
 * SeatFormEditActivity.adjustGroupPositions reads afterwards.
 */
final class SwitchColumnAdapter extends MyRecycleAdapter implements MyDragViewListener {

    private final Context context;
    private final List groups;

    SwitchColumnAdapter(Context context, List groups) {
        this.context = context;
        this.groups = groups;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemSeatMapGroupBinding binding = ItemSeatMapGroupBinding.inflate(LayoutInflater.from(context), parent, false);
        return new GroupHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        GroupEntity entity = (GroupEntity) groups.get(position);
        ((GroupHolder) holder).binding.tvName.setText(entity.groupName);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(v, holder.getAdapterPosition());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= getItemCount() || toPosition >= getItemCount()) {
            return;
        }
        // Moves the dragged group one step at a time so every group between keeps its order.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(groups, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(groups, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public boolean canDrag(int position) {
        return position >= 0 && position < getItemCount();
    }

    @Override
    public void onDrop(int draggedPosition) {
        notifyDataSetChanged();
    }

    private static final class GroupHolder extends RecyclerView.ViewHolder {
        final ItemSeatMapGroupBinding binding;

        GroupHolder(ItemSeatMapGroupBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
