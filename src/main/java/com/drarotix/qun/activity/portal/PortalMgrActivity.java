/*
 * Lets the user order, add and remove portal entries split into a selected section and an
 * unselected one. On every resume a single background thread runs UpdateTask, which reads the
 * selected and all portals from PortalManager, fills in group data for group-backed entries,
 * persists the unselected set and hands one merged list to the UI thread. There insertTitles puts
 * header rows into the shared portals list, which MyAdapter renders row by row. Drag, delete and
 * add change portals, and savedPortals where needed, on the UI thread, then write the selected
 * order back through PortalManager.
 */
package com.drarotix.qun.activity.portal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.productlibrary.thread.NameThreadFactory;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.portal.model.Portal;
import com.drarotix.qun.activity.portal.model.PortalRes;
import com.drarotix.qun.activity.portal.model.PortalStore;
import com.drarotix.qun.activity.portal.model.PortalTitleAdded;
import com.drarotix.qun.activity.portal.model.PortalTitleMore;
import com.drarotix.qun.activity.portal.model.PortalTitleMyQun;
import com.drarotix.qun.activity.portal.model.PortalWallpaper;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.iface.IImageSaveCallback;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.StringUtils2;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.FontSizeTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Screen activity that also receives image-save callbacks; the layout comes from
 * activity_entry_mgr_page and all list state lives in the portals and savedPortals fields below.
 */
@SuppressLint("InflateParams")
public class PortalMgrActivity extends BaseActivity implements IImageSaveCallback {
    /**
     * Set in initViews; the drag helper attaches to it and the adapter fills it.
     */
    RecyclerView recyclerView;
    /**
     * Kept so a touch on a row's drag handle can start a drag by hand; the handles check it for
     * null before use.
     */
    ItemTouchHelper itemTouchHelper;
    MyAdapter adapter;

    /**
     * Flat list the adapter shows, header rows included, in the shape [Added title, selected...,
     * More title, MyQun row, unselected...]. Only the UI thread changes it, and every change is
     * followed by an adapter notify so positions stay in step.
     */
    private List<Portal> portals = new ArrayList<Portal>();
    private TextView goWallpageView;

    /**
     * 未选中的名单
     */
    private List<Portal> savedPortals = new ArrayList<Portal>();
    /**
     * Passed unchanged to PortalWallpaper when the wallpaper entry is tapped.
     */
    private final int mode = 1;

