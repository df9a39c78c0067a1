/*
 * Binds GradeRecordActivity's title and list views from its layout and forwards back-button clicks
 * to onViewClicked through a debouncing listener. unbind clears both fields and detaches that
 * listener so nothing here still points at the activity.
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
import com.dravitro.record.ui.weight.RVVPRecyclerView;

public class GradeRecordActivity_ViewBinding implements Unbinder {
  private GradeRecordActivity target;

  private View reBackView;

  /**
   * Searches under the activity's decor view, so the content view must already be set.
   */
  @UiThread
  public GradeRecordActivity_ViewBinding(GradeRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GradeRecordActivity_ViewBinding(final GradeRecordActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing from the layout or the view has the wrong type.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RVVPRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.re_back, "method 'onViewClicked'");
    reBackView = view;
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
    GradeRecordActivity target = this.target;
    // Calling unbind twice throws, because the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.listView = null;

    // Detaching the listener drops its reference to the activity.
    reBackView.setOnClickListener(null);
    reBackView = null;
  }
}
