/*
 * Maps ConnectWiFiEntity objects to the CONNECT_WI_FI_ENTITY table through greenDAO's AbstractDao.
 * It stores ten columns per row: the id, seven nullable text fields, a required integer rssi and a
 * nullable createTime. The static createTable and dropTable calls manage the schema. The
 * bindValues overloads copy an entity into insert or update parameters, and the readEntity
 * overloads rebuild one from a cursor row at a column offset. After an insert,
 * updateKeyAfterInsert writes the assigned row id into the entity. The column order must match
 * across Properties, the CREATE statement, the bind indexes and the cursor offsets.
 */
package com.ixvedex.wifi.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixvedex.wifi.database.entity.ConnectWiFiEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "CONNECT_WI_FI_ENTITY".
 */
public class ConnectWiFiEntityDao extends AbstractDao<ConnectWiFiEntity, Long> {

    public static final String TABLENAME = "CONNECT_WI_FI_ENTITY";

    /**
     * Properties of entity ConnectWiFiEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag maps id to "_id". The later ordinals, 1 to 9, are
         * the cursor positions relative to the offset passed to readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Ssid = new Property(1, String.class, "ssid", false, "SSID");
        public final static Property Bssid = new Property(2, String.class, "bssid", false, "BSSID");
        public final static Property Frequency = new Property(3, String.class, "frequency", false, "FREQUENCY");
        public final static Property LinkSpeed = new Property(4, String.class, "linkSpeed", false, "LINK_SPEED");
        public final static Property UserMac = new Property(5, String.class, "userMac", false, "USER_MAC");
        public final static Property UserIp = new Property(6, String.class, "userIp", false, "USER_IP");
        /**
         * rssi is a primitive int matching the NOT NULL column. It is always bound and read
         * directly, so an entity with no rssi set stores 0.
         */
        public final static Property Rssi = new Property(7, int.class, "rssi", false, "RSSI");
        public final static Property Time = new Property(8, String.class, "time", false, "TIME");
        /**
         * Unlike ActionEntity's, this createTime is a nullable Long on a column without NOT NULL,
         * so it gets the same null checks as the text fields.
         */
        public final static Property CreateTime = new Property(9, Long.class, "createTime", false, "CREATE_TIME");
    }

    public ConnectWiFiEntityDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public ConnectWiFiEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // "CONNECT_WI_FI_ENTITY" (...), which skips creation when the table already exists instead
        // of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Frequency and link speed are declared TEXT and bound with bindString, so they are stored
        // and sorted as strings, not numbers.
        db.execSQL("CREATE TABLE " + constraint + "\"CONNECT_WI_FI_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SSID\" TEXT," + // 1: ssid
                "\"BSSID\" TEXT," + // 2: bssid
                "\"FREQUENCY\" TEXT," + // 3: frequency
                "\"LINK_SPEED\" TEXT," + // 4: linkSpeed
                "\"USER_MAC\" TEXT," + // 5: userMac
                "\"USER_IP\" TEXT," + // 6: userIp
                "\"RSSI\" INTEGER NOT NULL ," + // 7: rssi
                "\"TIME\" TEXT," + // 8: time
                "\"CREATE_TIME\" INTEGER);"); // 9: createTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONNECT_WI_FI_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, ConnectWiFiEntity entity) {
        // The statement is reused, and each null field skips its bind. Clearing first leaves those
        // parameters NULL rather than carrying over the previous entity's values.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so AUTOINCREMENT assigns the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(2, ssid);
        }

        String bssid = entity.getBssid();
        if (bssid != null) {
            stmt.bindString(3, bssid);
        }

        String frequency = entity.getFrequency();
        if (frequency != null) {
            stmt.bindString(4, frequency);
        }

        String linkSpeed = entity.getLinkSpeed();
        if (linkSpeed != null) {
            stmt.bindString(5, linkSpeed);
        }

        String userMac = entity.getUserMac();
        if (userMac != null) {
            stmt.bindString(6, userMac);
        }

        String userIp = entity.getUserIp();
        if (userIp != null) {
            stmt.bindString(7, userIp);
        }
        // Parameter indexes are 1-based, so each is one more than the Properties ordinal. For
        // example, rssi has ordinal 7 and binds to parameter 8.
        stmt.bindLong(8, entity.getRssi());

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(9, time);
        }

        // createTime is boxed, so a missing value is left unbound and stored as NULL, matching the
        // nullable column.
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(10, createTime);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the row. If a query places this
        // entity's columns starting at column 3, _id is read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public ConnectWiFiEntity readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first, so SQL NULL becomes Java null instead
        // of an empty or zero value. rssi at offset + 7 is read directly because its column cannot
        // hold NULL.
        ConnectWiFiEntity entity = new ConnectWiFiEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ssid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bssid
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // frequency
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // linkSpeed
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userMac
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // userIp
                cursor.getInt(offset + 7), // rssi
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // time
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // createTime
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ConnectWiFiEntity entity, int offset) {
        // Uses the same mapping as the constructor form but refreshes an existing instance in
        // place, overwriting every field, including those read as null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSsid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBssid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFrequency(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLinkSpeed(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserMac(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserIp(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRssi(cursor.getInt(offset + 7));
        entity.setTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCreateTime(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
    }

    /**
     * @inheritdoc
     */
    @Override
    public final Long updateKeyAfterInsert(ConnectWiFiEntity entity, long rowId) {
        // _id is the INTEGER PRIMARY KEY, so SQLite's row id is the key itself. Storing it lets
        // hasKey return true afterwards.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(ConnectWiFiEntity entity) {
        // A null entity yields a null key here, while hasKey below would fail on a null argument.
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
    public boolean hasKey(ConnectWiFiEntity entity) {
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true allows update and delete calls on these entities, keyed by id.
        return true;
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, ConnectWiFiEntity entity) {
        // This overload takes android's SQLiteStatement and must mirror the DatabaseStatement
        // version above index for index; a column change has to be applied to both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(2, ssid);
        }
 
        String bssid = entity.getBssid();
        if (bssid != null) {
            stmt.bindString(3, bssid);
        }
 
        String frequency = entity.getFrequency();
        if (frequency != null) {
            stmt.bindString(4, frequency);
        }
 
        String linkSpeed = entity.getLinkSpeed();
        if (linkSpeed != null) {
            stmt.bindString(5, linkSpeed);
        }
 
        String userMac = entity.getUserMac();
        if (userMac != null) {
            stmt.bindString(6, userMac);
        }
 
        String userIp = entity.getUserIp();
        if (userIp != null) {
            stmt.bindString(7, userIp);
        }
        stmt.bindLong(8, entity.getRssi());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(9, time);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(10, createTime);
        }
    }
}
