package com.drarotix.qun.activity.live.live.reversepage.model;

/**
 * 直播画板翻页控制
 */
public class LiveBoardFlag {
}
