/*
 * Shows a two-column grid of videos for one category, with a horizontal category strip, a keyword
 * search, pull-to-refresh and load-more paging. initView wires the views and adapters, then
 * getVideoTypeList loads the categories, fills the strip and requests page 1 of the first
 * category. Tapping a category, searching, refreshing or scrolling to the end each issues a paged
 * request of 10 rows through VideoService. Category paging and search paging share the page
 * counter and the rowsBeans list, and seachData with searchKeyword records which of the two the
 * next load-more continues. Replies arrive on the main thread, where they replace or extend the
 * list and switch the refresh and load-more controls back on.
 */
package tsou.com.equipmentonline.video;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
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
import tsou.com.equipmentonline.net.VideoService;
import tsou.com.equipmentonline.utils.DialogUtils;
import tsou.com.equipmentonline.utils.SPUtils;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.video.adapter.VideoListAdapter;
import tsou.com.equipmentonline.view.SearchView;

public class VideoListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    @Bind(R.id.iv_title_back)
    ImageView ivBack;
    @Bind(R.id.title_text)
    TextView tvTitle;
    @Bind(R.id.searchview)
    SearchView searchView;
    @Bind(R.id.horizontalScrollView)
    HorizontalScrollView horizontalScrollView;
    @Bind(R.id.ll_type_list)
    LinearLayout llTypeList;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView rvVideo;
    @Bind(R.id.right_text)
    TextView tvRightText;
    @Bind(R.id.view_permission_denied)
    TextView viewPermissionDenied;

    private VideoListAdapter videoListAdapter;
    /**
     * Holds the rows on screen. A fresh load clears and refills it, and item clicks read it by
     * adapter position.
     */
    private ArrayList<VideoService.VideoList.ResultBean.RowsBean> rowsBeans = new ArrayList<>();
    private EditText etSeach;
    private VideoTypeAdapter videoTypeAdapter;
    NewServiceManager videoService;

    /**
     * Category id of the list currently shown. Both load-more and refresh request this id.
     */
    private int id = 0;

    /**
     * Stays null when no ticket is saved, and the category click check then treats the user like
     * identity 1.
     */
    private UserInfo userInfo;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_list;
    }


    @Override
    protected void initView() {
        onShowTitleBack(true);
        String title = "视频课堂";
        setTitleText(title);
        String ticket = (String) SPUtils.get(UIUtils.getContext(), "ticket", "");
        // A blank or missing saved ticket skips the database lookup, which leaves userInfo null.
        if(!StringUtil.isBland(ticket)){
            userInfo = UserInfoDaoOpe.queryForUserTicket(UIUtils.getContext(), ticket);
            Log.e("info", userInfo.getNickName() + userInfo.getUserId());
        }
        etSeach = (EditText) searchView.findViewById(R.id.search_et_input);
        searchView.setSearchViewListener(new SearchView.SearchViewListener() {
            @Override
            public void onSearch(String message) {
                getVideoSearchList(message, false);
            }

            @Override
            public void onRefreshAutoComplete(String text) {

            }
        });
        videoService = NewServiceManager.getInstance(this);

        // The category items are added into llTypeList inside horizontalScrollView, which the
        // strip adapter scrolls when an item is selected.
        videoTypeAdapter = new VideoTypeAdapter(this,llTypeList,horizontalScrollView);

        videoListAdapter = new VideoListAdapter(rowsBeans);

        refreshLayout.setOnRefreshListener(this);
        // Load-more is tied to rvVideo, so reaching the end of the grid calls onLoadMoreRequested.
        videoListAdapter.setOnLoadMoreListener(this, rvVideo);
        videoListAdapter.setOnItemClickListener(this);


        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
        rvVideo.setLayoutManager(gridLayoutManager);
        rvVideo.setAdapter(videoListAdapter);

        setRightText("我的视频");
        tvRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VideoListActivity.this,MyVideoActivity.class));
            }
        });
        // Runs last so that the adapters, listeners and grid exist before any reply can reach
        // them.
        getVideoTypeList();
    }
    private List<VideoService.VideoType.ResultBean> result = new ArrayList<>();
    @Override
    protected void onStart() {
        super.onStart();
    }
    /**
     * Shows the progress dialog and requests the category list. On reply it fills the strip, makes
     * the first category current and loads its page 1. It also installs the strip's click handler,
     * which either shows the no-permission text or loads the tapped category.
     */
    public void getVideoTypeList(){
        showLoading();
        videoService.getmRetrofit().create(VideoService.class).getVideoTypeList()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<VideoService.VideoType>() {

            @Override
            public void onError() {
              hideLoading();
            }

            @Override
            public void onNext(VideoService.VideoType videoType) {
                hideLoading();
                // Kept so the click handler can map a strip position back to its category bean,
                // since each strip item keeps only the category's name and id.
                result = videoType.getResult();
                videoTypeAdapter.setSrc(videoType.getResult());
                // The first category becomes current, matching the strip, which highlights item 0
                // after setSrc.
                id = videoType.getResult().get(0).getId();
                getVideoList(id,false);
            }

            @Override
            public void onComplete() {
            }
        });
        llTypeList.setClickable(true);
        viewPermissionDenied.setText("普通用户无权限浏览该分类视频");
        videoTypeAdapter.setOnitemClickListener(new VideoTypeAdapter.OitemClickListener() {
            @Override
            public void onClick(int position) {
                Log.e("info","doChangeType");
                VideoService.VideoType.ResultBean resultBean = result.get(position);
                // Access is refused only when the category has is_open 1 and the user is either
                // unknown or has identity 1. For example, identity 2 on an is_open 1 category
                // loads normally. On refusal id is left unchanged, so refresh and load-more keep
                // using the previous category.
                if((userInfo == null || userInfo.getIdentity() == 1) && resultBean.getIs_open() == 1){
                    viewPermissionDenied.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }else {
                    viewPermissionDenied.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    getVideoList(resultBean.getId(),false);
                    id = resultBean.getId();
                }
            }
        });
    }
    /**
     * One page counter serves both category paging and search paging, so a fresh load of either
     * kind resets it to 1.
     */
    int page = 1;
    /**
     * With isMore false it restarts at page 1 and leaves search mode; with isMore true it requests
     * the next page. The reply replaces rowsBeans for a fresh load, or appends to the adapter for
     * load-more.
     */
    public void getVideoList(int id,boolean isMore){
        // Saved so a failed request rolls page back. For example, at page 3 load-more raises it to
        // 4; on error it returns to 3, so the next attempt asks for page 4 again.
        final int previousPage = page;
        if(isMore){
            page++;
        }else {
            page = 1;
            seachData = false;
        }
        videoService.getmRetrofit().create(VideoService.class).httpGetVideoList(id,page,10)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<VideoService.VideoList>() {

            @Override
            public void onError() {
                page = previousPage;
                // refreshLayout is null once unbind has cleared the views, so the callback does
                // not touch the UI in that case.
                if (VideoListActivity.this.refreshLayout != null) {
                    videoListAdapter.loadMoreFail();
                    refreshLayout.setRefreshing(false);
                    videoListAdapter.setEnableLoadMore(true);
                    refreshLayout.setEnabled(true);
                }
            }

            @Override
            public void onNext(VideoService.VideoList videoList) {
                if (VideoListActivity.this.refreshLayout == null) {
                    return;
                }
                VideoService.VideoList.ResultBean result = videoList.getResult();
                if(!isMore){
                    rowsBeans.clear();
                    rowsBeans.addAll(result.getRows());
                    videoListAdapter.setNewData(rowsBeans);
                    refreshLayout.setRefreshing(false);
                    videoListAdapter.setEnableLoadMore(true);

                } else {
                    // An empty page means nothing lies beyond, so loadMoreEnd stops further
                    // load-more for this list. Otherwise the rows are appended and the adapter is
                    // told that loading finished.
                    if (result.getRows().size() == 0) {
                        videoListAdapter.loadMoreEnd();
                    } else {
                        videoListAdapter.addData(result.getRows());
                        videoListAdapter.loadMoreComplete();
                    }
                }
                if(refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(false);
                }
                // Re-enables pull-to-refresh, which onLoadMoreRequested turned off before paging.
                refreshLayout.setEnabled(true);

            }

            @Override
            public void onComplete() {
            }
        });
    }
    /**
     * True from the last search until the next fresh category load. onLoadMoreRequested uses it to
     * pick which request to page.
     */
    private boolean seachData = false;
    private String searchKeyword = "";
    /**
     * Same paging and reply handling as getVideoList, but queries by keyword and switches search
     * mode on. Page 1 of a search also records text as searchKeyword for later pages.
     */
    public void getVideoSearchList(String text,boolean isMore){
        seachData = true;
        final int previousPage = page;
        if(isMore){
            page++;
        }else {
            page = 1;
            searchKeyword = text;
        }
        videoService.getmRetrofit().create(VideoService.class).httpGetVideoSeachList(text,page,10)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<VideoService.VideoList>() {

            @Override
            public void onError() {
                page = previousPage;
                if (VideoListActivity.this.refreshLayout != null) {
                    videoListAdapter.loadMoreFail();
                    refreshLayout.setRefreshing(false);
                    videoListAdapter.setEnableLoadMore(true);
                    refreshLayout.setEnabled(true);
                }
            }

            @Override
            public void onNext(VideoService.VideoList videoList) {
                VideoService.VideoList.ResultBean result = videoList.getResult();
                if(!isMore){
                    rowsBeans.clear();
                    rowsBeans.addAll(result.getRows());
                    videoListAdapter.setNewData(rowsBeans);
                    refreshLayout.setRefreshing(false);
                    videoListAdapter.setEnableLoadMore(true);

                } else {
                    if (result.getRows().size() == 0) {
                        videoListAdapter.loadMoreEnd();
                    } else {
                        videoListAdapter.addData(result.getRows());
                        videoListAdapter.loadMoreComplete();
                    }
                }
                if(refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(false);
                }
                refreshLayout.setEnabled(true);

            }

            @Override
            public void onComplete() {
            }
        });
    }
    public void showLoading() {
        //安全判断，保证在没有正常取消loading状态时，不影响再次显示
        DialogUtils.dissmissProgressDialog();
        DialogUtils.showProgressDialog(mContext, "");
    }

    public void hideLoading() {
        DialogUtils.dissmissProgressDialog();
    }
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Log.e("info",rowsBeans.get(position).getId()+"");
        VideoInfoActivity.launch(this,rowsBeans.get(position).getId());
    }
    @Override
    public void onLoadMoreRequested() {
        if (VideoListActivity.this.refreshLayout != null) {
            // Pull-to-refresh stays off until the reply or failure arrives on the main thread.
            VideoListActivity.this.refreshLayout.setEnabled(false);
            if (seachData) {
                // Paging a search reuses the keyword of the last search.
                getVideoSearchList(searchKeyword, true);
            } else {
                getVideoList(id, true);
            }
        }
    }
    @Override
    public void onRefresh() {
        videoListAdapter.setEnableLoadMore(false);
        getVideoList(id,false);
    }
}
