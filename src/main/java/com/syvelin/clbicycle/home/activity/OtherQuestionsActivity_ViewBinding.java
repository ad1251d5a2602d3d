/*
 * Binds OtherQuestionsActivity's views: twelve fields, seven of them clickable rows, plus a help
 * text that has a listener but no field. All eight listeners call the same onClick, so the
 * activity tells them apart by view id. unbind clears the fields and listeners and may run only
 * once.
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
 * Binds OtherQuestionsActivity's @BindView fields and listeners.
 * Written by hand in the generated form: no annotation processor runs in this build, and
 * ButterKnife.bind finds this class by name.
 */
public class OtherQuestionsActivity_ViewBinding<T extends OtherQuestionsActivity> implements Unbinder {
  protected T target;

  /**
   * One reference per clickable view, held so unbind can remove its listener after the target's
   * fields are nulled.
   */
  private View viewRlHistory;

  private View viewRlFault;

  private View viewRlCannotLock;

  private View viewRlRegisterLogin;

  private View viewRlDeposit;

  private View viewRlCredit;

  private View viewRlReturn;

  /**
   * Held only for unbinding, since tv_help is never assigned to a target field.
   */
  private View viewTvHelp;

  @UiThread
  public OtherQuestionsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // These five views are display-only and get no listener.
    target.tvPre = Utils.findRequiredViewAsType(source, R.id.tv_pre, "field 'tvPre'", TextView.class);
    target.tvBicycleNumber = Utils.findRequiredViewAsType(source, R.id.tv_bicycle_number, "field 'tvBicycleNumber'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.lastStroke = Utils.findRequiredViewAsType(source, R.id.last_stroke, "field 'lastStroke'", RelativeLayout.class);
    // A missing rl_history in the layout fails here with this description, before any later row is
    // bound.
    view = Utils.findRequiredView(source, R.id.rl_history, "field 'rlHistory' and method 'onClick'");
    target.rlHistory = Utils.castView(view, R.id.rl_history, "field 'rlHistory'", RelativeLayout.class);
    viewRlHistory = view;
    // Rapid repeated taps collapse into one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fault, "field 'rlFault' and method 'onClick'");
    target.rlFault = Utils.castView(view, R.id.rl_fault, "field 'rlFault'", RelativeLayout.class);
    viewRlFault = view;
    // Every row below repeats the same pattern: look the view up, cast and assign it, keep it,
    // attach the shared onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cannot_lock, "field 'rlCannotLock' and method 'onClick'");
    target.rlCannotLock = Utils.castView(view, R.id.rl_cannot_lock, "field 'rlCannotLock'", RelativeLayout.class);
    viewRlCannotLock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_register_login, "field 'rlRegisterLogin' and method 'onClick'");
    target.rlRegisterLogin = Utils.castView(view, R.id.rl_register_login, "field 'rlRegisterLogin'", RelativeLayout.class);
    viewRlRegisterLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_deposit, "field 'rlDeposit' and method 'onClick'");
    target.rlDeposit = Utils.castView(view, R.id.rl_deposit, "field 'rlDeposit'", RelativeLayout.class);
    viewRlDeposit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_credit, "field 'rlCredit' and method 'onClick'");
    target.rlCredit = Utils.castView(view, R.id.rl_credit, "field 'rlCredit'", RelativeLayout.class);
    viewRlCredit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_return, "field 'rlReturn' and method 'onClick'");
    target.rlReturn = Utils.castView(view, R.id.rl_return, "field 'rlReturn'", RelativeLayout.class);
    viewRlReturn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Looked up without a cast, because tv_help is bound to the method only.
    view = Utils.findRequiredView(source, R.id.tv_help, "method 'onClick'");
    viewTvHelp = view;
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

    // Twelve fields are cleared here; tv_help is not among them, since it has none.
    target.tvPre = null;
    target.tvBicycleNumber = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.lastStroke = null;
    target.rlHistory = null;
    target.rlFault = null;
    target.rlCannotLock = null;
    target.rlRegisterLogin = null;
    target.rlDeposit = null;
    target.rlCredit = null;
    target.rlReturn = null;

    // Eight listeners are removed in all, tv_help's included, so no view keeps the target alive.
    viewRlHistory.setOnClickListener(null);
    viewRlHistory = null;
    viewRlFault.setOnClickListener(null);
    viewRlFault = null;
    viewRlCannotLock.setOnClickListener(null);
    viewRlCannotLock = null;
    viewRlRegisterLogin.setOnClickListener(null);
    viewRlRegisterLogin = null;
    viewRlDeposit.setOnClickListener(null);
    viewRlDeposit = null;
    viewRlCredit.setOnClickListener(null);
    viewRlCredit = null;
    viewRlReturn.setOnClickListener(null);
    viewRlReturn = null;
    // tv_help needs this separate cleanup because the field-clearing above does not reach it.
    viewTvHelp.setOnClickListener(null);
    viewTvHelp = null;

    // Clearing target marks the binding as spent.
    this.target = null;
  }
}
