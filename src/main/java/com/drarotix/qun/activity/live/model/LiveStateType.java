package com.drarotix.qun.activity.live.model;

/**
 * 直播间状态
 *
 */
public class LiveStateType {

  /**
   * 直播间未开始
   */
  public static final int NOT_START = 0;
  /**
   * 直播间正在直播
   */
  public static final int LIVING = 1;
  /**
   * 直播间已结束
   */
  public static final int END = 2;

}
