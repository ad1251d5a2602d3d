package com.syvelin.clbicycle.menu.other.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvelin.clbicycle.R;

/**
 * Binds PhoneNumberActivity's @BindView fields.
 * Written by hand in the generated form: no annotation processor runs in this build, and
 * ButterKnife.bind finds this class by name.
 */
public class PhoneNumberActivity_ViewBinding<T extends PhoneNumberActivity> implements Unbinder {
  protected T target;

  /**
   * Must run on the UI thread. Binds fields only, with no listeners. Both views are required, and
   * a missing id or wrong type throws with the field named.
   */
  @UiThread
  public PhoneNumberActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_phone_number = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tv_phone_number'", TextView.class);
    target.bt_check_phone = Utils.findRequiredViewAsType(source, R.id.bt_check_phone, "field 'bt_check_phone'", Button.class);
  }

  /**
   * A second call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_phone_number = null;
    target.bt_check_phone = null;

    this.target = null;
  }
}
