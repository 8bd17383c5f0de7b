/*
 * Runs as a started foreground service that keeps one ongoing notification. The notification shows
 * the Wi-Fi connection state, signal quality, and the signed-in user's masked phone number and
 * member level. onCreate registers a broadcast receiver and registers this object with EventBus.
 * onStartCommand, DataChangeEvents and the receiver's broadcasts all lead to
 * startForegroundNotification, which rebuilds the custom view through createRemoteViews and posts
 * it under one fixed id. Each rebuild also re-arms an alarm that fires the dataChange broadcast
 * about five seconds later. onDestroy undoes both registrations and the connector's receiver.
 */
package com.ixvedex.wifi.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.ixvedex.wifi.R;
import com.ixvedex.wifi.constant.MyApplication;
import com.ixvedex.wifi.eventbus.DataChangeEvent;
import com.ixvedex.wifi.eventbus.WifiChangeEvent;
import com.ixvedex.wifi.net.resp.UserInfo;
import com.ixvedex.wifi.ui.activity.HomeActivity;
import com.ixvedex.wifi.utils.LogUtils;
import com.ixvedex.wifi.utils.PhoneUtils;

import wifi.WifiConnector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 前台服务
 */
public class HostService extends Service {

    public final String tag = HostService.class.getSimpleName();
    /**
     * Last RSSI in dBm that caused a rebuild. It starts at 0, so a first reading such as -60
     * differs by 60 and triggers a refresh.
     */
    public int rssi = 0;

    public AlarmManager alarmManager;
    /**
     * Built in initialize as a broadcast of com.ixvedex.wifi.dataChange. createRemoteViews
     * schedules it through alarmManager on every rebuild.
     */
    public PendingIntent pendingIntent;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            LogUtils.e(tag, "onCreate");
            initialize();
            // Registering after initialize means the receiver and alarm fields are already set
            // when the first event rebuilds the notification.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e(tag, "onDestroy");
        EventBus.getDefault().unregister(this);
        // Pairs with the ContextCompat.registerReceiver call in initialize.
        unregisterReceiver(wifiReceiver);
        WifiConnector.getInstance().unregisterReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
            // Entering the foreground on every start command keeps the notification posted. Mark 0
            // asks for the normal view.
            startForegroundNotification(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The system may recreate the service but does not promise to call onStartCommand again.
        return START_STICKY_COMPATIBILITY;
    }

