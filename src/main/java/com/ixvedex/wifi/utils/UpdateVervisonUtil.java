/*
 * Checks the server for a newer build and, when one is offered, shows an update dialog that can
 * download the APK with a progress dialog and hand it to the system installer. getVersion sends
 * the request only after the agreement flag is set in preferences, and the response flows into
 * changeVersion. changeVersion builds the update dialog once and reuses it on later checks.
 * Tapping upgrade checks storage permission, then downloadApk streams the file. The progress
 * dialog is made through uodateNow on the first progress event and dismissed when the download
 * ends. The isLoading and isShowing flags let callers see whether a check is in flight or an
 * update was offered.
 */
package com.ixvedex.wifi.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.ixvedex.wifi.R;
import com.ixvedex.wifi.RxHttp;
import com.ixvedex.wifi.constant.Config;
import com.ixvedex.wifi.net.NetServer;
import com.ixvedex.wifi.net.resp.AppVersionResp;
import com.ixvedex.wifi.ui.activity.BaseActivity;
import com.ixvedex.wifi.ui.view.CommonDialog;
import com.ixvedex.wifi.ui.view.MySeekBar;
import com.ixvedex.wifi.ui.view.VersionUpdateDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rxhttp.wrapper.entity.Progress;

/**
 * 更新版本帮助类
 */
public class UpdateVervisonUtil {
    public Activity mActivity;
    public final String TAG = "UpdateVervisonUtil";
    public VersionUpdateDialog updateDialog;
    /**
     * True from the start of a request until changeVersion runs or the request fails; read through
     * isLoading().
     */
    public boolean isLoading = false;
    /**
     * Set true when an eligible update is offered and false when none is; dismissing the dialog
     * does not reset it.
     */
    public boolean isShowing = false;
    /**
     * Notified once per eligible response, before the dialog work is posted to the UI thread.
     */
    public OnUpdateCallback mOnUpdateCallback;

