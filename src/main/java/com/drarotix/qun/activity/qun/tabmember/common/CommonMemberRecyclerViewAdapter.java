/*
 * Shows a group's members in a RecyclerView as one flat list built from sectionMap: a search row,
 * section headers, the members of expanded sections, and a no-info row. rebuildItems fills that
 * list, so until it runs the adapter shows only its headers. getItemViewType sorts each entry by
 * its Java type, and onBindViewHolder fills the matching holder. Tapping a section header or its
 * toggle flips that Section's expanded flag and adds or removes its members, with matching change
 * notifications. Tapping a member runs MemberInfoTask, whose success callback opens the member
 * card; a long press opens the member detail screen instead.
 */
package com.drarotix.qun.activity.qun.tabmember.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.members.MemberDetailActivity;
import com.drarotix.qun.activity.qun.members.QunCardUtil;
import com.drarotix.qun.activity.qun.tabmember.Section;
import com.drarotix.qun.activity.qun.tabmember.task.MemberInfoTask;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.listviewforpath.AnimationHeaderRecycleAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.json.JSONObject;

/**
 * 成员列表 Adapter
 */
public final class CommonMemberRecyclerViewAdapter extends AnimationHeaderRecycleAdapter {

    public interface AddMemberViewListener{

    }

    /**
     * Callback fired when the search row is tapped; binding checks for null, so it is optional.
     */
    public interface SearchViewShowListener{

        void onShowSearchView();
    }
    private SearchViewShowListener               searchViewListener;
    /**
     * Mode value handed unchanged to QunCardUtil.openCard when a member card is opened.
     */
    private int                                  memberMode;
    /**
     * Last member touched; a click or long press sets it to the row's JSON, and a successful
     * MemberInfoTask replaces it with the server's "member_info".
     */
    private JSONObject currentMemberInfo;
    private final QunPermission                  permission;
    private final long                           qunId;
    /**
     * Flat, mixed-type backing list: Integer 0 for the search row, Section headers, member
     * JSONObjects and Integer -1 for the no-info row. Indexes here are adapter positions minus
     * getHeaderCount().
     */
    private final ArrayList items = new ArrayList<>();
    /**
     * Maps each Section key to an ArrayList of member JSONObjects, plus the 0 and -1 marker keys.
     * The caller's map is kept by reference, so its changes appear after the next rebuildItems.
     */
    private final ArrayMap sectionMap;
    private final Context                        context;

    public CommonMemberRecyclerViewAdapter(Context context, QunPermission permission, long qunId,
                                           ArrayMap sectionMap){
        super();
        this.context = context;
        this.qunId = qunId;
        this.permission = permission;
        this.sectionMap = sectionMap;
    }

    public void setAddMemberViewListener(AddMemberViewListener listener){

    }

    public void setMemberMode(final int memberMode) {
        this.memberMode = memberMode;
    }

    public void setSearchViewListener(SearchViewShowListener searchViewListener) {
        this.searchViewListener = searchViewListener;
    }

