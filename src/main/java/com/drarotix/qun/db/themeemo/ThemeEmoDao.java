/*
 * Maps ThemeEmoSetData objects to rows of the theme_emo table for greenDAO, which calls these
 * overrides when it inserts, updates and loads rows. Columns have one fixed order: db_id, uid,
 * content_type, content, state. That order is shared by the Property ordinals, the cursor offsets
 * in both readEntity methods, the bind positions 1 to 5 in both bindValues methods and the column
 * list in createTable. db_id is the key: hasKey treats values of zero or less as no key, and after
 * an insert updateKeyAfterInsert writes the new row id back into the entity.
 */
package com.drarotix.qun.db.themeemo;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.drarotix.qun.db.themeemo.domain.ThemeEmoSetData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public final class ThemeEmoDao extends AbstractDao<ThemeEmoSetData, Long> {

    public static final String TABLENAME = "theme_emo";

    /**
     * Properties of entity ThemeEmoSetData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column index. readEntity reads that column at
         * offset plus the index, and bindValues binds it at the index plus one. Only db_id is
         * flagged as the primary key.
         */
        public final static Property db_id               = new Property(0, Long.class,    "db_id",          true, "db_id");
        public final static Property uid                 = new Property(1, Long.class,    "uid",            false, "uid");
        public final static Property content_type        = new Property(2, String.class,  "content_type",  false, "content_type");
        public final static Property content             = new Property(3, String.class,  "content",        false, "content");
        public final static Property state               = new Property(4, Long.class,    "state",          false, "state");
    }

    public ThemeEmoDao(DaoConfig config) {
        super(config);
    }

    public ThemeEmoDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected Long getKey(ThemeEmoSetData themeEmo) {
        return themeEmo.getDb_id();
    }

    @Override
    protected boolean hasKey(ThemeEmoSetData themeEmo) {
        // A key of zero or less counts as absent. This matches bindValues, which leaves db_id
        // unbound in that case so the table's AUTOINCREMENT picks the id.
        return themeEmo.getDb_id() > 0;
    }

    /**
     * Called when reading values from Cursor, the given Cursor is set to the
     * right row.
     *
     * @param cursor
     *            The Cursor to read from.
     * @param offset
     *            The offset into the column index to start reading.
     * @return A non-null entity object.
     */
    @Override
    protected ThemeEmoSetData readEntity(Cursor cursor, int offset) {
        ThemeEmoSetData entity = new ThemeEmoSetData();

        entity.setDb_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setContentType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setState(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));

        return entity;
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Reads only the first column of the entity's range, which holds db_id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected Long updateKeyAfterInsert(ThemeEmoSetData themeEmo, long rowId) {
        // rowId is the id SQLite gave the new row; storing it in the entity lets later updates and
        // deletes find that row.
        themeEmo.setDb_id(rowId);
        return themeEmo.getDb_id();
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ThemeEmoSetData entity) {
        // Clearing first stops a value bound for an earlier entity on this reused statement from
        // staying in a slot this entity leaves unbound, such as a null content.
        stmt.clearBindings();

        long db_id = entity.getDb_id();

        // A db_id of zero or less is left unbound, so SQLite assigns the key. For example, a new
        // entity with db_id 0 gets the next row id, which updateKeyAfterInsert then copies back.
        if (db_id > 0) {
            stmt.bindLong(1, db_id);
        }
        stmt.bindLong(2, entity.getUid());
        String content_type = entity.getContentType();
        if (content_type != null) {
            stmt.bindString(3, content_type);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getState());
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, ThemeEmoSetData entity) {
        // Same bindings as the SQLiteStatement overload, for greenDAO's statement wrapper. The two
        // must change together, or rows would differ by which statement type wrote them.
        stmt.clearBindings();

        long db_id = entity.getDb_id();

        if (db_id > 0) {
            stmt.bindLong(1, db_id);
        }
        stmt.bindLong(2, entity.getUid());
        String content_type = entity.getContentType();
        if (content_type != null) {
            stmt.bindString(3, content_type);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getState());
    }

    /**
     * Called when reading values from Cursor, the given Cursor is set to the
     * right row. The values are read into the given entity.
     *
     * @param cursor
     *            The Cursor to read from.
     * @param entity
     *            The entity to fill.
     * @param offset
     *            The offset into the column index to start reading.
     */
    @Override
    protected void readEntity(Cursor cursor, ThemeEmoSetData entity, int offset) {
        // Fills an existing entity in place, in the same column order as the other readEntity; an
        // SQL NULL sets the matching field to null.
        entity.setDb_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setContentType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setState(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    public static void createTable(final Database db, final Boolean ifNotExists) {

        final StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE ");
        // The Boolean is unboxed here. For example, createTable(db, true) runs CREATE TABLE IF NOT
        // EXISTS "theme_emo" (...), which leaves an existing table as it is.
        if (ifNotExists) {
            sql.append("IF NOT EXISTS ");
        }

        // The column order here must stay in step with Properties and the bind positions. content
        // is the only column declared without NOT NULL and a default.
        sql.append("\"theme_emo\" (").append("\"db_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,").append("\"uid\" INTEGER  NOT NULL DEFAULT 0,").append("\"content_type\" TEXT NOT NULL DEFAULT '',").append("\"content\" TEXT,").append("\"state\" INTEGER NOT NULL DEFAULT 0");

        sql.append(");");
        db.execSQL(sql.toString());
    }

    /** Drops the underlying database table. */
    public static void dropTable(final Database db, final Boolean ifExists) {

        final StringBuilder sql = new StringBuilder();
        sql.append("DROP TABLE ");
        // With ifExists true, dropping a table that is not there raises no SQL error.
        if (ifExists) {
            sql.append("IF EXISTS ");
        }
        sql.append("\"theme_emo\"");
        db.execSQL(sql.toString());
    }
}
