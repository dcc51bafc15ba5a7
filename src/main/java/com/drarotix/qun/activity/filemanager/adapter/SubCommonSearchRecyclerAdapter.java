/*
 * Shows a fixed list of search results with the same child and parent layouts as the tree adapter,
 * but the rows come from a list passed to the constructor instead of a fragment. Each entry's
 * uiType picks the row: 1 gives a child row, and any other value gives a parent row that uses the
 * dataClickListener supplied through setDataClickListener. Tapping a child toggles its selection
 * through the fragment listener and then redraws the whole list, since no row position is read.
 * Opening resolves a local path the same way as the tree adapter, but passes it to
 * OpenFileUtils.openFile.
 */
package com.drarotix.qun.activity.filemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.filemanager.ItemDataClickListener;
import com.drarotix.qun.activity.filemanager.fragment.LocalFileFragment;
import com.drarotix.qun.activity.filemanager.holder.BaseViewHolder;
import com.drarotix.qun.activity.filemanager.holder.ChildViewHolder;
import com.drarotix.qun.activity.filemanager.holder.ParentViewHolder;
import com.drarotix.qun.activity.filemanager.model.FileEntity;
import com.drarotix.qun.activity.qun.qunlabelmgr.OnScrollToListener;
import com.drarotix.qun.utils.OpenFileUtils;
import com.drarotix.qun.utils.ValueUtil;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class SubCommonSearchRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final Context context;
    /**
     * Read directly with no empty-check fallback, so it must be non-null and hold only FileEntity
     * elements.
     */
    private final List items;
    private LocalFileFragment.OnSubFragmentInteractionListener subFragmentListener;

    public SubCommonSearchRecyclerAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag() instanceof FileEntity) {
                FileEntity fileEntity = (FileEntity) view.getTag();
                if (subFragmentListener != null) {
                    subFragmentListener.toggleSelect(fileEntity);
                }
                // Redraws every row, because this listener looks up no position; this happens even
                // when no fragment listener is set.
                notifyDataSetChanged();
            }
        }
    };

    /**
     * Opening is limited to uiType values 1, 2, 3, 4 and 9; any other type does nothing.
     */
    private final View.OnClickListener openFileListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag() instanceof FileEntity) {
                FileEntity fileEntity = (FileEntity) view.getTag();
                switch (fileEntity.uiType) {
                    case 1:
                    case 9:
                    case 2:
                    case 3:
                    case 4:
                        openFile(fileEntity);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Entries carrying jsonStr open the download path built from its file_path and filename;
     * otherwise the entry's own path is used.
     */
    private void openFile(FileEntity fileEntity) {
        try {
            String path = null;
            if (ValueUtil.isNotEmpty(fileEntity.jsonStr)) {
                // A JSONException from malformed jsonStr is caught below and only printed, so no
                // file opens.
                JSONObject obj = new JSONObject(fileEntity.jsonStr);
                String url = obj.optString("file_path");
                String fileName = obj.optString("filename");
                if (ValueUtil.isNotEmpty(url)) {
                    // Only open when the resolved local file exists
                    path = OpenFileUtils.getVideoDownloadPath(url, fileName, false);
                    // Returns without opening when the resolved path is not an existing regular
                    // file.
                    if (!new File(path).isFile()) {
                        return;
                    }
                }
            } else {
                path = fileEntity.path;
            }
            OpenFileUtils.openFile(context, path);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The raw uiType is used as the view type; onCreateViewHolder sends 1 to the child layout
        // and every other value to the parent layout.
        return ((FileEntity) items.get(position)).uiType;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        FileEntity fileEntity = (FileEntity) items.get(position);
        // These casts line up with onCreateViewHolder, which switches on the same uiType.
        switch (getItemViewType(position)) {
            case 1:
                ChildViewHolder itemViewHolder = (ChildViewHolder) holder;
                itemViewHolder.bindFile(fileEntity);
                break;

            default:
                ParentViewHolder parentViewHolder = (ParentViewHolder) holder;
                parentViewHolder.bindParent(fileEntity);
                break;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                View childView = LayoutInflater.from(context).inflate(R.layout.item_recycler_file_mgr_child_common,
                        parent, false);
                return new ChildViewHolder(childView, itemClickListener, openFileListener);
            case 2:
            default:
                View parentView = LayoutInflater.from(context).inflate(R.layout.item_recycler_file_mgr_parent,
                        parent, false);
                // The current value of dataClickListener is passed in when the holder is created,
                // so holders made before setDataClickListener keep the earlier value, which may be
                // null.
                return new ParentViewHolder(parentView, dataClickListener);
        }
    }

    private ItemDataClickListener dataClickListener;

    public void setScrollListener(OnScrollToListener scrollListener) {

    }

    /**
     * Call this before rows are created, because a parent holder captures the listener only at
     * construction.
     */
    public void setDataClickListener(ItemDataClickListener dataClickListener) {
        this.dataClickListener = dataClickListener;
    }

    public void setSubFragmentListener(LocalFileFragment.OnSubFragmentInteractionListener subFragmentListener) {
        this.subFragmentListener = subFragmentListener;
    }

}
