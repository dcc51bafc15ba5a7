/*
 * Base RecyclerView adapter that hands view typing, view creation and binding of its items to
 * kernels registered in a WeiboHolderDelegate. Kernels are added through addItemViewToDelegate.
 * getItemViewType then asks the delegate for a type, onCreateViewHolder inflates that kernel's
 * layout, and onBindViewHolder lets the matching kernel fill the holder before attaching click
 * listeners. onUpdateItem lets kernels check an event object against each item and turns the first
 * returned action into a redraw or a removal. The constructor's list is stored without copying, so
 * removals change the caller's list in place.
 */
package com.drarotix.qun.activity.weibolist.base;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public abstract class WeiboTypeAdapter<T> extends RecyclerView.Adapter<WeiboTypeViewHolder> {

    /**
     * Action codes returned by a kernel's onUpdateItem; only values above NONE count as actions,
     * and END stops the search without touching the list.
     */
    public static final int ITEM_ACTION_NONE = 1000;
    public static final int ITEM_ACTION_DELETE = 1001;  // 移除当前项
    public static final int ITEM_ACTION_UPDATE = 1002; // 刷新列表
    public static final int ITEM_ACTION_DELETE_REFRESH_LIST = 1003; // 刷新列表的基础上移除当前项
    public static final int ITEM_ACTION_END = 1009;  // 执行完，直接结束查找

    @IntDef(
        {
            WeiboTypeAdapter.ITEM_ACTION_NONE,
            WeiboTypeAdapter.ITEM_ACTION_DELETE,
            WeiboTypeAdapter.ITEM_ACTION_DELETE_REFRESH_LIST,
            WeiboTypeAdapter.ITEM_ACTION_UPDATE,
            WeiboTypeAdapter.ITEM_ACTION_END
        }
    )
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemActionFlag {

    }

    private final List<T> mList;
    private final WeiboHolderDelegate<T> manager;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    /**
     * Added to the index only when notifying a removal, so offset 1 with removed index 3 notifies
     * position 4.
     */
    private int offsetNotifyItem; // 调用 notifyItemRemoved 时加到position上的偏移量

    public WeiboTypeAdapter(List datas) {
        this.mList = datas;
        manager = new WeiboHolderDelegate<T>();
    }

    private void bindItemData(WeiboTypeViewHolder weiboViewHolder, T item) {
        manager.convertItem(weiboViewHolder, item, weiboViewHolder.getAbsoluteAdapterPosition());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // The item's hashCode serves as its id, so the id moves with the item when positions
        // shift; positions out of range and null items get NO_ID.
        if (position >= 0 && position < mList.size()) {
            T item = mList.get(position);
            if (item != null) return item.hashCode();
        }
        return RecyclerView.NO_ID;
    }

    /**
     * Linear scan that returns the first position whose id matches, or -1 once the item is gone.
     */
    private int indexOfItemId(long id) {
        for (int i = 0; i < mList.size(); i++) {
            if (id == this.getItemId(i))
                return i;
        }
        return -1;
    }

    private void dispatchItemClick(long itemId, View view) {
        // Listeners capture the id at bind time and look up the position at click time, so a click
        // after earlier rows were removed reports the item's current position, and a vanished item
        // is ignored.
        int position = indexOfItemId(itemId);
        if (this.mOnItemClickListener != null && position >= 0) {
            this.mOnItemClickListener.onItemClick(position);
        }
    }

    private boolean dispatchItemLongClick(long itemId, View view) {
        int position = indexOfItemId(itemId);
        if (this.mOnItemLongClickListener != null && position >= 0) {
            this.mOnItemLongClickListener.onItemLongClick(indexOfItemId(itemId));
            return true;
        }
        // Returns false when not handled, so the long press may still be handled elsewhere.
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // With no kernels registered, the default view type of RecyclerView.Adapter is used.
        if (!hasDelegates()) {
            return super.getItemViewType(position);
        }
        T item = mList.get(position);
        return manager.getViewType(item, position);
    }

    private void removeItemAt(int index, boolean refreshList) {
        mList.remove(index);
        // refreshList redraws everything; otherwise only the single removal is notified, shifted
        // by offsetNotifyItem.
        if (refreshList)
            this.notifyDataSetChanged();
        else
            this.notifyItemRemoved(index + offsetNotifyItem);
    }

    /**
     * 根据object, 按各项返回的action更新列表
     */
    @SuppressLint("NotifyDataSetChanged")
    public void onUpdateItem(Object object) {
        // At most one item is acted on per call: the first item for which a kernel returns UPDATE,
        // DELETE or DELETE_REFRESH_LIST is handled and the method returns. END stops at once, and
        // any other value moves on to the next item.
        for (int index = 0, size = mList.size(); index < size; index++) {
            T item = mList.get(index);
            // Each kernel's onUpdateItem receives the event object as it is and checks its type.
            int action = manager.getUpdateAction(item, object);
            if (action == ITEM_ACTION_END)
                return;
            switch (action) {
                case ITEM_ACTION_UPDATE:
                    this.notifyDataSetChanged();
                    return;
                case ITEM_ACTION_DELETE:
                    removeItemAt(index, false);
                    return;
                case ITEM_ACTION_DELETE_REFRESH_LIST:
                    removeItemAt(index, true);
                    return;
            }
        }
    }

    public void setOffsetNotifyItem(int offset) {
        this.offsetNotifyItem = offset;
    }

    // 点击事件
    public interface OnItemClickListener {

        public void onItemClick(final int position);
    }

    public interface OnItemLongClickListener {

        public void onItemLongClick(final int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

    private boolean hasDelegates() {
        return manager.getKernelCount() > 0;
    }


    public WeiboTypeAdapter<T> addItemViewToDelegate(IWeiboItemKernal<T> kernel) {
        manager.addKernel(kernel);
        return this;
    }


    public WeiboTypeAdapter<T> addItemViewToDelegate(int viewType, IWeiboItemKernal<T> kernel) {
        manager.addKernelForType(viewType, kernel);
        return this;
    }

    private void setItemClickListeners(WeiboTypeViewHolder weiboViewHolder, int position) {
        final long itemId = getItemId(position);
        if (mOnItemClickListener != null) {
            // Listeners are attached only if one is set at bind time, so a listener set later
            // reaches only rows bound after it.
            weiboViewHolder.getRootView().setOnClickListener(v -> dispatchItemClick(itemId, v));
        }
        if (mOnItemLongClickListener != null) {
            weiboViewHolder.getRootView().setOnLongClickListener(v -> dispatchItemLongClick(itemId, v));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull WeiboTypeViewHolder holder, int position) {
        // Binding uses the holder's absolute adapter position rather than the position argument,
        // and clicks are wired after it.
        bindItemData(holder, mList.get(position));
        setItemClickListeners(holder, position);
    }

    @NonNull
    @Override
    public WeiboTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so it names a registered kernel whose layout is
        // inflated here.
        IWeiboItemKernal delegate = manager.getKernel(viewType);
        return WeiboTypeViewHolder.create(parent.getContext(), delegate.getItemViewLayoutId(), parent);
    }

}
