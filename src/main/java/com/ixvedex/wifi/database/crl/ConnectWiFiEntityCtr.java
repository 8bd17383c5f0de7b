package com.ixvedex.wifi.database.crl;

import android.net.wifi.WifiInfo;

import com.ixvedex.wifi.constant.MyApplication;
import com.ixvedex.wifi.database.dao.ConnectWiFiEntityDao;
import com.ixvedex.wifi.database.entity.ConnectWiFiEntity;
import com.ixvedex.wifi.utils.IpUtil;
import com.ixvedex.wifi.utils.LogUtils;
import com.ixvedex.wifi.utils.NetworkUtils;
import com.ixvedex.wifi.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Snapshots of the Wi-Fi connection, sent with a feedback as the AP log, then cleared. Failures
 * are only logged.
 */
public class ConnectWiFiEntityCtr {

    /**
     * delete() keeps rows younger than this.
     */
    public static final long KEEP_MILLIS = TimeUnit.DAYS.toMillis(7);

    public static ConnectWiFiEntityDao getDao() {
        return MyApplication.getMyApplication().getDaoSession().getConnectWiFiEntityDao();
    }

    /**
     * Stores the current connection: SSID without quotes, BSSID, frequency (MHz), link speed
     * (Mbps), the device MAC, its IP, RSSI and the time. A null info stores nothing.
     */
    public static void insertEntity(WifiInfo info) {
        if (info == null) {
            return;
        }
        try {
            long now = System.currentTimeMillis();
            String ssid = info.getSSID() == null ? null : info.getSSID().replace("\"", "");
            ConnectWiFiEntity entity = new ConnectWiFiEntity(null, ssid, info.getBSSID(),
                    String.valueOf(info.getFrequency()), String.valueOf(info.getLinkSpeed()),
                    NetworkUtils.getMac(), IpUtil.int2Ip(info.getIpAddress()), info.getRssi(),
                    TimeUtils.getTime(now), now);
            getDao().insert(entity);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * All rows, oldest first, in a new list the caller may change.
     */
    public static List<ConnectWiFiEntity> queryEntites() {
        try {
            return new ArrayList<>(getDao().queryBuilder().orderAsc(ConnectWiFiEntityDao.Properties.Id).list());
        } catch (Exception e) {
            LogUtils.e(e);
            return new ArrayList<>();
        }
    }

    public static void deleteAll() {
        try {
            getDao().deleteAll();
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Drops rows older than KEEP_MILLIS.
     */
    public static void delete() {
        try {
            long cutoff = System.currentTimeMillis() - KEEP_MILLIS;
            getDao().queryBuilder()
                    .where(ConnectWiFiEntityDao.Properties.CreateTime.lt(cutoff))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
            getDao().detachAll();
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }
}
