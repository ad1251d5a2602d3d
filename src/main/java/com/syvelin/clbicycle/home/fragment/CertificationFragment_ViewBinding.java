/*
 * Binds the certification fragment's form, searching the given source view for each ID. The name
 * and card number edit texts are stored as plain fields. The foreign certification link and the
 * get button are stored and given debounced click listeners, and both call the fragment's onClicks
 * with the clicked view. unbind clears the four fields, removes the two click listeners and nulls
 * the target, so it can run only once per binding.
 */
package com.syvelin.clbicycle.home.fragment;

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
 * Binds CertificationFragment's @BindView fields and listeners.
 * Written by hand in the generated form: no annotation processor runs in this build, and
 * ButterKnife.bind finds this class by name.
 */
public class CertificationFragment_ViewBinding<T extends CertificationFragment> implements Unbinder {
  protected T target;

  private View viewTvGoForreignCertification;

  private View viewBtGet;

  @UiThread
  public CertificationFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_go_forreign_certification, "field 'tv_go_forreign_certification' and method 'onClicks'");
    target.tv_go_forreign_certification = Utils.castView(view, R.id.tv_go_forreign_certification, "field 'tv_go_forreign_certification'", TextView.class);
    viewTvGoForreignCertification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    // No listener is attached to these, so unbind has nothing to detach for them.
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_card_number = Utils.findRequiredViewAsType(source, R.id.et_card_number, "field 'et_card_number'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_get, "field 'bt_get' and method 'onClicks'");
    target.bt_get = Utils.castView(view, R.id.bt_get, "field 'bt_get'", Button.class);
    viewBtGet = view;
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

    target.tv_go_forreign_certification = null;
    target.et_name = null;
    target.et_card_number = null;
    target.bt_get = null;

    // Removing the listeners drops the anonymous classes' hold on the fragment, which they
    // captured as the final target parameter.
    viewTvGoForreignCertification.setOnClickListener(null);
    viewTvGoForreignCertification = null;
    viewBtGet.setOnClickListener(null);
    viewBtGet = null;

    this.target = null;
  }
}