    /**
     * Runs from the header click or the toggle change; converts the holder's adapter position into
     * an items index by subtracting the header count.
     */
    private void toggleSection(RecyclerView.ViewHolder holder){

        int    position = holder.getAdapterPosition();
        try {
            // With one header, adapter position 3 reads items index 2; if that entry is not a
            // Section, the cast throws and the toggle is ignored after the stack trace is printed.
            Section    section  = (Section) items.get(position - getHeaderCount());
            if (section != null) {
                section.setExpanded(!section.isExpanded());
                // Passes the unadjusted adapter position, which updateSectionItems uses both as
                // the list index and as the notification anchor.
                updateSectionItems(position, section);
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }
    /**
     * Applies an expand or collapse that has already been recorded on the Section. A section with
     * no entry in sectionMap changes nothing.
     */
    private void updateSectionItems(int groupPosition, Section group) {
        //get group items
        ArrayList items = (ArrayList)sectionMap.get(group);
        if (items == null)return;
        int    groupItemCount = items.size();
        if (group.isExpanded()) {
            //expand
            this.items.addAll(groupPosition, items);
            // Reports the new rows after the header, then rebinds everything from the header to
            // the end so later rows pick up their new indexes.
            notifyItemRangeInserted(groupPosition + 1, groupItemCount);
            notifyItemRangeChanged(groupPosition,getItemCount());
        } else {
            //collapse
            this.items.removeAll(items);
            notifyItemRangeRemoved(groupPosition + 1, groupItemCount);
            notifyItemRangeChanged(groupPosition,getItemCount());
        }
    }

    /**
     * Rebuilds items from scratch in the order sectionMap iterates; callers must still notify the
     * adapter afterwards, since this method sends no notification.
     */
    public void rebuildItems() {
        items.clear();
        for (Object o : sectionMap.entrySet()) {
            Map.Entry entry=(Map.Entry) o;
            Object  key = entry.getKey();
            // The Integer 0 key is the search row marker and is always placed first, wherever it
            // falls in the map's iteration.
            if(key.equals(0)){
                items.add(0,key);
            }
            // A Section always adds its header; its members are flattened in only while it is
            // expanded and has a non-null list, so collapsed sections contribute one row.
            if(key instanceof Section) {
                //add group
                items.add(key);
                //如果是 展开状态，则添加 相应的 数据（child）
                if (((Section) key).isExpanded() && entry.getValue() != null) {
                    //need flat to show
                    items.addAll((Collection) entry.getValue());
            }
            }
            // no info
            if(key.equals(-1)){
                // The Integer -1 key adds the no-info row at the current end of the list.
                items.add(key);
            }
        }
    }

    private final OnWorkflowListener memberInfoListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(final JSONObject json) {
            // Replaces the row JSON stored at click time with the fuller "member_info" object from
            // the reply, then opens the card with it.
            currentMemberInfo = json.optJSONObject("member_info");
            QunCardUtil.openCard(context, qunId, currentMemberInfo, memberMode);
        }
    };


    @Override
    public int getItemCount() {
        // Header rows from the base class come before items, so with 2 headers and 5 items the
        // count is 7.
        return items.size() + getHeaderCount();
    }


    @Override
    public int getItemViewType(int position) {
        int viewType =  super.getItemViewType(position);
        // Values of -1 or higher from the base class are returned unchanged; only lower values
        // fall through to classify an items entry.
        if (viewType >= -1) return viewType;
        int adjPosition = position - getHeaderCount();

        // Type 1 is a section header, 0 the search row, 4 the no-info row and 3 any other entry,
        // that is, a member. The Section check runs first, so a Section at index 0 is still shown
        // as a header.
        if (isSectionAt(adjPosition)) {
            return 1;
        }

        if (isSearchPosition(adjPosition)) {
            return 0;
        }

        Object o = items.get(adjPosition);
        if(o instanceof Integer && (int)o == -1){
            return 4;
        }

        return 3;

    }

    /**
     * Treats adjusted index 0 as the search row, which relies on rebuildItems putting the 0 marker
     * first.
     */
    private boolean isSearchPosition(int position) {
        return position == 0;
    }

    private boolean isSectionAt(int adjPosition) {
        Object o = items.get(adjPosition);
        return o instanceof Section;
    }

    /**
     * Chooses the header text from the section's count value: 1 and 2 share one string, 3 uses the
     * common-member string, and any other value gives an empty title.
     */
    private String getSectionTitle(int queueID) {
        switch (queueID) {
            case 1:
            case 2:
                return context.getResources().getString(R.string.XNW_QunHomeMemberAdapter_2);

            case 3:
                return context.getResources().getString(R.string.str_common_member);

            default:
                return "";
        }
    }


    /**
     * Binding sets listeners again on every call, because holders are recycled and the same holder
     * may show a different entry.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (isHeaderPosition(position)) {
            return;
        }

        int    adjPosition = position - getHeaderCount();

        if (holder instanceof SearchViewHolder) {
            ((SearchViewHolder) holder).searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(searchViewListener != null){
                        searchViewListener.onShowSearchView();
                    }
                }
            });
        }else if (holder instanceof SectionViewHolder) {
            Section section = (Section)items.get(adjPosition);
            // A position of -1 shows the title alone; otherwise the value is appended in
            // parentheses, so count 3 and position 12 show the common-member title followed by
            // "(12)".
            if(section.getPosition()==-1){
                ((SectionViewHolder) holder).titleText.setText(getSectionTitle(section.getCount()));
            }else {
                ((SectionViewHolder) holder).titleText.setText(getSectionTitle(section.getCount()) + "(" + section.getPosition() + ")");
            }
            ((SectionViewHolder) holder).headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the holder, not the bound index, so the toggle acts on the row's
                    // current position at click time.
                    toggleSection(holder);
                }
            });
            ((SectionViewHolder) holder).expandToggle.setOnCheckedChangeListener(null);
            boolean expanded = ((Section)items.get(adjPosition)).isExpanded();
            ((SectionViewHolder) holder).expandToggle.setChecked(expanded);
            ((SectionViewHolder) holder).expandToggle.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            toggleSection(holder);
                        }
                    });
        } else if (holder instanceof ListViewHolder) {

            final JSONObject object = (JSONObject) items.get(adjPosition);

            ((ListViewHolder)holder).container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        currentMemberInfo = object;
                        // Fetches full member details for this group and the member's "id"; on
                        // success memberInfoListener opens the card. The context must be an
                        // Activity for this cast to succeed.
                        new MemberInfoTask("", false, (Activity)context, memberInfoListener,
                                String.valueOf(qunId), object.optString("id")).execute();
                }
            });

            ((ListViewHolder) holder).container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    currentMemberInfo = object;
                    // Logs the permission's canRate flag before opening the detail screen.
                    AppUtils.logInfo(CommonMemberRecyclerViewAdapter.class.getSimpleName(), "普通群： isSchoolClass = " + permission.canRate);
                    // Opens the member detail screen directly with the display name, member id,
                    // group id and permission, without any network call.
                    MemberDetailActivity.startWithoutFlag(context,
                            DisplayNameUtil.getDisplayName(object), object.optString("id"),
                            String.valueOf(qunId), permission);
                    // Returns true, so the long press is consumed.
                    return true;
                }
            });

            ((ListViewHolder) holder).avatar.setImageUrl(object.optString("icon"), R.drawable.user_default);
            ((ListViewHolder) holder).nameText.setText(DisplayNameUtil.getDisplayName(object));
            String identity = object.optString("identity");
            // "owner" shows the manager badge and "master" shows the master badge. Any other value
            // hides the badge with INVISIBLE, which clears a badge left over from a recycled row
            // while keeping the row's layout.
            if (T.isNotEmpty(identity) && "owner".equals(identity)) {
                ((ListViewHolder) holder).identityIcon.setImageResource(R.drawable.img_icon_qun_manager);
                ((ListViewHolder) holder).identityIcon.setVisibility(View.VISIBLE);
            } else if (T.isNotEmpty(identity) && "master".equals(identity)) {
                ((ListViewHolder) holder).identityIcon.setImageResource(R.drawable.img_icon_qun_master);
                ((ListViewHolder) holder).identityIcon.setVisibility(View.VISIBLE);
            } else {
                ((ListViewHolder) holder).identityIcon.setVisibility(View.INVISIBLE);
            }


        }else if (holder instanceof GrideViewHolder) {

            // Grid rows open the member card on tap like list rows, but have no long-press action.
            final JSONObject object = (JSONObject) items.get(adjPosition);

            ((GrideViewHolder)holder).container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    currentMemberInfo = object;
                    new MemberInfoTask("", false, (Activity)context, memberInfoListener,
                            String.valueOf(qunId), object.optString("id")).execute();
                }
            });

            ((GrideViewHolder) holder).avatar.setImageUrl(object.optString("icon"), R.drawable.user_default);
            ((GrideViewHolder) holder).nameText.setText(DisplayNameUtil.getDisplayName(object));
            String identity = object.optString("identity");
            if (T.isNotEmpty(identity) && "owner".equals(identity)) {
                ((GrideViewHolder) holder).identityIcon.setImageResource(R.drawable.img_icon_qun_manager);
                ((GrideViewHolder) holder).identityIcon.setVisibility(View.VISIBLE);
            } else if (T.isNotEmpty(identity) && "master".equals(identity)) {
                ((GrideViewHolder) holder).identityIcon.setImageResource(R.drawable.img_icon_qun_master);
                ((GrideViewHolder) holder).identityIcon.setVisibility(View.VISIBLE);
            } else {
                ((GrideViewHolder) holder).identityIcon.setVisibility(View.INVISIBLE);
            }
        }else if (holder instanceof NoInfoViewHolder) {
            ((NoInfoViewHolder) holder).emptyText.setText(R.string.str_no_member_info);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // View creation is left entirely to the base class.
        return super.onCreateViewHolder(parent, viewType);
    }


    private static class SearchViewHolder extends RecyclerView.ViewHolder {

        View searchView;

        protected SearchViewHolder() {
            super(null);
        }
    }
    private static class SectionViewHolder extends RecyclerView.ViewHolder {
        LinearLayout headerLayout;
        TextView titleText;
        ToggleButton expandToggle;

        protected SectionViewHolder() {
            super(null);
        }
    }

    private static class ListViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;

        ImageView      identityIcon;
        AsyncImageView avatar;
        TextView       nameText;

        protected ListViewHolder() {
            super(null);
        }
    }

    private static class GrideViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;

        ImageView      identityIcon;
        AsyncImageView avatar;
        TextView       nameText;

        protected GrideViewHolder() {
            super(null);
        }
    }


    private static class NoInfoViewHolder extends RecyclerView.ViewHolder {
        TextView emptyText;

        protected NoInfoViewHolder() {
            super(null);
        }
    }
}
