package com.drarotix.qun.model.qun;

/** 商品分类 type: 1：线下 2:直播 3：精选 4:视频 */
public final class QunCategory {
    /** 线下 */
    public static final int UNDER_LINE = 1;
    /** 直播 */
    public static final int LIVE = 2;
    /** 精选 */
    public static final int SELECTIVE = 3;
    /** 视频 */
    public static final int VIDEO = 4;
}
