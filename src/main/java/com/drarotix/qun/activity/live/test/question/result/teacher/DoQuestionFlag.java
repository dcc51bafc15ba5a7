/*
 * Plain holder for one question's id and whether it is done and correct.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher;

public final class DoQuestionFlag {
    public long questionId;
    public boolean isDone;
    public boolean isCorrect;
}
