package com.syvelin.clbicycle.menu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvelin.clbicycle.R;
import com.flyco.tablayout.SlidingTabLayout;

/**
 * Binds MessageCenterActivity's @BindView fields.
 * Written by hand in the generated form: no annotation processor runs in this build, and
 * ButterKnife.bind finds this class by name.
 */
public class MessageCenterActivity_ViewBinding<T extends MessageCenterActivity> implements Unbinder {
  protected T target;

  /**
   * target is not final here because no listener captures it. The binding only assigns the tab
   * layout and the pager.
   */
  @UiThread
  public MessageCenterActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.slding_tab = Utils.findRequiredViewAsType(source, R.id.slding_tab, "field 'slding_tab'", SlidingTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // With no listeners to clear, unbind only nulls the two fields. Calling it twice still throws.
    target.slding_tab = null;
    target.viewpager = null;

    this.target = null;
  }
}
