/*
 * Binds the SOS screen's title, five contact rows, QR image and its container from the layout into
 * RunSosActivity fields, and unbind clears them again. Every lookup is required, so a missing id
 * fails at bind time rather than later as a null field.
 */
package com.dravitro.record.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravitro.record.R;

/**
 * 跑步SOS活动
 */
public class RunSosActivity_ViewBinding implements Unbinder {
  private RunSosActivity target;

  @UiThread
  public RunSosActivity_ViewBinding(RunSosActivity target) {
    // The decor view is the search root, so the activity's content must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RunSosActivity_ViewBinding(RunSosActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.contactLay = Utils.findRequiredViewAsType(source, R.id.contactLay, "field 'contactLay'", LinearLayout.class);
    target.contactLay1 = Utils.findRequiredViewAsType(source, R.id.contactLay1, "field 'contactLay1'", LinearLayout.class);
    target.contactLay2 = Utils.findRequiredViewAsType(source, R.id.contactLay2, "field 'contactLay2'", LinearLayout.class);
    target.contactLay3 = Utils.findRequiredViewAsType(source, R.id.contactLay3, "field 'contactLay3'", LinearLayout.class);
    target.contactLay4 = Utils.findRequiredViewAsType(source, R.id.contactLay4, "field 'contactLay4'", LinearLayout.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", ImageView.class);
    // No cast is made here, matching the field's plain View type.
    target.codeLay = Utils.findRequiredView(source, R.id.codeLay, "field 'codeLay'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RunSosActivity target = this.target;
    // Unbinding twice fails fast. After this only the field references are dropped, since this
    // binding attaches no listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.contactLay = null;
    target.contactLay1 = null;
    target.contactLay2 = null;
    target.contactLay3 = null;
    target.contactLay4 = null;
    target.code = null;
    target.codeLay = null;
  }
}
