package com.drarotix.qun.activity.weibo.widget;

/**
 * BottomView 当前激活的按钮
 */

public enum BottomViewEnum {
    /**
     * Which bottom panel is open, with NONE when none is active.
     */
    PICTURE, // 图片页面
    AT, // @页面
    EXPRESS, //表情页面
    VIDEO, //视频页面
    FILE, //文件页面
    NONE //无当前激活按钮
}
