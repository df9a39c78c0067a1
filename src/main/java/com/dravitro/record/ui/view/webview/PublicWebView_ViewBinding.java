/*
 * Binds PublicWebView's annotated fields and click handler to the views of its layout under
 * ButterKnife's Unbinder contract. The constructor looks up each view by id and assigns it to the
 * target, failing if a required view is missing or of the wrong type, and routes clicks on the
 * back button and the error-alert text to onViewClicked. unbind undoes all of this once; a second
 * call throws IllegalStateException.
 */
package com.dravitro.record.ui.view.webview;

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

public class PublicWebView_ViewBinding implements Unbinder {
  private PublicWebView target;

  private View reBackView;

  private View tvErrorAlertClickView;

  @UiThread
  public PublicWebView_ViewBinding(PublicWebView target) {
    // Without an explicit root, views are searched from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublicWebView_ViewBinding(final PublicWebView target, View source) {
    this.target = target;

    View view;
    target.bar = Utils.findRequiredViewAsType(source, R.id.bar, "field 'bar'", RelativeLayout.class);
    target.mPbWebview = Utils.findRequiredViewAsType(source, R.id.progressBarWebView, "field 'mPbWebview'", ProgressBarWebView.class);
    target.ll_retry_layout = Utils.findRequiredViewAsType(source, R.id.error_alert, "field 'll_retry_layout'", LinearLayout.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'textView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.re_back, "method 'onViewClicked'");
    reBackView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a quick double tap runs
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    PublicWebView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bar = null;
    target.mPbWebview = null;
    target.ll_retry_layout = null;
    target.textView = null;

    // The clicked views are kept only so their listeners can be detached here.
    reBackView.setOnClickListener(null);
    reBackView = null;
    tvErrorAlertClickView.setOnClickListener(null);
    tvErrorAlertClickView = null;
  }
}
