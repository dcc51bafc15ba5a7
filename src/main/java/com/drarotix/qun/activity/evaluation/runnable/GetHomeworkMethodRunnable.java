/*
 * Reports which homework scoring kinds exist across the solutions in force for a set of class
 * groups. findSolutions loads solutions whose status is 1 and whose time window contains now. It
 * then reads the login user's matching class groups from the content provider and keeps each
 * distinct solution that one of those groups matches. run() scans each kept solution's subject for
 * measure points and sets two flags, stopping once both are set. The callback runs on whatever
 * thread executes run(), with no switch to the UI thread.
 */
package com.drarotix.qun.activity.evaluation.runnable;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.evaluation.SolutionManager;
import com.drarotix.qun.activity.evaluation.SolutionUtils;
import com.drarotix.qun.activity.evaluation.interfaces.IGetHomeworkMethod;
import com.drarotix.qun.activity.evaluation.model.Category;
import com.drarotix.qun.activity.evaluation.model.MeasurePoint;
import com.drarotix.qun.activity.evaluation.model.Solution;
import com.drarotix.qun.activity.evaluation.model.Subject;
import com.drarotix.qun.db.EvaluationDao;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.greendao.SolutionDao;
import com.drarotix.qun.model.qun.ClassQunBean;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.xson.XsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 获取作业的记分方式（数据库中是否有记分类型一、二的测评项目）
 *
 */
public final class GetHomeworkMethodRunnable implements Runnable {
    private final List qunIds;
    private final String subjectId;
    private final IGetHomeworkMethod callback;

    /**
     * Set by isTypeTwo() points; hasSecondKind is set by isTypeOne() points. Neither is reset, so
     * running the same instance twice keeps earlier results.
     */
    private boolean hasFirstKind;
    private boolean hasSecondKind;

    public GetHomeworkMethodRunnable(final List qunIds, final String subjectId, final IGetHomeworkMethod callback) {
        this.qunIds = qunIds;
        this.subjectId = subjectId;
        this.callback = callback;
    }

    /**
     * Adds to the two flags from one solution's subject; it does nothing when the solution has no
     * subject with subjectId.
     */
    private void scanMeasurePoints(Solution solution) {
        MeasurePoint measurePoint;
        Subject subject = SolutionManager.findSubject(solution, subjectId);
        if (subject != null) {
            List list = subject.queryCategories();
            for (Object value : list) {
                Category category = (Category) value;
                List list1 = category.queryMeasurePoints();
                for (Object value1 : list1) {
                    measurePoint = (MeasurePoint) value1;
                    // Because of else-if, a point for which both predicates hold sets only
                    // hasFirstKind.
                    if (measurePoint.isTypeTwo()) {
                        hasFirstKind = true;
                    } else if (measurePoint.isTypeOne()) {
                        hasSecondKind = true;
                    }

                    // Once both flags are set, further points cannot change the outcome.
                    if (hasFirstKind && hasSecondKind) {
                        return;
                    }
                }
            }
        }
    }

    private List queryQunBeans(Context context) {
        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.parse(QunsContentProvider.URI_QUN_EX);

        // Limits rows to the login user's gid with type=1; the IN list is appended below.
        String where = "gid=" + AppUtils.getLoginUid() + " AND type=1";
        StringBuilder sb = new StringBuilder();
        for (Object value : qunIds) {
            // Each element of qunIds must be a Long, or this cast throws. findSolutions calls this
            // only for a non-empty qunIds, so the IN list is never empty.
            long qunId = (Long) value;
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(qunId);
        }
        where += " AND qunid IN(" + sb + ") ";
        Cursor cursor = cr.query(uri, QunsContentProvider.COLUMN_EX, where, null,
                " (top>'') DESC, lasttime DESC, tb_quns._id DESC");
        // A null cursor is treated as no rows.
        if (cursor == null) {
            return new ArrayList();
        }

        // The cursor is closed even if reading or JSON parsing throws.
        try {
            return readQunBeans(cursor);
        } finally {
            cursor.close();
        }
    }

    private List readQunBeans(Cursor cursor) {
        List list = new ArrayList();
        int count = cursor.getCount();

        if (count > 0) {
            int idxJson = cursor.getColumnIndex("json");
            int idxKind = cursor.getColumnIndex("kind");
            // Only rows whose kind passes isLabelTypeA are parsed, and rows whose JSON yields null
            // are dropped.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                String json = cursor.getString(idxJson);
                int kind = cursor.getInt(idxKind);

                if (QunSrcUtil.isLabelTypeA(kind)) {
                    ClassQunBean bean = new XsonBuilder().build().fromJson(json, ClassQunBean.class);
                    if (bean != null) {
                        list.add(bean);
                    }
                }
            }
        }

        return list;
    }

    private List findSolutions() {
        List result = new ArrayList();

        if (!qunIds.isEmpty()) {
            EvaluationDao evaluationDao = EvaluationDao.INSTANCE;
            AbstractDao solutionDao = evaluationDao.getDaoSession().getSolutionDao();
            // Seconds since the epoch. The strict < and > exclude a solution whose start or end
            // equals this second.
            long currentTime = System.currentTimeMillis() / 1000L;
            Property startTime = SolutionDao.Properties.StartTime;
            Property endTime = SolutionDao.Properties.EndTime;
            Property status = SolutionDao.Properties.Status;
            WhereCondition condition1 = new WhereCondition.PropertyCondition(startTime, "<?", currentTime);
            WhereCondition condition2 = new WhereCondition.PropertyCondition(endTime, ">?", currentTime);
            WhereCondition condition3 = new WhereCondition.PropertyCondition(status, "=?", 1);

            List solutions = solutionDao.queryBuilder().where(condition1, condition2, condition3).list();
            if (solutions != null && !solutions.isEmpty()) {
                Context context = Xnw.getInstance();
                List list = queryQunBeans(context);

                for (Object value : list) {
                    ClassQunBean bean = (ClassQunBean) value;
                    Solution solution = SolutionUtils.findMatchingSolution(bean, solutions);
                    // The contains check keeps a solution matched by several groups from being
                    // scanned more than once.
                    if (solution != null && !result.contains(solution)) {
                        result.add(solution);
                    }
                }
            }
        }

        return result;
    }

    @Override
    public void run() {
        List solutions = findSolutions();
        for (Object value : solutions) {
            Solution solution = (Solution) value;
            scanMeasurePoints(solution);
            if (hasFirstKind && hasSecondKind) {
                break;
            }
        }

        qunIds.size();
        // Called exactly once, on the thread running this runnable; both flags are false when no
        // solution qualifies.
        callback.onHomeworkMethod(hasFirstKind, hasSecondKind);
    }
}
