/*
 * Runs the personal settings screen. initData reads the login ticket from preferences and loads
 * the matching UserInfo from the local database. Each window focus change fills the avatar and
 * nickname from that record and refreshes the cache-size label. Taps go through one onClick
 * switch: some open other screens, one clears the cache after a confirmation that keeps three
 * preference values, and one logs out through AppHelper. On logout the local user rows, friend
 * list and preferences are wiped and login is shown. Back, through the key or the title arrow,
 * sets the REFRESH_ME result code.
 */
package tsou.com.equipmentonline.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.hyphenate.EMCallBack;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import tsou.com.equipmentonline.AppResult;
import tsou.com.equipmentonline.AppHelper;
import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.bean.UserInfo;
import tsou.com.equipmentonline.greendao.db.FriendListDaoOpe;
import tsou.com.equipmentonline.greendao.db.UserInfoDaoOpe;
import tsou.com.equipmentonline.home.WebViewDataActivity;
import tsou.com.equipmentonline.login.LoginActivity;
import tsou.com.equipmentonline.manage.DataCleanManager;
import tsou.com.equipmentonline.utils.DialogUtils;
import tsou.com.equipmentonline.utils.ImageLoadUtil;
import tsou.com.equipmentonline.utils.SPUtils;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;

public class PersonalSettingsActivity extends BaseActivity {
	@Bind(R.id.tv_personal_setting_name)
	TextView tvPersonalSettingName;
	@Bind(R.id.rl_personal_setting_edit_data)
	AutoRelativeLayout rlPersonalSettingEditData;
	@Bind(R.id.civ_personal_setting_head)
	ImageView civPersonalSettingHead;
	@Bind(R.id.tv_personal_setting_change_phone)
	TextView tvPersonalSettingChangePhone;
	@Bind(R.id.tv_personal_setting_change_password)
	TextView tvPersonalSettingChangePassword;
	@Bind(R.id.tv_personal_setting_submission_guidelines)
	TextView tvPersonalSettingSubmissionGuidelines;
	@Bind(R.id.tv_personal_setting_feedback)
	TextView tvPersonalSettingFeedback;
	@Bind(R.id.tv_personal_setting_help_center)
	TextView tvPersonalSettingHelpCenter;
	@Bind(R.id.tv_personal_setting_about_us)
	TextView tvPersonalSettingAboutUs;
	@Bind(R.id.tv_personal_setting_clear_cache)
	TextView tvPersonalSettingClearCache;
	@Bind(R.id.rl_personal_setting_clear_cache)
	AutoRelativeLayout rlPersonalSettingClearCache;
	@Bind(R.id.fl_log_out)
	AutoFrameLayout flLogOut;

