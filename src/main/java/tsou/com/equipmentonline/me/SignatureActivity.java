/*
 * Edits the user's personal signature with a 30-character cap. initData takes the starting text
 * from the "signString" extra, gets MyService and loads the local UserInfo by ticket. A text
 * watcher keeps the "n/30" counter current and cuts input back to 30 characters. Save trims the
 * text, rejects blank input and sends it as "sign". On success it updates the local record and
 * returns the text with GET_SIGNATURE. The BaseView methods drive the loading dialog.
 */
package tsou.com.equipmentonline.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.zhy.autolayout.AutoRelativeLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

import tsou.com.equipmentonline.AppResult;
import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.bean.UserInfo;
import tsou.com.equipmentonline.greendao.db.UserInfoDaoOpe;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.MyService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.utils.DialogUtils;
import tsou.com.equipmentonline.utils.SPUtils;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;

/*
 *  个人签名
 */
public class SignatureActivity extends BaseActivity implements BaseView{
	@Bind(R.id.tool_bar)
	AutoRelativeLayout toolBar;
	@Bind(R.id.tv_most_num)
	TextView tvMostNum;
	@Bind(R.id.et_signature)
	EditText etSignature;
	@Bind(R.id.tv_save)
	TextView tvSave;

	private UserInfo userInfo;
	private MyService mService;
	// 个性签名
	private String signString;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_signature;
	}

	@Override
	protected void onDestroy() {
		DialogUtils.dissmissProgressDialog();
		super.onDestroy();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// May be null when the caller passed no extra. EditText then shows empty text and the
		// counter starts at 0/30.
		signString=getIntent().getStringExtra("signString");
		mService = ServiceManager.getInstance(UIUtils.getContext())
				.getMyService();
		String ticket = (String) SPUtils.get(UIUtils.getContext(), "ticket", "");

		if (!StringUtil.isBland(ticket)) {
			userInfo = UserInfoDaoOpe.queryForUserTicket(
					UIUtils.getContext(), ticket);
		}
	}

	@Override
	protected void initView() {
		onShowTitleBack(true);
		setTitleText(R.string.signature);
		toolBar.setBackgroundColor(getResources().getColor(R.color.white));
		etSignature.setText(signString);
		int signStringSize = etSignature.getText().toString().length();
		// Puts the cursor after the last character.
		etSignature.setSelection(etSignature.getText().toString().length());
		// Starting text is not cut here. A 35-character extra shows "35/30" in red until the first
		// edit triggers the watcher.
		if (signStringSize >= 30) {
			etSignature.setText(etSignature.getText().toString());
			tvMostNum.setText(signStringSize + "/30");
			tvMostNum.setTextColor(getResources().getColor(R.color.red_color));
		} else {
			tvMostNum.setText(signStringSize + "/30");
			tvMostNum.setTextColor(getResources().getColor(R.color.modle_color));
		}
	}

	@Override
	protected void initListener() {
		super.initListener();
		etSignature.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the box directly rather than the callback's text, so it sees the same
				// content the truncation below works on.
				String editable = etSignature.getText().toString();
				int len = editable.length();

				etSignature.setSelection(etSignature.getText().toString()
						.length());
				// Calling setText from inside onTextChanged runs this watcher again. For example,
				// pasting up to 33 characters becomes 30, and the re-entry takes the else branch
				// with len 30, showing "30/30" in red with the cursor at the end.
				if (len >= 31) {
					etSignature.setText(editable.substring(0, 30));
					tvMostNum.setText(etSignature.getText().toString().length()
							+ "/30");
					tvMostNum.setTextColor(getResources().getColor(
							R.color.red_color));
				} else {
					tvMostNum.setText(len + "/30");
					tvMostNum.setTextColor(getResources().getColor(
							R.color.modle_color));
					// Exactly 30 characters is allowed, but the counter turns red to mark the
					// limit.
					if (len >= 30) {
						tvMostNum.setTextColor(getResources().getColor(
								R.color.red_color));
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		tvSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commit();
			}
		});
	}

	//签名保存
	private void commit() {
		// Trimmed before the blank check, so whitespace-only input is rejected and surrounding
		// spaces are never sent.
		final String signString=etSignature.getText().toString().trim();
		if(StringUtil.isBland(signString)){
			UIUtils.showToast("个性签名不能为空");
		}else{
			Map<String,Object>fields=new HashMap<>();
			fields.put("sign",signString);
			// The loading dialog opens on subscribe and closes after either success or error
			// through doAfterTerminate. Results are handled on the main thread, so the views and
			// finish() below can be used directly.
			mService
					.getUpDataUserInfo(fields)
					.compose(RxUtils.handleResult())
					.doOnSubscribe(subscription -> showLoading())
					.subscribeOn(AndroidSchedulers.mainThread())
					.observeOn(AndroidSchedulers.mainThread())
					.doAfterTerminate(() -> hideLoading())
					.compose(RxUtils.bindToLifecycle(SignatureActivity.this))
					.subscribe(new ErrorHandleSubscriber<Object>() {

						@Override
						public void onError() {

						}

						@Override
						public void onNext(Object s) {
							// Without a local user record the server update still happens, but the
							// screen neither saves, toasts nor closes.
							if(userInfo!=null){
								userInfo.setSign(signString);
								UserInfoDaoOpe.updateData(UIUtils.getContext(), userInfo);
								UIUtils.showToast("个人签名设置成功");

								// The caller receives the trimmed text, the same value stored in
								// the local record.
								setResult(AppResult.GET_SIGNATURE,new Intent().putExtra("signString",signString));
								finish();
							}
						}

						@Override
						public void onComplete() {

						}
					});
		}
	}

	@Override
	public void showLoading() {
		// Dismissing before showing keeps repeated showLoading calls from stacking dialogs.
		DialogUtils.dissmissProgressDialog();
		DialogUtils.showProgressDialog(mContext,"");
	}

	@Override
	public void hideLoading() {
		DialogUtils.dissmissProgressDialog();
	}

	/**
	 * The remaining BaseView callbacks are left empty, since this screen never uses them.
	 */
	@Override
	public void showMessage(String message) {

	}

	@Override
	public void launchActivity(Intent intent) {

	}

	@Override
	public void killMyself() {

	}
}
