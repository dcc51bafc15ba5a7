/*
 * Reads evaluation solutions and subjects from the local greenDAO session, looks up a class group
 * row through the quns content provider, and hands slower lookups to background runnables.
 * Read-style requests share one single-thread executor, so they run one at a time in submission
 * order. Solution updates go to a second single-thread executor, tracked together with a shared
 * flag. findActiveSolution and getSubjectList both rely on queryClassQun to turn a class id into a
 * ClassQunBean before matching solutions or loading subjects.
 */
package com.drarotix.qun.activity.evaluation;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;

import com.drarotix.productlibrary.thread.NameThreadFactory;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.evaluation.interfaces.IGetHomeworkMethod;
import com.drarotix.qun.activity.evaluation.interfaces.IGetMeasurePointList;
import com.drarotix.qun.activity.evaluation.interfaces.IGetQunList;
import com.drarotix.qun.activity.evaluation.interfaces.IGetScoreMethod;
import com.drarotix.qun.activity.evaluation.interfaces.IGetSubjectList;
import com.drarotix.qun.activity.evaluation.model.QunSolution;
import com.drarotix.qun.activity.evaluation.model.Solution;
import com.drarotix.qun.activity.evaluation.model.Subject;
import com.drarotix.qun.activity.evaluation.runnable.GetAttendanceRunnable;
import com.drarotix.qun.activity.evaluation.runnable.GetClassroomRunnable;
import com.drarotix.qun.activity.evaluation.runnable.GetHomeworkMethodRunnable;
import com.drarotix.qun.activity.evaluation.runnable.GetScoreRunnable;
import com.drarotix.qun.activity.evaluation.runnable.GetSubjectListRunnable;
import com.drarotix.qun.activity.evaluation.runnable.QuerySolutionQunListRunnable;
import com.drarotix.qun.activity.evaluation.runnable.UpdateSolutionRunnable;
import com.drarotix.qun.db.EvaluationDao;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.greendao.SolutionDao;
import com.drarotix.qun.greendao.SubjectDao;
import com.drarotix.qun.model.qun.ClassQunBean;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.xson.XsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.greendao.query.WhereCondition;
import org.json.JSONArray;
import org.json.JSONObject;

