/*
 * Offers an app update in a dialog-styled activity, downloads the package with OkHttp into the
 * cache and starts installation through InstallUtil. actionUpdataApp puts the AppData into the
 * intent, and onCreate reads it back, fixes the save path and hides the progress views. A button
 * tap calls downLoadApp, which blocks a second download through isDownLoad, shows progress and
 * calls downloadFile. The body is streamed to disk on an OkHttp thread with progress posted to
 * uiHandler, then finish(boolean) installs or shows a retry prompt. From Android 8.0, installing
 * may first go through the unknown-sources setting.
 */
package com.dravitro.record.ui.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.ToastUtils;
import com.dravitro.record.R;
import com.dravitro.record.SportApp;
import com.dravitro.record.commmon.bean.AppData;
import com.dravitro.record.commmon.utils.Constants;
import com.dravitro.record.commmon.utils.FileUtils;
import com.dravitro.record.commmon.utils.InstallUtil;
import com.dravitro.record.ui.weight.CustomProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpDataAppActivityDialog extends Activity implements View.OnClickListener {
    private AppData appData;
    private TextView content, updataBtn, leftBtn, rightBtn, progressTv;
    private ProgressBar progressBar;
    private ProgressDialog mProgressDialog;
    private String path;
    private InstallUtil mInstallUtil;
    /**
     * True while a download is in flight. downLoadApp sets it, and finish(boolean) clears it on
     * every outcome.
     */
    private boolean isDownLoad = false;
    private String appName = "";
    private CustomProgressDialog progressDialog;

    /**
     * Created on the thread that builds the activity, so posts from OkHttp's callback thread reach
     * the views on the main thread.
     */
    final Handler uiHandler = new Handler();


    public static void actionUpdataApp(Context context, AppData appData) {
        Intent intent = new Intent();
        // AppData travels as a Serializable extra under Constants.EXTRADATA and is read back in
        // onCreate.
        intent.putExtra(Constants.EXTRADATA, appData);
        intent.setClass(context, UpDataAppActivityDialog.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_updata_app);
        appName = "gusto.apk";
        // The package is saved in an apk folder under the cache directory. InstallUtil is given
        // the same full path below.
        path = FileUtils.getCachePath(this) + "/apk/";
        appData = (AppData) getIntent().getSerializableExtra(Constants.EXTRADATA);
        if (appData == null) {
            finish();
        }
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int width = getResources().getDisplayMetrics().widthPixels;
        // The window is 90% of the screen width, e.g. a 1080 px wide screen gives 972.
        lp.width = (int) (0.9 * width);
        window.setAttributes(lp);
        initView();
        // Starts with the progress views hidden and the update buttons shown. appData decides
        // which buttons those are.
        setProgressVisible(false);
        mInstallUtil = new InstallUtil(this, path + appName);
    }


    private void initView() {
        content = findViewById(R.id.content);
        updataBtn = findViewById(R.id.updataBtn);
        leftBtn = findViewById(R.id.leftBtn);
        rightBtn = findViewById(R.id.rightBtn);
        progressTv = findViewById(R.id.progressTv);
        progressBar = findViewById(R.id.progress);
        // Lets long update text scroll inside the content view.
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(UpDataAppActivityDialog.this);
        }
        progressTv.setOnClickListener(this);
        updataBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
    }

    /**
     * 下载文件
     */
    private void downLoadApp(AppData updataBean) {
        if (isDownLoad) {
            ToastUtils.showShort("正在下载中请耐心等待...");
            return;
        }
        // A null AppData or an empty URL does nothing: no progress appears and the flag stays
        // false.
        if (updataBean != null && !TextUtils.isEmpty(updataBean.getUrl())) {
            setProgressVisible(true);
            // Set before the request, whose failure may come back first and clear it.
            isDownLoad = !isDownLoad;
            downloadFile(updataBean.getUrl(), path);
        }
    }

    private void setProgressVisible(boolean isVisible) {
        // Switches between the buttons and the progress views. When type is 2, the left and right
        // buttons are toggled; for any other type, the single update button is.
        if (isVisible) {
            progressTv.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            if (appData.getType() == 2) {
                leftBtn.setVisibility(View.GONE);
                rightBtn.setVisibility(View.GONE);
            } else {
                updataBtn.setVisibility(View.GONE);
            }
        } else {
            progressTv.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            if (appData.getType() == 2) {
                leftBtn.setVisibility(View.VISIBLE);
                rightBtn.setVisibility(View.VISIBLE);
            } else {
                updataBtn.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftBtn:
                // The left button closes the activity without downloading. It is shown only when
                // type is 2.
                finish();
                break;
            case R.id.updataBtn:
            case R.id.rightBtn:
                downLoadApp(appData);
                break;
            case R.id.progressTv:
                // Until the file is complete a tap retries (or says it is still downloading).
                if (progressBar.getProgress() < 100) {
                    downLoadApp(appData);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (getPackageManager().canRequestPackageInstalls()) {
                        mInstallUtil.install();
                    } else {
                        startInstallPermissionSettingActivity();
                    }
                } else {
                    mInstallUtil.install();
                }
                break;
            default:
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        //注意这个是8.0新API
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        // The package: URI opens the setting for this app. The result returns to onActivityResult
        // with InstallUtil.UNKNOWN_CODE.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        intent.setData(packageURI);
        startActivityForResult(intent, InstallUtil.UNKNOWN_CODE);
    }

    protected void showLoadingView(final boolean isTouchAble) {
        if (!isShowingLoadingView()) {
            SportApp.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    progressDialog.setTouchAble(isTouchAble);
                    progressDialog.show();
                }
            });
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1) {
            // Installs only when the first requested permission was granted. Otherwise it sends
            // the user to the unknown-sources setting.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mInstallUtil.install();
            } else {
                startInstallPermissionSettingActivity();
            }
        }
    }

    protected void showLoadingView() {
        if (!isShowingLoadingView()) {
            showLoadingView(false);
        }
    }

    protected void dismissLoadingView() {
        SportApp.getHandler().post(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        });

    }

    protected boolean isShowingLoadingView() {
        return progressDialog != null ? progressDialog.isShowing() : false;
    }

    /**
     * @param url      下载连接
     * @param savePath 储存下载文件的目录
     */
    public void downloadFile(final String url, final String savePath) {
        //创建okHttpClient对象
        OkHttpClient mOkHttpClient = new OkHttpClient();
        // The Connection: close header asks the server not to keep the connection open after this
        // download.
        Request request = new Request.Builder().url(url).addHeader("Connection", "close").build();
        Call call = mOkHttpClient.newCall(request);
        // enqueue runs the request off the main thread. Both callbacks run on an OkHttp worker
        // thread, which is why view updates go through uiHandler.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // Calls this class's finish(boolean), not Activity.finish(), so the activity stays
                // open and shows the retry prompt.
                finish(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                File file = new File(savePath);
                // Creates the apk directory on first use. mkdirs also makes any missing parent
                // folders.
                if (!file.exists()) {
                    file.mkdirs();
                }
                try {
                    is = response.body().byteStream();
                    // An error status such as 404 carries no package: the download has failed.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    // The byte count the response reports for the body. It is the denominator of
                    // the percentage below.
                    long total = response.body().contentLength();
                    File apkFile = new File(savePath, appName);
                    // Opening the stream replaces any earlier file of the same name, so a retry
                    // starts from an empty file.
                    fos = new FileOutputStream(apkFile);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percentage of bytes written so far, e.g. 3,000,000 of 6,000,000 bytes
                        // gives 50. It is posted after every chunk of up to 2048 bytes.
                        int progress = (int) (sum * 1.0f / total * 100);
                        setTvProgress(progress);
                    }
                    fos.flush();
                    //下载完成
                    finish(true);
                } catch (Exception e) {
                    //下载失败
                    e.printStackTrace();
                    // Any exception while reading or writing, including the error-status
                    // IOException above, ends in the retry state.
                    finish(false);
                } finally {
                    try {
                        // Each stream is closed in its own try, so a failure closing one still
                        // lets the other close.
                        if (is != null) is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    public void setTvProgress(final int progress) {
        uiHandler.post(() -> {
            // Only exactly 100 shows the finished label. The progressTv tap reads this same
            // progressBar value to choose between retrying and installing.
            if (progress == 100) {
                progressTv.setText("下载完成");
                progressBar.setProgress(100);
                progressTv.setTextColor(getResources().getColor(R.color.white));
            } else {
                progressTv.setText("下载中 " + progress + "%");
                progressBar.setProgress(progress);
                progressTv.setTextColor(getResources().getColor(R.color.gray));
            }
        });
    }

    /**
     * 下载的结束
     */
    public void finish(boolean downLoadSuccess) {
        // Overload of Activity.finish() that marks the end of a download without closing the
        // activity. The flag is cleared first on both paths, so a later tap can start a new
        // download.
        int updataType = appData.getType();
        isDownLoad = false;
        if (downLoadSuccess) {
            // 下载成功
            ToastUtils.showShort("下载成功可以安装了");
            // On Android 8.0 and later, installing needs the unknown-sources permission. Without
            // it, the settings screen opens and installation waits for onActivityResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (getPackageManager().canRequestPackageInstalls()) {
                    mInstallUtil.install();
                } else {
                    startInstallPermissionSettingActivity();
                }
            } else {
                mInstallUtil.install();
            }
        } else {
            // 下载失败
            uiHandler.post(() -> {
                // Retry label. Because progress is reset to 0, the next tap on progressTv starts
                // the download again.
                progressTv.setText("点击重试");
                progressTv.setTextColor(getResources().getColor(R.color.black));
                progressBar.setProgress(0);
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Installs only when the settings screen returned RESULT_OK for the unknown-sources
        // request code.
        if (resultCode == Activity.RESULT_OK && requestCode == InstallUtil.UNKNOWN_CODE) {
            mInstallUtil.install();
        }
    }


}
