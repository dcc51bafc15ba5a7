/*
 * Runs the registered IIntentParams handlers in the order they were added, until one of them
 * claims the Intent.
 */
package com.drarotix.qun.activity.weibo.write;

import android.content.Intent;

import com.drarotix.qun.pojo.BasicStringPair;

import java.util.ArrayList;
import java.util.List;

/**
 * 参数组装委托处理。
 * 每种类型实现 IIntentParams 接口，返回 true 表示已经处理完毕，返回 false 表示未处理。
 */
public final class IntentDelegate {
    private final List<IIntentParams> params = new ArrayList<>(16);

    public void addParams(IIntentParams param) {
        params.add(param);
    }

    /**
     * Only the first handler that returns true adds its pairs. When two handlers accept the same
     * weibo_type, the order of registration decides which one wins.
     */
    public void fillParams(List<BasicStringPair> params, Intent data) {
        for (IIntentParams param : this.params) {
            if (param.appendParams(params, data))
                break;
        }
    }
}
