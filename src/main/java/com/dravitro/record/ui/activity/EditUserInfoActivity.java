/*
 * Shows the signed-in user's stored profile and lets each item be edited through its own dialog.
 * The stored user id is read from sp, the matching account is queried through a DataManager over a
 * RealmHelper, and setUserInfo copies its fields into the labels. That reload runs in onResume and
 * again whenever any edit dialog is dismissed, so a change made in a dialog appears as soon as the
 * dialog closes. setUserInfo needs the dataManager created in initData, so initData has to have
 * run first.
 */
package com.dravitro.record.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravitro.record.R;
import com.dravitro.record.SportApp;
import com.dravitro.record.commmon.bean.UserAccount;
import com.dravitro.record.commmon.utils.GlideImagSetUtil;
import com.dravitro.record.commmon.utils.SystemUtil;
import com.dravitro.record.db.DataManager;
import com.dravitro.record.db.RealmHelper;
import com.dravitro.record.ui.BaseActivity;
import com.dravitro.record.ui.dialog.EditBirthDayDialog;
import com.dravitro.record.ui.dialog.EditSexDialog;
import com.dravitro.record.ui.dialog.EditUserNameAccountDialog;
import com.dravitro.record.ui.dialog.EditWeightHeightDialog;
import com.dravitro.record.ui.view.webview.PublicWebView;

public class EditUserInfoActivity extends BaseActivity {


	@BindView(R.id.tv_title)
	TextView tv_title;
	@BindView(R.id.userImg)
	ImageView userImg;
	@BindView(R.id.userName)
	TextView userName;
	@BindView(R.id.sex)
	TextView sex;
	@BindView(R.id.birthday)
	TextView birthday;
	@BindView(R.id.uWeight)
	TextView uWeight;
	@BindView(R.id.uHeight)
	TextView uHeight;
	@BindView(R.id.heartRate)
	TextView heartRate;

	/**
	 * Each dialog is created on first use and then kept, so its dismiss listener is attached only
	 * once; the weight and height items share one dialog.
	 */
	private EditUserNameAccountDialog editUserNameDialog;
	private EditBirthDayDialog editBirthDayDialog;
	private EditSexDialog editSexDialog;
	private EditWeightHeightDialog editWeightHeightDialog;

	/**
	 * On each reload with a non-zero user id this is set to whatever queryAccount returned,
	 * including null.
	 */
	private UserAccount userData;
	private DataManager dataManager;

	@Override
	public void initListener() {

	}

	/**
	 * Adds no extras to the intent, since the screen reads the user id itself.
	 */
	public static void actionEditUserInfo(Context context) {
		context.startActivity(new Intent(context, EditUserInfoActivity.class));
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		tv_title.setText("编辑个人资料");
		dataManager = new DataManager(new RealmHelper());
	}

	private void setUserInfo() {

		// An id of 0, which is also the default when none is saved, means no user, and the labels
		// are left untouched.
		int userid = (Integer) sp.getParam("userid", 0);
		if (userid != 0) {
			userData = dataManager.queryAccount(userid);
			if (userData != null) {
				userName.setText(userData.getUsername());
				GlideImagSetUtil.loadCicleCenterCrop(userData.getAvatar(), userImg);
				// Sex code 3 shows the unknown label, 1 shows the first label, and any other value
				// shows the second.
				if (userData.getSex() != 3) {
					sex.setText(userData.getSex() == 1 ? "男" : "女");
				} else {
					sex.setText("未知");
				}
				// Zero counts as unset and shows a dash; any other value is followed by two spaces
				// and the unit.
				uWeight.setText(userData.getWeight() == 0 ? "-" : userData.getWeight() + "  kg");
				uHeight.setText(userData.getHeight() == 0 ? "-" : userData.getHeight() + "  cm");
				// An empty birthday leaves the label with the text it already had. So does a
				// birthday whose first piece from splitStr on "-" starts with "0".
				if (!TextUtils.isEmpty(userData.getBirthday())) {
					if (!SystemUtil.splitStr(userData.getBirthday(), "-")[0].startsWith("0")) {
						birthday.setText(userData.getBirthday());
					}
				}
				heartRate.setText(userData.getHeartrate() == 0 ? "-" : userData.getHeartrate() + "");
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading here refreshes the labels each time the screen comes back to the foreground.
		setUserInfo();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_edit_user_img_layout;
	}

	/**
	 * Each id listed here gets a click listener from EditUserInfoActivity_ViewBinding that
	 * forwards to this method.
	 */
	@OnClick({R.id.re_back, R.id.nameHint, R.id.sexHint, R.id.moreSetting, R.id.birthdayHint,
			R.id.weightHint, R.id.heightHint, R.id.heartRate})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.re_back:
				finish();
				break;
			case R.id.nameHint:
				if (editUserNameDialog == null) {
					editUserNameDialog = new EditUserNameAccountDialog(this);
					// Reloading on dismiss shows the edited value without leaving the screen.
					editUserNameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							setUserInfo();
						}
					});
				}
				editUserNameDialog.show();
				break;
			case R.id.sexHint:
				if (editSexDialog == null) {
					editSexDialog = new EditSexDialog(this);
					editSexDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							setUserInfo();
						}
					});
				}
				editSexDialog.show();
				break;
			case R.id.birthdayHint:

				if (editBirthDayDialog == null) {
					editBirthDayDialog = new EditBirthDayDialog(this);
					editBirthDayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							setUserInfo();
						}
					});
				}
				editBirthDayDialog.show();
				break;
			case R.id.weightHint:
				if (editWeightHeightDialog == null) {
					editWeightHeightDialog = new EditWeightHeightDialog(this);
					editWeightHeightDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							setUserInfo();
						}
					});
				}
				// The shared dialog is put into weight mode before each show, because an earlier
				// height click may have left it in height mode.
				editWeightHeightDialog.setEditHeight(false);
				editWeightHeightDialog.show();
				break;
			case R.id.heightHint:
				// Whichever of the weight or height items is clicked first creates the shared
				// dialog and attaches its dismiss listener.
				if (editWeightHeightDialog == null) {
					editWeightHeightDialog = new EditWeightHeightDialog(this);
					editWeightHeightDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							setUserInfo();
						}
					});
				}
				editWeightHeightDialog.setEditHeight(true);
				editWeightHeightDialog.show();
				break;
			case R.id.moreSetting:
				// Opens a web page in PublicWebView and passes SportApp.version as a query
				// parameter.
				PublicWebView.actionWebView(this, "https://app.fitness-log.example/defaultinfo.html?v=" + SportApp
						.version, "我的信息");
				break;
		}
	}
}
