/*
 * Connects LoginActivity's annotated fields and click handler to the views of its layout. The
 * two-argument constructor looks up each id in the source view and assigns the fields. It sends
 * clicks on four views to onViewClicked, which tells them apart by view id. It keeps those four
 * views so that unbind can remove their listeners and clear every reference.
 */
package com.dravitro.record.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.record.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View btLoginView;
  private View registerView;
  private View wcLoginView;
  private View forgetPwdView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root for lookups, so the layout must already be set or
    // the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The description string is what findRequiredViewAsType reports if the id is missing or the
    // view has the wrong type.
    target.user_edt = Utils.findRequiredViewAsType(source, R.id.user_edt, "field 'user_edt'", EditText.class);
    target.pwd_edt = Utils.findRequiredViewAsType(source, R.id.pwd_edt, "field 'pwd_edt'", EditText.class);
    target.del_user = Utils.findRequiredViewAsType(source, R.id.del_user, "field 'del_user'", ImageView.class);
    target.del_pwd = Utils.findRequiredViewAsType(source, R.id.del_pwd, "field 'del_pwd'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btLogin, "field 'btLogin' and method 'onViewClicked'");
    target.btLogin = Utils.castView(view, R.id.btLogin, "field 'btLogin'", Button.class);
    btLoginView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on login does not start
    // two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tVshare, "field 't_register' and method 'onViewClicked'");
    target.t_register = Utils.castView(view, R.id.tVshare, "field 't_register'", TextView.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.re_back = Utils.findRequiredViewAsType(source, R.id.re_back, "field 're_back'", RelativeLayout.class);
    // The WeChat and forgot-password views have no field in the activity and are kept here only so
    // that unbind can clear their listeners.
    view = Utils.findRequiredView(source, R.id.wcLogin, "method 'onViewClicked'");
    wcLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_pwd, "method 'onViewClicked'");
    forgetPwdView = view;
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
    LoginActivity target = this.target;
    // A second call to unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_edt = null;
    target.pwd_edt = null;
    target.del_user = null;
    target.del_pwd = null;
    target.btLogin = null;
    target.t_register = null;
    target.re_back = null;

    btLoginView.setOnClickListener(null);
    btLoginView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    wcLoginView.setOnClickListener(null);
    wcLoginView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
  }
}
