/*
 * Wires EditUserInfoActivity to its layout in the ButterKnife style. The constructor looks up each
 * view by id, stores the display views in the activity's fields, and gives eight views a
 * DebouncingOnClickListener that forwards to onViewClicked. unbind reverses this, clearing the
 * fields and detaching the listeners. The click-only views are kept in fields here so that unbind
 * can reach them.
 */
package com.dravitro.record.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.record.R;

public class EditUserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private EditUserInfoActivity target;

  private View heartRateView;

  private View reBackView;

  private View nameHintView;

  private View sexHintView;

  private View moreSettingView;

  private View birthdayHintView;

  private View weightHintView;

  private View heightHintView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set.
   */
  @UiThread
  public EditUserInfoActivity_ViewBinding(EditUserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditUserInfoActivity_ViewBinding(final EditUserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has a different type, and the
    // quoted description goes into that error message.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.userImg = Utils.findRequiredViewAsType(source, R.id.userImg, "field 'userImg'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", TextView.class);
    target.birthday = Utils.findRequiredViewAsType(source, R.id.birthday, "field 'birthday'", TextView.class);
    target.uWeight = Utils.findRequiredViewAsType(source, R.id.uWeight, "field 'uWeight'", TextView.class);
    target.uHeight = Utils.findRequiredViewAsType(source, R.id.uHeight, "field 'uHeight'", TextView.class);
    // heartRate is both a field and a click target, so the view is found once, cast for the field,
    // and then given a listener.
    view = Utils.findRequiredView(source, R.id.heartRate, "field 'heartRate' and method 'onViewClicked'");
    target.heartRate = Utils.castView(view, R.id.heartRate, "field 'heartRate'", TextView.class);
    heartRateView = view;
    // The debouncing listener ignores a repeat click that arrives before handling of the previous
    // one is re-enabled, so one quick double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views used only for clicks are not stored in the activity; the copy kept here is what unbind
    // later uses.
    view = Utils.findRequiredView(source, R.id.re_back, "method 'onViewClicked'");
    reBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nameHint, "method 'onViewClicked'");
    nameHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sexHint, "method 'onViewClicked'");
    sexHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.moreSetting, "method 'onViewClicked'");
    moreSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.birthdayHint, "method 'onViewClicked'");
    birthdayHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weightHint, "method 'onViewClicked'");
    weightHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.heightHint, "method 'onViewClicked'");
    heightHintView = view;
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
    EditUserInfoActivity target = this.target;
    // A second call throws here instead of failing later on null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that the check above catches any repeated call.
    this.target = null;

    target.tv_title = null;
    target.userImg = null;
    target.userName = null;
    target.sex = null;
    target.birthday = null;
    target.uWeight = null;
    target.uHeight = null;
    target.heartRate = null;

    // Removing the listeners means the views no longer hold anonymous classes that reference the
    // activity.
    heartRateView.setOnClickListener(null);
    heartRateView = null;
    reBackView.setOnClickListener(null);
    reBackView = null;
    nameHintView.setOnClickListener(null);
    nameHintView = null;
    sexHintView.setOnClickListener(null);
    sexHintView = null;
    moreSettingView.setOnClickListener(null);
    moreSettingView = null;
    birthdayHintView.setOnClickListener(null);
    birthdayHintView = null;
    weightHintView.setOnClickListener(null);
    weightHintView = null;
    heightHintView.setOnClickListener(null);
    heightHintView = null;
  }
}
