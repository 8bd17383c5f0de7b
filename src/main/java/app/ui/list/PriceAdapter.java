/*
 * Shows member packages as tiles inflated from item_price and marks one of them selected. The
 * adapter does not move the selection when a tile is tapped. The listener receives the package and
 * its position, and the caller is expected to call setSelectedPosition and then notify the old and
 * new tiles. Prices are shown as the response returns them, each after a currency sign.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvedex.wifi.R;
import com.ixvedex.wifi.net.resp.PriceResp;

import java.util.List;

/**
 * The member package tiles: title, promotional price and the struck-through original price. The
 * tile at selectedPosition is drawn selected; the first tile is selected until a tap moves it.
 */
public class PriceAdapter extends RecyclerView.Adapter<PriceAdapter.ViewHolder> {
    public Context context;
    public List<PriceResp> items;
    public OnItemClickListener mListener;
    /**
     * An index into items. Only the tile whose position equals it is marked selected, so a value
     * outside the list's range leaves every tile unselected.
     */
    public int selectedPosition = 0;

    public PriceAdapter(Context context, List<PriceResp> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.mListener = listener;
    }

    /**
     * Only stores the position. The caller notifies the adapter so the old tile is redrawn too.
     */
    public void setSelectedPosition(int selectedPosition) {
        // For example, moving from tile 0 to tile 2 needs a notify for both 0 and 2. Without it,
        // tile 0 would stay drawn as selected.
        this.selectedPosition = selectedPosition;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_price, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PriceResp priceResp = items.get(position);
        holder.title.setText(priceResp.getTitle());
        // The value is concatenated without formatting, so a null price prints as "￥null".
        holder.price.setText("￥" + priceResp.getPriPrice());
        holder.oriPrice.setText("￥" + priceResp.getOriPrice());
        // The strike-through flag is ORed into the existing paint flags, which keeps the others.
        // Setting it again on rebind changes nothing.
        holder.oriPrice.setPaintFlags(holder.oriPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Sets the row's selected view state, so drawables in the row that depend on state show
        // the selection. It is set on every bind so a recycled tile does not keep its old state.
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time instead of being captured at bind, because items
            // may have moved since this row was bound. During removal or before the next layout it
            // is NO_POSITION, and the tap is ignored.
            int adapterPosition = holder.getBindingAdapterPosition();
            if (mListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                // For example, tapping the third tile calls onItemClick(items.get(2), 2). The
                // selection only moves once the caller sets it.
                mListener.onItemClick(items.get(adapterPosition), adapterPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView price;
        public TextView oriPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvTitle);
            price = itemView.findViewById(R.id.tvPrice);
            oriPrice = itemView.findViewById(R.id.tvOriPrice);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(PriceResp priceResp, int position);
    }
}
