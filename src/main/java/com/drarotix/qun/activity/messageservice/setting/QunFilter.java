/*
 * Matches groups against a keyword on their pinyin, case-insensitively and as a substring. For
 * example, keyword "zs" fails against pinyin "ZhangSan" (ZHANGSAN) but matches "zsan".
 */
package com.drarotix.qun.activity.messageservice.setting;

import com.drarotix.qun.activity.messageservice.IChecked;
import com.drarotix.qun.activity.messageservice.ServiceQunInfo;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 类目群过滤器
 */
public final class QunFilter {
    /**
     * Returns a new list, which is empty for empty input. Null entries and entries with empty
     * pinyin are skipped, and every entry must be a ServiceQunInfo that is also IChecked.
     */
    public static List filterByName(List data, String keyword) {
        List list = new ArrayList();
        // 筛选匹配 群昵称
        if (ValueUtil.isNonEmptyList(data)) {
                        keyword = keyword.toUpperCase(Locale.US);
            for (int k = 0; k < data.size(); k++) {
                if (data.get(k)!=null){
                    String searchKey = ((ServiceQunInfo)data.get(k)).getPinyin();
                    // 获取昵称汉字的首字母
                    if (ValueUtil.isNotEmpty(searchKey)) {
                        if (searchKey.toUpperCase(Locale.US).contains(keyword)) {
                            list.add((IChecked) data.get(k));
                        }
                    }
                }
            }
        }
        return list;
    }
}
