/*
 * Integer codes for a material score state: 0 for NORMAL, 301 to 303 for the rest. Value is an
 * IntDef, so lint flags other ints where it is applied; SOURCE retention means it has no runtime
 * presence.
 */
package com.drarotix.qun.model.weibo;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class MaterialScoreType {

    public final static int NORMAL = 0;
    public final static int PASS = 301;
    public final static int NO_PASS = 302;
    public final static int BLOCK = 303;

    @IntDef({
            NORMAL,
            PASS,
            NO_PASS,
            BLOCK
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Value {
    }
}
