package com.ixvedex.wifi.database.dao;

import com.ixvedex.wifi.database.entity.ActionEntity;
import com.ixvedex.wifi.database.entity.ConnectWiFiEntity;
import com.ixvedex.wifi.database.entity.SchoolWifiEntity;
import com.ixvedex.wifi.database.entity.WifiEntity;

import java.util.Map;

import m.c.a.c_2;
import m.c.a.j.d_2;

public class DaoSession extends c_2 {

    public final m.c.a.k.a actionEntityDaoConfig;
    public final m.c.a.k.a connectWiFiEntityDaoConfig;
    public final m.c.a.k.a schoolWifiEntityDaoConfig;
    public final m.c.a.k.a wifiEntityDaoConfig;

    public final ActionEntityDao actionEntityDao;
    public final ConnectWiFiEntityDao connectWiFiEntityDao;
    public final SchoolWifiEntityDao schoolWifiEntityDao;
    public final WifiEntityDao wifiEntityDao;

    public DaoSession(m.c.a.i.a db, d_2 type, Map<Class<? extends m.c.a.a<?, ?>>, m.c.a.k.a>
            daoConfigMap) {
        super(db);

        // Each config is cloned from the master's map before type is applied, so the map entry
        // itself never receives this session's type. If a DAO class was not registered in
        // DaoMaster, get returns null and this line throws.
        actionEntityDaoConfig = daoConfigMap.get(ActionEntityDao.class).clone();
        actionEntityDaoConfig.a(type);

        connectWiFiEntityDaoConfig = daoConfigMap.get(ConnectWiFiEntityDao.class).clone();
        connectWiFiEntityDaoConfig.a(type);

        schoolWifiEntityDaoConfig = daoConfigMap.get(SchoolWifiEntityDao.class).clone();
        schoolWifiEntityDaoConfig.a(type);

        wifiEntityDaoConfig = daoConfigMap.get(WifiEntityDao.class).clone();
        wifiEntityDaoConfig.a(type);

        // The DAOs are built only after their configs are prepared, since each DAO takes its
        // session-specific config.
        actionEntityDao = new ActionEntityDao(actionEntityDaoConfig, this);
        connectWiFiEntityDao = new ConnectWiFiEntityDao(connectWiFiEntityDaoConfig, this);
        schoolWifiEntityDao = new SchoolWifiEntityDao(schoolWifiEntityDaoConfig, this);
        wifiEntityDao = new WifiEntityDao(wifiEntityDaoConfig, this);

        // Maps each entity class to its DAO within this session.
        registerDao(ActionEntity.class, actionEntityDao);
        registerDao(ConnectWiFiEntity.class, connectWiFiEntityDao);
        registerDao(SchoolWifiEntity.class, schoolWifiEntityDao);
        registerDao(WifiEntity.class, wifiEntityDao);
    }
    
    public void clear() {
        // Covers all four configs. A config for any new DAO must be added here as well.
        actionEntityDaoConfig.a();
        connectWiFiEntityDaoConfig.a();
        schoolWifiEntityDaoConfig.a();
        wifiEntityDaoConfig.a();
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
