/*
 * Dialog offering two ways to reach support: a phone call, or a customer-service chat through the
 * WeChat open SDK. The phone entry checks CALL_PHONE first. If the permission is missing, it asks
 * for it through the Activity given to setActivity, shows a toast and does not call, so the user
 * must tap again after granting. The chat entry creates an IWXAPI and opens the chat only when the
 * installed WeChat reports a support level at or above the SDK's customer-service level; otherwise
 * it falls back to a toast.
 */
package com.ixvedex.wifi.ui.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixvedex.wifi.R;
import com.ixvedex.wifi.utils.LogUtils;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ContactCustomerDialog extends Dialog {
    public ContactCustomerDialog(@NonNull Context context) {
        super(context, R.style.toolDialog);
        initView(context);
    }

    public OnClickListener mOnClickListener;

    /**
     * Used only as the target of the runtime permission request; set it with setActivity before
     * the phone entry is tapped.
     */
    public Activity mActivity;


    private void initView(Context context) {
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_contact_cstomer, null);
            view.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            view.findViewById(R.id.tvPhone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed after either branch, so a missing permission also
                    // closes it.
                    if (checkCallPermission()){
                        // ACTION_CALL dials straight away without showing the dialer, which is why
                        // the CALL_PHONE grant is checked first.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:4001234567");
                        intent.setData(data);
                        getContext().startActivity(intent);
                    }else {
                        Toast.makeText(getContext(),"请先开启电话权限",Toast.LENGTH_SHORT).show();
                    }
                    dismiss();
                }
            });
            view.findViewById(R.id.btn_comfirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The two log lines only trace the tap and the result of the version check.
                    LogUtils.e("AAAAAAA","联系客服");
                    IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
                    LogUtils.e("AAAAAAA","api.sendReq:"+(api.getWXAppSupportAPI() >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT));
                    // Only WeChat versions at or above this SDK level support the customer service chat
                    if (api.getWXAppSupportAPI() >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
                        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                        req.corpId = "YOUR_CORP_ID"; // 企业ID
                        req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID"; // 客服URL
                        // A false result from sendReq leads to the same long toast as a WeChat
                        // version that is too old.
                        if (!api.sendReq(req)){
                            Toast.makeText(getContext(),"当前版本暂不支持在线客服，请拨打全国热线",Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getContext(),"当前版本暂不支持在线客服，请拨打全国热线",Toast.LENGTH_LONG).show();
                    }
                }
            });
            setContentView(view);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    public void setActivity(Activity activity){
        mActivity = activity;
    }
    /**
     * Returns true only when CALL_PHONE is already granted. Otherwise it starts an asynchronous
     * request with request code 100 and returns false at once, so the grant result arrives later
     * in the Activity's permission callback rather than here.
     */
    private boolean checkCallPermission() {
        int grant = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE);
        if (grant == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CALL_PHONE}, 100);
        }
        return false;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onOpen();

        void onContinue();
    }

    public ContactCustomerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    public ContactCustomerDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
