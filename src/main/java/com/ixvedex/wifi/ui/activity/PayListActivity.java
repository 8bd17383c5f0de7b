/*
 * Shows a paged list of payment records with pull-to-refresh and load-more. page and limit are
 * shared between the listeners and getData. A refresh resets page to 1 and re-enables load-more,
 * while load-more increments page. getData then fetches that page, replaces mList on page 1 or
 * appends to it otherwise, and notifies the adapter. initData must run before getData, because the
 * response callback uses the views and the adapter it creates.
 */
package com.ixvedex.wifi.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixvedex.wifi.R;
import com.ixvedex.wifi.net.NetServer;
import com.ixvedex.wifi.net.resp.PayListResp;
import com.ixvedex.wifi.utils.LogUtils;

import app.ui.list.PayListAdapter;

import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import rxhttp.wrapper.exception.ParseException;

public class PayListActivity extends BaseActivity {

    /**
     * These fields are filled by ButterKnife.bind and then reassigned by findViewById in initData.
     */
    public RecyclerView mRecyclerView;
    public SmartRefreshLayout mRefreshLayout;
    public LinearLayout llNotApply;
    public TextView tvBack;

    public List<PayListResp.DataBean> mList = new ArrayList<>();
    public PayListAdapter payListAdapter;
    public int page = 1;
    /**
     * Page size. With 20, a reply of 13 rows marks the last page.
     */
    public int limit = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMainBar(0, true);
        setContentView(R.layout.activity_pay_list);
        ButterKnife.bind(this);
        setRootViewFitsSystemWindows(this);
        setToolbarTitle("记录明细");
        setBackButton();

        initData();
        getData();
    }

    private void getData() {
        try {
            // The success callback posts its work through runOnUiThread, so the view updates run
            // on the main thread whichever thread delivers the reply.
            NetServer.getInstance().payList(page, limit).subscribeOn(AndroidSchedulers.mainThread())
                    .to(RxLife.<PayListResp>to(this)).subscribe(resp -> runOnUiThread(() -> {
                try {
                    // only an empty first page means there are no records at all
                    if (page == 1 && resp.getList().size() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                        llNotApply.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        llNotApply.setVisibility(View.GONE);
                    }
                    // Refresh and load-more share this path, so both animations are stopped on
                    // every reply.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    // Page 1 replaces the list, and later pages are appended to it.
                    if (page == 1) {
                        mList.clear();
                    }
                    // A short page means there are no more pages. For example, 20 rows keep
                    // load-more on, while 7 rows turn it off until a refresh re-enables it.
                    if (resp.getList().size() < limit) {
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                    mList.addAll(resp.getList());
                    payListAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }), error -> {
                try {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    // A failed load-more gives its page back, so the next one asks for it again.
                    if (page > 1) {
                        page--;
                    }
                    if (error instanceof ParseException) {
                        showDialogBg(error.getMessage());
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


    private void initData() {
        llNotApply = findViewById(R.id.llNotApply);
        tvBack = findViewById(R.id.tvBack);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Re-enabling load-more undoes the switch-off from an earlier short last page.
                page = 1;
                mRefreshLayout.setEnableLoadMore(true);
                getData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the fetch so that getData asks for the next one. The
                // error path steps it back.
                page++;
                getData();
            }
        });


        payListAdapter = new PayListAdapter(this, mList, bean -> {
        });
        // The adapter holds the same mList instance, so notifyDataSetChanged after mutating mList
        // is what updates the rows.
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(payListAdapter);
    }
}
