/*
 * Shows one notification message, fetched by the id passed in the launching intent's extras: its
 * icon, title, HTML body and a relative time label. onCreate sets up the layout and toolbar, then
 * initView looks up the views, starts the first fetch, and wires pull-to-refresh and load-more to
 * repeat the same fetch for the same id. getData's success handler fills the views and ends any
 * running refresh or load-more animation, and its error handler ends them and shows a dialog.
 * Exceptions at each stage are logged, not propagated.
 */
package com.ixvedex.wifi.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixvedex.wifi.R;
import com.ixvedex.wifi.net.NetServer;
import com.ixvedex.wifi.utils.LogUtils;

import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.sufficientlysecure.htmltextview.HtmlTextView;

import rxhttp.wrapper.exception.ParseException;

public class MessageDetailsActivity extends BaseActivity {
    public ImageView ivLable;
    public TextView tvTitle;
    public TextView tvTime;
    public HtmlTextView tv_rich_text;
    public SmartRefreshLayout mRefreshLayout;

    /**
     * The subscription is tied to this activity through RxLife, so it ends with the activity. Both
     * callbacks finish refresh and load-more whether or not either is running, because this one
     * fetch serves the first load, refresh and load-more.
     */
    private void getData(int id){
        try {
            NetServer.getInstance().notifyDetails(id)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .to(RxLife.to(this))
                    .subscribe(resp -> runOnUiThread(() -> {
                        try {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                            // If the icon URL fails to load, the local message-tip image is shown
                            // instead.
                            Glide.with(MessageDetailsActivity.this).load(resp.getIconUrl())
                                    .error(R.mipmap.icon_msg_tip)
                                    .into(ivLable);
                            tvTitle.setText(resp.getTitle());
                            tv_rich_text.setHtml(resp.getDetails());
                            String strDate = "yyyy-MM-dd";
                            SimpleDateFormat sdf = new SimpleDateFormat(strDate);
                            // Both the current date and the message date use the same day pattern
                            // in the default time zone, so the checks below compare calendar days
                            // as strings.
                            String currentDate = sdf.format(new java.util.Date(System.currentTimeMillis()));
                            String messageDate = sdf.format(new java.util.Date(resp.getCreateTime()));
                            // Ages under one hour show whole minutes: a message created 150000 ms
                            // ago gives 150 s, then 2 minutes. A createTime later than now gives a
                            // negative age, which also takes this branch and yields a negative
                            // minute count.
                            if ((System.currentTimeMillis() - resp.getCreateTime()) / 1000 < 60 * 60) {
                                //小时内显示多少分钟
                                long minute = ((System.currentTimeMillis() - resp.getCreateTime()) / 1000) / 60;
                                tvTime.setText(String.valueOf(minute) + "分钟前");
                            } else if ((System.currentTimeMillis() - resp.getCreateTime()) / 1000 < 60 * 60 * 24 && messageDate.equals(currentDate)) {
                                //24小时内显示时间
                                Date date = new Date(resp.getCreateTime());
                                SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
                                String time = sdfTime.format(date);
                                tvTime.setText(time);
                            } else if (messageDate.contains(currentDate.split("-")[0])) {
                                //同一年内显示日期
                                Date date = new Date(resp.getCreateTime());
                                SimpleDateFormat sdfTime = new SimpleDateFormat("MM月dd日");
                                String time = sdfTime.format(date);
                                tvTime.setText(time);
                            } else {
                                //其他年份显示年月日
                                Date date = new Date(resp.getCreateTime());
                                SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy年MM月dd日");
                                String time = sdfTime.format(date);
                                tvTime.setText(time);
                            }
                        } catch (Exception e) {
                            LogUtils.e(e);
                        }
                    }), throwable -> {
                        try {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                            // ParseException messages are shown to the user unchanged; any other
                            // failure gets a generic network message.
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

    private void initView(){
        ivLable = findViewById(R.id.ivLable);
        tvTitle = findViewById(R.id.tvTitle);
        tvTime = findViewById(R.id.tvTime);
        tv_rich_text = findViewById(R.id.tv_rich_text);

        // getInt returns 0 when the key is missing. If there are no extras, this call throws,
        // onCreate's catch logs it, and the screen stays empty.
        int id = getIntent().getExtras().getInt("id");
        getData(id);

        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Load-more starts off and is turned on only by the first pull-to-refresh. Both listeners
        // fetch the same single record again rather than a further page.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mRefreshLayout.setEnableLoadMore(true);
            getData(id);
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            getData(id);
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any failure during setup is logged and the activity stays open with whatever views were
        // set up.
        try {
            super.onCreate(savedInstanceState);
            initMainBar(Color.TRANSPARENT, true);
            setContentView(R.layout.activity_message_details);
            setRootViewFitsSystemWindows(this);
            setToolbarTitle("消息详情");
            setBackButton();
            initView();
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }
}
