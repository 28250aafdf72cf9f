/*
 * Shows one study post with its comments and lets the user publish a new comment. initData reads
 * the study id, builds the adapter, attaches a header for the post and a footer link for more
 * comments, then calls fetchData. fetchData loads the first page of ten comments and passes the
 * result to upDataUI, which fills the header and copies the comments into evaluateList.
 * evaluateList is the list handed to the adapter, so later edits to it change the list on screen.
 * A successful publish edits evaluateList in place rather than reloading, keeping the view at ten
 * entries or fewer.
 */
package tsou.com.equipmentonline.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import tsou.com.equipmentonline.home.adapter.InfoDetailAdapter;
import tsou.com.equipmentonline.home.bean.Commit;
import tsou.com.equipmentonline.home.bean.InfoAndBBS;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.HomeService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.utils.AndroidBug5497Workaround;
import tsou.com.equipmentonline.utils.DialogUtils;
import tsou.com.equipmentonline.utils.ImageLoadUtil;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;

/**
 * 用户体验
 */
public class UserExperienceActivity extends BaseActivity implements BaseView {

    @Bind(R.id.et_speech)
    EditText etSpeech;
    @Bind(R.id.tv_published)
    TextView tvPublished;
    @Bind(R.id.user_experience_recyclerview)
    RecyclerView mRecyclerView;
    private HomeService mHomeService;
    private InfoDetailAdapter infoDetailAdapter;

    /**
     * Used as the adapter's data. A placeholder entry with userId 0 stands for "no comments" and
     * is treated specially in upDataUI and fetchCommentData.
     */
    private List<InfoAndBBS.EvaluateListBean> evaluateList = new ArrayList<>();
    private View headView;

