package com.drarotix.qun.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.drarotix.qun.activity.evaluation.model.Category;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "CATEGORY": the categories of a subject (PARENT_ID is the subject's tid or the
 * parent category's id). Rows have no key column; in memory a row is known by scheme, parent and
 * category id together.
 */
public class CategoryDao extends AbstractDao<Category, String> {

    public static final String TABLENAME = "CATEGORY";

    /** Properties of entity Category. */
    public static class Properties {
        public final static Property CategoryId = new Property(0, String.class, "categoryId", false, "CATEGORY_ID");
        public final static Property SubjectId = new Property(1, String.class, "parentId", false, "PARENT_ID");
        public final static Property SchemeId = new Property(2, int.class, "schemeId", false, "SCHEME_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
    }

    private DaoSession daoSession;
    private Query<Category> subject_CategoryListQuery;

    public CategoryDao(DaoConfig config) {
        super(config);
    }

    public CategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CATEGORY\" ("
                + "\"CATEGORY_ID\" TEXT,"
                + "\"PARENT_ID\" TEXT,"
                + "\"SCHEME_ID\" INTEGER NOT NULL ,"
                + "\"NAME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATEGORY\"");
    }

    private static String key(int schemeId, String parentId, String categoryId) {
        return schemeId + "/" + parentId + "/" + categoryId;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Category entity) {
        stmt.clearBindings();
        if (entity.getCategoryId() != null) {
            stmt.bindString(1, entity.getCategoryId());
        }
        if (entity.getParentId() != null) {
            stmt.bindString(2, entity.getParentId());
        }
        stmt.bindLong(3, entity.getSchemeId());
        if (entity.getName() != null) {
            stmt.bindString(4, entity.getName());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Category entity) {
        stmt.clearBindings();
        if (entity.getCategoryId() != null) {
            stmt.bindString(1, entity.getCategoryId());
        }
        if (entity.getParentId() != null) {
            stmt.bindString(2, entity.getParentId());
        }
        stmt.bindLong(3, entity.getSchemeId());
        if (entity.getName() != null) {
            stmt.bindString(4, entity.getName());
        }
    }

    @Override
    protected final void attachEntity(Category entity) {
        super.attachEntity(entity);
        entity.attachDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return key(cursor.getInt(offset + 2), cursor.getString(offset + 1), cursor.getString(offset));
    }

    @Override
    public Category readEntity(Cursor cursor, int offset) {
        return new Category(
                cursor.isNull(offset) ? null : cursor.getString(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.getInt(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, Category entity, int offset) {
        entity.setCategoryId(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setParentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSchemeId(cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final String updateKeyAfterInsert(Category entity, long rowId) {
        return getKey(entity);
    }

    @Override
    public String getKey(Category entity) {
        return entity == null ? null : key(entity.getSchemeId(), entity.getParentId(), entity.getCategoryId());
    }

    @Override
    public boolean hasKey(Category entity) {
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** The categories directly under the subject subjectTid in the scheme schemeId. */
    public List<Category> _querySubject_CategoryList(String subjectTid, int schemeId) {
        synchronized (this) {
            if (subject_CategoryListQuery == null) {
                QueryBuilder<Category> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.SubjectId.eq(null));
                queryBuilder.where(Properties.SchemeId.eq(null));
                subject_CategoryListQuery = queryBuilder.build();
            }
        }
        Query<Category> query = subject_CategoryListQuery.forCurrentThread();
        query.setParameter(0, subjectTid);
        query.setParameter(1, schemeId);
        return query.list();
    }
}
