/*
 * Shows one tab's file tree as a flat list in which group rows can expand to insert their files
 * directly below them. Rows are read from the ISubFragment's getEntities() on every call, so the
 * fragment owns and mutates the list, and this adapter only sends change notices after the
 * fragment's expand or collapse. Each entry's uiType picks the row: 1 gives a child row with
 * select and open listeners, and any other value gives a parent row wired to the expand/collapse
 * listener. Tapping a child toggles its selection through the fragment listener and redraws that
 * row. Opening resolves a local path and hands it to OpenFileUtils.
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
import com.drarotix.qun.activity.filemanager.holder.ChildViewHolder;
import com.drarotix.qun.activity.filemanager.holder.ParentViewHolder;
import com.drarotix.qun.activity.filemanager.model.FileEntity;
import com.drarotix.qun.activity.filemanager.utils.FileUtil;
import com.drarotix.qun.activity.qun.qunlabelmgr.OnScrollToListener;
import com.drarotix.qun.utils.OpenFileUtils;
import com.drarotix.qun.utils.ValueUtil;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class SubCommonRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final Context context;
    private final ISubFragment subFragment;
    /**
     * Optional; when it is null, expand and collapse still update the list but do not scroll.
     */
    private OnScrollToListener scrollListener;
    /**
     * Read at click time, so it can be set at any point. While it is null, taps do not change
     * selection, but the row is still redrawn.
     */
    private LocalFileFragment.OnSubFragmentInteractionListener subFragmentListener;

    public SubCommonRecyclerAdapter(Context context, ISubFragment subFragment) {
        this.context = context;
        this.subFragment = subFragment;
    }

    /**
     * Reads the FileEntity from the view's default tag and the adapter position from the tag keyed
     * R.id.decode_succeeded. Without an Integer under that key, the selection still toggles but
     * the row is not rebound to show it.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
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

    /**
     * Only uiType values 1, 2, 3, 4 and 9 try to open a file; any other type is ignored.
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

    private final ItemDataClickListener dataClickListener = new ItemDataClickListener<FileEntity>() {

        @Override
        public void expand(FileEntity entity) {
            // The index is taken before subFragment.expand changes the list, so it is the parent's
            // own row. Example: a parent at 3 with 5 children inserts rows 4 to 8 and scrolls to
            // 4.
            int position = FileUtil.indexOfFile(entity, subFragment.getEntities());

            List childEntities = entity.childEntitys;
            // A null or empty child list leaves the row unexpanded, with no notification and no
            // scroll.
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
            // Unlike expand, this only requires a non-null child list, so an empty one passes and
            // triggers a scroll.
            if (childEntities != null) {
                // Notifications are sent only when the fragment reports that it actually collapsed
                // the entry, but the scroll runs either way. Example: a parent at 3 with 5
                // children rebinds row 3 and removes rows 4 to 8.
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

    /**
     * Entries carrying jsonStr are resolved through its file_path and filename fields into a local
     * download path; entries without it use their own path field.
     */
    private void openFile(FileEntity fileEntity) {
        try {
            String path = null;
            if (ValueUtil.isNotEmpty(fileEntity.jsonStr)) {
                // Malformed jsonStr throws JSONException, which is caught below, so nothing is
                // opened.
                JSONObject obj = new JSONObject(fileEntity.jsonStr);
                String url = obj.optString("file_path");
                String fileName = obj.optString("filename");
                if (ValueUtil.isNotEmpty(url)) {
                    // Only open when the resolved local file exists
                    path = OpenFileUtils.getVideoDownloadPath(url, fileName, false);
                    if (!new File(path).isFile()) {
                        return;
                    }
                }
            } else {
                path = fileEntity.path;
            }

            OpenFileUtils.openAttachment(context, path);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // getEntities() is queried on every call rather than cached, so the count always follows
        // the fragment's current list.
        return ValueUtil.isNonEmptyList(subFragment.getEntities()) ? subFragment.getEntities().size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list falls back to type 0, which onCreateViewHolder turns into a parent row.
        return !ValueUtil.isNonEmptyList(subFragment.getEntities()) ? 0 : ((FileEntity) subFragment.getEntities().get(position)).uiType;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        List items = subFragment.getEntities();
        // The casts below hold because onCreateViewHolder switches on the same uiType: 1 builds a
        // ChildViewHolder and every other value builds a ParentViewHolder.
        switch (getItemViewType(position)) {
            case 1:
                ChildViewHolder itemViewHolder = (ChildViewHolder) holder;
                itemViewHolder.bindFile((FileEntity) items.get(position));
                break;

            default:
                ParentViewHolder parentViewHolder = (ParentViewHolder) holder;
                parentViewHolder.bindParent((FileEntity) items.get(position));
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
                return new ParentViewHolder(parentView, dataClickListener);
        }
    }

    /**
     * The listener is read on each expand or collapse, so setting it late still affects later
     * taps.
     */
    public void setScrollListener(OnScrollToListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setSubFragmentListener(LocalFileFragment.OnSubFragmentInteractionListener subFragmentListener) {
        this.subFragmentListener = subFragmentListener;
    }

}
