package app.ui.list;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvedex.wifi.R;
import com.ixvedex.wifi.net.resp.MessageResp;

import java.util.List;

/**
 * The two-step status timeline of one feedback. The list items only give the row count; what a row
 * shows comes from the status and texts set here. Row 0 is the acceptance (status 2 or 3) with its
 * time, row 1 the result (status 3) with the result text and its time. A step not reached yet is
 * drawn grey with a waiting title.
 */
public class FeedbackStatusAdapter extends RecyclerView.Adapter<FeedbackStatusAdapter.ViewHolder> {
    public Context context;
    public List<MessageResp> items;
    public OnItemClickListener mListener;
    /**
     * 1 pending, 2 in progress, 3 done. The texts stay as last set, so a later response without a
     * time keeps the earlier one.
     */
    public int status = 0;
    public String resultText = "";
    public String acceptedText = "";
    public String pendingText = "";

    public FeedbackStatusAdapter(Context context, List<MessageResp> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.mListener = listener;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setResultText(String resultText) {
        this.resultText = resultText;
    }

    public void setAcceptedText(String acceptedText) {
        this.acceptedText = acceptedText;
    }

    public void setPendingText(String pendingText) {
        this.pendingText = pendingText;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_feedback_status, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        boolean reached;
        String content = "";
        String time;
        if (position == 0) {
            reached = status >= 2;
            holder.title.setText(reached ? "客服已受理" : "等待客服受理");
            time = acceptedText;
        } else {
            reached = status == 3;
            holder.title.setText(reached ? "处理完成" : "等待处理结果");
            if (reached && resultText != null) {
                content = resultText;
            }
            time = pendingText;
        }
        holder.title.setTextColor(Color.parseColor(reached ? "#1E6FF0" : "#999999"));
        holder.dot.setBackgroundResource(reached ? R.drawable.widget_dot_on : R.drawable.widget_dot_off);
        // Only the rows above the last one draw the line down to the next step.
        holder.line.setVisibility(position < getItemCount() - 1 ? View.VISIBLE : View.INVISIBLE);
        holder.content.setText(content);
        holder.content.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        holder.time.setText(reached && time != null ? time : "");
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(items.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View dot;
        public View line;
        public TextView title;
        public TextView content;
        public TextView time;

        public ViewHolder(View itemView) {
            super(itemView);
            dot = itemView.findViewById(R.id.vDot);
            line = itemView.findViewById(R.id.vLine);
            title = itemView.findViewById(R.id.tvTitle);
            content = itemView.findViewById(R.id.tvContent);
            time = itemView.findViewById(R.id.tvTime);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(MessageResp item);
    }
}
