/*
 * Runs a combined search and shows the result in up to six sections: users and suppliers in
 * horizontal lists, and a single first entry each for equipment, information, study and forum
 * posts. initData creates the service and the two list adapters over the activity's own lists, and
 * routes each query submitted in the SearchView to fetchData. fetchData sends one request and, on
 * success, refills all six lists in place; onComplete then chooses between the empty panel and the
 * sections and calls upDataUI. initListener needs the adapters from initData to exist already.
 * onInitClick turns taps on the "more" links and the first-entry rows into activity launches that
 * carry either the current query or the first entry's id.
 */
package tsou.com.equipmentonline.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.zhy.autolayout.AutoRelativeLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.home.adapter.RelatedSuppliersAdapter;
import tsou.com.equipmentonline.home.adapter.RelatedUserAdapter;
import tsou.com.equipmentonline.home.bean.Search;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.HomeService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.utils.DialogUtils;
import tsou.com.equipmentonline.utils.ImageLoadUtil;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.view.MyScrollView;
import tsou.com.equipmentonline.view.SearchView;

/**
 * Listens for item clicks from both adapters and implements BaseView, of which only showLoading
 * and hideLoading do anything here.
 */
public class SearchActivity extends BaseActivity implements RelatedUserAdapter.OnItemClickListener, RelatedSuppliersAdapter.OnItemClickListener, BaseView {


    /**
     * The fields below are filled by the binder before the init methods use them, and are null
     * again after unbinding.
     */
    @Bind(R.id.iv_search_back)
    ImageView ivSearchBack;
    @Bind(R.id.searchview)
    SearchView mSearchView;
    @Bind(R.id.tv_related_user_more)
    TextView tvRelatedUserMore;
    @Bind(R.id.rl_related_user)
    AutoRelativeLayout rlRelatedUser;
    @Bind(R.id.rv_related_user)
    RecyclerView rvRelatedUser;
    @Bind(R.id.tv_suppliers_more)
    TextView tvSuppliersMore;
    @Bind(R.id.rl_suppliers)
    AutoRelativeLayout rlSuppliers;
    @Bind(R.id.rv_suppliers)
    RecyclerView rvSuppliers;
    @Bind(R.id.tv_related_equipment_more)
    TextView tvRelatedEquipmentMore;
    @Bind(R.id.rl_related_equipment)
    AutoRelativeLayout rlRelatedEquipment;
    @Bind(R.id.rl_related_equipment_detil)
    AutoRelativeLayout rlRelatedEquipmentDetail;
    @Bind(R.id.iv_list_equipment_photo)
    ImageView ivListEquipmentPhoto;
    @Bind(R.id.iv_list_equipment_recommended)
    ImageView ivListEquipmentRecommended;
    @Bind(R.id.tv_list_equipment_state)
    TextView tvListEquipmentState;
    @Bind(R.id.tv_list_equipment_title)
    TextView tvListEquipmentTitle;
    @Bind(R.id.tv_list_equipment_dec)
    TextView tvListEquipmentDec;
    @Bind(R.id.tv_list_equipment_time)
    TextView tvListEquipmentTime;
    @Bind(R.id.tv_list_equipment_comments)
    TextView tvListEquipmentComments;
    @Bind(R.id.tv_list_equipment_focus)
    TextView tvListEquipmentFocus;
    @Bind(R.id.tv_relevant_information_more)
    TextView tvRelevantInformationMore;
    @Bind(R.id.rl_relevant_information)
    AutoRelativeLayout rlRelevantInformation;
    @Bind(R.id.rl_relevant_information_detail)
    AutoRelativeLayout rlRelevantInformationDetail;
    @Bind(R.id.iv_relevant_information_photo)
    ImageView ivRelevantInformationPhoto;
    @Bind(R.id.tv_list_home_title)
    TextView tvListHomeTitle;
    @Bind(R.id.tv_list_home_source)
    TextView tvListHomeSource;
    @Bind(R.id.tv_list_home_comments)
    TextView tvListHomeComments;
    @Bind(R.id.tv_list_home_focus)
    TextView tvListHomeFocus;
    @Bind(R.id.tv_relevant_study_more)
    TextView tvRelevantStudyMore;
    @Bind(R.id.rl_relevant_study)
    AutoRelativeLayout rlRelevantStudy;
    @Bind(R.id.rl_relevant_study_detail)
    AutoRelativeLayout rlRelevantStudyDetail;
    @Bind(R.id.iv_official_release_photo)
    ImageView ivOfficialReleasePhoto;
    @Bind(R.id.tv_official_release_title)
    TextView tvOfficialReleaseTitle;
    @Bind(R.id.tv_official_release_time)
    TextView tvOfficialReleaseTime;
    @Bind(R.id.tv_official_release_reading)
    TextView tvOfficialReleaseReading;
    @Bind(R.id.tv_relevant_post_more)
    TextView tvRelevantPostMore;
    @Bind(R.id.rl_relevant_post)
    AutoRelativeLayout rlRelevantPost;
    @Bind(R.id.rl_relevant_post_detail)
    AutoRelativeLayout rlRelevantPostDetail;
    @Bind(R.id.iv_relevant_post_photo)
    ImageView ivRelevantPostPhoto;
    @Bind(R.id.iv_relevant_post_start)
    ImageView ivRelevantPostStart;
    @Bind(R.id.cardview_relevant_post)
    CardView cvRelevantPost;
    @Bind(R.id.tv_relevant_post_title)
    TextView tvRelevantPostTitle;
    @Bind(R.id.tv_relevant_post_time)
    TextView tvRelevantPostTime;
    @Bind(R.id.tv_relevant_post_state)
    TextView tvRelevantPostState;
    @Bind(R.id.status_bar)
    View mStatusBar;
    @Bind(R.id.scroll_view)
    MyScrollView mScrollView;
    @Bind(R.id.rl_search_empty)
    AutoRelativeLayout searchEmpty;
    @Bind(R.id.iv_search_empty)
    ImageView ivSearchEmpty;
    @Bind(R.id.tv_search_empty)
    TextView tvSearchEmpty;

