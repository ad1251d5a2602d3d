/*
 * Binds the change-phone form. The original phone, new phone and code edit texts and the confirm
 * button are stored without listeners. The get-code text is stored and given a debounced click
 * listener that calls the activity's onClicks with the clicked view. unbind clears the five
 * fields, detaches that one listener and nulls the target; a second call throws
 * IllegalStateException.
 */
package com.syvelin.clbicycle.menu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvelin.clbicycle.R;

/**
 * Binds CheckPhoneNumberActivity's @BindView fields and listeners.
 * Written by hand in the generated form: no annotation processor runs in this build, and
 * ButterKnife.bind finds this class by name.
 */
public class CheckPhoneNumberActivity_ViewBinding<T extends CheckPhoneNumberActivity> implements Unbinder {
  protected T target;

  /**
   * The only view that needs a saved reference, since it is the only one with a listener to
   * remove.
   */
  private View viewTvGetCode;

  @UiThread
  public CheckPhoneNumberActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.et_original_cell_phone = Utils.findRequiredViewAsType(source, R.id.et_original_cell_phone, "field 'et_original_cell_phone'", EditText.class);
    target.et_new_phone = Utils.findRequiredViewAsType(source, R.id.et_new_phone, "field 'et_new_phone'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    // bt_confirm gets no listener in this binding.
    target.bt_confirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'bt_confirm'", Button.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tv_get_code' and method 'onClicks'");
    target.tv_get_code = Utils.castView(view, R.id.tv_get_code, "field 'tv_get_code'", TextView.class);
    viewTvGetCode = view;
    // Taps that arrive before the debouncer re-enables are dropped, so a quick burst of taps
    // triggers onClicks once.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_original_cell_phone = null;
    target.et_new_phone = null;
    target.et_code = null;
    target.bt_confirm = null;
    target.tv_get_code = null;

    viewTvGetCode.setOnClickListener(null);
    viewTvGetCode = null;

    this.target = null;
  }
}
