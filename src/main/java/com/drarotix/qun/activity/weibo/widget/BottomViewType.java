/*
 * Wraps a source-retained annotation Type with no elements, dropped after compilation.
 */
package com.drarotix.qun.activity.weibo.widget;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class BottomViewType {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
