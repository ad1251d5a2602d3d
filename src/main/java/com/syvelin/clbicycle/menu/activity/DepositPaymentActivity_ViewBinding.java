/*
 * Binds the deposit-payment screen's views onto a DepositPaymentActivity and sends clicks on the
 * WeChat pay row, the Alipay row and the recharge button to the activity's onClicks. The
 * constructor looks up each view under source, assigns the typed fields on the target, and keeps
 * its own references to the three clickable views so that unbind can detach their listeners.
 * unbind nulls the target's fields, clears the listeners and drops the target, so a second call
 * throws IllegalStateException.
 */
package com.syvelin.clbicycle.menu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvelin.clbicycle.R;

public class DepositPaymentActivity_ViewBinding<T extends DepositPaymentActivity> implements Unbinder {
    protected T target;
    /**
     * These view references are kept apart from the target's fields so that unbind can still reach
     * the clickable views after it has nulled those fields.
     */
    private View wechatPayView;
    private View alipayView;
    /**
     * The recharge button is bound only for clicks and no target field holds it, so this is the
     * only reference to it.
     */
    private View depositRechargeView;

    @UiThread
    public DepositPaymentActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.tv_money_number = Utils.findRequiredViewAsType(source, R.id.tv_money_number, "field 'tv_money_number'", TextView.class);
        // findRequiredView fails with this description when the id is absent from source; the text
        // names both the field and the method that depend on the view.
        View view = Utils.findRequiredView(source, R.id.layout_wechat_pay, "field 'layout_wechat_pay' and method 'onClicks'");
        target.layout_wechat_pay = Utils.castView(view, R.id.layout_wechat_pay, "field 'layout_wechat_pay'", RelativeLayout.class);
        wechatPayView = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // dispatched, so a fast double tap reaches onClicks once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_alipay, "field 'layout_alipay' and method 'onClicks'");
        target.layout_alipay = Utils.castView(view, R.id.layout_alipay, "field 'layout_alipay'", RelativeLayout.class);
        alipayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
        target.iv_wechat_check = Utils.findRequiredViewAsType(source, R.id.iv_wechat_check, "field 'iv_wechat_check'", ImageView.class);
        target.iv_alipay_check = Utils.findRequiredViewAsType(source, R.id.iv_alipay_check, "field 'iv_alipay_check'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.bt_deposit_recharge, "method 'onClicks'");
        depositRechargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicks(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice, because target is nulled at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_money_number = null;
        target.layout_wechat_pay = null;
        target.layout_alipay = null;
        target.iv_wechat_check = null;
        target.iv_alipay_check = null;

        // Removing the listeners stops the anonymous listeners, which capture target, from keeping
        // the activity reachable through its views.
        wechatPayView.setOnClickListener(null);
        wechatPayView = null;
        alipayView.setOnClickListener(null);
        alipayView = null;
        depositRechargeView.setOnClickListener(null);
        depositRechargeView = null;

        this.target = null;
    }
}
