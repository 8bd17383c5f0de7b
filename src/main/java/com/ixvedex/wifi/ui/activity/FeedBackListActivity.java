/*
 * Shows the user's submitted feedback as a paged list with status tabs and pull-to-refresh.
 * initView builds the tabs, the refresh layout and the adapter. getData requests one page for the
 * current type, page and limit; page 1 replaces the list and later pages extend it. A tab change
 * or a pull-to-refresh resets page to 1 and turns load-more back on, load-more advances the page,
 * and a page shorter than limit turns load-more off. Tapping an item opens the details screen for
 * its id.
 */
package com.ixvedex.wifi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixvedex.wifi.R;
import com.ixvedex.wifi.net.NetServer;
import com.ixvedex.wifi.net.resp.FeedbackResp;
import com.ixvedex.wifi.utils.LogUtils;

import com.rxjava.rxlife.RxLife;
import app.ui.list.FeedbackAdapter;
import app.mine.model.TabEntity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import rxhttp.wrapper.exception.ParseException;

public class FeedBackListActivity extends BaseActivity {
    public RecyclerView mRecyclerView;
    public FeedbackAdapter mMessageAdapter;
    /**
     * Shared with the adapter. initView replaces this list before the adapter is created; after
     * that, getData only clears and fills it in place, so the adapter keeps the same instance.
     */
    public List<FeedbackResp.DataBean> mList = new ArrayList<>();
    /**
     * The tab position, 0 to 3 in the order of titles, is passed to feedbackList as the filter.
     */
    public int type = 0;
    public int status;
    /**
     * Page numbers start at 1. limit is both the page size requested and the threshold that marks
     * the last page.
     */
    public int page = 1;
    public int limit = 20;
    public CommonTabLayout mSlidingTabLayout;
    public SmartRefreshLayout mRefreshLayout;
    public String[] titles = {"全部", "待处理", "处理中", "已处理",};
    public ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    public LinearLayout llNetworkErr;
    public TextView tvRefresh;
    public LinearLayout llNotApply;
    public TextView tvBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // An exception during setup is logged and the activity stays open.
        try {
            super.onCreate(savedInstanceState);
            initMainBar(0, true);
            setContentView(R.layout.activity_feedback_list);
            setRootViewFitsSystemWindows(this);
            setToolbarTitle("我的反馈");
            setBackButton();
            initView();

        } catch (Exception e) {
            LogUtils.e(e);

        }
    }

    private void initView() {
        llNetworkErr = findViewById(R.id.llNetworkErr);
        tvRefresh = findViewById(R.id.tvRefresh);
        llNotApply = findViewById(R.id.llNotApply);
        tvBack = findViewById(R.id.tvBack);
        tvBack.setOnClickListener(view -> finish());
        tvRefresh.setOnClickListener(view -> {
            llNetworkErr.setVisibility(View.GONE);
            getData();
        });
        // One tab per title, in order, so a tab position is an index into titles.
        for (int i = 0; i < titles.length; i++) {
            mTabEntities.add(new TabEntity(titles[i], 0, 0));
        }
        mSlidingTabLayout = findViewById(R.id.mSlidingTabLayout);
        mSlidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Changing the tab restarts from page 1, so the next response replaces the list,
                // and turns load-more back on in case a short page of the last tab turned it off.
                type = position;
                page = 1;
                mRefreshLayout.setEnableLoadMore(true);
                getData();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mSlidingTabLayout.setTabData(mTabEntities);
        mSlidingTabLayout.notifyDataSetChanged();
        Intent intent = getIntent();
        // The intent's type extra, which defaults to 0, sets the filter for the first request.
        type = intent.getIntExtra("type", 0);
        status = intent.getIntExtra("status", 0);
        mList = new ArrayList<>();
        // The response handlers use mRefreshLayout and mMessageAdapter, which are assigned below,
        // so they rely on the result arriving after initView returns.
        getData();
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Pull-to-refresh reloads from page 1 and turns load-more back on.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            mRefreshLayout.setEnableLoadMore(true);
            getData();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // page is advanced before the request, and the error handler gives it back after a
            // parse error.
            page++;
            getData();
        });
        // An item click opens the details screen with the item's id in an "id" extra.
        mMessageAdapter = new FeedbackAdapter(this, mList, data -> {
            Intent detailsIntent = new Intent(FeedBackListActivity.this, FeedbackDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("id", data.getId());
            detailsIntent.putExtras(bundle);
            startActivity(detailsIntent);
        });
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mMessageAdapter);

    }

    // 获取数据
    private void getData() {
        try {
            // Requests page `page` of `limit` items for the current type, with the subscription
            // tied to this activity through RxLife.
            NetServer.getInstance()
                    .feedbackList(type, page, limit)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .to(RxLife.to(this)).subscribe(resp -> {
                // The success path posts its view updates to the UI thread.
                runOnUiThread(() -> {
                    try {
                        llNetworkErr.setVisibility(View.GONE);
                        // Only an empty first page means there is no feedback at all.
                        if (page == 1 && resp.getList().size() == 0) {
                            mRecyclerView.setVisibility(View.GONE);
                            llNotApply.setVisibility(View.VISIBLE);
                        } else {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            llNotApply.setVisibility(View.GONE);
                        }
                        // Both finish calls run on every response, so whichever indicator is
                        // active stops.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        // Page 1 replaces the list and later pages append to it. For example, with
                        // limit 20 a full page of 20 keeps load-more on, while a page of 7 turns
                        // it off.
                        if (page == 1) mList.clear();
                        if (resp.getList().size() < limit) {
                            mRefreshLayout.setEnableLoadMore(false);
                        }
                        mList.addAll(resp.getList());
                        mMessageAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        LogUtils.e(e);

                    }
                });
            }, throwable -> {
                try {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();
                    // A parse error shows its message in a dialog and gives back the page a
                    // load-more advanced. Any other error shows the network error panel, whose
                    // button retries the same page.
                    if (throwable instanceof ParseException) {
                        if (page > 1) page--;
                        showDialogBg(throwable.getMessage());
                    } else {
                        runOnUiThread(() -> {
                            // The error panel replaces both the list and the empty-state view
                            // until tvRefresh hides it and retries.
                            llNetworkErr.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            llNotApply.setVisibility(View.GONE);

                        });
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
