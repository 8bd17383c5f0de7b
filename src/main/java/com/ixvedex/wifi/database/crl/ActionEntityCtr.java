package com.ixvedex.wifi.database.crl;

import com.ixvedex.wifi.constant.MyApplication;
import com.ixvedex.wifi.database.dao.ActionEntityDao;
import com.ixvedex.wifi.database.entity.ActionEntity;
import com.ixvedex.wifi.utils.LogUtils;
import com.ixvedex.wifi.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The action log: one row per step worth reporting. It is sent with a feedback, then cleared.
 * Failures are only logged, so logging never breaks the caller.
 */
public class ActionEntityCtr {

    /**
     * delete() keeps rows younger than this.
     */
    public static final long KEEP_MILLIS = TimeUnit.DAYS.toMillis(7);

    public static ActionEntityDao getDao() {
        return MyApplication.getMyApplication().getDaoSession().getActionEntityDao();
    }

    /**
     * Stores action with the current time, as text and as epoch milliseconds.
     */
    public static void insertEntity(String action) {
        try {
            long now = System.currentTimeMillis();
            getDao().insert(new ActionEntity(null, action, TimeUtils.getTime(now), now));
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * All rows, oldest first, in a new list the caller may change.
     */
    public static List<ActionEntity> queryEntites() {
        try {
            return new ArrayList<>(getDao().queryBuilder().orderAsc(ActionEntityDao.Properties.Id).list());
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
                    .where(ActionEntityDao.Properties.CreateTime.lt(cutoff))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
            getDao().detachAll();
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }
}
