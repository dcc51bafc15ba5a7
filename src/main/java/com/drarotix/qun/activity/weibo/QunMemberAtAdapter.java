/*
 * Lists member JSON objects under group headers, with a fixed search bar as row 0 and every later
 * row mapped to the parent ExpandAdapter's position minus one. buildTeams splits the items into
 * runs of equal role (team mode) or equal identity string, stores one TeamItem per run and then
 * calls refreshPositions. setQunState picks the mode, and it must run before buildTeams because
 * the mode decides both the grouping key and the header text. getView chooses between the search
 * bar, a member row and a header row by view type, and reuses a recycled row only when its tag
 * holds the matching holder.
 */
package com.drarotix.qun.activity.weibo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.adapter.ExpandAdapter;
import com.drarotix.qun.datadefine.FriendData;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.QunMemberUtil;
import com.drarotix.qun.utils.SafeJson;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The search bar and both row layouts are inflated without a parent view, which is the lint
 * warning suppressed here.
 */
@SuppressLint("InflateParams")
public final class QunMemberAtAdapter extends ExpandAdapter {

    private final Context mContext;
    /**
     * The same search-bar instance is returned for row 0 on every call, and convertView is ignored
     * for that row.
     */
    private final View mHeaderView;

    @SuppressWarnings("unused")
    private long qunId;
    /**
     * 是否是班群联系人
     */
    private boolean isTeamMode;

    /**
     * Entries of members must be JSONObject, since buildTeams and getMemberView cast them.
     */
    public QunMemberAtAdapter(final Context context, final List members) {
        super(members, new ArrayList<>());
        this.mContext = context;
        mHeaderView = LayoutInflater.from(context).inflate(R.layout.search_bar_item,null);
    }

    /**
     * Maps the role number that team mode stores in TeamItem.groupIndex to a header label; 1, 2
     * and 3 have their own strings, and any other value, 0 included, gets the generic other label.
     */
    private String roleTxt(int memberRole) {
        switch (memberRole) {
        case 1:
            return mContext.getString(R.string.XNW_NewUserTaskActivity_1);
        case 2:
            return mContext.getString(R.string.XNW_NewUserTaskActivity_3);
        case 3:
            return mContext.getString(R.string.XNW_NewUserTaskActivity_2);
        default:
            return mContext.getString(R.string.str_other);
        }
    }

    private String getIdentity(final JSONObject json) {
        return SafeJson.getString(json, "identity");
    }

    /**
     * Header label for identity mode; an identity other than owner, master or member, null
     * included, gives an empty title.
     */
    private String identityTxt(final String identity) {
        if ("owner".equals(identity)) {
            return mContext.getString(R.string.XNW_QunHomeMemberAdapter_1);
        }
        if ("master".equals(identity)) {
            return mContext.getString(R.string.XNW_QunHomeMemberAdapter_2);
        }
        if ("member".equals(identity)) {
            return mContext.getString(R.string.XNW_QunHomeMemberAdapter_3);
        }
        return "";
    }

    /**
     * Builds the groups in one pass, so items with equal keys must already be adjacent; a key that
     * appears again after a different key starts a second group.
     */
    public void buildTeams() {
        teams.clear();
        int lastRole = 0;
        int i = 0;
        String lastIdentity = null;
        for (int index = 0; index < items.size(); ++index) {
            final JSONObject json = (JSONObject) items.get(index);
            final String newIdentity = getIdentity(json);
            final int      newRole = QunMemberUtil.getMemberRole(json);
            // Seeds the run with the first item's keys, so index 0 never closes a group.
            if (index == 0) {
                lastIdentity = newIdentity;
                lastRole = newRole;
            }
            // A key change closes the run that ended at index - 1, with count index - i;
            // groupIndex is the run's role in team mode and the next ordinal otherwise.
            if (isTeamMode ? lastRole != newRole : !lastIdentity.equals(newIdentity)) {
                TeamItem team = new TeamItem();
                team.groupIndex = isTeamMode ? lastRole : teams.size();
                team.identity   = lastIdentity;
                team.count = index - i;
                team.collapsed  = true; // a new team starts closed
                teams.add(team);
                i = index;
                lastRole = newRole;
                lastIdentity = newIdentity;
            }
            // 把最后一个group加上
            if (index == items.size() - 1) {
                // Runs after any split on the same index, so the final group counts from i through
                // the last item inclusive. Example in identity mode with owner, member, member:
                // index 1 closes owner with count 1, and index 2 closes member with count 3 - 1 =
                // 2 and groupIndex 1.
                TeamItem team = new TeamItem();
                team.groupIndex = isTeamMode ? lastRole : teams.size();
                team.identity   = lastIdentity;
                team.count = index + 1 - i;
                team.collapsed = true;
                teams.add(team);
            }
        }
        // With no items the loop never runs and teams stays empty when positions are refreshed.
        refreshPositions();
    }