    public UpdateVervisonUtil(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * With isShowTip the request shows a loading indicator while it runs, toasts on network
     * failure and toasts when already up to date; without it, failures and up-to-date results are
     * silent.
     */
    public void getVersion(boolean isShowTip) {
        //同意协议之前不再请求升级
        boolean isAgreen = SharedPreUtil.getValue(mActivity, "agreen_status", false);
        // Returns before isLoading is set, so a skipped check leaves both flags unchanged.
        if (!isAgreen) {
            return;
        }

        isLoading = true;
        //发送请求获取升级信息
        try {
            if (isShowTip) {
                // With isShowTip the activity must be a BaseActivity, or this cast throws into the
                // catch below.
                BaseActivity mBaseActivity = (BaseActivity) mActivity;
                NetServer.getInstance().getVersionV2()
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> mBaseActivity.showLoading("加载中..."))
                        .doFinally(() -> mBaseActivity.dismissLoading())
                        .subscribe(appVersionResp -> {
                            changeVersion(appVersionResp, true);
                        }, throwable -> {
                            mActivity.runOnUiThread(() -> Toast.makeText(mActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show());
                            // Cleared here because changeVersion, which normally clears it, is not
                            // reached on failure.
                            isLoading = false;
                            throwable.printStackTrace();
                        });
            } else {
                NetServer.getInstance()
                        .getVersionV2()
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(appVersionResp -> {
                            changeVersion(appVersionResp, false);
                        }, throwable -> {
                            isLoading = false;
                            throwable.printStackTrace();
                        });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void changeVersion(AppVersionResp resp, boolean isPromptLatest) {
        try {
            // Cleared first so the loading state ends even when the activity is gone or the
            // response is null.
            isLoading = false;
            if (mActivity.isDestroyed()) return;
            // A null response is ignored: no flag changes and no toast appears, even when
            // isPromptLatest is set.
            if (resp != null) {
                // An update is offered only when the code exceeds 229 and status is 1; e.g. code
                // 230 with status 1 shows the dialog, while code 229, or status 0, takes the
                // up-to-date branch.
                if (resp.getVersionCode() > 229 && resp.getStatus() == 1) {
                    if (mOnUpdateCallback != null) mOnUpdateCallback.onUpdate();
                    mActivity.runOnUiThread(() -> {
                        // Built only the first time; later checks reuse this dialog with the
                        // message and buttons from the first eligible response.
                        if (updateDialog == null) {
                            updateDialog = new VersionUpdateDialog(mActivity);
                            // From API 24 the message is parsed as HTML; older devices only get
                            // <br/> tags, matched case-insensitively, turned into newlines, and
                            // other markup stays as plain text.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                updateDialog.setMessage(Html.fromHtml(resp.getUpdateMessage(), Html.FROM_HTML_MODE_LEGACY));
                            } else {
                                String htmlString = resp.getUpdateMessage();
                                Pattern pattern = Pattern.compile("<br/>", Pattern.CASE_INSENSITIVE);
                                Matcher matcher = pattern.matcher(htmlString);
                                updateDialog.setMessage(matcher.replaceAll("\n"));
                            }

                            updateDialog.setCanceledOnTouchOutside(false);
                            // A forced update makes the dialog non-cancelable and swaps cancel for
                            // an exit that finishes the activity.
                            if (resp.getForceStatus() == 1) {
                                updateDialog.setCancelable(false);
                                updateDialog.setDoubleButton("立即升级", () -> {
                                    // Without write permission the tap only requests it and leaves
                                    // the dialog open, so the user taps again after granting.
                                    if (!checkReadPermission()) {
                                        return;
                                    }
                                    updateDialog.dismiss();
                                    downloadApk(resp);
                                }, "退出", () -> {
                                    updateDialog.dismiss();
                                    mActivity.finish();
                                });

                            } else {
                                updateDialog.setDoubleButton("立即升级", () -> {
                                    if (!checkReadPermission()) {
                                        return;
                                    }
                                    updateDialog.dismiss();
                                    downloadApk(resp);
                                }, "取消", () -> {
                                    updateDialog.dismiss();
                                });
                            }
                        }
                        isShowing = true;
                        // Shown only when not already visible and the activity is still alive, so
                        // repeated checks never stack the dialog.
                        if (!updateDialog.isShowing() && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
                            updateDialog.show();
                        }
                    });
                } else {
                    isShowing = false;
                    if (isPromptLatest) {
                        mActivity.runOnUiThread(() -> {
                            Toast.makeText(mActivity, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                        });
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public boolean isLoading() {
        return isLoading;
    }

    public boolean isShowing() {
        return isShowing;
    }


    public MySeekBar seekbar;
    public TextView txt_percent;


    /**
     * 检查存储写入权限，未授予时发起请求
     */
    private boolean checkReadPermission() {
        // Returns false whenever a request is made, even if the user then grants it; the result
        // arrives in the activity's onRequestPermissionsResult with request code 100.
        boolean result = false;
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            result = true;
        } else {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }

        return result;
    }

    public CommonDialog downloadDialog = null;
    public Disposable downloadDisposable;

    /**
     * 下载Apk
     */
    private void downloadApk(AppVersionResp resp) {
        try {
            // Files are named by version code, e.g. code 231 saves to the Config.getFileSPath()
            // folder as apk/wifi_231.apk.
            String apkPath = Config.getFileSPath() + "/apk/wifi_" + resp.getVersionCode() + ".apk";
            downloadDisposable = RxHttp.get(resp.getUrl())
                    .asDownload(apkPath, AndroidSchedulers.mainThread(), (Progress progress) -> {
                                // The progress dialog is created on the first progress callback,
                                // which also binds seekbar and txt_percent before they are used
                                // below.
                                if (downloadDialog == null) {
                                    uodateNow(resp);
                                }
                                seekbar.setProgress(progress.getProgress());
                                txt_percent.setText(progress.getProgress() + "%");
                            }
                    )
                    .doFinally(() -> {
                        // The dialog exists only once a progress step came; the next download
                        // makes a new one.
                        if (downloadDialog != null) {
                            downloadDialog.dismiss();
                        }
                        downloadDialog = null;
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(filePath -> {
                        LogUtils.e(TAG, "filePath:" + filePath);
                        // On success the saved path goes straight to the installer.
                        installApk(filePath);
                    }, throwable -> {
                        mActivity.runOnUiThread(() -> Toast.makeText(mActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show());
                        throwable.printStackTrace();
                    });
        } catch (Exception ex) {
            LogUtils.e(ex);
        }

    }

    private void installApk(String filePath) {
        try {
            LogUtils.e(TAG, "installlApk");
            File file = new File(filePath);
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri;
            // From API 24 a content URI from the FileProvider with this authority is used, with
            // read access granted to the installer; older versions pass the plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(mActivity, "com.ixvedex.wifi.fileProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }

            LogUtils.e(TAG, "uri:" + uri.getPath());
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // Uses request code 100, the same code as the permission request.
            mActivity.startActivityForResult(intent, 100);
        } catch (Exception e) {
            LogUtils.e(TAG, e.getLocalizedMessage());
            LogUtils.e(e);
        }


    }

    /**
     * Any visible earlier progress dialog is dismissed before a new one replaces it and rebinds
     * seekbar and txt_percent.
     */
    private void uodateNow(AppVersionResp resp) {
        try {
            if (downloadDialog != null && downloadDialog.isShowing()) {
                downloadDialog.dismiss();
            }
            downloadDialog = new CommonDialog(mActivity);
            View viewProgress =
                    LayoutInflater.from(mActivity).inflate(R.layout.layout_loading, null);
            seekbar = viewProgress.findViewById(R.id.seekbar);
            txt_percent = viewProgress.findViewById(R.id.txt_percent);
            // The seek bar only displays progress; disabling it stops the user from dragging it.
            seekbar.setEnabled(false);
            downloadDialog.setContentView(viewProgress);
            downloadDialog.setCanceledOnTouchOutside(false);
            downloadDialog.setTitle("下载中");
            downloadDialog.setWidth(0.8f);
            // Every key except back is consumed; back falls through to the dialog's default
            // handling.
            downloadDialog.setOnKeyListener((dialog, keyCode, event) -> {
                        return KeyEvent.KEYCODE_BACK != keyCode;
                    }
            );
            downloadDialog.setDismissOnClick(false);
            // Disposing the download runs its doFinally, which clears downloadDialog; on a forced
            // update the activity is also closed.
            downloadDialog.setSingleButton("取消", () -> {
                downloadDialog.dismiss();
                downloadDisposable.dispose();
                if (resp.getForceStatus() == 1) {
                    mActivity.finish();
                }
            });
            if (!mActivity.isFinishing() && !mActivity.isDestroyed()) {
                downloadDialog.show();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Called from changeVersion for each eligible response, before the update dialog is shown.
     */
    public interface OnUpdateCallback {
        void onUpdate();
    }

    public void setOnUpdateCallback(OnUpdateCallback onUpdateCallback) {
        mOnUpdateCallback = onUpdateCallback;
    }
}
