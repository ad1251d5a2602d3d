/*
 * Wires UnableToUnlockActivity's annotated fields and handlers to views found in the given source
 * view. The constructor looks up each view and casts it, and it forwards clicks on the scan text
 * to onClick and text changes in the description field to onTextChange. unbind nulls the target's
 * fields and detaches both listeners, and it can run only once.
 */
package com.syvelin.clbicycle.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvelin.clbicycle.R;

public class UnableToUnlockActivity_ViewBinding<T extends UnableToUnlockActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener after the target's own field is cleared.
   */
  private View scanQrCodeView;

  private View describeView;
  /**
   * The same watcher instance must be passed to removeTextChangedListener, so it is stored here.
   */
  private TextWatcher describeTextWatcher;

  @UiThread
  public UnableToUnlockActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_go_scan_qr_code, "field 'tvGoScanQrCode' and method 'onClick'");
    target.tvGoScanQrCode = Utils.castView(view, R.id.tv_go_scan_qr_code, "field 'tvGoScanQrCode'", TextView.class);
    scanQrCodeView = view;
    // Butter Knife's debouncing listener ignores repeat clicks that arrive while one is still
    // being handled before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_describe, "field 'etDescribe' and method 'onTextChange'");
    target.etDescribe = Utils.castView(view, R.id.et_describe, "field 'etDescribe'", EditText.class);
    describeView = view;
    describeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChange();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(describeTextWatcher);
    target.tvEditLenght = Utils.findRequiredViewAsType(source, R.id.tv_edit_lenght, "field 'tvEditLenght'", TextView.class);
    target.btConfirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'btConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws rather than touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvGoScanQrCode = null;
    target.etDescribe = null;
    target.tvEditLenght = null;
    target.btConfirm = null;

    scanQrCodeView.setOnClickListener(null);
    scanQrCodeView = null;
    ((TextView) describeView).removeTextChangedListener(describeTextWatcher);
    describeTextWatcher = null;
    describeView = null;

    this.target = null;
  }
}
