/*
 * Connects the run screen's layout to the activity: the constructor looks up each view by ID,
 * stores the ones the activity uses in its fields, and attaches a click listener that hands the
 * clicked view to onViewClicked. unbind undoes both halves, clearing the activity's fields and
 * removing every listener. The binding keeps its own reference to each clickable view so unbind
 * can reach it even after the activity's fields are cleared, and it can be unbound only once.
 */
package com.dravitro.record.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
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
import com.dravitro.record.ui.view.LongClickProgressButton;

/**
 * Binds the run screen's views and routes the clicks of its buttons, slots and map controls to
 * onViewClicked.
 */
public class RunningMapActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; set to null by unbind, which is how a second unbind is detected.
   */
  private RunningMapActivity target;
  /**
   * Each of these holds a clicked view only so unbind can remove its listener; some, like the
   * map-type buttons, have no matching field on the activity.
   */
  private View mapViewView;
  private View lockImgView;
  private View continueImgView;
  private View stopImgView;
  private View nearFriendView;
  private View tvModeView;
  private View metronView;
  private View headerLayView;
  private View firstLayView;
  private View secondLayView;
  private View thirdLayView;
  private View flatMapView;
  private View closeMapView;
  private View satelliteMapView;
  private View nightMapView;
  private View locationImgView;
  private View tvCancelView;
  private View tvStartView;

  /**
   * Uses the window's decor view as the search root, so every required ID must be somewhere in the
   * activity's content.
   */
  @UiThread
  public RunningMapActivity_ViewBinding(RunningMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RunningMapActivity_ViewBinding(final RunningMapActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the ID is missing, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.mapView, "field 'mapView' and method 'onViewClicked'");
    // Casts the found view to the declared type, failing with the same description if it is a
    // different class.
    target.mapView = Utils.castView(view, R.id.mapView, "field 'mapView'", MapView.class);
    mapViewView = view;
    // Every click listener here calls the same onViewClicked with the clicked view, so that method
    // must tell the views apart by ID; the debouncing listener drops a click that comes right
    // after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lock_img, "field 'lock_img' and method 'onViewClicked'");
    target.lock_img = Utils.castView(view, R.id.lock_img, "field 'lock_img'", ImageView.class);
    lockImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.continue_img, "field 'continue_img' and method 'onViewClicked'");
    target.continue_img = Utils.castView(view, R.id.continue_img, "field 'continue_img'", ImageView.class);
    continueImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The finish button is bound as a field only and gets no click listener here.
    target.finish_img = Utils.findRequiredViewAsType(source, R.id.finish_img, "field 'finish_img'", LongClickProgressButton.class);
    view = Utils.findRequiredView(source, R.id.stop_img, "field 'stop_img' and method 'onViewClicked'");
    target.stop_img = Utils.castView(view, R.id.stop_img, "field 'stop_img'", ImageView.class);
    stopImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views are looked up and cast in one step, with no listener and no kept
    // reference.
    target.tvcm_passtime_map = Utils.findRequiredViewAsType(source, R.id.cm_passtime_map, "field 'tvcm_passtime_map'", TextView.class);
    target.tvPace_map = Utils.findRequiredViewAsType(source, R.id.tvPace_map, "field 'tvPace_map'", TextView.class);
    target.mile_map = Utils.findRequiredViewAsType(source, R.id.mile_map, "field 'mile_map'", TextView.class);
    target.infoContainerView = Utils.findRequiredViewAsType(source, R.id.info_lay, "field 'infoContainerView'", RelativeLayout.class);
    target.mapContainerView = Utils.findRequiredViewAsType(source, R.id.rlMap, "field 'mapContainerView'", RelativeLayout.class);
    target.flCountTimer = Utils.findRequiredViewAsType(source, R.id.fl_count_timer, "field 'flCountTimer'", FrameLayout.class);
    // Like finish_img, this long-press button is bound without a click listener.
    target.tvUnlock = Utils.findRequiredViewAsType(source, R.id.unlock, "field 'tvUnlock'", LongClickProgressButton.class);
    target.sportContent = Utils.findRequiredViewAsType(source, R.id.sport_content, "field 'sportContent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.near_friend, "field 'near_friend' and method 'onViewClicked'");
    target.near_friend = Utils.castView(view, R.id.near_friend, "field 'near_friend'", ImageView.class);
    nearFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mode, "field 'tvMode' and method 'onViewClicked'");
    target.tvMode = Utils.castView(view, R.id.tv_mode, "field 'tvMode'", ImageView.class);
    tvModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.set_stop_lock_lay = Utils.findRequiredViewAsType(source, R.id.set_stop_lock_lay, "field 'set_stop_lock_lay'", LinearLayout.class);
    // The field name differs from the layout ID; both are used as written.
    view = Utils.findRequiredView(source, R.id.metron, "field 'metron_img' and method 'onViewClicked'");
    target.metron_img = Utils.castView(view, R.id.metron, "field 'metron_img'", ImageView.class);
    metronView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mapStart_lay = Utils.findRequiredViewAsType(source, R.id.mapStart_lay, "field 'mapStart_lay'", RelativeLayout.class);
    target.map_function_lay = Utils.findRequiredViewAsType(source, R.id.map_function_lay, "field 'map_function_lay'", RelativeLayout.class);
    // Header and the three data slots below share one pattern: the clickable layout routes to
    // onViewClicked, while its value and unit text views are plain fields.
    view = Utils.findRequiredView(source, R.id.header_lay, "field 'header_lay' and method 'onViewClicked'");
    target.header_lay = Utils.castView(view, R.id.header_lay, "field 'header_lay'", LinearLayout.class);
    headerLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.header_tv = Utils.findRequiredViewAsType(source, R.id.header_tv, "field 'header_tv'", TextView.class);
    target.header_unit = Utils.findRequiredViewAsType(source, R.id.header_unit, "field 'header_unit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.first_lay, "field 'first_lay' and method 'onViewClicked'");
    target.first_lay = Utils.castView(view, R.id.first_lay, "field 'first_lay'", LinearLayout.class);
    firstLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.first_tv = Utils.findRequiredViewAsType(source, R.id.first_tv, "field 'first_tv'", TextView.class);
    target.first_unit = Utils.findRequiredViewAsType(source, R.id.first_unit, "field 'first_unit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.second_lay, "field 'second_lay' and method 'onViewClicked'");
    target.second_lay = Utils.castView(view, R.id.second_lay, "field 'second_lay'", LinearLayout.class);
    secondLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.second_tv = Utils.findRequiredViewAsType(source, R.id.second_tv, "field 'second_tv'", TextView.class);
    target.second_unit = Utils.findRequiredViewAsType(source, R.id.second_unit, "field 'second_unit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.third_lay, "field 'third_lay' and method 'onViewClicked'");
    target.third_lay = Utils.castView(view, R.id.third_lay, "field 'third_lay'", LinearLayout.class);
    thirdLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.third_tv = Utils.findRequiredViewAsType(source, R.id.third_tv, "field 'third_tv'", TextView.class);
    target.third_unit = Utils.findRequiredViewAsType(source, R.id.third_unit, "field 'third_unit'", TextView.class);
    target.tvGps = Utils.findRequiredViewAsType(source, R.id.gpsText, "field 'tvGps'", TextView.class);
    target.tvNumberAnim = Utils.findRequiredViewAsType(source, R.id.tv_number_anim, "field 'tvNumberAnim'", TextView.class);
    // From here on the views only have click routing; the activity has no fields for them, so only
    // this binding holds them.
    view = Utils.findRequiredView(source, R.id.flat_map, "method 'onViewClicked'");
    flatMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_map, "method 'onViewClicked'");
    closeMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.satellite_map, "method 'onViewClicked'");
    satelliteMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.night_map, "method 'onViewClicked'");
    nightMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.location_img, "method 'onViewClicked'");
    locationImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onViewClicked'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last listener; after this the binding holds nineteen clickable views.
    view = Utils.findRequiredView(source, R.id.tvStart, "method 'onViewClicked'");
    tvStartView = view;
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
    RunningMapActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that even a later failure leaves the binding marked as unbound.
    this.target = null;

    // Clearing every bound field means the activity must not touch these views after unbind.
    target.mapView = null;
    target.lock_img = null;
    target.continue_img = null;
    target.finish_img = null;
    target.stop_img = null;
    target.tvcm_passtime_map = null;
    target.tvPace_map = null;
    target.mile_map = null;
    target.infoContainerView = null;
    target.mapContainerView = null;
    target.flCountTimer = null;
    target.tvUnlock = null;
    target.sportContent = null;
    target.near_friend = null;
    target.tvMode = null;
    target.set_stop_lock_lay = null;
    target.metron_img = null;
    target.mapStart_lay = null;
    target.map_function_lay = null;
    target.header_lay = null;
    target.header_tv = null;
    target.header_unit = null;
    target.first_lay = null;
    target.first_tv = null;
    target.first_unit = null;
    target.second_lay = null;
    target.second_tv = null;
    target.second_unit = null;
    target.third_lay = null;
    target.third_tv = null;
    target.third_unit = null;
    target.tvGps = null;
    target.tvNumberAnim = null;

    // Removing each listener drops the view's route back to the activity, and nulling the kept
    // view releases it from the binding.
    mapViewView.setOnClickListener(null);
    mapViewView = null;
    lockImgView.setOnClickListener(null);
    lockImgView = null;
    continueImgView.setOnClickListener(null);
    continueImgView = null;
    stopImgView.setOnClickListener(null);
    stopImgView = null;
    nearFriendView.setOnClickListener(null);
    nearFriendView = null;
    tvModeView.setOnClickListener(null);
    tvModeView = null;
    metronView.setOnClickListener(null);
    metronView = null;
    headerLayView.setOnClickListener(null);
    headerLayView = null;
    firstLayView.setOnClickListener(null);
    firstLayView = null;
    secondLayView.setOnClickListener(null);
    secondLayView = null;
    thirdLayView.setOnClickListener(null);
    thirdLayView = null;
    flatMapView.setOnClickListener(null);
    flatMapView = null;
    closeMapView.setOnClickListener(null);
    closeMapView = null;
    satelliteMapView.setOnClickListener(null);
    satelliteMapView = null;
    nightMapView.setOnClickListener(null);
    nightMapView = null;
    locationImgView.setOnClickListener(null);
    locationImgView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    // After this the binding holds no views and no target.
    tvStartView.setOnClickListener(null);
    tvStartView = null;
  }
}
