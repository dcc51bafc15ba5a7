/*
 * Callback that reports the hasScore result of a score lookup.
 */
package com.drarotix.qun.activity.evaluation.interfaces;

public interface IGetScoreMethod {
    void onScoreMethod(boolean hasScore);
}
