/*
 * Callback through which a presenter delivers a loaded score sheet.
 */
package com.drarotix.qun.activity.live.question.result.student;

import com.drarotix.qun.activity.live.question.result.bean.ScoreSheet;

public interface IGeneralView {
    void showScoreSheet(ScoreSheet scoreSheet);
}
