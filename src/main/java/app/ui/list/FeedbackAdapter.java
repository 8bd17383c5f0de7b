/*
 * Binds feedback records to rows inflated from item_feedback and turns each record's numeric type
 * and status codes into label text, and for status also a text colour. The constructor keeps the
 * caller's list, context and listener by reference, and each bind and count reads that list
 * directly, so the caller must notify the adapter after changing it. A row tap passes the bound
 * record itself to the listener, not its position.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvedex.wifi.R;
import com.ixvedex.wifi.utils.TimeUtils;
import com.ixvedex.wifi.net.resp.FeedbackResp;

import java.util.List;

/**
 * One row per feedback: its type, status, text and time. Type and status use the same labels as
 * FeedbackDetailsActivity; a code outside 1-3 shows no label.
 */
public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.ViewHolder> {
    /**
     * Used only to get the LayoutInflater in onCreateViewHolder.
     */
    public Context context;
    /**
     * The same list object the caller passed in. Bind reads it by position and getItemCount reads
     * its size, so a null list throws at the first count.
     */
    public List<FeedbackResp.DataBean> items;
    public OnItemClickListener mListener;

    public FeedbackAdapter(Context context, List<FeedbackResp.DataBean> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_feedback, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FeedbackResp.DataBean data = items.get(position);
        // Codes 1 to 3 set a label, and any other code empties the text. A recycled holder would
        // otherwise keep the label of the row it showed before.
        switch (data.getType()) {
            case 1:
                holder.type.setText("意见建议");
                break;
            case 2:
                holder.type.setText("系统故障");
                break;
            case 3:
                holder.type.setText("其他");
                break;
            default:
                holder.type.setText("");
                break;
        }
        // An unknown status empties the text but leaves the last colour set. With no text, that
        // colour has nothing to show on.
        switch (data.getStatus()) {
            case 1:
                holder.status.setText("待处理");
                holder.status.setTextColor(Color.parseColor("#F08C00"));
                break;
            case 2:
                holder.status.setText("处理中");
                holder.status.setTextColor(Color.parseColor("#1E6FF0"));
                break;
            case 3:
                holder.status.setText("已处理");
                holder.status.setTextColor(Color.parseColor("#1FA84F"));
                break;
            default:
                holder.status.setText("");
                break;
        }
        holder.feedback.setText(data.getFeedback());
        // createTime is epoch milliseconds, shown in the device time zone.
        holder.time.setText(TimeUtils.getTime(data.getCreateTime()));
        // The lambda captures the record from this bind. Rebinding a recycled holder replaces the
        // click listener, so a tap reports the record the row currently shows. The listener is
        // checked at tap time, so with a null listener taps do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(data);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the four text views once per inflated row, so binding does not search the view tree
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView type;
        public TextView status;
        public TextView feedback;
        public TextView time;

        public ViewHolder(View itemView) {
            super(itemView);
            type = itemView.findViewById(R.id.tvType);
            status = itemView.findViewById(R.id.tvStatus);
            feedback = itemView.findViewById(R.id.tvFeedback);
            time = itemView.findViewById(R.id.tvTime);
        }
    }

    /**
     * Receives the tapped record as it is stored in the list.
     */
    public interface OnItemClickListener {
        void onItemClick(FeedbackResp.DataBean data);
    }
}