    //head
    private ImageView circleImageView;
    private TextView nickName;
    private TextView lv;
    private TextView time;
    private TextView title;
    private TextView dec;
    /**
     * Assigned only in addFootView, so initListener, upDataUI and the comment callbacks rely on
     * addFootView having run first.
     */
    private TextView tvLookMore;
    /**
     * Defaults to 0 when the launching intent has no "studyId" extra. It is sent to both the
     * detail and the comment requests.
     */
    private long studyId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_experience;
    }

    @Override
    protected void onDestroy() {
        // Clears a progress dialog left open by a request that is still running when the activity
        // goes away.
        DialogUtils.dissmissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        studyId = getIntent().getLongExtra("studyId", 0);

        mHomeService = ServiceManager.getInstance(UIUtils.getContext()).getHomeService();

        // The adapter must exist before addHeadView and addFootView, since both attach their views
        // to it.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        infoDetailAdapter = new InfoDetailAdapter(evaluateList);
        infoDetailAdapter.isFirstOnly(false);
        infoDetailAdapter.openLoadAnimation(1);
        mRecyclerView.setAdapter(infoDetailAdapter);
        addHeadView();
        addFootView(); //评论查看更多
        fetchData();
    }

    private void fetchData() {

        // Always asks for page 1 with ten items, the same cap that fetchCommentData keeps when it
        // adds a comment locally. forumId and informationId are sent as empty strings.
        Map<String, Object> fields = new HashMap<>();
        fields.put("forumId", "");
        fields.put("currentPage", 1);
        fields.put("pageSize", 10);
        fields.put("informationId", "");
        fields.put("studyId", studyId);

        // The dialog opens on subscribe and closes in doAfterTerminate, which runs after either
        // onNext/onComplete or an error. That is why the empty onError needs no cleanup of its
        // own.
        mHomeService.getStudyDetail(fields)
                .compose(RxUtils.handleResult())
                .doOnSubscribe(subscription -> {
                    showLoading();
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> {
                    hideLoading();
                })
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<InfoAndBBS>() {

                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onNext(InfoAndBBS infoAndBBS) {

                        //无评论时显示一条默认评论
                        if (infoAndBBS.getEvaluateList().size() == 0) {
                            // With no comments, the response's list is replaced by one placeholder
                            // whose userId is 0. upDataUI and fetchCommentData use that 0 to
                            // recognise it.
                            InfoAndBBS.EvaluateListBean evaluateListBean = new InfoAndBBS.EvaluateListBean();
                            evaluateListBean.setEvaluateContent("还没有评论，快来评论哦...");
                            evaluateListBean.setEvaluateTime("");
                            evaluateListBean.setHeadUrl("");
                            evaluateListBean.setLevel("");
                            evaluateListBean.setNickName("楼主");
                            evaluateListBean.setUserId(0);
                            List<InfoAndBBS.EvaluateListBean> evaluateList = infoAndBBS.getEvaluateList();
                            evaluateList = new ArrayList<>();
                            evaluateList.add(evaluateListBean);
                            infoAndBBS.setEvaluateList(evaluateList);
                        }
                        upDataUI(infoAndBBS);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 更新UI
     */
    private void upDataUI(InfoAndBBS infoAndBBS) {
        ImageLoadUtil.displayCircle(mContext, circleImageView, infoAndBBS.getUserHeadUrl());
        nickName.setText(infoAndBBS.getNickName());
        lv.setText(infoAndBBS.getLevel());
        time.setText(infoAndBBS.getCreateTime());

        title.setText(infoAndBBS.getTitle());
        dec.setText(infoAndBBS.getContent());
        evaluateList.clear();
        evaluateList.addAll(infoAndBBS.getEvaluateList());
        infoDetailAdapter.setNewData(evaluateList);

        // Hides "look more" for the placeholder. For example, an empty reply gives one entry with
        // userId 0, so the link is GONE; a real first comment with userId 42 makes it VISIBLE.
        if (infoAndBBS.getEvaluateList().size() > 0 &&
                infoAndBBS.getEvaluateList().get(0).getUserId() != 0)
            tvLookMore.setVisibility(View.VISIBLE);
        else tvLookMore.setVisibility(View.GONE);  //无评论

    }

    /**
     * 添加head
     */
    private void addHeadView() {
        // Inflated against the RecyclerView's parent with attachToRoot false, so the layout params
        // are resolved but the view is not added there. The adapter then takes it as a header.
        headView = LayoutInflater.from(mContext).inflate(R.layout.item_user_experience_detail, (ViewGroup) mRecyclerView.getParent(), false);
        circleImageView = (ImageView) headView.findViewById(R.id.civ_user_experience_head);
        nickName = (TextView) headView.findViewById(R.id.tv_user_experience_nickname);
        lv = (TextView) headView.findViewById(R.id.tv_user_experience_lv);
        time = (TextView) headView.findViewById(R.id.tv_user_experience_time);
        title = (TextView) headView.findViewById(R.id.tv_user_experience_title);
        dec = (TextView) headView.findViewById(R.id.tv_user_experience_dec);

        infoDetailAdapter.addHeaderView(headView);
    }

    /**
     * 添加footView
     */
    private void addFootView() {
        // The footer holds only the "look more" link. Its visibility is set later by upDataUI and
        // by onComplete after a publish.
        View footView = LayoutInflater.from(mContext).inflate(R.layout.item_user_experience_detail_foot, (ViewGroup) mRecyclerView.getParent(), false);
        tvLookMore = (TextView) footView.findViewById(R.id.tv_equipment_look_more);
        infoDetailAdapter.addFooterView(footView);
    }

    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText(R.string.study);

        // Called from initView; what it changes in the window layout is decided inside
        // AndroidBug5497Workaround.
        AndroidBug5497Workaround.assistActivity(mActivity);
    }

    @Override
    protected void initListener() {
        super.initListener();
        tvPublished.setOnClickListener(this);
        tvLookMore.setOnClickListener(this);
    }

    @Override
    protected void onInitClick(View v) {
        super.onInitClick(v);
        switch (v.getId()) {
            case R.id.tv_published:
                UIUtils.hideActivitySoftKeyboard(mActivity);
                // Disables the button so a second tap can't send a duplicate. fetchCommentData
                // enables it again on blank input, on error and on completion.
                tvPublished.setEnabled(false);
                fetchCommentData();
                break;

            case R.id.tv_equipment_look_more: //查看更多评论
                // Hands the study id and the header's trimmed title to the next screen.
                startActivity(new Intent(mContext, UserExperienceLookMoreActivity.class)
                        .putExtra("studyId", studyId)
                        .putExtra("title", title.getText().toString().trim()));
                break;
        }
    }

    private void fetchCommentData() {
        String context = etSpeech.getText().toString().trim();
        // Blank input sends no request, so the button is enabled again here.
        if (StringUtil.isBland(context)) {
            UIUtils.showToast("请输入评论内容");
            tvPublished.setEnabled(true);
        } else {
            Map<String, Object> fields = new HashMap<>();
            fields.put("evaluateContent", context);
            fields.put("sourceId", studyId);
            // Together with sourceId, this field tells the server where the comment belongs.
            fields.put("sourceType", 50);
            mHomeService.setComment(fields)
                    .compose(RxUtils.handleResult())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(new ErrorHandleSubscriber<Commit>() {
                        @Override
                        public void onError() {
                            tvPublished.setEnabled(true);
                        }

                        @Override
                        public void onNext(Commit commit) {

                            // Keeps the list at ten or fewer. With ten comments the tenth is
                            // dropped and the new one inserted at the front, leaving ten.
                            if (evaluateList.size() >= 10)
                                evaluateList.remove(evaluateList.size() - 1); //已经10条，添加一条，删除一条
                            // If the only entry is the userId 0 placeholder, it is removed. The
                            // new comment then becomes the sole entry instead of sitting above the
                            // placeholder.
                            if (evaluateList.size() == 1 && evaluateList.get(0).getUserId() == 0)
                                evaluateList.remove(0);   //无评论时添加第一条评论，删除默认评论

                            InfoAndBBS.EvaluateListBean evaluateListBean = new InfoAndBBS.EvaluateListBean();//评论成功，UI刷新
                            evaluateListBean.setEvaluateContent(commit.getEvaluateContent());
                            evaluateListBean.setEvaluateTime(commit.getEvaluateTime());
                            evaluateListBean.setHeadUrl(commit.getHeadUrl());
                            evaluateListBean.setLevel(commit.getLevel());
                            evaluateListBean.setNickName(commit.getNickName());
                            evaluateListBean.setUserId(commit.getUserId());
                            // New comments go to the top, matching the scroll to position 0 in
                            // onComplete.
                            evaluateList.add(0, evaluateListBean);
                            infoDetailAdapter.setNewData(evaluateList);
                        }

                        @Override
                        public void onComplete() {
                            // Reads the adapter's data, which is evaluateList after the setNewData
                            // in onNext.
                            if (infoDetailAdapter.getData().size() > 0) //有数据才显示查看更多
                                tvLookMore.setVisibility(View.VISIBLE);
                            else tvLookMore.setVisibility(View.GONE);

                            etSpeech.setText("");
                            UIUtils.hideActivitySoftKeyboard(mActivity);
                            tvPublished.setEnabled(true);
                            UIUtils.showToast("评论成功");
                            //置顶
                            UIUtils.MoveToPosition((LinearLayoutManager) mRecyclerView.getLayoutManager(), mRecyclerView, 0);
                        }
                    });
        }
    }

    /**
     * Left empty. Errors on the detail request show nothing here, and onError is empty as well.
     */
    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showLoading() {
        // Dismisses any dialog DialogUtils already shows before opening another, so repeated calls
        // leave one open.
        DialogUtils.dissmissProgressDialog();
        DialogUtils.showProgressDialog(mContext, "");
    }

    @Override
    public void hideLoading() {
        DialogUtils.dissmissProgressDialog();
    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void killMyself() {

    }
}
