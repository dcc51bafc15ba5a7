/*
 * Turns a list of group-member JSON objects into an expandable list. Position 0 is an empty header
 * row, the base adapter's team and member rows follow shifted by one, and the last position is a
 * footer row whose height setDockHeight controls. setQunInfo chooses the grouping, by role for
 * school classes and by identity otherwise, and should be called before refresh, which reads that
 * flag. refresh sorts the list into teams and rebuilds the team entries, keeping each team's
 * collapsed state. getItemViewType drives getView, getItem and onItemClick: a tap on a team header
 * folds or unfolds that team, and a tap on a member opens its detail page.
 */
package com.drarotix.qun.activity.qun.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.members.MemberDetailActivity;
import com.drarotix.qun.datadefine.FriendData;
import com.drarotix.qun.utils.CheckUtil;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.JsonUtil;
import com.drarotix.qun.utils.MemberRoleUtil;
import com.drarotix.qun.utils.QunMemberUtil;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.view.AsyncImageView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 群主页成员列表
 */
@SuppressLint("InflateParams")
public class QunHomeMemberAdapter extends ExpandAdapter implements
		AdapterView.OnItemClickListener {

	private Context context;
	/**
	 * Set from setQunInfo's isSchoolClass; true groups members by role into four teams, false
	 * groups them by identity into up to three.
	 */
	private boolean isGroupedByTeam;
	private boolean canManage;
	/**
	 * Passed to the member detail page, both as text and to the permission lookup.
	 */
	private long qunId;

	/**
	 * Single instances built in the constructor; getView returns them for the first and last
	 * positions and ignores convertView.
	 */
	private View footerView;
	private View headerView;

	/**
	 * Leaves context and both extra rows unset; only the public constructor creates the header and
	 * footer views.
	 */
	protected QunHomeMemberAdapter() {

		super(null, null);
	}

	/**
	 * The group home's member tab over the host's member list (refilled by the host, then
	 * {@link #refresh()}); the header row is empty and the footer row keeps the height of the
	 * new-member bar docked below the list ({@link #setDockHeight(int)}).
	 */
	public QunHomeMemberAdapter(Context context, List<JSONObject> members) {
		super(members, new ArrayList<Integer>());
		this.context = context;
		this.headerView = new View(context);
		// Both extra rows start at zero height; only the footer grows, through setDockHeight.
		this.headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		this.footerView = new View(context);
		this.footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
	}

	/** A school class groups its members by role (getTeamTitle), other groups by identity. */
	public void setQunInfo(long qunId, boolean isSchoolClass, boolean canManage) {
		this.qunId = qunId;
		this.isGroupedByTeam = isSchoolClass;
		this.canManage = canManage;
	}

	public void setDockHeight(int height) {
		// Reuses the footer's existing params and sets them again so the view is laid out at the
		// new height.
		ViewGroup.LayoutParams lp = footerView.getLayoutParams();
		lp.height = height;
		footerView.setLayoutParams(lp);
	}

	/**
	 * Rebuilds the teams from the member list: the list is reordered by team, then one team per
	 * role 1..3 (getTeamTitle reads their counts by role - 1) and one for any other role, or per
	 * identity owner / master / member when not grouped by team. Collapsed states are kept.
	 */
	@SuppressWarnings("unchecked")
	public void refresh() {
		final String[] identities = {"owner", "master", "member"};
		// The loop below only reads this list; it is cleared and refilled in sorted order after
		// every team has been counted.
		List<JSONObject> members = (List<JSONObject>) items;
		List<JSONObject> sorted = new ArrayList<>();
		List<TeamItem> newTeams = new ArrayList<>();
		// Four role teams (roles 1, 2, 3 and every other role) or three identity teams.
		final int groups = isGroupedByTeam ? 4 : identities.length;
		for (int g = 0; g < groups; ++g) {
			TeamItem team = new TeamItem();
			team.type = isGroupedByTeam ? g + 1 : 0;
			team.identity = isGroupedByTeam ? null : identities[g];
			// One pass over all members per team keeps each team's members in their original
			// relative order. For example, roles 3, 1, 5, 1 sort to role 1, role 1, role 3, role
			// 5, and the team counts are 2, 0, 1, 1.
			for (JSONObject member : members) {
				if (teamIndexOf(member, identities) == g) {
					sorted.add(member);
					team.count++;
				}
			}
			// The role teams are always listed so that getTeamTitle finds them by index; the last
			// (other roles) and the identity teams only when they have members.
			if (team.count > 0 || (isGroupedByTeam && g < 3)) {
				// Must run before teams is cleared below, because it looks up the old team
				// entries.
				team.collapsed = wasCollapsed(team);
				newTeams.add(team);
			}
		}
		members.clear();
		members.addAll(sorted);
		teams.clear();
		teams.addAll(newTeams);
		// Runs only after both members and teams hold their new contents.
		refreshPositions();
	}

	/**
	 * An old team matches when both type and identity are equal; a team with no old match gets
	 * false, so it starts not collapsed.
	 */
	private boolean wasCollapsed(TeamItem team) {
		for (Object old : teams) {
			if (old instanceof TeamItem) {
				TeamItem t = (TeamItem) old;
				if (t.type == team.type && (team.identity == null ? t.identity == null
						: team.identity.equals(t.identity))) {
					return t.collapsed;
				}
			}
		}
		return false;
	}

	/**
	 * Gives the team index for a member: roles 1 to 3 map to 0 to 2 and any other role maps to 3
	 * (role 7 gives 3). In identity mode a missing or unknown identity falls into the last team,
	 * member.
	 */
	private int teamIndexOf(JSONObject member, String[] identities) {
		if (isGroupedByTeam) {
			int role = MemberRoleUtil.getRole(member);
			return (role >= 1 && role <= 3) ? role - 1 : 3;
		}
		String identity = member.optString("identity");
		for (int i = 0; i < identities.length; ++i) {
			if (identities[i].equals(identity)) {
				return i;
			}
		}
		return identities.length - 1;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return 0;
		}
		// s is the footer's position: with 5 base rows getCount is 7, position 0 is the header, 1
		// to 5 are base rows and 6 is the footer.
		final int s = super.getCount() + 1;
		if (position < s) {
			// 2 marks a team header row and 1 a member row.
			return isMemberItem(position) ? 2 : 1;
		} else {
			return 3;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Matches the four values getItemViewType returns, 0 to 3.
		return 4;
	}

	//头部和尾部各占一项
	@Override
	public int getCount() {
		return super.getCount() + 1 + 1;
	}

	@Override
	public Object getItem(int position) {
		Object obj;
		switch (getItemViewType(position)) {
		case 1:
		case 2:
			// Base rows are offset by the leading row; the header and footer have no item.
			obj = super.getItem(position - 1);
			break;
		default:
			obj = null;
			break;
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		switch (getItemViewType(position)) {
		// leading
		case 0:
			view = headerView ;
			break;
		case 1:
			view = getMemberView(position, convertView);
			break;
		case 2:
			view = getTeamView(position, convertView);
			break;
		default:
			view = footerView;
			break;
		}
		return view;
	}

	/**
	 * 调用时，每次都要比position-1
	 */
	/**
	 * True for a team header row. Position 0 is the list header and never a team row; other
	 * positions shift by one before asking the base class.
	 */
	public boolean isMemberItem(int position) {
		return position >= 1 && isHeader(position - 1);
	}

	/** Collapses or expands the team whose header row is at position (list header included). */
	private void toggleTeam(int position) {
		toggleTeamAt(position - 1);
	}

	private View getTeamView(int position, View convertView) {
		// A recycled view is reused only if it carries a team holder; a member row's view is
		// replaced by a fresh inflate.
		ViewTeamHolder vh = null;
		if (convertView != null) {
			Object tag = convertView.getTag();
			if (tag != null) {
				if (tag instanceof ViewTeamHolder) {
					vh = (ViewTeamHolder) tag;
				}
			}
		}
		if (vh == null) {
			convertView = BaseActivity.inflate(context,
					R.layout.qun_member_item_team, null);
			vh = new ViewTeamHolder();
			vh.nameView = convertView.findViewById(R.id.tv_name);
			vh.arrowView = convertView.findViewById(R.id.iv_closed);
			convertView.setTag(vh);
		}
		// At a type 2 position the base item is a team entry, so this cast holds.
		TeamItem teamItem = (TeamItem) getItem(position);
		String str = isGroupedByTeam ? getTeamTitle(teamItem.type)
				: getIdentityLabel(teamItem.identity);
		vh.nameView.setText(str);
		// Down arrow while the team is expanded, right arrow while it is collapsed.
		vh.arrowView
				.setImageResource(!teamItem.collapsed ? R.drawable.icon_triangle_down
						: R.drawable.icon_triangle_right);
		return convertView;
	}

	private View getMemberView(int position, View convertView) {
		JSONObject jsonObject = (JSONObject) getItem(position);
		if (jsonObject == null)
			return null;

		FriendData data = new FriendData();
		data.uid = Long.valueOf(jsonObject.optString("id"));
		data.nickname = jsonObject.optString("nickname");
		data.icon = jsonObject.optString("icon");

		ViewHolderMember vh = null;

		// Same reuse rule as getTeamView, keyed on the member holder.
		if (convertView != null) {
			Object tag = convertView.getTag();
			if (tag != null) {
				if (tag instanceof ViewHolderMember) {
					vh = (ViewHolderMember) tag;
				}
			}
		}
		if (vh == null) {
			convertView = BaseActivity.inflate(context,
					R.layout.item_label_qun_member, null);
			vh = new ViewHolderMember();
			vh.classificationView = (TextView) convertView
					.findViewById(R.id.tv_classification);
			vh.nickView = convertView.findViewById(R.id.qun_nick);
			vh.avatar = convertView.findViewById(R.id.qun_icon);
			vh.zhuIcon = convertView.findViewById(R.id.iv_qun_zhu);
			vh.neverLoginView = (TextView) convertView
					.findViewById(R.id.tv_never_login);
			vh.memberIcon = (ImageView) convertView
					.findViewById(R.id.iv_qun_member);
			convertView.setTag(vh);
		}

		String iconUrl = jsonObject.optString("icon");
		// A member with no icon URL gets the default avatar, which also replaces a recycled row's
		// old picture.
		if (CheckUtil.isNotEmpty(iconUrl)) {
			vh.avatar.setPicture(iconUrl);
		} else {
			vh.avatar.setImageResource(R.drawable.user_default);
		}

		vh.zhuIcon.setVisibility(View.INVISIBLE);
		// Role mode also badges head teachers and uses its own drawable for masters.
		if (isGroupedByTeam) {
			bindManagerBadge(position, jsonObject, vh);
		} else {
			bindMemberBadge(position, jsonObject, vh);
		}
		vh.neverLoginView.setVisibility(JsonUtil.optBoolean(jsonObject, "never_login") ? View.VISIBLE
				: View.GONE);

		return convertView;
	}

	/**
	 * Badge precedence is owner, then master, then head teacher; a member with none of these gets
	 * no badge. The extra member icon is shown only in this mode.
	 */
	private void bindManagerBadge(int position, JSONObject json,
			ViewHolderMember vh) {
		String identity = json.optString("identity");
		vh.classificationView.setVisibility(View.GONE);
		vh.memberIcon.setVisibility(View.VISIBLE);
		boolean showIcon = false;
		if (isGroupedByTeam && getItem(position) != null) {
			vh.nickView.setText(DisplayNameUtil.getDisplayName(json));
			if (CheckUtil.isNotEmpty(identity) && "owner".equals(identity)) {
				vh.zhuIcon.setImageResource(R.drawable.img_icon_qun_manager);
				showIcon = true;
			} else if (CheckUtil.isNotEmpty(identity) && "master".equals(identity)) {
				vh.zhuIcon.setImageResource(R.drawable.qun_manger_bg);
				showIcon = true;
			} else if (QunMemberUtil.isHeadTeacher(json)) {
				vh.zhuIcon.setImageResource(R.drawable.img_head_teacher);
				showIcon = true;
			} else {
				vh.zhuIcon.setVisibility(View.GONE);
			}
		}
		vh.zhuIcon.setVisibility(showIcon ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Identity mode: only owners and masters get a badge, each with its own drawable, and the
	 * nickname is set in every case.
	 */
	private void bindMemberBadge(int position, JSONObject json,
			ViewHolderMember vh) {
		String identity = json.optString("identity");
		vh.classificationView.setVisibility(View.GONE);
		boolean showIcon = false;
		if (CheckUtil.isNotEmpty(identity) && "owner".equals(identity)) {
			vh.zhuIcon.setImageResource(R.drawable.img_icon_qun_manager);
			showIcon = true;
		} else if (CheckUtil.isNotEmpty(identity) && "master".equals(identity)) {
			vh.zhuIcon.setImageResource(R.drawable.img_icon_qun_master);
			showIcon = true;
		}
		vh.nickView.setText(DisplayNameUtil.getDisplayName(json));
		vh.zhuIcon.setVisibility(showIcon ? View.VISIBLE : View.INVISIBLE);
	}

	private class ViewTeamHolder {
		TextView nameView;
		ImageView arrowView;
	}

	public class TeamItem extends Team {
		/**
		 * 1 to 4 in role mode, matching getTeamTitle's cases; 0 in identity mode.
		 */
		int type;
		/**
		 * owner, master or member in identity mode and null in role mode; wasCollapsed compares
		 * both fields.
		 */
		String identity;

		protected TeamItem() {
			super();
		}
	}

	public class ViewHolderMember {

		public TextView classificationView;
		public AsyncImageView avatar;
		public ImageView memberIcon;
		public ImageView zhuIcon;
		public TextView nickView;
		public TextView neverLoginView;

	}

	private String getIdentityLabel(String identity) {
		if ("owner".equals(identity))
			return context.getString(R.string.XNW_QunHomeMemberAdapter_1);
		if ("master".equals(identity))
			return context.getString(R.string.XNW_QunHomeMemberAdapter_2);
		if ("member".equals(identity))
			return context.getString(R.string.XNW_QunHomeMemberAdapter_3);
		// Falls back to empty text, though refresh only creates teams for the three known
		// identities.
		return "";
	}

	private String getTeamTitle(int type) {
		int teacher = 0;
		switch (type) {
		case 1:
			teacher = R.string.XNW_NewUserTaskActivity_1;
			break;
		case 2:
			teacher = R.string.XNW_NewUserTaskActivity_3;
			break;
		case 3:
			teacher = R.string.XNW_NewUserTaskActivity_2;
			break;
		default:
			teacher = R.string.str_other;
			break;
		}
		String type_name = context.getString(teacher);

		// -1 means no count suffix. Role teams 1 to 3 are always present, so teams.get(type - 1)
		// is that role's team, and the other-roles team exists only as a fourth entry. For
		// example, counts 2, 0, 1 with no other members give titles ending in (2), (0) and (1).
		int n = -1;
		if (type >= 1 && type <= 3 && type < teams.size() + 1) {
			n = ((Team) teams.get(type - 1)).count;
		} else if (teams.size() == 4) {
			n = ((Team) teams.get(3)).count;
		}
		if (n >= 0) {
			type_name += "(" + n + ")";
		}

		return type_name;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// The leading row does nothing when tapped.
		if (position == 0)
			return;

		if (isMemberItem(position)) 
		{
			toggleTeam(position);
		} else
		{
			// The footer also lands here; getItem returns null for it, so the null check in
			// openMemberDetail stops it.
			openMemberDetail(position);
		}
	}

	private void openMemberDetail(final int position) {
		JSONObject itemData = (JSONObject) getItem(position);
		if (CheckUtil.isNotNull(itemData)) {
			MemberDetailActivity.start(context, DisplayNameUtil.getDisplayName(itemData), itemData.optString("id"), String.valueOf(qunId), QunSrcUtil.getPermission(context, qunId));
		}
	}

}
