/*
 * Lists welfare entries from a response in a dialog with a title and a dismiss icon. mList is the
 * same list object handed to WelfareAdapter, so setData and setDataList refill it in place and
 * notify the adapter rather than replacing it. Clicks reach OnItemClick by two paths: the
 * adapter's own callback, and the ListView row click, which fires only for entries not yet used.
 */
package com.ixvedex.wifi.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.list.WelfareAdapter;

import com.ixvedex.wifi.R;
import com.ixvedex.wifi.net.resp.Welfareresp;

import java.util.ArrayList;
import java.util.List;

public class WelfareDialog extends Dialog {
	public TextView tvTitle;
	public OnItemClick mOnItemClick;
	public ListView listView;
	public WelfareAdapter adapter;
	/**
	 * Shared with the adapter. Assigning a new list to this field would leave the adapter showing
	 * the old one.
	 */
	public List<Welfareresp.DataBean> mList = new ArrayList<>();

	public WelfareDialog(Context context) {
		super(context, R.style.toolDialog);
		initView(context);
	}

	public WelfareDialog(Context context, int themeResId) {
		super(context, themeResId);
		initView(context);
	}

	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_welfare, null);
		// Set before the findViewById calls, which search the content view.
		setContentView(view);
		tvTitle = findViewById(R.id.tvTitle);
		findViewById(R.id.ivDismiss).setOnClickListener(v -> dismiss());
		listView = findViewById(R.id.lvWelfare);
		adapter = new WelfareAdapter(context, mList);
		adapter.setListener(new WelfareAdapter.OnWelfareClickListener() {
			@Override
			public void onClick(Welfareresp.DataBean dataBean, int index) {
				// This path forwards the index without the isUsed check that row clicks apply.
				if(mOnItemClick != null){
					mOnItemClick.onClick(mList,index);
				}
			}
		});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows whose entry is marked used are ignored, and position indexes mList
				// directly.
				if(mOnItemClick != null && !mList.get(position).isUsed()){
					mOnItemClick.onClick(mList,position);
				}
			}
		});
	}

	public void setData(Welfareresp resp) {
		// Clearing happens before reading resp, so a null resp or a null welfare list throws and
		// leaves the list empty.
		mList.clear();
		tvTitle.setText(resp.getActivityTitle());
		mList.addAll(resp.getWelfareVos());
		adapter.notifyDataSetChanged();
	}

	public void setDataList(List<Welfareresp.DataBean> welfareVos){
		mList.clear();
		mList.addAll(welfareVos);
		adapter.notifyDataSetChanged();
	}

	public void setOnItemClick(OnItemClick listener){
		this.mOnItemClick = listener;
	}

	/**
	 * initView does not call this, so the window keeps the theme's width unless a caller sets it.
	 * The context must be an Activity.
	 */
	public void setWidth(float percentage, Context context) {
		Window dialogWindow = getWindow();
		Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = (int) (d.getWidth() * percentage);
		dialogWindow.setAttributes(lp);
	}

	public interface OnClickListener {
		void onClick();
	}


	public interface TimeFinishListener{
		void finish();
	}

	/**
	 * Receives the whole backing list and the tapped index, so the entry is mList.get(index).
	 */
	public interface OnItemClick{
		void onClick(List<Welfareresp.DataBean> mList,int index);
	}
}
