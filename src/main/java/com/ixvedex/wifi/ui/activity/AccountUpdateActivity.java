/*
 * Membership upgrade screen. It loads the price packages for a gateway id into a three-column
 * grid, preselects the first one and shows its price and saving. The pay button asks the server
 * for an order for the selected package and hands the signed fields to the WeChat Pay SDK. A
 * config request shows or hides the apply entry, whose click opens an H5 page chosen by the user's
 * order records. mList, mPriceResp and selectId are shared between the list load, the grid's click
 * callback and the pay button.
 */
package com.ixvedex.wifi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rxjava.rxlife.RxLife;
import com.ixvedex.wifi.R;
import com.ixvedex.wifi.constant.MyApplication;
import com.ixvedex.wifi.database.entity.PayEntity;
import com.ixvedex.wifi.net.NetServer;
import com.ixvedex.wifi.net.resp.DataNullResp;
import com.ixvedex.wifi.net.resp.PriceResp;
import com.ixvedex.wifi.net.resp.RegConfig;
import com.ixvedex.wifi.utils.LogUtils;
import com.ixvedex.wifi.utils.SharedPreUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import app.ui.list.PriceAdapter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxhttp.wrapper.exception.ParseException;

/**
 * 会员升级界面
 */
public class AccountUpdateActivity extends BaseActivity {
    @BindView(R.id.action_right_tv)
    public TextView action_right_tv;
    @BindView(R.id.mRecyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.etAccount)
    public EditText etAccount;
    @BindView(R.id.tvPrice)
    public TextView tvPrice;
    @BindView(R.id.tvPreferential)
    public TextView tvPreferential;
    @BindView(R.id.btnPay)
    public TextView btnPay;
    @BindView(R.id.tvChooseWelfare)
    public TextView tvChooseWelfare;
    @BindView(R.id.tvToApply)
    public LinearLayout tvToApply;
    /**
     * The adapter holds this same list, so it is changed in place (clear and addAll) rather than
     * replaced.
     */
    public List<PriceResp> mList = new ArrayList<>();
    public PriceAdapter accountUpdateAdapter;
    /**
     * The selected package, set together with selectId by getData and by the grid click. It is
     * null until one of those runs.
     */
    public PriceResp mPriceResp;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMainBar(0, true);
        setContentView(R.layout.activity_account_update);
        ButterKnife.bind(this);
        setRootViewFitsSystemWindows(this);
        setToolbarTitle("会员升级");
        setBackButton();
        // initData must run before getData, because getData's callback calls notifyDataSetChanged
        // on the adapter created in initData.
        initData();
        initListener();

