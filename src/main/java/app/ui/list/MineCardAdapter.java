/*
 * Shows the mine tab's menu entries as cards inflated from item_mine_card. Each card binds an icon
 * resource and a title from a TabData. The unread count is kept in msgCount and applied on bind,
 * so setMsgCount needs a later notify before the badge changes. A tap passes the card's TabData to
 * the listener.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvedex.wifi.R;

import java.util.List;

import app.mine.model.TabData;

/**
 * The menu cards of the mine tab: an icon over a title. The "消息通知" card carries a badge with
 * the unread count; other cards never show one.
 */
public class MineCardAdapter extends RecyclerView.Adapter<MineCardAdapter.ViewHolder> {
    /**
     * Read by reference on every bind. Position n shows items.get(n).
     */
    public List<TabData> items;
    public OnMineCardClickListener mListener;
    /**
     * Counts above 99 show as "99+", and 0 hides the badge.
     */
    public int msgCount = 0;

    /**
     * Takes no Context; inflation uses the parent's context instead.
     */
    public MineCardAdapter(List<TabData> items, OnMineCardClickListener listener) {
        this.items = items;
        this.mListener = listener;
    }

    /**
     * Only stores the count. The caller notifies the adapter afterwards.
     */
    public void setMsgCount(int msgCount) {
        // Negative values are stored as given, and the bind check then hides the badge as it does
        // for 0.
        this.msgCount = msgCount;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater comes from the RecyclerView's own context, which is why no context field is
        // kept.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TabData tab = items.get(position);
        // tab.icon is used as a drawable resource id.
        holder.icon.setImageResource(tab.icon);
        holder.title.setText(tab.title);
        // The card is matched by exact title text. A card whose title differs by even one
        // character never shows a badge. For example, 150 gives "99+", 42 gives "42", and 0 or -1
        // hides the badge.
        if ("消息通知".equals(tab.title) && msgCount > 0) {
            holder.badge.setText(msgCount > 99 ? "99+" : String.valueOf(msgCount));
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            // Hides the badge explicitly on every other card. Otherwise a recycled holder that
            // showed the badge would carry it to another card.
            holder.badge.setVisibility(View.GONE);
        }
        // The lambda captures this bind's TabData. Taps do nothing while the listener is null.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onMineCardClick(tab);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView badge;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ivIcon);
            title = itemView.findViewById(R.id.tvTitle);
            badge = itemView.findViewById(R.id.tvBadge);
        }
    }

    public interface OnMineCardClickListener {
        void onMineCardClick(TabData tab);
    }
}
