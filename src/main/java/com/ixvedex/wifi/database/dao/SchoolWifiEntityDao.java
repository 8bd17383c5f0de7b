/*
 * Maps SchoolWifiEntity objects to rows of the SCHOOL_WIFI_ENTITY SQLite table through greenDAO's
 * AbstractDao, keyed by a Long id stored in the _id column. Five things describe the same
 * thirteen-column layout: the Properties ordinals, the column order in createTable, the one-based
 * bind indexes in both bindValues methods, and the cursor offsets in readKey and in each
 * readEntity. Any column added, removed or moved must therefore be changed in all of them
 * together. Writes go through bindValues, and after an insert updateKeyAfterInsert copies the new
 * row id into the entity. Reads go through readKey and readEntity on a cursor positioned at a row.
 */
package com.ixvedex.wifi.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixvedex.wifi.database.entity.SchoolWifiEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/** DAO for table "SCHOOL_WIFI_ENTITY". */
public class SchoolWifiEntityDao extends AbstractDao<SchoolWifiEntity, Long> {

    /**
     * Table name for this DAO; createTable and dropTable spell the same name out literally in
     * their SQL, so a rename has to touch those strings as well as this constant.
     */
    public static final String TABLENAME = "SCHOOL_WIFI_ENTITY";

    /** Properties of entity SchoolWifiEntity, used for referencing column names. */
    public static class Properties {
        /**
         * The first Property argument is the zero-based column ordinal, equal to the cursor offset
         * used in readEntity and one less than the bind index in bindValues; Id is the only
         * property flagged as primary key and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property School_name = new Property(1, String.class, "school_name", false, "SCHOOL_NAME");
        public final static Property Device_name = new Property(2, String.class, "device_name", false, "DEVICE_NAME");
        public final static Property School_gwid = new Property(3, String.class, "school_gwid", false, "SCHOOL_GWID");
        public final static Property Building_name = new Property(4, String.class, "building_name", false, "BUILDING_NAME");
        public final static Property Floor_number = new Property(5, String.class, "floor_number", false, "FLOOR_NUMBER");
        public final static Property Serial_number = new Property(6, String.class, "serial_number", false, "SERIAL_NUMBER");
        public final static Property Last_heartbeat_time = new Property(7, String.class, "last_heartbeat_time", false, "LAST_HEARTBEAT_TIME");
        public final static Property Ip = new Property(8, String.class, "ip", false, "IP");
        public final static Property Wan_mac = new Property(9, String.class, "wan_mac", false, "WAN_MAC");
        public final static Property Wifi_low_mac = new Property(10, String.class, "wifi_low_mac", false, "WIFI_LOW_MAC");
        public final static Property Wifi_high_mac = new Property(11, String.class, "wifi_high_mac", false, "WIFI_HIGH_MAC");
        public final static Property CreateTime = new Property(12, String.class, "createTime", false, "CREATE_TIME");
    }


    public SchoolWifiEntityDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument constructor, but also hands the owning DaoSession to AbstractDao.
     */
    public SchoolWifiEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it when an insert leaves it
        // NULL; every other column is plain nullable TEXT, including the heartbeat time, creation
        // time and MAC addresses, which are therefore stored and compared as strings.
        db.execSQL("CREATE TABLE " + constraint + "\"SCHOOL_WIFI_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SCHOOL_NAME\" TEXT," + // 1: school_name
                "\"DEVICE_NAME\" TEXT," + // 2: device_name
                "\"SCHOOL_GWID\" TEXT," + // 3: school_gwid
                "\"BUILDING_NAME\" TEXT," + // 4: building_name
                "\"FLOOR_NUMBER\" TEXT," + // 5: floor_number
                "\"SERIAL_NUMBER\" TEXT," + // 6: serial_number
                "\"LAST_HEARTBEAT_TIME\" TEXT," + // 7: last_heartbeat_time
                "\"IP\" TEXT," + // 8: ip
                "\"WAN_MAC\" TEXT," + // 9: wan_mac
                "\"WIFI_LOW_MAC\" TEXT," + // 10: wifi_low_mac
                "\"WIFI_HIGH_MAC\" TEXT," + // 11: wifi_high_mac
                "\"CREATE_TIME\" TEXT);"); // 12: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCHOOL_WIFI_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, SchoolWifiEntity entity) {
        // Clearing first matters because a statement can be reused row after row: a null field is
        // skipped rather than bound, and without this call it would keep the previous entity's
        // value instead of becoming NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound and therefore NULL, which lets the AUTOINCREMENT
        // column choose the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Bind indexes are one-based and run in column order: school_name has ordinal 1 and binds
        // at 2, and so on up to createTime, with ordinal 12, bound at 13.
        String school_name = entity.getSchool_name();
        if (school_name != null) {
            stmt.bindString(2, school_name);
        }
 
