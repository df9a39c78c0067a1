/*
 * Chrome client that turns page file-input requests into a chooser opened by the host, and hands
 * the host's activity result back to the page. It also answers geolocation prompts through the
 * app's runtime permission flow. Each chooser request stores its platform callback in one of two
 * fields and calls the controller with IMAGE_CHOOSER. The host must later pass its result to
 * onSelectedResult with that same request code. Progress and JS alert handling come from the
 * parent wrapper.
 */
package com.dravitro.record.ui.view.webview.client;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dravitro.record.SportApp;
import com.dravitro.record.ui.permission.PermissionHelper;
import com.dravitro.record.ui.permission.PermissionListener;
import com.dravitro.record.ui.view.webview.Interface.IChromeClientController;
import com.dravitro.record.ui.view.webview.Interface.IWebProgressView;

/**
 * 上传文件回调和加载进度和地理位置申请和JS结果返回
 */
public class DefaultChromeClient extends WebChromeClientProgressWrapper {

    // 图片选择请求码
    private static final int IMAGE_CHOOSER = 10000;

    /**
     * Host that opens the chooser. It is null after clear(), and then chooser requests are dropped
     * while their callbacks stay stored.
     */
    private IChromeClientController mIChromeClientController;
    // 上传文件回调
    private ValueCallback<Uri> uploadMessage;
    // 图片选择回调
    private ValueCallback<Uri[]> uploadMessageAboveL;

    public DefaultChromeClient(IWebProgressView mProgressView, WebChromeClient webChromeClient, IChromeClientController iChromeClientController) {
        super(mProgressView, webChromeClient);
        this.mIChromeClientController=iChromeClientController;
    }

    /**
     * All three openFileChooser overloads keep only the single-Uri callback and ignore acceptType
     * and capture, so every chooser opened this way is the same image chooser.
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        this.uploadMessage = valueCallback;
        openImageChooserActivity();
    }

    public void openFileChooser(ValueCallback valueCallback, String acceptType) {
        this.uploadMessage = valueCallback;
        openImageChooserActivity();
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        this.uploadMessage = uploadMsg;
        openImageChooserActivity();
    }


    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        uploadMessageAboveL = filePathCallback;
        openImageChooserActivity();
        return true;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        // Asks for fine location on the first activity in SportApp.activityList. The WebView
        // origin gets its answer only when the permission listener fires.
        PermissionHelper.requestPermissions(SportApp.activityList.get(0), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, "位置权限提示", new PermissionListener() {
            @Override
            public void onPassed() {
                // Allows this origin, and the false third argument asks the WebView not to
                // remember the grant, so the next prompt runs the permission flow again.
                callback.invoke(origin, true, false);
            }

            @Override
            public boolean onDenied(boolean isForever) {
                callback.invoke(origin, false, false);
                return super.onDenied(isForever);
            }
        });

    }

    /**
     * Does nothing without a controller, so a page request made after clear() never reaches a
     * chooser.
     */
    private void openImageChooserActivity() {
        if(mIChromeClientController!=null){
            mIChromeClientController.openImageChooserActivity(IMAGE_CHOOSER);
        }
    }

    /**
     * Results with any other request code are ignored, which lets the host forward every activity
     * result here.
     */
    public void onSelectedResult(int requestCode,int resultCode, Intent data){
        if(requestCode==IMAGE_CHOOSER){
            // Nothing is pending, for example when a result arrives a second time after its
            // callback was already used and cleared.
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // A cancelled chooser or a missing intent yields null. The pending callback is still
            // completed with null rather than left waiting.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            // The array callback wins when both are set. The single-Uri callback then stays stored
            // until a later result.
            if (uploadMessageAboveL != null) {
                onResultAboveL(requestCode, resultCode, data);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    private void onResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != IMAGE_CHOOSER || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK && intent != null) {
            String dataString = intent.getDataString();
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        // Cleared after delivery so a later result cannot complete the same callback twice.
        uploadMessageAboveL = null;
    }

    /**
     * Drops the host reference; stored upload callbacks are left as they are.
     */
    public void clear(){
        if(mIChromeClientController!=null){
            mIChromeClientController=null;
        }

    }
}
