/*
 * Shows one study material, chosen by id, in a WebView through an online document viewer, and lets
 * the user collect or un-collect it. initView reads the id, builds the Retrofit service and looks
 * up the user from the stored ticket, finishing if there is none. It then wires the title-bar
 * buttons and the WebView and calls getMaterialsInfo. That response sets isCollect, the right-hand
 * label, the title and the page URL. The progress dialog from showLoading closes when the page
 * finishes or the request fails.
 */
package tsou.com.equipmentonline.studyMaterials.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.mabeijianxi.smallvideorecord2.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.base.BaseBean;
import tsou.com.equipmentonline.bean.UserInfo;
import tsou.com.equipmentonline.greendao.db.UserInfoDaoOpe;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.NewServiceManager;
import tsou.com.equipmentonline.net.StudyMaterials;
import tsou.com.equipmentonline.utils.DialogUtils;
import tsou.com.equipmentonline.utils.SPUtils;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;

public class OfficeViewActivity extends BaseActivity {

  @Bind(R.id.iv_title_back)
  ImageView ivBack;
  @Bind(R.id.wv_activity_office)
  WebView wvOffice;
  @Bind(R.id.right_text)
  protected TextView mRightText;

  private int id;
  private StudyMaterials materials;
  /**
   * Only the id goes into the intent, so a launch through here leaves isCollect false until the
   * info response sets it.
   */
  public static void launch(Activity activity,int id){
    Intent intent = new Intent(activity, OfficeViewActivity.class);
    intent.putExtra("id", id);
    activity.startActivity(intent);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_office;
  }
  boolean isCollect;
  private boolean isRequesting;
  private UserInfo userInfo;
  @Override
  @SuppressLint("SetJavaScriptEnabled")
  protected void initView() {
    Intent intent = getIntent();
    // A missing id extra falls back to 0, and that 0 is still sent to the server.
    id = intent.getIntExtra("id", 0);
    isCollect = intent.getBooleanExtra("isCollect", false);
    mRightText.setVisibility(View.VISIBLE);
    materials = NewServiceManager.getInstance(this).getmRetrofit().create(StudyMaterials.class);
    String ticket = (String) SPUtils.get(UIUtils.getContext(), "ticket", "");
    // A blank ticket leaves userInfo null, and the check below then closes the screen.
    if (!StringUtil.isBland(ticket)) {
      userInfo = UserInfoDaoOpe.queryForUserTicket(UIUtils.getContext(), ticket);
      Log.e("info", userInfo.getNickName() + userInfo.getUserId());
    }
    // Every request below dereferences userInfo, so without a user the screen closes before any
    // listener or request is set up.
    if (userInfo == null) {
      finish();
      return;
    }

    setRightTextColor(getResources().getColor(R.color.blue_color));
    mRightText.setOnClickListener(v -> {
      // Ignores taps while a request is in flight. Both onError and onNext clear the flag, so any
      // reply re-enables the button.
      if (isRequesting) {
        return;
      }
      isRequesting = true;
      // isCollect picks the direction: true sends the cancel request and false sends the collect
      // request. The flag and label change only on a code-200 reply; any other code shows a toast
      // and leaves the state as it was.
      if (isCollect){
        materials.getMaterialsCancelCollect(id,userInfo.getUserId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorHandleSubscriber<BaseBean>() {
          @Override
          public void onError() {
            isRequesting = false;
            UIUtils.showToast("取消收藏失败");
          }

          @Override
          public void onNext(BaseBean baseBean) {
            isRequesting = false;
            if (baseBean.getCode() == 200){
              mRightText.setText("收藏");
              isCollect = false;
            }else {
              UIUtils.showToast("取消收藏失败");
            }
          }

          @Override
          public void onComplete() {

          }
        });
      }else {
        materials.getMaterialsCollect(id,userInfo.getUserId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorHandleSubscriber<BaseBean>() {
          @Override
          public void onError() {
            isRequesting = false;
            UIUtils.showToast("收藏失败");
          }

          @Override
          public void onNext(BaseBean baseBean) {
            isRequesting = false;
            if (baseBean.getCode() == 200){
              mRightText.setText("取消收藏");
              isCollect = true;
            }else {
              UIUtils.showToast("收藏失败");
            }
          }

          @Override
          public void onComplete() {

          }
        });
      }

    });

    ivBack.setOnClickListener(v -> {
      finish();
    });
    WebSettings webSetting=wvOffice.getSettings();
    webSetting.setJavaScriptEnabled(true);
    webSetting.setUseWideViewPort(true);
    webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
    wvOffice.setWebViewClient(new WebViewClient(){
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the link into this same view and returning true keeps navigation inside this
        // WebView.
        view.loadUrl(url);
        return true;
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Closes the dialog opened by getMaterialsInfo once the viewer page has loaded, which ends
        // the wait the user saw.
        hideLoading();
      }
    });
    getMaterialsInfo();

  }

  public void getMaterialsInfo(){
    showLoading();
    materials.getMaterialsInfo(id,userInfo.getUserId())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ErrorHandleSubscriber<StudyMaterials.MaterialsBean>() {
          @Override
          public void onError() {
            hideLoading();
            UIUtils.showToast("加载失败");
          }

          @Override
          public void onNext(StudyMaterials.MaterialsBean materialsBean) {
            // A non-null, non-empty status list marks the material as collected. For example, null
            // or an empty list sets isCollect false and shows the collect label.
            if (materialsBean.getResult().getStatus() !=null && materialsBean.getResult().getStatus().size() != 0){
              isCollect = true;
              mRightText.setText("取消收藏");
            }else {
              isCollect = false;
              mRightText.setText("收藏");
            }
            // Render the document through the online Office viewer
            wvOffice.loadUrl("https://view.officeapps.live.com/op/view.aspx?src=" + materialsBean.getResult().getInfo().getFile_url());
            setTitleText(materialsBean.getResult().getInfo().getCw_name());
          }

          @Override
          public void onComplete() {
          }
        });
  }

  public void showLoading(){
    // Dismisses any dialog left from an earlier call before showing a new one, so repeated loads
    // do not stack dialogs.
    DialogUtils.dissmissProgressDialog();
    DialogUtils.showProgressDialog(mContext,"文件正在打开，请耐心等待");
  }
  public void hideLoading(){
    DialogUtils.dissmissProgressDialog();
  }
}
