/*
 * Butter Knife view binding for SportStatisticsActivity. The constructor finds and casts each
 * required view and assigns it to the activity, covering the four period radio buttons, their
 * group, the bar chart and its frame. It sends share-image and back-button clicks to onViewClicked
 * through debouncing listeners. unbind sets those fields to null, detaches both listeners and
 * throws if called again.
 */
package com.dravitro.record.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.record.R;
import com.github.mikephil.charting.charts.BarChart;

public class SportStatisticsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null here marks the binding as already released.
   */
  private SportStatisticsActivity target;

  /**
   * Held only so unbind can detach the share listener; the activity's share_img field is cleared
   * separately.
   */
  private View shareImgView;
  private View reBackView;

  @UiThread
  public SportStatisticsActivity_ViewBinding(SportStatisticsActivity target) {
    // Searches the whole window's decor view, so the first view with each id anywhere in the
    // activity is bound.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SportStatisticsActivity_ViewBinding(final SportStatisticsActivity target, View source) {
    this.target = target;

    View view;
    // Several fields bind to ids with other names: tvAvg_speed to avg_speed, tvPeisu to peisu,
    // tvTime to time and mBarChart to chart1.
    target.tvAvg_speed = Utils.findRequiredViewAsType(source, R.id.avg_speed, "field 'tvAvg_speed'", TextView.class);
    target.tvCalorie = Utils.findRequiredViewAsType(source, R.id.calorie, "field 'tvCalorie'", TextView.class);
    target.tvMarathon = Utils.findRequiredViewAsType(source, R.id.marathon, "field 'tvMarathon'", TextView.class);
    target.tvMiles = Utils.findRequiredViewAsType(source, R.id.miles, "field 'tvMiles'", TextView.class);
    target.tvPeisu = Utils.findRequiredViewAsType(source, R.id.peisu, "field 'tvPeisu'", TextView.class);
    target.tvRun_count = Utils.findRequiredViewAsType(source, R.id.run_count, "field 'tvRun_count'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.startTime, "field 'tvStartTime'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'tvTime'", TextView.class);
    // The radio buttons and radioGroup are only looked up here; no listener is attached to them.
    target.week_radio = Utils.findRequiredViewAsType(source, R.id.week_radio, "field 'week_radio'", RadioButton.class);
    target.month_radio = Utils.findRequiredViewAsType(source, R.id.month_radio, "field 'month_radio'", RadioButton.class);
    target.year_radio = Utils.findRequiredViewAsType(source, R.id.year_radio, "field 'year_radio'", RadioButton.class);
    target.all_radio = Utils.findRequiredViewAsType(source, R.id.all_radio, "field 'all_radio'", RadioButton.class);
    // Throws when share_img is missing, with this text naming the field and method that required
    // it.
    view = Utils.findRequiredView(source, R.id.share_img, "field 'share_img' and method 'onViewClicked'");
    target.share_img = Utils.castView(view, R.id.share_img, "field 'share_img'", ImageView.class);
    shareImgView = view;
    // Clicks pass through the debouncing listener, so rapid repeated taps reach onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mBarChart = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'mBarChart'", BarChart.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.chart_lay = Utils.findRequiredViewAsType(source, R.id.chart_lay, "field 'chart_lay'", FrameLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.titleLay = Utils.findRequiredViewAsType(source, R.id.titleLay, "field 'titleLay'", LinearLayout.class);
    // re_back gets only a click method, with no activity field, so it is reachable afterwards only
    // through reBackView.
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
    SportStatisticsActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAvg_speed = null;
    target.tvCalorie = null;
    target.tvMarathon = null;
    target.tvMiles = null;
    target.tvPeisu = null;
    target.tvRun_count = null;
    target.tvStartTime = null;
    target.tvTime = null;
    target.week_radio = null;
    target.month_radio = null;
    target.year_radio = null;
    target.all_radio = null;
    target.share_img = null;
    target.mBarChart = null;
    target.radioGroup = null;
    target.chart_lay = null;
    target.tv_title = null;
    target.titleLay = null;

    // Listeners are removed before the view references are dropped, since the views could not be
    // reached afterwards.
    shareImgView.setOnClickListener(null);
    shareImgView = null;
    reBackView.setOnClickListener(null);
    reBackView = null;
  }
}
