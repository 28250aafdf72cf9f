/*
 * Shows the signed-in user's profile page and routes its buttons to other screens. initData reads
 * the saved ticket and loads the cached UserInfo from the local database. Each time the page
 * becomes visible, fetchInitData requests fresh details from the server, copies them into that
 * cached record, saves it and redraws through upDataUI. Clicks either open other activities or
 * send a sign-in request. onActivityResult then refreshes the signature line, or reloads the
 * cached user from the database and redraws.
 */
package tsou.com.equipmentonline.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.zhy.autolayout.AutoFrameLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import tsou.com.equipmentonline.AppResult;
import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseFragment;
import tsou.com.equipmentonline.bean.UserInfo;
import tsou.com.equipmentonline.greendao.db.UserInfoDaoOpe;
import tsou.com.equipmentonline.home.EntertainmentActivity;
import tsou.com.equipmentonline.home.WebViewActivity;
import tsou.com.equipmentonline.me.AlreadyBoughtActivity;
import tsou.com.equipmentonline.me.MyAttentionActivity;
import tsou.com.equipmentonline.me.MyCollectionActivity;
import tsou.com.equipmentonline.me.MyExhibitionHallActivity;
import tsou.com.equipmentonline.me.MyFansActivity;
import tsou.com.equipmentonline.me.MyPostActivity;
import tsou.com.equipmentonline.me.PersonalDataActivity;
import tsou.com.equipmentonline.me.PersonalSettingsActivity;
import tsou.com.equipmentonline.me.SignatureActivity;
import tsou.com.equipmentonline.me.bean.UserDetail;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.MyService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.shareHall.actvity.ShareHallActivity;
import tsou.com.equipmentonline.utils.ImageLoadUtil;
import tsou.com.equipmentonline.utils.SPUtils;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.view.SpringProgressView;

public class MeFragment extends BaseFragment implements BaseView {
    @Bind(R.id.civ_me)
    ImageView civMe;
    @Bind(R.id.tv_sign_in)
    TextView tvSignIn;
    @Bind(R.id.fl_sign_in)
    AutoFrameLayout flSignIn;
    @Bind(R.id.tv_me_name)
    TextView tvMeName;
    @Bind(R.id.tv_me_dec)
    TextView tvMeDec;
    @Bind(R.id.tv_my_collection)
    TextView tvMyCollection;
    @Bind(R.id.tv_my_focus)
    TextView tvMyFocus;
    @Bind(R.id.tv_my_fans)
    TextView tvMyFans;
    @Bind(R.id.my_level)
    TextView myLevel;
    @Bind(R.id.tv_my_level)
    TextView tvMyLevel;
    @Bind(R.id.springprogressview)
    SpringProgressView springprogressview;
    @Bind(R.id.tv_my_gold)
    TextView tvMyGold;
    @Bind(R.id.cardview_exhibition_hall)
    CardView cardviewExhibitionHall;
    @Bind(R.id.cardview_my_post)
    CardView cardviewMyPost;
    @Bind(R.id.cardview_already_bought)
    CardView cardviewAlreadyBought;
    @Bind(R.id.cardview_bainiao)
    CardView cardviewBainiao;
    @Bind(R.id.cardview_exhibition_relax)
    CardView caredViewRelax;

    /**
     * The service is created in initData, which must run before either network method is called.
     */
    private MyService mMyService;
    /**
     * Holds the bare signature text; descString adds the icon markup each time the text is shown.
     */
    private String signString;
    /**
     * Stays null when no ticket is saved or the database has no user for it; every network path
     * and every redraw checks this first.
     */
    private UserInfo userInfos;
    private String ticket;
    /**
     * Set only from a server reply, so it stays null until the first successful fetchInitData.
     */
    private String bainiao;
    private String policeNumber;

    @Bind(R.id.cardview_exhibition_shareHall)
    CardView cardViewShareHall;

