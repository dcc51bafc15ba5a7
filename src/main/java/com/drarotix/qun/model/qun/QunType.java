package com.drarotix.qun.model.qun;

/** 是否支持@全体成员 ，圈子分类 0:普通群 1:系统群 。 只对0群开放 2:多人群聊 3:个人主页 4:普通视频学习群 5：c++通用版（废除） 6：子班级 */
public final class QunType {
    /** 普通群 */
    public static final int NORMAL = 0;
    /** 多人群聊 */
    public static final int MULTI_CHAT = 2;
    /** 个人主页 */
    public static final int HOMEPAGE = 3;

    /**
     * Child classes; QunUeUtil.isSubClass also accepts is-sub-class flag 1 with any other type.
     */
    public static final int SUBCLASS = 6;
}
