/*
 * Shows notifications as rows inflated from item_message. Each row gets an icon loaded through
 * Glide, a title and a formatted creation time. The list and listener from the constructor are
 * kept by reference and read on every bind and count, so after changing the list the caller must
 * notify the adapter.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvedex.wifi.R;
import com.ixvedex.wifi.utils.TimeUtils;
import com.ixvedex.wifi.net.resp.MessageResp;

import java.util.List;

/**
 * One row per notification: its icon, title and time. A tap hands the item to the listener.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    /**
     * Used both to inflate rows and as the Glide request owner when icons load.
     */
    public Context context;
    public List<MessageResp.DataBean> items;
    public OnItemClickListener mListener;

    public MessageAdapter(Context context, List<MessageResp.DataBean> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The item fetched here is captured by the click lambda below. A tap therefore reports the
        // entry this holder was last bound to.
        MessageResp.DataBean info = items.get(position);
        // The local icon stands in when the item has no icon or it fails to load.
        Glide.with(context)
                .load(info.getIconUrl())
                .error(R.mipmap.icon_msg_tip)
                .into(holder.icon);
        // Every field is set on every bind, so a recycled row shows nothing left over from its
        // previous item.
        holder.title.setText(info.getTitle());
        // createTime is epoch milliseconds, shown in the device time zone.
        holder.time.setText(TimeUtils.getTime(info.getCreateTime()));
        // Binding again replaces this listener. If mListener is null, taps are ignored.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(info);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list's current size, with no header or footer rows added.
        return items.size();
    }

    /**
     * Holds the icon, title and time views, found once when the row is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView time;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ivIcon);
            title = itemView.findViewById(R.id.tvTitle);
            time = itemView.findViewById(R.id.tvTime);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(MessageResp.DataBean info);
    }
}
