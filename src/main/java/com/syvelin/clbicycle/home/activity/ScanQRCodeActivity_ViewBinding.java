/*
 * Binds five views of the scan screen to the activity's fields and forwards their events. Toggling
 * the flashlight check box calls checkChanged. Debounced clicks on the help, instructions and back
 * texts all go to one onClicks method, which receives the clicked view. tv_prompt is bound without
 * a listener. unbind clears the fields, removes the four listeners through the stored views and
 * nulls the target, after which a further unbind throws.
 */
package com.syvelin.clbicycle.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvelin.clbicycle.R;

/**
 * Binds ScanQRCodeActivity's @BindView fields and listeners.
 * Written by hand in the generated form: no annotation processor runs in this build, and
 * ButterKnife.bind finds this class by name.
 */
public class ScanQRCodeActivity_ViewBinding<T extends ScanQRCodeActivity> implements Unbinder {
  protected T target;

  /**
   * Stored so that unbind can clear the checked-change listener. The other three view fields serve
   * the same purpose for click listeners.
   */
  private View viewCbFlashlight;

  private View viewTvHelp;

  private View viewTvInstructions;

  private View viewTvBack;

  @UiThread
  public ScanQRCodeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cb_flashlight, "field 'cb_flashlight' and method 'checkChanged'");
    target.cb_flashlight = Utils.castView(view, R.id.cb_flashlight, "field 'cb_flashlight'", CheckBox.class);
    viewCbFlashlight = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.checkChanged();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_help, "field 'tv_help' and method 'onClicks'");
    target.tv_help = Utils.castView(view, R.id.tv_help, "field 'tv_help'", TextView.class);
    viewTvHelp = view;
    // The same onClicks serves all three texts; only the View argument differs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_instructions, "field 'tv_instructions' and method 'onClicks'");
    target.tv_instructions = Utils.castView(view, R.id.tv_instructions, "field 'tv_instructions'", TextView.class);
    viewTvInstructions = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tv_back' and method 'onClicks'");
    target.tv_back = Utils.castView(view, R.id.tv_back, "field 'tv_back'", TextView.class);
    viewTvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    target.tv_prompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tv_prompt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cb_flashlight = null;
    target.tv_help = null;
    target.tv_instructions = null;
    target.tv_back = null;
    target.tv_prompt = null;

    ((CompoundButton) viewCbFlashlight).setOnCheckedChangeListener(null);
    viewCbFlashlight = null;
    viewTvHelp.setOnClickListener(null);
    viewTvHelp = null;
    viewTvInstructions.setOnClickListener(null);
    viewTvInstructions = null;
    viewTvBack.setOnClickListener(null);
    viewTvBack = null;

    this.target = null;
  }
}
