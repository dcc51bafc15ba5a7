/*
 * Event payload. CorrectStartActivity acts on it only when redo is enabled and the id matches the
 * current user.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher;

public final class RedoFlag {
    public long userId;
    public boolean redoEnabled;
}
