package com.drarotix.qun.model.weibo;

/**
 * 微博类型
 */

public final class WeiboType {
    /**
     * Values for WeiboBean.type. They are not contiguous: 3, 10 and 18 are unused and -1 is a
     * local page marker.
     */
    public static final int NORMAL = 0;//微博
    public static final int QUICK_LOG = 1;//小记
    public static final int ALBUM_PIC = 2;//照片
    public static final int WORK = 4;//作业
    public static final int COMMIT_WORK = 5;//提交作业
    public static final int NOTIFY = 6;//通知贴
    public static final int QUN_ACTIVITY = 7;//活动
    public static final int ALBUM_CARD = 8;//相册卡片
    public static final int GROUP_GAME_PRODUCT = 9;//圈组过家家优秀作品
    public static final int MY_HOMEPAGE = -1;//我的主页
    public static final int ZP_COMMIT_WORK = 12;//展评作业

    public static final int EVALUATION_HOMEWORK = 11;//展评方式作业


    public static final int MATERIAL = 13;//自建课程的资料载体(做 资料库分享 的任务 所生成的小记)


    public static final int COURSE_HOMEWORK = 14;//课作业
    public static final int COURSE_COMMIT_WORK = 15;//交课作业

    public static final int ACTIVITIES_CARD = 20;
    public static final int ACTIVITIES_PRODUCTION = 21;//活动 作品展示
    public static final int HIGH_BLOG = 22;//高优资源

    public static final int QUESTIONNAIRE=16;//问卷
    public static final int QUESTIONNAIRE_DRAFT=17;//问卷草稿
    public static final int GRADE_BLOG = 19;//作品点评

}
