/*
 * Butter Knife view binding for SportResultActivity. The constructor finds each required view
 * under the source root, casts it and stores it in the activity's field. It also routes clicks on
 * the share image and back button to onViewClicked through debouncing listeners. unbind clears
 * those fields, detaches both listeners and throws if it is called a second time.
 */
package com.dravitro.record.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.dravitro.record.R;

public class SportResultActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; unbind checks it to reject a second call.
   */
  private SportResultActivity target;

  /**
   * Kept only so unbind can remove the share image's listener; reBackView does the same for the
   * back button.
   */
  private View shareImgView;
  private View reBackView;

  @UiThread
  public SportResultActivity_ViewBinding(SportResultActivity target) {
    // Uses the window's decor view as root, so each id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SportResultActivity_ViewBinding(final SportResultActivity target, View source) {
    this.target = target;

    View view;
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.mapLay = Utils.findRequiredViewAsType(source, R.id.mapLay, "field 'mapLay'", RelativeLayout.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tvUser, "field 'tvUser'", TextView.class);
    target.user_photo = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'user_photo'", ImageView.class);
    // Field and id names differ here: tvCalorie binds to calorie, and further down titleLay binds
    // to title and bottomLay binds to bottom.
    target.tvCalorie = Utils.findRequiredViewAsType(source, R.id.calorie, "field 'tvCalorie'", TextView.class);
    target.tvMileage = Utils.findRequiredViewAsType(source, R.id.tvMileage, "field 'tvMileage'", TextView.class);
    target.cm_passtime = Utils.findRequiredViewAsType(source, R.id.cm_passtime, "field 'cm_passtime'", TextView.class);
    target.tvAveSpeed = Utils.findRequiredViewAsType(source, R.id.tvAveSpeed, "field 'tvAveSpeed'", TextView.class);
    target.tvPace = Utils.findRequiredViewAsType(source, R.id.tvPace, "field 'tvPace'", TextView.class);
    target.tvStep = Utils.findRequiredViewAsType(source, R.id.tvStep, "field 'tvStep'", TextView.class);
    target.tvStepSpeed = Utils.findRequiredViewAsType(source, R.id.tvStepSpeed, "field 'tvStepSpeed'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    // findRequiredView throws when the id is missing, and this text names the field and method
    // that needed the view.
    view = Utils.findRequiredView(source, R.id.share_img, "field 'share_img' and method 'onViewClicked'");
    target.share_img = Utils.castView(view, R.id.share_img, "field 'share_img'", ImageView.class);
    shareImgView = view;
    // The debouncing listener ignores rapid repeated taps, so a double tap reaches onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleLay = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleLay'", LinearLayout.class);
    target.bottomLay = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottomLay'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // Only a click method is bound for re_back and the activity has no field for it, so the view
    // is tracked only in reBackView.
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
    SportResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.mapLay = null;
    target.tvUser = null;
    target.user_photo = null;
    target.tvCalorie = null;
    target.tvMileage = null;
    target.cm_passtime = null;
    target.tvAveSpeed = null;
    target.tvPace = null;
    target.tvStep = null;
    target.tvStepSpeed = null;
    target.tvTime = null;
    target.share_img = null;
    target.titleLay = null;
    target.bottomLay = null;
    target.tv_title = null;

    // Removing the listeners drops their reference to the activity held by the anonymous classes.
    shareImgView.setOnClickListener(null);
    shareImgView = null;
    reBackView.setOnClickListener(null);
    reBackView = null;
  }
}
