package com.dravitro.record.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.record.R;

/**
 * Fills BodyActivity's nine TextView fields and sends clicks on lay1 to lay8 to its onViewClicked,
 * which switches on the clicked view's id.
 */
public class BodyActivity_ViewBinding implements Unbinder {
  private BodyActivity target;

  private View view7f090165;

  private View view7f090166;

  private View view7f090167;

  private View view7f090168;

  private View view7f090169;

  private View view7f09016a;

  private View view7f09016b;

  private View view7f09016c;

  @UiThread
  public BodyActivity_ViewBinding(BodyActivity target) {
    // Uses the decor view as the lookup root, so ids may sit anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BodyActivity_ViewBinding(final BodyActivity target, View source) {
    this.target = target;

    View view;
    // Each id must exist in the layout as a TextView. Otherwise construction throws, naming the
    // field from the description string.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.weigth = Utils.findRequiredViewAsType(source, R.id.weigth, "field 'weigth'", TextView.class);
    target.bust = Utils.findRequiredViewAsType(source, R.id.bust, "field 'bust'", TextView.class);
    target.hips = Utils.findRequiredViewAsType(source, R.id.hips, "field 'hips'", TextView.class);
    target.height = Utils.findRequiredViewAsType(source, R.id.height, "field 'height'", TextView.class);
    target.bmi = Utils.findRequiredViewAsType(source, R.id.bmi, "field 'bmi'", TextView.class);
    target.heartRate = Utils.findRequiredViewAsType(source, R.id.heartRate, "field 'heartRate'", TextView.class);
    target.maxHeartRate = Utils.findRequiredViewAsType(source, R.id.maxHeartRate, "field 'maxHeartRate'", TextView.class);
    target.BFR = Utils.findRequiredViewAsType(source, R.id.BFR, "field 'BFR'", TextView.class);
    // The description names the method, so an error for a missing row points at the click binding
    // rather than a field.
    view = Utils.findRequiredView(source, R.id.lay1, "method 'onViewClicked'");
    // These references exist only so unbind can remove the listeners later.
    view7f090165 = view;
    // Debouncing drops a tap that comes before the previous click has been handled. Quick repeated
    // taps therefore open the dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay2, "method 'onViewClicked'");
    view7f090166 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay3, "method 'onViewClicked'");
    view7f090167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay4, "method 'onViewClicked'");
    view7f090168 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay5, "method 'onViewClicked'");
    view7f090169 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay6, "method 'onViewClicked'");
    view7f09016a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay7, "method 'onViewClicked'");
    view7f09016b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay8, "method 'onViewClicked'");
    view7f09016c = view;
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
    // Taking and clearing target up front makes a repeated unbind fail fast with
    // IllegalStateException.
    BodyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's view fields are null and must not be used, including from
    // the dialog's dismiss listener.
    target.tv_title = null;
    target.weigth = null;
    target.bust = null;
    target.hips = null;
    target.height = null;
    target.bmi = null;
    target.heartRate = null;
    target.maxHeartRate = null;
    target.BFR = null;

    // Detaching listeners keeps clicks from calling into the activity once it is unbound.
    view7f090165.setOnClickListener(null);
    view7f090165 = null;
    view7f090166.setOnClickListener(null);
    view7f090166 = null;
    view7f090167.setOnClickListener(null);
    view7f090167 = null;
    view7f090168.setOnClickListener(null);
    view7f090168 = null;
    view7f090169.setOnClickListener(null);
    view7f090169 = null;
    view7f09016a.setOnClickListener(null);
    view7f09016a = null;
    view7f09016b.setOnClickListener(null);
    view7f09016b = null;
    view7f09016c.setOnClickListener(null);
    view7f09016c = null;
  }
}
