/*
 * Looks up the main screen's views in a layout source, stores them in fields of a MainActivity
 * target, and routes clicks on nine of those views to the target's single onClicks method. The
 * constructor does all lookups and listener wiring at once and keeps each clicked view in its own
 * field. unbind then uses those fields to detach the listeners. unbind also clears every bound
 * field and the target, so the target must not use these views afterwards. Calling unbind twice
 * throws.
 */
package com.syvelin.clbicycle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.syvelin.clbicycle.view.CustomLinearLayout;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind; unbind treats a null value as the sign
   * that bindings were already cleared.
   */
  protected T target;

  /**
   * This and the following view fields keep each view that received a click listener, so unbind
   * can remove that listener later.
   */
  private View view2131689688;

  private View view2131689689;

  private View view2131689704;

  private View view2131689705;

  private View view2131689694;

  private View view2131689695;

  private View view2131689697;

  private View view2131689703;

  private View view2131689702;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view so the same reference can be cast into the field, saved for
    // unbind, and given a listener.
    View view;
    target.dl_main_drawer = Utils.findRequiredViewAsType(source, R.id.dl_main_drawer, "field 'dl_main_drawer'", DrawerLayout.class);
    target.nv_main_navigation = Utils.findRequiredViewAsType(source, R.id.nv_main_navigation, "field 'nv_main_navigation'", NavigationView.class);
    // Looked up once as a plain View so it serves both the typed field and the click handler named
    // in the description.
    view = Utils.findRequiredView(source, R.id.iv_menu, "field 'iv_menu' and method 'onClicks'");
    target.iv_menu = Utils.castView(view, R.id.iv_menu, "field 'iv_menu'", ImageView.class);
    view2131689688 = view;
    // Butter Knife's debouncing listener ignores a click that arrives while another debounced
    // click is still being handled, so quick double taps reach onClicks once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every handler forwards the tapped view to the same onClicks, so the target has to tell
        // the sources apart by the view itself, such as by its id.
        target.onClicks(p0);
      }
    });
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
    target.iv_point = Utils.findRequiredViewAsType(source, R.id.iv_point, "field 'iv_point'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'iv_search' and method 'onClicks'");
    target.iv_search = Utils.castView(view, R.id.iv_search, "field 'iv_search'", ImageView.class);
    view2131689689 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_custom_service, "field 'iv_custom_service' and method 'onClicks'");
    target.iv_custom_service = Utils.castView(view, R.id.iv_custom_service, "field 'iv_custom_service'", ImageView.class);
    view2131689704 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scan_qr_code, "field 'tv_scan_qr_code' and method 'onClicks'");
    target.tv_scan_qr_code = Utils.castView(view, R.id.tv_scan_qr_code, "field 'tv_scan_qr_code'", TextView.class);
    view2131689705 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clbicycle_explain, "field 'tv_clbicycle_explain' and method 'onClicks'");
    target.tv_clbicycle_explain = Utils.castView(view, R.id.tv_clbicycle_explain, "field 'tv_clbicycle_explain'", TextView.class);
    view2131689694 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_authentication, "field 'tv_authentication' and method 'onClicks'");
    target.tv_authentication = Utils.castView(view, R.id.tv_authentication, "field 'tv_authentication'", TextView.class);
    view2131689695 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    // These views are bound as fields only and get no click listener, so unbind nulls them but has
    // nothing to detach.
    target.layout_whether_authentication = Utils.findRequiredViewAsType(source, R.id.layout_whether_authentication, "field 'layout_whether_authentication'", LinearLayout.class);
    target.layout_cycling = Utils.findRequiredViewAsType(source, R.id.layout_cycling, "field 'layout_cycling'", CustomLinearLayout.class);
    target.tv_cycling_time = Utils.findRequiredViewAsType(source, R.id.tv_cycling_time, "field 'tv_cycling_time'", TextView.class);
    target.tv_cycling_distance = Utils.findRequiredViewAsType(source, R.id.tv_cycling_distance, "field 'tv_cycling_distance'", TextView.class);
    target.tv_cycling_kcal = Utils.findRequiredViewAsType(source, R.id.tv_cycling_kcal, "field 'tv_cycling_kcal'", TextView.class);
    target.tv_bicycle_number = Utils.findRequiredViewAsType(source, R.id.tv_bicycle_number, "field 'tv_bicycle_number'", TextView.class);
    target.tv_cycling_money = Utils.findRequiredViewAsType(source, R.id.tv_cycling_money, "field 'tv_cycling_money'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_close_and_lock_help, "field 'tv_close_and_lock_help' and method 'onClicks'");
    target.tv_close_and_lock_help = Utils.castView(view, R.id.tv_close_and_lock_help, "field 'tv_close_and_lock_help'", TextView.class);
    view2131689697 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_refresh_map, "field 'iv_refresh_map' and method 'onClicks'");
    target.iv_refresh_map = Utils.castView(view, R.id.iv_refresh_map, "field 'iv_refresh_map'", ImageView.class);
    view2131689703 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    // This view gets a click listener but no target field, which is why unbind clears its listener
    // yet sets no matching field to null.
    view = Utils.findRequiredView(source, R.id.iv_location, "method 'onClicks'");
    view2131689702 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards the second call: after the first unbind the target is null, so a repeat call fails
    // here instead of hitting null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dl_main_drawer = null;
    target.nv_main_navigation = null;
    target.iv_menu = null;
    target.mMapView = null;
    target.iv_point = null;
    target.iv_search = null;
    target.iv_custom_service = null;
    target.tv_scan_qr_code = null;
    target.tv_clbicycle_explain = null;
    target.tv_authentication = null;
    target.layout_whether_authentication = null;
    target.layout_cycling = null;
    target.tv_cycling_time = null;
    target.tv_cycling_distance = null;
    target.tv_cycling_kcal = null;
    target.tv_bicycle_number = null;
    target.tv_cycling_money = null;
    target.tv_close_and_lock_help = null;
    target.iv_refresh_map = null;

    // Removing each listener drops the anonymous listener objects that hold the target, then the
    // saved view reference is released too.
    view2131689688.setOnClickListener(null);
    view2131689688 = null;
    view2131689689.setOnClickListener(null);
    view2131689689 = null;
    view2131689704.setOnClickListener(null);
    view2131689704 = null;
    view2131689705.setOnClickListener(null);
    view2131689705 = null;
    view2131689694.setOnClickListener(null);
    view2131689694 = null;
    view2131689695.setOnClickListener(null);
    view2131689695 = null;
    view2131689697.setOnClickListener(null);
    view2131689697 = null;
    view2131689703.setOnClickListener(null);
    view2131689703 = null;
    view2131689702.setOnClickListener(null);
    view2131689702 = null;

    // Clearing the target last arms the check at the top, so any later unbind throws.
    this.target = null;
  }
}
