/*
 * Maps ActionEntity objects to rows of the ACTION_ENTITY SQLite table through greenDAO's
 * AbstractDao. The static createTable and dropTable calls manage the schema, and Properties fixes
 * each field's column ordinal and name. The two bindValues overloads copy an entity into a
 * statement's parameters for writing. The two readEntity overloads rebuild an entity from a cursor
 * row, starting at a given column offset, and updateKeyAfterInsert stores the new row id back into
 * the entity. The Properties ordinals, the CREATE column order, the bind indexes and the cursor
 * offsets must all stay in step; moving one column means changing all four.
 */
package com.ixvedex.wifi.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixvedex.wifi.database.entity.ActionEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "ACTION_ENTITY".
 */
public class ActionEntityDao extends AbstractDao<ActionEntity, Long> {

    public static final String TABLENAME = "ACTION_ENTITY";

    /**
     * Properties of entity ActionEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag ties id to the "_id" column. Each ordinal is the
         * column's position relative to the offset passed to readKey and readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Action = new Property(1, String.class, "action", false, "ACTION");
        public final static Property Time = new Property(2, String.class, "time", false, "TIME");
        /**
         * createTime is a primitive long, matching the NOT NULL column, so it is bound and read
         * without a null check and defaults to 0 rather than null.
         */
        public final static Property CreateTime = new Property(3, long.class, "createTime", false, "CREATE_TIME");
    }

    public ActionEntityDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public ActionEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "ACTION_ENTITY"
        // (...), so calling it on a database that already has the table is a no-op instead of an
        // SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ACTION_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACTION\" TEXT," + // 1: action
                "\"TIME\" TEXT," + // 2: time
                "\"CREATE_TIME\" INTEGER NOT NULL );"); // 3: createTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // Without IF EXISTS, SQLite raises an error when the table is absent, so pass true when
        // the table may not exist yet.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACTION_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, ActionEntity entity) {
        // Statements are reused across entities, and a null field skips its bind. Clearing first
        // makes those skipped parameters NULL instead of keeping the previous entity's values.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so the INTEGER PRIMARY KEY AUTOINCREMENT column
        // assigns the next key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(2, action);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(3, time);
        }
        // Bind indexes are 1-based, one above the Properties ordinal. For example, createTime has
        // ordinal 3 and binds to parameter 4.
        stmt.bindLong(4, entity.getCreateTime());
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block. If a query places this entity's
        // columns starting at column 5, _id is read from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public ActionEntity readEntity(Cursor cursor, int offset) {
        ActionEntity entity = new ActionEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // action
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // time
                cursor.getLong(offset + 3) // createTime
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ActionEntity entity, int offset) {
        // Uses the same column mapping as the constructor form but writes into an existing
        // instance, overwriting every field, including fields that come back as null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAction(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.getLong(offset + 3));
    }

    /**
     * @inheritdoc
     */
    @Override
    public final Long updateKeyAfterInsert(ActionEntity entity, long rowId) {
        // Because _id is the INTEGER PRIMARY KEY, SQLite's row id equals the key, so after the
        // insert the entity carries the id that hasKey and getKey check.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(ActionEntity entity) {
        // getKey returns null for a null entity, but hasKey below dereferences its argument
        // without a check.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(ActionEntity entity) {
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets the DAO update and delete these entities by their id.
        return true;
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, ActionEntity entity) {
        // This SQLiteStatement overload must bind the same parameters, at the same indexes, as the
        // DatabaseStatement overload above; a change to one has to be copied to the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(2, action);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(3, time);
        }
        stmt.bindLong(4, entity.getCreateTime());
    }
}
