/*
 * Mutable bean for one group member, filled through setters. MemberManager builds one per raw
 * member record, copying name, icon, role and id from the JSON and the owning group id from its
 * own field.
 */
package com.drarotix.qun.activity.qun.model;

/**
 *成员的基本信息
 */

public final class Member {
    private long id;
    private String name;
    private String role;
    private String icon;
    private long qunId;

    public String getIcon() {
        return icon;
    }

    public long getId() {
        return id;
    }
    public String getName(){
        return name;
    }

    public long getQunId() {
        return qunId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(long id) {
        this.id = id;
    }
    public void setName(String name){
        this.name = name;
    }

    public void setQunId(long qunId) {
        this.qunId = qunId;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