public final class SolutionManager {
    /**
     * Written only through setUpdating and read by isUpdating together with the update queue.
     */
    private static final AtomicBoolean updating = new AtomicBoolean(false);
    /**
     * One thread, so queued updates never overlap and run in the order updateSolutions submitted
     * them.
     */
    private static final ScheduledThreadPoolExecutor updateExecutor = new ScheduledThreadPoolExecutor(1, new NameThreadFactory("SolutionManager update"));
    /**
     * Package-visible single-thread pool shared by every get* request here, so a long-running task
     * delays each one queued after it.
     */
    static final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1, new NameThreadFactory("SolutionManager"));

    /**
     * Runs on the caller's thread. It returns the first row, in the given sort order, whose kind
     * passes isLabelTypeA and whose json parses to a non-null ClassQunBean. It returns null for a
     * null cursor, for no rows, or when no row qualifies. The selection limits rows to the
     * logged-in user, type 1 and the given qunid.
     */
    static ClassQunBean queryClassQun(long classQid) {
        Cursor cursor = Xnw.getInstance().getContentResolver().query(
                Uri.parse(QunsContentProvider.URI_QUN_EX),
                QunsContentProvider.COLUMN_EX,
                "gid=" + AppUtils.getLoginUid() + " AND type=1" + " AND qunid=" + classQid,
                null, " (top>'') DESC, lasttime DESC, tb_quns._id DESC");
        try {
            if (cursor == null || cursor.getCount() <= 0) {
                return null;
            }
            int jsonIdx = cursor.getColumnIndex("json");
            int kindIdx = cursor.getColumnIndex("kind");
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                String json = cursor.getString(jsonIdx);
                int kind = cursor.getInt(kindIdx);

                // Rows of other kinds, or whose json fails to parse, are skipped and the loop
                // moves on rather than stopping.
                if (QunSrcUtil.isLabelTypeA(kind)) {
                    ClassQunBean classQun = new XsonBuilder().build().fromJson(json, ClassQunBean.class);

                    if (classQun != null) {
                        return classQun;
                    }
                }
                cursor.moveToNext();
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static Solution findActiveSolution(long classQid) {
        SolutionDao solutionDao = EvaluationDao.INSTANCE.getDaoSession().getSolutionDao();
        // In seconds, to compare with the stored StartTime and EndTime. Both bounds are strict:
        // with now = 1000, a solution running from 900 to 1100 qualifies, but one starting at
        // exactly 1000 does not.
        long now = System.currentTimeMillis() / 1000;
        List<Solution> schemes = solutionDao.queryBuilder().where(
                new WhereCondition.PropertyCondition(SolutionDao.Properties.StartTime, "<?", now),
                new WhereCondition.PropertyCondition(SolutionDao.Properties.EndTime, ">?", now),
                new WhereCondition.PropertyCondition(SolutionDao.Properties.Status, "=?", 1)).list();
        if (schemes == null || schemes.isEmpty()) {
            return null;
        }
        // Looked up only after a non-empty solution list, so the provider query is skipped when no
        // solution is active.
        ClassQunBean classQun = queryClassQun(classQid);
        if (null == classQun) {
            return null;
        }
        // Also checks isOngoing and the school and grade match; returns the first match in query
        // order, or null.
        return SolutionUtils.findMatchingSolution(classQun, schemes);
    }

    /**
     * Counts class groups, not solutions: each qun from queryQunList adds at most one, as soon as
     * any stored solution matches it. Loads every stored solution with no time or status filter,
     * and runs the qun query synchronously on the calling thread.
     */
    public static int countMatchedSolutions() {
        List<Solution> schemes = EvaluationDao.INSTANCE.getDaoSession().getSolutionDao().loadAll();
        if (schemes == null || schemes.isEmpty()) {
            return 0;
        }
        Xnw xnw = Xnw.getInstance();
        List<JSONObject> quns = QuerySolutionQunListRunnable.queryQunList(xnw);
        int count = 0;
        for (JSONObject qun : quns) {
            // Each JSONObject is turned back into text so XsonBuilder can parse it as a
            // QunSolution; quns that parse to null are not counted.
            QunSolution classQun = new XsonBuilder().build().fromJson(qun.toString(), QunSolution.class);
            if (classQun != null && SolutionUtils.hasMatchingSolution(classQun, schemes)) {
                count++;
            }
        }
        return count;
    }

    /**
     * greenDAO's unique() returns null when no subject has this name under the solution, and
     * throws if more than one does.
     */
    public static Subject findSubject(Solution solution, String name) {
        SubjectDao subjectDao = EvaluationDao.INSTANCE.getDaoSession().getSubjectDao();
        return subjectDao.queryBuilder().where(
                new WhereCondition.PropertyCondition(SubjectDao.Properties.SchemeId, "=?", solution.getSolutionId()),
                new WhereCondition.PropertyCondition(SubjectDao.Properties.Name, "=?", name)).unique();
    }

    public static List listSubjects(Solution solution) {
        SubjectDao subjectDao = EvaluationDao.INSTANCE.getDaoSession().getSubjectDao();
        return subjectDao.queryBuilder().where(new WhereCondition.PropertyCondition(SubjectDao.Properties.SchemeId, "=?", solution.getSolutionId())).list();
    }

    /**
     * True only when the flag is set and at least one update task is still waiting in
     * updateExecutor's queue.
     */
    public static boolean isUpdating() {
        return !updateExecutor.getQueue().isEmpty() && updating.get();
    }

    public static void getQunList(IGetQunList callback) {
        executor.execute(new QuerySolutionQunListRunnable(callback));
    }

    public static void getAttendance(Activity activity, long classQid, String subjectTid, IGetMeasurePointList callback) {
        executor.execute(new GetAttendanceRunnable(activity, classQid, subjectTid, callback));
    }

    public static void getClassroom(Activity activity, long classQid, String subjectTid, IGetMeasurePointList callback) {
        executor.execute(new GetClassroomRunnable(activity, classQid, subjectTid, callback));
    }

    /**
     * Wraps the single id in a one-element list and reuses the batch path.
     */
    public static void getHomeworkMethodForQun(long qunId, String subjectTid, IGetHomeworkMethod callback) {
        List<Long> classQids = new ArrayList<>();
        classQids.add(qunId);
        getHomeworkMethod(classQids, subjectTid, callback);
    }

    public static void getHomeworkMethod(List<Long> classQids, String subjectTid, IGetHomeworkMethod callback) {
        executor.execute(new GetHomeworkMethodRunnable(classQids, subjectTid, callback));
    }

    public static void getScore(Activity activity, long classQid, List<String> subjectTids, IGetScoreMethod callback) {
        executor.execute(new GetScoreRunnable(activity, classQid, subjectTids, callback));
    }

    /**
     * The class lookup runs on the caller's thread. When it finds nothing, the callback gets an
     * empty list at once on that same thread, not through the executor.
     */
    public static void getSubjectList(Activity activity, long classQid, IGetSubjectList callback) {
        ClassQunBean classQun = queryClassQun(classQid);
        if (classQun != null) {
            loadSubjectList(activity, classQun, callback);
        } else {
            callback.onSubjectList(new ArrayList());
        }
    }

    private static void loadSubjectList(Activity activity, ClassQunBean classQun, IGetSubjectList callback) {
        executor.execute(new GetSubjectListRunnable(activity, classQun, callback));
    }

    public static void setUpdating(boolean set) {
        updating.set(set);
    }

    /**
     * Synchronized on the class, so concurrent callers enqueue one at a time; the array and the
     * flag go to UpdateSolutionRunnable unchanged.
     */
    public static synchronized void updateSolutions(JSONArray array, boolean mMustListViewEmpty) {
        updateExecutor.execute(new UpdateSolutionRunnable(array, mMustListViewEmpty));
    }
}