        // Both requests start at once and each falls back to the school's gwid when none is
        // stored.
        getData();
        getConfig();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void getConfig() {
        try {
            String gwid = SharedPreUtil.getString("gwid");
            // An empty stored gwid means none was saved, so the gwid on the current user's school
            // is used instead.
            if (gwid.equals("")) {
                gwid = MyApplication.getMyApplication().getUserInfo().school.gwid;
            }
            Observable<RegConfig> getData = NetServer.getInstance().regConfig(gwid);
            // RxLife ties the subscription to this activity's lifecycle. The UI work is posted
            // with runOnUiThread because the thread the response arrives on is not fixed here.
            getData.subscribeOn(AndroidSchedulers.mainThread())
                    .to(RxLife.to(this))
                    .subscribe(body -> runOnUiThread(() -> {
                        try {
                            // Only a value of 1 shows the apply entry; any other value hides it.
                            if (body.getQuickregBtnShow() == 1) {
                                tvToApply.setVisibility(View.VISIBLE);
                            } else {
                                tvToApply.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            LogUtils.e(e);
                        }
                    }), throwable -> {
                        try {
                            // A ParseException's message is shown as is; every other error gets
                            // the generic network message.
                            if (throwable instanceof ParseException) {
                                showDialogBg(throwable.getMessage());
                            } else {
                                showDialogBg("网络异常，请稍后再试");
                            }
                        } catch (Exception e) {
                            LogUtils.e(e);
                        }
                    });
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    private void initListener() {
        btnPay.setOnClickListener(v -> {
            try {
                // -1 means no package has been selected or loaded yet, for example when the price
                // list came back empty.
                if (selectId == -1) {
                    showDialogMain("请选择购买套餐");
                    return;
                }
                // Sends the selected package id and whatever account text is currently in
                // etAccount, which initData prefills with the stored phone.
                Observable<PayEntity> getData = NetServer.getInstance().pay(selectId,etAccount.getText().toString());
                // The loading dialog opens on subscribe, and doFinally closes it after either
                // success or error.
                getData.doOnSubscribe(disposable -> showLoading("加载中..."))
                        .doFinally(() -> dismissLoading())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .to(RxLife.to(this))
                        .subscribe(body -> runOnUiThread(() -> {
                            try {
                                // The PayReq is assembled from the server's signed order fields,
                                // with the fixed packageValue "Sign=WXPay" used by WeChat app
                                // payment.
                                IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), body.getAppId());
                                api.registerApp("YOUR_WECHAT_APP_ID");
                                PayReq request = new PayReq();
                                request.appId = body.getAppId();
                                request.partnerId = body.getPartnerId();
                                request.prepayId = body.getPrepayId();
                                request.packageValue = "Sign=WXPay";
                                request.nonceStr = body.getNonceStr();
                                request.timeStamp = body.getTimeStamp();
                                request.sign = body.getSign();
                                api.sendReq(request);

                                // The chosen package's price is saved under "PriPrice" once the
                                // pay request has been handed to WeChat.
                                SharedPreUtil.setValue(getApplicationContext(), "PriPrice", mPriceResp.getPriPrice());
                            } catch (Exception e) {
                                LogUtils.e(e);
                            }
                        }), throwable -> {
                            try {
                                if (throwable instanceof ParseException) {
                                    showDialogBg(throwable.getMessage());
                                } else {
                                    showDialogBg("网络异常，请稍后再试");
                                }
                            } catch (Exception e) {
                                LogUtils.e(e);
                            }
                        });

                // This runs as soon as the request is started, not after it or the payment
                // finishes, so the event is logged for every attempt. mPriceResp is non-null here
                // because it is always set together with selectId.
                Map<String, Object> map = new HashMap<>();
                map.put("Um_Key_UserId", MyApplication.getMyApplication().getUserInfo().userId);
                map.put("Um_Key_PriPrice", mPriceResp.getPriPrice());
                map.put("Um_Key_ContractDays", mPriceResp.getContractDays());
                map.put("Um_Key_RegSchool", MyApplication.getMyApplication().getUserInfo().school.cname);
                MobclickAgent.onEventObject(getApplicationContext(), "Um_Key_BuyMerber", map);

            } catch (Exception e) {
                LogUtils.e(e);
            }
        });
    }

    private void initData() {
        etAccount.setText(SharedPreUtil.getString("phone"));

        action_right_tv.setText("记录明细");
        // The toolbar's right-hand text opens the payment record list.
        action_right_tv.setOnClickListener(v -> {
            Intent intent = new Intent(this, PayListActivity.class);
            startActivity(intent);
        });


        mRecyclerView.setNestedScrollingEnabled(true);
        // Packages are laid out three per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // A click marks the position as selected, redraws all items, and updates the price and
        // saving text before storing the package. Example: original "30" and price "25.5" show
        // "25.50" and "共减￥4.50元".
        accountUpdateAdapter = new PriceAdapter(this, mList, (priceResp, adapterPosition) -> {
            accountUpdateAdapter.setSelectedPosition(adapterPosition);
            accountUpdateAdapter.notifyDataSetChanged();

            tvPrice.setText((String.format("%.2f", Double.parseDouble(priceResp.getPriPrice()))));
            double oriPrice = Double.parseDouble(priceResp.getOriPrice());
            double priPrice = Double.parseDouble(priceResp.getPriPrice());
            double subtraction = oriPrice - priPrice;
            tvPreferential.setText("共减￥" + String.format("%.2f", subtraction) + "元");
            mPriceResp = priceResp;
            selectId = priceResp.getId();
        });
        mRecyclerView.setAdapter(accountUpdateAdapter);

        tvToApply.setOnClickListener(v -> {
            try {
                // The order records for the stored phone decide which H5 page opens. gwid and
                // phone are reread from preferences and appended to the URL without a fallback.
                NetServer.getInstance().orderRecord(SharedPreUtil.getString("phone"))
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .to(RxLife.to(this))
                        .subscribe(body -> runOnUiThread(() -> {
                            try {
                                String gwid = SharedPreUtil.getString("gwid");
                                String phone = SharedPreUtil.getString("phone");
                                String url;
                                //已有订单记录时打开记录页，否则打开 strategy-list 页
                                if (body.size() > 0) {
                                    url = "http://wifi-h5.example/views/register/record"
                                            + "?platform=android&gwid=" + gwid
                                            + "&app=" + "wifi"
                                            + "&mode=2&phone=" + phone;
                                } else {
                                    url = "http://wifi-h5.example/views/register/strategy-list"
                                            + "?platform=android&gwid=" + gwid
                                            + "&app=" + "wifi"
                                            + "&mode=2&phone=" + phone;
                                }
                                LogUtils.e("rx", "url------>" + url);

                                // The chosen URL and a fixed title are passed to the web view
                                // screen through intent extras.
                                Intent intent = new Intent(this, NewWebviewActivity.class);
                                intent.putExtra("url", url);
                                intent.putExtra("title", "实名认证领上网账号");
                                startActivity(intent);

                                // The analytics event is sent after the web page is started, and
                                // only when the records request succeeded.
                                Map<String, Object> map = new HashMap<>();
                                map.put("Um_Key_RegSchool", MyApplication.getMyApplication().getUserInfo().school.cname);
                                map.put("Um_Key_UserId", MyApplication.getMyApplication().getUserInfo().userId);
                                MobclickAgent.onEventObject(getApplicationContext(), "Um_Key_ToOnline", map);
                            } catch (Exception e) {
                                LogUtils.e(e);
                            }
                        }), throwable -> {
                            try {
                                if (throwable instanceof ParseException) {
                                    showDialogBg(throwable.getMessage());
                                } else {
                                    showDialogBg("网络异常，请稍后再试");
                                }
                            } catch (Exception e) {
                                LogUtils.e(e);
                            }
                        });
            } catch (Exception e) {
                LogUtils.e(e);
            }
        });
    }

    /**
     * Sentinel -1 until a package is loaded or clicked; btnPay refuses to pay while it holds this
     * value.
     */
    public int selectId = -1;

    private void getData() {
        try {
            String gwid = SharedPreUtil.getString("gwid");
            if (gwid.equals("")) {
                gwid = MyApplication.getMyApplication().getUserInfo().school.gwid;
            }
            Observable<List<PriceResp>> getData = NetServer.getInstance().priceList(gwid);
            getData.subscribeOn(AndroidSchedulers.mainThread())
                    .to(RxLife.to(this))
                    .subscribe(body -> runOnUiThread(() -> {
                        try {
                            // clear and addAll replace the contents in place, so a repeated load
                            // cannot duplicate packages.
                            mList.clear();
                            mList.addAll(body);
                            // With an empty result, the previous mPriceResp and selectId and the
                            // price texts are left as they were.
                            if (mList.size() > 0) {
                                PriceResp priceResp = mList.get(0);
                                mPriceResp = priceResp;
                                selectId = priceResp.getId();
                                tvPrice.setText((String.format("%.2f", Double.parseDouble(priceResp.getPriPrice()))));
                                double oriPrice = Double.parseDouble(priceResp.getOriPrice());
                                double priPrice = Double.parseDouble(priceResp.getPriPrice());
                                double subtraction = oriPrice - priPrice;
                                tvPreferential.setText("共减￥" + String.format("%.2f", subtraction) + "元");
                            }
                            // The grid is redrawn even when the list is empty, so stale items
                            // disappear.
                            accountUpdateAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            LogUtils.e(e);
                        }
                    }), throwable -> {
                        try {
                            if (throwable instanceof ParseException) {
                                showDialogBg(throwable.getMessage());
                            } else {
                                showDialogBg("网络异常，请稍后再试");
                            }
                        } catch (Exception e) {
                            LogUtils.e(e);
                        }
                    });

            // This request has no RxLife binding and no scheduler, so its text updates are posted
            // with runOnUiThread. A code other than 200, or any error, shows "暂无优惠"; a 200 leaves
            // the text unchanged.
            Observable<DataNullResp> Data = NetServer.getInstance().getUserdWelfare();
            Data.subscribe(body -> {
                if (body.getCode() != 200) {
                    runOnUiThread(() -> {
                        tvChooseWelfare.setText("暂无优惠");
                    });
                }
            }, throwable -> {
                runOnUiThread(() -> {
                    tvChooseWelfare.setText("暂无优惠");
                });
            });
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Only the welfare text's id is handled, with a fixed toast; any other view id does nothing.
     */
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tvChooseWelfare:
                try {
                    showToastMain("暂无优惠");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
