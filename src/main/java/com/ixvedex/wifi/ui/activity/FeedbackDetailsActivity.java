/*
 * Shows one feedback record fetched by the int "id" extra of the launching Intent. onCreate sets
 * up the screen, then initView binds the views, seeds mList, starts the first getData call and
 * wires pull-to-refresh and the adapter; initListener gives tvCustomer its click handler. Each
 * getData result fills the header texts and passes the status, result text and two timestamps to
 * mFeedbackStatusAdapter before redrawing it. Setup and callback exceptions are logged, and
 * request failures are shown in a dialog.
 */
package com.ixvedex.wifi.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixvedex.wifi.R;
import com.ixvedex.wifi.net.NetServer;
import com.ixvedex.wifi.net.resp.MessageResp;
import app.ui.list.FeedbackStatusAdapter;
import com.ixvedex.wifi.utils.LogUtils;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rxhttp.wrapper.exception.ParseException;

public class FeedbackDetailsActivity extends BaseActivity {

    public TextView tvType, tvNumber, tvTime, tvStatus, tvFeedback, tvCustomer;
    public RecyclerView mRecyclerView;
    /**
     * Backing list handed to FeedbackStatusAdapter; in this class the only entries put in it are
     * the two added in initView, and server data reaches the adapter through its setters rather
     * than through this list.
     */
    public List<MessageResp> mList = new ArrayList<>();
    public FeedbackStatusAdapter mFeedbackStatusAdapter;
    public SmartRefreshLayout mRefreshLayout;
    public LinearLayout llCustomer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // All setup shares one try, so an exception in any step skips the steps after it and is
        // only logged; a failure inside initView, for example, leaves initListener unrun and
        // tvCustomer without a click handler.
        try {
            super.onCreate(savedInstanceState);
            initMainBar(0, true);
            setContentView(R.layout.activity_feedback_details);
            setRootViewFitsSystemWindows(this);
            setToolbarTitle("反馈详情");
            setBackButton();
            initView();
            initListener();
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    private void initListener() {
        // Opens a customer-service chat through IWXAPI; a client API level that is too low and a
        // false return from sendReq both give the same long toast.
        tvCustomer.setOnClickListener(v -> {
            IWXAPI wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            // The installed client must report at least SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT before
            // a WXOpenCustomerServiceChat request is built.
            if (wxApi.getWXAppSupportAPI() >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
                WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                req.corpId = "YOUR_CORP_ID";
                req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";
                boolean ret = wxApi.sendReq(req);
                if (!ret) {
                    Toast.makeText(this, "当前版本暂不支持在线客服，请拨打全国热线", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "当前版本暂不支持在线客服，请拨打全国热线", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void initView() {
        tvType = findViewById(R.id.tvType);
        tvNumber = findViewById(R.id.tvNumber);
        tvTime = findViewById(R.id.tvTime);
        tvStatus = findViewById(R.id.tvStatus);
        tvFeedback = findViewById(R.id.tvFeedback);

        llCustomer = findViewById(R.id.llCustomer);
        tvCustomer = findViewById(R.id.tvCustomer);

        // getExtras() is used without a check, so the caller must put extras on the Intent; if
        // extras exist but have no "id" key, getInt yields 0 and that id is requested.
        int id = getIntent().getExtras().getInt("id");
        // Two default MessageResp entries give the adapter a list of size two; their fields are
        // not filled from the response.
        for (int i = 0; i < 2; i++) {
            mList.add(new MessageResp());
        }
        // This is the first fetch; refresh and load-more later repeat it with the same id.
        getData(id);

        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Load-more starts off and is switched on by the first pull-to-refresh; after that both
        // gestures call getData(id) with the same id, so load-more refetches the same record
        // rather than a next page.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mRefreshLayout.setEnableLoadMore(true);
            getData(id);
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            getData(id);
        });
        // The item callback is empty, so tapping a row does nothing.
        mFeedbackStatusAdapter = new FeedbackStatusAdapter(this, mList, item -> {

        });
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mFeedbackStatusAdapter);
    }

    @SuppressLint("SimpleDateFormat")
    private void getData(int id) {
        try {
            // The request is bound to this activity's lifecycle through RxLife, and the success
            // handler applies its result through runOnUiThread.
            NetServer.getInstance()
                    .feedbackDetails(id)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .to(RxLife.to(this))
                    .subscribe(bean -> {
                                runOnUiThread(() -> {
                                    try {
                                        // Both finish calls run on every result because either a
                                        // refresh or a load-more may have started the request.
                                        mRefreshLayout.finishRefresh();
                                        mRefreshLayout.finishLoadMore();
                                        // Type codes 1 to 3 choose the label; any other value has
                                        // no case, so tvType keeps the text it already had.
                                        switch (bean.getType()) {
                                            case 1:
                                                tvType.setText("意见建议");
                                                break;
                                            case 2:
                                                tvType.setText("系统故障");
                                                break;
                                            case 3:
                                                tvType.setText("其他");
                                                break;
                                        }
                                        // Status codes 1 to 3 choose the label; only 3 shows
                                        // llCustomer, and nothing in this class hides it again, so
                                        // a later refresh with a lower status leaves it visible.
                                        switch (bean.getStatus()) {
                                            case 1:
                                                tvStatus.setText("待处理");
                                                break;
                                            case 2:
                                                tvStatus.setText("处理中");
                                                break;
                                            case 3:
                                                tvStatus.setText("已处理");
                                                llCustomer.setVisibility(View.VISIBLE);
                                                break;
                                        }
                                        tvFeedback.setText(bean.getFeedback());
                                        @SuppressLint("SimpleDateFormat")
                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
                                        // getCreateTime is taken as epoch milliseconds and
                                        // formatted in the device's default time zone with the
                                        // pattern above; the same formatter is reused for the two
                                        // timestamps below.
                                        String format = simpleDateFormat.format(new Date(bean.getCreateTime()));
                                        tvTime.setText(format);
                                        tvNumber.setText(String.valueOf(bean.getId()));
                                        // Status and result text go to the adapter so its rows can
                                        // show the processing stage alongside the header.
                                        mFeedbackStatusAdapter.setStatus(bean.getStatus());
                                        mFeedbackStatusAdapter.setResultText(bean.getDoResults());
                                        // A doing time of 0 counts as not set, so the accepted
                                        // text is only updated when it is non-zero and otherwise
                                        // keeps the adapter's earlier value.
                                        if (0 != bean.getDoingTime()) {
                                            Date accepteddate = new Date(bean.getDoingTime());
                                            String acceptedtime = simpleDateFormat.format(accepteddate);
                                            mFeedbackStatusAdapter.setAcceptedText(acceptedtime);
                                        }
                                        // Same rule for the done time, which feeds the adapter's
                                        // pending text.
                                        if (0 != bean.getDoneTime()) {
                                            Date pendingdate = new Date(bean.getDoneTime());
                                            String pendingtime = simpleDateFormat.format(pendingdate);
                                            mFeedbackStatusAdapter.setPendingText(pendingtime);
                                        }
                                        // A full redraw is needed because the adapter's texts
                                        // changed while mList stayed the same.
                                        mFeedbackStatusAdapter.notifyDataSetChanged();
                                    } catch (Exception e) {
                                        LogUtils.e(e);
                                    }
                                });
                            }
                            , throwable -> {
                                try {
                                    mRefreshLayout.finishRefresh();
                                    mRefreshLayout.finishLoadMore();
                                    // A ParseException's own message is shown as is; any other
                                    // error, such as a network failure, gets the fixed
                                    // network-error text.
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
}
