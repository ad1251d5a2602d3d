/*
 * Connects NickNameActivity's et_nick_name field to the view with id et_nick_name, throwing if
 * that view is missing or of the wrong type, and clears the field again in unbind.
 */
package com.syvelin.clbicycle.menu.other.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.view.ClearEditTextNormal;

public class NickNameActivity_ViewBinding<T extends NickNameActivity> implements Unbinder {
    protected T target;

    @UiThread
    public NickNameActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.et_nick_name = Utils.findRequiredViewAsType(source, R.id.et_nick_name, "field 'et_nick_name'", ClearEditTextNormal.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.et_nick_name = null;

        this.target = null;
    }
}