    public static MeFragment newInstance() {
        MeFragment pageFragment = new MeFragment();
        return pageFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Starting from an empty string means descString and the trim in onClick never work on
        // null before the first redraw.
        signString = "";
        mMyService = ServiceManager.getInstance(UIUtils.getContext()).getMyService();
        // With a default of an empty string, a missing key leaves ticket blank, so no database
        // query runs and userInfos stays null.
        ticket = (String) SPUtils.get(UIUtils.getContext(), "ticket", "");
        if (!StringUtil.isBland(ticket)) {
            userInfos = UserInfoDaoOpe.queryForUserTicket(UIUtils.getContext(), ticket);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refetches every time the page becomes visible. While userInfos is still null, for
        // example before initData has run or when no user is cached, no request is made.
        if (isVisibleToUser && userInfos != null) {
            fetchInitData();
        }
    }

    private void fetchInitData() {
        // handleResult unwraps the server reply. The loading hooks wrap the request, and
        // bindToLifecycle ties the subscription to this fragment.
        mMyService.getUserDetail()
                .compose(RxUtils.handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideLoading())
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<UserDetail>() {
                    // Left empty, so a failed request leaves both the cached user and the page as
                    // they were.
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onNext(UserDetail userDetail) {
                        // These two values are kept only in fields, not in the cached record, and
                        // are read later by the shop card and the activities that are opened.
                        bainiao = userDetail.getBainiao();
                        policeNumber = userDetail.getPoliceNumber();
                        // Copies the server values onto the cached record and then saves it, so a
                        // later reload by ticket in onActivityResult sees the same data.
                        userInfos.setAuthStatus(userDetail.getAuditStatus());
                        userInfos.setCity(userDetail.getCity());
                        userInfos.setCoin(userDetail.getCoin());
                        userInfos.setEmail(userDetail.getEmail());
                        userInfos.setFacePhoto(userDetail.getFacePhoto());
                        userInfos.setHeadUrl(userDetail.getHeadUrl());
                        userInfos.setIdentityNumber(userDetail.getIdentityNumber());
                        userInfos.setLevel(userDetail.getLevel());
                        userInfos.setLevelPercentage(userDetail.getLevelPercentage());
                        userInfos.setName(userDetail.getName());
                        userInfos.setNickName(userDetail.getNickName());
                        userInfos.setOtherPhoto(userDetail.getOtherPhoto());
                        userInfos.setPhone(userDetail.getPhone());
                        userInfos.setQq(userDetail.getQq());
                        userInfos.setSex(userDetail.getSex());
                        userInfos.setSign(userDetail.getSign());
                        userInfos.setIsSignin(userDetail.getIsSignin());
                        UserInfoDaoOpe.updateData(UIUtils.getContext(), userInfos);
                    }

                    @Override
                    public void onComplete() {
                        // Redraws only after the reply has been fully applied and saved.
                        if (userInfos != null) {
                            upDataUI();
                        }
                    }
                });
    }

    @Override
    protected void initView(View view) {
        // Sets up the title bar. Its right image is the button handled as iv_right_one in onClick.
        onShowTitleBack(false);
        setTitleText(R.string.my);
        setTitleTextColor(getResources().getColor(R.color.white));
        setRightImageOne(R.mipmap.icon_setting);
    }

    /**
     * Each view is null-checked because this can run from network or result callbacks after the
     * views have been unbound.
     */
    private void upDataUI() {
        if (civMe != null) {
            ImageLoadUtil.displayCircle(mContext, civMe, userInfos.getHeadUrl());
        }
        if (tvMeName != null) {
            // A blank nickname falls back to the phone number.
            if (!StringUtil.isBland(userInfos.getNickName())) {
                tvMeName.setText(userInfos.getNickName());
            } else {
                tvMeName.setText(userInfos.getPhone());
            }
        }
        if (tvMyLevel != null) {
            tvMyLevel.setText(userInfos.getLevel());
        }
        if (tvMeDec != null) {
            // A null signature becomes an empty string, so the markup never begins with the text
            // "null".
            signString = userInfos.getSign() == null ? "" : userInfos.getSign();
            tvMeDec.setText(Html.fromHtml(descString(), getImageGetterInstance(), null));
        }
        if (springprogressview != null) {
            // With a maximum of 100, the level percentage maps directly onto the bar; for example,
            // a value of 45 fills 45 of 100.
            springprogressview.setMaxCount(100);
        }
        if (springprogressview != null) {
            springprogressview.setCurrentCount(userInfos.getLevelPercentage());
        }
        if (tvMyGold != null) {
            tvMyGold.setText(userInfos.getCoin());
        }

        if (flSignIn != null && tvSignIn != null) {
            // A value of 10 means the user has already signed in, so the sign-in button is
            // disabled; fetchSignData stores the same value after a successful sign-in.
            if (userInfos.getIsSignin() == 10) {
                flSignIn.setEnabled(false);
                tvSignIn.setText("已签到");
            } else {
                flSignIn.setEnabled(true);
                tvSignIn.setText("签到");
            }
        }


    }

    // 签名后附加一个图标，src 为该图标的资源 id
    private String descString() {
        // For example, the signature "hi" becomes "hi" followed by the img tag, and Html.fromHtml
        // passes that src to the image getter.
        return signString + "<img src='2130903071'/>";
    }


