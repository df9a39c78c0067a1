package com.dravitro.record.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravitro.record.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  private View gradeBgView;
  private View userBgView;
  private View safeView;
  private View aboutView;
  private View runPermissionView;
  private View runFriendBgView;
  private View bodyBgView;
  private View runSosBgView;
  private View joinedView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    target.reBack = Utils.findRequiredViewAsType(source, R.id.re_back, "field 'reBack'", RelativeLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    target.userImg = Utils.findRequiredViewAsType(source, R.id.userImg, "field 'userImg'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.gradeName = Utils.findRequiredViewAsType(source, R.id.gradeName, "field 'gradeName'", TextView.class);
    target.grade = Utils.findRequiredViewAsType(source, R.id.grade, "field 'grade'", TextView.class);
    target.voiceLay = Utils.findRequiredViewAsType(source, R.id.voiceLay, "field 'voiceLay'", RadioGroup.class);
    target.bodyStatus = Utils.findRequiredViewAsType(source, R.id.bodyStatus, "field 'bodyStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gradeBg, "method 'onViewClicked'");
    gradeBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userBg, "method 'onViewClicked'");
    userBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.safe, "method 'onViewClicked'");
    safeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about, "method 'onViewClicked'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.runPermission, "method 'onViewClicked'");
    runPermissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.runFriendBg, "method 'onViewClicked'");
    runFriendBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bodyBg, "method 'onViewClicked'");
    bodyBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.runSosBg, "method 'onViewClicked'");
    runSosBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.joined, "method 'onViewClicked'");
    joinedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reBack = null;
    target.titleView = null;
    target.userImg = null;
    target.userName = null;
    target.gradeName = null;
    target.grade = null;
    target.voiceLay = null;
    target.bodyStatus = null;

    gradeBgView.setOnClickListener(null);
    gradeBgView = null;
    userBgView.setOnClickListener(null);
    userBgView = null;
    safeView.setOnClickListener(null);
    safeView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    runPermissionView.setOnClickListener(null);
    runPermissionView = null;
    runFriendBgView.setOnClickListener(null);
    runFriendBgView = null;
    bodyBgView.setOnClickListener(null);
    bodyBgView = null;
    runSosBgView.setOnClickListener(null);
    runSosBgView = null;
    joinedView.setOnClickListener(null);
    joinedView = null;
  }
}
