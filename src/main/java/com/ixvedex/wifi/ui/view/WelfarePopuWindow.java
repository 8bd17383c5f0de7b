/*
 * Shows welfare entries in a full-width PopupWindow anchored to the bottom of the host Activity
 * and dims that activity's window to half opacity while it is open. The dismiss listener restores
 * full opacity, so the dismiss icon, outside taps and the back key all undim the screen.
 * show(View, List) copies new data into the list shared with WelfareAdapter2 before showing.
 * mContext must be an Activity, since showing and dimming cast it.
 */
package com.ixvedex.wifi.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import app.ui.list.WelfareAdapter2;

import com.ixvedex.wifi.R;
import com.ixvedex.wifi.net.resp.Welfareresp;
import com.ixvedex.wifi.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class WelfarePopuWindow {
    public ListView listview;
    public Context mContext;
    public PopupWindow popupWindow;
    public BtnOnClick btnOnClick;
    public WelfareAdapter2 adapter;
    public List<Welfareresp.DataBean> mList;
    public boolean multipleSelect = false;//是否多选
    public WelfarePopuWindow(Context mContext,
                             BtnOnClick btnOnClick) {
        super();
        this.mContext = mContext;
        this.btnOnClick = btnOnClick;
        initView(mContext);
    }

    @SuppressLint("InflateParams")
    private void initView(Context context) {
        try {
            // The list is created before the adapter so both hold one list that later updates
            // refill in place.
            mList = new ArrayList<>();
            View view = View.inflate(mContext, R.layout.popu_welfare, null);
            listview = view.findViewById(R.id.lvWelfare);
            view.findViewById(R.id.ivDismiss).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            adapter = new WelfareAdapter2(context,mList);
            listview.setAdapter(adapter);
            listview.setOnItemClickListener((adapterView, view1, i, l) -> {
            });
            // Full width and content height. setWidth can change the width later.
            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            // A background drawable together with outside-touchable and focusable lets outside
            // taps and the back key close the popup, which fires the dismiss listener.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(new poponDismissListener());
        }catch (Exception e){
            // Failures are logged with only the exception message under this tag, and any fields
            // not yet assigned stay unset.
            LogUtils.e("ll_sort",e.getMessage());
        }
    }

    // 关闭后恢复背景透明度
    public class poponDismissListener implements OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Alpha applies to the whole activity window: show passes 0.5 to dim it, and the dismiss
     * listener passes 1 to restore it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow()
                .getAttributes();
        lp.alpha = bgAlpha; // 0.0~~~1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setMultipleSelect(boolean multipleSelect) {
        this.multipleSelect = multipleSelect;
    }

    public void setWidth(int width){
        popupWindow.setWidth(width);
    }

    public interface BtnOnClick {
        void onMultipleSelect(int type, List<Welfareresp.DataBean> mList);
        void onSelect(int type,Welfareresp.DataBean dataBean);
    }

    /**
     * Shows whatever the shared list currently holds, without refreshing it.
     */
    public void show() {
        //显示在底部
        popupWindow
                .showAtLocation(((Activity) mContext).getWindow().getDecorView(),
                        Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.5f);
    }

    public void show(View view, List<Welfareresp.DataBean> list){
        // Refilling the shared list in place, instead of assigning a new mList, keeps the adapter
        // bound to it. Clearing first drops entries from an earlier show.
        mList.clear();
        mList.addAll(list);
        adapter.notifyDataSetChanged();
        popupWindow
                .showAtLocation(((Activity) mContext).getWindow().getDecorView(),
                        Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.5f);
    }
}
