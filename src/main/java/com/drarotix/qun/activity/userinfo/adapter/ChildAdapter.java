/*
 * Shows Member rows, each with an icon, the member's second email and a relation line, and
 * forwards row taps to the click listener held by MyRecycleAdapter. onCreateViewHolder inflates
 * item_child and caches its three views in the inner ViewHolder. onBindViewHolder casts the item
 * at each position to Member and fills those views.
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

public final class ChildAdapter extends MyRecycleAdapter {
    private final Context mContext;
    /**
     * Items must be Member instances, because onBindViewHolder casts each one and would throw
     * ClassCastException otherwise.
     */
    List mProduct;

    public ChildAdapter(Context context, List productList) {
        mContext = context;
        mProduct = productList;
    }

    @Override
    public int getItemCount() {
        // A list that Macro.isNotEmptyList rejects yields zero rows, so no bind is ever attempted
        // on it.
        if(!Macro.isNotEmptyList(mProduct)){
            return 0;
        }else {
            return mProduct.size();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_child, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Member member = (Member)mProduct.get(position);
        String iconUrl = member.getIcon();
        ((ViewHolder)holder).getIconView().setPicture(iconUrl);
        ((ViewHolder)holder).getParentView().setText(member.getEmail2());
        ((ViewHolder)holder).getRelationView().setText(mContext.getString(R.string.str_relation_to) + member.getTitle());

        // The listener captures the position from this bind, so a tap reports that index, and it
        // passes the row's root view rather than the tapped child.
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
     * Looks up the three child views once per inflated row, so binding needs no repeated
     * findViewById calls.
     */
    private final class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView relationView;
        private final TextView parentView;
        private final AsyncImageView iconView;

        public ViewHolder(View v) {
            super(v);
            iconView = v.findViewById(R.id.asyncIcon);
            parentView = v.findViewById(R.id.tvParent);
            relationView = v.findViewById(R.id.tvRelation);
        }

        private TextView getParentView() {
            return parentView;
        }

        private TextView getRelationView() {
            return relationView;
        }

        private AsyncImageView getIconView() {
            return iconView;
        }
    }
}
