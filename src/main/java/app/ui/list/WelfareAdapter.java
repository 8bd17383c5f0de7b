package app.ui.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixvedex.wifi.net.resp.Welfareresp;

import java.util.List;

/**
 * WelfareAdapter2 with a click listener and the used state. A used entry is dimmed and its subtitle
 * reads "已领取". Tapping an entry's icon reports it to the listener whether it is used or not.
 */
public class WelfareAdapter extends WelfareAdapter2 {
    public OnWelfareClickListener mListener;

    public WelfareAdapter(Context context, List<Welfareresp.DataBean> items) {
        super(context, items);
    }

    public void setListener(OnWelfareClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        Welfareresp.DataBean dataBean = items.get(position);
        // Recycled rows are reset, so a used row does not pass its look on to the next entry.
        convertView.setAlpha(dataBean.isUsed() ? 0.5f : 1f);
        if (dataBean.isUsed()) {
            holder.subtitle.setText("已领取");
        }
        holder.icon.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick(dataBean, position);
            }
        });
        return convertView;
    }

    public interface OnWelfareClickListener {
        void onClick(Welfareresp.DataBean dataBean, int index);
    }
}
