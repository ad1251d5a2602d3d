/*
 * Connects LockNoStopActivity's five view fields to views found in a source view and forwards
 * edits of the description field to target.onTextChange. Only the description field gets a
 * listener here; the activity wires the camera image and the confirm button itself. unbind clears
 * those fields, detaches the TextWatcher and drops the target, and throws IllegalStateException on
 * a second call.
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
import butterknife.internal.Utils;

import com.syvelin.clbicycle.R;

public class LockNoStopActivity_ViewBinding<T extends LockNoStopActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can pass the same instance to removeTextChangedListener.
   */
  private TextWatcher view2131689648TextWatcher;

  private View view2131689648;

  @UiThread
  public LockNoStopActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has the wrong type, so a layout change
    // shows up at bind time.
    target.tv_bicycle_number = Utils.findRequiredViewAsType(source, R.id.tv_bicycle_number, "field 'tv_bicycle_number'", TextView.class);
    target.iv_camera_photo = Utils.findRequiredViewAsType(source, R.id.iv_camera_photo, "field 'iv_camera_photo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.et_describe, "field 'et_describe' and method 'onTextChange'");
    target.et_describe = Utils.castView(view, R.id.et_describe, "field 'et_describe'", EditText.class);
    view2131689648 = view;
    // Only onTextChanged does any work, so the length counter updates on every change to the text.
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
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_bicycle_number = null;
    target.iv_camera_photo = null;
    target.et_describe = null;
    target.tv_edit_lenght = null;
    target.bt_confirm = null;

    ((TextView) view2131689648).removeTextChangedListener(view2131689648TextWatcher);
    view2131689648TextWatcher = null;
    view2131689648 = null;

    this.target = null;
  }
}
