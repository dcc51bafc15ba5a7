/*
 * Shows one image per Photo item, loaded from the photo's URL, and forwards taps on a row to the
 * inherited click listener. onCreateViewHolder inflates item_homepage and the private ViewHolder
 * caches its single image view.
 */
package com.drarotix.qun.activity.userinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.domain.Photo;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.widget.recycle.MyRecycleAdapter;

import java.util.List;

/**
 * 主页图片
 */
public final class HomepageAdapter extends MyRecycleAdapter {
    /**
     * Must be non-null and hold only Photo objects, because getItemCount calls size() directly and
     * onBindViewHolder casts each item.
     */
    private final List mProduct;
    private final Context mContext;

    public HomepageAdapter(Context context, List productList) {
        mContext = context ;
        mProduct = productList;

    }

    @Override
    public int getItemCount() {
        return mProduct.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Photo photo = (Photo) mProduct.get(position);

        String pictureUrl = photo.getUrl();
        ((ViewHolder) holder).getPhotoView().setImageUrl(pictureUrl,R.drawable.icon_lava1_blue_hp);

        // The position is fixed at bind time, so a tap reports the index this row was last bound
        // to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_homepage, viewGroup, false);

        return new ViewHolder(v);
    }

    private final class ViewHolder extends RecyclerView.ViewHolder {

        private final AsyncImageView photoView;

        public ViewHolder(View view) {
            super(view);
            photoView = view.findViewById(R.id.aiv_homepage);
        }

        private AsyncImageView getPhotoView() {
            return photoView;
        }
    }
}
