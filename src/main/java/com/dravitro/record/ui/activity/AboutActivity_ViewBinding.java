/*
 * Connects AboutActivity to its layout. The constructor looks up the header and title views and
 * puts a click listener on five views, each forwarding to onViewClicked; unbind reverses all of
 * this. Each clicked view is kept in a field only so that unbind can remove its listener
 * afterwards.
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

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View viewReBack;

  private View viewProtocol;

  private View viewPhoneBg;

  private View viewCheck;

  private View viewPrivacy;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the activity window's decor view as the root in which the views are searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field when the id is absent from the layout,
    // so a renamed id shows up at bind time rather than as a later null.
    target.header = Utils.findRequiredView(source, R.id.header, "field 'header'");
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.re_back, "method 'onViewClicked'");
    viewReBack = view;
    // The debouncing listener drops clicks that arrive before the previous click has been handled,
    // so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.protocol, "method 'onViewClicked'");
    viewProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phoneBg, "method 'onViewClicked'");
    viewPhoneBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check, "method 'onViewClicked'");
    viewCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy, "method 'onViewClicked'");
    viewPrivacy = view;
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
    AboutActivity target = this.target;
    // A second unbind throws; target is cleared first, which marks this binding as used before the
    // views and listeners are reset below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.tv_title = null;

    viewReBack.setOnClickListener(null);
    viewReBack = null;
    viewProtocol.setOnClickListener(null);
    viewProtocol = null;
    viewPhoneBg.setOnClickListener(null);
    viewPhoneBg = null;
    viewCheck.setOnClickListener(null);
    viewCheck = null;
    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;
  }
}
