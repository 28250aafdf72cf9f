/*
 * Shows the text of one study material. The material id from the launching Intent, a user looked
 * up from a locally saved string, and a Retrofit service built in initView feed getMaterialsInfo.
 * That method fetches the material record, then downloads its file with OkHttp and decodes it with
 * readTxt before showing it in tvTxt. The title bar's right text doubles as a favourite toggle:
 * isCollect holds the current state and picks which request a tap sends, and isRequesting makes
 * taps wait for a reply or error. showLoading and hideLoading wrap the load in a progress dialog.
 */
package tsou.com.equipmentonline.studyMaterials.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.mabeijianxi.smallvideorecord2.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.base.BaseBean;
import tsou.com.equipmentonline.bean.UserInfo;
import tsou.com.equipmentonline.greendao.db.UserInfoDaoOpe;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.NewServiceManager;
import tsou.com.equipmentonline.net.StudyMaterials;
import tsou.com.equipmentonline.utils.DialogUtils;
import tsou.com.equipmentonline.utils.SPUtils;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;

public class TxtActivity extends BaseActivity {

    @Bind(R.id.iv_title_back)
    ImageView ivBack;
    @Bind(R.id.tv_activity_txt)
    TextView tvTxt;
    private StudyMaterials materials;
    private int id;
    private UserInfo userInfo;
    /**
     * Favourite state: set from the Intent extra, then overwritten by the server's status list in
     * getMaterialsInfo and by each successful toggle.
     */
    boolean isCollect;
    /**
     * True while a favourite request is in flight; both onNext and onError reset it, so taps are
     * ignored until one of them runs.
     */
    private boolean isRequesting;

