/*
 * Static helpers for evaluation schemes. They find the scheme marked in use, read a class group's
 * schemes from the local greenDAO store, and load one scheme's subject tree. The tree is built on
 * SolutionManager's executor when the scheme is in use, and otherwise fetched from the server.
 * Both load paths, as well as an unknown class group, end by handing the scheme to
 * IGetSchemeTree.onSchemeTree.
 */
package com.drarotix.qun.activity.evaluation;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.evaluation.interfaces.IGetSchemeTree;
import com.drarotix.qun.activity.evaluation.model.Solution;
import com.drarotix.qun.activity.evaluation.runnable.GetSubjectListRunnable;
import com.drarotix.qun.activity.qun.evaluation.model.SchemeBean;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.db.EvaluationDao;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.greendao.SolutionDao;
import com.drarotix.qun.model.qun.ClassQunBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

public final class SchemeUtils {
    /**
     * Returns the first scheme whose is_using is true. It returns null for an empty list or when
     * no scheme is in use.
     */
    public static SchemeBean getUsingScheme(List schemeList) {
        SchemeBean usingScheme = null;
        Iterator iterator = schemeList.iterator();

        while (iterator.hasNext()) {
            SchemeBean s = (SchemeBean) iterator.next();
            if (s.is_using()) {
                usingScheme = s;
                break;
            }
        }

        return usingScheme;
    }

    /**
     * Returns an empty list when the class group is unknown or has no stored solutions. Otherwise
     * it keeps only the solutions that SolutionUtils.isMatching accepts for this group.
     */
    public static ArrayList loadSchemes(long qunId) {
        ArrayList schemeList = new ArrayList();
        ClassQunBean qunBean = SolutionManager.queryClassQun(qunId);
        if (qunBean != null) {
            EvaluationDao dao = EvaluationDao.INSTANCE;
            AbstractDao abstractDao = dao.getDaoSession().getSolutionDao();

            // Filters rows by the group's school qid, passed as the bound value for "=?".
            WhereCondition.PropertyCondition condition
                    = new WhereCondition.PropertyCondition(SolutionDao.Properties.SchoolQid,
                    "=?", qunBean.getSchoolQid());
            List<Solution> list = abstractDao.queryBuilder().where(condition).list();
            if (list != null && !list.isEmpty()) {
                for (Solution solution : list) {
                    if (SolutionUtils.isMatching(qunBean, solution)) {
                        SchemeBean schemeBean = SolutionUtils.toSchemeBean(solution);
                        schemeBean.setList(SolutionUtils.toSubjectBeans(solution.querySubjects(), false));
                        schemeList.add(schemeBean);
                    }
                }
            }
        }

        return schemeList;
    }

    /**
     * For an unknown class group, the callback runs at once on the calling thread with the scheme
     * unchanged. The scheme in use is loaded by GetSubjectListRunnable on the executor, and any
     * other scheme is requested from the server.
     */
    public static void loadSubjectTree(BaseActivity activity, long qunId,
                                       SchemeBean scheme, IGetSchemeTree tree) {
        ClassQunBean qunBean = SolutionManager.queryClassQun(qunId);
        if (qunBean == null) {
            tree.onSchemeTree(scheme);
        } else {
            if (scheme.is_using()) {
                SolutionManager.executor.execute(new GetSubjectListRunnable(activity, qunBean, scheme, tree));
            } else {
                requestSchemeDetail(activity, qunBean, scheme, tree);
            }
        }
    }

    /**
     * Sends the school qid and scheme id. GetSubjectListListener then puts the returned subjects
     * on this same scheme object.
     */
    private static void requestSchemeDetail(
            BaseActivity activity, ClassQunBean qunBean,
            SchemeBean scheme, IGetSchemeTree tree) {
        String api = SiteHelper.getApiBaseUrl() + "/v1/evaluation/get_scheme_detail";
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(api);
        builder.addLong("school_qid", qunBean.getSchoolQid());
        builder.addString("scheme_id", scheme.getId());
        ApiWorkflow.request(activity, builder, new GetSubjectListListener(scheme, tree));
    }
}
