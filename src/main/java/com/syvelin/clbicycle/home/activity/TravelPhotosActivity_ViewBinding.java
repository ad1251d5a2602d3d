/*
 * Connects TravelPhotosActivity's four annotated fields, the et_ps text watcher and the tv_add_img
 * click handler to the layout's views, and removes them again in unbind. The watcher forwards only
 * onTextChanged to textChanged. The add-image click goes through ButterKnife's debouncing listener
 * to onClicks. unbind nulls the fields and listeners and clears the target, so calling it twice
 * throws.
 */
package com.syvelin.clbicycle.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvelin.clbicycle.R;

public class TravelPhotosActivity_ViewBinding<T extends TravelPhotosActivity> implements Unbinder {
  protected T target;

  private View view2131689771;

  private TextWatcher view2131689771TextWatcher;

  private View view2131689770;

  @UiThread
  public TravelPhotosActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.iv_stop_img = Utils.findRequiredViewAsType(source, R.id.iv_stop_img, "field 'iv_stop_img'", ImageView.class);
    // If et_ps or tv_add_img is missing from the layout, binding fails with the field and method
    // named in the description.
    view = Utils.findRequiredView(source, R.id.et_ps, "field 'et_ps' and method 'textChanged'");
    target.et_ps = Utils.castView(view, R.id.et_ps, "field 'et_ps'", EditText.class);
    view2131689771 = view;
    view2131689771TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on every change to the text, so the remaining-count label is updated after each
        // keystroke.
        target.textChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131689771TextWatcher);
    target.tv_ps_lenght = Utils.findRequiredViewAsType(source, R.id.tv_ps_lenght, "field 'tv_ps_lenght'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_img, "field 'tv_add_img' and method 'onClicks'");
    target.tv_add_img = Utils.castView(view, R.id.tv_add_img, "field 'tv_add_img'", TextView.class);
    view2131689770 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first call, so this check rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_stop_img = null;
    target.et_ps = null;
    target.tv_ps_lenght = null;
    target.tv_add_img = null;

    ((TextView) view2131689771).removeTextChangedListener(view2131689771TextWatcher);
    view2131689771TextWatcher = null;
    view2131689771 = null;
    view2131689770.setOnClickListener(null);
    view2131689770 = null;

    this.target = null;
  }
}
