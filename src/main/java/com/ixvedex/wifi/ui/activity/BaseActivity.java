/*
 * Shared base for the app's screens, giving subclasses helpers to style the system bars, wire the
 * toolbar back and right-hand buttons, set the title, and show dialogs, toasts and tip popups.
 * Both dialogs are created lazily on first use and then reused. The onStop flag is cleared by
 * onStart and onResume and set by onStop, and it gates when the loading dialog may open. A
 * main-looper handler makes a message-text loading dialog cancelable after a timeout, and onStop
 * drops that pending timeout. The toolbar helpers look up fixed view ids, so call them after
 * setContentView with a layout that holds those views.
 */
package com.ixvedex.wifi.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.ixvedex.wifi.R;
import com.ixvedex.wifi.ui.view.CommonDialog;
import com.ixvedex.wifi.ui.view.LoadingDialog;
import com.ixvedex.wifi.utils.LogUtils;
import com.ixvedex.wifi.utils.ScreenUtils;
import com.ixvedex.wifi.utils.SharedPreUtil;
import com.umeng.message.PushAgent;
import com.xujiaji.happybubble.BubbleLayout;

import lib.popup.tip.TipPopup;

/**
 * Base screen. It owns one loading dialog and one common dialog, closes both in onDestroy, and
 * uses onStop to keep the loading dialog from opening on a stopped screen. A screen's SMS code
 * countdown is kept in countDownTimer and cancelled in onDestroy too.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * True from onStop until the next onStart or onResume; both showLoading overloads return early
     * while it is set.
     */
    public boolean onStop = false;
    /**
     * Null until the first showLoading call, so every user checks for null or creates it first.
     */
    public LoadingDialog mLoadingDialog;
    /**
     * Only cancelled here, in onDestroy; a subclass assigns and starts it.
     */
    public CountDownTimer countDownTimer;

    /**
     * Safe to call from a worker thread, because the dismiss is posted with runOnUiThread. Does
     * nothing if the screen is going away or no loading dialog was ever created, and any exception
     * is logged instead of thrown.
     */
    public void dismissLoading() {
        try {
            if (isDestroyed() || isFinishing()) {
                return;
            }
            if (mLoadingDialog == null) {
                return;
            }
            runOnUiThread(() -> mLoadingDialog.dismiss());
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Same as initBar(color, false), so the status bar keeps light icons.
     */
    public void initBar(int color) {
        this.initBar(color, false);
    }

    public void setNavigationBarColor(String color) {
    }

    /**
     * Clearing the translucent flags lets setStatusBarColor take effect, and LAYOUT_FULLSCREEN
     * lets content draw under the status bar. setSystemUiVisibility replaces any earlier flags, so
     * the last bar call wins. Unlike initBar, this has no API-level check and no title change.
     */
    public void initMainBar(int color, boolean isLightStatusBars) {
        View decorView = getWindow().getDecorView();
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        if (isLightStatusBars) {
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        } else {
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);

        }
        window.setStatusBarColor(color);
    }

    //Android5.0以上，5.0以下不处理
    public void initBar(int color, boolean isCommon) {

        // requestFeature throws if content is already set, so initBar must run before
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);//无标题

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            //改变状态栏字体颜色：6.0以上-黑色、6.0以下-白色
            if (isCommon) {
                // With isCommon the extra LIGHT_STATUS_BAR flag gives dark status-bar icons;
                // otherwise the icons stay light.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
            // Without this flag the window does not paint its own bar backgrounds, and
            // setStatusBarColor has no visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            // The light navigation bar flag is honoured only from API 26. Older versions get a
            // semi-transparent black bar instead, so the light navigation buttons stay visible.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                window.setNavigationBarColor(Color.TRANSPARENT);
            } else {
                window.setNavigationBarColor(Color.parseColor("#99000000"));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored flag defaults to false when missing, so the push agent start call is made
        // only after the flag has been saved as true.
        boolean agreed = SharedPreUtil.getValue("agreen_status", false);
        if (agreed) {
            //向友盟后台发送通知
            PushAgent.getInstance(this).onAppStart();
        }
    }

    @Override
    public void onDestroy() {
        // Showing dialogs are dismissed before super.onDestroy so no dialog window outlives the
        // activity.
        if (mCommonDialog != null && mCommonDialog.isShowing()) {
            mCommonDialog.dismiss();
        }

        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        super.onDestroy();
    }

    public void setRootViewFitsSystemWindows(Activity activity) {
        // Looks up the app's own content id and casts it to LinearLayout, so the layout must have
        // that id on a LinearLayout. The top padding equals the status bar height and keeps
        // content below a bar that the fullscreen layout flags draw over.
        LinearLayout linear = activity.findViewById(R.id.content);
        linear.setPadding(0, ScreenUtils.getStatusBarHeight(activity), 0, 0);

    }


    @Override
    public void onResume() {
        super.onResume();
        onStop = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        onStop = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        onStop = true;
        // Drops the pending timeout; it is not posted again on restart until showLoading(String)
        // runs again.
        handler.removeMessages(100);
    }

    //加载框超时后允许取消
    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        // Message 100 is posted only by showLoading(String), after it has created the dialog, so
        // mLoadingDialog is non-null here.
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                mLoadingDialog.setCancelable(true);
            }
        }
    };

    //设置返回键点击事件,提供给一级子页面的设置点击事件
    public interface BackOnClickListener {
        void onClick();
    }

    /**
     * Read at click time, so setting it after setBackButton still takes effect; when null, the
     * back button finishes the screen.
     */
    public BackOnClickListener backOnClickListener;

    public void setOnBackClickListener(BackOnClickListener listener) {
        backOnClickListener = listener;
    }

    /**
     * Also makes ll_back visible, which setBackClick does not do.
     */
    public void setBackButton() {
        View back = findViewById(R.id.ll_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener((view) -> {
            if (backOnClickListener == null) {
                finish();
            } else {
                backOnClickListener.onClick();
            }
        });
    }

    //只处理关闭页面的返回键
    public void setBackClick() {
        // Ignores backOnClickListener and always finishes on click.
        View back = findViewById(R.id.ll_back);
        back.setOnClickListener((view) -> {
            finish();
        });
    }

    //设置右上方TV的点击事件
    public RightBarOnClickListener rightBarOnClickListener;

    public interface RightBarOnClickListener {
        void onClick();
    }

    /**
     * Stores the handler that setRightTitle's click calls; if it is never set, the right-hand text
     * does nothing when tapped.
     */
    public void setOnClickListener(RightBarOnClickListener listener) {
        rightBarOnClickListener = listener;
    }

    /**
     * The listener is looked up when tapped, not when the title is set, so the two setters may be
     * called in either order.
     */
    public void setRightTitle(String title){
        TextView titlename = findViewById(R.id.action_right_tv);
        titlename.setText(title);
        titlename.setOnClickListener((view) -> {
            if (null != rightBarOnClickListener) {
                rightBarOnClickListener.onClick();
            }
        });
    }

    public void setToolbarTitle(String titleName) {
        TextView title = findViewById(R.id.title);
        title.setText(titleName);
    }

    /**
     * Same view and effect as setToolbarTitle.
     */
    public void setTitleName(String name) {
        TextView titlename = findViewById(R.id.title);
        titlename.setText(name);
    }

    public CommonDialog mCommonDialog;

    /**
     * Must run on the UI thread. Each call resets the button and text even while the dialog is
     * already showing, so a second call only updates the visible dialog instead of opening
     * another.
     */
    public void showDialog(String title, String message) {
        if (mCommonDialog == null) {
            mCommonDialog = new CommonDialog(this);
            mCommonDialog.setDismissOnClick(true);
        }
        mCommonDialog.setSingleButton("确定", () -> {
            mCommonDialog.dismiss();
        });
        mCommonDialog.setTitle(title);
        mCommonDialog.setMessage(message);
        if (!mCommonDialog.isShowing() && !isDestroyed() && !isFinishing()) {
            mCommonDialog.show();
        }
    }

    /**
     * Unlike showLoading(String), this neither changes cancelability nor starts the timeout, so
     * the dialog keeps whatever setting it had last.
     */
    public void showLoading() {
        try {
            if (isDestroyed() || isFinishing() || onStop) {
                return;
            }
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(this);
            }
            mLoadingDialog.show();
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Each call restarts the 100000 ms timeout; for example, calls at 0 s and 30 s make the dialog
     * cancelable at 130 s, not 100 s.
     */
    public void showLoading(String msg) {
        try {
            if (isDestroyed() || isFinishing() || onStop) {
                return;
            }
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(this);
            }
            mLoadingDialog.setMsg(msg);
            mLoadingDialog.setCancelable(false);
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
            if (handler.hasMessages(100)) {
                handler.removeMessages(100);
            }
            handler.sendEmptyMessageDelayed(100, 100000);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }



    /**
     * 在主线程弹出dialog
     *
     * @param title
     * @param message
     */
    public void showDialogBg(String title, String message) {
        // Liveness is checked on the calling thread, and showDialog checks it again once on the UI
        // thread.
        if (!isDestroyed() && !isFinishing()) {
            runOnUiThread(() ->
                    showDialog(title, message)
            );
        }
    }

    /**
     * Uses the application context, so the toast holds no reference to the activity.
     */
    public void showToastbg(String message) {

        if (!isDestroyed() && !isFinishing()) {
            runOnUiThread(() ->
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show()
            );
        }

    }

    public void showDialogBg(String message) {
        showDialogBg("提示", message);
    }


    /**
     * For callers already on the UI thread; it does not post.
     */
    public void showDialogMain(String title, String message) {
        if (!isDestroyed() && !isFinishing()) {
            showDialog(title, message);
        }
    }

    public void showDialogMain(String message) {
        showDialogMain("提示", message);
    }


    /**
     * No liveness check and no posting, so call it from the main thread.
     */
    public void showToastMain(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a semi-transparent black bubble with a 40 by 20 pointer as the background. The
     * inflated view has no parent at inflate time, and all popup settings are applied before show.
     */
    public void showTip(String text, View anchorView, TipPopup.OnDismissListener listener) {
        //设置气泡布局
        BubbleLayout bubbleLayout = new BubbleLayout(this);
        bubbleLayout.setBubbleColor(Color.BLACK);
        bubbleLayout.setAlpha(0.6f);
        bubbleLayout.setLookWidth(40);
        bubbleLayout.setLookLength(20);
        //设置显示内容
        View content = LayoutInflater.from(this).inflate(R.layout.view_popup_tip, null);
        ((TextView) content.findViewById(R.id.tvText)).setText(text);
        TipPopup popup = new TipPopup(this);
        popup.setContentView(content);
        popup.setAnchorView(anchorView);
        popup.create();
        popup.setFocusable(true);
        popup.setOnDismissListener(listener);
        popup.setBackground(bubbleLayout);
        popup.show();
    }

    // TipPopup already places the tip above its anchor, so TOP needs nothing more.
    public void showTip(String text, View anchorView, thirdparty.tip.view.TipPosition.Position position) {
        // Delegates with no dismiss listener.
        showTip(text, anchorView, (TipPopup.OnDismissListener) null);
    }
}
