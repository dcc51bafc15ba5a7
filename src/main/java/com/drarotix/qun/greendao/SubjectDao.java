package com.drarotix.qun.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.drarotix.qun.activity.evaluation.model.Subject;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "SUBJECT": the subjects of an evaluation scheme (SCHEME_ID is the scheme's id).
 */
public class SubjectDao extends AbstractDao<Subject, Long> {

    public static final String TABLENAME = "SUBJECT";

    /** Properties of entity Subject. */
    public static class Properties {
        public final static Property LocalId = new Property(0, Long.class, "localId", true, "_id");
        public final static Property Name = new Property(1, String.class, "subjectName", false, "SUBJECT_NAME");
        public final static Property SchemeId = new Property(2, int.class, "schemeId", false, "SCHEME_ID");
        public final static Property SubjectTid = new Property(3, String.class, "subjectTid", false, "SUBJECT_TID");
        public final static Property MaxScore = new Property(4, String.class, "maxScore", false, "MAX_SCORE");
        public final static Property CreateTime = new Property(5, long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(6, long.class, "updateTime", false, "UPDATE_TIME");
    }

    private DaoSession daoSession;
    private Query<Subject> solution_SubjectListQuery;

    public SubjectDao(DaoConfig config) {
        super(config);
    }

    public SubjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SUBJECT\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"SUBJECT_NAME\" TEXT,"
                + "\"SCHEME_ID\" INTEGER NOT NULL ,"
                + "\"SUBJECT_TID\" TEXT,"
                + "\"MAX_SCORE\" TEXT,"
                + "\"CREATE_TIME\" INTEGER NOT NULL ,"
                + "\"UPDATE_TIME\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUBJECT\"");
    }

    private static void bindText(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Subject entity) {
        stmt.clearBindings();
        Long localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindLong(1, localId);
        }
        bindText(stmt, 2, entity.getSubjectName());
        stmt.bindLong(3, entity.getSchemeId());
        bindText(stmt, 4, entity.getSubjectTid());
        bindText(stmt, 5, entity.getMaxScore());
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Subject entity) {
        stmt.clearBindings();
        Long localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindLong(1, localId);
        }
        if (entity.getSubjectName() != null) {
            stmt.bindString(2, entity.getSubjectName());
        }
        stmt.bindLong(3, entity.getSchemeId());
        if (entity.getSubjectTid() != null) {
            stmt.bindString(4, entity.getSubjectTid());
        }
        if (entity.getMaxScore() != null) {
            stmt.bindString(5, entity.getMaxScore());
        }
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getUpdateTime());
    }

    @Override
    protected final void attachEntity(Subject entity) {
        super.attachEntity(entity);
        entity.attachDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Subject readEntity(Cursor cursor, int offset) {
        return new Subject(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.getInt(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.getLong(offset + 5),
                cursor.getLong(offset + 6));
    }

    @Override
    public void readEntity(Cursor cursor, Subject entity, int offset) {
        entity.setLocalId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setSubjectName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSchemeId(cursor.getInt(offset + 2));
        entity.setSubjectTid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMaxScore(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateTime(cursor.getLong(offset + 5));
        entity.setUpdateTime(cursor.getLong(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(Subject entity, long rowId) {
        entity.setLocalId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Subject entity) {
        return entity == null ? null : entity.getLocalId();
    }

    @Override
    public boolean hasKey(Subject entity) {
        return entity.getLocalId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** The subjects of the scheme schemeId (Solution's to-many relation). */
    public List<Subject> _querySolution_SubjectList(int schemeId) {
        synchronized (this) {
            if (solution_SubjectListQuery == null) {
                QueryBuilder<Subject> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.SchemeId.eq(null));
                solution_SubjectListQuery = queryBuilder.build();
            }
        }
        Query<Subject> query = solution_SubjectListQuery.forCurrentThread();
        query.setParameter(0, schemeId);
        return query.list();
    }
}
