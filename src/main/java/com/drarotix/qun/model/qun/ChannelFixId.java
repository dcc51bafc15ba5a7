/*
 * String constants naming the fixed channels. Each value is a short lowercase key, and all
 * thirteen are distinct. The class holds only these constants, with no state or behaviour.
 */
package com.drarotix.qun.model.qun;

public final class ChannelFixId {
	public static final String CHANNEL_HOMEPAGE = "index";
	public static final String CHANNEL_NOTIFY = "notify";
	public static final String CHANNEL_RIZHI = "weibo";
	public static final String CHANNEL_VOTE = "vote";
	public static final String CHANNEL_ZUOYE = "work";
	public static final String CHANNEL_ALBUM = "album";
	public static final String CHANNEL_PARTY = "activity";
	public static final String CHANNEL_SCORE = "exam_report";
	public static final String CHANNEL_ATTENDANCE = "attendance";
	public static final String CHANNEL_TIMETABLE = "course";
	/** 班级秀 */
	public static final String CHANNEL_CLASS_SHOW = "class_perform";
	/** 综合评价 */
	public static final String CHANNEL_EVALUATION = "evaluation";
	/** 群成员管理 */
	public static final String CHANNEL_MEMBER = "member";
}
