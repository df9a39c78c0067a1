package com.dravitro.record.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.record.R;
import com.youth.banner.Banner;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  private View warmUpView;
  private View stretchView;
  private View runImgView;
  private View setImgView;
  private View musicImgView;
  private View nearFriendLayView;
  private View allLayView;
  private View monthLayView;
  private View yearLayView;
  private View friendRankLayView;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    target.warm_up = Utils.castView(view = Utils.findRequiredView(source, R.id.warm_up, "field 'warm_up' and method 'onViewClicked'"), R.id.warm_up, "field 'warm_up'", TextView.class);
    warmUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.stretch = Utils.castView(view = Utils.findRequiredView(source, R.id.stretch, "field 'stretch' and method 'onViewClicked'"), R.id.stretch, "field 'stretch'", TextView.class);
    stretchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.tvAll_sport = Utils.findRequiredViewAsType(source, R.id.tvAll_sport, "field 'tvAll_sport'", TextView.class);
    target.tvYear_sport = Utils.findRequiredViewAsType(source, R.id.tvYear_sport, "field 'tvYear_sport'", TextView.class);
    target.tvMonth_sport = Utils.findRequiredViewAsType(source, R.id.tvMonth_sport, "field 'tvMonth_sport'", TextView.class);
    target.tvWether = Utils.findRequiredViewAsType(source, R.id.tvWether, "field 'tvWether'", TextView.class);
    view = Utils.findRequiredView(source, R.id.run_img, "method 'onViewClicked'");
    runImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_img, "method 'onViewClicked'");
    setImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_img, "method 'onViewClicked'");
    musicImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.near_friend_lay, "method 'onViewClicked'");
    nearFriendLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_lay, "method 'onViewClicked'");
    allLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.month_lay, "method 'onViewClicked'");
    monthLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.year_lay, "method 'onViewClicked'");
    yearLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.friendRankLay, "method 'onViewClicked'");
    friendRankLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.warm_up = null;
    target.stretch = null;
    target.banner = null;
    target.tvAll_sport = null;
    target.tvYear_sport = null;
    target.tvMonth_sport = null;
    target.tvWether = null;

    warmUpView.setOnClickListener(null);
    warmUpView = null;
    stretchView.setOnClickListener(null);
    stretchView = null;
    runImgView.setOnClickListener(null);
    runImgView = null;
    setImgView.setOnClickListener(null);
    setImgView = null;
    musicImgView.setOnClickListener(null);
    musicImgView = null;
    nearFriendLayView.setOnClickListener(null);
    nearFriendLayView = null;
    allLayView.setOnClickListener(null);
    allLayView = null;
    monthLayView.setOnClickListener(null);
    monthLayView = null;
    yearLayView.setOnClickListener(null);
    yearLayView = null;
    friendRankLayView.setOnClickListener(null);
    friendRankLayView = null;
  }
}
