/*
 * Serializable empty-results item carrying a pixel height that the holder applies only when
 * positive.
 */
package com.drarotix.qun.activity.search.globalsearch.model.holderdata;

import java.io.Serializable;

/**
 * 日志小模块的slideUp后的无数据UI
 */
public class NoContentSearchData extends BaseSearchData implements Serializable {
    public int height;

    public NoContentSearchData() {
        // 无内容条目类型
        type = 6;
    }
}
