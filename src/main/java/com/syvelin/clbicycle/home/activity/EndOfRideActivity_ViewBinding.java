/*
 * Binds EndOfRideActivity's views: eight fields, four of which also route taps to onClicks. The
 * constructor fills the target's fields from the source view and attaches the listeners. unbind
 * clears those fields and listeners again and may run only once.
 */
package com.syvelin.clbicycle.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvelin.clbicycle.R;

/**
 * Binds EndOfRideActivity's @BindView fields and listeners.
 * Written by hand in the generated form: no annotation processor runs in this build, and
 * ButterKnife.bind finds this class by name.
 */
public class EndOfRideActivity_ViewBinding<T extends EndOfRideActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * The clickable views are kept here because unbind nulls the target's fields but still has to
   * remove the listeners.
   */
  private View viewTvDetailsView;

  private View viewTvTravelPhotos;

  private View viewTvTravelShare;

  private View viewLayoutItineraryDetails;

  @UiThread
  public EndOfRideActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout, the lookup fails with an exception carrying this
    // description.
    view = Utils.findRequiredView(source, R.id.tv_details_view, "field 'tv_details_view' and method 'onClicks'");
    // castView checks that the view found is a TextView before assigning it.
    target.tv_details_view = Utils.castView(view, R.id.tv_details_view, "field 'tv_details_view'", TextView.class);
    viewTvDetailsView = view;
    // DebouncingOnClickListener lets through one tap and drops further taps until it resets on the
    // main thread, so a double tap calls onClicks once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    // These four views only get a field; they have no listener.
    target.tv_stroke_money = Utils.findRequiredViewAsType(source, R.id.tv_stroke_money, "field 'tv_stroke_money'", TextView.class);
    target.tv_money_number = Utils.findRequiredViewAsType(source, R.id.tv_money_number, "field 'tv_money_number'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_wallet_money = Utils.findRequiredViewAsType(source, R.id.tv_wallet_money, "field 'tv_wallet_money'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_travel_photos, "field 'tv_travel_photos' and method 'onClicks'");
    target.tv_travel_photos = Utils.castView(view, R.id.tv_travel_photos, "field 'tv_travel_photos'", TextView.class);
    viewTvTravelPhotos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_travel_share, "field 'tv_travel_share' and method 'onClicks'");
    target.tv_travel_share = Utils.castView(view, R.id.tv_travel_share, "field 'tv_travel_share'", TextView.class);
    viewTvTravelShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    // The whole itinerary row is clickable, and its taps go to the same onClicks as the three
    // texts.
    view = Utils.findRequiredView(source, R.id.layout_itinerary_details, "field 'layout_itinerary_details' and method 'onClicks'");
    target.layout_itinerary_details = Utils.castView(view, R.id.layout_itinerary_details, "field 'layout_itinerary_details'", RelativeLayout.class);
    viewLayoutItineraryDetails = view;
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
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_details_view = null;
    target.tv_stroke_money = null;
    target.tv_money_number = null;
    target.tv_time = null;
    target.tv_wallet_money = null;
    target.tv_travel_photos = null;
    target.tv_travel_share = null;
    target.layout_itinerary_details = null;

    // Listeners are removed so the views stop referring to the target through the anonymous
    // listeners.
    viewTvDetailsView.setOnClickListener(null);
    viewTvDetailsView = null;
    viewTvTravelPhotos.setOnClickListener(null);
    viewTvTravelPhotos = null;
    viewTvTravelShare.setOnClickListener(null);
    viewTvTravelShare = null;
    viewLayoutItineraryDetails.setOnClickListener(null);
    viewLayoutItineraryDetails = null;

    this.target = null;
  }
}
