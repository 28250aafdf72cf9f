/*
 * Shows one equipment item and lets the user comment on it, collect it and recommend it. initData
 * reads the equipment id from the launching intent, wires two list adapters and requests the
 * detail. Its response fills the card carousel, text fields, the HTML description (cleaned with
 * jsoup, then loaded into a WebView) and the comment list. Comments, collect and recommend are
 * each sent as a field map through HomeService. On success they are patched into the shared
 * evaluateList and the isCollection and isRecommend flags instead of reloading the page. All three
 * requests are bound to the activity lifecycle.
 */
package tsou.com.equipmentonline.home;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.zhy.autolayout.AutoLinearLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.bean.UserInfo;
import tsou.com.equipmentonline.greendao.db.UserInfoDaoOpe;
import tsou.com.equipmentonline.home.adapter.CardAdapter;
import tsou.com.equipmentonline.home.adapter.EquipmentDetailAdapter;
import tsou.com.equipmentonline.home.adapter.ProductSpecificationAdapter;
import tsou.com.equipmentonline.home.bean.Commit;
import tsou.com.equipmentonline.home.bean.EquipmentDetail;
import tsou.com.equipmentonline.jameson.CardScaleHelper;
import tsou.com.equipmentonline.jameson.SpeedRecyclerView;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.HomeService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.utils.AndroidBug5497Workaround;
import tsou.com.equipmentonline.utils.DialogUtils;
import tsou.com.equipmentonline.utils.SPUtils;
import tsou.com.equipmentonline.utils.StringBrowserUtils;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.view.MyScrollView;

public class EquipmentDetailActivity extends BaseActivity implements BaseView {


    private LinearLayoutManager linearLayoutManager;
    private CardScaleHelper mCardScaleHelper;

    @Bind(R.id.recyclerView)
    SpeedRecyclerView mRecyclerView;
    @Bind(R.id.tv_equipment_detail_title)
    TextView tvEquipmentDetailTitle;
    @Bind(R.id.tv_equipment_detail_type)
    TextView tvEquipmentDetailType;
    @Bind(R.id.iv_equipment_detail_collection)
    ImageView ivEquipmentDetailCollection;
    @Bind(R.id.ll_equipment_detail_collection)
    AutoLinearLayout llEquipmentDetailCollection;
    @Bind(R.id.iv_equipment_detail_recommended)
    ImageView ivEquipmentDetailRecommended;
    @Bind(R.id.ll_equipment_detail_recommended)
    AutoLinearLayout llEquipmentDetailRecommended;
    @Bind(R.id.tv_equipment_detail_name)
    TextView tvEquipmentDetailName;
    @Bind(R.id.tv_equipment_detail_time)
    TextView tvEquipmentDetailTime;
    @Bind(R.id.rv_product_specification)
    RecyclerView rvProductSpecification;
    @Bind(R.id.webview)
    WebView webview;
    @Bind(R.id.ll_equipment_detail_top)
    AutoLinearLayout llEquipmentDetailTop;
    @Bind(R.id.rv_equipment_detail)
    RecyclerView rvEquipmentDetail;
    @Bind(R.id.et_speech)
    EditText etSpeech;
    @Bind(R.id.tv_published)
    TextView tvPublished;
    @Bind(R.id.tv_equipment_look_more)
    TextView tvLookMore;
    @Bind(R.id.scroll_view)
    MyScrollView scrollView;

    /**
     * Image URLs from the last description, taken before cleaning and handed to the JavaScript
     * interface. Null until a non-blank description arrives.
     */
    private String[] imageUrls;
    private HomeService mHomeService;

    /**
     * Initial backing list for productSpecificationAdapter; later data reaches the adapter through
     * setNewData rather than through edits to this list.
     */
    private List<EquipmentDetail.SpecListBean> mSpecList = new ArrayList<>();
    private ProductSpecificationAdapter productSpecificationAdapter;
    private EquipmentDetailAdapter equipmentDetailAdapter;
    /**
     * The same instance is given to equipmentDetailAdapter and later edited in place by upDataUI,
     * the comment callback and the recommend toggle. Each edit is followed by setNewData or
     * notifyDataSetChanged so the adapter redraws.
     */
    private List<EquipmentDetail.EvaluateListBean> evaluateList = new ArrayList<>();
    /**
     * Stays 0 when the intent carries no equipId extra; every request is still sent with that 0.
     */
    private long equipId;

