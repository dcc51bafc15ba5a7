package com.drarotix.qun.greendao;

import com.drarotix.qun.activity.evaluation.model.Category;
import com.drarotix.qun.activity.evaluation.model.MaterialCategory;
import com.drarotix.qun.activity.evaluation.model.MeasurePoint;
import com.drarotix.qun.activity.evaluation.model.Solution;
import com.drarotix.qun.activity.evaluation.model.Subject;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The DAOs of evaluation.db (schemes, subjects, categories, measure points, material categories)
 * over one database connection.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig solutionDaoConfig;
    private final DaoConfig subjectDaoConfig;
    private final DaoConfig categoryDaoConfig;
    private final DaoConfig measurePointDaoConfig;
    private final DaoConfig materialCategoryDaoConfig;

    private final SolutionDao solutionDao;
    private final SubjectDao subjectDao;
    private final CategoryDao categoryDao;
    private final MeasurePointDao measurePointDao;
    private final MaterialCategoryDao materialCategoryDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        solutionDaoConfig = daoConfigMap.get(SolutionDao.class).clone();
        solutionDaoConfig.initIdentityScope(type);
        subjectDaoConfig = daoConfigMap.get(SubjectDao.class).clone();
        subjectDaoConfig.initIdentityScope(type);
        categoryDaoConfig = daoConfigMap.get(CategoryDao.class).clone();
        categoryDaoConfig.initIdentityScope(type);
        measurePointDaoConfig = daoConfigMap.get(MeasurePointDao.class).clone();
        measurePointDaoConfig.initIdentityScope(type);
        materialCategoryDaoConfig = daoConfigMap.get(MaterialCategoryDao.class).clone();
        materialCategoryDaoConfig.initIdentityScope(type);

        solutionDao = new SolutionDao(solutionDaoConfig, this);
        subjectDao = new SubjectDao(subjectDaoConfig, this);
        categoryDao = new CategoryDao(categoryDaoConfig, this);
        measurePointDao = new MeasurePointDao(measurePointDaoConfig, this);
        materialCategoryDao = new MaterialCategoryDao(materialCategoryDaoConfig, this);

        registerDao(Solution.class, solutionDao);
        registerDao(Subject.class, subjectDao);
        registerDao(Category.class, categoryDao);
        registerDao(MeasurePoint.class, measurePointDao);
        registerDao(MaterialCategory.class, materialCategoryDao);
    }

    public void clear() {
        solutionDaoConfig.clearIdentityScope();
        subjectDaoConfig.clearIdentityScope();
        categoryDaoConfig.clearIdentityScope();
        measurePointDaoConfig.clearIdentityScope();
        materialCategoryDaoConfig.clearIdentityScope();
    }

    public SolutionDao getSolutionDao() {
        return solutionDao;
    }

    public SubjectDao getSubjectDao() {
        return subjectDao;
    }

    public CategoryDao getCategoryDao() {
        return categoryDao;
    }

    public MeasurePointDao getMeasurePointDao() {
        return measurePointDao;
    }

    public MaterialCategoryDao getMaterialCategoryDao() {
        return materialCategoryDao;
    }
}
