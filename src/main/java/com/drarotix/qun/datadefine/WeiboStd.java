/*
 * Adds two nested WeiboDetail fields, weibo and rt_weibo, to the inherited ones.
 */
package com.drarotix.qun.datadefine;

public class WeiboStd extends WeiboDetail {
	WeiboDetail weibo;
	WeiboDetail rt_weibo;
}
