/*
 * Mutable state of a search inside a group: keyword, current page, total count, and lists for
 * results, selections, matched authors and posts. The list references are final, so callers fill
 * and clear them in place.
 */
package com.drarotix.qun.activity.qun.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 群内搜索功能的JavaBean
 */

public final class QunInnerSearchModel {
    public int total;//总共条目
    public final List results = new ArrayList<>();//获取的结果
    public final List selected = new ArrayList<>();//选定的结果
    public final List<JSONObject> authorList = new ArrayList<>();//搜到的作者
    public final List<JSONObject> weiboList = new ArrayList<>();//搜到的微博
    public int page = 0;//加载的第几页
    public String keyword = "";//搜索的关键词
}
