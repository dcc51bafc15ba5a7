/*
 * Loads a class's evaluation subjects from the local database in one of two modes, chosen by the
 * constructor. In subject-list mode it takes the first ongoing solution of the class's school that
 * matches the class. In scheme-tree mode it takes the solution whose id equals the given scheme's
 * id. It then loads the subjects whose schemeId is that solution's id, preloads their categories,
 * and delivers either the subject list or a SchemeBean built from the solution and its subjects.
 * Delivery goes to the UI thread when an activity is given and not finishing, and is made directly
 * when there is none.
 */
package com.drarotix.qun.activity.evaluation.runnable;

import android.app.Activity;
import android.util.Log;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.activity.evaluation.SolutionUtils;
import com.drarotix.qun.activity.evaluation.interfaces.IGetSchemeTree;
import com.drarotix.qun.activity.evaluation.interfaces.IGetSubjectList;
import com.drarotix.qun.activity.evaluation.model.Solution;
import com.drarotix.qun.activity.evaluation.model.Subject;
import com.drarotix.qun.activity.qun.evaluation.model.SchemeBean;
import com.drarotix.qun.db.EvaluationDao;
import com.drarotix.qun.greendao.SolutionDao;
import com.drarotix.qun.greendao.SubjectDao;
import com.drarotix.qun.model.qun.ClassQunBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.LazyList;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 获取从数据库中读取指定溯源方案下的课程列表的运行代码
 *
 */
public final class GetSubjectListRunnable implements Runnable {
    private final Activity activity;
    private final ClassQunBean qunBean;
    /**
     * In scheme-tree mode this is the requested scheme on input. run() then replaces it with the
     * built result, which is null when no solution is found.
     */
    private SchemeBean scheme;

    private final IGetSubjectList subjectListCallback;
    private final IGetSchemeTree schemeTreeCallback;

    public GetSubjectListRunnable(Activity activity, final ClassQunBean qunBean, final IGetSubjectList callback) {
        this.activity = activity;
        this.qunBean = qunBean;
        this.scheme = null; // not use.
        subjectListCallback = callback;
        schemeTreeCallback = null;
    }

    public GetSubjectListRunnable(Activity activity, final ClassQunBean qunBean, final SchemeBean scheme, final IGetSchemeTree callback) {
        this.activity = activity;
        this.qunBean = qunBean;
        this.scheme = scheme;
        subjectListCallback = null;
        schemeTreeCallback = callback;
    }

    private long getSchoolQid() {
        return qunBean.getSchoolQid();
    }

    /**
     * The mode is decided only by whether schemeTreeCallback is non-null.
     */
    private boolean isSchemeTreeMode() {
        return schemeTreeCallback != null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        EvaluationDao evaluationDao = EvaluationDao.INSTANCE;
        AbstractDao solutionDao = evaluationDao.getDaoSession().getSolutionDao();

        Property schoolQid = SolutionDao.Properties.SchoolQid;
        WhereCondition condition1 = new WhereCondition.PropertyCondition(schoolQid, "=?", getSchoolQid());
        // A lazy list reads from an open cursor. It is closed after the loop, and the entity
        // already taken from it stays usable.
        LazyList solutions = solutionDao.queryBuilder().where(condition1).listLazy();
        Log.d("GetSubjectList", solutions.size() + " ==== ");

        Solution solution = null;
        if (Macro.isNotEmptyList(solutions)) {
            for (Object value : solutions) {
                Solution item = (Solution) value;
                if (isSchemeTreeMode()) {
                    // Compares the scheme's id string with the decimal form of solutionId.
                    // Example: "12" matches 12, but "012" does not.
                    if (scheme != null && scheme.getId().equals(String.valueOf(item.getSolutionId()))) {
                        solution = item;
                        break;
                    }
                } else {
                    // In subject-list mode the first solution in query order that is ongoing and
                    // matches the class is used.
                    if (item.isOngoing() && SolutionUtils.isMatching(qunBean, item)) {
                        solution = item;
                        break;
                    }
                }
            }
        }
        solutions.close();

        // Cleared here so tree mode reports null unless a solution is found below.
        scheme = null;
        final List list = new ArrayList();
        // 找到合适的方案
        if (solution != null) {
            AbstractDao subjectDao = evaluationDao.getDaoSession().getSubjectDao();
            Property schemeId = SubjectDao.Properties.SchemeId;
            WhereCondition condition2 = new WhereCondition.PropertyCondition(schemeId, "=?", solution.getSolutionId());
            List list1 = subjectDao.queryBuilder().where(condition2).list();

            if (Macro.isNotEmptyList(list1)) {
                // 加载学科所有的测评项目分类
                for (Object value1 : list1) {
                    Subject subject = (Subject) value1;
                    // The return value is discarded; the call matters only for the categories it
                    // leaves loaded in each Subject before the list is handed over.
                    subject.queryCategories();
                }
                list.addAll(list1);
            }

            if (isSchemeTreeMode()) { // 生成考试树
                // Built only in tree mode, from the solution and its subjects.
                scheme = SolutionUtils.toSchemeBean(solution);
                scheme.setList(SolutionUtils.toSubjectBeans(list1, true));
            }
        }

        // Without an activity the callback runs on the thread executing run(). List mode gets an
        // empty list when nothing matched.
        if (activity == null) {
            if (isSchemeTreeMode())
                schemeTreeCallback.onSchemeTree(scheme);
            else
                subjectListCallback.onSubjectList(list);
        } else {
            // When the activity is finishing, neither callback is called.
            if (!activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (isSchemeTreeMode()) {
                            schemeTreeCallback.onSchemeTree(scheme);
                        } else {
                            subjectListCallback.onSubjectList(list);
                        }
                    }
                });
            }
        }
    }

}
