/*
 * Shows the picture tab's file tree as a flat list with expandable group rows, using the same
 * fragment-owned list and expand/collapse notifications as the common tree adapter. Each entry's
 * uiType picks the row: 2 gives a picture cell bound with imageSize, 1 gives a common child row
 * with no open action, and any other value gives a parent row. Both kinds of child row share
 * itemClickListener, which toggles selection and redraws the tapped row. Picture cells also
 * receive pictureClickListener.
 */
package com.drarotix.qun.activity.filemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.filemanager.ItemDataClickListener;
import com.drarotix.qun.activity.filemanager.fragment.ISubFragment;
import com.drarotix.qun.activity.filemanager.fragment.LocalFileFragment;
import com.drarotix.qun.activity.filemanager.holder.BaseViewHolder;
import com.drarotix.qun.activity.filemanager.holder.ChildPictureViewHolder;
import com.drarotix.qun.activity.filemanager.holder.ChildViewHolder;
import com.drarotix.qun.activity.filemanager.holder.ParentViewHolder;
import com.drarotix.qun.activity.filemanager.model.FileEntity;
import com.drarotix.qun.activity.filemanager.utils.FileUtil;
import com.drarotix.qun.activity.qun.qunlabelmgr.OnScrollToListener;
import com.drarotix.qun.utils.ValueUtil;

import java.util.List;

public final class SubPictureRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final Context context;
    private final ISubFragment subFragment;
    private OnScrollToListener scrollListener;
    private LocalFileFragment.OnSubFragmentInteractionListener subFragmentListener;
    /**
     * Passed into each picture holder when it is created, so it must be set before those holders
     * are built to reach them.
     */
    private View.OnClickListener pictureClickListener;
    /**
     * Stays 0 until setImageSize is called. It is read on every bind, so rows already on screen
     * keep their old size until they are rebound.
     */
    private int imageSize;


    public SubPictureRecyclerAdapter(Context context, ISubFragment subFragment) {
        this.context = context;
        this.subFragment = subFragment;
    }

    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The entity comes from the view's default tag and the position from the tag keyed
            // R.id.decode_succeeded. Without that Integer tag, selection toggles but the row is
            // not refreshed.
            if (view.getTag() instanceof FileEntity) {
                FileEntity fileEntity = (FileEntity) view.getTag();
                if (subFragmentListener != null) {
                    subFragmentListener.toggleSelect(fileEntity);
                }

                if (view.getTag(R.id.decode_succeeded) instanceof Integer) {
                    Integer position = (Integer) view.getTag(R.id.decode_succeeded);
                    notifyItemChanged(position);
                }
            }
        }
    };

    private final ItemDataClickListener dataClickListener = new ItemDataClickListener<FileEntity>() {

        @Override
        public void expand(FileEntity entity) {
            // The position is found before the fragment mutates the list. Example: a parent at 2
            // with 4 children inserts rows 3 to 6 and scrolls to 3.
            int position = FileUtil.indexOfFile(entity, subFragment.getEntities());

            List childEntities = entity.childEntitys;
            // An empty or null child list means nothing expands and no scroll happens.
            if (ValueUtil.isNonEmptyList(childEntities)) {
                subFragment.expand(entity);
                notifyItemRangeInserted(position + 1, childEntities.size());
                if (scrollListener != null) {
                    scrollListener.onScrollTo(position + 1);
                }
            }
        }

        @Override
        public void collapse(FileEntity entity) {
            int position = FileUtil.indexOfFile(entity, subFragment.getEntities());

            List childEntities = entity.childEntitys;
            // Only a null child list is rejected here, so an empty one still reaches the scroll.
            if (childEntities != null) {
                // Notifications depend on the fragment confirming the collapse, while the scroll
                // does not. Example: a parent at 2 with 4 children rebinds row 2 and removes rows
                // 3 to 6.
                if (subFragment.collapse(entity)) {
                    notifyItemChanged(position);
                    notifyItemRangeRemoved(position + 1, childEntities.size());
                }
                if (scrollListener != null) {
                    scrollListener.onScrollTo(position);
                }
            }
        }
    };

    @Override
    public int getItemCount() {
        // The fragment's list is fetched on every call; a null or empty list gives zero rows.
        return ValueUtil.isNonEmptyList(subFragment.getEntities()) ? subFragment.getEntities().size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list yields type 0, which onCreateViewHolder handles as a parent row.
        return !ValueUtil.isNonEmptyList(subFragment.getEntities()) ? 0 : ((FileEntity) subFragment.getEntities().get(position)).uiType;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        List items = subFragment.getEntities();
        // Each cast matches the holder that onCreateViewHolder builds for the same type: 2 is a
        // picture, 1 is a common child, and anything else is a parent.
        switch (getItemViewType(position)) {
            case 2:
                ChildPictureViewHolder pictureViewHolder = (ChildPictureViewHolder) holder;
                pictureViewHolder.bindPicture((FileEntity) items.get(position), imageSize);
                break;

            case 1:
                ChildViewHolder itemViewHolder = (ChildViewHolder) holder;
                itemViewHolder.bindFile((FileEntity) items.get(position));
                break;

            default:
                ParentViewHolder parentViewHolder = (ParentViewHolder) holder;
                parentViewHolder.bindParent((FileEntity) subFragment.getEntities().get(position));
                break;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                View commonView = LayoutInflater.from(context).inflate(R.layout.item_recycler_file_mgr_child_common,
                        parent, false);
                // No open listener is given, so common file rows in this tab can be selected but
                // not opened from this adapter.
                return new ChildViewHolder(commonView, itemClickListener, null);
            case 2:
                View pictureView = LayoutInflater.from(context).inflate(R.layout.item_recycler_file_mgr_child_picture,
                        parent, false);
                return new ChildPictureViewHolder(pictureView, itemClickListener, pictureClickListener);
            default:
                View parentView = LayoutInflater.from(context).inflate(R.layout.item_recycler_file_mgr_parent,
                        parent, false);
                return new ParentViewHolder(parentView, dataClickListener);
        }
    }

    /**
     * Takes effect only on the next bind, so call it before the first layout or notify afterwards.
     */
    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public void setPictureClickListener(View.OnClickListener pictureClickListener) {
        this.pictureClickListener = pictureClickListener;
    }

    public void setScrollListener(OnScrollToListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setSubFragmentListener(LocalFileFragment.OnSubFragmentInteractionListener subFragmentListener) {
        this.subFragmentListener = subFragmentListener;
    }

}
