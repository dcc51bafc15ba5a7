/*
 * Lays photo albums out as list rows of `columns` equal-width cells, each row a horizontal
 * LinearLayout built in getView. When showCreate is set, the first slot of the first row becomes a
 * "create album" cell, and album indexes shift back by one. Every cell's tag holds a Bean
 * describing what it shows. onClick reads that Bean to open either the album-creation screen (a
 * Bean with no channelId) or the album screen through a QunAlbumInput. The setters only change
 * fields, so their effect shows on the next getView or click.
 */
package com.drarotix.qun.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.photoalbum.CreateModifyPhotoAlbumActivity;
import com.drarotix.qun.activity.qun.photoalbum.QunAlbumInput;
import com.drarotix.qun.activity.qun.photoalbum.QunPhotoAlbumActivity;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

import org.json.JSONObject;

public final class QunAlbumAdapter extends XnwBaseAdapter implements View.OnClickListener {
    private final List albums;
    /**
     * Used only as an extra for the album-creation screen.
     */
    private String channelId;

    private final String qunId;
    /**
     * Passed on to QunAlbumInput when an album is opened.
     */
    public String qunName;
    /**
     * Also the length of every holder array. A recycled row built for another column count is
     * thrown away. Must be positive, since getCount divides by it.
     */
    private int columns = 2;
    private boolean editable;
    private boolean showCreate = true;

    private String channelName;

    /**
     * Snapshot of one cell's album, set as the cell's tag. A default Bean, whose channelId is
     * null, marks the create cell.
     */
    private static final class Bean {
        public String channelId;
        public String name;
        public String description;
        public String picUrl;

        public int readonly;
        public boolean editable;
        public boolean isOwner;
    }

