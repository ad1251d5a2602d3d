/*
 * Looks up five views of the activity's layout by ID, stores them in the activity's fields and
 * attaches its input callbacks. Debounced clicks on the scan-code text and on the camera image
 * both go to onClick. Every edit of the description field calls onTextChange. The constructor does
 * all the binding at once, and unbind reverses it: it clears the fields, detaches each listener it
 * attached and then drops the target, so a second unbind call fails. The private view fields exist
 * only so that unbind can reach the views that carry listeners.
 */
package com.syvelin.clbicycle.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvelin.clbicycle.R;

/**
 * Binds ReportIllegalStopActivity's @BindView fields and listeners.
 * Written by hand in the generated form: no annotation processor runs in this build, and
 * ButterKnife.bind finds this class by name.
 */
public class ReportIllegalStopActivity_ViewBinding<T extends ReportIllegalStopActivity> implements Unbinder {
  /**
   * This is the activity whose fields get filled. unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  protected T target;

  private View viewTvGoScanQrCode;

  private View viewEtDescribe;
  /**
   * Kept so that unbind can pass this same watcher instance to removeTextChangedListener. A new
   * instance would not match, and the old watcher would stay attached.
   */
  private TextWatcher viewEtDescribeTextWatcher;

  private View viewIvCameraPhoto;

  @UiThread
  public ReportIllegalStopActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this ID, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_go_scan_qr_code, "field 'tv_go_scan_qr_code' and method 'onClick'");
    target.tv_go_scan_qr_code = Utils.castView(view, R.id.tv_go_scan_qr_code, "field 'tv_go_scan_qr_code'", TextView.class);
    viewTvGoScanQrCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_describe, "field 'et_describe' and method 'onTextChange'");
    target.et_describe = Utils.castView(view, R.id.et_describe, "field 'et_describe'", EditText.class);
    viewEtDescribe = view;
    // Only onTextChanged forwards, once per edit, and it passes none of its arguments, so the
    // activity has to read et_describe itself to get the text.
    viewEtDescribeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChange();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewEtDescribeTextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_camera_photo, "field 'iv_camera_photo' and method 'onClick'");
    target.iv_camera_photo = Utils.castView(view, R.id.iv_camera_photo, "field 'iv_camera_photo'", ImageView.class);
    viewIvCameraPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two views get no listener, so unbind only clears their fields.
    target.bt_confirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'bt_confirm'", Button.class);
    target.tv_edit_lenght = Utils.findRequiredViewAsType(source, R.id.tv_edit_lenght, "field 'tv_edit_lenght'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_go_scan_qr_code = null;
    target.et_describe = null;
    target.iv_camera_photo = null;
    target.bt_confirm = null;
    target.tv_edit_lenght = null;

    viewTvGoScanQrCode.setOnClickListener(null);
    viewTvGoScanQrCode = null;
    ((TextView) viewEtDescribe).removeTextChangedListener(viewEtDescribeTextWatcher);
    viewEtDescribeTextWatcher = null;
    viewEtDescribe = null;
    viewIvCameraPhoto.setOnClickListener(null);
    viewIvCameraPhoto = null;

    this.target = null;
  }
}
