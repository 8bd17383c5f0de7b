/*
 * Checks the local operation-log and Wi-Fi connection-log tables through their controller classes,
 * using the test server. The first test writes two log rows and one connection row. It appends an
 * unsaved summary row to the queried list, posts everything with a feedback, and reads back what
 * the server stored. The second test inserts a back-dated row through the DAO and checks that
 * pruning keeps only the fresh row.
 */
package com.ixvedex.wifi.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixvedex.wifi.AppJobs;
import com.ixvedex.wifi.database.crl.ActionEntityCtr;
import com.ixvedex.wifi.database.crl.ConnectWiFiEntityCtr;
import com.ixvedex.wifi.database.entity.ActionEntity;
import com.ixvedex.wifi.net.NetServer;
import com.ixvedex.wifi.net.resp.DataNullResp;

import java.util.List;

import org.junit.Test;

/** The local logs: written, sent with a feedback as the feedback screen sends them, cleared on 200; old rows pruned. */
public class ActionEntityCtrTest extends AppJobs {

    @Test
    public void logsAreSentWithAFeedbackThenCleared() {
        loggedIn("13900000021", "secret1");
        ActionEntityCtr.insertEntity("连接WiFi：acmewifi");
        ActionEntityCtr.insertEntity("获取gwid失败");
        // Records the emulated Wi-Fi manager's current connection info, which gives the single
        // apLog entry checked below.
        ConnectWiFiEntityCtr.insertEntity(((WifiManager) phone.app.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo());

        List<ActionEntity> actions = ActionEntityCtr.queryEntites();
        ActionEntity summary = new ActionEntity();
        summary.setAction("model：X");
        // The summary row is only added to the in-memory list and never inserted, so the server
        // receives three opLog entries while the table holds two.
        actions.add(summary);
        DataNullResp resp = NetServer.getInstance().feedBack(10001, 2, "连不上", actions,
                ConnectWiFiEntityCtr.queryEntites(), "3号楼", "{}", "示例理工大学").blockingFirst();
        assertEquals(200, resp.getCode());

        JsonObject logs = server.feedbackLogs(resp.getData().getId());
        JsonArray opLog = logs.getAsJsonArray("opLog");
        assertEquals(3, opLog.size());
        // Index 1 holding the second inserted action shows the rows are sent in insertion order,
        // followed by the appended summary.
        assertEquals("获取gwid失败", opLog.get(1).getAsJsonObject().get("action").getAsString());
        assertEquals(1, logs.getAsJsonArray("apLog").size());

        ActionEntityCtr.deleteAll();
        ConnectWiFiEntityCtr.deleteAll();
        assertTrue(ActionEntityCtr.queryEntites().isEmpty());
        assertTrue(ConnectWiFiEntityCtr.queryEntites().isEmpty());
    }

    @Test
    public void deleteDropsOnlyRowsOlderThanAWeek() {
        long now = System.currentTimeMillis();
        // Going through the DAO lets the test set the timestamp itself: one minute past the keep
        // window, so the row is just old enough to be dropped by delete.
        ActionEntityCtr.getDao().insert(new ActionEntity(null, "old", "", now - ActionEntityCtr.KEEP_MILLIS - 60_000));
        ActionEntityCtr.insertEntity("new");
        ActionEntityCtr.delete();
        List<ActionEntity> left = ActionEntityCtr.queryEntites();
        assertEquals(1, left.size());
        assertEquals("new", left.get(0).getAction());
    }
}
