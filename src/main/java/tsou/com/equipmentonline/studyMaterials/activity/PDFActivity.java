/*
 * Shows one study material, chosen by id, in a PDF view and lets the user collect or un-collect
 * it. initView reads the id, looks up the user from the stored ticket, builds the Retrofit service
 * and calls getMaterialsInfo. A successful response sets isCollect and the title, starts the PDF
 * load with this activity as listener, and calls initRightText to attach the collect toggle.
 * loadComplete closes the progress dialog. The toggle flips isCollect only on a code-200 reply and
 * uses isRequesting to block overlapping taps.
 */
package tsou.com.equipmentonline.studyMaterials.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.lidong.pdf.PDFView;
import com.lidong.pdf.listener.OnDrawListener;
import com.lidong.pdf.listener.OnLoadCompleteListener;
import com.lidong.pdf.listener.OnPageChangeListener;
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

/**
 * The activity passes itself to the PDF view as its page, load and draw listener, which is how
 * loadComplete gets called.
 */
public class PDFActivity extends BaseActivity implements OnPageChangeListener,OnLoadCompleteListener,OnDrawListener {
    @Bind(R.id.iv_title_back)
    ImageView ivBack;
    @Bind(R.id.pdfView)
    PDFView pdfView;
    private int id;
    /**
     * Set from the info response and flipped by the toggle after a successful reply. It is read on
     * each tap to choose between the collect and cancel requests.
     */
    boolean isCollect;
    private boolean isRequesting;
    private StudyMaterials materials;
    public static void launch(Activity activity, int id){
        Intent intent = new Intent(activity, PDFActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pdf;
    }

    private UserInfo userInfo;
    @Override
    protected void initView() {
        // A missing id extra falls back to 0.
        id = getIntent().getIntExtra("id", 0);
        // The label is shown at once, but it gets its click handler only later, in initRightText.
        mRightText.setVisibility(View.VISIBLE);
        String ticket = (String) SPUtils.get(UIUtils.getContext(), "ticket", "");
        // Unlike the Office screen, this one stays open without a user. userInfo stays null and
        // getMaterialsInfo reports the failure instead.
        if (!StringUtil.isBland(ticket)) {
            userInfo = UserInfoDaoOpe.queryForUserTicket(UIUtils.getContext(), ticket);
            Log.e("info", userInfo.getNickName() + userInfo.getUserId());
        }

        ivBack.setOnClickListener(v -> {
            finish();
        });
        materials = NewServiceManager.getInstance(this).getmRetrofit().create(StudyMaterials.class);
        getMaterialsInfo();
    }

    /**
     * Called only after a successful info response, so taps on the right text before then do
     * nothing. The label set here matches the one onNext already set.
     */
    private void initRightText(){
        if (isCollect){
            mRightText.setText("取消收藏");
        }else {
            mRightText.setText("收藏");
        }
        setRightTextColor(getResources().getColor(R.color.blue_color));
        mRightText.setOnClickListener(v -> {
            // Blocks a second request while one is pending. Both onError and onNext clear the
            // flag.
            if (isRequesting) {
                return;
            }
            isRequesting = true;
            // true sends the cancel request and false sends the collect request. The flag and
            // label change only on code 200; any other code, or an error, shows a toast and keeps
            // isCollect.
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
    }
    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void loadComplete(int nbPages) {

        hideLoading();
    }

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

    }

    public void getMaterialsInfo(){
        // With no user, no request is made and no dialog is opened, so the screen stays empty
        // apart from the toast.
        if (userInfo == null) {
            UIUtils.showToast("加载失败");
            return;
        }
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
                        // A non-null, non-empty status list means collected. Null or an empty list
                        // means not collected.
                        if (materialsBean.getResult().getStatus() !=null && materialsBean.getResult().getStatus().size() != 0){
                            isCollect = true;
                            mRightText.setText("取消收藏");
                        }else {
                            isCollect = false;
                            mRightText.setText("收藏");
                        }
                        setTitleText(materialsBean.getResult().getInfo().getCw_name());
                        // Passes the file URL and the material's name to the PDF view, with this
                        // activity as all three listeners.
                        pdfView.fileFromLocalStorage(PDFActivity.this, PDFActivity.this, PDFActivity.this, materialsBean.getResult().getInfo().getFile_url(), materialsBean.getResult().getInfo().getCw_name());
                        // Attaching the toggle here means isCollect and materials are already set
                        // before the first tap can reach the handler.
                        initRightText();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void showLoading(){
        // Dismisses any earlier dialog before showing a new one, so reloads do not stack dialogs.
        DialogUtils.dissmissProgressDialog();
        DialogUtils.showProgressDialog(mContext,"文件正在打开，请耐心等待");
    }
    public void hideLoading(){
        DialogUtils.dissmissProgressDialog();
    }
}
