/*
 * Wires a PetrolFragment's views to its fields and sends clicks on two of those views to its
 * onViewClicked, then undoes that wiring on request. The constructor looks up each view by id in
 * the inflated source view and casts it where the field has a narrower type. It keeps the two
 * clicked views so unbind can detach their listeners. unbind may run only once, and afterwards the
 * fragment's view fields are null.
 */
package com.dravitro.record.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.record.R;
import com.dravitro.record.ui.view.webview.ProgressBarWebView;

public class PetrolFragment_ViewBinding implements Unbinder {
  private PetrolFragment target;

  private View reBackClickView;
  private View tvErrorAlertClickView;

  @UiThread
  public PetrolFragment_ViewBinding(final PetrolFragment target, View source) {
    this.target = target;

    View view;
    // The description string is what ButterKnife reports if the id is absent from the layout, so a
    // missing view fails here rather than later.
    view = Utils.findRequiredView(source, R.id.re_back, "field 'reBack' and method 'onViewClicked'");
    target.reBack = Utils.castView(view, R.id.re_back, "field 'reBack'", RelativeLayout.class);
    reBackClickView = view;
    // The debouncing listener ignores a click that arrives right after one it has just handled, so
    // a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.progressBarWebView, "field 'webview'", ProgressBarWebView.class);
    target.ll_retry_layout = Utils.findRequiredViewAsType(source, R.id.ll_retry_layout, "field 'll_retry_layout'", LinearLayout.class);
    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
    // This view is only listened to and never stored on the fragment, so the binding's own
    // reference is the only way unbind can reach it.
    view = Utils.findRequiredView(source, R.id.tv_error_alert, "method 'onViewClicked'");
    tvErrorAlertClickView = view;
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
    PetrolFragment target = this.target;
    // A null target means unbind already ran, so a second call throws instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reBack = null;
    target.titleView = null;
    target.webview = null;
    target.ll_retry_layout = null;
    target.viewLine = null;

    // Removing the listeners drops the views' links to the anonymous listeners, which hold the
    // fragment.
    reBackClickView.setOnClickListener(null);
    reBackClickView = null;
    tvErrorAlertClickView.setOnClickListener(null);
    tvErrorAlertClickView = null;
  }
}
