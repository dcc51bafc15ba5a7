/*
 * Serializable record of one roster group, with its id, its display name and its member total, all
 * held in public mutable fields.
 */
package com.drarotix.qun.activity.qun.seatform.model;

import java.io.Serializable;

/**
 * 点名册的 班组的实体类
 */
public final class GroupEntity implements Serializable {

    private static final long serialVersionUID = -3573720702640848469L;

    public int groupId;// 班组id
    public String groupName;// 班组名称
    public int memberCount;// 班组类的成员总数

}