    @Override
    public boolean isHeader(int position) {
    	// Shifts by one for the search bar: row 0 is never a header, and row p is a header when
    	// parent row p - 1 is one.
    	return position >= 1 && super.isHeader(position - 1);
    }

    @Override
    public int getCount() {
        // One extra row for the search bar.
        return super.getCount()+1;
    }

    @Override
    public Object getItem(int position) {
        // Header and member rows return the parent's item at position - 1, which getTeamView casts
        // to TeamItem and getMemberView to JSONObject; the search bar row returns null.
        final int type = getItemViewType(position);
        switch (type){
            case 1:
            case 2:
                return super.getItem(position - 1);
            default:
                return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * View types: 0 for the search bar and any row past the end, 2 for a group header, 1 for a
     * member; getViewTypeCount must stay at 3 to cover them.
     */
    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return 0;
        }else if(position < super.getCount()+1){
            if (isHeader(position)) {
                return 2;
            }
            return 1;
        }else {
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View ret = null;
        final int type = getItemViewType(position);
        switch (type){
            case 0:
                ret =  mHeaderView;
                break;
            case 1:
                ret = getMemberView(position, convertView);
                break;
            case 2:
                ret = getTeamView(position, convertView);
                break;
            default:
                break;
        }
        return ret;
    }

    private View getTeamView(final int position, View convertView) {
        ViewTeamHolder holder = null;
        // A recycled member row carries a different holder type, so the instanceof check makes it
        // inflate a fresh header row instead of reusing it.
        final Object obj = (convertView != null) ? convertView.getTag() : null;
        if ((obj != null) && (obj instanceof ViewTeamHolder)) {
            holder = (ViewTeamHolder) obj;
        }
        if (holder == null) {
            convertView = BaseActivityUtils.inflateWithFontScale(mContext, R.layout.qun_member_item_team,null);
            holder = new ViewTeamHolder();
            holder.titleView = convertView.findViewById(R.id.tv_name);

            holder.closedIcon = convertView.findViewById(R.id.iv_closed);
            convertView.setTag(holder);
        }
        // In team mode, role 2 with 5 members gives that role's label followed by (5); identity
        // mode shows the label with no count.
        final TeamItem teamItem = (TeamItem) getItem(position);
        String text = "";
        if (isTeamMode) {
            text = roleTxt(teamItem.groupIndex) + "(" + teamItem.count + ")";
        } else {
            text = identityTxt(teamItem.identity);
        }
        holder.titleView.setText(text);
        // The collapse indicator is always hidden in this list.
        holder.closedIcon.setVisibility(View.GONE);
        return convertView;
    }

	private View getMemberView(final int position, View convertView) {
        final JSONObject json = (JSONObject) getItem(position);
        if (json == null) {
            return null;
        }
        FriendData friendData = new FriendData();
        // The id field must be a numeric string; Long.valueOf throws NumberFormatException on an
        // empty or non-numeric value.
        friendData.uid = Long.valueOf(json.optString("id"));
        friendData.nickname = json.optString("nickname");
        friendData.icon = json.optString("icon");

        ViewHolderMember holder = null;
        final Object obj = (convertView != null) ? convertView.getTag() : null;
        if ((obj != null) && (obj instanceof ViewHolderMember)) {
            holder = (ViewHolderMember) obj;
        }
        if (holder == null) {
            convertView = BaseActivityUtils.inflateWithFontScale(mContext, R.layout.item_label_qun_member,null);
            holder = new ViewHolderMember();
            holder.classification = convertView.findViewById(R.id.tv_classification);
            holder.nick = convertView.findViewById(R.id.qun_nick);
            holder.avatar = convertView.findViewById(R.id.qun_icon);
            holder.roleIcon = convertView.findViewById(R.id.iv_qun_zhu);
            holder.neverLoginText = convertView.findViewById(R.id.tv_never_login);
            holder.memberIcon = convertView.findViewById(R.id.iv_qun_member);
            convertView.setTag(holder);
        }

        final String icon = json.optString("icon");
        if (ValueUtil.isNotEmpty(icon)) {
            holder.avatar.setPicture(icon);
        } else {
            holder.avatar.setImageResource(R.drawable.user_default);
        }
        holder.roleIcon.setVisibility(View.INVISIBLE);//这里值置位下显示用的

        if (isTeamMode) {
            bindTeamMemberIcon(position, json, holder);
        } else {
            bindMemberIcon(json, holder);
        }

        // Runs after the bind helpers, so memberIcon ends up GONE even though bindTeamMemberIcon
        // sets it INVISIBLE.
        holder.neverLoginText.setVisibility(View.GONE);
        holder.memberIcon.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Checks owner, then master, then head teacher, and the first match sets the badge image. The
     * last line alone decides visibility: VISIBLE with a badge, otherwise INVISIBLE, which also
     * replaces the GONE set in the else branch.
     */
    private void bindTeamMemberIcon(final int position, final JSONObject json, final ViewHolderMember holder) {
        boolean isOwnerOrMaster = false;
        final String identity = json.optString("identity");
        holder.classification.setVisibility(View.GONE);
        holder.memberIcon.setVisibility(View.INVISIBLE);
        if (isTeamMode && getItem(position) != null) {
            holder.nick.setText(DisplayNameUtil.getDisplayName(json));
            if (ValueUtil.isNotEmpty(identity) && "owner".equals(identity)) {
                holder.roleIcon.setImageResource(R.drawable.img_icon_qun_manager);
                isOwnerOrMaster = true;
            } else if (ValueUtil.isNotEmpty(identity) && "master".equals(identity)) {
                holder.roleIcon.setImageResource(R.drawable.qun_manger_bg);
                isOwnerOrMaster = true;
            } else if (QunMemberUtil.isHeadTeacher(json)) {
                holder.roleIcon.setImageResource(R.drawable.img_head_teacher);
                isOwnerOrMaster = true;
            } else {
                holder.roleIcon.setVisibility(View.GONE);
            }
        }
        holder.roleIcon.setVisibility(isOwnerOrMaster ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Only owner and master get a badge here, and master uses a different icon than in team mode;
     * the nickname is set for every row.
     */
    private void bindMemberIcon(final JSONObject json, final ViewHolderMember holder) {
        boolean isMasterOrOner = false;
        final String identity = json.optString("identity");
        holder.classification.setVisibility(View.GONE);
        if (ValueUtil.isNotEmpty(identity) && "owner".equals(identity)) {
            holder.roleIcon.setImageResource(R.drawable.img_icon_qun_manager);
            isMasterOrOner = true;
        } else if (ValueUtil.isNotEmpty(identity) && "master".equals(identity)) {
            holder.roleIcon.setImageResource(R.drawable.img_icon_qun_master);
            isMasterOrOner = true;
        }
        holder.nick.setText(DisplayNameUtil.getDisplayName(json));
        holder.roleIcon.setVisibility(isMasterOrOner ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Must come before buildTeams to take effect, because the grouping key is read while the
     * groups are built.
     */
    public void setQunState(long qunId, boolean isTeamMode) {
        this.qunId = qunId;
        this.isTeamMode = isTeamMode;
    }

    /**
     * Views cached from item_label_qun_member, stored as the row's tag.
     */
    public final class ViewHolderMember {

        public TextView classification;

        public TextView neverLoginText;

        public ImageView memberIcon;

        public AsyncImageView avatar;

        // 第一个昵称
        public TextView nick;

        // 是否是群管理人图标
        public ImageView roleIcon;

    }

    private final class ViewTeamHolder {

        TextView titleView;

        ImageView closedIcon;

    }

    /**
     * groupIndex holds the role number in team mode and the group's ordinal otherwise; identity is
     * the run's identity string, which titles the header only in identity mode.
     */
    public final class TeamItem extends ExpandAdapter.Team {

        int groupIndex;
        String identity;
    }
}
