package com.drarotix.qun.activity.qun.discussion.model;

/**
 * One discussion of a group as the discussion manager lists it: name, member icons, owner and
 * creation time, fixed and closable flags, follow classification and the user's role in it.
 */
public class DiscussionGroup {

    private int count; // 讨论组人数（头像个数）

    private String id; // 讨论组ID

    private int type;

    private String name;

    private boolean enabled;

    private String[] icons;

    private boolean closable;

    private boolean muted;

    private String role;

    private String ownerName;

    private String createTime;

    public int getMemberCount() {
        return this.count;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    /**
     * The member icon urls. Returns the stored array itself, so callers that edit it change this
     * object.
     */
    public String[] getMemberIds() {
        return this.icons;
    }

    /** The user's discussion role, as the server's "discussion_role" gives it. */
    public String getDescription() {
        return this.role;
    }

    public boolean isFixed() {
        return this.enabled;
    }

    public boolean isClickable() {
        return this.closable;
    }

    public boolean isMuted() {
        return this.muted;
    }

    /** The owner's nickname. */
    public String getOwnerId() {
        return this.ownerName;
    }

    /** The creation time, formatted for display. */
    public String getAvatarUrl() {
        return this.createTime;
    }

    /** 0: fixed group, 1: following, 2: not following. */
    public int getType() {
        return this.type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setIcons(String[] icons) {
        this.icons = icons;
    }

    public void setIconCount(int count) {
        this.count = count;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setClosable(boolean closable) {
        this.closable = closable;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFollowType(int type) {
        this.type = type;
    }

    public void setRole(String role) {
        this.role = role;
    }

}