    public QunAlbumAdapter(List albums, String qid, String channelName) {
        this.albums = albums;
        this.qunId = qid;
        this.channelName = channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setShowCreate(boolean showCreate) {
        this.showCreate = showCreate;
    }

    @Override
    public int getCount() {
        int a = this.showCreate ? 1 : 0;
        // Rounds the slot count up to whole rows. Example: 5 albums plus the create slot make 6
        // slots, and with 4 columns 6 % 4 = 2, so 6 / 4 + 1 = 2 rows.
        return (this.albums.size() + a) % this.columns != 0 ? ((this.albums.size() + a) / this.columns) + 1 : (this.albums.size() + a) / this.columns;
    }

    @Override
    public Object getItem(int position) {
        // Rows hold several albums, so no single item or id is exposed.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LinearLayout lay;
        ViewHolder holder = null;
        Context context = viewGroup.getContext();

        if (view != null) {
            holder = (ViewHolder) view.getTag();
            // A row whose arrays do not match the current column count cannot be reused, which
            // makes a setColumns change take effect.
            if (holder.pictures.length != this.columns) {
                holder = null;
            }
        }

        if (holder == null) {
            // The row root is filled with one inflated cell per column, and each cell's child
            // views are recorded by column index.
            lay = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.photo_album_root, null);
            holder = new ViewHolder();
            holder.pictures = new AsyncImageView[this.columns];
            holder.covers = new ImageView[this.columns];
            holder.nameViews = new TextView[this.columns];
            holder.countViews = new TextView[this.columns];
            holder.albumFlags = new ImageView[this.columns];
            for (int index = 0; index < this.columns; ++index) {
                View cellView = LayoutInflater.from(context).inflate(R.layout.item_qun_album_single, null);
                lay.addView(cellView);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cellView.getLayoutParams();
                layoutParams.width = 0; // the row's width shared out by weight alone: cells of one width
                layoutParams.weight = 1.0f;
                cellView.setLayoutParams(layoutParams);
                // Every cell shares this adapter as its click listener, and the cell's Bean tag
                // tells the cells apart.
                cellView.setOnClickListener(this);
                holder.pictures[index] = cellView.findViewById(R.id.iv_photo2);
                holder.covers[index] = cellView.findViewById(R.id.iv2);
                holder.nameViews[index] = cellView.findViewById(R.id.tv_name2);
                holder.countViews[index] = cellView.findViewById(R.id.tv_nums2);
                holder.albumFlags[index] = cellView.findViewById(R.id.iv_album_flag2);
            }
            lay.setTag(holder);
        } else {
            lay = (LinearLayout) view;
        }

        // the first cell of the first row is the "create album" entry when showCreate is set
        for (int index = 0, albumIndex = (this.columns * position) - (this.showCreate ? 1 : 0)
                ; index < this.columns; ++index, ++albumIndex) {
            // Example with 2 columns and showCreate set: row 0 has the create cell and then album
            // 0 (albumIndex starts at -1), and row 1 shows albums 1 and 2.
            if (!this.showCreate || position != 0 || index != 0) {
                AsyncImageView imageView = holder.pictures[index];
                TextView nameView = holder.nameViews[index];
                TextView countView = holder.countViews[index];
                ImageView coverView = holder.covers[index];
                // Recycled cells may still show an older album, so the placeholder is put back
                // before binding.
                imageView.setImageResource(R.drawable.img_album_loading);
                ImageView flagView = holder.albumFlags[index];

                JSONObject albumJson = null;

                // Slots past the end of the list stay without an album and are blanked below.
                if (albumIndex < this.albums.size()) {
                    albumJson = (JSONObject) this.albums.get(albumIndex);
                }

                // Stays empty when the album has no "pic_list" object.
                String picUrl = "";

                if (albumJson != null) {
                    String albumName = albumJson.optString("custom_name");
                    nameView.setText(albumName);
                    int picAmount = albumJson.optInt("pic_total");
                    JSONObject picObject = albumJson.optJSONObject("pic_list");
                    if (picObject != null) {
                        picUrl = picObject.optString("medium");
                    }
                    // A picture count of 0 shows the default cover and hides the count. Otherwise
                    // the medium picture loads, and the count text is the number followed by a
                    // string resource.
                    if (picAmount != 0) {
                        imageView.setPicture(picUrl);
                        imageView.setVisibility(View.VISIBLE);
                        countView.setText(picAmount + T.getStringById(R.string.XNW_QunAlbumAdapter_1));
                        countView.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setVisibility(View.INVISIBLE);
                        coverView.setImageResource(R.drawable.img_album_default);
                        countView.setVisibility(View.INVISIBLE);
                    }
                    String chnId = albumJson.optString("channel_id");
                    int readonly = albumJson.optInt("readonly");
                    Bean bean = new Bean();
                    bean.name = albumName;
                    bean.channelId = chnId;
                    bean.readonly = readonly;
                    bean.editable = this.editable;
                    bean.description = albumJson.optString("description");
                    bean.picUrl = picUrl;
                    // The Bean goes on the picture view's grandparent, the view whose tag onClick
                    // reads back. isOwner is true only when the album user's "id" string equals
                    // the current user id.
                    JSONObject jSON = albumJson.optJSONObject("user");
                    if (jSON != null) {
                        bean.isOwner = jSON.optString("id").equals(String.valueOf(AppUtils.getUserId()));
                    } else {
                        bean.isOwner = false;
                    }
                    ((View) imageView.getParent().getParent()).setTag(bean);
                    nameView.setVisibility(View.VISIBLE);
                    coverView.setVisibility(View.VISIBLE);
                } else {
                    ((View) imageView.getParent().getParent()).setTag(null);
                    // With the tag cleared just above, a click on this blank cell is ignored.
                    countView.setVisibility(View.INVISIBLE);
                    imageView.setVisibility(View.INVISIBLE);
                    coverView.setVisibility(View.INVISIBLE);
                    nameView.setVisibility(View.INVISIBLE);
                    flagView.setVisibility(View.INVISIBLE);
                }
                // The album flag stays hidden for every album cell.
                flagView.setVisibility(View.INVISIBLE);
            } else {
                // Create cell: its empty Bean has a null channelId, which onClick treats as the
                // create action.
                AsyncImageView imageView = holder.pictures[index];
                holder.covers[index].setImageResource(R.drawable.img_album_create);
                ImageView flagView = holder.albumFlags[index];
                TextView nameView = holder.nameViews[index];
                nameView.setText(R.string.str_create_album);
                holder.countViews[index].setVisibility(View.INVISIBLE);
                ((View) imageView.getParent().getParent()).setTag(new Bean());
                imageView.setVisibility(View.INVISIBLE);
                nameView.setVisibility(View.VISIBLE);
                flagView.setVisibility(View.INVISIBLE);
            }
        }
        return lay;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public void onClick(@NonNull View view) {
        // Clicks on cells that are not visible on screen are ignored.
        if (!view.isShown()) {
            return;
        }
        Object object = view.getTag();
        if (object instanceof Bean) {
            Bean bean = (Bean) object;
            Context context = view.getContext();
            if (bean.channelId == null) {
                startCreateActivity(context);
            } else {
                // Both channelId and qunId go through Integer.parseInt, so each must be a decimal
                // integer string. An empty or non-numeric value throws NumberFormatException.
                QunAlbumInput input = new QunAlbumInput(Integer.parseInt(bean.channelId), bean.name,
                        Integer.parseInt(this.qunId), this.channelName, this.editable,
                        bean.isOwner, this.qunName, bean.description, bean.picUrl, 0, bean.readonly, 0L);
                QunPhotoAlbumActivity.launch(view.getContext(), input);
            }
        }
    }

    /**
     * The channel id, channel name and group id travel as string extras to
     * CreateModifyPhotoAlbumActivity.
     */
    private void startCreateActivity(Context context) {
        Intent intent = new Intent();
        intent.putExtra("channelId", this.channelId);
        intent.putExtra("channelName", this.channelName);
        intent.putExtra("qunId", this.qunId);
        intent.setClass(context, CreateModifyPhotoAlbumActivity.class);
        context.startActivity(intent);
    }

    /**
     * Parallel arrays indexed by column. Each entry belongs to the same cell.
     */
    private static final class ViewHolder {
        AsyncImageView[] pictures;
        ImageView[] covers;
        TextView[] nameViews;
        ImageView[] albumFlags;
        TextView[] countViews;
    }
}
