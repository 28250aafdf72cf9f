/*
 * Base for the app's screens. onCreate adds the activity to a shared static list, then calls
 * beforeSetContentView, sets the layout from getLayoutId, binds ButterKnife views, and calls
 * initData, initView and initListener in that order, so bound views are ready in initView. The
 * optional title-bar views are set through null-checked helpers that route their clicks to
 * onClick. onClick finishes the screen for the back button and then hands every click to
 * onInitClick. The static list lets finishAllActivity close every open screen.
 */
package tsou.com.equipmentonline.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.LinkedList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.utils.ImageLoadUtil;
import tsou.com.equipmentonline.utils.StatusBarUtil;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;

public abstract class BaseActivity extends RxAppCompatActivity implements View.OnClickListener {

    /**
     * Both mActivity and mContext point to this activity and are set in onCreate before any hook
     * runs.
     */
    public Activity mActivity;
    protected Context mContext;

    /**
     * Title-bar views are optional: a layout without the id leaves the field null, so each helper
     * checks it first.
     */
    @Nullable
    @Bind(R.id.iv_title_back)
    protected ImageView mTitleBack;
    @Nullable
    @Bind(R.id.title_text)
    protected TextView mTitle;
    @Nullable
    @Bind(R.id.iv_right_one)
    protected ImageView mRightOne;
    @Nullable
    @Bind(R.id.iv_right_two)
    protected ImageView mRightTwo;
    @Nullable
    @Bind(R.id.right_text)
    public TextView mRightText;
    @Nullable
    @Bind(R.id.status_bar)
    protected View mStatusBar;
    /**
     * Every live BaseActivity, shared across screens. Entries are added under a lock on the list
     * in onCreate and removed in onDestroy; finishAllActivity works on a copy.
     */
    private static List<BaseActivity> activities = new LinkedList<>();
    /**
     * The empty and error views built by setEmptyAndErrorView; both stay null until it is called.
     */
    protected  View notDataView;
    protected View errorView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 在父类的onCreate中将activity添加到list中
        synchronized (activities) {
            activities.add(this);
        }
        mActivity = this;
        mContext = this;
        //如果在此Activity中要显示或隐藏状态栏需要重写该方法
        beforeSetContentView();
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // initData runs before initView, so the status bar setup and the network check happen
        // before the subclass builds its screen. An override that skips super loses both.
        initData(savedInstanceState);
        initView();
        initListener();

    }

    protected void initListener() {

    }

    protected void beforeSetContentView() {
    }

    protected void initData(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(mActivity,true);
        // The status bar filler is used only on API 19 and above, where translucent status bars
        // exist, and only if the layout has the view.
        if (mStatusBar != null && Build.VERSION.SDK_INT >= 19) {
            addStatusBar();
        }
        if (!EaseCommonUtils.isNetWorkConnected(UIUtils.getContext()))
            UIUtils.showToast(getString(R.string.please_connect_network));
    }

    /**
     * Inflates the empty and error views using the list's parent for layout params, without
     * attaching them. EmptyIcon and EmptyText fill the empty view, and tapping either view calls
     * onRefresh.
     */
    protected void setEmptyAndErrorView(RecyclerView mRecyclerView, int EmptyIcon , String EmptyText) {
        notDataView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
        ImageView empty_icon=(ImageView)notDataView. findViewById(R.id.iv_empty_icon);
        TextView empty_text=(TextView)notDataView. findViewById(R.id.tv_empty_no_data);
        empty_icon.setImageResource(EmptyIcon);
        empty_text.setText(EmptyText);
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

        errorView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) mRecyclerView.getParent(), false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

    }

    /**
     * Hook for the retry tap on the empty and error views; it does nothing unless overridden.
     */
    protected void onRefresh() {
    }

    /**
     * 判断是否显示Activity左上角的返回按钮
     */
    protected void onShowTitleBack(boolean isShow) {
        if (mTitleBack != null) {
            if (isShow) {
                mTitleBack.setVisibility(View.VISIBLE);
                mTitleBack.setOnClickListener(this);
            } else {
                mTitleBack.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置TitleBar左上角返回按钮的资源
     */
    protected void setTitleBackResources(int resources) {
        if (mTitleBack != null) {
            mTitleBack.setImageResource(resources);
        }
    }

    public void setTitleText(CharSequence cs) {
        // Text that StringUtil.isBland rejects is ignored, and the current title stays.
        if (mTitle != null && !StringUtil.isBland(cs)) {
            mTitle.setText(cs);
        }
    }

    protected void setTitleText(int resId) {
        if (mTitle != null) {
            mTitle.setText(resId);
        }
    }

    protected void setTitleTextColor(int color) {
        if (mTitle != null) {
            mTitle.setTextColor(color);
        }
    }

    /**
     * Showing a right image also sets this activity as its listener, so taps reach onInitClick.
     */
    protected void setRightImageOne(int resid) {
        if (mRightOne != null) {
            mRightOne.setVisibility(View.VISIBLE);
            mRightOne.setImageResource(resid);
            mRightOne.setOnClickListener(this);
        }
    }
    protected void setRightImageTwo(int resid) {
        if (mRightTwo != null) {
            mRightTwo.setVisibility(View.VISIBLE);
            mRightTwo.setImageResource(resid);
            mRightTwo.setOnClickListener(this);
        }
    }
    protected void setRightImageOne(Bitmap bitmap) {
        if (mRightOne != null) {
            mRightOne.setVisibility(View.VISIBLE);
            mRightOne.setImageBitmap(bitmap);
            mRightOne.setOnClickListener(this);
        }
    }
    protected void setRightImageTwo(Bitmap bitmap) {
        if (mRightTwo != null) {
            mRightTwo.setVisibility(View.VISIBLE);
            mRightTwo.setImageBitmap(bitmap);
            mRightTwo.setOnClickListener(this);
        }
    }

    protected void setRightText(CharSequence cs) {
        // As with the title, text that isBland rejects leaves the right text hidden or unchanged.
        if (mRightText != null && !StringUtil.isBland(cs)) {
            mRightText.setVisibility(View.VISIBLE);
            mRightText.setText(cs);
            mRightText.setOnClickListener(this);
        }
    }

    protected void setRightText(int resid) {
        if (mRightText != null) {
            mRightText.setVisibility(View.VISIBLE);
            mRightText.setText(resid);
            mRightText.setOnClickListener(this);
        }
    }

    protected void setRightTextColor(int color) {
        if (mRightText != null) {
            mRightText.setTextColor(color);
        }
    }

    /**
     * 关闭所有Activity
     */
    protected void finishAllActivity() {
        // Finishes a copy of the list, so removals made by onDestroy cannot disturb the loop.
        List<BaseActivity> tempList;
        synchronized (activities) {
            tempList = new LinkedList<>(activities);
        }
        for (BaseActivity activity : tempList) {
            activity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        //每次Activity销毁时activity都从list中移除
        activities.remove(this);
        ImageLoadUtil.clearMemory(mContext);
        try {
            System.gc();
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // The back button finishes the screen. Every click, back included, is then passed to
        // onInitClick for subclass handling.
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
        }
        onInitClick(v);
    }

    protected void onInitClick(View v) {
    }

    protected abstract void initView();


    @TargetApi(19)
    protected void addStatusBar() {
        mStatusBar.setVisibility(View.VISIBLE);
        // Reads the platform status_bar_height dimension and sizes the filler to it at full width,
        // so content starts below the translucent status bar. The params are RelativeLayout
        // params, so the filler's parent must be a RelativeLayout.
        int resourceId = mContext.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        int statusHeight = mContext.getResources().getDimensionPixelSize(resourceId);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, statusHeight);
        mStatusBar.setLayoutParams(params);
    }

    /**
     * 得到布局Id
     */
    protected abstract int getLayoutId();


    /**
     * Serializes any object with Gson into a UTF-8 JSON request body for OkHttp.
     */
    public RequestBody parseBodyToJson(Object entity) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(entity));
    }

    private String configTime(String time) {
        // Turns a timestamp shaped like yyyy-MM-ddTHH:mm:ss.SSS into yyyy-MM-dd HH:mm:ss by
        // replacing T with a space and keeping the first 19 characters. Shorter input throws
        // StringIndexOutOfBoundsException.
        return time.replace("T", " ").substring(0, 19);
    }

}
