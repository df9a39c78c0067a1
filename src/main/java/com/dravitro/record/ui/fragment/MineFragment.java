package com.dravitro.record.ui.fragment;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.dravitro.record.R;
import com.dravitro.record.commmon.bean.UserAccount;
import com.dravitro.record.commmon.http.ReponseListener;
import com.dravitro.record.commmon.http.SystemHttpManager;
import com.dravitro.record.commmon.utils.ContactUtil;
import com.dravitro.record.commmon.utils.GlideImagSetUtil;
import com.dravitro.record.commmon.utils.SportUtils;
import com.dravitro.record.db.DataManager;
import com.dravitro.record.db.RealmHelper;
import com.dravitro.record.ui.BaseFragment;
import com.dravitro.record.ui.activity.AboutActivity;
import com.dravitro.record.ui.activity.AccountSafeActivity;
import com.dravitro.record.ui.activity.BodyActivity;
import com.dravitro.record.ui.activity.ContactChoseActivity;
import com.dravitro.record.ui.activity.EditUserInfoActivity;
import com.dravitro.record.ui.activity.GradeRecordActivity;
import com.dravitro.record.ui.activity.JoinedGameActivity;
import com.dravitro.record.ui.activity.RunSosActivity;
import com.dravitro.record.ui.activity.SportPermissionsActivity;
import com.dravitro.record.ui.permission.PermissionHelper;
import com.dravitro.record.ui.permission.PermissionListener;

/**
 * 我的
 */
public class MineFragment extends BaseFragment {

    @BindView(R.id.re_back)
    RelativeLayout reBack;
    @BindView(R.id.tv_title)
    TextView titleView;
    @BindView(R.id.userImg)
    ImageView userImg;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.gradeName)
    TextView gradeName;
    @BindView(R.id.grade)
    TextView grade;
    @BindView(R.id.voiceLay)
    RadioGroup voiceLay;

    @BindView(R.id.bodyStatus)
    TextView bodyStatus;


    private UserAccount userData;
    private DataManager dataManager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mime1;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        reBack.setVisibility(View.GONE);
        titleView.setText("我的");

        dataManager = new DataManager(new RealmHelper());

        boolean isMen = (boolean) sp.getParam("male_voice",false);
        if (isMen){
            voiceLay.check(R.id.men);
        }else{
            voiceLay.check(R.id.women);
        }
    }

    private void setUserInfo() {
        int userId = (int) sp.getParam("userid", 0);
        if (userId != 0) {
            userData = dataManager.queryAccount(userId);
            if (userData != null) {
                userName.setText(userData.getUsername());
                GlideImagSetUtil.loadCicleCenterCrop(userData.getAvatar(), userImg);

                gradeName.setText(TextUtils.isEmpty(userData.getGradestr())?"青铜跑者":userData.getGradestr());

                grade.setText("中体王者积分："+userData.getGrade()+"分");

                bodyStatus.setText(userData.getWeight() +"kg");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setUserInfo();
    }

    @Override
    public void initListener() {
        voiceLay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.men){
                    sp.setParam("male_voice",true);
                }else {
                    sp.setParam("male_voice",false);
                }
            }
        });
    }


    @OnClick({R.id.runFriendBg, R.id.runSosBg, R.id.about, R.id.userBg, R.id.gradeBg, R.id.runPermission, R.id.safe,R.id.bodyBg,R.id.joined})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //已加入的赛事
            case R.id.joined:
                JoinedGameActivity.actionJoinedGameActivity(getActivity());
                break;
            //身体数据
            case R.id.bodyBg:
                BodyActivity.actionBodyActivity(getActivity());
                break;
            //跑步SOS
            case R.id.runSosBg:
                RunSosActivity.actionRunSosActivity(getActivity());
                break;
            //关于我们
            case R.id.about:
                AboutActivity.actionAboutActivity(getActivity());
                break;
            //账号安全
            case R.id.safe:
                AccountSafeActivity.actionAccountSafeActivity(getActivity());
                break;
            //编辑资料
            case R.id.userBg:
                EditUserInfoActivity.actionEditUserInfo(getActivity());
                break;
            //等级与积分
            case R.id.gradeBg:
                GradeRecordActivity.actionGradeRecordActivity(getActivity());
                break;
                //运动权限设置
            case R.id.runPermission:
                SportPermissionsActivity.actionSportPermissActivity(getActivity());
                break;

            //运动好友
            case R.id.runFriendBg:
                if (Build.VERSION.SDK_INT >= 23) {
                    PermissionHelper.requestPermissions(getActivity(), new String[]{
                                    Manifest.permission.READ_CONTACTS
                            },
                            getResources().getString(R.string.app_name) + "需要获取联系人权限", new PermissionListener() {
                                @Override
                                public void onPassed() {
                                    String contactJson = new ContactUtil(getActivity()).contactJson();
                                    upLoadContact(contactJson);
                                }

                                @Override
                                public boolean onDenied(boolean checkNever) {
                                    return super.onDenied(checkNever);
                                }
                            });
                }else {
                    String contactJson = new ContactUtil(getActivity()).contactJson();
                    upLoadContact(contactJson);
                }

                break;

        }
    }

    private void upLoadContact(final String contactJson)
    {
        if (!SportUtils.isNetworkConnected(getActivity())) {
            return;
        }
        int lastSubmitContactHashCode = (int) sp.getParam("Last_Upload_Contact", 0);

        if (lastSubmitContactHashCode!= contactJson.hashCode()) {
            if (TextUtils.isEmpty(contactJson)) {
                return;
            }

            SystemHttpManager.getInstance().upLoadContact(contactJson, new ReponseListener() {
                @Override
                public void onSuccess() {
                    sp.setParam("Last_Upload_Contact",contactJson.hashCode());
                    ContactChoseActivity.actionContactChoseActivity(getActivity());
                }

                @Override
                public void onFailure(int errorCode, String msgError) {
                    ToastUtils.showShort(msgError);
                }
            });

        }else {
            ContactChoseActivity.actionContactChoseActivity(getActivity());
        }

    }
}
