package com.drarotix.qun.activity.qun.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 群内搜索功能的JavaBean
 */

public final class QunInnerSearchModel {
    public int total;//总共条目
    public final List results = new ArrayList<>();//获取的结果
    public final List selected = new ArrayList<>();//选定的结果
    /**
     * Pages count from 0.
     */
    public int page = 0;//加载的第几页
    public String keyword = "";//搜索的关键词
}
