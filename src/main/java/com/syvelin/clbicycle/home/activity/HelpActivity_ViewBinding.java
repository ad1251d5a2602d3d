/*
 * Binds HelpActivity's views: three text fields plus two rows whose taps go to onClick. unbind
 * clears the fields and the rows' listeners and may run only once.
 */
package com.syvelin.clbicycle.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvelin.clbicycle.R;

/**
 * Binds HelpActivity's @BindView fields and listeners.
 * Written by hand in the generated form: no annotation processor runs in this build, and
 * ButterKnife.bind finds this class by name.
 */
public class HelpActivity_ViewBinding<T extends HelpActivity> implements Unbinder {
  protected T target;

  private View viewRlFault;

  private View viewRlOther;

  @UiThread
  public HelpActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The three texts are display-only, with no listeners.
    target.tvBicycleNumber = Utils.findRequiredViewAsType(source, R.id.tv_bicycle_number, "field 'tvBicycleNumber'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    // A missing rl_fault in the layout fails here with this description.
    view = Utils.findRequiredView(source, R.id.rl_fault, "field 'rlFault' and method 'onClick'");
    target.rlFault = Utils.castView(view, R.id.rl_fault, "field 'rlFault'", RelativeLayout.class);
    viewRlFault = view;
    // Rapid repeated taps collapse into one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_other, "field 'rlOther' and method 'onClick'");
    target.rlOther = Utils.castView(view, R.id.rl_other, "field 'rlOther'", RelativeLayout.class);
    viewRlOther = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBicycleNumber = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.rlFault = null;
    target.rlOther = null;

    // Listeners are removed so the rows stop referring to the target.
    viewRlFault.setOnClickListener(null);
    viewRlFault = null;
    viewRlOther.setOnClickListener(null);
    viewRlOther = null;

    // Clearing target marks the binding as spent.
    this.target = null;
  }
}
