/*
 * Shows a splash layout, then after 800 ms goes to HomeActivity when MyApplication reports a
 * login, or to LoginAndRegActivity otherwise, and finishes itself. The delay runs on a main-looper
 * Handler whose one message is posted from initData, and onDestroy drops that message so a splash
 * closed early never navigates. When the splash is opened from a link, the link's userName, pwd
 * and gwid query values are passed on to the login screen.
 */
package com.ixvedex.wifi.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.ixvedex.wifi.R;
import com.ixvedex.wifi.constant.MyApplication;
import com.ixvedex.wifi.utils.LogUtils;

public class WelcomeActivity extends Activity {
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The message's what value is never examined, so any message triggers the routing.
            if (MyApplication.getMyApplication().islogin()) {
                startActivity(new Intent(WelcomeActivity.this, HomeActivity.class));
            } else {
                Intent intent = new Intent(WelcomeActivity.this, LoginAndRegActivity.class);
                try {
                    // getData is null for an ordinary launcher start, and in that case the login
                    // screen gets no extras.
                    Uri uri = getIntent().getData();
                    if (uri != null) {
                        String userName = uri.getQueryParameter("userName");
                        String pwd = uri.getQueryParameter("pwd");
                        String gwid = uri.getQueryParameter("gwid");
                        // The password is left out of this log line.
                        LogUtils.e("FromWeb1111", "userName:" + userName + "\tgwid:" + gwid);
                        intent.putExtra("userName", userName);
                        intent.putExtra("pwd", pwd);
                        intent.putExtra("gwid", gwid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivity(intent);
            }
            // Runs in both branches, so the splash is closed whichever screen opens next.
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is only logged. If it happens before initData, the splash
        // stays on screen without scheduling any navigation.
        try {
            super.onCreate(savedInstanceState);

            initMainBar(Color.TRANSPARENT, false);
            setContentView(R.layout.activity_wecome);
            initData();
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    private void initData() {
        try {
            // 100 is only a message tag, and 800 is the delay in milliseconds before handleMessage
            // runs.
            mHandler.sendEmptyMessageDelayed(100, 800);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * 设置状态栏颜色
     *
     * @param color         要设置的颜色
     * @param isLightStatus isLight = true, 亮色(light)模式 暗字 (dark)
     */
    public void initMainBar(@ColorInt int color, boolean isLightStatus) {
        final View decor = getWindow().getDecorView();
        Window window = getWindow();
        // Clearing the translucent flags lets setStatusBarColor below take effect. Both modes lay
        // content out behind the status bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        if (isLightStatus) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);  //设置状态栏的模式为亮色模式（黑、灰）暗字
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        window.setStatusBarColor(color);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, a pending message would still open the next screen after the splash is
        // gone, for example when it is closed within the 800 ms.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }
}
