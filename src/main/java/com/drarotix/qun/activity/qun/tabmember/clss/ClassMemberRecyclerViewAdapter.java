/*
 * Lists a class's members in a RecyclerView as a search row, collapsible section rows, member rows
 * and a "no info" row, all kept in one flat items list of Integer markers, Section objects and
 * member JSONObjects. refreshData builds items from the shared sectionMap; getItemViewType,
 * onCreateViewHolder and onBindViewHolder read the row kind from the type of each entry after
 * subtracting the header rows of AnimationHeaderRecycleAdapter. Tapping a section row or its
 * toggle inserts or removes that section's members in place; tapping a member starts a
 * MemberInfoTask whose reply MemberCardListener turns into an opened member card.
 */
package com.drarotix.qun.activity.qun.tabmember.clss;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.tabmember.Section;
import com.drarotix.qun.activity.qun.tabmember.task.MemberInfoTask;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.QunMemberUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.listviewforpath.AnimationHeaderRecycleAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class ClassMemberRecyclerViewAdapter extends AnimationHeaderRecycleAdapter {
    Context context;
    /**
     * Passed unchanged to QunCardUtil.openCard when a card opens.
     */
    QunPermission permission;
    int sectionIndex;
    long qunId;
    private OnWorkflowListener workflowListener;
    private LinkedHashMap<Object, ArrayList<JSONObject>> sectionMap;
    /**
     * Rows without the header rows, so adapter position = items index + getHeaderCount(); marker
     * -3 is the search row and -1 the no-info row.
     */
    private ArrayList<Object> items;
    /**
     * Set to the tapped member's JSON, then replaced by the "member_info" object once
     * MemberCardListener receives the reply.
     */
    JSONObject selectedMember;
    private SearchViewShowListener searchListener;

    /**
     * Shares sectionMap with the fragment, which refills it in place; call refreshData after each
     * refill. mode is the card type handed to QunCardUtil.openCard for a tapped member.
     */
    public ClassMemberRecyclerViewAdapter(Context context, QunPermission permission, int mode,
                                          long qunId,
                                          LinkedHashMap<Object, ArrayList<JSONObject>> sectionMap) {
        this.context = context;
        this.permission = permission;
        this.sectionIndex = mode;
        this.qunId = qunId;
        this.sectionMap = sectionMap;
        this.items = new ArrayList<>();
        // The listener reads context, qunId, sectionIndex, permission and selectedMember straight
        // from this adapter, so it needs the back reference before any task can complete.
        MemberCardListener cardListener = new MemberCardListener();
        cardListener.adapter = this;
        this.workflowListener = cardListener;
        refreshData();
    }

    public void setSearchViewShowListener(SearchViewShowListener listener) {
        this.searchListener = listener;
    }

    /**
     * Rebuilds items from sectionMap in its order: the search row (-3) first; then, per key, a
     * Section key gives its header row followed by its members while expanded, a null list gives
     * the "no info" row (-1), and any other key (the managers, -2) lists its members without a
     * header.
     */
    public void refreshData() {
        items.clear();
        // Added before the null check, so even with no sectionMap items holds the search row and
        // getItemCount is at least 1 plus the header rows.
        items.add(-3);
        if (sectionMap == null) {
            return;
        }
        for (java.util.Map.Entry<Object, ArrayList<JSONObject>> entry : sectionMap.entrySet()) {
            // Iteration follows LinkedHashMap insertion order, so sections appear in the order the
            // map was filled.
            Object key = entry.getKey();
            ArrayList<JSONObject> members = entry.getValue();
            if (key instanceof Section) {
                Section section = (Section) key;
                items.add(section);
                // A section with a null list shows only its own row, expanded or not.
                if (section.isExpanded() && members != null) {
                    items.addAll(members);
                }
            } else if (members == null) {
                items.add(-1);
            } else {
                items.addAll(members);
            }
        }
    }

    /**
     * Ordinals 0 to 3 serve as view types; -1 is handed to the superclass in onCreateViewHolder.
     */
    private enum ITEM_TYPE {
        ITEM_TYPE_SEARCH,
        ITEM_TYPE_SECTION,
        ITEM_TYPE_LIST,
        ITEM_TYPE_TXT
    }

    /**
     * Takes an items index, not an adapter position; out-of-range indexes give false.
     */
    private boolean isSectionAt(int position) {
        if (position >= 0 && position < items.size()) {
            return (items.get(position) instanceof Section);
        }

        return false;
    }

    /**
     * Maps section type 1, 2 or 3 to its own string and any other type to the "other" title.
     */
    private String getSectionTitle(int id) {
        String title;
        switch (id) {
            case 1:
                title = context.getResources().getString(R.string.XNW_NewUserTaskActivity_1);
                break;
            case 2:
                title = context.getResources().getString(R.string.XNW_NewUserTaskActivity_3);
                break;
            case 3:
                title = context.getResources().getString(R.string.XNW_NewUserTaskActivity_2);
                break;
            default:
                title = context.getResources().getString(R.string.str_other);
                break;
        }
        return title;
    }

    private void onSectionToggle(RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();

        try {
            // Adapter position minus header count gives the items index; a row that is not a
            // Section raises ClassCastException, which is only logged and leaves the list
            // unchanged.
            Section section = (Section) items.get(position - getHeaderCount());
            if (section != null) {
                section.setExpanded(!section.isExpanded());
                // Passes the adapter position, not the items index; updateSectionItems converts it
                // where items is indexed.
                updateSectionItems(position, section);
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    private void updateSectionItems(int position, Section section) {
        ArrayList<JSONObject> jsonObjects = sectionMap.get(section);
        // With no member list the flag already flipped by onSectionToggle stays flipped and the
        // rows stay as they are.
        if (jsonObjects == null) {
            return;
        }
        final int count = jsonObjects.size();
        if (section.isExpanded()) {
            // Member rows are added right after the section row, at its index in items.
            items.addAll(position - getHeaderCount() + 1, jsonObjects);
            // With one header row, a section at adapter position 4 and 3 members, they go in at
            // items index 4, adapter positions 5 to 7, and rows from position 4 onward are
            // rebound.
            notifyItemRangeInserted(position + 1, count);
            notifyItemRangeChanged(position, getItemCount());
        } else {
            // Removes every occurrence of these member objects from items, not only the rows right
            // after the section.
            items.removeAll(jsonObjects);
            notifyItemRangeRemoved(position + 1, count);
            notifyItemRangeChanged(position, getItemCount());
        }
    }

    @Override
    public int getItemCount() {
        Log.d("ClassMemberAda", "getItemCount " + items.size() + "," + getHeaderCount());
        return items.size() + getHeaderCount();
    }

    @Override
    public int getItemViewType(int position) {
        Log.d("ClassMemberAda", "getItemViewType " + items.size() + "," + position);
        int viewType = super.getItemViewType(position);
        // Values of -1 or above from the superclass are returned as they are; only values below -1
        // are replaced by a row type taken from items.
        if (viewType < -1) {
            position -= getHeaderCount(); // 当有header时，position要减掉header数量

            if (isSectionAt(position)) {
                viewType = ITEM_TYPE.ITEM_TYPE_SECTION.ordinal();
            } else if (position >= 0 && position < items.size()) {
                if (items.get(position) instanceof Integer && ((Integer) items.get(position)).intValue() == -3) {
                    viewType = ITEM_TYPE.ITEM_TYPE_SEARCH.ordinal();
                } else if (items.get(position) instanceof Integer && ((Integer) items.get(position)).intValue() == -1) {
                    viewType = ITEM_TYPE.ITEM_TYPE_TXT.ordinal();
                } else {
                    viewType = ITEM_TYPE.ITEM_TYPE_LIST.ordinal();
                }
            } else {
                // Positions past the end of items fall back to the member-row type.
                viewType = ITEM_TYPE.ITEM_TYPE_LIST.ordinal();
            }
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // Header rows get nothing from this method.
        if (isHeaderPosition(position)) {
            return;
        }
        // From here on position indexes items directly.
        position -= getHeaderCount(); // 当有header时，position要减掉header数量

        if (holder instanceof SearchViewHolder) {
            SearchViewHolder holder1 = (SearchViewHolder) holder;
            holder1.position = position;
            // A new listener is set on each bind; with no SearchViewShowListener registered the
            // tap does nothing.
            holder1.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (searchListener != null) {
                        searchListener.showSearchView();
                    }
                }
            });
        } else if (holder instanceof SectionViewHolder) {
            SectionViewHolder holder1 = (SectionViewHolder) holder;
            holder1.position = position;
            Section section = (Section) (items.get(position));
            if (section == null) {
                return;
            }
            // A count of -1 shows the bare title; otherwise the count is appended, so a type 2
            // section with 5 members reads as its title followed by "(5)".
            if (section.getCount() == -1) {
                holder1.titleView.setText(getSectionTitle(section.getType()));
            } else {
                holder1.titleView.setText(getSectionTitle(section.getType()) + "(" + section.getCount() + ")");
            }

            holder1.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row and its toggle both go through onSectionToggle, so either one flips
                    // the section.
                    onSectionToggle(holder);
                }
            });

            // 同步 ToggleButton 的折叠/展开状态，设置前先移除监听，避免触发切换
            holder1.toggle.setOnCheckedChangeListener(null);
            boolean sectionExpanded = ((Section) (items.get(position))).isExpanded();
            holder1.toggle.setChecked(sectionExpanded);
            holder1.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    onSectionToggle(holder);
                }
            });
        } else if (holder instanceof ListViewHolder) {
            JSONObject object;
            ListViewHolder holder1 = (ListViewHolder) holder;
            holder1.position = position;

            object = (JSONObject) items.get(position);
            if (object == null) {
                return;
            }

            holder1.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedMember = object;
                    // Sends qunId and the member's "id" field; the reply reaches workflowListener,
                    // which opens the card.
                    new MemberInfoTask("", false, (Activity) context, workflowListener, String.valueOf(qunId), object.optString("id")).execute();

                }
            });

            holder1.icon.setPicture(object.optString("icon"), R.drawable.user_default);
            holder1.nameView.setText(DisplayNameUtil.getDisplayName(object));
            String identity = object.optString("identity");
            // Badges go by precedence: owner, then master, then head teacher; other members get
            // INVISIBLE so the badge keeps its space, and every branch sets visibility because a
            // recycled row still carries the previous member's state.
            if (T.isNotEmpty(identity)
                    && "owner".equals(identity)) {
                holder1.permissionIcon.setImageResource(R.drawable.img_icon_qun_manager);
                holder1.permissionIcon.setVisibility(View.VISIBLE);
            } else if (T.isNotEmpty(identity)
                    && "master".equals(identity)) {
                holder1.permissionIcon.setImageResource(R.drawable.qun_manger_bg);
                holder1.permissionIcon.setVisibility(View.VISIBLE);
            } else if (QunMemberUtil.isHeadTeacher(object)) {
                holder1.permissionIcon.setImageResource(R.drawable.img_head_teacher);
                holder1.permissionIcon.setVisibility(View.VISIBLE);
            } else {
                holder1.permissionIcon.setVisibility(View.INVISIBLE);
            }
        } else if (holder instanceof GrideViewHolder) {
            JSONObject object;
            GrideViewHolder holder1 = (GrideViewHolder) holder;
            holder1.position = position;

            object = (JSONObject) items.get(position);
            if (object == null) {
                return;
            }

            holder1.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedMember = object;
                    new MemberInfoTask("", false, (Activity) context, workflowListener, String.valueOf(qunId), object.optString("id")).execute();
                }
            });

            holder1.icon.setPicture(object.optString("icon"), R.drawable.user_default);
            holder1.nameView.setText(DisplayNameUtil.getDisplayName(object));
            String identity = object.optString("identity");
            if (T.isNotEmpty(identity)
                    && "owner".equals(identity)) {
                holder1.permissionIcon.setImageResource(R.drawable.img_icon_qun_manager);
                holder1.permissionIcon.setVisibility(View.VISIBLE);
            } else if (T.isNotEmpty(identity)
                    && "master".equals(identity)) {
                holder1.permissionIcon.setImageResource(R.drawable.qun_manger_bg);
                holder1.permissionIcon.setVisibility(View.VISIBLE);
            } else if (QunMemberUtil.isHeadTeacher(object)) {
                holder1.permissionIcon.setImageResource(R.drawable.img_head_teacher);
                holder1.permissionIcon.setVisibility(View.VISIBLE);
            } else {
                holder1.permissionIcon.setVisibility(View.INVISIBLE);
            }
        } else if (holder instanceof NoInfoViewHolder) {
            NoInfoViewHolder holder1 = (NoInfoViewHolder) holder;
            holder1.textView.setText(R.string.str_no_member_info);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // -1 goes to the superclass; any type not matched below, which is the section ordinal,
        // gets the section layout.
        if (viewType == -1) {
            return super.onCreateViewHolder(parent, viewType);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_SEARCH.ordinal()) {
            return new SearchViewHolder(BaseActivity.inflate(context, R.layout.layout_class_member_search_header, null));
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_LIST.ordinal()) {
            return new ListViewHolder(BaseActivity.inflate(context, R.layout.item_qun_member, null));
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_TXT.ordinal()) {
            return new NoInfoViewHolder(BaseActivity.inflate(context, R.layout.layout_no_info, parent, false));
        }
        return new SectionViewHolder(BaseActivity.inflate(context, R.layout.layout_section_expand, null));
    }

    private static class NoInfoViewHolder extends RecyclerView.ViewHolder {
        // 无记录提示
        final TextView textView;

        NoInfoViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tv_info);
        }
    }

    static class SectionViewHolder extends RecyclerView.ViewHolder {
        int position;
        final LinearLayout container;
        final TextView titleView;
        final ToggleButton toggle;

        SectionViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.ll_section);
            titleView = view.findViewById(R.id.tv_section);
            toggle = view.findViewById(R.id.toggle);
        }
    }

    static class SearchViewHolder extends RecyclerView.ViewHolder {
        int position;
        final View view;

        SearchViewHolder(View view) {
            super(view);
            // Holds the search hint inside the inflated layout, not the row root, so only the hint
            // takes the tap.
            this.view = view.findViewById(R.id.tv_class_member_search_hint);
        }
    }

    static class ListViewHolder extends RecyclerView.ViewHolder {
        int position;
        final RelativeLayout container;
        final AsyncImageView icon;
        final ImageView permissionIcon;
        final TextView nameView;

        ListViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.rl_member);
            icon = view.findViewById(R.id.member_icon);
            permissionIcon = view.findViewById(R.id.iv_permission);
            ImageView tempView = view.findViewById(R.id.iv_temp);
            nameView = view.findViewById(R.id.tv_icon_name);
        }
    }

    static class GrideViewHolder extends RecyclerView.ViewHolder {
        protected GrideViewHolder() {
            super(null);
        }

        int position;
        RelativeLayout container;
        AsyncImageView icon;
        ImageView permissionIcon;
        TextView nameView;
    }

    /**
     * Registered through setSearchViewShowListener and called when the search hint is tapped.
     */
    public interface SearchViewShowListener {
        void showSearchView();
    }
}
