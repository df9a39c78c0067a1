/*
 * Passes each incoming intent to the WeChat SDK, which calls back onReq or onResp. A successful
 * SendAuth response starts two HTTP GETs on the shared thread pool: the first trades the code for
 * an access token and openid, and the second uses them to fetch the user info, whose raw text is
 * saved. Any request, any other response, and the end of the worker job, whether it succeeded or
 * threw, close the activity.
 */
package com.dravitro.record.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dravitro.record.commmon.utils.CommonThreadPool;
import com.dravitro.record.commmon.utils.OkHttpUtils;
import com.dravitro.record.step.utils.SharedPreferencesUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * WeChat's callback. A granted SendAuth code is exchanged for the user's profile, which is stored
 * as the JSON preference "WXResponse" that LoginActivity and AccountSafeActivity read on resume.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    private static final String SNS = "https://api.weixin.qq.com/sns/";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        // handleIntent returns false for an intent the SDK can't handle, and then the screen
        // closes at once.
        if (!api.handleIntent(getIntent(), this)) finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current for this reused activity before the SDK reads the new intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types, denials and cancellations close the screen with nothing saved.
        if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
            return;
        }
        String code = ((SendAuth.Resp) resp).code;
        // The profile is stored before this screen closes, so the screen below finds it on resume.
        CommonThreadPool.getInstance().submit(() -> {
            try {
                // The reply body is parsed as JSON. A failed request, a body that isn't JSON, or a
                // missing access_token or openid key throws into the catch below and skips the
                // save.
                JSONObject token = new JSONObject((String) OkHttpUtils.get(SNS + "oauth2/access_token?appid=" + APP_ID
                        + "&secret=" + APP_SECRET + "&code=" + code + "&grant_type=authorization_code"));
                String userInfo = (String) OkHttpUtils.get(SNS + "userinfo?access_token="
                        + token.getString("access_token") + "&openid=" + token.getString("openid"));
                // An empty reply leaves any earlier WXResponse value in place.
                if (!TextUtils.isEmpty(userInfo)) {
                    SharedPreferencesUtils.getInstance(this).setParam("WXResponse", userInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // finish is posted to the UI thread after both the saved path and the exception path.
            runOnUiThread(this::finish);
        });
    }
}
