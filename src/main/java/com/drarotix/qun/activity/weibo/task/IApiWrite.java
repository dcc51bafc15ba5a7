/*
 * Declares one accessor returning the writable qun list as a raw List.
 */
package com.drarotix.qun.activity.weibo.task;

import java.util.List;

/**
 * 获取可写日志qun列表
 */
public interface IApiWrite {

	List getWriteQuns();
}
