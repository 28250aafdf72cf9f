/*
 * Shows the training courseware as a paged list. The category list loads first, the first
 * category's page 1 follows, and tapping a category tab either loads that category or shows a
 * permission message. Pull-to-refresh, load-more and keyword search all write into one shared row
 * list and one page counter, and the seachData flag decides whether load-more continues the
 * category list or the search. Tapping a row opens a viewer chosen by the row's type.
 */
package tsou.com.equipmentonline.studyMaterials.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mabeijianxi.smallvideorecord2.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.bean.UserInfo;
import tsou.com.equipmentonline.greendao.db.UserInfoDaoOpe;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.NewServiceManager;
import tsou.com.equipmentonline.net.StudyMaterials;
import tsou.com.equipmentonline.studyMaterials.adapter.MaterialsAdapter;
import tsou.com.equipmentonline.studyMaterials.adapter.MaterialsTypeAdapter;
import tsou.com.equipmentonline.utils.DialogUtils;
import tsou.com.equipmentonline.utils.SPUtils;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.view.SearchView;

/**
 * The activity is its own refresh, load-more and row-click listener, and each is registered in
 * initView.
 */
public class MaterialsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    @Bind(R.id.iv_title_back)
    ImageView ivBack;
    @Bind(R.id.title_text)
    TextView title_text;
    @Bind(R.id.searchview)
    SearchView searchView;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.ll_type_list)
    LinearLayout llTypeList;
    @Bind(R.id.horizontalScrollView)
    HorizontalScrollView horizontalScrollView; // 类目列表
    @Bind(R.id.view_permission_denied)
    TextView viewPermissionDenied;


    private EditText etSeach;   // 搜索关键字
    /**
     * Stays null when no login ticket is stored, and the category click handler treats a null user
     * like an ordinary user.
     */
    private UserInfo userInfo;
    /**
     * Holds the categories in server order, so a tab position indexes directly into this list.
     */
    private List<StudyMaterials.MaterialsTypeBean.ResultBean> typeList;
    private StudyMaterials materialsService;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, MaterialsActivity.class);
        activity.startActivity(intent);
    }


    /**
     * True while the rows on screen come from a search, so onLoadMoreRequested requests the next
     * search page instead of the next category page.
     */
    private boolean seachData = false;
    /**
     * Holds the keyword of the last first-page search, which later load-more requests reuse.
     */
    private String searchKeyword = "";
    private MaterialsTypeAdapter videoTypeAdapter;

    private MaterialsAdapter materialsAdapter;
    /**
     * The adapter, the click handler and both response handlers all work on this same list, so a
     * row position from the adapter also indexes into this list.
     */
    private List<StudyMaterials.MaterialsListBean.ResultBean.RowsBean> rowsBeans = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_list;
    }


    @Override
    protected void initView() {
        title_text.setText("培训课件");
        ivBack.setOnClickListener(v -> finish());

        etSeach = (EditText) searchView.findViewById(R.id.search_et_input);
        // The ticket is read from shared preferences, with an empty string as the default when
        // none is stored.
        String ticket = (String) SPUtils.get(UIUtils.getContext(), "ticket", "");

        // The user record is looked up only for a non-blank ticket, so without a ticket userInfo
        // stays null.
        if (!StringUtil.isBland(ticket)) {
            userInfo = UserInfoDaoOpe.queryForUserTicket(UIUtils.getContext(), ticket);
            Log.e("info", userInfo.getNickName() + userInfo.getUserId());
        }

        searchView.setSearchViewListener(new SearchView.SearchViewListener() {

            @Override
            public void onSearch(String text) {
                // A search submitted from the search box always starts again at page 1.
                getSearchList(text, false);
            }

            @Override
            public void onRefreshAutoComplete(String text) {

            }
        });

        // Builds the Retrofit client for the study-material endpoints, which every request in this
        // class goes through.
        materialsService = NewServiceManager.getInstance(this).getmRetrofit().create(StudyMaterials.class);
        videoTypeAdapter = new MaterialsTypeAdapter(this, llTypeList, horizontalScrollView);
        materialsAdapter = new MaterialsAdapter(rowsBeans);
        refreshLayout.setOnRefreshListener(this);
        // Load-more is attached to the RecyclerView, so the adapter calls onLoadMoreRequested when
        // the list is scrolled to its end.
        materialsAdapter.setOnLoadMoreListener(this, recyclerView);
        materialsAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(materialsAdapter);
        // This call comes last, because its callbacks use materialsService and both adapters,
        // which are created above it.
        getTypeList();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    public void getTypeList() {
        // The progress dialog is hidden in both onNext and onError, so it closes whether or not
        // the request succeeds.
        showLoading();
        materialsService.getMaterialsTypes().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<StudyMaterials.MaterialsTypeBean>() {
                    @Override
                    public void onError() {
                        hideLoading();
                    }

                    @Override
                    public void onNext(StudyMaterials.MaterialsTypeBean materialsTypeBean) {
                        hideLoading();
                        typeList = materialsTypeBean.getResult();
                        videoTypeAdapter.setSrc(typeList);
                        // The first category becomes the current one, and its page 1 is loaded
                        // without a tap.
                        id = materialsTypeBean.getResult().get(0).getId();
                        getVideoList(id, false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        //类目列表
        llTypeList.setClickable(true);
        // The tab click listener is registered straight away, before the category response
        // arrives.
        viewPermissionDenied.setText("普通用户无权限浏览该分类培训课件");
        videoTypeAdapter.setOnitemClickListener(position -> {
            Log.e("info", "doChangeType");
            // The list is blocked when the user is missing or has identity 1 and the category's
            // is_open is 1; for example, a logged-in user with identity 2 sees every category,
            // while a guest cannot open a category whose is_open is 1.
            if ((userInfo == null || userInfo.getIdentity() == 1) && typeList.get(position).getIs_open() == 1) {
                //用户权限控制
                viewPermissionDenied.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);

            } else {
                viewPermissionDenied.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                getVideoList(typeList.get(position).getId(), false);
                // The chosen category is stored so that a later refresh or load-more requests rows
                // from this category.
                id = typeList.get(position).getId();
            }
        });

    }

    /**
     * The current page number starts at 1 and is shared by the category list and the search, so
     * switching between them resets it to 1.
     */
    int page = 1;
    private int id;

    /**
     * 课程列表
     */
    public void getVideoList(int id, boolean isMore) {
        // The page before this request is kept so that a failure restores it; for example,
        // load-more from page 3 requests page 4, and if that fails page goes back to 3, so the
        // next try asks for page 4 again.
        final int previousPage = page;
        if (isMore) {
            page = page + 1;
        } else {
            page = 1;
            // Loading a first category page ends search mode, so later load-more requests continue
            // this category.
            seachData = false;
        }
        materialsService.getMaterialsList(id, page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<StudyMaterials.MaterialsListBean>() {
                    @Override
                    public void onError() {
                        page = previousPage;
                        // refreshLayout is null once the views are unbound, and the UI updates are
                        // skipped then.
                        if (refreshLayout != null) {
                            materialsAdapter.loadMoreFail();
                            refreshLayout.setRefreshing(false);
                            materialsAdapter.setEnableLoadMore(true);
                            refreshLayout.setEnabled(true);
                        }
                    }

                    @Override
                    public void onNext(StudyMaterials.MaterialsListBean materialsListBean) {
                        if (refreshLayout == null) {
                            return;
                        }
                        StudyMaterials.MaterialsListBean.ResultBean result = materialsListBean.getResult();
                        // A first page replaces all rows, while a further page is appended, or an
                        // empty further page ends load-more.
                        if (!isMore) {
                            rowsBeans.clear();
                            rowsBeans.addAll(result.getRows());
                            materialsAdapter.setNewData(rowsBeans);
                            refreshLayout.setRefreshing(false);
                            materialsAdapter.setEnableLoadMore(true);
                        } else {
                            // An empty page means the server has no more rows, and loadMoreEnd
                            // stops the adapter from requesting further pages.
                            if (result.getRows().size() == 0) {
                                materialsAdapter.loadMoreEnd();
                            } else {
                                materialsAdapter.addData(result.getRows());
                                materialsAdapter.loadMoreComplete();
                            }
                        }
                        // Stops any refresh spinner that is still running and re-enables
                        // pull-to-refresh, which onLoadMoreRequested disabled.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        refreshLayout.setEnabled(true);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void getSearchList(String keyword, boolean isMore) {
        // Search mode is set before the response arrives, so a load-more during the request
        // already continues the search.
        seachData = true;
        final int previousPage = page;
        if (isMore) {
            page = page + 1;
        } else {
            page = 1;
            // The keyword is saved only on a first page, because load-more calls pass the saved
            // keyword back in.
            searchKeyword = keyword;
        }
        materialsService.getSearch_list(keyword, page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<StudyMaterials.MaterialsListBean>() {
                    @Override
                    public void onNext(StudyMaterials.MaterialsListBean materialsListBean) {
                        StudyMaterials.MaterialsListBean.ResultBean result = materialsListBean.getResult();
                        if (!isMore) {
                            rowsBeans.clear();
                            rowsBeans.addAll(result.getRows());
                            materialsAdapter.setNewData(rowsBeans);
                            refreshLayout.setRefreshing(false);
                            materialsAdapter.setEnableLoadMore(true);
                        } else {
                            if (result.getRows().size() == 0) {
                                materialsAdapter.loadMoreEnd();
                            } else {
                                materialsAdapter.addData(result.getRows());
                                materialsAdapter.loadMoreComplete();
                            }
                        }
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        refreshLayout.setEnabled(true);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError() {
                        page = previousPage;
                        if (refreshLayout != null) {
                            materialsAdapter.loadMoreFail();
                            refreshLayout.setRefreshing(false);
                            materialsAdapter.setEnableLoadMore(true);
                            refreshLayout.setEnabled(true);
                        }
                    }
                });

    }

    public void showLoading() {
        // Any open dialog is dismissed first, so repeated calls leave only one progress dialog on
        // screen.
        DialogUtils.dissmissProgressDialog();
        DialogUtils.showProgressDialog(mContext, "");
    }

    public void hideLoading() {
        DialogUtils.dissmissProgressDialog();
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes rowsBeans, which is the list the adapter displays.
        StudyMaterials.MaterialsListBean.ResultBean.RowsBean rowsBean = rowsBeans.get(position);
        // A row of type 1 opens TxtActivity, type 3 opens PDFActivity, and any other type opens
        // OfficeViewActivity, each given the row id.
        if (rowsBean.getType() == 1) {
            TxtActivity.launch(this, rowsBean.getId());
        } else if (rowsBean.getType() == 3) {
            PDFActivity.launch(this, rowsBean.getId());
        } else {
            OfficeViewActivity.launch(this, rowsBean.getId());
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is disabled while the next page is requested. The request runs
        // asynchronously, so it is re-enabled when its response or error arrives.
        if (refreshLayout != null) {
            refreshLayout.setEnabled(false);
            if (seachData) {
                // The keyword of the last search is reused, so the next page matches the rows
                // already shown.
                getSearchList(searchKeyword, true);
            } else {
                getVideoList(id, true);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Load-more is turned off while the list reloads and is turned back on by the response or
        // error handler.
        materialsAdapter.setEnableLoadMore(false);
        // A refresh always reloads page 1 of the current category, which also ends search mode.
        getVideoList(id, false);
    }
}
