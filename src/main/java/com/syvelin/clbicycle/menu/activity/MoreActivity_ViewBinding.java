/*
 * Looks up eleven views of MoreActivity's content in source and stores each in the activity's
 * matching field. Nine of them also get a debounced click listener that forwards the clicked view
 * to the activity's onClicks, so onClicks must tell them apart by view id. Every lookup is
 * required, so the constructor must run once the content view exists. unbind reverses the binding:
 * it nulls the activity's fields, detaches the nine listeners and finally drops the activity,
 * after which a second unbind fails.
 */
package com.syvelin.clbicycle.menu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvelin.clbicycle.R;

/**
 * Binds MoreActivity's @BindView fields and listeners.
 * Written by hand in the generated form: no annotation processor runs in this build, and
 * ButterKnife.bind finds this class by name.
 */
public class MoreActivity_ViewBinding<T extends MoreActivity> implements Unbinder {
  /**
   * The activity being bound. The constructor sets it and unbind nulls it, so null here means the
   * bindings were already cleared.
   */
  protected T target;

  /**
   * Each view* field keeps its own reference to one clickable view, so unbind can still detach
   * that listener after it has nulled the activity's field for the same view.
   */
  private View viewLayoutFeedback;

  private View viewLayoutUserAgreement;

  private View viewLayoutDepositNote;

  private View viewLayoutChargeAgreement;

  private View viewLayoutAboutUs;

  private View viewLayoutCallCustomService;

  private View viewLayoutCurrentVersion;

  private View viewLayoutClearCache;

  private View viewBtExitLogin;

  /**
   * The two TextViews are bound without listeners. Each block after them finds one required view,
   * casts it to the field's type, keeps it for unbind and attaches the listener. If an id is not
   * in source, Utils throws an IllegalStateException whose message is built from the description
   * string, e.g. "field 'layout_feedback' and method 'onClicks'", naming both the field and the
   * method that needed the view.
   */
  @UiThread
  public MoreActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_current_version = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'tv_current_version'", TextView.class);
    target.tv_cache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tv_cache'", TextView.class);
    // findRequiredView and then castView are used, rather than findRequiredViewAsType, because the
    // same untyped view is also needed for the listener and for the saved unbind reference.
    view = Utils.findRequiredView(source, R.id.layout_feedback, "field 'layout_feedback' and method 'onClicks'");
    target.layout_feedback = Utils.castView(view, R.id.layout_feedback, "field 'layout_feedback'", LinearLayout.class);
    viewLayoutFeedback = view;
    // DebouncingOnClickListener drops clicks that arrive before its re-enable step runs, so a fast
    // double tap reaches onClicks once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_user_agreement, "field 'layout_user_agreement' and method 'onClicks'");
    target.layout_user_agreement = Utils.castView(view, R.id.layout_user_agreement, "field 'layout_user_agreement'", LinearLayout.class);
    viewLayoutUserAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_deposit_note, "field 'layout_deposit_note' and method 'onClicks'");
    target.layout_deposit_note = Utils.castView(view, R.id.layout_deposit_note, "field 'layout_deposit_note'", LinearLayout.class);
    viewLayoutDepositNote = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_charge_agreement, "field 'layout_charge_agreement' and method 'onClicks'");
    target.layout_charge_agreement = Utils.castView(view, R.id.layout_charge_agreement, "field 'layout_charge_agreement'", LinearLayout.class);
    viewLayoutChargeAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_about_us, "field 'layout_about_us' and method 'onClicks'");
    target.layout_about_us = Utils.castView(view, R.id.layout_about_us, "field 'layout_about_us'", LinearLayout.class);
    viewLayoutAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_call_custom_service, "field 'layout_call_custom_service' and method 'onClicks'");
    target.layout_call_custom_service = Utils.castView(view, R.id.layout_call_custom_service, "field 'layout_call_custom_service'", LinearLayout.class);
    viewLayoutCallCustomService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_current_version, "field 'layout_current_version' and method 'onClicks'");
    target.layout_current_version = Utils.castView(view, R.id.layout_current_version, "field 'layout_current_version'", LinearLayout.class);
    viewLayoutCurrentVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_clear_cache, "field 'layout_clear_cache' and method 'onClicks'");
    target.layout_clear_cache = Utils.castView(view, R.id.layout_clear_cache, "field 'layout_clear_cache'", LinearLayout.class);
    viewLayoutClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    // The exit button is the only Button here; the other eight clickable views are LinearLayouts,
    // and all nine share the one onClicks handler.
    view = Utils.findRequiredView(source, R.id.bt_exit_login, "field 'bt_exit_login' and method 'onClicks'");
    target.bt_exit_login = Utils.castView(view, R.id.bt_exit_login, "field 'bt_exit_login'", Button.class);
    viewBtExitLogin = view;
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
    // A second unbind finds target already null, because the first call ends by clearing it, and
    // throws here before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_current_version = null;
    target.tv_cache = null;
    target.layout_feedback = null;
    target.layout_user_agreement = null;
    target.layout_deposit_note = null;
    target.layout_charge_agreement = null;
    target.layout_about_us = null;
    target.layout_call_custom_service = null;
    target.layout_current_version = null;
    target.layout_clear_cache = null;
    target.bt_exit_login = null;

    // Listeners are removed through the saved references, not through the activity's fields, which
    // are already null at this point.
    viewLayoutFeedback.setOnClickListener(null);
    viewLayoutFeedback = null;
    viewLayoutUserAgreement.setOnClickListener(null);
    viewLayoutUserAgreement = null;
    viewLayoutDepositNote.setOnClickListener(null);
    viewLayoutDepositNote = null;
    viewLayoutChargeAgreement.setOnClickListener(null);
    viewLayoutChargeAgreement = null;
    viewLayoutAboutUs.setOnClickListener(null);
    viewLayoutAboutUs = null;
    viewLayoutCallCustomService.setOnClickListener(null);
    viewLayoutCallCustomService = null;
    viewLayoutCurrentVersion.setOnClickListener(null);
    viewLayoutCurrentVersion = null;
    viewLayoutClearCache.setOnClickListener(null);
    viewLayoutClearCache = null;
    viewBtExitLogin.setOnClickListener(null);
    viewBtExitLogin = null;

    // Clearing target last means this object reports itself as unbound only after every field and
    // listener has been released.
    this.target = null;
  }
}
