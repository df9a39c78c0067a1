/*
 * Connects MapSelectActivity's title and its three map-type rows to the views of its layout. The
 * constructor looks up and assigns each field and sends clicks on the three rows to onViewClicked,
 * which tells them apart by id. The row views are kept here so that unbind can remove their
 * listeners. unbind then clears all four fields.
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
import com.dravitro.record.ui.weight.SettingLinearLayout;

public class MapSelectActivity_ViewBinding implements Unbinder {
  private MapSelectActivity target;

  private View flatTypeView;
  private View satelliteTypeView;
  private View nightTypeView;

  @UiThread
  public MapSelectActivity_ViewBinding(MapSelectActivity target) {
    // Looks up views from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapSelectActivity_ViewBinding(final MapSelectActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    // A single lookup both fills the field and supplies the view that receives the click listener.
    view = Utils.findRequiredView(source, R.id.flat_type, "field 'flat_type' and method 'onViewClicked'");
    target.flat_type = Utils.castView(view, R.id.flat_type, "field 'flat_type'", SettingLinearLayout.class);
    flatTypeView = view;
    // Rapid repeated clicks are dropped by DebouncingOnClickListener before they reach
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.satellite_type, "field 'satellite_type' and method 'onViewClicked'");
    target.satellite_type = Utils.castView(view, R.id.satellite_type, "field 'satellite_type'", SettingLinearLayout.class);
    satelliteTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.night_type, "field 'night_type' and method 'onViewClicked'");
    target.night_type = Utils.castView(view, R.id.night_type, "field 'night_type'", SettingLinearLayout.class);
    nightTypeView = view;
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
    MapSelectActivity target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.flat_type = null;
    target.satellite_type = null;
    target.night_type = null;

    flatTypeView.setOnClickListener(null);
    flatTypeView = null;
    satelliteTypeView.setOnClickListener(null);
    satelliteTypeView = null;
    nightTypeView.setOnClickListener(null);
    nightTypeView = null;
  }
}
