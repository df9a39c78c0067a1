/*
 * Shows and edits the account's security settings: masked phone and email, WeChat binding state,
 * password change and sign-out. Account data is read from Realm through DataManager, keyed by the
 * userid in shared preferences. It is reread on every onResume, so the screen reflects the account
 * when the user returns from another screen such as WeChat. WeChat binding takes two steps: the
 * click sets isClickWchat and sends an auth request to the WeChat app, then the next onResume
 * reads the stored WXResponse JSON and passes it to AccountHttpManager.WXBind on CommonThreadPool.
 * The DataManager opened in initData is closed in onDestroy.
 */
package com.dravitro.record.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.dravitro.record.R;
import com.dravitro.record.SportApp;
import com.dravitro.record.commmon.bean.UserAccount;
import com.dravitro.record.commmon.http.AccountHttpManager;
import com.dravitro.record.commmon.http.ReponseListener;
import com.dravitro.record.commmon.utils.CommonThreadPool;
import com.dravitro.record.commmon.utils.SystemUtil;
import com.dravitro.record.db.DataManager;
import com.dravitro.record.db.RealmHelper;
import com.dravitro.record.step.utils.SharedPreferencesUtils;
import com.dravitro.record.ui.BaseActivity;
import com.dravitro.record.ui.dialog.BindAccountDialog;
import com.dravitro.record.ui.dialog.ModifyPwdDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSafeActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.telNum)
    TextView telNum;
    @BindView(R.id.email)
    TextView email;
    @BindView(R.id.wechat)
    TextView wechat;
    DataManager dataManager;
    public static void actionAccountSafeActivity(Context context) {
        context.startActivity(new Intent(context, AccountSafeActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_safe;
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData(Bundle mSavedInstance) {
        tv_title.setText("账户安全");
        // Must run before onResume's initData, which queries through this manager.
        dataManager = new DataManager(new RealmHelper());
    }


    UserAccount userData;
    /**
     * Leaves all three views and userData unchanged when no userid is stored (0) or no matching
     * account exists.
     */
    private void initData() {
        int userid = (int) SharedPreferencesUtils.getInstance(getContext()).getParam("userid", 0);
        if (userid == 0) return;
        userData = dataManager.queryAccount(userid);
        if (userData == null)return;
        if(!TextUtils.isEmpty(userData.getMobile())){
            String telnum = userData.getMobile();
            // 隐藏手机号中间四位
            String newTelNum =  telnum.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
            telNum.setText(newTelNum);
        }
        if (!TextUtils.isEmpty(userData.getEmail())){
            String emailnum = userData.getEmail();
            String newEmailnum = SystemUtil.hideEmail(emailnum);
            email.setText(newEmailnum);
        }
        if (userData.getWechat() == 1){
            wechat.setText("已绑定");
        }
    }

    @OnClick({R.id.re_back, R.id.modifyPwd, R.id.telLay, R.id.wechatLay,R.id.emailLay,R.id.logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.re_back:
               finish();
                break;
            case R.id.emailLay:
            // Phone and email both open the same bind dialog.
            case R.id.telLay:
                new BindAccountDialog(this).show();
                break;
            case R.id.wechatLay:
                isClickWchat = true;
                WXLogin();
                break;
            case R.id.modifyPwd:
                // Does nothing until initData has loaded an account, and needs a bound phone or
                // email before the password dialog opens.
                if (userData == null)return;
                if (TextUtils.isEmpty(userData.getEmail()) && TextUtils.isEmpty(userData.getMobile())){
                    ToastUtils.showShort("请先绑定手机/邮箱");
                    return;
                }
                new ModifyPwdDialog(this).show();
                break;
            case R.id.logout:
                logOut();
                break;


        }
    }

    private void WXLogin() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort("您的设备未安装微信客户端");
        } else {
            api.registerApp("YOUR_WECHAT_APP_ID");
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // These requests only launch WeChat; the answer is picked up in onResume through
            // isClickWchat.
            req.state = "wechat_sdk_demo";
            api.sendReq(req);
        }
    }
    private void logOut() {
        showProgress("", "退出登录...");
        // Local account and preferences are cleared at once; the 1500 ms delay only keeps the
        // progress dialog up before the login screen replaces this one.
        removeSp();
        SportApp.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                    hideProgress();
                    LoginActivity.actionLoginActivity(AccountSafeActivity.this);
                    finish();
            }
        },1500);

    }

    private  void removeSp(){
        dataManager.deleteAccount();
        sp.clear();
    }

    private boolean isClickWchat = false;
    @Override
    public void onResume() {
        super.onResume();
        initData();
        // The flag is reset before use, so the stored response is processed at most once per
        // WeChat click.
        if (isClickWchat){
            isClickWchat = false;
            String WXResponse = (String) sp.getParam("WXResponse","");
            if (!WXResponse.isEmpty()){
                try {
                    // All five keys must be present, since getString throws JSONException on a
                    // missing one and the bind is then skipped.
                    JSONObject object = new JSONObject(WXResponse);
                    String nickname = object.getString("nickname");
                    String headimgurl = object.getString("headimgurl");
                    String openid = object.getString("openid");
                    String unionid = object.getString("unionid");
                    String sex = object.getString("sex");
                    showLoadingView();
                    CommonThreadPool.getInstance().submit(new Runnable() {
                        @Override
                        public void run() {
                            AccountHttpManager.getInstance().WXBind(openid,unionid, nickname, headimgurl, sex, new ReponseListener() {
                                @Override
                                public void onSuccess() {
                                    // The Realm update and the toast are posted through SportApp's
                                    // handler instead of running inside the callback.
                                    SportApp.getHandler().post(()->{
                                        dataManager.updataAccount(userData,account -> account.setWechat(1));
                                        ToastUtils.showShort("绑定成功");
                                    });
                                }

                                @Override
                                public void onFailure(int errorCode, String errorMsg) {
                                    ToastUtils.showShort(errorMsg);
                                }
                            });
                            // Runs after WXBind returns on the pool thread, whatever its outcome.
                            dismissLoadingView();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when initData(Bundle) never ran, in which case there is no Realm to close.
        if (dataManager != null){
            dataManager.closeRealm();
        }
    }
}
