/*
 * Handles Member rows for a RecyclerView adapter. It recognizes Member entries in an untyped list,
 * inflates item_member rows, and binds each row's name and avatar. A click on a row opens the user
 * detail screen, passing the member id and qun id as strings.
 */
package com.drarotix.qun.activity.qun;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.model.Member;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

public final class MemberAdapterDelegate {

    private LayoutInflater inflater;
    private int viewType;
    private Context context;

    public int getViewType() {
        return viewType;
    }

    /**
     * The position must be within the list, or items.get throws. Null and non-Member entries give
     * false.
     */
    public boolean isMember(List items, int position) {
        Object object = items.get(position);
        if (object instanceof Member) {
            return true;
        } else {
            return false;
        }
    }

    public void bindMember(List items, int position, RecyclerView.ViewHolder holder) {
        // The holder must come from createViewHolder, or the cast throws a ClassCastException.
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        final Object item = items.get(position);
        if (!(item instanceof Member)) {
            // A non-Member entry returns early and leaves whatever the holder last showed.
            return;
        }
        itemViewHolder.nickName.setText(((Member) item).getName());
        itemViewHolder.avatar.setPicture(((Member) item).getIcon());
        // The listener captures the item bound at this moment; rebinding the holder replaces it.
        itemViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item instanceof Member) {
                    // Ids are converted with String.valueOf; for example, member id 42 becomes
                    // "42".
                    StartActivityUtils.openUserDetailWithName(context, String.valueOf(((Member) item).getId()), String.valueOf(((Member) item).getQunId()));
                }
            }
        });
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View layout = inflater.inflate(R.layout.item_member, parent, false);
        return new ItemViewHolder(layout);
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not search for them
     * again.
     */
    private final class ItemViewHolder extends RecyclerView.ViewHolder {
        AsyncImageView avatar;
        ImageView ownerIcon;
        TextView nickName;
        View itemLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.qun_icon);
            ownerIcon = itemView.findViewById(R.id.iv_qun_zhu);
            nickName = itemView.findViewById(R.id.qun_nick);
            itemLayout = itemView.findViewById(R.id.layout);
        }
    }
}
