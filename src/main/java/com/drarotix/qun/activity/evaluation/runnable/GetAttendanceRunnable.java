/*
 * Finds the attendance-type measure point of one subject in one active solution. The solution is
 * looked up by id, then the subject inside it, and then its categories and their measure points
 * are walked. The result is a list of zero or one points, passed to the callback. With an activity
 * the callback runs on the UI thread, and is skipped if the activity is finishing; with no
 * activity it runs on the thread that executes run().
 */
package com.drarotix.qun.activity.evaluation.runnable;

import android.app.Activity;

import com.drarotix.qun.activity.evaluation.SolutionManager;
import com.drarotix.qun.activity.evaluation.interfaces.IGetMeasurePointList;
import com.drarotix.qun.activity.evaluation.model.Category;
import com.drarotix.qun.activity.evaluation.model.MeasurePoint;
import com.drarotix.qun.activity.evaluation.model.Solution;
import com.drarotix.qun.activity.evaluation.model.Subject;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取从数据库中读取考勤测评项的运行代码
 *
 */
public final class GetAttendanceRunnable implements Runnable {
    private final Activity activity;
    private final long solutionId;
    private final String subjectId;
    /**
     * Receives the result once per run, unless the activity is finishing.
     */
    private final IGetMeasurePointList callback;

    public GetAttendanceRunnable(Activity activity,
                                 final long solutionId,
                                 final String subjectId,
                                 final IGetMeasurePointList callback) {
        this.activity = activity;
        this.solutionId = solutionId;
        this.subjectId = subjectId;
        this.callback = callback;
    }

    /**
     * The first point, in category order, whose isTypeThree() holds wins. Null entries are
     * skipped, and null is returned when no point matches.
     */
    private MeasurePoint findAttendancePoint(Subject subject) {
        List categories = subject.queryCategories();
        for (Object value : categories) {
            Category category = (Category) value;
            List measurePoints = category.queryMeasurePoints();
            for (Object value2 : measurePoints) {
                MeasurePoint measurePoint = (MeasurePoint) value2;
                if (null != measurePoint && measurePoint.isTypeThree()) {
                    return measurePoint;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        Solution solution;
        Subject subject;
        MeasurePoint measurePoint = null;

        solution = SolutionManager.findActiveSolution(solutionId);
        if (solution != null) {
            subject = SolutionManager.findSubject(solution, subjectId);
            if (subject != null) {
                measurePoint = findAttendancePoint(subject);
            }
        }

        // The list is never null. It is empty when the solution, the subject or the point is not
        // found.
        final List list = new ArrayList<MeasurePoint>();
        if (measurePoint != null) {
            list.add(measurePoint);
        }

        // With no activity the callback runs on the current thread, which may be a background
        // thread.
        if (activity == null) {
            callback.onMeasurePointList(list);
        } else {
            // A finishing activity means the callback is never called, so callers must not wait on
            // it.
            if (!activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        callback.onMeasurePointList(list);
                    }
                });
            }
        }
    }
}