    /**
     * Treats the src attribute as an integer resource id. A non-numeric src or an unknown id
     * returns null, so no drawable is supplied for that tag.
     */
    public Html.ImageGetter getImageGetterInstance() {
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                try {
                    drawable = getResources().getDrawable(Integer.parseInt(source));
                } catch (NumberFormatException | Resources.NotFoundException e) {
                    return null;
                }
                // 图标大小固定为 20dp
                int wdp = dip2px(UIUtils.getContext(), 20);
                int hdp = dip2px(UIUtils.getContext(), 20);
                // Html cannot size the image by itself, so without these bounds the drawable would
                // have no size and would not appear.
                drawable.setBounds(0, 0, wdp, hdp);
                return drawable;
            }
        };
        return imgGetter;
    }

    /**
     * Converts dp to pixels, rounding by adding 0.5 before truncating: 20dp at density 2.0 gives
     * 40.5, stored as 40; at density 1.5 it gives 30.5, stored as 30.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void initListener() {
        // The fields are used without null checks, so this must run after the views are bound.
        super.initListener();
        civMe.setOnClickListener(this);
        flSignIn.setOnClickListener(this);
        tvMeDec.setOnClickListener(this);
        tvMyCollection.setOnClickListener(this);
        tvMyFocus.setOnClickListener(this);
        tvMyFans.setOnClickListener(this);
        cardviewExhibitionHall.setOnClickListener(this);
        cardviewMyPost.setOnClickListener(this);
        cardviewAlreadyBought.setOnClickListener(this);
        cardviewBainiao.setOnClickListener(this);
        caredViewRelax.setOnClickListener(this);
        cardViewShareHall.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each of the ids below is handled after the base class has had its own handling.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.civ_me:
                // The request code is passed along, but onActivityResult dispatches on the result
                // code instead, so the activity that is opened decides which branch runs.
                startActivityForResult(new Intent(mContext, PersonalDataActivity.class)
                        .putExtra("policeNumber", policeNumber), AppResult.REFRESH_ME);
                break;
            case R.id.fl_sign_in:
                //签到
                fetchSignData();
                break;
            case R.id.tv_me_dec:
                // Passes the trimmed signature so the editor starts from the current text.
                startActivityForResult(new Intent(mContext, SignatureActivity.class)
                                .putExtra("signString", signString.trim())
                        , AppResult.GET_SIGNATURE);
                break;
            case R.id.tv_my_collection://我的收藏
                startActivity(new Intent(mContext, MyCollectionActivity.class));
                break;
            case R.id.tv_my_focus://我的关注
                startActivity(new Intent(mContext, MyAttentionActivity.class));
                break;
            case R.id.tv_my_fans://我的粉丝
                startActivity(new Intent(mContext, MyFansActivity.class));
                break;
            case R.id.cardview_my_post://我的帖子
                startActivity(new Intent(mContext, MyPostActivity.class));
                break;
            case R.id.cardview_exhibition_hall://我的展厅
                startActivity(new Intent(mContext, MyExhibitionHallActivity.class));
                break;
            case R.id.cardview_exhibition_shareHall:
                startActivity(new Intent(mContext, ShareHallActivity.class));
                break;
            case R.id.cardview_exhibition_relax://休闲娱乐
                startActivity(new Intent(mContext, EntertainmentActivity.class));
                break;
            case R.id.cardview_already_bought://已购买点击事件
                startActivity(new Intent(mContext, AlreadyBoughtActivity.class));
                break;
            case R.id.cardview_bainiao:
                // Blank until fetchInitData succeeds, so before the first reply this branch only
                // shows the toast.
                if (StringUtil.isBland(bainiao)) {
                    UIUtils.showToast(mContext, getString(R.string.shop_address_not_find) + getString(R.string.network_unavailable));
                } else {
                    startActivity(new Intent(mContext, WebViewActivity.class)
                            .putExtra("title", getString(R.string.bainiao_shop))
                            .putExtra("contextURL", bainiao + "?user_id=" + userInfos.getUserId()));
                }
                break;
            case R.id.iv_right_one:
                startActivityForResult(new Intent(mContext, PersonalSettingsActivity.class)
                        .putExtra("policeNumber", policeNumber), AppResult.REFRESH_ME);
                break;
        }
    }


    /**
     * Does nothing without a cached user, because the request needs its user id.
     */
    private void fetchSignData() {
        if (userInfos == null) {
            return;
        }
        mMyService.getSignIn(userInfos.getUserId())
                .compose(RxUtils.handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideLoading())
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<String>() {
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onNext(String s) {

                        // On success, the button state and the cached record are both changed to
                        // the signed-in value 10. A later reload from the database then draws the
                        // same state.
                        flSignIn.setEnabled(false);
                        tvSignIn.setText("已签到");
                        userInfos.setIsSignin(10);
                        UserInfoDaoOpe.updateData(UIUtils.getContext(), userInfos);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The BaseView callbacks are empty, so the showLoading and hideLoading calls in the request
     * chains have no visible effect.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void killMyself() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, so the activity that was opened must finish with GET_SIGNATURE
        // or REFRESH_ME as its result code for anything here to run.
        switch (resultCode) {
            case AppResult.GET_SIGNATURE:
                // Only the stored text and the description line are updated here; the cached user
                // record keeps its old sign value.
                signString = data.getStringExtra("signString");
                tvMeDec.setText(Html.fromHtml(descString(), getImageGetterInstance(), null));
                break;
            case AppResult.REFRESH_ME:
                // Reloads the record from the database rather than from the network, picking up
                // whatever the other activity saved there.
                if (!StringUtil.isBland(ticket)) {
                    userInfos = UserInfoDaoOpe.queryForUserTicket(UIUtils.getContext(), ticket);
                }
                if (userInfos != null) {
                    upDataUI();
                }
                break;
        }
    }


}
