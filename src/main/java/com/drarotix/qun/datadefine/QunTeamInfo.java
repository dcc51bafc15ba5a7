package com.drarotix.qun.datadefine;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.ValueUtil;

import java.util.List;

public final class QunTeamInfo {
	private String title;
	private boolean myClass;
	private boolean myCourse;
	private boolean visible;
	private boolean archived;
	private String groupId;
	private String displayName;
	private boolean system;
	private boolean family;
	private boolean top;

	private List members;

	public QunTeamInfo() {
	}

	public QunTeamInfo(QunGroupInfo groupInfo) {
		setArchived(groupInfo.isHidden());
		setDisplayName(groupInfo.getName());
		setGroupId(groupInfo.getGroupId());

		if (groupInfo.isUnbound()) {
			setTitle(groupInfo.getName());
		}

	}

	public String getTitle() {
		return title;
	}

	public int getMemberCount() {
		return (members != null) ? members.size() : 0;
	}

	public List getMembers() {
		return members;
	}

	/**
	 * Special section labels take priority over the stored display name, in this order.
	 */
	public String getDisplayName() {
        if(isMyClass()){
            return ValueUtil.getStringById(R.string.my_class);
        }else if(isMyCourse()){
            return ValueUtil.getStringById(R.string.str_my_course);
        }else if(isMyQun()){
            return ValueUtil.getStringById(R.string.my_qun);
        }else if(isArchived()){
            return ValueUtil.getStringById(R.string.str_archived);
        }
		if (displayName == null) {
			return "";
		}

		return displayName;
	}

	public boolean isMyClass() {
		return myClass;
	}

	public boolean isArchived() {
		return archived;
	}

	public boolean isMyCourse() {
		return myCourse;
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isOrphan() {
		// Local group without the empty title marker.
		return isLocal() && !isMyQun();
	}

	public boolean isLocal() {
		return groupId == null;
	}

	public boolean isMyQun() {
		// A local group with an empty title is the user's own qun section.
		return isLocal() && "".equals(title);
	}

	public boolean isRoot() {
		// Both "0" and the empty string mark the root.
		return "0".equals(groupId) || "".equals(groupId);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** Same as setTitle: a user team's name is the "belong" value of its groups. */
	public void setBelong(String belong) {
		this.title = belong;
	}

	public void setMyClass(boolean myClass) {
		this.myClass = myClass;
	}

	public void setArchived(boolean archived) {
		this.archived = archived;
	}

	public void setMyCourse(boolean myCourse) {
		this.myCourse = myCourse;
	}

	public void setMembers(List members) {
		this.members = members;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	// The kinds of section that the group lists build: the system and family sections, the pinned
	// section, the user's teams (local, named by title; "" is the unbelonged one) and the school
	// groups (by group id; "-1" holds the groups without a school).

	public boolean isSystem() {
		return system;
	}

	public void setSystem(boolean system) {
		this.system = system;
	}

	public boolean isFamily() {
		return family;
	}

	public void setFamily(boolean family) {
		this.family = family;
	}

	public boolean isTop() {
		return top;
	}

	public void setTop(boolean top) {
		this.top = top;
	}

	public void setQuns(List quns) {
		setMembers(quns);
	}

	public void setQunList(List quns) {
		setMembers(quns);
	}

	public boolean isHidden() {
		return archived;
	}

	public boolean isDisabled() {
		return archived;
	}

	/** One of the user's teams (from the team list, not a school group). */
	public boolean isUserTeam() {
		return isLocal() && !system && !family && !top;
	}

	/** The user's team for the groups that belong to no named team. */
	public boolean isUnbelonged() {
		return isUserTeam() && "".equals(title);
	}

	public boolean isUserUndefined() {
		return isUnbelonged();
	}

	/** A team that the user named. */
	public boolean isTeam() {
		return isUserTeam() && title != null && !"".equals(title);
	}

	public boolean isCustomGroup() {
		return isTeam();
	}

	public boolean isUserDefined() {
		return isTeam();
	}

	public String getTeamKey() {
		return title;
	}

	/** The team name that the groups' "belong" column holds. */
	public String getBelong() {
		return title;
	}

	public String getSchoolId() {
		return groupId;
	}

	public boolean isWithoutSchool() {
		return "-1".equals(groupId);
	}
}