    /**
     * Mirrors the server's collect and recommend states: 10 draws the filled icon, any other value
     * the empty one. Both flags start at 0, so a tap before the detail arrives is treated as "not
     * set" and sends result 10.
     */
    private int isCollection = 0;
    private int isRecommend = 0;

    /**
     * Stays null when the stored ticket is blank; otherwise holds whatever queryForUserTicket
     * returns. It is read only when the recommend state flips.
     */
    private UserInfo userInfos;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_equipment_detail;
    }

    @Override
    protected void onDestroy() {
        DialogUtils.dissmissProgressDialog();
        UIUtils.hideActivitySoftKeyboard(mActivity);
        super.onDestroy();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The empty-string default makes a missing ticket count as blank, so no user lookup
        // happens.
        String ticket = (String) SPUtils.get(UIUtils.getContext(), "ticket", "");
        if (!StringUtil.isBland(ticket)) {
            userInfos = UserInfoDaoOpe.queryForUserTicket(UIUtils.getContext(), ticket);
        }
        mHomeService = ServiceManager.getInstance(UIUtils.getContext()).getHomeService();

        equipId = getIntent().getLongExtra("equipId", 0L);
        AndroidBug5497Workaround.assistActivity(mActivity);

        // Both adapters are configured and attached before fetchData runs, so the response
        // callback can push data straight into them.
        rvProductSpecification.setLayoutManager(new LinearLayoutManager(mContext));
        productSpecificationAdapter = new ProductSpecificationAdapter(mSpecList);
        productSpecificationAdapter.isFirstOnly(false);
        productSpecificationAdapter.openLoadAnimation(1);
        rvProductSpecification.setAdapter(productSpecificationAdapter);

        rvEquipmentDetail.setLayoutManager(new LinearLayoutManager(mContext));
        equipmentDetailAdapter = new EquipmentDetailAdapter(evaluateList);
        equipmentDetailAdapter.isFirstOnly(false);
        equipmentDetailAdapter.openLoadAnimation(1);
        rvEquipmentDetail.setAdapter(equipmentDetailAdapter);

        fetchData();
    }

    /**
     * Requests the first page (currentPage 1, pageSize 10) of the detail for equipId. The carousel
     * cards, specs and first comments all come back in one object.
     */
    private void fetchData() {
        Map<String, Object> fields = new HashMap<>();
        fields.put("currentPage", 1);
        fields.put("equipId", equipId);
        fields.put("pageSize", 10);

        mHomeService.getEquitDetail(fields)
                .compose(RxUtils.handleResult())
                .doOnSubscribe(disposable -> {
                    showLoading();
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideLoading())
                .compose(RxUtils
                        .bindToLifecycle(this))//由View周期管理线程
                .subscribe(new ErrorHandleSubscriber<EquipmentDetail>() {

                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onNext(EquipmentDetail equipmentDetail) {
                        // An empty comment list is replaced by one placeholder entry whose userId
                        // is 0. Later code relies on that 0: upDataUI hides look-more when the
                        // first entry has userId 0, and the comment callback removes a lone
                        // userId-0 entry before adding a real one.
                        if (equipmentDetail.getEvaluateList().size() == 0) {
                            EquipmentDetail.EvaluateListBean evaluateListBean = new EquipmentDetail.EvaluateListBean();
                            evaluateListBean.setEvaluateContent("还没有评论，快来评论哦...");
                            evaluateListBean.setEvaluateTime("");
                            evaluateListBean.setHeadUrl("");
                            evaluateListBean.setLevel("");
                            evaluateListBean.setNickName("楼主");
                            evaluateListBean.setUserId(0L);
                            List<EquipmentDetail.EvaluateListBean> objects = new ArrayList<EquipmentDetail.EvaluateListBean>();
                            objects.add(evaluateListBean);
                            equipmentDetail.setEvaluateList(objects);
                        }
                        upDataUI(equipmentDetail);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Rebuilds the whole screen from one detail response. It runs on the main thread because the
     * chain observes on AndroidSchedulers.mainThread().
     */
    private void upDataUI(EquipmentDetail equipmentDetail) {

        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(new CardAdapter(mContext, equipmentDetail.getReplayList()));

        //mRecyclerView绑定scale效果
        mCardScaleHelper = new CardScaleHelper();
        // Starts the carousel at the middle index: 5 cards give 2, 4 cards give 2, and an empty
        // list gives 0.
        mCardScaleHelper.setCurrentItemPos(equipmentDetail.getReplayList().size() / 2);
        mCardScaleHelper.attachToRecyclerView(mRecyclerView);
        tvEquipmentDetailTitle.setText(equipmentDetail.getEquipName());
        tvEquipmentDetailType.setText(equipmentDetail.getTypeName());
        // Only the value 10 selects the filled icon. The raw value is then stored so
        // fetchCollectData knows which state to send next.
        if (equipmentDetail.getIsCollection() == 10) {
            ivEquipmentDetailCollection.setImageResource(R.mipmap.icon_collect);
        } else {
            ivEquipmentDetailCollection.setImageResource(R.mipmap.icon_no_collect);
        }
        isCollection = equipmentDetail.getIsCollection();
        if (equipmentDetail.getIsRecommend() == 10) {
            ivEquipmentDetailRecommended.setImageResource(R.mipmap.icon_recommend);
        } else {
            ivEquipmentDetailRecommended.setImageResource(R.mipmap.icon_no_recommend);
        }
        isRecommend = equipmentDetail.getIsRecommend();

        tvEquipmentDetailName.setText(equipmentDetail.getCompany());
        tvEquipmentDetailTime.setText(equipmentDetail.getCreateTime());

        // A blank description skips setWebView entirely, leaving the WebView and imageUrls as they
        // were.
        if (!StringUtil.isBland(equipmentDetail.getEquipBiref())) {
            setWebView(equipmentDetail.getEquipBiref());
        }

        // evaluateList is cleared and refilled rather than replaced, so the instance the adapter
        // was built with remains the one being edited.
        productSpecificationAdapter.setNewData(equipmentDetail.getSpecList());
        evaluateList.clear();
        evaluateList.addAll(equipmentDetail.getEvaluateList());
        equipmentDetailAdapter.setNewData(evaluateList);

        // The size check guards get(0), and a first entry with userId 0 is the placeholder.
        // Example: a list holding only the placeholder gives GONE; a list whose first author id is
        // 42 gives VISIBLE.
        if (equipmentDetail.getEvaluateList().size()>0&&equipmentDetail.getEvaluateList().get(0).getUserId() != 0) {
            tvLookMore.setVisibility(View.VISIBLE);
        } else {
            tvLookMore.setVisibility(View.GONE);
        }
    }

    //WebView加载web资源
    private void setWebView(String content) {

        // URLs are collected from the raw HTML, before getNewContent cleans it. They are passed to
        // MJavascriptInterface, which the page can reach under the global name imagelistener.
        imageUrls = StringBrowserUtils.returnImageUrlsFromHtml(content);

        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        // setTextZoom takes a percentage, so text is drawn at 2.6 times its normal size. The wide
        // viewport plus overview mode fit the page width to the view.
        webview.getSettings().setTextZoom(260);
        // JavaScript must be enabled for the imagelistener interface added below to be callable
        // from the page.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setSupportZoom(false);
        webview.getSettings().setBuiltInZoomControls(false);
        webview.getSettings().setDisplayZoomControls(false);
        webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webview.setWebChromeClient(new WebChromeClient());

        webview.addJavascriptInterface(new MJavascriptInterface(this,imageUrls), "imagelistener");

        webview.setWebViewClient(new MyWebViewClient());
        webview.getSettings().setDefaultTextEncodingName("UTF-8");//设置默认为utf-8
        webview.getSettings().setBlockNetworkImage(false);//解决图片不显示
        // The version guard is needed because setMixedContentMode exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // With a null base URL the page has no origin, so relative links and image paths in the
        // content cannot resolve; only absolute URLs load.
        webview.loadDataWithBaseURL(null, getNewContent(content), "text/html", "UTF-8", null);//这种写法可以正确解码
    }

    /**
     * @param htmltext
     * @return webview进行图文数据展示时，发现起显示不全，需要进行宽度的调整，这里采用了jsoup对原html代码进行解析，修改后返回处理后的html代码
     */
    private String getNewContent(String htmltext) {
        // The relaxed whitelist keeps common formatting tags and img with its src, width and
        // height. class and style are allowed on every tag. Anything else, such as script tags and
        // event attributes, is dropped before parsing.
        Whitelist whitelist = Whitelist.relaxed().addAttributes(":all", "class", "style");
        // clean returns only a body fragment. Parsing it again wraps it in html, head and body, so
        // toString below yields a full document.
        Document doc = Jsoup.parse(Jsoup.clean(htmltext, whitelist));
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            // Only images with a non-empty class are stretched to full width with auto height. An
            // img without a class keeps its own width and height attributes.
            if (element.className() != null && element.className().length() > 0) {
                element.attr("width", "100%").attr("height", "auto");
            }
        }
        return doc.toString();
    }

    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText(R.string.equipment_detail);
    }

    @Override
    protected void initListener() {
        // This activity is the click listener for these four views; onInitClick below has a case
        // for each of their ids.
        super.initListener();
        tvLookMore.setOnClickListener(this);
        tvPublished.setOnClickListener(this);
        llEquipmentDetailCollection.setOnClickListener(this);
        llEquipmentDetailRecommended.setOnClickListener(this);
        //点击空白处将软键盘隐藏
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCurrentFocus() is null when no view has focus; the resulting exception is
                // swallowed and the touch is not consumed. When the keyboard was hidden, returning
                // true consumes that touch, so the scroll view does not act on it.
                boolean b = false;
                try {
                    //获得InputMethodManager 对象
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    //调用hideSoftInputFromWindow方法隐藏软键盘
                    b = imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {

                }
                return b;
            }
        });
    }

    @Override
    protected void onInitClick(View v) {
        super.onInitClick(v);
        switch (v.getId()) {
            case R.id.tv_published:
                UIUtils.hideActivitySoftKeyboard(mActivity);
                // The button stays disabled until the request ends and is re-enabled in onError
                // and onComplete (at once on blank input), so repeated taps do not post twice.
                tvPublished.setEnabled(false);
                fetchCommentData();
                break;
            // The title is read back from the TextView, so it is whatever upDataUI last set there.
            case R.id.tv_equipment_look_more:
                startActivity(new Intent(mContext, EquipmentDetailLookMoreActivity.class)
                        .putExtra("equipId", equipId)
                        .putExtra("title", tvEquipmentDetailTitle.getText().toString().trim()));
                break;
            case R.id.ll_equipment_detail_collection:
                // 0 selects the collect branch and 1 the recommend branch of fetchCollectData.
                fetchCollectData(0);
                break;
            case R.id.ll_equipment_detail_recommended:
                fetchCollectData(1);
                break;
            default:
                break;
        }
    }

    private void fetchCommentData() {
        // The text is trimmed before the blank check, so input made only of spaces is rejected
        // with a toast and never sent.
        String evaluateContent = etSpeech.getText().toString().trim();
        if (StringUtil.isBland(evaluateContent)) {
            UIUtils.showToast("请输入评论内容");
            tvPublished.setEnabled(true);
        } else {
            Map<String, Object> fields = new HashMap<>();
            fields.put("evaluateContent", evaluateContent);
            fields.put("sourceId", equipId);
            fields.put("sourceType", 10);

            // Unlike the other two requests, no loading dialog is shown; the disabled publish
            // button is the only sign of a pending post.
            mHomeService.setComment(fields)
                    .compose(RxUtils.handleResult())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())//由View周期管理线程
                    .subscribe(new ErrorHandleSubscriber<Commit>() {
                        @Override
                        public void onError() {
                            tvPublished.setEnabled(true);
                        }

                        @Override
                        public void onNext(Commit commit) {
                            // Keeps the list at ten entries, the page size of the first request.
                            // With 10 entries the last is dropped, leaving 9, and inserting the
                            // new comment at index 0 gives 10 again.
                            if (evaluateList.size() >= 10) {
                                evaluateList.remove(evaluateList.size() - 1);
                            }
                            // A lone userId-0 entry is the placeholder from fetchData. It is
                            // removed so the first real comment replaces it: [placeholder] becomes
                            // [new comment], size 1.
                            if (evaluateList.size() == 1 && evaluateList.get(0).getUserId() == 0l) {
                                evaluateList.remove(0);
                            }
                            // The response's fields, including its isRecommend value, are copied
                            // into a fresh entry, which is inserted at the top.
                            EquipmentDetail.EvaluateListBean evaluateListBean = new EquipmentDetail.EvaluateListBean();
                            evaluateListBean.setIsRecommend(commit.getIsRecommend());
                            evaluateListBean.setEvaluateContent(commit.getEvaluateContent());
                            evaluateListBean.setEvaluateTime(commit.getEvaluateTime());
                            evaluateListBean.setHeadUrl(commit.getHeadUrl());
                            evaluateListBean.setLevel(commit.getLevel());
                            evaluateListBean.setNickName(commit.getNickName());
                            evaluateListBean.setUserId(commit.getUserId());
                            evaluateList.add(0, evaluateListBean);
                            equipmentDetailAdapter.setNewData(evaluateList);
                        }

                        @Override
                        public void onComplete() {
                            // Recomputed from the adapter's data after the insert, which replaces
                            // the placeholder rule upDataUI applied when the page loaded.
                            if (equipmentDetailAdapter.getData().size() > 0) {
                                tvLookMore.setVisibility(View.VISIBLE);
                            } else {
                                tvLookMore.setVisibility(View.GONE);
                            }
                            etSpeech.setText("");
                            tvPublished.setEnabled(true);
                            UIUtils.showToast("评论成功");
                            // Scrolls the outer view to a y offset equal to the current height of
                            // llEquipmentDetailTop.
                            scrollView.scrollTo(0, llEquipmentDetailTop.getHeight());
                        }
                    });
        }
    }

    /**
     * Sends the opposite of the current state: a flag of 10 asks for 20, any other value asks for
     * 10. actionType is 10 for collect and 30 for recommend. Example: with isCollection at 10 the
     * request sends result 20; on success the icon switches and isCollection becomes 20.
     */
    private void fetchCollectData(int type) {
        Map<String, Object> fields = new HashMap<>();
        if (type == 0) {
            if (isCollection == 10) {
                fields.put("result", 20);
            } else {
                fields.put("result", 10);
            }
            fields.put("actionType", 10);
            fields.put("sourceId", equipId);
            fields.put("sourceType", 10);
        } else {
            if (isRecommend == 10) {
                fields.put("result", 20);
            } else {
                fields.put("result", 10);
            }
            fields.put("actionType", 30);
            fields.put("sourceId", equipId);
            fields.put("sourceType", 10);
        }

        // The flags and icons change only in onNext, after the server accepts, so a failed request
        // leaves the screen in its prior state.
        mHomeService.getAddAction(fields)
                .compose(RxUtils.handleResult())
                .doOnSubscribe(disposable -> {
                    showLoading();
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideLoading())
                .compose(RxUtils
                        .bindToLifecycle(this))//由View周期管理线程
                .subscribe(new ErrorHandleSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (type == 0) {
                            if (isCollection == 10) {
                                ivEquipmentDetailCollection.setImageResource(R.mipmap.icon_no_collect);
                                isCollection = 20;
                            } else {
                                ivEquipmentDetailCollection.setImageResource(R.mipmap.icon_collect);
                                isCollection = 10;
                            }
                        } else {
                            if (isRecommend == 10) {
                                ivEquipmentDetailRecommended.setImageResource(R.mipmap.icon_no_recommend);
                                // Each entry whose userId matches the current user gets the new
                                // recommend value before the adapter redraws. With no user loaded,
                                // nothing matches and only the icon and flag change.
                                for (int i = 0; i < evaluateList.size(); i++) {
                                    if (userInfos != null && userInfos.getUserId()==evaluateList.get(i).getUserId()) {
                                        evaluateList.get(i).setIsRecommend(20);
                                    }
                                }
                                equipmentDetailAdapter.notifyDataSetChanged();
                                isRecommend = 20;
                            } else {
                                ivEquipmentDetailRecommended.setImageResource(R.mipmap.icon_recommend);
                                for (int i = 0; i < evaluateList.size(); i++) {
                                    if (userInfos != null && userInfos.getUserId()==evaluateList.get(i).getUserId()) {
                                        evaluateList.get(i).setIsRecommend(10);
                                    }
                                }
                                equipmentDetailAdapter.notifyDataSetChanged();
                                isRecommend = 10;
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError() {

                    }
                });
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
    public void showLoading() {
        // Dismissing before showing means a second call, such as a toggle tap during the detail
        // load, never opens a dialog while one is already open.
        DialogUtils.dissmissProgressDialog();
        DialogUtils.showProgressDialog(mContext, "");
    }

    @Override
    public void hideLoading() {
        // Called from doAfterTerminate for the detail and toggle requests, so it runs after
        // success and after failure alike.
        DialogUtils.dissmissProgressDialog();
    }
}
