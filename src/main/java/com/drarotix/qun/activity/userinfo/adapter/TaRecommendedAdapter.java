/*
 * Lists QunBean items as rows, each with an icon loaded from the item's icon URL and its name, and
 * forwards row taps to the inherited click listener. onCreateViewHolder inflates
 * item_ta_recommended, and the private ViewHolder caches its image and text views for
 * onBindViewHolder to fill.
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
import com.drarotix.qun.model.qun.QunBean;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.widget.recycle.MyRecycleAdapter;

import java.util.List;

public final class TaRecommendedAdapter extends MyRecycleAdapter {
    private final Context mContext;
    /**
     * Every item must be a QunBean, because onBindViewHolder casts each one.
     */
    private final List mProduct;

    public TaRecommendedAdapter(Context context, List productList) {
        mContext = context;
        mProduct = productList;
    }

    @Override
    public int getItemCount() {
        // A list that Macro.isNotEmptyList rejects reports zero rows, so onBindViewHolder is never
        // reached for it.
        if(!Macro.isNotEmptyList(mProduct)){
            return 0;
        }else {
            return mProduct.size();
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        QunBean qun = (QunBean)mProduct.get(position);

        String pictureUrl = qun.getIcon();
        ((ViewHolder)holder).getIconView().setImageUrl(pictureUrl, R.drawable.icon_lava1_blue_hp);

        String name = qun.getName();
        ((ViewHolder)holder).getNameView().setText(name);

        // Captures the bind-time position and reports the whole row view rather than the tapped
        // child.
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_ta_recommended, viewGroup, false);

        return new ViewHolder(v);
    }

    private final class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final AsyncImageView iconView;

        public ViewHolder(View v) {
            super(v);
            // The image view here has the id asyncImageView, unlike the asyncIcon id that the
            // member row layouts use.
            iconView = v.findViewById(R.id.asyncImageView);
            nameView = v.findViewById(R.id.tvName);
        }

        private TextView getNameView() {
            return nameView;
        }

        private AsyncImageView getIconView() {
            return iconView;
        }
    }
}
