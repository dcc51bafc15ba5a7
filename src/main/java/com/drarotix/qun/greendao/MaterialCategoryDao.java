package com.drarotix.qun.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.drarotix.qun.activity.evaluation.model.MaterialCategory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "MATERIAL_CATEGORY": the material categories of a measure point. Rows have no key
 * column; in memory a row is known by measure point and category id together.
 */
public class MaterialCategoryDao extends AbstractDao<MaterialCategory, String> {

    public static final String TABLENAME = "MATERIAL_CATEGORY";

    /** Properties of entity MaterialCategory. */
    public static class Properties {
        public final static Property MaterialCategoryId = new Property(0, String.class, "materialCategoryId", false, "MATERIAL_CATEGORY_ID");
        public final static Property MeasurePointId = new Property(1, String.class, "measurePointId", false, "MEASURE_POINT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
    }

    private Query<MaterialCategory> measurePoint_MaterialCategoryListQuery;

    public MaterialCategoryDao(DaoConfig config) {
        super(config);
    }

    public MaterialCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MATERIAL_CATEGORY\" ("
                + "\"MATERIAL_CATEGORY_ID\" TEXT,"
                + "\"MEASURE_POINT_ID\" TEXT,"
                + "\"NAME\" TEXT,"
                + "\"TYPE\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MATERIAL_CATEGORY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MaterialCategory entity) {
        stmt.clearBindings();
        if (entity.getMaterialCategoryId() != null) {
            stmt.bindString(1, entity.getMaterialCategoryId());
        }
        if (entity.getMeasurePointId() != null) {
            stmt.bindString(2, entity.getMeasurePointId());
        }
        if (entity.getName() != null) {
            stmt.bindString(3, entity.getName());
        }
        stmt.bindLong(4, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MaterialCategory entity) {
        stmt.clearBindings();
        if (entity.getMaterialCategoryId() != null) {
            stmt.bindString(1, entity.getMaterialCategoryId());
        }
        if (entity.getMeasurePointId() != null) {
            stmt.bindString(2, entity.getMeasurePointId());
        }
        if (entity.getName() != null) {
            stmt.bindString(3, entity.getName());
        }
        stmt.bindLong(4, entity.getType());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 1) + "/" + cursor.getString(offset);
    }

    @Override
    public MaterialCategory readEntity(Cursor cursor, int offset) {
        return new MaterialCategory(
                cursor.isNull(offset) ? null : cursor.getString(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.getInt(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, MaterialCategory entity, int offset) {
        entity.setMaterialCategoryId(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setMeasurePointId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
    }

    @Override
    protected final String updateKeyAfterInsert(MaterialCategory entity, long rowId) {
        return getKey(entity);
    }

    @Override
    public String getKey(MaterialCategory entity) {
        return entity == null ? null : entity.getMeasurePointId() + "/" + entity.getMaterialCategoryId();
    }

    @Override
    public boolean hasKey(MaterialCategory entity) {
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** The material categories of the measure point measurePointId. */
    public List<MaterialCategory> _queryMeasurePoint_MaterialCategoryList(String measurePointId) {
        synchronized (this) {
            if (measurePoint_MaterialCategoryListQuery == null) {
                QueryBuilder<MaterialCategory> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.MeasurePointId.eq(null));
                measurePoint_MaterialCategoryListQuery = queryBuilder.build();
            }
        }
        Query<MaterialCategory> query = measurePoint_MaterialCategoryListQuery.forCurrentThread();
        query.setParameter(0, measurePointId);
        return query.list();
    }
}
