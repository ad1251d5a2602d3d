/*
 * Binds nine views of MyTripDetailActivity's content into its fields by id, with no listeners: the
 * map view, the circular head image and seven TextViews. Every lookup is required, so a missing id
 * or a view of another type fails inside the constructor. unbind nulls the same nine fields and
 * then the activity, and a second call throws.
 */
package com.syvelin.clbicycle.menu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvelin.clbicycle.R;
import com.baidu.mapapi.map.MapView;
import com.github.siyamed.shapeimageview.CircularImageView;

/**
 * Binds MyTripDetailActivity's @BindView fields.
 * Written by hand in the generated form: no annotation processor runs in this build, and
 * ButterKnife.bind finds this class by name.
 */
public class MyTripDetailActivity_ViewBinding<T extends MyTripDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyTripDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The field and the id differ here: mMapView is bound from R.id.bmapView, so renaming either
    // side must keep this pair matched.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
    target.ivHeadImg = Utils.findRequiredViewAsType(source, R.id.iv_head_img, "field 'ivHeadImg'", CircularImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDisplacement = Utils.findRequiredViewAsType(source, R.id.tv_displacement, "field 'tvDisplacement'", TextView.class);
    target.tvCalories = Utils.findRequiredViewAsType(source, R.id.tv_calories, "field 'tvCalories'", TextView.class);
    target.tv_km = Utils.findRequiredViewAsType(source, R.id.tv_km, "field 'tv_km'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, and the exception stops a repeat call from passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the field is cleared here; this code does not pause or destroy the map view itself.
    target.mMapView = null;
    target.ivHeadImg = null;
    target.tvName = null;
    target.tvDistance = null;
    target.tvNumber = null;
    target.tvTime = null;
    target.tvDisplacement = null;
    target.tvCalories = null;
    target.tv_km = null;

    this.target = null;
  }
}
