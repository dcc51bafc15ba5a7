package com.drarotix.qun.selectpeople;

/**
 * A member offered for selection: icon, account name, nickname, id and role in the qun, and
 * whether it is selected.
 */
public class UserWithId {

    private final String iconUrl;
    private final String name;
    private final String nickname;
    private final long id;
    private final int role;
    private boolean selected;

    public UserWithId(String iconUrl, String name, String nickname, long id, int role, boolean selected) {
        this.iconUrl = iconUrl;
        this.name = name;
        this.nickname = nickname;
        this.id = id;
        this.role = role;
        this.selected = selected;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public long getId() {
        return id;
    }

    public int getRole() {
        return role;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
