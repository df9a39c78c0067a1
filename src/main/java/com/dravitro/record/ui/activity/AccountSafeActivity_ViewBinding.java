/*
 * Wires the account-security screen's views into AccountSafeActivity in the ButterKnife way. The
 * constructor looks up four text views by id and stores them on the activity. It then gives six
 * clickable rows a debouncing listener that sends every click to the one onViewClicked handler.
 * The row views are kept in fields here so unbind can later detach their listeners. unbind must
 * run after binding and only once: it clears the activity's fields, removes the listeners and
 * drops every reference it holds.
 */
package com.dravitro.record.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.record.R;

public class AccountSafeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a repeat unbind is detected.
   */
  private AccountSafeActivity target;

  private View emailLayView;

  private View reBackView;

  private View wechatLayView;

  private View telLayView;

  private View modifyPwdView;

  private View logoutView;

  @UiThread
  public AccountSafeActivity_ViewBinding(AccountSafeActivity target) {
    // Searches from the window's decor view, so each id must be somewhere in the activity's
    // content by the time this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountSafeActivity_ViewBinding(final AccountSafeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a TextView, so a
    // layout change fails here at bind time instead of later inside the activity.
    target.telNum = Utils.findRequiredViewAsType(source, R.id.telNum, "field 'telNum'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", TextView.class);
    target.wechat = Utils.findRequiredViewAsType(source, R.id.wechat, "field 'wechat'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.emailLay, "method 'onViewClicked'");
    emailLayView = view;
    // All six listeners call the same method, which tells the rows apart by the id of the view
    // passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_back, "method 'onViewClicked'");
    reBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechatLay, "method 'onViewClicked'");
    wechatLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.telLay, "method 'onViewClicked'");
    telLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.modifyPwd, "method 'onViewClicked'");
    modifyPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "method 'onViewClicked'");
    logoutView = view;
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
    AccountSafeActivity target = this.target;
    // A second call stops here instead of dereferencing view fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.telNum = null;
    target.email = null;
    target.wechat = null;
    target.tv_title = null;

    // Each listener is removed before its reference is dropped, because the anonymous listener
    // holds the activity through target and the view could otherwise keep it reachable.
    emailLayView.setOnClickListener(null);
    emailLayView = null;
    reBackView.setOnClickListener(null);
    reBackView = null;
    wechatLayView.setOnClickListener(null);
    wechatLayView = null;
    telLayView.setOnClickListener(null);
    telLayView = null;
    modifyPwdView.setOnClickListener(null);
    modifyPwdView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
