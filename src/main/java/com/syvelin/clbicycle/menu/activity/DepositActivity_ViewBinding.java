/*
 * Connects DepositActivity's layout to its fields. The constructor looks up each required view by
 * id, stores it on the target, and sends clicks on the WeChat and Alipay rows to target.onClicks.
 * It keeps the two clickable views so unbind can detach their listeners, set every bound field to
 * null and drop the target.
 */
package com.syvelin.clbicycle.menu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.view.GridForScoroller;

public class DepositActivity_ViewBinding<T extends DepositActivity> implements Unbinder {
protected T target;

/**
 * Held only so that unbind can remove the click listener set on the WeChat row.
 */
private View view2131689888;
/**
 * Held only so that unbind can remove the click listener set on the Alipay row.
 */
private View view2131689892;

@UiThread
public DepositActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Fails if the id is missing from the layout or the view is not of the given class. The
        // quoted text names the field in that failure.
        target.grid_list = Utils.findRequiredViewAsType(source, R.id.grid_list, "field 'grid_list'", GridForScoroller.class);
        target.et_money_number = Utils.findRequiredViewAsType(source, R.id.et_money_number, "field 'et_money_number'", EditText.class);
        view = Utils.findRequiredView(source, R.id.layout_wechat_pay, "field 'layout_wechat_pay' and method 'onClicks'");
        target.layout_wechat_pay = Utils.castView(view, R.id.layout_wechat_pay, "field 'layout_wechat_pay'", RelativeLayout.class);
        view2131689888 = view;
        // Both rows share the onClicks method, which tells them apart by view id.
        // DebouncingOnClickListener drops further clicks until the pending one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
@Override
public void doClick(View p0) {
        target.onClicks(p0);
        }
        });
        view = Utils.findRequiredView(source, R.id.layout_alipay, "field 'layout_alipay' and method 'onClicks'");
        target.layout_alipay = Utils.castView(view, R.id.layout_alipay, "field 'layout_alipay'", RelativeLayout.class);
        view2131689892 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
@Override
public void doClick(View p0) {
        target.onClicks(p0);
        }
        });
        target.iv_wechat_check = Utils.findRequiredViewAsType(source, R.id.iv_wechat_check, "field 'iv_wechat_check'", ImageView.class);
        target.iv_alipay_check = Utils.findRequiredViewAsType(source, R.id.iv_alipay_check, "field 'iv_alipay_check'", ImageView.class);
        target.bt_deposit = Utils.findRequiredViewAsType(source, R.id.bt_deposit, "field 'bt_deposit'", Button.class);
        }

@Override
@CallSuper
public void unbind() {
        T target = this.target;
        // A second call to unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.grid_list = null;
        target.et_money_number = null;
        target.layout_wechat_pay = null;
        target.layout_alipay = null;
        target.iv_wechat_check = null;
        target.iv_alipay_check = null;
        target.bt_deposit = null;

        view2131689888.setOnClickListener(null);
        view2131689888 = null;
        view2131689892.setOnClickListener(null);
        view2131689892 = null;

        this.target = null;
        }
        }
