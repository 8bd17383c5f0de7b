package com.ixvedex.wifi.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ixvedex.wifi.R;

import e.b.c_2;

/**
 * Assigns nine HomeActivity view fields by id and nulls them all on unbind.
 */
public class HomeActivity_ViewBinding implements Unbinder {
  public HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the window's decor view as the root, so the layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // Each id must exist in the layout with the view type given here. The quoted field name
    // appears in the lookup's error text.
    target.ivHomeWifiIcon = c_2.b(source, R.id.ivHomeWifiIcon, "field 'ivHomeWifiIcon'", ImageView.class);
    target.tvHomeWifi = c_2.b(source, R.id.tvHomeWifi, "field 'tvHomeWifi'", TextView.class);
    target.ivHomeMineIcon = c_2.b(source, R.id.ivHomeMineIcon, "field 'ivHomeMineIcon'", ImageView.class);
    target.tvHomeMineText = c_2.b(source, R.id.tvHomeMineText, "field 'tvHomeMineText'", TextView.class);
    target.rlConnectBtn = c_2.b(source, R.id.rlConnectBtn, "field 'rlConnectBtn'", RelativeLayout.class);
    target.llConnectWifi = c_2.b(source, R.id.llConnectWifi, "field 'llConnectWifi'", LinearLayout.class);
    target.ivWifi = c_2.b(source, R.id.ivWifi, "field 'ivWifi'", ImageView.class);
    target.ivGif = c_2.b(source, R.id.ivGif, "field 'ivGif'", ImageView.class);
    target.tvInternet = c_2.b(source, R.id.tvInternet, "field 'tvInternet'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeat call fails even if clearing is interrupted.
    this.target = null;

    target.ivHomeWifiIcon = null;
    target.tvHomeWifi = null;
    target.ivHomeMineIcon = null;
    target.tvHomeMineText = null;
    target.rlConnectBtn = null;
    target.llConnectWifi = null;
    target.ivWifi = null;
    target.ivGif = null;
    target.tvInternet = null;
  }
}
