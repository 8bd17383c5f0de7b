/*
 * Maps WifiEntity objects to the five-column WIFI_ENTITY SQLite table through greenDAO's
 * AbstractDao, keyed by a Long id in _id. One layout is described by the Properties ordinals,
 * createTable's column order, the bind indexes in both bindValues methods and the cursor offsets
 * in readKey and readEntity, so these must change together. Inserts bind values and then receive
 * the row id through updateKeyAfterInsert. Reads rebuild or refill entities from the current
 * cursor row.
 */
package com.ixvedex.wifi.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixvedex.wifi.database.entity.WifiEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/** DAO for table "WIFI_ENTITY". */
public class WifiEntityDao extends AbstractDao<WifiEntity, Long> {

    public static final String TABLENAME = "WIFI_ENTITY";

    /** Properties of entity WifiEntity, used for referencing column names. */
    public static class Properties {
        /**
         * Ordinals 0 to 4 are the cursor offsets read by readEntity and one less than the bind
         * indexes, so Content at ordinal 3 binds at parameter 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Mac = new Property(2, String.class, "mac", false, "MAC");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property CreateTime = new Property(4, String.class, "createTime", false, "CREATE_TIME");
    }


    public WifiEntityDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public WifiEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id carries a constraint; name, mac, content and createTime are nullable TEXT, so
        // any mix of null fields is accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"WIFI_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"MAC\" TEXT," + // 2: mac
                "\"CONTENT\" TEXT," + // 3: content
                "\"CREATE_TIME\" TEXT);"); // 4: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WIFI_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, WifiEntity entity) {
        // Clearing keeps a reused statement from carrying a previous row's value into a field that
        // is null now, since null fields are skipped rather than bound.
        stmt.clearBindings();
 
        // Leaving id unbound makes it NULL, so SQLite assigns the AUTOINCREMENT key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(3, mac);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(5, createTime);
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, WifiEntity entity) {
        // Must bind the same indexes as the SQLiteStatement overload above, or the two write paths
        // would store different columns.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(3, mac);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(5, createTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from this entity's first column at offset; a NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public WifiEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow offsets 0 to 4 in column order; NULL columns become null
        // fields.
        WifiEntity entity = new WifiEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mac
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // createTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WifiEntity entity, int offset) {
        // Overwrites every field of the given entity, the id included, from the current cursor
        // row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    public final Long updateKeyAfterInsert(WifiEntity entity, long rowId) {
        // For this table the row id SQLite returns is the _id value, so an insert returning row id
        // 7 leaves the entity with id 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(WifiEntity entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WifiEntity entity) {
        // A null id means the entity has not been given a key yet.
        return entity.getId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        // True because the entity has setters for every field, which both the refilling readEntity
        // and updateKeyAfterInsert use.
        return true;
    }
    
}
