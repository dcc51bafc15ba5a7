/*
 * Lists members as rows showing icon, nickname and relation title, and forwards a tap anywhere on
 * a row to the listener inherited from MyRecycleAdapter. Rows come from item_parent_in_member. The
 * inner ViewHolder looks up the three views once, and onBindViewHolder fills them from the Member
 * at that position. No permission check applies, so every row is tappable.
 */
package com.drarotix.qun.activity.userinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.userinfo.model.Member;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.widget.recycle.MyRecycleAdapter;

import java.util.List;

public final class ParentAdapter extends MyRecycleAdapter {
    private final Context mContext;
    /**
     * Kept as the caller passed it, and each item is cast to Member in onBindViewHolder.
     */
    private final List members;

    public ParentAdapter(Context context, List members) {
        mContext = context;
        this.members = members;
    }

    @Override
    public int getItemCount() {
        // A list that Macro.isNotEmptyList rejects shows as zero rows instead of having size()
        // called on it.
        if(!Macro.isNotEmptyList(members)){
            return 0;
        }else {
            return members.size();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_parent_in_member, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Member member = (Member) members.get(position);
        String iconUrl = member.getIcon();
        ((ViewHolder) holder).getIconView().setPicture(iconUrl);
        ((ViewHolder)holder).getNameView().setText(member.getNickname());
        ((ViewHolder)holder).getRelationView().setText(member.getTitle());

        // Each rebind replaces the row's earlier listener with one that captures the current
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }


    /**
     * Private, so only this adapter creates these holders and reads them.
     */
    private final class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView relationView;
        private final TextView nameView;
        private final AsyncImageView iconView;

        public ViewHolder(View v) {
            super(v);

            relationView = v.findViewById(R.id.tvRelation);
            nameView = v.findViewById(R.id.tvName);
            iconView = v.findViewById(R.id.asyncIcon);
        }

        private TextView getNameView() {
            return nameView;
        }

        private TextView getRelationView() {
            return relationView;
        }

        private AsyncImageView getIconView() {
            return iconView;
        }
    }
}
