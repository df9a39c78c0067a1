/*
 * Binds the registration screen's views into RegistActivity fields and routes clicks on four views
 * to its onViewClicked method; unbind undoes all of it. Every lookup is required, so the
 * activity's layout must be set before construction. unbind may run only once, because it clears
 * the target reference.
 */
package com.dravitro.record.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.record.R;

/**
 * 类说明:注册界面
 */
public class RegistActivity_ViewBinding implements Unbinder {
  private RegistActivity target;

  /**
   * Each clicked view is kept here, including the back and protocol views that have no activity
   * field, so unbind can detach its listener.
   */
  private View btRegistView;

  private View tvGetCodeView;

  private View reBackView;

  private View tvProtocolView;

  @UiThread
  public RegistActivity_ViewBinding(RegistActivity target) {
    // With no explicit root, views are searched from the window's decor view, which holds all the
    // content the activity has set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistActivity_ViewBinding(final RegistActivity target, View source) {
    this.target = target;

    View view;
    target.user_edt = Utils.findRequiredViewAsType(source, R.id.user_edt, "field 'user_edt'", EditText.class);
    target.pwd_edt = Utils.findRequiredViewAsType(source, R.id.pwd_edt, "field 'pwd_edt'", EditText.class);
    target.del_user = Utils.findRequiredViewAsType(source, R.id.del_user, "field 'del_user'", ImageView.class);
    target.del_pwd = Utils.findRequiredViewAsType(source, R.id.del_pwd, "field 'del_pwd'", ImageView.class);
    target.code_edt = Utils.findRequiredViewAsType(source, R.id.code_edt, "field 'code_edt'", EditText.class);
    // One lookup serves both the field and the click binding: the view is found once, cast to
    // Button for the field, and the uncast view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btRegist' and method 'onViewClicked'");
    target.btRegist = Utils.castView(view, R.id.btn_register, "field 'btRegist'", Button.class);
    btRegistView = view;
    // The debouncing listener ignores a click that follows another too closely. All four listeners
    // call the same onViewClicked, so the activity must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGetCode, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = Utils.castView(view, R.id.tvGetCode, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.agreeCheck = Utils.findRequiredViewAsType(source, R.id.agreeCheck, "field 'agreeCheck'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.re_back, "method 'onViewClicked'");
    reBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvProtocol, "method 'onViewClicked'");
    tvProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistActivity target = this.target;
    // A second unbind fails here rather than touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_edt = null;
    target.pwd_edt = null;
    target.del_user = null;
    target.del_pwd = null;
    target.code_edt = null;
    target.btRegist = null;
    target.tvGetCode = null;
    target.agreeCheck = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // callbacks into the activity.
    btRegistView.setOnClickListener(null);
    btRegistView = null;
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    reBackView.setOnClickListener(null);
    reBackView = null;
    tvProtocolView.setOnClickListener(null);
    tvProtocolView = null;
  }
}
