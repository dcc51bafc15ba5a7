/*
 * Matches class groups to evaluation solutions by school and grade, and converts stored solution,
 * subject, category, measure point and material category records into the display beans. The
 * conversion is a nested walk: toSubjectBeans calls toSubjectBean, which can load categories; each
 * category loads its measure points, and type-five measure points load their material categories.
 * toSchemeBean and toSubjectBeans are the public converters, and the other converters are their
 * private helpers.
 */
package com.drarotix.qun.activity.evaluation;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.activity.evaluation.model.Category;
import com.drarotix.qun.activity.evaluation.model.MaterialCategory;
import com.drarotix.qun.activity.evaluation.model.MeasurePoint;
import com.drarotix.qun.activity.evaluation.model.QunSolution;
import com.drarotix.qun.activity.evaluation.model.Solution;
import com.drarotix.qun.activity.evaluation.model.Subject;
import com.drarotix.qun.activity.qun.evaluation.model.EvaluationCategory;
import com.drarotix.qun.activity.qun.evaluation.model.EvaluationItem;
import com.drarotix.qun.activity.qun.evaluation.model.SchemeBean;
import com.drarotix.qun.activity.qun.evaluation.model.SubjectBean;
import com.drarotix.qun.activity.qun.evaluation.model.SubjectItem;
import com.drarotix.qun.model.qun.ClassQunBean;

import java.util.ArrayList;
import java.util.List;

public final class SolutionUtils {
    /**
     * Returns the first solution in list order that is non-null, ongoing and matching, so the
     * caller's ordering decides which of several matches wins; returns null if none match.
     */
    public static Solution findMatchingSolution(ClassQunBean classQun, List<Solution> solutions) {
        for (Solution solution : solutions) {
            if (solution != null && solution.isOngoing() && isMatching(classQun, solution)) {
                return solution;
            }
        }
        return null;
    }

    /**
     * Unlike findMatchingSolution, this loop does not skip null entries; it returns true on the
     * first ongoing match.
     */
    public static boolean hasMatchingSolution(QunSolution classQun, List<Solution> solutions) {
        for (Solution solution : solutions) {
            if (classQun.getSchoolQid() == solution.getSchoolQid() && isMatching(classQun, solution) && solution.isOngoing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires the same school id, then accepts the class when its grade is in the solution's
     * grade list, or when Macro.isNotEmptyString rejects the grade. For example, grade "3" against
     * the list ["3", "4"] matches, grade "5" does not, and an empty grade matches any solution of
     * that school. getGradeList is called before the grade test, so it must not return null.
     */
    public static boolean isMatching(ClassQunBean classQun, Solution solution) {
        return classQun.getSchoolQid() == solution.getSchoolQid() && (solution.getGradeList().contains(classQun.getGrade()) || !Macro.isNotEmptyString(classQun.getGrade()));
    }

    private static EvaluationCategory toEvaluationCategory(Category category) {
        EvaluationCategory category2 = new EvaluationCategory();
        category2.setId(category.getCategoryId());
        category2.setName(category.getName());
        // Scheme ids are numbers in the stored model but strings in the bean.
        category2.setSchemeId(String.valueOf(category.getSchemeId()));
        category2.setItems(toEvaluationItems(category.queryMeasurePoints()));
        return category2;
    }

    private static List<EvaluationCategory> toEvaluationCategories(List<Category> categories) {
        List<EvaluationCategory> categories2 = new ArrayList<>();
        for (Category category : categories) {
            categories2.add(toEvaluationCategory(category));
        }
        return categories2;
    }

    private static EvaluationItem toEvaluationItem(MeasurePoint item) {
        EvaluationItem item2 = new EvaluationItem();
        item2.setId(item.getMeasurePointId());
        item2.setName(item.getName());
        item2.setType(item.getType());
        item2.setTypeName(item.getTypeName());
        item2.setPreTrail(item.getPreTrial());
        // Only type-five measure points get subject items, and only when their material category
        // list passes Macro.isNotEmptyList; otherwise subjectItems is left unset.
        if (item.isTypeFive()) {
            List<MaterialCategory> categories = item.queryMaterialCategories();
            if (Macro.isNotEmptyList(categories)) {
                item2.setSubjectItems(toSubjectItems(categories));
            }
        }
        return item2;
    }

    private static ArrayList<EvaluationItem> toEvaluationItems(List<MeasurePoint> items) {
        ArrayList<EvaluationItem> items2 = new ArrayList<>();
        for (MeasurePoint item : items) {
            items2.add(toEvaluationItem(item));
        }
        return items2;
    }

    private static SubjectItem toSubjectItem(MaterialCategory materialCategory) {
        SubjectItem subjectItem = new SubjectItem();
        subjectItem.setId(materialCategory.getMaterialCategoryId());
        subjectItem.setName(materialCategory.getName());
        return subjectItem;
    }

    private static ArrayList<SubjectItem> toSubjectItems(List<MaterialCategory> categories) {
        ArrayList<SubjectItem> subjects = new ArrayList<>();
        for (MaterialCategory category : categories) {
            subjects.add(toSubjectItem(category));
        }
        return subjects;
    }

    public static SchemeBean toSchemeBean(Solution solution) {
        SchemeBean schemeBean = new SchemeBean();
        schemeBean.setId(String.valueOf(solution.getSolutionId()));
        schemeBean.setName(solution.getName());
        schemeBean.setStart_time(solution.getStartTime());
        schemeBean.setEnd_time(solution.getEndTime());
        // is_using reflects isOngoing at the moment of conversion.
        schemeBean.setIs_using(solution.isOngoing());
        return schemeBean;
    }

    /**
     * appendCategories decides whether queryCategories is called at all; without it the bean
     * carries only the id and name.
     */
    private static SubjectBean toSubjectBean(Subject subject, boolean appendCategories) {
        SubjectBean subjectBean = new SubjectBean();
        subjectBean.setId(subject.getSubjectTid());
        subjectBean.setName(subject.getSubjectName());
        if (appendCategories) {
            List<Category> categories = subject.queryCategories();
            subjectBean.setCategoryList(toEvaluationCategories(categories));
        }
        return subjectBean;
    }

    public static ArrayList<SubjectBean> toSubjectBeans(List<Subject> subjects, boolean appendCategories) {
        ArrayList<SubjectBean> subjectBeans = new ArrayList<>();
        // A list that Macro.isNotEmptyList rejects yields an empty result, never null.
        if (Macro.isNotEmptyList(subjects)) {
            for (Subject subject : subjects) {
                subjectBeans.add(toSubjectBean(subject, appendCategories));
            }
        }
        return subjectBeans;
    }
}
