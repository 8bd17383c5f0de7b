/*
 * The two-argument constructor pairs each HomeActivity field with a layout id and keeps the three
 * clickable views in fields of its own, so that unbind can later remove their listeners. Clicks go
 * through DebouncingOnClickListener, which drops rapid repeat clicks before calling
 * target.onClick.
 */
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

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Assigns nine HomeActivity view fields by id, sends clicks on the two tabs and the connect button
 * to onClick, and clears them all on unbind.
 */
public class HomeActivity_ViewBinding implements Unbinder {
  public HomeActivity target;
  /**
   * Held only so unbind can remove the listener from this view.
   */
  private View viewLlHomeWifi;
  private View viewLlHomeMine;
  private View viewLlConnectWifi;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Searches the activity's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.ivHomeWifiIcon = Utils.findRequiredViewAsType(source, R.id.ivHomeWifiIcon, "field 'ivHomeWifiIcon'", ImageView.class);
    target.tvHomeWifi = Utils.findRequiredViewAsType(source, R.id.tvHomeWifi, "field 'tvHomeWifi'", TextView.class);
    target.ivHomeMineIcon = Utils.findRequiredViewAsType(source, R.id.ivHomeMineIcon, "field 'ivHomeMineIcon'", ImageView.class);
    target.tvHomeMineText = Utils.findRequiredViewAsType(source, R.id.tvHomeMineText, "field 'tvHomeMineText'", TextView.class);
    target.rlConnectBtn = Utils.findRequiredViewAsType(source, R.id.rlConnectBtn, "field 'rlConnectBtn'", RelativeLayout.class);
    // llConnectWifi is used twice: here as the target's LinearLayout field and again below as one
    // of the click views.
    target.llConnectWifi = Utils.findRequiredViewAsType(source, R.id.llConnectWifi, "field 'llConnectWifi'", LinearLayout.class);
    target.ivWifi = Utils.findRequiredViewAsType(source, R.id.ivWifi, "field 'ivWifi'", ImageView.class);
    target.ivGif = Utils.findRequiredViewAsType(source, R.id.ivGif, "field 'ivGif'", ImageView.class);
    target.tvInternet = Utils.findRequiredViewAsType(source, R.id.tvInternet, "field 'tvInternet'", TextView.class);
    viewLlHomeWifi = Utils.findRequiredView(source, R.id.llHomeWifi, "method 'onClick'");
    // The listener captures the constructor's target parameter, not this.target, so it would keep
    // calling the activity after unbind; removing the listeners in unbind prevents that.
    viewLlHomeWifi.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three views call the same onClick, which has to tell them apart by view id.
        target.onClick(p0);
      }
    });
    viewLlHomeMine = Utils.findRequiredView(source, R.id.llHomeMine, "method 'onClick'");
    viewLlHomeMine.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    viewLlConnectWifi = Utils.findRequiredView(source, R.id.llConnectWifi, "method 'onClick'");
    viewLlConnectWifi.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

    // Listeners are detached before the view references are dropped, so no later click reaches the
    // activity.
    viewLlHomeWifi.setOnClickListener(null);
    viewLlHomeWifi = null;
    viewLlHomeMine.setOnClickListener(null);
    viewLlHomeMine = null;
    viewLlConnectWifi.setOnClickListener(null);
    viewLlConnectWifi = null;
  }
}
