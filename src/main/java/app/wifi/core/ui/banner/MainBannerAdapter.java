package app.wifi.core.ui.banner;

import java.util.List;

import app.core.main.ui.adapter.HomeBannerAdapter;

/**
 * The same url banner as the home tab's, for MainActivity.
 */
public class MainBannerAdapter extends HomeBannerAdapter {

    public MainBannerAdapter(List<String> urls) {
        super(urls);
    }
}
