/*
 * Shows payment records as rows inflated from item_pay_list, each with a title built from the
 * contract days, the paid amount behind a currency sign, and the formatted payment time. The
 * caller's list and listener are kept by reference and read on each bind. A row tap passes the
 * bound record to the listener.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvedex.wifi.R;
import com.ixvedex.wifi.utils.TimeUtils;
import com.ixvedex.wifi.net.resp.PayListResp;

import java.util.List;

/**
 * One row per payment record: the member days bought, the amount paid and the payment time.
 */
public class PayListAdapter extends RecyclerView.Adapter<PayListAdapter.ViewHolder> {
    public Context context;
    public List<PayListResp.DataBean> items;
    public OnItemClickListener mListener;

    public PayListAdapter(Context context, List<PayListResp.DataBean> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pay_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PayListResp.DataBean bean = items.get(position);
        // The days value is concatenated as it is. For example, 30 gives "会员充值30天".
        holder.title.setText("会员充值" + bean.getContractDays() + "天");
        // A null amount would otherwise print as the text "null". Here it leaves only the currency
        // sign, while "19.9" gives "￥19.9".
        holder.amount.setText("￥" + (bean.getCashAmount() == null ? "" : bean.getCashAmount()));
        // payedTime is epoch milliseconds, shown in the device time zone.
        holder.time.setText(TimeUtils.getTime(bean.getPayedTime()));
        // The record captured at bind time is what a tap reports. The listener is checked when the
        // tap happens.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per record, read from the list's current size.
        return items.size();
    }

    /**
     * Finds the title, amount and time views once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView amount;
        public TextView time;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvTitle);
            amount = itemView.findViewById(R.id.tvAmount);
            time = itemView.findViewById(R.id.tvTime);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(PayListResp.DataBean bean);
    }
}
