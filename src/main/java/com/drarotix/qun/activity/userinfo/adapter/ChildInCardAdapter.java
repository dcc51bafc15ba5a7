/*
 * Lists Member rows inside a card, showing icon, nickname, relation title and mobile number, and
 * only the relation view reacts to taps. The QunPermission given at construction decides, on every
 * bind, whether that relation view is enabled. onCreateViewHolder inflates item_child_in_card into
 * the public static ViewHolder, whose fields onBindViewHolder reads directly.
 */
package com.drarotix.qun.activity.userinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.userinfo.model.Member;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.widget.recycle.MyRecycleAdapter;

import java.util.List;

public final class ChildInCardAdapter extends MyRecycleAdapter {
    private final Context mContext;
    /**
     * Read on each bind, where either canPost or canComment enables the relation view.
     */
    private final QunPermission permission;
    List mProduct;

    public ChildInCardAdapter(Context context, QunPermission permission, List productList) {
        mContext = context;
        mProduct = productList;
        this.permission = permission;
    }

    @Override
    public int getItemCount() {
        if(!Macro.isNotEmptyList(mProduct)){
            return 0;
        }else {
            return mProduct.size();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_child_in_card, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Member member = (Member)mProduct.get(position);
        String iconUrl = member.getIcon();
        ((ViewHolder)holder).iconView.setPicture(iconUrl);
        ((ViewHolder)holder).childView.setText(member.getNickname());
        ((ViewHolder)holder).relationView.setText(member.getTitle());
        ((ViewHolder)holder).mobileView.setText(member.getContact().getMobile());
        ((ViewHolder)holder).relationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Clearing the tag lets the listener see that the tap came from the relation
                    // view with no holder attached; the view and the bound position are passed on.
                    v.setTag(null);
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        // With neither flag set, the relation view is disabled, so its click listener stays
        // attached but does not fire.
        boolean can = permission.canPost || permission.canComment;
        ((ViewHolder)holder).relationView.setEnabled(can);
    }

    /**
     * Public fields let onBindViewHolder, and any code holding the holder, reach the four views
     * directly.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public  TextView relationView;
        public  TextView childView;
        public AsyncImageView iconView;
        public  EditText mobileView;

        public ViewHolder(View v) {
            super(v);
            iconView = v.findViewById(R.id.asyncIcon);
            childView = v.findViewById(R.id.tvChild);
            relationView = v.findViewById(R.id.tvRelation);
            mobileView = v.findViewById(R.id.etMobile);

        }
    }
}