    /**
     * Created on the first clear-cache tap and reused afterwards. Its message and buttons are set
     * again on every tap.
     */
    private AlertDialog.Builder builder;
	private String ticket;
	/**
	 * Stays null when the ticket is bland or no stored user matches it. The guide, help and
	 * about-us taps then do nothing.
	 */
	private UserInfo userInfo;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_personal_settings;
	}

	@Override
	protected void onDestroy() {
		// Closes any progress dialog that logout or the base class left open before the activity
		// is torn down.
		DialogUtils.dissmissProgressDialog();
		super.onDestroy();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// Defaults to an empty string when no ticket is stored.
		ticket = (String) SPUtils.get(UIUtils.getContext(), "ticket", "");

		if (!StringUtil.isBland(ticket)) {
			userInfo = UserInfoDaoOpe.queryForUserTicket(
					UIUtils.getContext(), ticket);
		}

	}

	/**
	 * Also runs when the window loses focus, so the header and cache size are redrawn on every
	 * focus change, including on return from another screen.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (null != userInfo) {
			ImageLoadUtil.displayCircle(mContext,civPersonalSettingHead,userInfo.getHeadUrl());
			tvPersonalSettingName.setText(userInfo.getNickName());
		}

		getPackageSize();

	}

	@Override
	protected void initView() {
		onShowTitleBack(true);
		setTitleText(R.string.prsonal_settings);
	}

	@Override
	protected void initListener() {
		super.initListener();
		// The activity itself is the listener for all nine views, and onClick tells them apart by
		// view id.
		rlPersonalSettingEditData.setOnClickListener(this);
		tvPersonalSettingChangePhone.setOnClickListener(this);
		tvPersonalSettingChangePassword.setOnClickListener(this);
		tvPersonalSettingSubmissionGuidelines.setOnClickListener(this);
		tvPersonalSettingFeedback.setOnClickListener(this);
		tvPersonalSettingHelpCenter.setOnClickListener(this);
		tvPersonalSettingAboutUs.setOnClickListener(this);
		rlPersonalSettingClearCache.setOnClickListener(this);
		flLogOut.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_personal_setting_edit_data:
			// Forwards the "policeNumber" extra this screen was started with. It is null if the
			// caller gave none.
			startActivity(new Intent(mContext, PersonalDataActivity.class).putExtra("policeNumber",getIntent().getStringExtra("policeNumber")));
			break;
		case R.id.tv_personal_setting_change_phone:
			startActivity(new Intent(mContext, ChangePhoneActivity.class));
			break;
		case R.id.tv_personal_setting_change_password:
			startActivity(new Intent(mContext, ChangePasswordActivity.class));
			break;
		case R.id.tv_personal_setting_submission_guidelines:
			if (null != userInfo) {
				// The page title comes from a string resource, and the content passed as
				// "contextURL" comes from the stored user record.
				startActivity(new Intent(mContext,
						WebViewDataActivity.class).putExtra("title",
						getString(R.string.submission_guidelines)).putExtra(
						"contextURL", userInfo.getSubmitContext()));
			}
			
			break;
		case R.id.tv_personal_setting_feedback:
			startActivity(new Intent(mContext, FeedbackActivity.class));
			break;
		case R.id.tv_personal_setting_help_center:
			if (null != userInfo) {
				startActivity(new Intent(mContext,
						WebViewDataActivity.class).putExtra("title",
						getString(R.string.help_center)).putExtra("contextURL",
						userInfo.getHelpContext()));
			}
			
			break;
		case R.id.tv_personal_setting_about_us:
			if (null != userInfo) {
				startActivity(new Intent(mContext, AboutUsActivity.class).putExtra("aboutUsContext",userInfo.getAboutUsContext()));
			}
			break;
		case R.id.rl_personal_setting_clear_cache:
			clearCache();
			break;
		case R.id.fl_log_out:
			logout();
			break;
		// The title-bar back arrow sets the same REFRESH_ME result as the hardware back key, then
		// closes the screen.
		case R.id.iv_title_back:
			setResult(AppResult.REFRESH_ME);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a progress dialog, then asks AppHelper to log out with false as its first argument.
	 * Success and error both switch to the UI thread before touching the database, dialogs or
	 * activities.
	 */
	private void logout() {
		DialogUtils
				.showProgressDialog(mContext, "");
		AppHelper.getInstance().logout(false, new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 清空本地用户数据和好友列表
						UserInfoDaoOpe.deleteAllData(UIUtils.getContext());
						FriendListDaoOpe.deleteAllData(UIUtils.getContext());
						// Preferences are cleared after both tables, so the stored ticket goes
						// with the rest of the local data.
						SPUtils.clear(UIUtils.getContext());

						DialogUtils.dissmissProgressDialog();
						// Finishes the open activities first, then starts LoginActivity from
						// mActivity.
						finishAllActivity();
						startActivity(new Intent(mActivity, LoginActivity.class));
					}

				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
				// On failure no local data is removed, so the user stays logged in on this device
				// and only sees a toast.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						DialogUtils
								.dissmissProgressDialog();
						UIUtils.showToast(
								mContext, "退出登录失败");
					}
				});
			}
		});
	}

	/**
	 * Asks for confirmation before clearing. On yes, it reads three preference values, clears all
	 * cache through DataCleanManager, refreshes the size label and writes the three values back.
	 */
	private void clearCache() {
		if (builder == null) {
			builder = new AlertDialog.Builder(mContext);
		}
		builder.setMessage("是否清空缓存？");
		builder.setPositiveButton(R.string.yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 清空缓存前保存这些值，清空后再写回
						Integer unreadLabelCount = (Integer) SPUtils.get(UIUtils.getContext(),"unread_label_count",0);
						Integer unreadAddressLableCount = (Integer) SPUtils.get(UIUtils.getContext(), "unread_address_lable_count", 0);
						String loginTime = (String) SPUtils.get(UIUtils.getContext(), "loginTime", "");

						DataCleanManager.clearAllCache(mContext);
						// The label is refreshed right after clearing, before the three values are
						// put back.
						getPackageSize();

						SPUtils.put(UIUtils.getContext(), "unread_label_count",unreadLabelCount);
						SPUtils.put(UIUtils.getContext(), "unread_address_lable_count", unreadAddressLableCount);
						SPUtils.put(UIUtils.getContext(), "loginTime", loginTime);

					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancel only closes the dialog, and the cache is left unchanged.
						dialog.dismiss();
					}
				});
		// create() builds a new dialog from the shared builder on each tap.
		builder.create().show();
	}

	/**
	 * 显示缓存大小
	 */
	private void getPackageSize() {
		// If computing the size throws, the trace is printed and the label keeps its previous
		// text.
		try {
			String cacheSize = DataCleanManager.getTotalCacheSize(mContext);
			tvPersonalSettingClearCache.setText(cacheSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 返回键时设置结果码
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key sets the result. Every key, back included, still goes to the default
		// handler, which closes the screen as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			setResult(AppResult.REFRESH_ME);

		}
		return super.onKeyDown(keyCode, event);
	}
}