    /**
     * One worker thread, so loads queued by repeated resumes run one after another and never
     * overlap.
     */
    private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1,
            new NameThreadFactory(getClass().getSimpleName()));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_mgr_page);
        // The new flag is cleared once and the broadcast is sent only when it was set, so opening
        // the screen again sends nothing.
        if (PortalStore.getNew()) {
            PortalStore.saveNew(false);
            sendBroadcast(new Intent(Constants.ACTION_PORTAL_NEW_CHANGED));
        }
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, not only on create, so changes made on screens opened from here
        // show up on return.
        loadPortals();
    }

    /**
     * Turns the merged [selected..., unselected...] list into sections. Example: selected A, B and
     * unselected C give [A,B,C]; A is selected, so the Added title goes to 0 giving [TA,A,B,C];
     * the first unselected non-title is C at 3, so More goes to 3 and MyQun to 4, giving
     * [TA,A,B,TM,MyQun,C]. With nothing selected no Added title is added.
     */
    private void insertTitles() {
        if (portals.size() > 0 && portals.get(0).isSelect) {
            portals.add(0, new PortalTitleAdded(getResources().getString(R.string.str_added_title)));
        }
        // The search compares exact runtime classes, so the Added title just inserted is skipped
        // and pos lands on the first unselected entry.
        int pos = -1;
        for (int i = 0; i < portals.size(); i++) {
            Portal portal = portals.get(i);
            if (!portal.getClass().toString().equals(PortalTitleAdded.class.toString())
                    && !portal.getClass().toString().equals(PortalTitleMore.class.toString())
                    && !portal.isSelect) {
                pos = i;
                break;
            }
        }

        // When every entry is selected, pos stays -1 and the More title is appended at the end
        // instead.
        if (pos != -1) {
            portals.add(pos, new PortalTitleMore(getResources().getString(
                    R.string.XNW_JournalDetailActivity_42)));
        } else {
            portals.add(portals.size(), new PortalTitleMore(getResources().getString(
                    R.string.XNW_JournalDetailActivity_42)));
        }
        // The MyQun row always sits right after the More title, so unselected entries start below
        // it.
        if (pos != -1) {
            PortalTitleMyQun myQun = new PortalTitleMyQun(getResources().getString(
                    R.string.portal_manager_str2));
            myQun.iconResId = R.drawable.portal_manager_my_qun_icon;
            portals.add(pos + 1, myQun);
        } else {
            PortalTitleMyQun myQun = new PortalTitleMyQun(getResources().getString(
                    R.string.portal_manager_str2));
            myQun.iconResId = R.drawable.portal_manager_my_qun_icon;
            portals.add(portals.size(), myQun);
        }
    }

    private void loadPortals() {
        executor.execute(new UpdateTask());
    }

    /**
     * Returns the entries from getAllPortals that are not in the selected list, in their stored
     * order; an empty result when the full list has no items.
     */
    private List<Portal> getUnselectedPortals() {
        List<Portal> out = new ArrayList<Portal>();
        PortalManager manager = PortalManager.getInstance();
        List<Portal> selectedList = PortalManager.getInstance().getSelectedPortals();
        List<Portal> allPortals = manager.getAllPortals();
        if (!StringUtils2.hasItems(allPortals)) {
            return out;
        }
        for (int i = 0; i < allPortals.size(); i++) {
            Portal portal = allPortals.get(i);
            // contains relies on Portal equality, so an entry counts as selected only if an equal
            // object is in the selected list.
            if (!selectedList.contains(portal)) {
                out.add(portal);
            }
        }
        return out;
    }

    /**
     * Sets each entry's position from its func through PortalRes, so stored positions do not
     * depend on list order.
     */
    private void updatePositions(List<Portal> folders) {
        for (int i = 0; i < folders.size(); i++) {
            Portal folder = folders.get(i);
            folder.position = PortalRes.positionFixed(folder.func);
        }
    }

    /**
     * Persists the unselected set; called from the loader and after a delete.
     */
    private void savePortals(List<Portal> portals) {
        PortalManager.getInstance().saveUnselectedPortals(portals);
    }

    private void initViews() {
        recyclerView = findViewById(R.id.reccyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);

        initDragHelper();
        goWallpageView = findViewById(R.id.tv_go_wallpage);
        goWallpageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                new PortalWallpaper(PortalMgrActivity.this, mode).goWallpager();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops accepting new loads; a task already queued may still finish and post its result.
        executor.shutdown();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinds every row, which also re-resolves titleId strings through getResources under the
        // new configuration.
        adapter.notifyDataSetChanged();
    }

    /**
     * Allows only vertical moves and no swipes; onMove decides which moves are legal and clearView
     * saves the result.
     */
    private void initDragHelper() {
        ItemTouchHelper.Callback callback = new ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean isLongPressDragEnabled() {
                // Drags start only from the handle's touch listener in onBindViewHolder, never
                // from a long press.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder vh, int direction) {
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder dragged,
                             RecyclerView.ViewHolder target) {
                boolean move;

                // Header rows can never be picked up.
                if (dragged instanceof MyAdapter.MyViewHolderTitle) {
                    return false;
                }

                int fromPosition = dragged.getAdapterPosition();
                int toPosition = target.getAdapterPosition();

                // Dropping onto any header or the MyQun row is refused, and so is any move between
                // the selected and unselected sections.
                if (portals.get(toPosition) instanceof PortalTitleAdded
                        || portals.get(toPosition) instanceof PortalTitleMore
                        || portals.get(toPosition) instanceof PortalTitleMyQun) {
                    move = false;
                } else if (portals.get(fromPosition).isSelect != portals.get(toPosition).isSelect) {
                    move = false;
                } else if (portals.get(fromPosition).isSelect
                        && portals.get(toPosition).isSelect) {
                    // Only selected-to-selected moves happen; unselected entries keep their order.
                    // Adjacent swaps shift the item and keep the rest in order, e.g. from 1 to 3
                    // in [TA,A,B,C] swaps (1,2) then (2,3), giving [TA,B,C,A].
                    move = true;
                    if (fromPosition < toPosition) {
                        for (int i = fromPosition; i < toPosition; i++) {
                            Collections.swap(portals, i, i + 1);
                        }
                    } else {
                        for (int i = fromPosition; i > toPosition; i--) {
                            Collections.swap(portals, i, i - 1);
                        }
                    }
                    // Returning true after notifying lets ItemTouchHelper keep tracking the same
                    // holder at its new position.
                    adapter.notifyItemMoved(fromPosition, toPosition);
                } else {
                    move = false;
                }
                return move;
            }

            // 拖动中的item半透明显示
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // The holder is null when the drag ends, since ItemTouchHelper calls this with
                // null on the idle state.
                if (viewHolder == null || viewHolder.itemView == null) {
                    return;
                }
                viewHolder.itemView.setAlpha(0.8f);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setAlpha(1.0f);
                // Saves once, when the drag is released, not on every step of the move.
                saveSelectedPortals();
            }
        };

        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Collects selected entries in their current display order, skipping Added and More title
     * rows, and stores that order as the selection.
     */
    private void saveSelectedPortals() {
        List<Portal> folders = new ArrayList<Portal>();
        for (int i = 0; i < portals.size(); i++) {
            if (portals.get(i) instanceof PortalTitleAdded
                    || portals.get(i) instanceof PortalTitleMore) {

            } else {
                if (portals.get(i).isSelect) {
                    folders.add(portals.get(i));
                }
            }
        }
        persistSelection(folders);
    }

    /**
     * The activity itself is passed along with the list to PortalManager.
     */
    private void persistSelection(List<Portal> portals) {
        PortalManager.getInstance().saveSelectedPortals(this, portals);
    }

    @Override
    public void onSaved(boolean ok) {
        // The save callback names no file; the wallpaper is stored by onSaved(boolean, String).
    }

    /** Stores the saved picture as the user's wallpaper. */
    public void onSaved(boolean result, String filePath) {
        // A failed save leaves the stored wallpaper untouched.
        if (result) {
            PortalStore.saveUserWallpaper(filePath);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 returning RESULT_OK closes this screen; any other result is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                finish();
            }
        }
    }

    /**
     * Five view types mapped from the entry class and isSelect; both title kinds share one layout
     * and holder, and an unknown type gets no holder.
     */
    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int typeTitleAdded = 0;
        private final int typeAdded = 1;
        private final int typeTitleMore = 2;
        private final int typeMore = 3;
        private final int typeMyQun = 4;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            if (viewType == typeTitleAdded) {
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.layout_title, parent, false);
                return new MyViewHolderTitle(view);
            } else if (viewType == typeAdded) {
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_exchange, parent, false);
                return new MyViewHolderAdded(view);
            } else if (viewType == typeTitleMore) {
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.layout_title, parent, false);
                return new MyViewHolderTitle(view);
            } else if (viewType == typeMore) {
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_portal_more, parent, false);
                return new MyViewHolderMore(view);
            } else if (viewType == typeMyQun) {
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_portal_qun, parent, false);
                return new MyViewHolderMyQun(view);
            } else {
                return null;
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Each branch checks both the view type and the holder class before casting, and the
            // type is worked out again from the current portals entry.
            if (getItemViewType(position) == typeTitleAdded
                    && holder instanceof MyViewHolderTitle) {
                ((MyViewHolderTitle) holder).title.setText(((PortalTitleAdded) portals
                        .get(position)).getTitle());
            } else if (getItemViewType(position) == typeTitleMore
                    && holder instanceof MyViewHolderTitle) {
                ((MyViewHolderTitle) holder).title.setText(((PortalTitleMore) portals
                        .get(position)).getTitle());
            } else if (getItemViewType(position) == typeMyQun
                    && holder instanceof MyViewHolderMyQun) {
                MyViewHolderMyQun viewHolder = ((MyViewHolderMyQun) holder);
                viewHolder.title.setText(((PortalTitleMyQun) portals.get(position)).getTitle());
                if (portals.get(position).iconResId > 0) {
                    viewHolder.icon.setImageResource(portals.get(position).iconResId);
                }
                // Tapping the MyQun row opens MyQunPortalActivity; nothing in this list changes.
                viewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PortalMgrActivity.this,
                                MyQunPortalActivity.class);
                        startActivity(intent);
                    }
                });
            } else if (getItemViewType(position) == typeAdded
                    && holder instanceof MyViewHolderAdded) {
                // A group-backed entry shows the group's name when it has one; otherwise the
                // literal title is used when titleId is 0, else the string resource titleId.
                if (portals.get(position).qunItem != null
                        && StringUtils2.isNotEmpty(portals.get(position).qunItem.getName())) {
                    ((MyViewHolderAdded) holder).title.setText(portals.get(position).qunItem
                            .getName());
                } else {
                    if (portals.get(position).titleId == 0) {
                        ((MyViewHolderAdded) holder).title.setText(portals.get(position).title);
                    } else {
                        String str = getResources().getString(portals.get(position).titleId);
                        ((MyViewHolderAdded) holder).title.setText(str);
                    }
                }

                // Icon fallback order: group icon, then the entry's icon address, then its
                // drawable id, then the weibo_no_image placeholder.
                if (portals.get(position).qunItem != null
                        && StringUtils2.isNotEmpty(portals.get(position).qunItem.getIcon())) {
                    ((MyViewHolderAdded) holder).icon.setPicture(portals.get(position).qunItem
                            .getIcon());
                } else if (StringUtils2.isNotEmpty(portals.get(position).icon)) {
                    ((MyViewHolderAdded) holder).icon.setPicture(portals.get(position).icon);
                } else if (portals.get(position).iconResId > 0) {
                    ((MyViewHolderAdded) holder).icon.setImageResource(portals.get(position).iconResId);
                } else {
                    ((MyViewHolderAdded) holder).icon.setImageResource(R.drawable.weibo_no_image);
                }

                MyViewHolderAdded view = (MyViewHolderAdded) holder;
                // Returning false leaves the touch event to the handle's other listeners once the
                // drag has started.
                view.dragHandle.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (itemTouchHelper != null) {
                            itemTouchHelper.startDrag(holder);
                        }
                        return false;
                    }
                });

                view.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time, not bound time, because earlier edits
                        // may have moved this row.
                        int pos = holder.getAdapterPosition();
                        Portal remove = portals.remove(pos);
                        remove.isSelect = false;
                        // The removal is reported before the Added title may be removed, so pos
                        // still matches the adapter.
                        adapter.notifyItemRemoved(pos);

                        // 如果已添加和更多标题后边没有东西了，连标题一并删除
                        if (portals.size() > 0 && portals.get(1).getClass().toString()
                                .equals(PortalTitleMore.class.toString())) {
                            // Example: deleting A from [TA,A,TM,MyQun,C] leaves [TA,TM,MyQun,C];
                            // More now sits at 1, so the empty Added title is dropped too.
                            portals.remove(0);
                            adapter.notifyItemRemoved(0);
                        }

                        // 不是群内广场，重新更新下位置
                        if (remove.qunItem == null) {
                            // Moves the removed entry to the end of the unselected section: the
                            // old unselected rows are taken out, the entry is appended to
                            // savedPortals once, that set is persisted, and the rows are re-added
                            // after MyQun. A group-backed entry skips this and is simply gone from
                            // the list until the next load.
                            savedPortals.remove(remove);
                            portals.removeAll(savedPortals);
                            savedPortals.add(remove);
                            savePortals(savedPortals);
                            portals.addAll(savedPortals);
                            adapter.notifyDataSetChanged();
                        }
                        // Runs for every delete, so the stored selection loses the entry even when
                        // it is group-backed.
                        saveSelectedPortals();
                    }
                });
            } else if (getItemViewType(position) == typeMore
                    && holder instanceof MyViewHolderMore) {
                if (portals.get(position).titleId == 0) {
                    ((MyViewHolderMore) holder).title.setText(portals.get(position).title);
                } else {
                    String str = getResources().getString(portals.get(position).titleId);
                    ((MyViewHolderMore) holder).title.setText(str);
                }

                MyViewHolderMore moreView = (MyViewHolderMore) holder;
                if (StringUtils2.isNotEmpty(portals.get(position).icon)) {
                    moreView.icon.setPicture(portals.get(position).icon);
                } else if (portals.get(position).iconResId > 0) {
                    moreView.icon.setImageResource(portals.get(position).iconResId);
                } else {
                    moreView.icon.setImageResource(R.drawable.weibo_no_image);
                }

                moreView.addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: adding C from [TA,A,TM,MyQun,C] removes it at 4, finds More at
                        // 2 and inserts there, giving [TA,A,C,TM,MyQun].
                        int adapterPosition = holder.getAdapterPosition();
                        Portal portal = portals.remove(adapterPosition);
                        portal.isSelect = true;

                        adapter.notifyItemRemoved(adapterPosition);

                        // More at the front means no Added title yet, so one is inserted at 0
                        // before the entry goes in.
                        if (portals.size() > 0
                                && portals.get(0).getClass().toString()
                                .equals(PortalTitleMore.class.toString())) {
                            portals.add(0, new PortalTitleAdded(
                                    getString(R.string.str_added_title)));
                            adapter.notifyItemInserted(0);
                        }

                        // Inserting at the More title's index places the entry last in the
                        // selected section.
                        int index = findTitleMoreIndex();
                        portals.add(index, portal);
                        adapter.notifyItemInserted(index);

                        // Keeps savedPortals in step so a later delete does not re-add this entry
                        // among the unselected rows.
                        if (portal.qunItem == null) {
                            savedPortals.remove(portal);
                        }
                        saveSelectedPortals();
                    }
                });
            }
        }

        /**
         * Returns the index of the first More title, or 0 when there is none.
         */
        private int findTitleMoreIndex() {
            int index = 0;
            for (int i = 0; i < portals.size(); i++) {
                if (portals.get(i).getClass().toString()
                        .equals(PortalTitleMore.class.toString())) {
                    if (i == 0) {
                        index = 0;
                    } else {
                        index = i;
                    }
                    break;
                }
            }
            return index;
        }

        @Override
        public int getItemCount() {
            return portals.size();
        }

        /**
         * Checks run in order and compare exact classes with isSelect: any selected non-title
         * entry is Added, any unselected entry that is no title or MyQun row is More. Example: a
         * plain Portal with isSelect true gives typeAdded.
         */
        @Override
        public int getItemViewType(int position) {
            if (portals.get(position) instanceof PortalTitleAdded) {
                return typeTitleAdded;
            } else if (!portals.get(position).getClass().toString()
                    .equals(PortalTitleAdded.class.toString())
                    && !portals.get(position).getClass().toString()
                    .equals(PortalTitleMore.class.toString())
                    && portals.get(position).isSelect) {
                return typeAdded;
            } else if (portals.get(position) instanceof PortalTitleMore) {
                return typeTitleMore;
            } else if (!portals.get(position).getClass().toString()
                    .equals(PortalTitleAdded.class.toString())
                    && !portals.get(position).getClass().toString()
                    .equals(PortalTitleMore.class.toString())
                    && !portals.get(position).getClass().toString()
                    .equals(PortalTitleMyQun.class.toString())
                    && !portals.get(position).isSelect) {
                return typeMore;
            } else if (portals.get(position) instanceof PortalTitleMyQun) {
                return typeMyQun;
            } else {
                // Falls back to the default view type from RecyclerView.Adapter.
                return super.getItemViewType(position);
            }
        }

        /**
         * Used for both the Added and More headers; only the text view is bound.
         */
        public class MyViewHolderTitle extends RecyclerView.ViewHolder {
            TextView title;

            public MyViewHolderTitle(View view) {
                super(view);
                title = (TextView) view.findViewById(R.id.tv_content);
            }
        }

        /**
         * Row of a selected entry, with drag handle and delete button.
         */
        public class MyViewHolderAdded extends RecyclerView.ViewHolder {
            ImageView dragHandle;
            ImageView deleteButton;
            FontSizeTextView title;
            LinearLayout container;
            AsyncImageView icon;

            public MyViewHolderAdded(View view) {
                super(view);
                title = (FontSizeTextView) view.findViewById(R.id.tv_group);
                dragHandle = view.findViewById(R.id.iv_drag);
                deleteButton = view.findViewById(R.id.iv_delete);
                container = view.findViewById(R.id.ll);
                icon = view.findViewById(R.id.icon);
            }
        }

        /**
         * Row of an unselected entry, with an add button.
         */
        public class MyViewHolderMore extends RecyclerView.ViewHolder {
            ImageView addButton;
            FontSizeTextView title;
            AsyncImageView icon;

            public MyViewHolderMore(View view) {
                super(view);
                title = (FontSizeTextView) view.findViewById(R.id.tv_group);
                addButton = view.findViewById(R.id.iv_add);
                icon = view.findViewById(R.id.icon);
            }
        }

        /**
         * Single row that links to MyQunPortalActivity.
         */
        public class MyViewHolderMyQun extends RecyclerView.ViewHolder {
            FontSizeTextView title;
            LinearLayout container;
            AsyncImageView icon;

            public MyViewHolderMyQun(View view) {
                super(view);
                title = (FontSizeTextView) view.findViewById(R.id.tv_group);
                container = view.findViewById(R.id.ll);
                icon = view.findViewById(R.id.icon);
            }
        }
    }

    /**
     * Load work done off the UI thread, whose result is applied on it through runOnUiThread.
     */
    class UpdateTask implements Runnable {
        /**
         * Written by loadAndMerge before the UI runnable is posted, then read by onDataLoaded to
         * refill savedPortals.
         */
        private List<Portal> unselectedPortals;

        /**
         * Returns selected entries first, each marked selected with a fixed position and, when its
         * func maps to a group id, the group record from QunsContentProvider, followed by the
         * unselected entries.
         */
        protected List<Portal> loadAndMerge() {
            List<Portal> selectedPortals = PortalManager.getInstance().getSelectedPortals();
            for (int i = 0; i < selectedPortals.size(); i++) {
                Portal folder = selectedPortals.get(i);
                long qunId = PortalRes.getQunId(folder.func);
                // PortalRes.getQunId returns -1 for entries not tied to a group; those keep
                // whatever qunItem they had.
                if (qunId != -1) {
                    folder.qunItem = QunsContentProvider.parseQunJSON(
                            QunsContentProvider.getQunJSON(mLava, Xnw.getUid(), qunId));
                }
                // Set here because getItemViewType and onMove split rows by this flag.
                folder.isSelect = true;
                folder.position = PortalRes.positionFixed(folder.func);
            }

            // savedPortals is only replaced on the UI thread, in onDataLoaded.
            List<Portal> unselected = getUnselectedPortals();
            updatePositions(unselected);
            savePortals(unselected);
            // Appends to the list PortalManager returned, so selected entries keep their stored
            // order ahead of the unselected ones.
            selectedPortals.addAll(unselected);
            unselectedPortals = unselected;
            return selectedPortals;
        }

        /**
         * Replaces savedPortals and portals only when given a list, then adds header rows; the
         * adapter is notified either way.
         */
        protected void onDataLoaded(final Object obj) {
            if (obj != null && obj instanceof List) {
                savedPortals.clear();
                savedPortals.addAll(unselectedPortals);
                portals.clear();
                portals.addAll((List<Portal>) obj);
                insertTitles();
            }
            // Full refresh, since both the size and the order of portals may have changed.
            adapter.notifyDataSetChanged();
        }

        @Override
        public void run() {
            // The merged list is built on the worker thread and captured as final for the UI
            // runnable.
            final List<Portal> tmp = loadAndMerge();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onDataLoaded(tmp);
                }
            });
        }
    }
}
