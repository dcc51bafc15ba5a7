/*
 * Finds the classroom-performance measure point of one subject in an active solution. run() looks
 * up the solution by id and the subject within it, then takes the first measure point across all
 * categories for which isTypeFour() holds. It hands the callback a list holding that point, or an
 * empty list. The callback runs on the UI thread when an activity is given and not finishing,
 * directly when there is no activity, and not at all when the activity is finishing.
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
 * 获取从数据库中读取课堂表现测评项的运行代码
 *
 */
public final class GetClassroomRunnable implements Runnable {
    private final Activity activity;
    private final long solutionId;
    private final String subjectId;
    private final IGetMeasurePointList callback;

    public GetClassroomRunnable(Activity activity,
                                final long solutionId,
                                final String subjectId,
                                final IGetMeasurePointList callback) {
        this.activity = activity;
        this.solutionId = solutionId;
        this.subjectId = subjectId;
        this.callback = callback;
    }

    /**
     * Returns the first isTypeFour() point in category order. Null entries are skipped; null is
     * returned if none match.
     */
    private MeasurePoint findClassroomPoint(Subject subject) {
        List categories = subject.queryCategories();
        for (Object value : categories) {
            Category category = (Category) value;
            List measurePoints = category.queryMeasurePoints();
            for (Object value2 : measurePoints) {
                MeasurePoint measurePoint = (MeasurePoint) value2;
                if (null != measurePoint && measurePoint.isTypeFour()) {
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
                measurePoint = findClassroomPoint(subject);
            }
        }

        // Always a new list, empty when any lookup fails, so the callback never gets null.
        final List list = new ArrayList<MeasurePoint>();
        if (measurePoint != null) {
            list.add(measurePoint);
        }

        // With no activity there is no thread switch; the callback runs wherever run() runs.
        if (activity == null) {
            callback.onMeasurePointList(list);
        } else {
            // The callback is dropped when the activity is finishing.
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
