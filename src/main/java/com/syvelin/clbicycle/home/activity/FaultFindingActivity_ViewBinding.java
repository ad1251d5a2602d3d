/*
 * Connects FaultFindingActivity's fields to views found in a source view and sends their events
 * back to it. The constructor looks up each required view by id, casts it and stores it in the
 * target. It wires the scan-code label and the camera image to target.onClick through debouncing
 * listeners, and the description field to target.onTextChange through a TextWatcher. Views that
 * carry listeners are also kept in this object's own fields so unbind can detach them later.
 * unbind works once: it clears the target's fields, removes each listener it added and drops the
 * target, and a second call throws IllegalStateException.
 */
package com.syvelin.clbicycle.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.view.GridForScoroller;

public class FaultFindingActivity_ViewBinding<T extends FaultFindingActivity> implements Unbinder {
  protected T target;

  /**
   * Scan-code view, kept only so unbind can remove its click listener.
   */
  private View view2131689671;

  /**
   * Holds the exact watcher instance that was added, because removeTextChangedListener needs that
   * same object to detach it.
   */
  private TextWatcher view2131689648TextWatcher;

  private View view2131689648;

  private View view2131689673;

  @UiThread
  public FaultFindingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout has no such id, so a missing view fails at bind time
    // instead of as a later null field.
    view = Utils.findRequiredView(source, R.id.tv_go_scan_qr_code, "field 'tv_go_scan_qr_code' and method 'onClick'");
    target.tv_go_scan_qr_code = Utils.castView(view, R.id.tv_go_scan_qr_code, "field 'tv_go_scan_qr_code'", TextView.class);
    view2131689671 = view;
    // The debouncing listener filters repeated taps so that one burst of taps does not run onClick
    // several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.gridForScorller = Utils.findRequiredViewAsType(source, R.id.gridForScorller, "field 'gridForScorller'", GridForScoroller.class);
    view = Utils.findRequiredView(source, R.id.iv_camera_photo, "field 'iv_camera_photo' and method 'onClick'");
    target.iv_camera_photo = Utils.castView(view, R.id.iv_camera_photo, "field 'iv_camera_photo'", ImageView.class);
    view2131689673 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_describe, "field 'et_describe' and method 'onTextChange'");
    target.et_describe = Utils.castView(view, R.id.et_describe, "field 'et_describe'", EditText.class);
    view2131689648 = view;
    // Only onTextChanged does any work, and it fires on every edit, including programmatic setText
    // calls, so target.onTextChange runs once per change.
    view2131689648TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChange();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131689648TextWatcher);
    target.tv_edit_lenght = Utils.findRequiredViewAsType(source, R.id.tv_edit_lenght, "field 'tv_edit_lenght'", TextView.class);
    target.bt_confirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'bt_confirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, when the target fields and listener references are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_go_scan_qr_code = null;
    target.gridForScorller = null;
    target.iv_camera_photo = null;
    target.et_describe = null;
    target.tv_edit_lenght = null;
    target.bt_confirm = null;

    // Detaches the anonymous listeners so these views no longer reach the target after teardown.
    view2131689671.setOnClickListener(null);
    view2131689671 = null;
    view2131689673.setOnClickListener(null);
    view2131689673 = null;
    ((TextView) view2131689648).removeTextChangedListener(view2131689648TextWatcher);
    view2131689648TextWatcher = null;
    view2131689648 = null;

    // Clearing target last makes any later unbind call hit the guard above.
    this.target = null;
  }
}
