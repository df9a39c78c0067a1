/*
 * Binds JoinedGameActivity's share label, title and list views and routes back-button clicks
 * through a debouncing listener to onViewClicked. unbind clears those fields and removes the
 * listener so the activity is no longer referenced from here.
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

public class JoinedGameActivity_ViewBinding implements Unbinder {
  private JoinedGameActivity target;

  private View reBackView;

  /**
   * Looks views up under the decor view, so the content view must be set first.
   */
  @UiThread
  public JoinedGameActivity_ViewBinding(JoinedGameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JoinedGameActivity_ViewBinding(final JoinedGameActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a mismatched view type makes these lookups throw.
    target.tVshare = Utils.findRequiredViewAsType(source, R.id.tVshare, "field 'tVshare'", TextView.class);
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
    JoinedGameActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tVshare = null;
    target.tv_title = null;
    target.listView = null;

    // Removing the listener breaks its link back to the activity.
    reBackView.setOnClickListener(null);
    reBackView = null;
  }
}
