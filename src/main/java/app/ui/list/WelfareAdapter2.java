/*
 * Feeds a list of welfare entries into an AdapterView, binding each entry's title, subtitle and
 * icon into a row inflated from item_welfare_popu. Rows are recycled: a ViewHolder with the three
 * child views is built once per inflated row and stored in its tag, so reused rows skip the view
 * lookups. The icon is loaded with Glide, and a local drawable picked by the entry's welfare type
 * is shown if that load fails.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvedex.wifi.R;
import com.ixvedex.wifi.net.resp.Welfareresp;

import java.util.List;

public class WelfareAdapter2 extends BaseAdapter {
    public Context context;
    public List<Welfareresp.DataBean> items;

    public WelfareAdapter2(Context context, List<Welfareresp.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The caller's list is held by reference, so the count follows whatever it holds at each
        // call; items must not be null.
        return items.size();
    }


    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes when entries before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // A null convertView means there is no row to reuse, so a new one is inflated and
            // given its holder; a recycled row gets its holder back from the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_welfare_popu, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder); //设置标签
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Welfareresp.DataBean dataBean = items.get(position);
        holder.title.setText(dataBean.getMianTitle());
        holder.subtitle.setText(dataBean.getSubtitle());
        // Default fallback, kept for any welfare type other than 2 or 3; for example type 7 gets
        // the same drawable as type 1.
        int icon = R.mipmap.icon_huiyuan;
        switch (dataBean.getWelfareType()) {
            case 1:
                icon = R.mipmap.icon_huiyuan;
                break;
            case 2:
                icon = R.mipmap.icon_zhekoucuxiao;
                break;
            case 3:
                icon = R.mipmap.icon_xianjinhongbao;
                break;
        }
        // error(icon) shows the type drawable only when loading getIcon() fails, so a successful
        // load always wins.
        Glide.with(context)
                .load(dataBean.getIcon())
                .error(icon)
                .into(holder.icon);
        return convertView;
    }

    public class ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView subtitle;

        /**
         * Looks up the three views once per inflated row; the ids must exist in item_welfare_popu,
         * or the fields stay null.
         */
        public ViewHolder(View convertView) {
            icon = convertView.findViewById(R.id.ivLable);
            title = convertView.findViewById(R.id.tvTitle);
            subtitle = convertView.findViewById(R.id.tvSubTitle);
        }
    }
}
