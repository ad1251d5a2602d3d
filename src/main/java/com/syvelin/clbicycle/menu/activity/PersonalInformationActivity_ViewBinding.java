/*
 * Binds nine views of PersonalInformationActivity's content into its fields. Four rows also get a
 * debounced click listener that forwards the tapped view to the activity's onClicks. The other
 * five are display views, including the circular head image and an EncryptTextView for the phone
 * number. All lookups are required, so the layout must hold every id when the constructor runs.
 * unbind nulls the nine fields, detaches the four listeners and drops the activity, and it fails
 * if called twice.
 */
package com.syvelin.clbicycle.menu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvelin.clbicycle.R;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.syvelin.clbicycle.view.EncryptTextView;

/**
 * Binds PersonalInformationActivity's @BindView fields and listeners.
 * Written by hand in the generated form: no annotation processor runs in this build, and
 * ButterKnife.bind finds this class by name.
 */
public class PersonalInformationActivity_ViewBinding<T extends PersonalInformationActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from the activity's fields, so unbind can still reach each clickable row after
   * those fields are cleared.
   */
  private View viewLayoutHeadImg;

  private View viewLayoutNickName;

  private View viewLayoutAuthentication;

  private View viewLayoutPhone;

  @UiThread
  public PersonalInformationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Two of the rows are RelativeLayouts and two are LinearLayouts. castView throws an
    // IllegalStateException if the view in the layout is not of the field's type.
    view = Utils.findRequiredView(source, R.id.layout_head_img, "field 'layout_head_img' and method 'onClicks'");
    target.layout_head_img = Utils.castView(view, R.id.layout_head_img, "field 'layout_head_img'", RelativeLayout.class);
    viewLayoutHeadImg = view;
    // All four rows share onClicks, which receives the tapped row and must branch on its id. The
    // debounce lets a fast double tap through only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_nick_name, "field 'layout_nick_name' and method 'onClicks'");
    target.layout_nick_name = Utils.castView(view, R.id.layout_nick_name, "field 'layout_nick_name'", LinearLayout.class);
    viewLayoutNickName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_authentication, "field 'layout_authentication' and method 'onClicks'");
    target.layout_authentication = Utils.castView(view, R.id.layout_authentication, "field 'layout_authentication'", RelativeLayout.class);
    viewLayoutAuthentication = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_phone, "field 'layout_phone' and method 'onClicks'");
    target.layout_phone = Utils.castView(view, R.id.layout_phone, "field 'layout_phone'", LinearLayout.class);
    viewLayoutPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    // These five views only display data and get no listener.
    target.iv_head_img = Utils.findRequiredViewAsType(source, R.id.iv_head_img, "field 'iv_head_img'", CircularImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_authentication = Utils.findRequiredViewAsType(source, R.id.tv_authentication, "field 'tv_authentication'", TextView.class);
    // tv_phone_number is typed as EncryptTextView, so the layout must declare that class for this
    // id.
    target.tv_phone_number = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tv_phone_number'", EncryptTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeat unbind throws here, since the first one ends by nulling target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layout_head_img = null;
    target.layout_nick_name = null;
    target.layout_authentication = null;
    target.layout_phone = null;
    target.iv_head_img = null;
    target.tv_nickname = null;
    target.tv_name = null;
    target.tv_authentication = null;
    target.tv_phone_number = null;

    // The listeners are removed through the saved references because the activity's fields are
    // already null at this point.
    viewLayoutHeadImg.setOnClickListener(null);
    viewLayoutHeadImg = null;
    viewLayoutNickName.setOnClickListener(null);
    viewLayoutNickName = null;
    viewLayoutAuthentication.setOnClickListener(null);
    viewLayoutAuthentication = null;
    viewLayoutPhone.setOnClickListener(null);
    viewLayoutPhone = null;

    this.target = null;
  }
}