        String device_name = entity.getDevice_name();
        if (device_name != null) {
            stmt.bindString(3, device_name);
        }
 
        String school_gwid = entity.getSchool_gwid();
        if (school_gwid != null) {
            stmt.bindString(4, school_gwid);
        }
 
        String building_name = entity.getBuilding_name();
        if (building_name != null) {
            stmt.bindString(5, building_name);
        }
 
        String floor_number = entity.getFloor_number();
        if (floor_number != null) {
            stmt.bindString(6, floor_number);
        }
 
        String serial_number = entity.getSerial_number();
        if (serial_number != null) {
            stmt.bindString(7, serial_number);
        }
 
        String last_heartbeat_time = entity.getLast_heartbeat_time();
        if (last_heartbeat_time != null) {
            stmt.bindString(8, last_heartbeat_time);
        }
 
        // Strings are bound exactly as held in the entity, with no parsing or format check; an
        // empty string is stored as an empty string, whereas null stays NULL.
        String ip = entity.getIp();
        if (ip != null) {
            stmt.bindString(9, ip);
        }
 
        String wan_mac = entity.getWan_mac();
        if (wan_mac != null) {
            stmt.bindString(10, wan_mac);
        }
 
        String wifi_low_mac = entity.getWifi_low_mac();
        if (wifi_low_mac != null) {
            stmt.bindString(11, wifi_low_mac);
        }
 
        String wifi_high_mac = entity.getWifi_high_mac();
        if (wifi_high_mac != null) {
            stmt.bindString(12, wifi_high_mac);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(13, createTime);
        }
    }

    /**
     * Performs the same binding as the SQLiteStatement overload, but through greenDAO's
     * DatabaseStatement wrapper; the two must stay identical or rows written through one path
     * would differ from rows written through the other.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, SchoolWifiEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String school_name = entity.getSchool_name();
        if (school_name != null) {
            stmt.bindString(2, school_name);
        }
 
        String device_name = entity.getDevice_name();
        if (device_name != null) {
            stmt.bindString(3, device_name);
        }
 
        String school_gwid = entity.getSchool_gwid();
        if (school_gwid != null) {
            stmt.bindString(4, school_gwid);
        }
 
        String building_name = entity.getBuilding_name();
        if (building_name != null) {
            stmt.bindString(5, building_name);
        }
 
        String floor_number = entity.getFloor_number();
        if (floor_number != null) {
            stmt.bindString(6, floor_number);
        }
 
        String serial_number = entity.getSerial_number();
        if (serial_number != null) {
            stmt.bindString(7, serial_number);
        }
 
        String last_heartbeat_time = entity.getLast_heartbeat_time();
        if (last_heartbeat_time != null) {
            stmt.bindString(8, last_heartbeat_time);
        }
 
        String ip = entity.getIp();
        if (ip != null) {
            stmt.bindString(9, ip);
        }
 
        String wan_mac = entity.getWan_mac();
        if (wan_mac != null) {
            stmt.bindString(10, wan_mac);
        }
 
        String wifi_low_mac = entity.getWifi_low_mac();
        if (wifi_low_mac != null) {
            stmt.bindString(11, wifi_low_mac);
        }
 
        String wifi_high_mac = entity.getWifi_high_mac();
        if (wifi_high_mac != null) {
            stmt.bindString(12, wifi_high_mac);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(13, createTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the key comes from offset +
        // 0; with offset 3, for example, the id is read from cursor column 3. Checking isNull
        // first keeps a NULL column as null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SchoolWifiEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-fields constructor, whose argument order must match
        // column offsets 0 to 12; each NULL column becomes a null field.
        SchoolWifiEntity entity = new SchoolWifiEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // school_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // device_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // school_gwid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // building_name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // floor_number
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // serial_number
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // last_heartbeat_time
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // ip
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // wan_mac
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // wifi_low_mac
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // wifi_high_mac
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // createTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SchoolWifiEntity entity, int offset) {
        // Refills an existing entity in place from the same offsets as the constructor-based
        // readEntity, overwriting every field including the id, so values set on the object
        // beforehand are lost.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSchool_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDevice_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSchool_gwid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBuilding_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFloor_number(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSerial_number(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLast_heartbeat_time(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIp(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWan_mac(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setWifi_low_mac(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setWifi_high_mac(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCreateTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    @Override
    public final Long updateKeyAfterInsert(SchoolWifiEntity entity, long rowId) {
        // For this table the SQLite row id is the _id value, because _id is INTEGER PRIMARY KEY;
        // storing it in the entity lets later updates and deletes find the row, e.g. an insert
        // returning row id 42 leaves getId() at 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SchoolWifiEntity entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SchoolWifiEntity entity) {
        // A non-null id counts as having a key; a new entity with a null id gets its key only from
        // the insert, via updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true reports that entities of this type can be changed in place through their
        // setters, which the three-argument readEntity and updateKeyAfterInsert both rely on.
        return true;
    }
    
}
