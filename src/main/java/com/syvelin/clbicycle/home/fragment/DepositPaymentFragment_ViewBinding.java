/*
 * Binds DepositPaymentFragment's six annotated view fields to views found by id in the given
 * source view, requiring each view to exist and have the declared type. unbind nulls those fields
 * and drops the target. The binding therefore allows one unbind call; a second call throws
 * IllegalStateException.
 */
package com.syvelin.clbicycle.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvelin.clbicycle.R;

public class DepositPaymentFragment_ViewBinding<T extends DepositPaymentFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DepositPaymentFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_money_number = Utils.findRequiredViewAsType(source, R.id.tv_money_number, "field 'tv_money_number'", TextView.class);
    target.layout_wechat_pay = Utils.findRequiredViewAsType(source, R.id.layout_wechat_pay, "field 'layout_wechat_pay'", RelativeLayout.class);
    target.layout_alipay = Utils.findRequiredViewAsType(source, R.id.layout_alipay, "field 'layout_alipay'", RelativeLayout.class);
    target.iv_wechat_check = Utils.findRequiredViewAsType(source, R.id.iv_wechat_check, "field 'iv_wechat_check'", ImageView.class);
    target.iv_alipay_check = Utils.findRequiredViewAsType(source, R.id.iv_alipay_check, "field 'iv_alipay_check'", ImageView.class);
    target.bt_deposit_recharge = Utils.findRequiredViewAsType(source, R.id.bt_deposit_recharge, "field 'bt_deposit_recharge'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so this check turns a repeated unbind into an
    // explicit error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_money_number = null;
    target.layout_wechat_pay = null;
    target.layout_alipay = null;
    target.iv_wechat_check = null;
    target.iv_alipay_check = null;
    target.bt_deposit_recharge = null;

    this.target = null;
  }
}
