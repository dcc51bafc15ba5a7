/*
 * Callback contract through which a view is handed a score sheet to display.
 */
package com.drarotix.qun.activity.live.test.question.result.student;

import com.drarotix.qun.activity.live.test.question.result.bean.ScoreSheet;

public interface IGeneralView {
    void showScoreSheet(ScoreSheet sheet);
}
