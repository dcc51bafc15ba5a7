/*
 * Shows the entity list of an ISubFragment as rows of parent headers and video items, reading
 * subFragment.getEntities() on every call instead of keeping its own copy. Parent rows report
 * expand and collapse through itemListener, which changes the list through subFragment first and
 * then sends the matching range notification. Clicks on video rows toggle selection through the
 * interaction listener and redraw that row. The bitmap cache and image callback are shared by
 * every video holder this adapter creates.
 */
package com.drarotix.qun.activity.filemanager.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.filemanager.ItemDataClickListener;
import com.drarotix.qun.activity.filemanager.fragment.ISubFragment;
import com.drarotix.qun.activity.filemanager.fragment.LocalFileFragment;
import com.drarotix.qun.activity.filemanager.holder.BaseViewHolder;
import com.drarotix.qun.activity.filemanager.holder.ChildVideoHolder;
import com.drarotix.qun.activity.filemanager.holder.ParentViewHolder;
import com.drarotix.qun.activity.filemanager.model.FileEntity;
import com.drarotix.qun.activity.filemanager.utils.FileUtil;
import com.drarotix.qun.activity.filemanager.utils.MyVideoBitmapCache;
import com.drarotix.qun.activity.qun.qunlabelmgr.OnScrollToListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.ValueUtil;

import java.util.List;

public final class SubVideoRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * One cache per adapter, created in the constructor and handed to each ChildVideoHolder made
     * in onCreateViewHolder.
     */
    public MyVideoBitmapCache bitmapCache;
    final String            logTag = SubVideoRecyclerAdapter.class.getSimpleName();
    private final Context                    context;
    private final ISubFragment               subFragment;
    /**
     * Sets the bitmap only when the view's tag still equals the path passed as the first extra
     * parameter. A load that finishes after the view has been re-bound to another item is logged
     * and dropped.
     */
    MyVideoBitmapCache.ImageCallback imageCallback = new MyVideoBitmapCache.ImageCallback() {
        @Override
        public void onBitmapLoaded(ImageView imageView, Bitmap bitmap, Object... params) {
            if (null != imageView && null != bitmap) {
                String path = (String) params[0];
                AppUtils.logInfo(SubVideoRecyclerAdapter.class.getSimpleName(), "imageLoad path=" + path);
                if (null != path && path.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    Log.e(logTag, "callback, bmp not match");
                }
            } else {
                Log.e(logTag, "callback, bmp null");
            }
        }
    };
    private LocalFileFragment.OnSubFragmentInteractionListener interactionListener;
    private OnScrollToListener scrollListener;

    public SubVideoRecyclerAdapter(Context context, ISubFragment subFragment) {
        this.context = context;
        this.subFragment = subFragment;
        bitmapCache = new MyVideoBitmapCache();
    }

    @Override
    public int getItemCount() {
        // An empty or null list gives zero rows.
        if (ValueUtil.isNonEmptyList(subFragment.getEntities())) {
            return subFragment.getEntities().size();
        }

        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for an empty list. Otherwise the row type is the entity's own uiType.
        if (!ValueUtil.isNonEmptyList(subFragment.getEntities())) {
            return 0;
        }
        FileEntity entity = (FileEntity) subFragment.getEntities().get(position);
        return entity.uiType;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        List fileEntities = subFragment.getEntities();
        int layoutId = getItemViewType(position);
        // Type 1 is bound as a video row and every other type as a parent row. This must match
        // onCreateViewHolder, or the holder casts fail.
        switch (layoutId) {
            case 0:
                ((ParentViewHolder) holder).bindParent((FileEntity) subFragment.getEntities().get(position));
                break;
            case 1:
                ((ChildVideoHolder) holder).bindVideo((FileEntity) fileEntities.get(position));
                break;
            default:
                ((ParentViewHolder) holder).bindParent((FileEntity) fileEntities.get(position));
                break;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // uiType 1 gets the video layout and holder. Any other value, including 2, falls back to
        // the parent layout.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.item_recycler_file_mgr_parent, parent, false);
                return new ParentViewHolder(view, itemListener);
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.item_recycler_file_mgr_child_video, parent, false);
                return new ChildVideoHolder(view, bitmapCache, imageCallback, clickListener);
            default:
                view = LayoutInflater.from(context).inflate(R.layout.item_recycler_file_mgr_parent, parent, false);
                return new ParentViewHolder(view, itemListener);
        }
    }

    /**
     * Expects the clicked view's tag to hold its FileEntity; other tags are ignored. The selection
     * is toggled before the row is redrawn, so the rebind shows the new state.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof FileEntity) {
                FileEntity entity = (FileEntity) tag;

                // 点击选中
                if (null != interactionListener) {
                    interactionListener.toggleSelect(entity);
                }

                // If the tag stored under this id is an Integer, it is used as the adapter
                // position to refresh. Otherwise the row is not redrawn.
                Object position = v.getTag(R.id.decode_succeeded);
                if (position instanceof Integer) {
                    Integer index = (Integer) position;
                    notifyItemChanged(index);
                }
            }
        }
    };


    private final ItemDataClickListener itemListener = new ItemDataClickListener<FileEntity>() {

        @Override
        public void collapse(FileEntity parent) {
            // The parent's index is taken before collapsing; the parent keeps its index because
            // its children sit after it. With the parent at 3 and 4 children, row 3 is redrawn and
            // rows 4 to 7 are removed. childEntitys must still hold those children after collapse.
            // The scroll happens even when collapse returns false.
            int index = FileUtil.indexOfFile(parent, subFragment.getEntities());
            if (null != parent.childEntitys) {
                if (subFragment.collapse(parent)) {
                    notifyItemChanged(index);
                    notifyItemRangeRemoved(index + 1, parent.childEntitys.size());
                }

                if (null != scrollListener) {
                    scrollListener.onScrollTo(index);
                }
            }
        }

        @Override
        public void expand(FileEntity parent) {
            int index = FileUtil.indexOfFile(parent, subFragment.getEntities());
            List children = parent.childEntitys;
            if (ValueUtil.isNonEmptyList(children)) {
                subFragment.expand(parent);

                // The children are already in the list at this point. With the parent at 2 and 5
                // children, rows 3 to 7 are inserted and the list scrolls to row 3.
                notifyItemRangeInserted(index+1, children.size());

                if (null != scrollListener) {
                    scrollListener.onScrollTo(index+1);
                }
            }
        }
    };

    /**
     * Both listeners are optional; every use checks for null.
     */
    public void setScrollListener(OnScrollToListener listener) {
        this.scrollListener = listener;
    }

    public void setInteractionListener(LocalFileFragment.OnSubFragmentInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }
}
