package com.drarotix.qun.activity.search.globalsearch.model.holderdata;

import java.io.Serializable;

/**
 * 日志小模块的号和搜线的中间分隔线
 */
public class RizhiSplitLineSearchData extends BaseSearchData implements Serializable {}
