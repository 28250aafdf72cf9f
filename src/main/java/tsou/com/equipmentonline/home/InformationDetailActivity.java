/*
 * Shows one detail page for an information item, or a study item when the intent's type is 1, with
 * its comments underneath. initData reads the intent ids and sets up the comment list, then
 * fetchData loads the item. upDataUI fills the title, time, source and HTML body, which Jsoup
 * cleans before the WebView loads it. evaluateListAll is the one list the adapter displays: the
 * initial load, posting a comment and the placeholder logic all change it in place. The collect
 * button toggles a favourite through getAddAction and tracks it in isCollection. Look-more opens a
 * separate activity with the same id.
 */
package tsou.com.equipmentonline.home;

import android.content.Context;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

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
import tsou.com.equipmentonline.utils.StringBrowserUtils;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.view.MyScrollView;

/**
 * BaseView supplies the showLoading and hideLoading callbacks that the request chains call. The
 * adapter's child clicks are routed to onItemChildClick.
 */
public class InformationDetailActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, BaseView {

    /**
     * Each field below is assigned by the matching ViewBinder during binding, and every ID must
     * exist in activity_information_detail or binding throws.
     */
    @Bind(R.id.tv_info_detail_speech)
    TextView tvInfoDetailSpeech;
    @Bind(R.id.et_info_detail_input)
    EditText etInfoDetailInput;
    @Bind(R.id.rl_info_detail_chat)
    AutoRelativeLayout rlInfoDetailChat;
    @Bind(R.id.tv_info_detail_title)
    TextView tvInfoDetailTitle;
    @Bind(R.id.tv_info_detail_source)
    TextView tvInfoDetailSource;
    @Bind(R.id.tv_info_detail_time)
    TextView tvInfoDetailTime;
    @Bind(R.id.iv_info_detail_collect)
    ImageView ivInfoDetailCollect;
    @Bind(R.id.ll_info_detail_collect)
    AutoLinearLayout llInfoDetailCollect;
    @Bind(R.id.webview)
    WebView webview;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.info_detail_recyclerview)
    RecyclerView infoDetailRecyclerview;
    @Bind(R.id.scroll_view)
    MyScrollView scrollView;
    @Bind(R.id.ll_info_detail_top)
    AutoLinearLayout infoDetailTop;
    @Bind(R.id.rl_info_detail_base)
    AutoRelativeLayout RlInfoDetailBase;
    @Bind(R.id.tv_equipment_look_more)
    TextView tvLookMore;


    /**
     * The same list instance is given to the adapter and to every setNewData call. It is refilled
     * by clear and addAll, never replaced.
     */
    private List<InfoAndBBS.EvaluateListBean> evaluateListAll = new ArrayList<>();
    private HomeService mHomeService;
    private InfoDetailAdapter infoDetailAdapter;
    /**
     * 1 selects the study id and request fields; any other value selects the information id.
     */
    private int mType;
    private long informationId;
    private long studyId;
    /**
     * The value 10 shows the collected icon. After each successful toggle it flips between 10 and
     * 20.
     */
    private int isCollection = 0;
    /**
     * Extracted from the HTML body in setWebView and passed to the JavaScript interface object.
     */
    private String[] imageUrls;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_information_detail;
    }

    @Override
    protected void onDestroy() {
        // Closes any progress dialog a request left open before the activity is torn down.
        DialogUtils.dissmissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Missing extras default to 0, so an unset id is sent as 0.
        mType = getIntent().getIntExtra("type", 0);
        informationId = getIntent().getLongExtra("informationId", 0);
        studyId = getIntent().getLongExtra("studyId", 0);

        AndroidBug5497Workaround.assistActivity(mActivity);
        mHomeService = ServiceManager.getInstance(UIUtils.getContext()).getHomeService();
        infoDetailRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter shares evaluateListAll, so later in-place changes to that list are what it
        // shows.
        infoDetailAdapter = new InfoDetailAdapter(evaluateListAll);
        // With isFirstOnly false, the load animation plays every time an item comes into view, not
        // only the first time.
        infoDetailAdapter.isFirstOnly(false);
        infoDetailAdapter.openLoadAnimation(1);
        infoDetailRecyclerview.setAdapter(infoDetailAdapter);
        // Must run after the adapter is created, because upDataUI calls setNewData on it.
        fetchData();
    }

    /**
     * 请求资讯详情和评论数据
     */
    private void fetchData() {
        // Only one id is filled in; the other is sent as an empty string. For example, mType 1 and
        // studyId 42 give studyId 42 and informationId "". forumId is always empty and only the
        // first page of 10 is requested.
        Map<String, Object> fields = new HashMap<>();
        fields.put("forumId", "");
        fields.put("currentPage", 1);
        fields.put("pageSize", 10);
        if (mType == 1) {
            fields.put("studyId", studyId);
            fields.put("informationId", "");
        } else {
            fields.put("studyId", "");
            fields.put("informationId", informationId);
        }
        // The dialog opens on subscribe and closes after the stream ends, whether it succeeds or
        // fails. bindToLifecycle ties the request to the activity's lifecycle.
        mHomeService.getStudyDetail(fields).compose(RxUtils.handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideLoading())
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<InfoAndBBS>() {

                    // Nothing happens here; doAfterTerminate still closes the loading dialog.
                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onNext(InfoAndBBS infoAndBBS) {
                        // An empty comment list is replaced by one placeholder entry whose userId
                        // is 0. That 0 is what upDataUI and the comment-posting code use to tell
                        // the placeholder apart from a real comment.
                        if (infoAndBBS.getEvaluateList().size() == 0) {
                            InfoAndBBS.EvaluateListBean evaluateListBean = new InfoAndBBS.EvaluateListBean();
                            evaluateListBean.setEvaluateContent("还没有评论，快来评论哦...");
                            evaluateListBean.setEvaluateTime("");
                            evaluateListBean.setHeadUrl("");
                            evaluateListBean.setLevel("");
                            evaluateListBean.setNickName("楼主");
                            evaluateListBean.setUserId(0L);
                            List<InfoAndBBS.EvaluateListBean> addContent = new ArrayList<>();
                            addContent.add(evaluateListBean);
                            infoAndBBS.setEvaluateList(addContent);
                        }
                        upDataUI(infoAndBBS);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Called only from fetchData's onNext, after any placeholder has been added.
     */
    private void upDataUI(InfoAndBBS infoAndBBS) {
        if (mType == 1) {
            // Study items have no collect control or source line.
            llInfoDetailCollect.setVisibility(View.GONE);
            tvInfoDetailSource.setVisibility(View.GONE);
        } else {
            ivInfoDetailCollect.setVisibility(View.VISIBLE);
            tvInfoDetailSource.setVisibility(View.VISIBLE);
            tvInfoDetailSource.setText(String.format(Locale.getDefault(), getString(R.string.source), infoAndBBS.getOrigin()));
            // 10 shows the collected icon; any other value shows the not-collected icon. The value
            // is stored so the collect button knows which way to toggle.
            if (infoAndBBS.getIsCollection() == 10) {
                ivInfoDetailCollect.setImageResource(R.mipmap.icon_collect);
            } else {
                ivInfoDetailCollect.setImageResource(R.mipmap.icon_no_collect);
            }
            isCollection = infoAndBBS.getIsCollection();
        }

        tvInfoDetailTitle.setText(infoAndBBS.getTitle());
        tvInfoDetailTime.setText(infoAndBBS.getCreateTime());
        // A blank body skips setWebView, so the WebView is never loaded.
        if (!StringUtil.isBland(infoAndBBS.getContent()))
            setWebView(infoAndBBS.getContent());

        // When called from onNext the list always holds at least the placeholder, so this shows
        // the divider and list.
        if (null!=infoAndBBS&&null!=infoAndBBS.getEvaluateList()&&infoAndBBS.getEvaluateList().size() > 0) {
            line.setVisibility(View.VISIBLE);
            infoDetailRecyclerview.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
            infoDetailRecyclerview.setVisibility(View.GONE);
        }

        // Clearing and refilling keeps the list instance the adapter holds. Assigning a new list
        // would leave the adapter showing stale data.
        evaluateListAll.clear();
        evaluateListAll.addAll(infoAndBBS.getEvaluateList());
        infoDetailAdapter.setNewData(evaluateListAll);

        // Look-more appears only when the first entry is a real comment. A placeholder, with
        // userId 0, hides it.
        if (infoAndBBS.getEvaluateList().size() > 0 && infoAndBBS.getEvaluateList().get(0).getUserId() != 0) {
            tvLookMore.setVisibility(View.VISIBLE);
        } else {
            tvLookMore.setVisibility(View.GONE);
        }

    }

    //设置内容
    private void setWebView(String content) {
        // Extracted before addJavascriptInterface below, so the interface object receives these
        // URLs.
        imageUrls = StringBrowserUtils.returnImageUrlsFromHtml(content);
        webview.getSettings().setUseWideViewPort(true);   //缩放至屏幕的大小
        webview.getSettings().setLoadWithOverviewMode(true);//缩放至屏幕的大小
        // Text is drawn at 260 percent of normal size.
        webview.getSettings().setTextZoom(260);//设置字体大小
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setSupportZoom(false);// 不支持缩放
        webview.getSettings().setBuiltInZoomControls(false);// 隐藏原生的缩放控件
        webview.getSettings().setDisplayZoomControls(false);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条在WebView内侧显示
        webview.setWebChromeClient(new WebChromeClient());
        // Both the interface and the client are registered before loadDataWithBaseURL, so the page
        // loads with them in place. Script in the page reaches the interface under the name
        // imagelistener.
        webview.addJavascriptInterface(new MJavascriptInterface(this, imageUrls), "imagelistener");
        webview.setWebViewClient(new MyWebViewClient());
        webview.getSettings().setDefaultTextEncodingName("UTF-8");
        webview.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= 21) {
            // The mixed-content setting exists only from API 21, hence the version check.
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // With a null base URL, only absolute resource URLs in the cleaned HTML resolve.
        webview.loadDataWithBaseURL(null, getNewContent(content), "text/html", "UTF-8", null);
    }

    /**
     * 给带 class 的 img 标签设置宽度 100%、高度自适应
     */

    private String getNewContent(String htmltext) {

        // The relaxed whitelist is extended to keep class and style on every tag. Without that,
        // clean would strip the class attribute the loop below checks.
        Whitelist whitelist = Whitelist.relaxed().addAttributes(":all", "class", "style");
        // clean returns body HTML only; parseBodyFragment wraps it into a full document, so
        // toString returns a complete html page.
        Document doc = Jsoup.parseBodyFragment(Jsoup.clean(htmltext, whitelist));
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            // Only images with a non-empty class are resized. For example, <img class="pic"
            // src="a.jpg"> gains width="100%" height="auto", while an img with no class is left
            // unchanged.
            if (element.className() != null && element.className().length() > 0) {
                element.attr("width", "100%").attr("height", "auto");
            }
        }
        return doc.toString();
    }


    @Override
    protected void initView() {

        onShowTitleBack(true);
        setTitleText(R.string.consulting_detail);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The listener is the activity itself; onInitClick switches on these IDs.
        tvInfoDetailSpeech.setOnClickListener(this);
        rlInfoDetailChat.setOnClickListener(this);
        llInfoDetailCollect.setOnClickListener(this);
        tvLookMore.setOnClickListener(this);
        infoDetailAdapter.setOnItemChildClickListener(this);

        // Touching the scroll area hides the soft keyboard. It returns true only when a keyboard
        // was actually hidden, which consumes that touch instead of scrolling. With no focused
        // view, getCurrentFocus fails inside the try, the exception is ignored and false is
        // returned, so the scroll goes ahead.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm;
                boolean isOpen = false;
                try {
                    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    isOpen = imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                }
                return isOpen;
            }
        });
    }

    @Override
    protected void onInitClick(View v) {
        super.onInitClick(v);
        switch (v.getId()) {

            case R.id.tv_equipment_look_more://查看更多
                if (mType == 1) {
                    // Only the id matching the type is sent, along with the type and the trimmed
                    // title shown on this page.
                    startActivity(new Intent(mContext, InformationDetailLookMoreActivity.class).putExtra("studyId", studyId).putExtra("type", mType).putExtra("title", tvInfoDetailTitle.getText().toString().trim()));
                } else {
                    startActivity(new Intent(mContext, InformationDetailLookMoreActivity.class).putExtra("informationId", informationId).putExtra("type", mType).putExtra("title", tvInfoDetailTitle.getText().toString().trim()));
                }

                break;

            case R.id.tv_info_detail_speech://发表评论
                UIUtils.hideActivitySoftKeyboard(mActivity);
                // The chat button stays disabled while the comment is posted. It is enabled again
                // on blank input, in onError or in onComplete.
                rlInfoDetailChat.setEnabled(false);
                // The chat button is re-enabled by fetchCommentData on every path: blank input,
                // onError or onComplete.
                fetchCommentData();
                break;
            case R.id.rl_info_detail_chat://滚动到评论区
                UIUtils.hideActivitySoftKeyboard(mActivity);
                // Scrolls by the height of the top block, bringing the content below it to the top
                // of the view.
                scrollView.scrollTo(0, infoDetailTop.getHeight());
                break;
            case R.id.ll_info_detail_collect: //收藏
                // Argument 0 selects the toggle branch in fetchCollectData. The collect row is
                // hidden for study items, so this runs only for information items.
                fetchCollectData(0);
                break;
            default:
                break;
        }
    }


    /**
     * 发表评论
     */
    private void fetchCommentData() {
        // Input is trimmed first, so text that is only whitespace counts as blank.
        String context = etInfoDetailInput.getText().toString().trim();
        if (StringUtil.isBland(context)) {
            UIUtils.showToast("请输入评论内容");
            rlInfoDetailChat.setEnabled(true);
        } else {
            Map<String, Object> fields = new HashMap<>();
            fields.put("evaluateContent", context);
            if (mType == 1) {
                // Study comments are sent with sourceType 50 and the study id; information
                // comments use 70 and the information id.
                fields.put("sourceType", 50);
                fields.put("sourceId", studyId);
            } else {
                fields.put("sourceType", 70);
                fields.put("sourceId", informationId);
            }
            // Unlike fetchData, this chain shows no loading dialog and uses the base class's
            // bindToLifecycle.
            mHomeService.setComment(fields).compose(RxUtils.handleResult())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(new ErrorHandleSubscriber<Commit>() {

                        @Override
                        public void onError() {
                            rlInfoDetailChat.setEnabled(true);
                        }

                        @Override
                        public void onNext(Commit commit) {
                            // Keeps the list at most 10 long. For example, with 10 entries, index
                            // 9 is removed, leaving 9, and the new comment makes it 10 again.
                            if (evaluateListAll.size() >= 10) {
                                evaluateListAll.remove(evaluateListAll.size() - 1);
                            }
                            // When the only entry is the userId-0 placeholder it is removed, so
                            // the posted comment becomes the sole entry.
                            if (evaluateListAll.size() == 1 && evaluateListAll.get(0).getUserId() == 0) {
                                evaluateListAll.remove(0);
                            }
                            InfoAndBBS.EvaluateListBean evaluateListBean = new InfoAndBBS.EvaluateListBean();
                            evaluateListBean.setEvaluateContent(commit.getEvaluateContent());
                            evaluateListBean.setEvaluateTime(commit.getEvaluateTime());
                            evaluateListBean.setHeadUrl(commit.getHeadUrl());
                            evaluateListBean.setLevel(commit.getLevel());
                            evaluateListBean.setNickName(commit.getNickName());
                            evaluateListBean.setUserId(commit.getUserId());
                            // Inserting at index 0 keeps the newest comment first.
                            evaluateListAll.add(0, evaluateListBean);
                            infoDetailAdapter.setNewData(evaluateListAll);
                        }

                        @Override
                        public void onComplete() {
                            // After a successful post the list holds at least the new comment, so
                            // look-more is shown.
                            if (infoDetailAdapter.getData().size() > 0) {
                                tvLookMore.setVisibility(View.VISIBLE);
                            } else {
                                tvLookMore.setVisibility(View.GONE);
                            }
                            etInfoDetailInput.setText("");
                            UIUtils.hideActivitySoftKeyboard(mActivity);
                            rlInfoDetailChat.setEnabled(true);
                            UIUtils.showToast("评论成功");
                            scrollView.scrollTo(0, infoDetailTop.getHeight());
                        }
                    });
        }
    }

    /**
     * 收藏
     */
    private void fetchCollectData(int type) {
        // With type 0 the request toggles the collection. A current value of 10 sends result 20,
        // and anything else sends 10, always for the information id with actionType 10. Any other
        // type sends actionType 40 and result 10, using the id that matches mType.
        Map<String, Object> fields = new HashMap<>();
        if (type == 0) {
            if (isCollection == 10) {
                fields.put("result", 20);
            } else {
                fields.put("result", 10);
            }
            fields.put("sourceId", informationId);
            fields.put("actionType", 10);
            fields.put("sourceType", 70);
        } else {
            fields.put("actionType", 40);
            fields.put("result", 10);
            if (mType == 1) {
                fields.put("sourceId", studyId);
            } else {
                fields.put("sourceId", informationId);
            }
            fields.put("sourceType", 70);

        }
        mHomeService.getAddAction(fields).compose(RxUtils.handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideLoading())
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<Object>() {
                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(Object o) {
                        // The icon and isCollection change only after the server answers
                        // successfully. 10 becomes 20 with the not-collected icon; anything else
                        // becomes 10 with the collected icon.
                        if (type == 0) {
                            if (isCollection == 10) {
                                ivInfoDetailCollect.setImageResource(R.mipmap.icon_no_collect);
                                isCollection = 20;
                            } else {
                                ivInfoDetailCollect.setImageResource(R.mipmap.icon_collect);
                                isCollection = 10;
                            }
                        }

                    }
                });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            default:
                break;
        }
    }


    @Override
    public void showLoading() {
        // Closes any open dialog before opening a new one with an empty message, so a second
        // showLoading replaces the first dialog rather than adding another.
        DialogUtils.dissmissProgressDialog();
        DialogUtils.showProgressDialog(mContext, "");
    }

    @Override
    public void hideLoading() {
        // Closing when no dialog is showing is what onDestroy also relies on.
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
