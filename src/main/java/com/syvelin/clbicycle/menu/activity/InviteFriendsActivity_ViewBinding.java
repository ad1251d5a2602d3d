/*
 * Binds four views from a source view tree into fields of an InviteFriendsActivity, wires two of
 * them to its onClicks handler, and undoes all of this in unbind. The constructor looks up each
 * required view by id and casts it to the field's widget type. It keeps the two clickable views in
 * private fields so unbind can detach their listeners later. unbind may run only once: a second
 * call finds target null and throws IllegalStateException.
 */
package com.syvelin.clbicycle.menu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvelin.clbicycle.R;

public class InviteFriendsActivity_ViewBinding<T extends InviteFriendsActivity> implements Unbinder {
  protected T target;

  private View view2131689661;

  private View view2131689684;

  @UiThread
  public InviteFriendsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_deposit_recharge, "field 'bt_deposit_recharge' and method 'onClicks'");
    target.bt_deposit_recharge = Utils.castView(view, R.id.bt_deposit_recharge, "field 'bt_deposit_recharge'", Button.class);
    view2131689661 = view;
    // doClick forwards the clicked view, so the single onClicks method can tell the button from
    // the rules text by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    target.tv_ticket = Utils.findRequiredViewAsType(source, R.id.tv_ticket, "field 'tv_ticket'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_reward_rules, "field 'tv_reward_rules' and method 'onClicks'");
    target.tv_reward_rules = Utils.castView(view, R.id.tv_reward_rules, "field 'tv_reward_rules'", TextView.class);
    view2131689684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    target.tv_people_num = Utils.findRequiredViewAsType(source, R.id.tv_people_num, "field 'tv_people_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bt_deposit_recharge = null;
    target.tv_ticket = null;
    target.tv_reward_rules = null;
    target.tv_people_num = null;

    // Listeners are removed before the view references are dropped, so these views no longer hold
    // anonymous listeners that point back to target.
    view2131689661.setOnClickListener(null);
    view2131689661 = null;
    view2131689684.setOnClickListener(null);
    view2131689684 = null;

    // A null target marks the binding as cleared, and the check at the top of unbind relies on it.
    this.target = null;
  }
}
