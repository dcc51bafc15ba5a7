package com.drarotix.qun.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.drarotix.qun.activity.evaluation.model.Solution;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "SOLUTION": the evaluation schemes, keyed by the scheme id; the grade list is kept
 * as a JSON array.
 */
public class SolutionDao extends AbstractDao<Solution, Long> {

    public static final String TABLENAME = "SOLUTION";

    /** Properties of entity Solution. */
    public static class Properties {
        public final static Property SolutionId = new Property(0, int.class, "solutionId", true, "_id");
        public final static Property SchoolQid = new Property(1, int.class, "schoolQid", false, "SCHOOL_QID");
        public final static Property Uid = new Property(2, int.class, "uid", false, "UID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property StartTime = new Property(4, int.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(5, int.class, "endTime", false, "END_TIME");
        public final static Property TotalScore = new Property(6, String.class, "totalScore", false, "TOTAL_SCORE");
        public final static Property Status = new Property(7, int.class, "status", false, "STATUS");
        public final static Property GradeList = new Property(8, String.class, "gradeList", false, "GRADE_LIST");
    }

    private DaoSession daoSession;

    public SolutionDao(DaoConfig config) {
        super(config);
    }

    public SolutionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SOLUTION\" ("
                + "\"_id\" INTEGER PRIMARY KEY NOT NULL ,"
                + "\"SCHOOL_QID\" INTEGER NOT NULL ,"
                + "\"UID\" INTEGER NOT NULL ,"
                + "\"NAME\" TEXT,"
                + "\"START_TIME\" INTEGER NOT NULL ,"
                + "\"END_TIME\" INTEGER NOT NULL ,"
                + "\"TOTAL_SCORE\" TEXT,"
                + "\"STATUS\" INTEGER NOT NULL ,"
                + "\"GRADE_LIST\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SOLUTION\"");
    }

    private static String gradesToText(List<?> grades) {
        return grades == null ? null : new JSONArray(grades).toString();
    }

    private static List<String> gradesFromText(String text) {
        List<String> grades = new ArrayList<>();
        if (text != null) {
            try {
                JSONArray array = new JSONArray(text);
                for (int i = 0; i < array.length(); i++) {
                    grades.add(array.optString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return grades;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Solution entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getSolutionId());
        stmt.bindLong(2, entity.getSchoolQid());
        stmt.bindLong(3, entity.getUid());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getStartTime());
        stmt.bindLong(6, entity.getEndTime());
        String totalScore = entity.getTotalScore();
        if (totalScore != null) {
            stmt.bindString(7, totalScore);
        }
        stmt.bindLong(8, entity.getStatus());
        String grades = gradesToText(entity.getGradeList());
        if (grades != null) {
            stmt.bindString(9, grades);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Solution entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getSolutionId());
        stmt.bindLong(2, entity.getSchoolQid());
        stmt.bindLong(3, entity.getUid());
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getStartTime());
        stmt.bindLong(6, entity.getEndTime());
        String totalScore = entity.getTotalScore();
        if (totalScore != null) {
            stmt.bindString(7, totalScore);
        }
        stmt.bindLong(8, entity.getStatus());
        String grades = gradesToText(entity.getGradeList());
        if (grades != null) {
            stmt.bindString(9, grades);
        }
    }

    @Override
    protected final void attachEntity(Solution entity) {
        super.attachEntity(entity);
        entity.attachDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset);
    }

    @Override
    public Solution readEntity(Cursor cursor, int offset) {
        return new Solution(
                cursor.getInt(offset),
                cursor.getInt(offset + 1),
                cursor.getInt(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.getInt(offset + 4),
                cursor.getInt(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.getInt(offset + 7),
                gradesFromText(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8)));
    }

    @Override
    public void readEntity(Cursor cursor, Solution entity, int offset) {
        entity.setSolutionId(cursor.getInt(offset));
        entity.setSchoolQid(cursor.getInt(offset + 1));
        entity.setUid(cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStartTime(cursor.getInt(offset + 4));
        entity.setEndTime(cursor.getInt(offset + 5));
        entity.setTotalScore(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStatus(cursor.getInt(offset + 7));
        entity.setGradeList(gradesFromText(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8)));
    }

    @Override
    protected final Long updateKeyAfterInsert(Solution entity, long rowId) {
        return rowId;
    }

    @Override
    public Long getKey(Solution entity) {
        return entity == null ? null : (long) entity.getSolutionId();
    }

    @Override
    public boolean hasKey(Solution entity) {
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
