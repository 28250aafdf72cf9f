/*
 * Shows a two-column grid of the signed-in user's uploaded videos (type 0) or collected videos
 * (any other type), fetched from VideoService ten at a time. initView reads the type extra and the
 * stored ticket, looks up the user, creates the service, wires the adapter and listeners, and
 * loads the first page. Pull-to-refresh reloads from page 1 and replaces the list, while the
 * adapter's load-more callback fetches the next page and appends it. Both loaders share the page
 * counter and the rowsBeans list, and tapping a row opens that video by its id.
 */
package tsou.com.equipmentonline.video;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mabeijianxi.smallvideorecord2.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.bean.UserInfo;
import tsou.com.equipmentonline.greendao.db.UserInfoDaoOpe;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.NewServiceManager;
import tsou.com.equipmentonline.net.VideoService;
import tsou.com.equipmentonline.utils.SPUtils;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.video.adapter.VideoListAdapter;

public class MoreActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    @Bind(R.id.iv_title_back)
    ImageView ivBack;

    @Bind(R.id.swipe_refresh_activity_more)
    SwipeRefreshLayout srl;
    @Bind(R.id.rv_activity_more)
    RecyclerView rvMore;

    private VideoListAdapter videoListAdapter;
    /**
     * Backing list handed to videoListAdapter; it is changed in place and never reassigned, and
     * each change is followed by notifyDataSetChanged.
     */
    private ArrayList<VideoService.VideoList.ResultBean.RowsBean> rowsBeans = new ArrayList<>();
    /**
     * 0 picks uploaded videos, any other value collected ones; it also decides which loader
     * initView, refresh and load-more call.
     */
    private int type = 0;
    private VideoService videoService;
    private UserInfo userInfo;

    /**
     * type travels as the "type" extra, and initView reads it with a default of 0, so a missing
     * extra shows uploads.
     */
    public static void launch(Activity mActivity ,int type) {
        Intent intent = new Intent(mActivity, MoreActivity.class);
        intent.putExtra("type",type);
        mActivity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more;
    }

    @Override
    protected void initView() {
        type = getIntent().getIntExtra("type",0);
        // When StringUtil.isBland reports the ticket as blank, userInfo stays null, and both
        // loaders then only stop the refresh indicator and return without a request.
        String ticket= (String) SPUtils.get(UIUtils.getContext(),"ticket","");
        if(!StringUtil.isBland(ticket)){
            userInfo=UserInfoDaoOpe.queryForUserTicket(UIUtils.getContext(), ticket);
            Log.e("info",userInfo.getNickName()+userInfo.getUserId());
        }
        videoService= NewServiceManager.getInstance(this).getmRetrofit().create(VideoService.class);
        ivBack.setOnClickListener(view -> MoreActivity.this.finish());

        videoListAdapter = new VideoListAdapter(rowsBeans);
        // Two columns per row.
        rvMore.setLayoutManager(new GridLayoutManager(this,2));
        srl.setOnRefreshListener(this);
        videoListAdapter.setOnLoadMoreListener(this);
        videoListAdapter.setOnItemClickListener(this);
        rvMore.setAdapter(videoListAdapter);
        if (type == 0){
            setTitleText("我上传的视频");
            getUploadVideo(false);
        }else {
            setTitleText("我收藏的视频");
            getCollectVideo(false);
        }


    }

    /**
     * Current 1-based page, shared by both loaders; load-more raises it before the request,
     * refresh resets it to 1, and a failure restores the old value.
     */
    int page = 1;

    private void getUploadVideo(boolean isMore) {
        if (userInfo == null){
            srl.setRefreshing(false);
            return;
        }
        // previousPage lets onError undo the change: a load-more moves page from 3 to 4, and if it
        // fails page goes back to 3, so the next attempt asks for page 4 again.
        final int previousPage = page;
        if (isMore){
            page++;
        }else {
            page = 1;
        }
        // Asks for a page of 10 rows for this user; the call runs on the io scheduler and the
        // callbacks run on the main thread so they can touch views.
        videoService.httpGetUploadVod(page,10,userInfo.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<VideoService.VideoList>() {
                    @Override
                    public void onError() {
                        // Also restores the old page after a failed refresh, where page had been
                        // reset to 1.
                        page = previousPage;
                        // The view binder's unbind sets srl to null, so a response arriving after
                        // that leaves the views alone.
                        if (srl!=null){
                            // loadMoreFail puts the adapter in its failed-load state; load-more
                            // and refresh are both turned back on because onRefresh turned off
                            // load-more and onLoadMoreRequested turned off refresh.
                            videoListAdapter.loadMoreFail();
                            srl.setRefreshing(false);
                            videoListAdapter.setEnableLoadMore(true);
                            srl.setEnabled(true);
                        }
                    }

                    @Override
                    public void onNext(VideoService.VideoList videoList) {
                        if (srl == null){
                            return;
                        }
                        VideoService.VideoList.ResultBean result = videoList.getResult();
                        // A refresh or first load replaces the whole list; fewer than 10 rows, say
                        // 7, means this is the only page, so the adapter is told no more pages
                        // exist.
                        if (!isMore){
                            rowsBeans.clear();
                            rowsBeans.addAll(result.getRows());
                            videoListAdapter.notifyDataSetChanged();
                            srl.setRefreshing(false);
                            if (rowsBeans.size()<10){
                                videoListAdapter.loadMoreEnd();
                            }else {
                                videoListAdapter.setEnableLoadMore(true);
                            }
                        }else {
                            // An empty page ends paging; a short page such as 4 rows is still
                            // appended with paging left open, so only the next, empty response
                            // ends it.
                            if (result.getRows().size() == 0){
                                videoListAdapter.loadMoreEnd();
                            }else {

                                rowsBeans.addAll(result.getRows());
                                videoListAdapter.notifyDataSetChanged();
                                videoListAdapter.loadMoreComplete();
                            }
                        }
                        // Also stops the spinner on the load-more path, and turns refresh back on
                        // after onLoadMoreRequested turned it off.
                        if (srl.isRefreshing()){
                            srl.setRefreshing(false);
                        }
                        srl.setEnabled(true);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Same flow and paging rules as getUploadVideo but calls httpGetCollectVod; it uses the same
     * page counter and rowsBeans list.
     */
    public void getCollectVideo(boolean isMore){
        if (userInfo == null){
            srl.setRefreshing(false);
            return;
        }
        final int previousPage = page;
        if (isMore){
            page++;
        }else {
            page = 1;
        }
        videoService.httpGetCollectVod(page,10,userInfo.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<VideoService.VideoList>() {
                    @Override
                    public void onError() {
                        page = previousPage;
                        if (srl!=null){
                            videoListAdapter.loadMoreFail();
                            srl.setRefreshing(false);
                            videoListAdapter.setEnableLoadMore(true);
                            srl.setEnabled(true);
                        }
                    }

                    @Override
                    public void onNext(VideoService.VideoList videoList) {
                        if (srl == null){
                            return;
                        }
                        VideoService.VideoList.ResultBean result = videoList.getResult();
                        if (!isMore){
                            rowsBeans.clear();
                            rowsBeans.addAll(result.getRows());
                            videoListAdapter.notifyDataSetChanged();
                            srl.setRefreshing(false);
                            if (rowsBeans.size()<10){
                                videoListAdapter.loadMoreEnd();
                            }else {
                                videoListAdapter.setEnableLoadMore(true);
                            }
                        }else {
                            if (result.getRows().size() == 0){
                                videoListAdapter.loadMoreEnd();
                            }else {

                                rowsBeans.addAll(result.getRows());
                                videoListAdapter.notifyDataSetChanged();
                                videoListAdapter.loadMoreComplete();
                            }
                        }
                        if (srl.isRefreshing()){
                            srl.setRefreshing(false);
                        }
                        srl.setEnabled(true);
                    }

                    @Override
                    public void onComplete() {

                    }
                });



    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the detail screen with the id of the row at the tapped position in rowsBeans.
        VideoInfoActivity.launch(this,rowsBeans.get(position).getId());
    }

    @Override
    public void onLoadMoreRequested() {
        // When srl is null, as after unbind, no request is started.
        if (srl!=null){
            // Refresh stays disabled until the load-more response or failure arrives.
            srl.setEnabled(false);
            if (type == 0){
                getUploadVideo(true);
            }else {
                getCollectVideo(true);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Load-more is turned off during a refresh so no append runs while page is reset to 1; the
        // handlers turn it back on after a failure or when 10 or more rows arrive.
        videoListAdapter.setEnableLoadMore(false);
        if (type == 0){
            getUploadVideo(false);
        }else {
            getCollectVideo(false);
        }

    }
}