    /**
     * The text field inside mSearchView, found by its own id in initView; it is used only to set
     * the hint.
     */
    private EditText etInput;
    /**
     * Each adapter is built on one of the lists below, so it shows whatever that list holds once
     * notifyDataSetChanged is called.
     */
    private RelatedUserAdapter mUserAdapter;
    private RelatedSuppliersAdapter mSuppliersAdapter;
    /**
     * Two managers are needed because a LinearLayoutManager can be attached to only one
     * RecyclerView at a time; both are set to horizontal.
     */
    private LinearLayoutManager manager;
    private LinearLayoutManager manager1;
    private HomeService mHomeService;
    /**
     * The six result lists are created once and never replaced. fetchData clears and refills them,
     * which keeps the adapters' list references valid.
     */
    private List<Search.UserListBean> userList = new ArrayList<>();
    private List<Search.CompanyListBean> companyList = new ArrayList<>();
    private List<Search.EquipListBean> equipList = new ArrayList<>();
    private List<Search.InformationListBean> infoList = new ArrayList<>();
    private List<Search.StudyListBean> studyList = new ArrayList<>();
    private List<Search.ForumListBean> forumList = new ArrayList<>();
    /**
     * Holds the last submitted query and is empty until the first search. The "more" screens
     * receive this value, not the text currently typed.
     */
    private String mSearchText = "";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    /**
     * Dismisses any progress dialog before the activity is destroyed, so a dialog opened by a
     * search still running is not left open against this window.
     */
    @Override
    protected void onDestroy() {
        DialogUtils.dissmissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // fetchData uses this service and assumes it has been set here.
        mHomeService = ServiceManager.getInstance(UIUtils.getContext())
                .getHomeService();

        manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayout.HORIZONTAL);
        rvRelatedUser.setLayoutManager(manager);
        mUserAdapter = new RelatedUserAdapter(mContext, userList);
        rvRelatedUser.setAdapter(mUserAdapter);

