/*
 * Pairs an int type with a label; the nested flag annotation has no members and, with SOURCE
 * retention, is dropped at compile time.
 */
package com.drarotix.qun.activity.live.question.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TestFlag {
    public int type;
    public String label;

    public TestFlag(int type, String label) {
        this.type = type;
        this.label = label;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface flag {
    }
}
