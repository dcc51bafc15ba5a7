package com.drarotix.qun.activity.homework;

/**
 * A screen that tells whether tapping a homework may open its detail page.
 */
public interface Enable2Detail {
    boolean isDetailEnabled();
}
