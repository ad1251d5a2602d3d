/*
 * Binds seven views of MyLetterActivity's content into its fields. Four are for display only,
 * including the RoundProgressBar score. The other three are TextViews that also get a debounced
 * click listener, which forwards the tapped view to the activity's onClicks. Each lookup is
 * required, so the layout must contain every id when the constructor runs. unbind nulls the seven
 * fields, detaches the three listeners and drops the activity, and it throws if it is called
 * again.
 */
package com.syvelin.clbicycle.menu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvelin.clbicycle.R;
import com.syvelin.clbicycle.view.RoundProgressBar;

/**
 * Binds MyLetterActivity's @BindView fields and listeners.
 * Written by hand in the generated form: no annotation processor runs in this build, and
 * ButterKnife.bind finds this class by name.
 */
public class MyLetterActivity_ViewBinding<T extends MyLetterActivity> implements Unbinder {
  protected T target;

  /**
   * Saved apart from the activity's fields, so unbind can still reach these views to remove their
   * listeners after those fields are nulled.
   */
  private View viewTvLetterHistory;

  private View viewTvRuleInterpret;

  private View viewTvNegativeRecord;

  @UiThread
  public MyLetterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The four display views get no listener. A missing id throws an IllegalStateException that
    // names the field taken from the description string.
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.rpb_score = Utils.findRequiredViewAsType(source, R.id.rpb_score, "field 'rpb_score'", RoundProgressBar.class);
    target.tv_letter_number = Utils.findRequiredViewAsType(source, R.id.tv_letter_number, "field 'tv_letter_number'", TextView.class);
    target.tv_ranking = Utils.findRequiredViewAsType(source, R.id.tv_ranking, "field 'tv_ranking'", TextView.class);
    // The three clickable TextViews all call the same onClicks with the tapped view, so the
    // activity must branch on its id.
    view = Utils.findRequiredView(source, R.id.tv_letter_history, "field 'tv_letter_history' and method 'onClicks'");
    target.tv_letter_history = Utils.castView(view, R.id.tv_letter_history, "field 'tv_letter_history'", TextView.class);
    viewTvLetterHistory = view;
    // The debounce makes a quick double tap on one of these links reach onClicks only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rule_interpret, "field 'tv_rule_interpret' and method 'onClicks'");
    target.tv_rule_interpret = Utils.castView(view, R.id.tv_rule_interpret, "field 'tv_rule_interpret'", TextView.class);
    viewTvRuleInterpret = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_negative_record, "field 'tv_negative_record' and method 'onClicks'");
    target.tv_negative_record = Utils.castView(view, R.id.tv_negative_record, "field 'tv_negative_record'", TextView.class);
    viewTvNegativeRecord = view;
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
    // Throws on a second unbind, since the first one ends by nulling target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_time = null;
    target.rpb_score = null;
    target.tv_letter_number = null;
    target.tv_ranking = null;
    target.tv_letter_history = null;
    target.tv_rule_interpret = null;
    target.tv_negative_record = null;

    viewTvLetterHistory.setOnClickListener(null);
    viewTvLetterHistory = null;
    viewTvRuleInterpret.setOnClickListener(null);
    viewTvRuleInterpret = null;
    viewTvNegativeRecord.setOnClickListener(null);
    viewTvNegativeRecord = null;

    this.target = null;
  }
}
