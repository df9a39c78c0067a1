package com.dravitro.record.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.dravitro.record.SportApp;
import com.dravitro.record.commmon.utils.SportUtils;
import com.dravitro.record.step.utils.SharedPreferencesUtils;
import com.dravitro.record.ui.weight.CustomProgressDialog;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: sets the layout, binds the views, then runs initData and
 * initListener. The views stay bound after onDestroy, since the screens' timers may still reach them. The progress and loading dialogs may be shown or hidden from any thread.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected String TAG = getClass().getSimpleName();
    protected SharedPreferencesUtils sp;
    protected Context context;
    protected boolean isActive;
    private ProgressDialog progressDialog;
    private CustomProgressDialog loadingDialog;

    public abstract int getLayoutId();

    public abstract void initData(Bundle savedInstanceState);

    public abstract void initListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        sp = SharedPreferencesUtils.getInstance(this);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initData(savedInstanceState);
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) progressDialog.dismiss();
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    public Context getContext() {
        return this;
    }

    public void showProgress(final String title, final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                if (progressDialog == null) progressDialog = new ProgressDialog(BaseActivity.this);
                progressDialog.setTitle(title);
                progressDialog.setMessage(msg);
                progressDialog.show();
            }
        });
    }

    public void hideProgress() {
        SportApp.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) progressDialog.dismiss();
            }
        });
    }

    public void showLoadingView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                if (loadingDialog == null) loadingDialog = new CustomProgressDialog(BaseActivity.this);
                loadingDialog.show();
            }
        });
    }

    public void dismissLoadingView() {
        SportApp.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) loadingDialog.dismiss();
            }
        });
    }

    public void hideSoftKeyBoard() {
        View view = getCurrentFocus();
        if (view != null) SportUtils.hideKeyBoard(this, view);
    }

    /** Draws under a translucent status bar and pads the header by the bar's height. */
    public void initImmersionBar(View header) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
            header.setPadding(header.getPaddingLeft(), header.getPaddingTop() + height, header.getPaddingRight(), header.getPaddingBottom());
        }
    }
}