        manager1 = new LinearLayoutManager(mContext);
        manager1.setOrientation(LinearLayout.HORIZONTAL);
        rvSuppliers.setLayoutManager(manager1);
        mSuppliersAdapter = new RelatedSuppliersAdapter(mContext, companyList);
        rvSuppliers.setAdapter(mSuppliersAdapter);

        //设定查询框监听
        mSearchView.setSearchViewListener(new SearchView.SearchViewListener() {
            // Autocomplete updates are ignored; only a submitted search starts a request.
            @Override
            public void onRefreshAutoComplete(String text) {
            }

            @Override
            public void onSearch(String str) {
                // The query is stored before fetching, so fetchData and the "more" links both read
                // it from mSearchText.
                mSearchText = str;
                fetchData();
            }
        });

    }

    /**
     * Sends one search request for mSearchText and updates the screen from its result. When
     * StringUtil.isBland rejects the query, no request is made and the previous results stay on
     * screen.
     */
    private void fetchData() {
        if (!StringUtil.isBland(mSearchText)) {
            Map<String, Object> fields = new HashMap<>();
            // The request carries the query and a fixed type of 10; for the query pump the map
            // holds searchText=pump and type=10.
            fields.put("searchText", mSearchText);
            fields.put("type", 10);

            // RxUtils.handleResult is applied to the service response first. showLoading runs when
            // the subscription starts and hideLoading after it terminates, whether by success or
            // error. Subscribing and observing both use the main thread, so the lists and views
            // below are touched only there.
            mHomeService.getHoemSearch(fields)
                    .compose(RxUtils.handleResult())
                    .doOnSubscribe(subscription -> {
                        showLoading();
                    }).subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doAfterTerminate(()->{ hideLoading();})
                    .compose(RxUtils.bindToLifecycle(this))
                    .subscribe(new ErrorHandleSubscriber<Search>() {
                        // On failure only the empty panel's image and message switch to the error
                        // variants; the panel's visibility and the six lists are left as they
                        // were.
                        @Override
                        public void onError() {
                            ivSearchEmpty.setImageResource(R.mipmap.icon_error);
                            tvSearchEmpty.setText("搜索失败，请重新搜索...");
                        }

                        @Override
                        public void onNext(Search search) {
                            // All six lists are cleared and refilled in place, never reassigned,
                            // because the adapters hold these same list objects. A section missing
                            // from the new result therefore ends up empty instead of keeping old
                            // entries.
                            userList.clear();
                            companyList.clear();
                            equipList.clear();
                            infoList.clear();
                            studyList.clear();
                            forumList.clear();

                            userList.addAll(search.getUserList());
                            companyList.addAll(search.getCompanyList());
                            equipList.addAll(search.getEquipList());
                            infoList.addAll(search.getInformationList());
                            studyList.addAll(search.getStudyList());
                            forumList.addAll(search.getForumList());
                        }

                        @Override
                        public void onComplete() {
                            // The empty panel shows only when all six lists came back empty;
                            // otherwise it is hidden and each section sets its own visibility in
                            // upDataUI. For example, users=0, suppliers=2 and the rest 0 hides the
                            // panel and leaves only the supplier section visible.
                            if (userList.isEmpty() && companyList.isEmpty() && equipList.isEmpty()
                                    && infoList.isEmpty() && studyList.isEmpty() && forumList.isEmpty()) {
                                ivSearchEmpty.setImageResource(R.mipmap.icon_empty);
                                tvSearchEmpty.setText("未搜索到数据，请重新搜索...");
                                searchEmpty.setVisibility(View.VISIBLE);
                            }else {
                                searchEmpty.setVisibility(View.GONE);
                            }

                            // upDataUI runs after the panel decision in both branches, so an empty
                            // result also hides every section.
                            upDataUI();
                        }
                    });
        }

    }

    /**
     * Sets each of the six sections from its list: an empty list hides the section header and its
     * content, and a non-empty one shows them. The user and supplier sections refresh their
     * adapters, while the other four fill one detail row from element 0 only. Because initView
     * also calls this while the lists are still empty, the screen starts with every section
     * hidden.
     */
    private void upDataUI() {
        if (userList.size() == 0){
            rlRelatedUser.setVisibility(View.GONE);
            rvRelatedUser.setVisibility(View.GONE);
        }else {
            rlRelatedUser.setVisibility(View.VISIBLE);
            rvRelatedUser.setVisibility(View.VISIBLE);
            // Only the two horizontal lists have adapters, so only they need a notify; the
            // single-row sections below are filled view by view.
            mUserAdapter.notifyDataSetChanged();
        }

        if (companyList.size() == 0){
            rlSuppliers.setVisibility(View.GONE);
            rvSuppliers.setVisibility(View.GONE);
        }else {
            rlSuppliers.setVisibility(View.VISIBLE);
            rvSuppliers.setVisibility(View.VISIBLE);
            mSuppliersAdapter.notifyDataSetChanged();
        }

        if (equipList.size() == 0){
            rlRelatedEquipment.setVisibility(View.GONE);
            rlRelatedEquipmentDetail.setVisibility(View.GONE);
        }else {
            rlRelatedEquipment.setVisibility(View.VISIBLE);
            rlRelatedEquipmentDetail.setVisibility(View.VISIBLE);

            ImageLoadUtil.display(mContext, ivListEquipmentPhoto, equipList.get(0).getHeadUrl());
            // An isRecommend of 10 shows the recommended badge, and any other value, such as 0,
            // hides it, so a badge from an earlier result does not linger.
            if (equipList.get(0).getIsRecommend() == 10){
                ivListEquipmentRecommended.setVisibility(View.VISIBLE);
            }else {
                ivListEquipmentRecommended.setVisibility(View.GONE);
            }

            tvListEquipmentTitle.setText(equipList.get(0).getEquipName());
            tvListEquipmentState.setText(equipList.get(0).getTypeName());
            tvListEquipmentDec.setText(equipList.get(0).getCompany());
            tvListEquipmentTime.setText(equipList.get(0).getCreateTime());
            // The counts are passed through String.valueOf so setText receives text; an int passed
            // directly would be read as a string resource id.
            tvListEquipmentComments.setText(String.valueOf(equipList.get(0).getEvaluateTotal()));
            tvListEquipmentFocus.setText(String.valueOf(equipList.get(0).getCollectionTotal()));
        }

        if (infoList.size() == 0){
            rlRelevantInformation.setVisibility(View.GONE);
            rlRelevantInformationDetail.setVisibility(View.GONE);
        }else {
            rlRelevantInformation.setVisibility(View.VISIBLE);
            rlRelevantInformationDetail.setVisibility(View.VISIBLE);

            ImageLoadUtil.display(mContext, ivRelevantInformationPhoto, infoList.get(0).getHeadUrl());
            tvListHomeTitle.setText(infoList.get(0).getTitle());
            // getString(R.string.source) supplies a format pattern, and the origin is put into it
            // using the default locale.
            tvListHomeSource.setText(String.format(Locale.getDefault(), getString(R.string.source), infoList.get(0).getOrigin()));
            tvListHomeComments.setText(String.valueOf(infoList.get(0).getEvaluateTotal()));
            tvListHomeFocus.setText(String.valueOf(infoList.get(0).getCollectionTotal()));
        }

        if (studyList.size() == 0){
            rlRelevantStudy.setVisibility(View.GONE);
            rlRelevantStudyDetail.setVisibility(View.GONE);
        }else {
            rlRelevantStudy.setVisibility(View.VISIBLE);
            rlRelevantStudyDetail.setVisibility(View.VISIBLE);

            ImageLoadUtil.display(mContext, ivOfficialReleasePhoto, studyList.get(0).getHeadUrl());
            tvOfficialReleaseTitle.setText(studyList.get(0).getTitle());
            tvOfficialReleaseTime.setText(studyList.get(0).getCreateTime());
            tvOfficialReleaseReading.setText(String.format(Locale.getDefault(), getString(R.string.reading), studyList.get(0).getReadTotal()));
        }

        if (forumList.size() == 0){
            rlRelevantPost.setVisibility(View.GONE);
            rlRelevantPostDetail.setVisibility(View.GONE);
        }else {
            rlRelevantPost.setVisibility(View.VISIBLE);
            rlRelevantPostDetail.setVisibility(View.VISIBLE);

            // A noteType of 10 is handled as an image post: the card shows the first media item's
            // mediaUrl and the play icon is hidden. Any other noteType takes the video path below.
            if (forumList.get(0).getNoteType() == 10){
                // The card is shown only when a first media item exists and its mediaUrl is not
                // blank; otherwise the card is hidden and the post shows text only.
                if (forumList.get(0).getMediaList().size() != 0 && !StringUtil.isBland(forumList.get(0).getMediaList().get(0).getMediaUrl())){
                    cvRelevantPost.setVisibility(View.VISIBLE);
                    ivRelevantPostStart.setVisibility(View.GONE);
                    ImageLoadUtil.display(mContext, ivRelevantPostPhoto, forumList.get(0).getMediaList().get(0).getMediaUrl());
                }else {
                    cvRelevantPost.setVisibility(View.GONE);
                }
            }else {
                //有视频
                if (forumList.get(0).getMediaList().size() != 0 && !StringUtil.isBland(forumList.get(0).getMediaList().get(0).getMediaUrl())){
                    cvRelevantPost.setVisibility(View.VISIBLE);
                    ivRelevantPostStart.setVisibility(View.VISIBLE);
                    // For video posts the card shows firstPicUrl as a still, while the condition
                    // above tests mediaUrl, the address the play icon later opens.
                    ImageLoadUtil.display(mContext, ivRelevantPostPhoto, forumList.get(0).getMediaList().get(0).getFirstPicUrl());
                }else {
                    cvRelevantPost.setVisibility(View.GONE);
                }
            }

            // The title, time and forum type are set whatever the media state.
            tvRelevantPostTitle.setText(forumList.get(0).getTitle());
            tvRelevantPostTime.setText(forumList.get(0).getCreateTime());
            tvRelevantPostState.setText(forumList.get(0).getForumType());
        }

    }

    @Override
    protected void initView() {
        // The EditText is looked up inside mSearchView by id, so the SearchView's own views must
        // include search_et_input.
        etInput = (EditText) mSearchView.findViewById(R.id.search_et_input);
        etInput.setHint(getString(R.string.input_search_context));
        searchEmpty.setVisibility(View.VISIBLE);

        upDataUI();
    }

    @Override
    protected void initListener() {
        super.initListener();

        ivSearchBack.setOnClickListener(this);
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the scroll view hides the soft keyboard, and the boolean from
                // hideSoftInputFromWindow becomes the touch result; when it is true the touch is
                // consumed and does not reach the scroll view. If nothing has focus,
                // getCurrentFocus returns null, and the exception that follows is caught so the
                // touch passes through.
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception ignored) {
                    return false;
                }
            }
        });

        tvRelatedUserMore.setOnClickListener(this);
        tvSuppliersMore.setOnClickListener(this);
        tvRelatedEquipmentMore.setOnClickListener(this);
        tvRelevantInformationMore.setOnClickListener(this);
        ivRelevantPostStart.setOnClickListener(this);
        tvRelevantStudyMore.setOnClickListener(this);
        tvRelevantPostMore.setOnClickListener(this);
        rlRelatedEquipmentDetail.setOnClickListener(this);
        rlRelevantInformationDetail.setOnClickListener(this);
        rlRelevantStudyDetail.setOnClickListener(this);
        rlRelevantPostDetail.setOnClickListener(this);

        mUserAdapter.setOnItemClickListener(this);
        mSuppliersAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void onInitClick(View v) {
        super.onInitClick(v);

        // The keyboard is hidden before any tap is handled, whichever view was tapped.
        UIUtils.hideActivitySoftKeyboard(mActivity);
        switch (v.getId()) {
            case R.id.iv_search_back:
                finish();
                break;

            // Each "more" link opens its list screen with the last submitted query as searchText,
            // which is an empty string if no search has been made.
            case R.id.tv_related_user_more:
                //查看更多 相关人员
                startActivity(new Intent(mContext, MoreUserActivity.class).putExtra("searchText", mSearchText));
                break;

            case R.id.tv_suppliers_more:
                //查看更多 供应商
                startActivity(new Intent(mContext, SuppliersMoreActivity.class).putExtra("searchText", mSearchText));
                break;

            case R.id.tv_related_equipment_more:
                //查看更多 器械
                startActivity(new Intent(mContext, MoreEquipmentActivity.class).putExtra("searchText", mSearchText));
                break;

            // The detail rows read element 0 of their list. This is reached only while the row is
            // visible, which upDataUI allows only for a non-empty list.
            case R.id.rl_related_equipment_detil:
                //器械详情
                startActivity(new Intent(mContext, EquipmentDetailActivity.class).putExtra("equipId", equipList.get(0).getEquipId()));
                break;

            case R.id.tv_relevant_information_more:
                //查看更多 资讯
                startActivity(new Intent(mContext, MoreInforActivity.class).putExtra("searchText", mSearchText));
                break;

            case R.id.rl_relevant_information_detail:
                //资讯详情
                startActivity(new Intent(mContext, InformationDetailActivity.class).putExtra("informationId", infoList.get(0).getInformationId()));
                break;

            case R.id.tv_relevant_study_more:
                //查看更多 学习
                startActivity(new Intent(mContext, MoreStudyActivity.class).putExtra("searchText", mSearchText));
                break;

            // Study details reuse the information detail screen, told apart by type 1 and a
            // studyId extra instead of informationId.
            case R.id.rl_relevant_study_detail:
                //学习详情
                startActivity(new Intent(mContext, InformationDetailActivity.class).putExtra("type", 1)
                        .putExtra("studyId", studyList.get(0).getStudyId()));
                break;

            case R.id.tv_relevant_post_more:
                //查看更多 贴吧
                startActivity(new Intent(mContext, MorePostActivity.class).putExtra("searchText", mSearchText));
                break;

            case R.id.rl_relevant_post_detail:
                //贴吧详情
                if (forumList.get(0).getForumId() > 0) {
                    startActivity(new Intent(mContext, BBSDetailActivity.class).putExtra("forumId",
                            forumList.get(0).getForumId()));
                }
                break;

            case R.id.iv_relevant_post_start:
                // No forum entries or a blank first mediaUrl means no player opens; otherwise the
                // URL is passed as the path extra. get(0) on the media list relies on the icon
                // being visible only when the first post has media.
                if (forumList.size() > 0) {
                    if (!StringUtil.isBland(forumList.get(0).getMediaList().get(0).getMediaUrl())) {
                        startActivity(new Intent(mContext, VideoPlayerActivity.class)
                                .putExtra("path", forumList.get(0).getMediaList().get(0).getMediaUrl()));
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void OnUserItemClick(int position) {
        startActivity(new Intent(mContext, UserDetailActivity.class).putExtra("otherUserId", userList.get(position).getUserId()));
    }

    @Override
    public void OnSuppliersItemClick(int position) {
        startActivity(new Intent(mContext, SupplierDetailActivity.class).putExtra("companyId",
                companyList.get(position).getCompanyId()));
    }

    @Override
    public void showLoading() {
        DialogUtils.dissmissProgressDialog();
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
