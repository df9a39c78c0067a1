/*
 * Binds BodyActivity's nine text views by id and attaches a debouncing click listener to eight row
 * views. Each listener forwards to onViewClicked, which picks the dialog type from the id of the
 * clicked view. The row views are held here only so unbind can detach their listeners. unbind
 * clears the activity's view fields, removes the eight listeners and throws if it is called a
 * second time.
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

public class BodyActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here is how a repeat unbind is detected.
   */
  private BodyActivity target;

  private View lay1View;

  private View lay2View;

  private View lay3View;

  private View lay4View;

  private View lay5View;

  private View lay6View;

  private View lay7View;

  private View lay8View;

  @UiThread
  public BodyActivity_ViewBinding(BodyActivity target) {
    // Looks views up under the activity's decor view, so the content layout has to be in place
    // first or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BodyActivity_ViewBinding(final BodyActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has the wrong type, so once the
    // constructor returns, none of these activity fields is null.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.weigth = Utils.findRequiredViewAsType(source, R.id.weigth, "field 'weigth'", TextView.class);
    target.bust = Utils.findRequiredViewAsType(source, R.id.bust, "field 'bust'", TextView.class);
    target.hips = Utils.findRequiredViewAsType(source, R.id.hips, "field 'hips'", TextView.class);
    target.height = Utils.findRequiredViewAsType(source, R.id.height, "field 'height'", TextView.class);
    target.bmi = Utils.findRequiredViewAsType(source, R.id.bmi, "field 'bmi'", TextView.class);
    target.heartRate = Utils.findRequiredViewAsType(source, R.id.heartRate, "field 'heartRate'", TextView.class);
    target.maxHeartRate = Utils.findRequiredViewAsType(source, R.id.maxHeartRate, "field 'maxHeartRate'", TextView.class);
    target.BFR = Utils.findRequiredViewAsType(source, R.id.BFR, "field 'BFR'", TextView.class);
    // The rows are looked up as plain View because only their clicks are used; the activity holds
    // no field for them.
    view = Utils.findRequiredView(source, R.id.lay1, "method 'onViewClicked'");
    lay1View = view;
    // ButterKnife's debouncing listener ignores a click that comes before the main thread has
    // re-enabled clicks after the previous one, so a quick double tap reaches onViewClicked only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay2, "method 'onViewClicked'");
    lay2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay3, "method 'onViewClicked'");
    lay3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay4, "method 'onViewClicked'");
    lay4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay5, "method 'onViewClicked'");
    lay5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay6, "method 'onViewClicked'");
    lay6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay7, "method 'onViewClicked'");
    lay7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay8, "method 'onViewClicked'");
    lay8View = view;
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
    BodyActivity target = this.target;
    // A second unbind throws here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.weigth = null;
    target.bust = null;
    target.hips = null;
    target.height = null;
    target.bmi = null;
    target.heartRate = null;
    target.maxHeartRate = null;
    target.BFR = null;

    // Removing each listener drops the anonymous class's hold on the activity through target.
    lay1View.setOnClickListener(null);
    lay1View = null;
    lay2View.setOnClickListener(null);
    lay2View = null;
    lay3View.setOnClickListener(null);
    lay3View = null;
    lay4View.setOnClickListener(null);
    lay4View = null;
    lay5View.setOnClickListener(null);
    lay5View = null;
    lay6View.setOnClickListener(null);
    lay6View = null;
    lay7View.setOnClickListener(null);
    lay7View = null;
    lay8View.setOnClickListener(null);
    lay8View = null;
  }
}
