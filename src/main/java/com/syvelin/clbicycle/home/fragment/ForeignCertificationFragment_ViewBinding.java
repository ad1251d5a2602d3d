/*
 * Binds the views of a foreign-certification layout into a ForeignCertificationFragment's fields
 * and routes clicks on its two RelativeLayouts to the fragment's onClicks. The constructor looks
 * up each required view in source, so a missing id fails there rather than later. It keeps the two
 * clickable views so unbind can detach their listeners. unbind nulls every bound field, listener
 * and the target, so it works once per binding.
 */
package com.syvelin.clbicycle.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvelin.clbicycle.R;

public class ForeignCertificationFragment_ViewBinding<T extends ForeignCertificationFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from the hand-certificate layout.
   */
  private View view2131689845;

  /**
   * Kept only so unbind can remove the click listener from the positive-document layout.
   */
  private View view2131689847;

  @UiThread
  public ForeignCertificationFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_certificate = Utils.findRequiredViewAsType(source, R.id.et_certificate, "field 'et_certificate'", EditText.class);
    target.iv_document = Utils.findRequiredViewAsType(source, R.id.iv_document, "field 'iv_document'", ImageView.class);
    target.iv_hand_certificate = Utils.findRequiredViewAsType(source, R.id.iv_hand_certificate, "field 'iv_hand_certificate'", ImageView.class);
    target.et_nationality = Utils.findRequiredViewAsType(source, R.id.et_nationality, "field 'et_nationality'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.layout_hand_certificate, "field 'layout_hand_certificate' and method 'onClicks'");
    target.layout_hand_certificate = Utils.castView(view, R.id.layout_hand_certificate, "field 'layout_hand_certificate'", RelativeLayout.class);
    view2131689845 = view;
    // A debouncing listener drops repeated taps that arrive while a click is still being handled,
    // so a quick double tap reaches onClicks once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_positive_document, "field 'layout_positive_document' and method 'onClicks'");
    target.layout_positive_document = Utils.castView(view, R.id.layout_positive_document, "field 'layout_positive_document'", RelativeLayout.class);
    view2131689847 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    target.bt_get = Utils.findRequiredViewAsType(source, R.id.bt_get, "field 'bt_get'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_name = null;
    target.et_certificate = null;
    target.iv_document = null;
    target.iv_hand_certificate = null;
    target.et_nationality = null;
    target.layout_hand_certificate = null;
    target.layout_positive_document = null;
    target.bt_get = null;

    view2131689845.setOnClickListener(null);
    view2131689845 = null;
    view2131689847.setOnClickListener(null);
    view2131689847 = null;

    this.target = null;
  }
}
