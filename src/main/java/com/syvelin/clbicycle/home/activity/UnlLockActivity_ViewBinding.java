/*
 * Binds UnlLockActivity's four view fields by looking up and casting each view from the source
 * view. These bindings register no listeners. unbind only nulls those fields and the target, and
 * throws if called again.
 */
package com.syvelin.clbicycle.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.view.MagicProgressBar;

public class UnlLockActivity_ViewBinding<T extends UnlLockActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UnlLockActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when a view is missing or has the wrong type, so the layout
    // must contain all four ids.
    target.magic_progress = Utils.findRequiredViewAsType(source, R.id.magic_progress, "field 'magic_progress'", MagicProgressBar.class);
    target.iv_unlock_success = Utils.findRequiredViewAsType(source, R.id.iv_unlock_success, "field 'iv_unlock_success'", ImageView.class);
    target.tv_unlocking_progress = Utils.findRequiredViewAsType(source, R.id.tv_unlocking_progress, "field 'tv_unlocking_progress'", TextView.class);
    target.layout_unclock_view = Utils.findRequiredViewAsType(source, R.id.layout_unclock_view, "field 'layout_unclock_view'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind once the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.magic_progress = null;
    target.iv_unlock_success = null;
    target.tv_unlocking_progress = null;
    target.layout_unclock_view = null;

    this.target = null;
  }
}
