/*
 * Shows a user's showcase images, taking the user id from the launching intent and requesting that
 * user's posts once with a fixed type value. The first returned image goes into a header that
 * stays hidden until an image exists, and the rest fill a two-column grid. The grid adapter is
 * built over selectImagesAll, and each response clears and refills that same list before notifying
 * the adapter. A progress dialog covers the request and is also dismissed in onDestroy.
 */
package tsou.com.equipmentonline.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.home.adapter.ExhibitionHallListAdapter;
import tsou.com.equipmentonline.home.bean.UserPost;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.HomeService;
import tsou.com.equipmentonline.net.MyService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.utils.DialogUtils;
import tsou.com.equipmentonline.utils.ImageLoadUtil;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.view.CustomLoadMoreView;

/**
 * 展示馆
 */
public class ExhibitionHallActivity extends BaseActivity implements BaseView {
    @Bind(R.id.tv_exhibition_delete)
    TextView tvExhibitionDelete;
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    private ExhibitionHallListAdapter exhibitionHallListAdapter;
    private HomeService mHomeService;
    /**
     * Every returned url, including the one shown in the header.
     */
    private List<String> selectImages = new ArrayList<>();
    /**
     * Grid data: every url except the first.
     */
    private List<String> selectImagesAll = new ArrayList<>();
    private View headView;
    private ImageView photoTop, chooseTop;
    /**
     * First url from the latest response, or null when the list was empty.
     */
    private String topImage;
    private long userId;
    private MyService mService;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exhibition_hall;
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog is not left attached to a finishing
        // activity.
        DialogUtils.dissmissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mHomeService = ServiceManager.getInstance(UIUtils.getContext()).getHomeService();
        mService = ServiceManager.getInstance(UIUtils.getContext()).getMyService();

        // A missing extra reads as 0.
        userId = getIntent().getLongExtra("userId", 0L);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));

        exhibitionHallListAdapter = new ExhibitionHallListAdapter(selectImagesAll);
        exhibitionHallListAdapter.isFirstOnly(false);
        exhibitionHallListAdapter.openLoadAnimation(1);
        exhibitionHallListAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRecyclerView.setAdapter(exhibitionHallListAdapter);

        // The header must exist before fetchData, because setTopImage shows or hides headView.
        addHeadView();
        fetchData();
    }

    private void fetchData() {
        Map<String, Object> fields = new HashMap<>();
        fields.put("userId", userId);
        fields.put("type", 20);

        mHomeService.getUserDetailTips(fields).compose(RxUtils.handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideLoading())
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<UserPost>() {
                    // Errors leave the header hidden and the grid as it was, with no message.
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onNext(UserPost userPost) {
                        // A null response or list leaves the screen unchanged. For urls a, b, c
                        // the header gets a, the grid gets b and c, and selectImages holds all
                        // three.
                        if (userPost != null) {
                            if (userPost.getShowList() != null) {
                                selectImages.clear();
                                selectImagesAll.clear();
                                topImage = null;
                                // the first image is shown in the header, the rest in the grid
                                for (int i = 0; i < userPost.getShowList().size(); i++) {
                                    if (i == 0) {
                                        topImage = userPost.getShowList().get(0).getDisplayUrl();
                                    } else {
                                        selectImagesAll.add(userPost.getShowList().get(i).getDisplayUrl());
                                    }
                                    selectImages.add(userPost.getShowList().get(i).getDisplayUrl());
                                }
                                setTopImage();
                                exhibitionHallListAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void addHeadView() {
        // Inflated against the grid's parent for layout params but added through the adapter; the
        // choose icon is not used here.
        headView = LayoutInflater.from(mContext).inflate(R.layout.item_exhibition_hall_top, (ViewGroup) mRecyclerView.getParent(), false);
        photoTop = (ImageView) headView.findViewById(R.id.iv_exhibition_hall_top);
        chooseTop = (ImageView) headView.findViewById(R.id.iv_user_detail_choose);
        chooseTop.setVisibility(View.GONE);
        exhibitionHallListAdapter.addHeaderView(headView);
        headView.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText(R.string.exhibition_hall);
        setRightTextColor(getResources().getColor(R.color.blue_color));
        // The delete label is never shown on this screen.
        tvExhibitionDelete.setVisibility(View.GONE);
    }

    private void setTopImage() {
        // The header is shown with the image stretched by FIT_XY only when
        // StringUtil.isBland(topImage) is false; otherwise it is hidden, as after an empty list.
        if (!StringUtil.isBland(topImage)) {
            headView.setVisibility(View.VISIBLE);
            photoTop.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoadUtil.display(mContext, photoTop, topImage);
        } else {
            headView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        // Shown when the request is subscribed, with an empty message; hideLoading closes it after
        // success or error.
        DialogUtils.showProgressDialog(mContext, "");
    }

    @Override
    public void hideLoading() {
        DialogUtils.dissmissProgressDialog();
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

}
