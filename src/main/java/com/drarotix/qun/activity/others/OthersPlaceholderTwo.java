package com.drarotix.qun.activity.others;

// 空的占位类
public abstract class OthersPlaceholderTwo {
}
