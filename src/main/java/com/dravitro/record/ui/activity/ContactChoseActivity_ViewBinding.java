/*
 * Binds ContactChoseActivity's hint, list, title and save views by id. Clicks on the save and back
 * views go through debouncing listeners to onViewClicked. unbind clears those fields, detaches
 * both listeners and throws on a second call.
 */
package com.dravitro.record.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.record.R;

public class ContactChoseActivity_ViewBinding implements Unbinder {
  private ContactChoseActivity target;

  private View tVshareView;

  private View reBackView;

  @UiThread
  public ContactChoseActivity_ViewBinding(ContactChoseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactChoseActivity_ViewBinding(final ContactChoseActivity target, View source) {
    this.target = target;

    View view;
    target.tvhint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'tvhint'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // tVshare is both a field and a click target, so it is found once as a View and then cast;
    // castView throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tVshare, "field 'tVshare' and method 'onViewClicked'");
    target.tVshare = Utils.castView(view, R.id.tVshare, "field 'tVshare'", TextView.class);
    tVshareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back view has no field on the activity; it is kept here only so unbind can remove its
    // listener.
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
    ContactChoseActivity target = this.target;
    // A repeated unbind throws here rather than failing on view fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvhint = null;
    target.listView = null;
    target.tv_title = null;
    target.tVshare = null;

    tVshareView.setOnClickListener(null);
    tVshareView = null;
    reBackView.setOnClickListener(null);
    reBackView = null;
  }
}
