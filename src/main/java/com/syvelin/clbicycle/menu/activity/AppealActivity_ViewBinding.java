/*
 * Connects AppealActivity's view fields to the views in a layout and disconnects them again on
 * unbind. The constructor looks up each required id, casts it, stores it in the target's fields
 * and routes iv_photo clicks to onClicks; unbind clears those fields and the listener and can run
 * only once.
 */
package com.syvelin.clbicycle.menu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvelin.clbicycle.R;

public class AppealActivity_ViewBinding<T extends AppealActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener after target.iv_photo has been set to null.
   */
  private View ivPhotoView;

  @UiThread
  public AppealActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws with a message naming the field and method if the layout lacks this id, so a renamed
    // id fails at bind time.
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'iv_photo' and method 'onClicks'");
    target.iv_photo = Utils.castView(view, R.id.iv_photo, "field 'iv_photo'", ImageView.class);
    ivPhotoView = view;
    // DebouncingOnClickListener forwards one click to target.onClicks and drops repeat clicks that
    // arrive before it re-enables itself on the next main-thread pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClicks(clickedView);
      }
    });
    target.et_describe = Utils.findRequiredViewAsType(source, R.id.et_describe, "field 'et_describe'", EditText.class);
    target.tv_edit_lenght = Utils.findRequiredViewAsType(source, R.id.tv_edit_lenght, "field 'tv_edit_lenght'", TextView.class);
    target.bt_confirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'bt_confirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_photo = null;
    target.et_describe = null;
    target.tv_edit_lenght = null;
    target.bt_confirm = null;

    ivPhotoView.setOnClickListener(null);
    ivPhotoView = null;

    this.target = null;
  }
}
