/*
 * Feeds a RecyclerView with photo tiles from a list of Image items, loading each through Glide. An
 * entry whose url equals the add_remark_icon key acts as an add-photo tile without a delete
 * button. Any other entry shows a delete button and is loaded as a rotated bitmap. Taps on a tile
 * or on its delete button are passed, with the bound position, to the OnItemClickListener set by
 * the caller.
 */
package com.drarotix.qun.activity.qun.evaluation.remark.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.evaluation.remark.Image;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.RotateTransformation;
import com.drarotix.qun.utils.ValueUtil;

import java.util.List;

public final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {
    private final Context context;
    /**
     * Raw list whose elements getItem casts to Image; a non-Image element fails there with
     * ClassCastException.
     */
    private final List images;
    private OnItemClickListener onItemClickListener;
    /**
     * Parent from the most recent onCreateViewHolder call, passed back with each tile click.
     */
    private ViewGroup parentGroup;
    private final String addIconKey = "add_remark_icon";

    public PhotoAdapter(Context context, List images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * Returns null for a null or empty list; otherwise position must lie within the list.
     */
    public Image getItem(int position) {
        if (images == null || images.size() == 0) {
            return null;
        }
        return (Image) images.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final PhotoHolder holder, final int position) {
        Image item = getItem(position);
        // Only the url is compared with the key, so the add tile is recognised wherever it sits in
        // the list.
        if (item.getUrl().equals(addIconKey)) {
            holder.deleteView.setVisibility(View.GONE);
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.weibo_edit_picture_add);
            RequestManager rm = Glide.with(context);
            String url = item.getUrl();
            RequestBuilder<Drawable> build = rm.load(url).apply(options);
            build.into(holder.imageView);
        } else {
            holder.deleteView.setVisibility(View.VISIBLE);
            // An empty url falls back to a CDN address built from the file id, so an image known
            // only by its file id still loads.
            String url = ValueUtil.isNotEmpty(item.getUrl()) ? item.getUrl() : CqObjectUtils.buildCdnUrl(item.getFileid());
            RequestOptions options = new RequestOptions();
            // A null degree means a rotation of 0. The value goes to RotateTransformation, which
            // is applied to the loaded bitmap.
            options.transform(new RotateTransformation(item.getDegree() == null ? 0 : item.getDegree()));
            RequestManager rm = Glide.with(context);
            RequestBuilder<Bitmap> rb = rm.asBitmap().load(url);
            RequestBuilder<Bitmap> build = rb.apply(options);
            build.into(holder.imageView);
        }
        // position is captured when the row is bound. Both listeners report that value, not the
        // holder's current adapter position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(parentGroup, position);
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onDeleteClick(position);
            }
        });
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        parentGroup = parent;
        return new PhotoHolder(context, parent);
    }

    class PhotoHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final ImageView deleteView;

        public PhotoHolder(Context context, ViewGroup parent) {
            super(LayoutInflater.from(context).inflate(R.layout.remark_photo_item, parent, false));
            imageView = itemView.findViewById(R.id.img);
            deleteView = itemView.findViewById(R.id.delete_img);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ViewGroup parentGroup, int position);

        void onDeleteClick(int position);
    }

}
