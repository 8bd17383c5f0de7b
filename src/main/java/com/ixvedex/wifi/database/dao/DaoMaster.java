/*
 * Ties the four entity DAOs to one database at schema version 8. The static createAllTables and
 * dropAllTables calls run each DAO's table statement in a fixed order. OpenHelper builds the
 * tables when the database file is first created, and DevOpenHelper handles any version change by
 * dropping and recreating them. A DaoMaster instance registers each DAO class, which fills the
 * config map that every DaoSession it opens copies from.
 */
package com.ixvedex.wifi.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 8): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helpers as the database version. Raising it makes the helper run
     * onUpgrade on existing databases; with DevOpenHelper that erases all rows.
     */
    public static final int SCHEMA_VERSION = 8;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        ActionEntityDao.createTable(db, ifNotExists);
        ConnectWiFiEntityDao.createTable(db, ifNotExists);
        SchoolWifiEntityDao.createTable(db, ifNotExists);
        WifiEntityDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        ActionEntityDao.dropTable(db, ifExists);
        ConnectWiFiEntityDao.dropTable(db, ifExists);
        SchoolWifiEntityDao.dropTable(db, ifExists);
        WifiEntityDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs on a new database with no tables, so plain CREATE
            // TABLE cannot clash.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with IF EXISTS so a table missing from the old schema does not abort the
            // upgrade. onCreate then rebuilds every table empty, so all stored data is lost for
            // any version change.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig to daoConfigMap. DaoSession looks up all four classes
        // in that map, so a DAO left unregistered here would make session creation fail.
        registerDaoClass(ActionEntityDao.class);
        registerDaoClass(ConnectWiFiEntityDao.class);
        registerDaoClass(SchoolWifiEntityDao.class);
        registerDaoClass(WifiEntityDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Uses the Session identity scope, so within one session each loaded row maps to a single
        // cached entity instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Opening through DevOpenHelper means a version mismatch wipes the database before the
        // session is returned.
        org.greenrobot.greendao.database.Database writableDb = new DaoMaster.DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(writableDb);
        return daoMaster.newSession();
    }

}
