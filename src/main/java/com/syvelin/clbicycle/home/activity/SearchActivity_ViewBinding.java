/*
 * Connects SearchActivity's annotated fields and handlers to the views of its layout, and undoes
 * that in unbind. The constructor looks up each required view, casts it into the target field, and
 * keeps each view that gets a listener so unbind can remove it. The et_search watcher forwards to
 * onLocationTextChange, and both buttons forward to onClicks. unbind nulls the fields, detaches
 * the listeners and drops the target, so a second call throws.
 */
package com.syvelin.clbicycle.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvelin.clbicycle.R;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  private View view2131689763;

  private TextWatcher view2131689763TextWatcher;

  private View view2131689764;

  private View view2131689767;

  @UiThread
  public SearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is missing from the layout, so
    // binding stops at the first absent view.
    view = Utils.findRequiredView(source, R.id.et_search, "field 'et_search' and method 'onLocationTextChange'");
    target.et_search = Utils.castView(view, R.id.et_search, "field 'et_search'", EditText.class);
    view2131689763 = view;
    // Only onTextChanged forwards, so onLocationTextChange runs on every edit, including text set
    // from code.
    view2131689763TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onLocationTextChange();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131689763TextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_cancle, "field 'tv_cancle' and method 'onClicks'");
    target.tv_cancle = Utils.castView(view, R.id.tv_cancle, "field 'tv_cancle'", TextView.class);
    view2131689764 = view;
    // ButterKnife's debouncing listener ignores repeated clicks in quick succession, so a burst of
    // taps yields one onClicks call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    target.tv_locationing = Utils.findRequiredViewAsType(source, R.id.tv_locationing, "field 'tv_locationing'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_clear, "field 'tv_clear' and method 'onClicks'");
    target.tv_clear = Utils.castView(view, R.id.tv_clear, "field 'tv_clear'", TextView.class);
    view2131689767 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    target.ll_location_adaptive = Utils.findRequiredViewAsType(source, R.id.ll_location_adaptive, "field 'll_location_adaptive'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of the first unbind, so this check rejects a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_search = null;
    target.tv_cancle = null;
    target.tv_locationing = null;
    target.tv_clear = null;
    target.ll_location_adaptive = null;

    ((TextView) view2131689763).removeTextChangedListener(view2131689763TextWatcher);
    view2131689763TextWatcher = null;
    view2131689763 = null;
    view2131689764.setOnClickListener(null);
    view2131689764 = null;
    view2131689767.setOnClickListener(null);
    view2131689767 = null;

    this.target = null;
  }
}
