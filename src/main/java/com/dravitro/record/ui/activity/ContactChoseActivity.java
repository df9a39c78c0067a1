/*
 * Lets the user choose contacts and sends the chosen ones to the server. initData sets up the
 * adapter over a shared list and calls getContact, which fetches contacts on a pool thread and
 * copies them into the list on the UI thread. The save button runs saveContact, which joins the
 * ids of entries whose type is 1 into a comma-separated string and posts it; on success the screen
 * closes. Both network paths first check connectivity and show a toast when offline.
 */
package com.dravitro.record.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.dravitro.record.R;
import com.dravitro.record.commmon.bean.ContactBean;
import com.dravitro.record.commmon.bean.ContactResult;
import com.dravitro.record.commmon.http.ReponseListener;
import com.dravitro.record.commmon.http.RunHttpManager;
import com.dravitro.record.commmon.http.SystemHttpManager;
import com.dravitro.record.commmon.utils.CommonThreadPool;
import com.dravitro.record.commmon.utils.SportUtils;
import com.dravitro.record.ui.BaseActivity;
import com.dravitro.record.ui.adapter.ContactAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContactChoseActivity extends BaseActivity {
  @BindView(R.id.tVshare) TextView tVshare;
  @BindView(R.id.hint) TextView tvhint;
  @BindView(R.id.listView) ListView listView;
  @BindView(R.id.tv_title) TextView tv_title;
  ContactAdapter adapter;
  /**
   * The adapter holds this same list, so the list is cleared and refilled in place rather than
   * replaced, then notifyDataSetChanged is called.
   */
  private List<ContactBean> list = new ArrayList<>();

  public static void  actionContactChoseActivity(Context context){
    Intent in = new Intent(context,ContactChoseActivity.class);
    context.startActivity(in);
  }

  @Override public int getLayoutId() {
    return R.layout.activity_contact_chose;
  }

  @Override public void initData(Bundle savedInstanceState) {
    tv_title.setText("需要定位的好友");
    tVshare.setText("保存");
    tVshare.setVisibility(View.VISIBLE);
    adapter= new ContactAdapter(getContext(),list);
    listView.setAdapter(adapter);
    // -1 is passed straight through as the status argument of the contact request.
    getContact(-1);
  }

  @Override public void initListener() {

  }
  private void  getContact(final int status ){
    if (!SportUtils.isNetworkConnected(this)){
      ToastUtils.showShort(R.string.hjl_cloud_check_netword);
      return;
    }

    showProgress("","正在加载...");
    CommonThreadPool.getInstance().submit(new Runnable() {
      @Override public void run() {
        // Runs on the pool thread; a null result, an unsuccessful one, or one with null data each
        // end the task without touching the list.
        final ContactResult result = SystemHttpManager.getInstance().getContact(status);
        hideProgress();
        if (result == null) {
          ToastUtils.showShort("暂无数据");
          return;
        }
        if (!result.isSuccess()) {
          ToastUtils.showShort("获取失败");
          return;
        }
        if (result.getData()==null){
          return;
        }
        // The list changes only on the UI thread, because the adapter reads it while the ListView
        // draws.
        runOnUiThread(new Runnable() {
          @Override public void run() {
            list.clear();
            list.addAll(result.getData());
            adapter.notifyDataSetChanged();
          }
        });
      }
    });
  }

  @OnClick({R.id.re_back, R.id.tVshare})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.re_back:
        finish();
        break;
      case R.id.tVshare:
        if (!SportUtils.isNetworkConnected(this)){
          ToastUtils.showShort(R.string.hjl_cloud_check_netword);
          return;
        }
        saveContact();
        break;
    }
  }

  private void saveContact(){
    if (list==null||list.size()==0){
      return;
    }
    String ids="";
    for (ContactBean bean:list){
      // Only entries whose type is 1 are included; with contacts 3 and 7 selected, the loop builds
      // "3,7,".
      if (bean.getType()==1){
        ids=ids+bean.getContactId()+",";
      }
    }
    // An empty string means no entry had type 1, so nothing is sent.
    if (TextUtils.isEmpty(ids)){
      ToastUtils.showShort("请先勾选联系人");
      return;
    }
    showProgress("","正在保存...");
    // The substring removes the trailing comma, turning "3,7," into "3,7"; ids is non-empty here,
    // so cutting one character is always possible.
    RunHttpManager.getInstance().setContacts(ids.substring(0, ids.length() - 1), new ReponseListener() {
      @Override public void onSuccess() {
        ToastUtils.showShort("设置成功");
        hideProgress();
        finish();
      }

      // On failure the message received is shown and the screen stays open, so the user can try
      // again.
      @Override public void onFailure(int rescode, String message) {
        ToastUtils.showShort(message);
        hideProgress();
      }
    });


  }
}
