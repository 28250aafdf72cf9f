/*
 * Base fragment that inflates the layout a subclass names, binds the shared title-bar views, and
 * runs setup in a fixed order from onCreateView: initData, then initView, then initListener. It
 * caches the host activity and context in onCreate, so those are set before any of the hooks run.
 * The title-bar helpers write to optional views and do nothing when the layout lacks them, and any
 * clicks they enable go to this fragment's onClick. Empty and error placeholder views call
 * onRefresh when tapped, and subclasses override onRefresh to reload.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.trello.rxlifecycle2.components.support.RxFragment;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;

public abstract class BaseFragment extends RxFragment implements View.OnClickListener {
    protected Context mContext;
    protected Activity mActivity;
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
    protected TextView mRightText;
    @Nullable
    @Bind(R.id.status_bar)
    protected View mStatusBar;

    /***为了在没有数据的时候填上一个空的view***/
    protected View notDataView;
    /***为了在数据错误的时候填上一个空的view***/
    protected View errorView;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView binds again for each new view, so the bound fields hold views only between
        // onCreateView and onDestroyView.
        ButterKnife.unbind(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so the init hooks and addStatusBar can rely on
        // mContext and mActivity.
        mActivity = getActivity();
        mContext = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View mView = inflater.inflate(getLayoutId(), container, false);
        // Binding has to come before the hooks below, because they read the bound fields.
        ButterKnife.bind(this, mView);
        // initData runs before initView, so an override already sees bound views but not anything
        // that initView creates, such as an adapter.
        initData(savedInstanceState);
        initView(mView);
        initListener();
        return mView;
    }

    protected void initData(@Nullable Bundle savedInstanceState) {
        // The spacer is sized only on KitKat and later, and only if the layout contains a view
        // with the status_bar id.
        if (mStatusBar != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            addStatusBar();
        // When there is no network, only a toast is shown; setup carries on.
        if (!EaseCommonUtils.isNetWorkConnected(UIUtils.getContext())) {
            UIUtils.showToast(getString(R.string.please_connect_network));
        }
    }

    /***设置空界面和错误界面***/
    protected void setEmptyAndErrorView(Context mContext, RecyclerView mRecyclerView, int emptyIcon, String emptyText) {
        // Both placeholders are inflated against the RecyclerView's parent so their layout params
        // resolve, but neither is attached here.
        notDataView = (LayoutInflater.from(mContext)).inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
        ImageView empty_icon = (ImageView) notDataView.findViewById(R.id.iv_empty_icon);
        TextView empty_text = (TextView) notDataView.findViewById(R.id.tv_empty_no_data);
        empty_icon.setImageResource(emptyIcon);
        empty_text.setText(emptyText);
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        /**加载错误界面**/
        errorView = (LayoutInflater.from(mContext)).inflate(R.layout.error_view, (ViewGroup) mRecyclerView.getParent(), false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
    }

    /**
     * The default does nothing; taps on notDataView and errorView land here.
     */
    protected void onRefresh() {

    }


    protected abstract int getLayoutId();

    protected abstract void initView(View mView);

    protected void initListener() {

    }

    /***是否显示返回的箭头***/
    protected void onShowTitleBack(boolean isShow) {
        if (mTitleBack != null) {
            if (isShow) {
                mTitleBack.setVisibility(View.VISIBLE);
                // Back-arrow clicks are routed to onClick, which is empty in this class, so a
                // subclass must override onClick and check the view to react.
                mTitleBack.setOnClickListener(this);
            } else
                mTitleBack.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题
     */
    protected void setTitleText(CharSequence cs) {
        // When StringUtil.isBland reports cs, the call is ignored and the previous title stays.
        if (mTitle != null && !StringUtil.isBland(cs))
            mTitle.setText(cs);
    }

    /**
     * 设置标题
     */
    protected void setTitleText(int resId) {
        if (mTitle != null)
            mTitle.setText(resId);
    }

    /****设置标题的颜色***/
    protected void setTitleTextColor(int color) {
        if (mTitle != null)
            mTitle.setTextColor(color);
    }

    /**
     * 设置右图片
     */
    protected void setRightImageOne(int resid) {
        // Showing the icon also routes its clicks to onClick, so a subclass tells the icons apart
        // by the view passed in.
        if (mRightOne != null) {
            mRightOne.setVisibility(View.VISIBLE);
            mRightOne.setImageResource(resid);
            mRightOne.setOnClickListener(this);
        }
    }

    /****设置右边第二个图标****/
    protected void setRightImageTwo(int resid) {
        if (mRightTwo != null) {
            mRightTwo.setVisibility(View.VISIBLE);
            mRightTwo.setImageResource(resid);
            mRightTwo.setOnClickListener(this);
        }
    }

    /**
     * 设置右图片
     */
    protected void setRightImageOne(Bitmap bitmap) {
        if (mRightOne != null) {
            mRightOne.setVisibility(View.VISIBLE);
            mRightOne.setImageBitmap(bitmap);
            mRightOne.setOnClickListener(this);
        }
    }

    /****设置右边第二个图标****/
    protected void setRightImageTwo(Bitmap bitmap) {
        if (mRightTwo != null) {
            mRightTwo.setVisibility(View.VISIBLE);
            mRightTwo.setImageBitmap(bitmap);
            mRightTwo.setOnClickListener(this);
        }
    }

    /**
     * 设置右文字
     */
    protected void setRightText(CharSequence cs) {
        // As with setTitleText, text that StringUtil.isBland reports leaves the view unchanged and
        // hidden if it was hidden.
        if (mRightText != null && !StringUtil.isBland(cs)) {
            mRightText.setVisibility(View.VISIBLE);
            mRightText.setText(cs);
            mRightText.setOnClickListener(this);
        }
    }

    /**
     * 设置右文字
     */
    protected void setRightText(int resid) {
        if (mRightText != null) {
            mRightText.setVisibility(View.VISIBLE);
            mRightText.setText(resid);
            mRightText.setOnClickListener(this);
        }
    }

    /**
     * Receives clicks from the back arrow, the right icons and the right text once their helpers
     * have run.
     */
    @Override
    public void onClick(View v) {
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void addStatusBar() {
        mStatusBar.setVisibility(View.VISIBLE);
        // The platform status bar height is read by resource name from the android package.
        int resourceId = mContext.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        //根据资源ID获取响应的尺寸值
        int statusHeight = mContext.getResources().getDimensionPixelSize(
                resourceId);
        // Full width and exactly the status bar's height, so views laid out below this spacer
        // start just under the system bar; the RelativeLayout params assume the spacer's parent is
        // a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, statusHeight);
        mStatusBar.setLayoutParams(params);
    }

}
