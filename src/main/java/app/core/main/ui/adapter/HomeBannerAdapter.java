package app.core.main.ui.adapter;

import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

/**
 * Banner slides loaded from image urls with Glide. A tap reports the slide's real position, 0 for
 * the first url, whatever the banner's looping offset.
 */
public class HomeBannerAdapter extends BannerImageAdapter<String> {

    public HomeBannerAdapter(List<String> urls) {
        super(urls);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        setOnBannerListener((data, position) -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public void onBindView(BannerImageHolder holder, String url, int position, int size) {
        Glide.with(holder.itemView)
                .load(url)
                .into(holder.imageView);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
