package com.drarotix.qun.activity.qun;

/**
 * 有切换风格需求的Activity的基类
 */
public abstract class MultiStyleActivity extends ChangeChannelActivity {
}
