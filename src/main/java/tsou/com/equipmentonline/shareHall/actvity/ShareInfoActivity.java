/*
 * Shows the detail page of one shared item, identified by the id extra that launch puts on the
 * intent. initView reads that id, builds the ShareHall service from the shared Retrofit instance
 * and starts getDate. getDate fetches the item off the main thread and fills the text views and
 * the first image on the main thread. The full list of image URLs is kept in imgUrls for the
 * big-photo screen opened by tapping the image. The right-hand title text starts a share of the
 * same id.
 */
package tsou.com.equipmentonline.shareHall.actvity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.me.LookBigPhotoActivity;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.NewServiceManager;
import tsou.com.equipmentonline.net.ShareHall;
import tsou.com.equipmentonline.net.WechatShareHelper;
import tsou.com.equipmentonline.utils.UIUtils;

public class ShareInfoActivity extends BaseActivity {
    @Bind(R.id.iv_activity_shareInfo_img)
    ImageView ivImg;
    @Bind(R.id.tv_activity_shareInfo_name)
    TextView tvName;
    @Bind(R.id.tv_activity_shareInfo_type)
    TextView tvType;
    @Bind(R.id.tv_activity_shareInfo_price)
    TextView tvPrice;
    @Bind(R.id.tv_activity_shareInfo_fun)
    TextView tvFun;
    @Bind(R.id.tv_activity_shareInfo_sellCom)
    TextView tvSellCom;
    @Bind(R.id.tv_activity_shareInfo_time)
    TextView tvTime;
    @Bind(R.id.tv_activity_shareInfo_phone)
    TextView tvPhone;
    @Bind(R.id.tv_activity_shareInfo_daily)
    TextView tvComment;
    @Bind(R.id.tv_activity_shareInfo_review)
    TextView tvReview;
    @Bind(R.id.right_text)
    TextView tvRightText;
    /**
     * String id read from the launch intent; it is null if the activity was started without the id
     * extra.
     */
    private String id;
    private ShareHall shareHall;

    public static void launch(Activity activity, String id) {
        Intent intent = new Intent(activity, ShareInfoActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_info;
    }

    @Override
    protected void initView() {
        setTitleText("装备详情");
        mTitleBack.setOnClickListener(v -> finish());
        // The id must be read and the service created before getDate runs, because getDate uses
        // both.
        id = getIntent().getStringExtra("id");
        shareHall = NewServiceManager.getInstance(this).getmRetrofit().create(ShareHall.class);
        getDate();
        // imgUrls is filled only after a successful response, so a tap before then opens the
        // big-photo screen with an empty list.
        ivImg.setOnClickListener(v ->
                startActivity(new Intent(mContext, LookBigPhotoActivity.class).putExtra("selectImages", imgUrls)));

        tvRightText.setText("分享");
        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setTextColor(getResources().getColor(R.color.blue_color));
        tvRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new WechatShareHelper(mContext,id, 1);
            }
        });
    }

    private ArrayList<String> imgUrls = new ArrayList<>();

    public void getDate() {
        // subscribeOn puts the request on the IO scheduler and observeOn delivers results on the
        // main thread, where the views may be touched. bindToLifecycle ends the subscription with
        // the activity lifecycle.
        shareHall.getShareInfo(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<ShareHall.ShareInfo>bindToLifecycle())
                .subscribe(new ErrorHandleSubscriber<ShareHall.ShareInfo>() {
                    @Override
                    public void onError() {
                        UIUtils.showToast("加载失败");
                    }

                    @Override
                    public void onNext(ShareHall.ShareInfo shareHall) {
                        // Only a code of 200 fills the screen; any other code shows the same
                        // failure toast as a network error.
                        if (shareHall.getCode() == 200) {
                            ShareHall.ShareInfo.ResultBeanX.ResultBean rowsBean = shareHall.getResult().getResult();
                            tvName.setText(rowsBean.getExh_name());
                            tvType.setText(rowsBean.getExh_type());
                            tvPrice.setText(rowsBean.getExh_price());
                            tvFun.setText(rowsBean.getMain_fun());
                            tvSellCom.setText(rowsBean.getSell_com());
                            tvTime.setText(configTime(rowsBean.getBuy_time()));
                            tvPhone.setText(rowsBean.getContact());
                            tvComment.setText(rowsBean.getCommon_desc());
                            tvReview.setText(rowsBean.getReview());
                            // img_url_arr holds comma-separated URLs. Every part is appended to
                            // imgUrls, but only the first is loaded into ivImg: for example, a,b,c
                            // shows a and passes [a, b, c] to the big-photo screen.
                            String[] imgUrl = rowsBean.getImg_url_arr().split(",");
                            Collections.addAll(imgUrls,imgUrl);
                            Picasso.with(mContext).load(imgUrl[0]).into(ivImg);
                        } else {
                            UIUtils.showToast("加载失败");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // Keeps only the date part (yyyy-MM-dd) of an ISO timestamp
    private String configTime(String sendTimes) {
        // The input must have at least ten characters or substring throws. In the form
        // yyyy-MM-ddTHH:mm:ss the T sits at index 10, so only the first ten characters,
        // yyyy-MM-dd, are kept.
        String result = sendTimes.replace("T", " ");
        result = result.substring(0, 10);
        return result;
    }
}
