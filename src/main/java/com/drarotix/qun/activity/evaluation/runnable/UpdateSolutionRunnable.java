/*
 * Downloads evaluation schemes per school and mirrors them into the local greenDAO tables. run()
 * walks the items array and picks the schools to fetch: those never synced, those whose
 * zp_event_time is newer than the timestamp saved in solution_ts, or every school when force is
 * set. For each one it fetches the scheme list and saveSolutions rewrites the five evaluation
 * tables, fetching details for ongoing schemes. The new timestamp is stored afterwards.
 * SolutionManager's updating flag stays true for the whole pass, and QuerySolutionQunListRunnable
 * waits on that flag.
 */
package com.drarotix.qun.activity.evaluation.runnable;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.evaluation.SolutionManager;
import com.drarotix.qun.activity.evaluation.model.Category;
import com.drarotix.qun.activity.evaluation.model.IParentId;
import com.drarotix.qun.activity.evaluation.model.MeasurePoint;
import com.drarotix.qun.activity.evaluation.model.Solution;
import com.drarotix.qun.activity.evaluation.model.Subject;
import com.drarotix.qun.activity.evaluation.xson.SolutionResponse;
import com.drarotix.qun.activity.evaluation.xson.SubjectResponse;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.db.EvaluationDao;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.greendao.CategoryDao;
import com.drarotix.qun.greendao.MaterialCategoryDao;
import com.drarotix.qun.greendao.MeasurePointDao;
import com.drarotix.qun.greendao.SolutionDao;
import com.drarotix.qun.greendao.SubjectDao;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.xson.Xson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UpdateSolutionRunnable implements Runnable {

    /**
     * School entries read by run(); each is expected to carry an id and a zp_event_time.
     */
    private final JSONArray items;

    /**
     * When true, a school is refetched even if its saved timestamp is not older than its
     * zp_event_time.
     */
    private final boolean force;

    public UpdateSolutionRunnable(JSONArray items, boolean force) {
        this.items = items;
        this.force = force;
    }

    /**
     * 如果 id 非空，且在逗号分隔的 csv 列表中不存在，则追加到 csv 末尾。
     */
    private static String appendCsvId(String csv, String id) {
        // The four checks find id as the whole list or as the first, a middle or the last element,
        // so a substring is not taken for a duplicate. With csv "3,14", id "4" gives "3,14,4",
        // while id "14" leaves the csv unchanged. An empty csv gets the id with no leading comma.
        if (Macro.isNotEmptyString(id)
                && !csv.equals(id)
                && !csv.startsWith(id + ",")
                && !csv.contains("," + id + ",")
                && !csv.endsWith("," + id)) {
            return csv + (csv.isEmpty() ? id : "," + id);
        }
        return csv;
    }

    /**
     * Items that do not implement IParentId are skipped.
     */
    private static void setParentIds(List list, String parentId) {
        for (Object item : list) {
            if (item instanceof IParentId) {
                ((IParentId) item).assignParentId(parentId);
            }
        }
    }

    /**
     * Preferences file holding the last accepted update timestamp for each school.
     */
    private static final String PREFS_NAME = "solution_ts";

    /** 清空已缓存的各 school_qid 更新时间戳。 */
    public static void clearTimestamps() {
        // After clearing, every school with a non-zero zp_event_time is fetched on the next run,
        // since a missing key reads as 0.
        SharedPreferences prefs = Xnw.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().clear().apply();
    }

    private static String timestampKey(long schoolQid) {
        return "school_qid" + schoolQid;
    }

    private static long getLastUpdateTs(long schoolQid) {
        SharedPreferences prefs = Xnw.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // 0 means never synced, and run() treats that as a reason to fetch.
        long ts = prefs.getLong(timestampKey(schoolQid), 0L);
        return ts;
    }

    private static String inClause(String column, String csv) {
        // One placeholder per csv value, so "5,7" becomes "col IN(?,?)", and an empty csv gives
        // "col IN()" with no arguments. The values themselves are passed separately through
        // inArgs.
        int count = csvValues(csv).length;
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                placeholders.append(',');
            }
            placeholders.append('?');
        }
        return String.format(Locale.CHINA, "%s IN(%s)", column, placeholders);
    }

    private static String[] csvValues(String csv) {
        // The empty case matters because "".split(",") returns one empty string, which would add a
        // stray placeholder. The -1 limit keeps trailing empty fields, so the count stays one more
        // than the number of commas.
        return csv.isEmpty() ? new String[0] : csv.split(",", -1);
    }

    private static String[] inArgs(String... csvs) {
        // Values are appended in the same order as the IN clauses in the where string. In the
        // CATEGORY delete, for example, subject ids come before scheme ids.
        List<String> args = new ArrayList<>();
        for (String csv : csvs) {
            for (String value : csvValues(csv)) {
                args.add(value);
            }
        }
        return args.toArray(new String[0]);
    }

    /**
     * 调用 get_scheme_list 接口，返回方案列表；失败时返回 null。
     */
    private SolutionResponse fetchSchemeList(long schoolQid) {
        ApiEnqueue.Builder b = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v1/evaluation/get_scheme_list");
        b.addLong("school_qid", schoolQid);
        Response response = ApiEnqueue.executeSync(b);
        // Null makes run() skip this school without touching its saved timestamp.
        if (response == null || response.body() == null) {
            return null;
        }

        try {
            String content = response.body().string();
            SolutionResponse srp =
                    new Xson().fromJsonClass(content, SolutionResponse.class);
            // Only errcode 0 counts as success. Any other code, unparsable content or read error
            // falls through to null.
            if (srp != null && srp.getErrcode() == 0) {
                return srp;
            }
        } catch (NullPointerException | IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 调用 get_scheme_detail 接口，返回方案详情；失败时返回 null。
     */
    private SubjectResponse fetchSchemeDetail(long schoolQid, Solution solution) {
        ApiEnqueue.Builder b = new ApiEnqueue.Builder(SiteHelper.getApiBaseUrl() + "/v1/evaluation/get_scheme_detail");
        b.addLong("school_qid", schoolQid);
        b.addInt("scheme_id", solution.getSolutionId());
        Response response = ApiEnqueue.executeSync(b);
        // A null body shows up as a NullPointerException inside the try block and also yields
        // null.
        if (response == null) {
            return null;
        }
        try {
            String content = response.body().string();
            SubjectResponse srsp =
                    new Xson().fromJsonClass(content, SubjectResponse.class);
            if (srsp != null && srsp.getErrcode() == 0) {
                return srsp;
            }
        } catch (NullPointerException | IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将方案列表入库：
     * 1. 逐层从 solution → subject → category → measurePoint → materialCategory 收集数据
     * 2. 按 schemeId / subjectId / categoryId / measurePoint 的 id 字符串清理数据库
     * 3. 通过 greenDAO 批量插入
     */
    private void saveSolutions(long schoolQid, SolutionResponse response) {

        final String schoolQidCsv = String.valueOf(schoolQid);

        // 收集所有待插入的实体
        List subjects = new ArrayList();
        List categories = new ArrayList();
        List measurePoints = new ArrayList();
        List materialCategories = new ArrayList();

        // 要删除的关联 id 字符串
        String schemeIdCsv = "";
        // A subject, category or measure point joins its csv only when its child list is
        // non-empty. The delete one level down therefore touches only parents whose children are
        // being rewritten.
        String subjectIdCsv = "";
        String categoryIdCsv = "";
        String measurePointIdCsv = "";

        for (Solution solution : response.getSchemeList()) {
            solution.setSchoolQid((int) schoolQid);

            // Ongoing schemes are rebuilt from the detail call. Any other scheme adds only the
            // subjects from querySubjects, and no deeper rows are collected for it.
            if (solution.isOngoing()) {
                schemeIdCsv = appendCsvId(schemeIdCsv, String.valueOf(solution.getSolutionId()));
                SubjectResponse srsp = fetchSchemeDetail(schoolQid, solution);
                // do/while(false) lets a missing or empty detail response break out of the walk.
                // Its scheme id is already in schemeIdCsv, so the scheme's old subjects are
                // deleted and nothing is reinserted.
                do {
                    if (srsp == null || !Macro.isNotEmptyList(srsp.getSubjectList())) {
                        break;
                    }
                    // Subjects are queued even when they have no categories; only their id is kept
                    // out of subjectIdCsv.
                    subjects.addAll(srsp.getSubjectList());
                    for (Subject subject : (List<Subject>) srsp.getSubjectList()) {
                        if (subject == null || !Macro.isNotEmptyList(subject.getCategoryList())) {
                            continue;
                        }
                        subjectIdCsv = appendCsvId(subjectIdCsv, subject.getSubjectTid());
                        setParentIds(subject.getCategoryList(), subject.getSubjectTid());
                        categories.addAll(subject.getCategoryList());

                        for (Category category : (List<Category>) subject.getCategoryList()) {
                            if (category == null || !Macro.isNotEmptyList(category.getSchemeItemList())) {
                                continue;
                            }
                            categoryIdCsv = appendCsvId(categoryIdCsv, category.getCategoryId());
                            setParentIds(category.getSchemeItemList(), category.getCategoryId());
                            measurePoints.addAll(category.getSchemeItemList());

                            for (MeasurePoint measurePoint : (List<MeasurePoint>) category.getSchemeItemList()) {
                                if (measurePoint == null || !Macro.isNotEmptyList(measurePoint.getMaterialCategoryList())) {
                                    continue;
                                }
                                measurePointIdCsv = appendCsvId(measurePointIdCsv, measurePoint.getMeasurePointId());
                                setParentIds(measurePoint.getMaterialCategoryList(), measurePoint.getMeasurePointId());
                                materialCategories.addAll(measurePoint.getMaterialCategoryList());
                            }
                        }

                    }
                } while (false);
                continue;
            }

            schemeIdCsv = appendCsvId(schemeIdCsv, String.valueOf(solution.getSolutionId()));
            subjects.addAll(solution.querySubjects());
        }

        // Each table is cleared for the affected parents just before its rows are inserted. Rows
        // dropped on the server therefore disappear locally, and re-sent rows replace the old
        // copies.
        final EvaluationDao dao = EvaluationDao.INSTANCE;
        final SQLiteDatabase db = dao.getDb();

        // 删除 SOLUTION 表（按 school_qid）
        db.delete("SOLUTION",
                inClause(SolutionDao.Properties.SchoolQid.columnName, schoolQidCsv),
                inArgs(schoolQidCsv));
        // Every scheme in the response is written, ongoing or not, after all SOLUTION rows of this
        // school were removed.
        dao.getDaoSession().getSolutionDao().insertOrReplaceInTx(response.getSchemeList(), false);

        // 删除 SUBJECT 表（按 scheme_id）
        db.delete("SUBJECT",
                inClause(SubjectDao.Properties.SchemeId.columnName, schemeIdCsv),
                inArgs(schemeIdCsv));
        dao.getDaoSession().getSubjectDao().insertOrReplaceInTx(subjects, false);

        // 删除 CATEGORY 表（按 subject_id + scheme_id）
        db.delete("CATEGORY",
                inClause(CategoryDao.Properties.SubjectId.columnName, subjectIdCsv) +
                " AND " + inClause(CategoryDao.Properties.SchemeId.columnName, schemeIdCsv),
                inArgs(subjectIdCsv, schemeIdCsv));
        // The CATEGORY delete requires both the subject and the scheme to be listed.
        dao.getDaoSession().getCategoryDao().insertOrReplaceInTx(categories, false);

        // 删除 MEASURE_POINT 表（按 category_id）
        db.delete("MEASURE_POINT",
                inClause(MeasurePointDao.Properties.CategoryId.columnName, categoryIdCsv),
                inArgs(categoryIdCsv));
        dao.getDaoSession().getMeasurePointDao().insertOrReplaceInTx(measurePoints, false);

        // 删除 MATERIAL_CATEGORY 表（按 measure_point_id）
        int deleted = db.delete("MATERIAL_CATEGORY",
                inClause(MaterialCategoryDao.Properties.MeasurePointId.columnName, measurePointIdCsv),
                inArgs(measurePointIdCsv));
        Log.d("UpdateSolution", "delete " + deleted);
        dao.getDaoSession().getMaterialCategoryDao().insertOrReplaceInTx(materialCategories, false);
    }

    /**
     * 保存 school_qid 对应的更新时间戳。
     */
    private static void putTimestamp(long schoolQid, long newTs) {
        SharedPreferences prefs =
                Xnw.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        prefs.edit().putLong(timestampKey(schoolQid), newTs).apply();
    }

    @Override
    public void run() {
        try {
            // The flag is set before any work and cleared in finally, so waiting readers resume
            // even if an exception escapes.
            SolutionManager.setUpdating(true);
            // 循环处理 items，判断是否需要更新
            for (int i = 0; i < items.length(); ++i) {
                final JSONObject item = items.optJSONObject(i);
                final long schoolQid = SJ.getLong(item, "id");
                if (schoolQid > 0) {
                    final long zpEventTime = SJ.getLong(item, "zp_event_time");
                    // zp_event_time 为 0 时跳过
                    if (zpEventTime == 0) {
                        continue;
                    }

                    // 未同步过、有新事件或强制更新时才拉取
                    long lastTs = getLastUpdateTs(schoolQid);
                    // Fetches when never synced, when the event is newer, or when forced. For
                    // example, a saved 100 with event 100 is skipped unless force is set, while
                    // event 101 is fetched.
                    if (!(lastTs == 0L || zpEventTime > lastTs || force)) {
                        continue;
                    }

                    SolutionResponse response = fetchSchemeList(schoolQid);
                    if (response == null) {
                        // A failed fetch leaves the timestamp unchanged, so the school is tried
                        // again on the next run.
                        continue;
                    }

                    // 按 school_qid 清理并写入数据库
                    saveSolutions(schoolQid, response);

                    // 记录 zp_event_time 与接口 ts 中较大的一个
                    final long acceptedTs = Math.max(zpEventTime, response.getTimestamp());
                    // Stores the larger of the event time and the server ts. Event 150 with ts 180
                    // stores 180, so a later event time of 170 does not trigger a fetch.
                    putTimestamp(schoolQid, acceptedTs);
                }
            }
        } finally {
            SolutionManager.setUpdating(false);
        }

        Log.d("UpdateSolution", " ====== update end.  ======= ");
    }
}
