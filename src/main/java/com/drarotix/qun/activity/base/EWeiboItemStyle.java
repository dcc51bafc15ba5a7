package com.drarotix.qun.activity.base;

/**
 * Display style for a feed item; each constant selects which parts of the item are shown.
 */
public enum EWeiboItemStyle {
	/**
	 * 一般：显示全部内容
	 */
	NORMAL,

	/**
	 * 群频道：显示发布到群频道的微博
	 */
	QUN_CHANNEL,

	/**
	 * 显示转发的微博
	 */
	FORWARD,

	/**
	 * 通知：发出的
	 */
	NOTICE_SEND,

	/**
	 * 通知：收到的
	 */
	NOTICE_RECV,

	/**
	 * 作业:发出的
	 */
	WORK_SEND,

	/**
	 * 作业:收到的
	 */
	WORK_RECV,

	/**
	 * 详情
	 */
	DETAIL
}
