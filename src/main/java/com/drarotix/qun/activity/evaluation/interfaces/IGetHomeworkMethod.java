/*
 * Callback that receives the two boolean results of a homework-method lookup.
 */
package com.drarotix.qun.activity.evaluation.interfaces;

public interface IGetHomeworkMethod {
    void onHomeworkMethod(boolean A, boolean B);
}
