package com.drarotix.qun.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.drarotix.qun.activity.evaluation.model.MeasurePoint;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "MEASURE_POINT": the measure points of a category (PARENT_ID is the category id).
 */
public class MeasurePointDao extends AbstractDao<MeasurePoint, Long> {

    public static final String TABLENAME = "MEASURE_POINT";

    /** Properties of entity MeasurePoint. */
    public static class Properties {
        public final static Property LocalId = new Property(0, Long.class, "localId", true, "_id");
        public final static Property MeasurePointId = new Property(1, String.class, "measurePointId", false, "MEASURE_POINT_ID");
        public final static Property CategoryId = new Property(2, String.class, "parentId", false, "PARENT_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property TypeName = new Property(5, String.class, "typeName", false, "TYPE_NAME");
        public final static Property PreTrial = new Property(6, int.class, "preTrial", false, "PRE_TRIAL");
    }

    private DaoSession daoSession;
    private Query<MeasurePoint> category_MeasurePointListQuery;

    public MeasurePointDao(DaoConfig config) {
        super(config);
    }

    public MeasurePointDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MEASURE_POINT\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"MEASURE_POINT_ID\" TEXT,"
                + "\"PARENT_ID\" TEXT,"
                + "\"NAME\" TEXT,"
                + "\"TYPE\" INTEGER NOT NULL ,"
                + "\"TYPE_NAME\" TEXT,"
                + "\"PRE_TRIAL\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEASURE_POINT\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MeasurePoint entity) {
        stmt.clearBindings();
        Long localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindLong(1, localId);
        }
        if (entity.getMeasurePointId() != null) {
            stmt.bindString(2, entity.getMeasurePointId());
        }
        if (entity.getParentId() != null) {
            stmt.bindString(3, entity.getParentId());
        }
        if (entity.getName() != null) {
            stmt.bindString(4, entity.getName());
        }
        stmt.bindLong(5, entity.getType());
        if (entity.getTypeName() != null) {
            stmt.bindString(6, entity.getTypeName());
        }
        stmt.bindLong(7, entity.getPreTrial());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MeasurePoint entity) {
        stmt.clearBindings();
        Long localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindLong(1, localId);
        }
        if (entity.getMeasurePointId() != null) {
            stmt.bindString(2, entity.getMeasurePointId());
        }
        if (entity.getParentId() != null) {
            stmt.bindString(3, entity.getParentId());
        }
        if (entity.getName() != null) {
            stmt.bindString(4, entity.getName());
        }
        stmt.bindLong(5, entity.getType());
        if (entity.getTypeName() != null) {
            stmt.bindString(6, entity.getTypeName());
        }
        stmt.bindLong(7, entity.getPreTrial());
    }

    @Override
    protected final void attachEntity(MeasurePoint entity) {
        super.attachEntity(entity);
        entity.attachDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public MeasurePoint readEntity(Cursor cursor, int offset) {
        return new MeasurePoint(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.getInt(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.getInt(offset + 6));
    }

    @Override
    public void readEntity(Cursor cursor, MeasurePoint entity, int offset) {
        entity.setLocalId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setMeasurePointId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParentId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setTypeName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPreTrial(cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(MeasurePoint entity, long rowId) {
        entity.setLocalId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MeasurePoint entity) {
        return entity == null ? null : entity.getLocalId();
    }

    @Override
    public boolean hasKey(MeasurePoint entity) {
        return entity.getLocalId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** The measure points of the category categoryId. */
    public List<MeasurePoint> _queryCategory_MeasurePointList(String categoryId) {
        synchronized (this) {
            if (category_MeasurePointListQuery == null) {
                QueryBuilder<MeasurePoint> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.CategoryId.eq(null));
                category_MeasurePointListQuery = queryBuilder.build();
            }
        }
        Query<MeasurePoint> query = category_MeasurePointListQuery.forCurrentThread();
        query.setParameter(0, categoryId);
        return query.list();
    }
}
