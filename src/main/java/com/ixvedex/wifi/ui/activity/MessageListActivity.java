/*
 * Shows a paged list of notification messages and opens the details screen for a tapped item.
 * Paging state lives in page and limit. Refresh and every onResume reset page to 1, load-more
 * increments it, and getData fetches that page, clearing mList first on page 1 and appending
 * otherwise, then notifies the adapter. The adapter is given mList, so after initView the list is
 * changed in place, never replaced. getData's callbacks switch the list, empty view and
 * network-error panel, and the panel's retry calls getData with the current page.
 */
package com.ixvedex.wifi.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixvedex.wifi.R;
import com.ixvedex.wifi.net.NetServer;
import com.ixvedex.wifi.net.resp.MessageResp;
import com.ixvedex.wifi.utils.LogUtils;

import com.rxjava.rxlife.RxLife;
import app.ui.list.MessageAdapter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import rxhttp.wrapper.exception.ParseException;

public class MessageListActivity extends BaseActivity {

    /**
     * After initView hands this list to the adapter, getData only clears and appends to it, so the
     * adapter always sees the current contents.
     */
    public List<MessageResp.DataBean> mList = new ArrayList<>();
    public SmartRefreshLayout mRefreshLayout;
    public MessageAdapter mMessageAdapter;
    public RecyclerView mRecyclerView;
    public LinearLayout llNotApply;
    public TextView tvBack;
    public LinearLayout llNetworkErr;
    public TextView tvRefresh;
    public int type;
    public int status;

    /**
     * Pages are numbered from 1, and limit also serves as the full-page size that decides whether
     * more pages may exist.
     */
    public int page = 1;
    public int limit = 20;

    /**
     * Requests the current page with the current limit; the subscription is tied to this activity
     * through RxLife.
     */
    private void getData(){
        try {
            NetServer.getInstance().notifyList(page, limit)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .to(RxLife.to(this))
                    .subscribe(resp -> runOnUiThread(() -> {
                        try {
                            llNetworkErr.setVisibility(View.GONE);
                            // Only an empty first page means there are no messages at all.
                            if (page == 1 && resp.getList().size() == 0) {
                                mRecyclerView.setVisibility(View.GONE);
                                llNotApply.setVisibility(View.VISIBLE);
                            } else {
                                mRecyclerView.setVisibility(View.VISIBLE);
                                llNotApply.setVisibility(View.GONE);
                            }
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                            // Page 1 replaces the list contents, so a refresh or resume never
                            // shows the same items twice.
                            if (page == 1) {
                                mList.clear();
                            }
                            // A page shorter than limit is taken as the last one: with limit 20, a
                            // reply of 7 items turns load-more off until a refresh or resume turns
                            // it back on. A full page of 20 leaves it on, so the next load-more
                            // may return 0 items, which then turns it off.
                            if (resp.getList().size() < limit) {
                                mRefreshLayout.setEnableLoadMore(false);
                            }
                            mList.addAll(resp.getList());
                            mMessageAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            LogUtils.e(e);
                        }
                    }), throwable -> {
                        try {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                            // Parse errors show their message in a dialog and give back the page a
                            // load-more advanced. Other failures show the network-error panel and
                            // hide both the list and the empty view; its retry fetches the same page.
                            if (throwable instanceof ParseException) {
                                if (page > 1) {
                                    page--;
                                }
                                showDialogBg(throwable.getMessage());
                            } else {
                                runOnUiThread(() -> {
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

    private void initView(){
        llNotApply = findViewById(R.id.llNotApply);
        tvBack = findViewById(R.id.tvBack);
        // The back text in the empty view closes the screen.
        tvBack.setOnClickListener(view -> finish());
        llNetworkErr = findViewById(R.id.llNetworkErr);
        tvRefresh = findViewById(R.id.tvRefresh);
        tvRefresh.setOnClickListener(view -> {
            // Hidden before the fetch, so the panel shows again only if this attempt also fails.
            llNetworkErr.setVisibility(View.GONE);
            getData();
        });

        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        status = intent.getIntExtra("status", 0);
        // Replaced before the adapter is built so the adapter and getData share this instance.
        mList = new ArrayList<>();
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Refresh turns load-more back on, since an earlier short page may have turned it off.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            mRefreshLayout.setEnableLoadMore(true);
            getData();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Increments before the fetch so getData requests the next page.
            page = page + 1;
            getData();
        });
        // Tapping an item opens the details screen with the item's id under the extras key "id",
        // the key MessageDetailsActivity reads.
        mMessageAdapter = new MessageAdapter(this, mList, info -> {
            Intent detailsIntent = new Intent(MessageListActivity.this, MessageDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("id", info.getId());
            detailsIntent.putExtras(bundle);
            startActivity(detailsIntent);
        });
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mMessageAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Failures anywhere in setup are logged. onResume runs afterwards with its own catch,
            // which covers a refresh layout that was never assigned.
            super.onCreate(savedInstanceState);
            initMainBar(Color.TRANSPARENT, true);
            setContentView(R.layout.activity_message_list);
            setRootViewFitsSystemWindows(this);
            setToolbarTitle("消息通知");
            setBackButton();
            initView();
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * The first load also happens here, since onResume follows onCreate. Every resume reloads
     * from page 1, as a refresh does, so pages already shown are not appended again.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            page = 1;
            mRefreshLayout.setEnableLoadMore(true);
            getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
