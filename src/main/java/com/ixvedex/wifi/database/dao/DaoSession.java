/*
 * Holds one DAO per entity for a single greenDAO session over a shared database. The constructor
 * copies each DAO config from the map built by DaoMaster, gives each copy its own identity scope,
 * and builds the DAO on that copy. It then registers each DAO against its entity class so the base
 * session can dispatch generic calls. clear empties the cached entities of all four scopes at
 * once.
 */
package com.ixvedex.wifi.database.dao;

import com.ixvedex.wifi.database.entity.ActionEntity;
import com.ixvedex.wifi.database.entity.ConnectWiFiEntity;
import com.ixvedex.wifi.database.entity.SchoolWifiEntity;
import com.ixvedex.wifi.database.entity.WifiEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends AbstractDaoSession {

    public final org.greenrobot.greendao.internal.DaoConfig actionEntityDaoConfig;
    public final org.greenrobot.greendao.internal.DaoConfig connectWiFiEntityDaoConfig;
    public final org.greenrobot.greendao.internal.DaoConfig schoolWifiEntityDaoConfig;
    public final org.greenrobot.greendao.internal.DaoConfig wifiEntityDaoConfig;

    public final ActionEntityDao actionEntityDao;
    public final ConnectWiFiEntityDao connectWiFiEntityDao;
    public final SchoolWifiEntityDao schoolWifiEntityDao;
    public final WifiEntityDao wifiEntityDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, org.greenrobot.greendao.internal.DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own config and identity scope, so entities cached here
        // are not shared with other sessions opened from the same DaoMaster. The map must contain
        // the class, or get returns null and clone throws.
        actionEntityDaoConfig = daoConfigMap.get(ActionEntityDao.class).clone();
        actionEntityDaoConfig.initIdentityScope(type);

        connectWiFiEntityDaoConfig = daoConfigMap.get(ConnectWiFiEntityDao.class).clone();
        connectWiFiEntityDaoConfig.initIdentityScope(type);

        schoolWifiEntityDaoConfig = daoConfigMap.get(SchoolWifiEntityDao.class).clone();
        schoolWifiEntityDaoConfig.initIdentityScope(type);

        wifiEntityDaoConfig = daoConfigMap.get(WifiEntityDao.class).clone();
        wifiEntityDaoConfig.initIdentityScope(type);

        actionEntityDao = new ActionEntityDao(actionEntityDaoConfig, this);
        connectWiFiEntityDao = new ConnectWiFiEntityDao(connectWiFiEntityDaoConfig, this);
        schoolWifiEntityDao = new SchoolWifiEntityDao(schoolWifiEntityDaoConfig, this);
        wifiEntityDao = new WifiEntityDao(wifiEntityDaoConfig, this);

        // Registration maps the entity class to its DAO so base-class operations that take only an
        // entity can find the right table.
        registerDao(ActionEntity.class, actionEntityDao);
        registerDao(ConnectWiFiEntity.class, connectWiFiEntityDao);
        registerDao(SchoolWifiEntity.class, schoolWifiEntityDao);
        registerDao(WifiEntity.class, wifiEntityDao);
    }
    
    public void clear() {
        // After clearing, later loads create fresh entity instances instead of returning the
        // cached ones; rows in the database are not touched.
        actionEntityDaoConfig.clearIdentityScope();
        connectWiFiEntityDaoConfig.clearIdentityScope();
        schoolWifiEntityDaoConfig.clearIdentityScope();
        wifiEntityDaoConfig.clearIdentityScope();
    }

    public ActionEntityDao getActionEntityDao() {
        return actionEntityDao;
    }

    public ConnectWiFiEntityDao getConnectWiFiEntityDao() {
        return connectWiFiEntityDao;
    }

    public SchoolWifiEntityDao getSchoolWifiEntityDao() {
        return schoolWifiEntityDao;
    }

    public WifiEntityDao getWifiEntityDao() {
        return wifiEntityDao;
    }

}
