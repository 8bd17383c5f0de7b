/*
 * Fragment base that gives subclasses a message dialog, a loading dialog, toasts and a status-bar
 * padding helper. Message dialogs go through a main-looper Handler: showDialog and
 * showDialogWithTitle store the title in a shared field and post a message with code 100, so they
 * can be called from any thread. The handler builds one CommonDialog on first use and reuses it.
 * The loading dialog is likewise created once, updated and shown by showLoading and hidden by
 * dismissLoading.
 */
package ui.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ixvedex.wifi.R;
import com.ixvedex.wifi.ui.view.CommonDialog;
import com.ixvedex.wifi.ui.view.LoadingDialog;
import com.ixvedex.wifi.utils.LogUtils;
import com.ixvedex.wifi.utils.ScreenUtils;

import java.util.Objects;

public class DialogHostFragment extends Fragment {
    public CommonDialog commonDialog;
    public LoadingDialog loadingDialog;
    /**
     * Shared by the two show methods and the handler; the handler reads it only when a message is
     * handled.
     */
    public String title = "提示";
    /**
     * Runs on the main thread whichever thread posted. Code 100 shows or updates the dialog with
     * msg.obj as its text; any other code dismisses it if it is showing. Errors are logged, not
     * thrown.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            try {
                // Once the fragment has no context, messages are dropped, as no dialog can be
                // built from it.
                if(getContext() == null){
                    return;
                }
                if (msg.what == 100) {
                    if (commonDialog == null) {
                        commonDialog = new CommonDialog(getContext());
                        commonDialog.setDismissOnClick(true);
                    }
                    // Button, title and text are set again on every message, so a dialog already
                    // on screen just changes its content and no second dialog opens.
                    commonDialog.setSingleButton("确定", () -> {
                        commonDialog.dismiss();
                    });
                    // Because title is read here, two quick calls with different titles both show
                    // the later one.
                    commonDialog.setTitle(title);
                    commonDialog.setMessage((String) msg.obj);
                    if (!commonDialog.isShowing()) {
                        commonDialog.show();
                    }
                } else {
                    if (commonDialog != null) {
                        if (commonDialog.isShowing()) {
                            commonDialog.dismiss();
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    };

    public void showDialog(String msg) {
        // Resets the shared title so a title from an earlier showDialogWithTitle does not carry
        // over.
        this.title = "提示";
        Message message = new Message();
        message.what = 100;
        message.obj = msg;
        handler.sendMessage(message);
    }

    public void showLoading(String msg) {
        try {
            // Returns quietly when there is no activity or it is destroyed; other errors while
            // showing are logged.
            if (getActivity() == null || getActivity().isDestroyed()) {
                return;
            }
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getContext());
            }
            // A loading dialog already on screen stays and only its text changes.
            loadingDialog.setMsg(msg);
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Call from the main thread, since the toast is made on the calling thread; from other threads
     * use showToastOnUiThread.
     */
    public void showToast(String msg){
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showToastOnUiThread(String msg) {
        // Throws NullPointerException when the fragment has no activity, rather than dropping the
        // toast.
        Objects.requireNonNull(getActivity()).runOnUiThread(() -> Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show());
    }

    @Override
    public void onDestroy() {
        // Only the message dialog is closed here; the loading dialog is left to dismissLoading.
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
        super.onDestroy();
    }

    public void dismissLoading() {
        // Does nothing when the activity is gone or no loading dialog was ever created.
        if (getActivity() != null && !getActivity().isDestroyed()) {
            if (loadingDialog == null) {
                return;
            }
            loadingDialog.dismiss();
        }
    }

    public void showDialogWithTitle(String title, String msg) {
        // A showDialog call made before this message is handled resets the title to the default,
        // and that title is what shows.
        this.title = title;
        Message message = new Message();
        message.what = 100;
        message.obj = msg;
        handler.sendMessage(message);
    }

    public void adjustStatusBarPadding(View activityMainRoot) {
        LinearLayout content = activityMainRoot.findViewById(R.id.content);
        // Sets the top padding of the view with id content to the status bar height and its other
        // paddings to zero; needs an attached activity, else requireNonNull throws.
        content.setPadding(0, ScreenUtils.getStatusBarHeight(Objects.requireNonNull(getActivity())), 0, 0);
    }
}