    /**
     * EventBus delivers on the main thread, the same thread that runs wifiReceiver's callbacks, so
     * rebuilds from both sources do not overlap.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateData(DataChangeEvent event) {

        LogUtils.e(tag, event);
        // "userData" and "haveNet" ask for the normal view. "noNet" forces the not-connected view
        // even if the connector still reports the target network. Other actions change nothing.
        switch (event.getAction()) {
            case "userData":
            case "haveNet":
                startForegroundNotification(0);
                break;
            case "noNet":
                startForegroundNotification(2);
                break;
            default:
                break;
        }
    }

    /**
     * Sets up the listening side: a receiver for the app's three custom actions plus system RSSI
     * changes, and the alarm manager with the pending dataChange broadcast. Failures are only
     * logged. createRemoteViews calls this method again whenever it finds alarmManager null.
     */
    public final void initialize() {

        LogUtils.e(tag, "初始化配置");
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.ixvedex.wifi.update");
            intentFilter.addAction("com.ixvedex.wifi.connectWifi");
            intentFilter.addAction("com.ixvedex.wifi.dataChange");

            intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
            // RECEIVER_NOT_EXPORTED limits delivery to this app and the system. Notification
            // clicks still arrive, because their PendingIntents are sent under this app's
            // identity.
            ContextCompat.registerReceiver(this, wifiReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

            alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // FLAG_UPDATE_CURRENT makes repeated calls with request code 7 and this action yield
            // the same PendingIntent, which lets a new alarm replace the old one.
            pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 7, new Intent("com.ixvedex.wifi.dataChange"), PendingIntent.FLAG_UPDATE_CURRENT);

        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * @param mark 0:正常刷新 1:正在连接 2:未连接
     */
    public final void startForegroundNotification(int mark) {

        try {
            // From Android 8.0 a notification channel is required. The channel is created only
            // when missing, so on a device that already has it, changing the settings below has no
            // effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                NotificationChannel nc = nm.getNotificationChannel("HostService");
                if (nc == null) {
                    NotificationChannel channel = new NotificationChannel("HostService", HostService.class.getName(),
                            NotificationManager.IMPORTANCE_HIGH);
                    channel.enableLights(false);
                    channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                    channel.setDescription(getString(R.string.notification_msg));
                    channel.setLightColor(Color.GREEN);
                    channel.setName(getString(R.string.app_name));

                    channel.setSound(null, null);
                    channel.enableVibration(false);
                    // These calls run after the earlier setLightColor and setLockscreenVisibility
                    // calls, so the created channel ends up with red light and public lock-screen
                    // visibility.
                    channel.setLightColor(Color.RED);
                    channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                    nm.createNotificationChannel(channel);
                }

                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "HostService");
                builder.setCustomContentView(createRemoteViews(mark));
                builder
                        .setSmallIcon(R.mipmap.icon_notify_logo)
                        .setChannelId("HostService")
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(getString(R.string.notification_msg))
                        .setPriority(Notification.PRIORITY_MAX)
                        .setAutoCancel(false)
                        .setOngoing(true);

                // The fixed id 100 makes each call replace the same ongoing notification instead
                // of adding another.
                startForeground(100, builder.build());
            } else {
                Notification notification;
                Notification.Builder builder = new Notification.Builder(getApplicationContext());
                builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_notify_logo))
                        .setContentTitle(getString(R.string.app_name))
                        .setSmallIcon(R.mipmap.icon_notify_logo)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setAutoCancel(false)
                        .setOngoing(true)
                        .setSound(null)
                        .setVibrate(null)
                        .setContentText(getString(R.string.notification_msg))
                        .setWhen(System.currentTimeMillis());
                // Notification.Builder.setCustomContentView exists only from Android 7.0, so older
                // devices show just the standard title and text.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    builder.setCustomContentView(createRemoteViews(mark));
                }
                notification = builder.build();
                startForeground(100, notification);

            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Fills the notification layout from the connector's state and mark. When the target network
     * is connected and mark is not 2, signalLevel picks the icon and message. Level 3 means weak,
     * in red, with the reconnect button. Level 1 means excellent in green, and level 2 means good;
     * both hide the buttons. Any other level keeps the layout's own icon and text. In all other
     * cases it shows the not-connected icon, a red message and the connect button. If an exception
     * occurs, it is printed and the partly filled views are still returned.
     */
    public final RemoteViews createRemoteViews(int mark) {

        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.view_notify);

        try {

            if (WifiConnector.getInstance().isConnectedToTarget() && mark != 2) {

                WifiConnector.getInstance().getConnectionInfo();

                int signalLevel = WifiConnector.getInstance().getSignalLevel();
                if (signalLevel == 3) {

                    remoteViews.setImageViewResource(R.id.ivWifiStatus, R.mipmap.icon_wifi_poor);

                    remoteViews.setViewVisibility(R.id.tvUpdate1, View.GONE);
                    remoteViews.setViewVisibility(R.id.tvUpdate4, View.VISIBLE);

                    remoteViews.setTextViewText(R.id.tvMsg, "已连接，信号弱");
                    remoteViews.setTextColor(R.id.tvMsg, getResources().getColor(R.color.red));

                } else {

                    remoteViews.setViewVisibility(R.id.tvUpdate1, View.GONE);
                    remoteViews.setViewVisibility(R.id.tvUpdate4, View.GONE);

                    if (signalLevel == 1) {
                        remoteViews.setImageViewResource(R.id.ivWifiStatus, R.mipmap.icon_wifi_nice);
                        remoteViews.setTextViewText(R.id.tvMsg, "已连接，信号优");
                        remoteViews.setTextColor(R.id.tvMsg, getResources().getColor(R.color.green));
                    }

                    if (signalLevel == 2) {
                        remoteViews.setImageViewResource(R.id.ivWifiStatus, R.mipmap.icon_wifi_good);
                        remoteViews.setTextViewText(R.id.tvMsg, "已连接，信号良好");
                        remoteViews.setTextColor(R.id.tvMsg, getResources().getColor(R.color.main_bt_color));
                    }
                }

            } else {

                remoteViews.setImageViewResource(R.id.ivWifiStatus, R.mipmap.icon_wifi_not);
                remoteViews.setViewVisibility(R.id.tvUpdate4, View.GONE);
                remoteViews.setViewVisibility(R.id.tvUpdate1, View.VISIBLE);
                remoteViews.setTextViewText(R.id.tvMsg, "未连接数育帮WiFi");
                remoteViews.setTextColor(R.id.tvMsg, getResources().getColor(R.color.red));

            }

            // Mark 0 labels the buttons as connect and tap-to-reconnect, and mark 1 shows the
            // connecting text on both. Mark 2 keeps the button text from the layout.
            switch (mark) {
                case 0:
                    remoteViews.setTextViewText(R.id.tvUpdate1, "连接上网");
                    remoteViews.setTextViewText(R.id.tvUpdate4, "点击重连");
                    break;
                case 1:
                    remoteViews.setTextViewText(R.id.tvUpdate1, "连接中...");
                    remoteViews.setTextViewText(R.id.tvUpdate4, "连接中...");
                    break;
                default:
                    break;
            }

            // While connecting, the two buttons get no click actions, so tapping them does nothing
            // until the next rebuild. With Wi-Fi off, both buttons open HomeActivity. With Wi-Fi
            // on, tvUpdate1 sends connectWifi and tvUpdate4 sends update to wifiReceiver.
            if (mark != 1) {
                PendingIntent pendingIntentUpdate = PendingIntent.getBroadcast(getApplicationContext(),
                        1, new Intent("com.ixvedex.wifi.update"), PendingIntent.FLAG_UPDATE_CURRENT);
                PendingIntent pendingIntentConnect = PendingIntent.getBroadcast(getApplicationContext(),
                        2, new Intent("com.ixvedex.wifi.connectWifi"), PendingIntent.FLAG_UPDATE_CURRENT);

                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 3,
                        new Intent(getApplicationContext(), HomeActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);


                if (!WifiConnector.getInstance().isWifiEnabled()) {
                    remoteViews.setOnClickPendingIntent(R.id.tvUpdate1, pendingIntent);
                    remoteViews.setOnClickPendingIntent(R.id.tvUpdate4, pendingIntent);
                } else {
                    remoteViews.setOnClickPendingIntent(R.id.tvUpdate1, pendingIntentConnect);
                    remoteViews.setOnClickPendingIntent(R.id.tvUpdate4, pendingIntentUpdate);
                }

            }

            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 3,
                    new Intent(getApplicationContext(), HomeActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

            // Tapping the notification body opens HomeActivity for every mark.
            remoteViews.setOnClickPendingIntent(R.id.llNotify, pendingIntent);

            if (alarmManager == null) {
                initialize();
            }
            // Schedules the dataChange broadcast 5000 ms from now with a 20 ms delivery window,
            // waking the device. Reusing the same PendingIntent replaces any alarm still pending,
            // so only the latest rebuild's alarm remains.
            alarmManager.setWindow(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5000, 20L, this.pendingIntent);

            UserInfo userInfo = MyApplication.getMyApplication().getUserInfo();
            if (userInfo != null) {
                remoteViews.setTextViewText(R.id.tvPHone, PhoneUtils.phoneMask(userInfo.phone));
                // viplv.value 1 shows the high-speed member label; any other value shows the
                // regular member label.
                remoteViews.setTextViewText(R.id.tvLevel, userInfo.viplv.value == 1 ? "高速会员" : "普通会员");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return remoteViews;
    }

    /**
     * Handles notification button clicks, the alarm tick and RSSI changes, all on the main thread.
     */
    public BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            switch (intent.getAction()) {
                case "com.ixvedex.wifi.update":

                    // With Wi-Fi off, the reconnect click is ignored. With Wi-Fi on, the view
                    // switches to connecting and connectStatus is broadcast to other listeners.
                    if (!WifiConnector.getInstance().isWifiEnabled()) {
                        return;
                    }

                    startForegroundNotification(1);

                    context.sendBroadcast(new Intent("com.ixvedex.wifi.connectStatus"));

                    break;
                case "com.ixvedex.wifi.connectWifi":

                    // With Wi-Fi off, the connect click opens HomeActivity through the same
                    // request-code-3 PendingIntent the notification uses, instead of trying to
                    // connect.
                    if (!WifiConnector.getInstance().isWifiEnabled()) {

                        try {
                            Intent homeIntent = new Intent(getApplicationContext(), HomeActivity.class);
                            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 3,
                                    homeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            pendingIntent.send();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }

                    // The connecting view is posted before connect(true) runs, so it is already on
                    // screen while the connector starts.
                    startForegroundNotification(1);
                    WifiConnector.getInstance().connect(true);
                    context.sendBroadcast(new Intent("com.ixvedex.wifi.connectStatus"));



                    break;
                case "com.ixvedex.wifi.dataChange":
                    LogUtils.i("CCCCC", "定时轮询WIFI信号");
                    break;
                case WifiManager.RSSI_CHANGED_ACTION:
                    // A missing extra reads as 0.
                    int newRssi = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, 0);
                    if (WifiConnector.getInstance().isConnectedToTarget()) {
                        // Rebuilds only on a change of more than 1 dBm. From a stored -60, a
                        // reading of -61 is skipped, while -62 refreshes the view and becomes the
                        // new stored value.
                        if (Math.abs(newRssi - rssi) > 1) {
                            rssi = newRssi;
                            startForegroundNotification(0);
                        }
                        // Posts a WifiChangeEvent on every RSSI broadcast while the level is weak,
                        // even when the rebuild above was skipped.
                        if (WifiConnector.getInstance().getSignalLevel() == 3) {

                            EventBus.getDefault().post(new WifiChangeEvent());
                        }
                    }
                    LogUtils.e("CCCCCCCC", "新的WIFi信号：" + newRssi);
                    break;
                default:
                    break;
            }

        }
    };

}