    /*启动 TxtActivity*/
    public static void launch(Activity context, int materialsId) {
        Intent intent = new Intent(context, TxtActivity.class);
        intent.putExtra("id", materialsId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_txt;
    }

    @Override
    protected void initView() {
        //设置标题栏内容
        mRightText.setVisibility(View.VISIBLE);

        //获取传递参数 id 资料id
        Intent intent = getIntent();
        // A missing extra yields 0, which is still sent as the material id.
        id = intent.getIntExtra("id", 0);
        isCollect = intent.getBooleanExtra("isCollect", false);

        //设置 返回图片点击事件
        ivBack.setOnClickListener(v -> finish());
        //设置初始的标题栏内容
        initRightText();
        //获取本地存取的 userInfo
        String ticket = (String) SPUtils.get(UIUtils.getContext(), "ticket", "");
        // Without a saved string, userInfo stays null, and getMaterialsInfo then shows the failure
        // toast and returns without loading.
        if (!StringUtil.isBland(ticket)) {
            userInfo = UserInfoDaoOpe.queryForUserTicket(UIUtils.getContext(), ticket);
            Log.e("info", userInfo.getNickName() + userInfo.getUserId());
        }
        // The service must exist before getMaterialsInfo and the click handler use it, so it is
        // created before the load starts.
        materials = NewServiceManager.getInstance(this).getmRetrofit().create(StudyMaterials.class);
        getMaterialsInfo();//获取选中的资料信息
    }

    //设置初始的标题栏内容
    private void initRightText() {
        if (isCollect) {
            setRightText("取消收藏");
        } else {
            setRightText("收藏");
        }
        setRightTextColor(getResources().getColor(R.color.blue_color));

        //设置标题栏点击事件
        mRightText.setOnClickListener(v -> {
            if (isRequesting) {
                return;
            }
            isRequesting = true;
            // Sends cancel when already collected and collect otherwise; the label and isCollect
            // change only when the reply code is 200, so a failed or rejected request leaves the
            // state as it was.
            if (isCollect) {
                //取消收藏请求
                materials.getMaterialsCancelCollect(id, userInfo.getUserId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorHandleSubscriber<BaseBean>() {
                    @Override
                    public void onError() {
                        isRequesting = false;
                        UIUtils.showToast("取消收藏失败");
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        isRequesting = false;
                        if (baseBean.getCode() == 200) {
                            mRightText.setText("收藏");
                            isCollect = false;
                        } else UIUtils.showToast("取消收藏失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            } else {
                //点击收藏
                materials.getMaterialsCollect(id, userInfo.getUserId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorHandleSubscriber<BaseBean>() {
                    @Override
                    public void onError() {
                        isRequesting = false;
                        UIUtils.showToast("收藏失败");
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        isRequesting = false;
                        if (baseBean.getCode() == 200) {
                            mRightText.setText("取消收藏");
                            isCollect = true;
                        } else UIUtils.showToast("收藏失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        });
    }

    //按 UTF-8 读取输入流中的全部文本，各行以 \r 连接
    public static String readTxt(InputStream is) throws IOException {
        // Each line gets a "\r" appended, so a stream "a\nb\n" builds "a\rb\r", and trim then
        // drops the trailing "\r" (and any leading whitespace), giving "a\rb"; an empty stream
        // gives "".
        StringBuffer sb = new StringBuffer("");
        BufferedReader bufread = new BufferedReader(new InputStreamReader(is, "UTF-8"));//字节流转字符流
        String read = null;
        try {
            while ((read = bufread.readLine()) != null) {
                sb.append(read + "\r");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return sb.toString().trim();
    }

    //根据 txt id 获取文档信息
    public void getMaterialsInfo() {
        if (userInfo == null) {
            UIUtils.showToast("加载失败");
            return;
        }
        // 显示 Loading
        showLoading();
        //获取文档数据
        materials.getMaterialsInfo(id, userInfo.getUserId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorHandleSubscriber<StudyMaterials.MaterialsBean>() {
            @Override
            public void onError() {
                hideLoading();
                UIUtils.showToast("加载失败");
            }

            @Override
            public void onNext(StudyMaterials.MaterialsBean materialsBean) {
                // A null or empty status list means the material is not collected; any entry means
                // it is, and the label is set to match.
                if (materialsBean.getResult().getStatus() == null || materialsBean.getResult().getStatus().size() == 0) {
                    isCollect = false;
                    mRightText.setText("收藏");
                } else {
                    isCollect = true;
                    mRightText.setText("取消收藏");
                }
                // The file request runs on OkHttp's own thread, so the success and non-success
                // paths in onResponse post their UI updates back with runOnUiThread.
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(materialsBean.getResult().getInfo().getFile_url()).get()
                        .build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        hideLoading();
                        UIUtils.showToast("加载失败");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            // A non-success status ends the load with the failure toast and never
                            // reads the body as text.
                            if (!response.isSuccessful()) {
                                runOnUiThread(() -> {
                                    hideLoading();
                                    UIUtils.showToast("加载失败");
                                });
                                return;
                            }
                            InputStream inputStream = response.body().byteStream();
                            final String s = readTxt(inputStream);
                            runOnUiThread(() -> {
                                hideLoading();
                                tvTxt.setText(s);//显示TXT内容
                            });
                        } finally {
                            // The finally closes the body whether readTxt returns or throws, and
                            // also after the early return for a non-success status.
                            response.body().close();
                        }
                    }
                });
                // The title is set right after the download is enqueued, so it appears before the
                // file text arrives.
                setTitleText(materialsBean.getResult().getInfo().getCw_name());//标题栏设置名称
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //显示 loading
    public void showLoading() {
        // Any earlier dialog is dismissed first, so calling showLoading twice still leaves only
        // one dialog on screen.
        DialogUtils.dissmissProgressDialog();
        DialogUtils.showProgressDialog(mContext, "文件正在打开，请耐心等待");
    }

    //隐藏loading
    public void hideLoading() {
        // Called from the Retrofit error path and from each outcome of the file download.
        DialogUtils.dissmissProgressDialog();
    }

}
