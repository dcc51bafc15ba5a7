package com.drarotix.qun.model.qun;

/** 直播频道样式 */
public final class ChannelTemplate {
	/** 说说样式 */
	public static final int TEMPLATE_TYPE_WEIBO = 1;
	/** 标题样式 */
	public static final int TEMPLATE_TYPE_BIAOTI = 2;
	/** 单图样式 */
	public static final int TEMPLATE_TYPE_PIC = 3;
	/** 说说摘要样式 */
	public static final int TEMPLATE_TYPE_SHOUTIAOZHAIYAO = 4;
	/** 信息块样式 */
	public static final int TEMPLATE_TYPE_INFOBLOCK = 5;
	/** 班级相册样式 */
	public static final int TEMPLATE_TYPE_ALBUMSET = 6;

}
