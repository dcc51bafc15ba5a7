/*
 * Checks whether the active solution with a given id has any subject whose subject tid is in a
 * given list, and reports the boolean to a callback. With an activity the report goes to the UI
 * thread, unless the activity is finishing; without one it is made directly on the running thread.
 */
package com.drarotix.qun.activity.evaluation.runnable;

import android.app.Activity;

import com.drarotix.qun.activity.evaluation.SolutionManager;
import com.drarotix.qun.activity.evaluation.interfaces.IGetScoreMethod;
import com.drarotix.qun.activity.evaluation.model.Solution;
import com.drarotix.qun.activity.evaluation.model.Subject;

import java.util.List;

/**
 * 检查方案中是否包含指定的学科
 *
 */
public final class GetScoreRunnable implements Runnable {
    private final Activity activity;
    private final long solutionId;
    private final List subjectIds;
    private final IGetScoreMethod callback;

    /**
     * A field rather than a local, so the UI-thread Runnable can read it after run() sets it. It
     * is reset at the start of each run.
     */
    private boolean found;

    public GetScoreRunnable(Activity activity, final long solutionId, final List subjectIds, final IGetScoreMethod callback) {
        this.activity = activity;
        this.solutionId = solutionId;
        this.subjectIds = subjectIds;
        this.callback = callback;
    }

    @Override
    public void run() {
        found = false;
        Solution solution = SolutionManager.findActiveSolution(solutionId);
        if (solution != null) {
            List subjects = SolutionManager.listSubjects(solution);
            if (subjects != null) {
                for (Object value : subjects) {
                    Subject subject = (Subject) value;
                    // contains uses equals, so the elements of subjectIds must be the same type as
                    // getSubjectTid() returns; a different boxed or string type never matches.
                    if (subject != null && subjectIds.contains(subject.getSubjectTid())) {
                        found = true;
                        break;
                    }
                }
            }
        }

        if (activity == null) {
            callback.onScoreMethod(found);
        } else {
            // Nothing is reported when the activity is finishing.
            if (!activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        callback.onScoreMethod(found);
                    }
                });
            }
        }
    }
}
