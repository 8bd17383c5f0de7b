/*
 * Screen that shows the current Wi-Fi connection details. onCreate styles the bars, loads the
 * layout, binds tvLog and sets the toolbar title and back button, logging any failure. onClick
 * reads the connection info from WifiConnector, builds one labelled line per value, writes the
 * text to the log and shows it in tvLog.
 */
package com.ixvedex.wifi.ui.activity;

import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixvedex.wifi.R;
import com.ixvedex.wifi.utils.LogUtils;

import wifi.WifiConnector;

public class DebugActivity extends BaseActivity {
    public final String TAG = "DebugActivity";
    public TextView tvLog;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        try {
            // super.onCreate sits inside the try, so even a failure there is only logged.
            super.onCreate(savedInstanceState);
            initMainBar(Color.TRANSPARENT, true);
            setContentView(R.layout.activity_debug);
            ButterKnife.bind(this);
            setToolbarTitle("使用说明");
            setBackButton();
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }


    public final int CAMERA_REQ_CODE = 100;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private String byteToMB(long length) {
        String returnUse = "";
        float tag;
        if (length >= 1 * 1024 * 1024 * 1024) {
            tag = 1.0f * length / (1 * 1024 * 1024 * 1024);
            returnUse = String.format("%.1f GB", tag);
        } else if (length >= 1 * 1024 * 1024) {
            tag = 1.0f * length / (1 * 1024 * 1024);
            returnUse = String.format(tag > 100 ? "%.0f MB" : "%.1f MB", tag);
        } else if (length > 1024) {
            tag = 1.0f * length / 1024;
            returnUse = String.format(tag > 100 ? "%.0f KB" : "%.1f KB", tag);
        } else {
            returnUse = String.format("%d B", length);
        }

        return returnUse;
    }

    /**
     * If reading the info throws, including a null connection info, the exception is printed and
     * tvLog keeps its old text.
     */
    public void onClick(View view) {
        try {
            WifiInfo wifiInfo = WifiConnector.getInstance().getConnectionInfo();
            StringBuilder info = new StringBuilder();
            // The frequency line is in MHz and the link speed in Mbps; the signal line is the RSSI
            // value.
            info.append("wifi名称:" + wifiInfo.getSSID() + "\n");
            info.append("wifi地址:" + wifiInfo.getBSSID() + "\n");
            info.append("wifi功率:" + wifiInfo.getFrequency() + "MHz\n");
            info.append("wifi连接速度:" + wifiInfo.getLinkSpeed() + "Mbps\n");
            // The four link-speed lines are added only on Android Q and newer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                info.append("wifi下行速度:" + wifiInfo.getRxLinkSpeedMbps() + "\n");
                info.append("wifi支持下行速度:" + wifiInfo.getMaxSupportedRxLinkSpeedMbps() + "\n");
                info.append("wifi上行速度:" + wifiInfo.getTxLinkSpeedMbps() + "\n");
                info.append("wifi支持上行速度:" + wifiInfo.getMaxSupportedTxLinkSpeedMbps() + "\n");
            }
            info.append("wifi信号:" + wifiInfo.getRssi() + "\n");
            // The provider name line is also added only on Android Q and newer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                info.append("wifi供应商名称:" + wifiInfo.getPasspointProviderFriendlyName() + "\n");
            }
            LogUtils.e("wifi参数", info.toString());
            tvLog.setText(info.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
