/*
 * Form screen for adding a piece of the user's equipment to the share hall, with up to five
 * photos. Picking photos opens a gallery; the chosen local paths go into imgPaths and are uploaded
 * one at a time to Qiniu. For each file the screen first fetches a fresh upload token from the
 * server, then uploads, and only then moves on to the next path; the shared position index keeps
 * the steps in order. Each uploaded image's URL is added to imgUrls, which the grid adapter
 * displays and the save request sends. Saving first checks the required fields, then posts the
 * form together with imgUrls to the server.
 */
package tsou.com.equipmentonline.shareHall.actvity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import cn.qqtheme.framework.picker.DatePicker;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.mabeijianxi.smallvideorecord2.Log;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

import tsou.com.equipmentonline.EquipmentApplication;
import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.bean.UserInfo;
import tsou.com.equipmentonline.greendao.db.UserInfoDaoOpe;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.NewServiceManager;
import tsou.com.equipmentonline.net.QiniuBean;
import tsou.com.equipmentonline.net.ShareHall;
import tsou.com.equipmentonline.shareHall.adapter.ImageViewAdapter;
import tsou.com.equipmentonline.utils.DialogUtils;
import tsou.com.equipmentonline.utils.SPUtils;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;

/**
 * 添加我的装备页面
 */
public class AddShareActivity extends BaseActivity {
    /**
     * 已上传的图片地址
     */
    private ArrayList<String> imgUrls = new ArrayList<>();
    private int RESULT_IMAGE = 1917;
    /**
     * Local file paths from the most recent gallery selection only; they are consumed in order by
     * the upload chain.
     */
    private ArrayList<String> imgPaths = new ArrayList<>();
    /**
     * Index into imgPaths of the file being uploaded; doUploadImg resets it and each successful
     * upload advances it.
     */
    int position = 0;
    /**
     * 时间选择器
     */
    private DatePickerDialog datePickerDialog;
    /**
     * 年
     */
    private int year;
    /**
     * 月
     */
    private int month;
    /**
     * 日 
     */
    private int dayOfMonth;

    /**
     * Retrofit service created in initView; both the token request and the save request go through
     * it.
     */
    private ShareHall shareHall;
    /**
     * Stays null when no ticket is stored in preferences, because the query in initView is skipped
     * in that case.
     */
    private UserInfo userInfo;


    @Bind(R.id.et_activity_addShare_name)
    EditText etName;//商品名称

    @Bind(R.id.et_activity_addShare_type)
    EditText etType;//产品类型

    @Bind(R.id.et_activity_addShare_price)
    EditText etPrice;//购买价格


    @Bind(R.id.et_activity_addShare_fun)
    EditText etFun;//主要功能

    @Bind(R.id.et_activity_addShare_sellCom)
    EditText etSellCom;//生产商

    @Bind(R.id.btn_activity_addShare_time)
    View btnTime;//时间选择按钮

    @Bind(R.id.tv_activity_addShare_time)
    TextView tvTime;//时间

    @Bind(R.id.et_activity_addShare_phone)
    EditText etPhone;//电话联系

    @Bind(R.id.et_activity_addShare_daily)
    EditText etDaily;//日常保养

    @Bind(R.id.et_activity_addShare_review)
    EditText etReview;//使用心得

    @Bind(R.id.btn_activity_addShare_upload)
    View btnUpload;//上传图片

    @Bind(R.id.rv_activity_addShare_imgArr)
    RecyclerView rvImgArr;//图片地址列表


    private ImageViewAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_share;
    }

    @Override
    protected void initView() {
        mTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setTitleText("添加我的装备");
        setRightText("保存");
        mRightText = (TextView) findViewById(R.id.right_text);

        mRightText.setTextColor(Color.BLUE);
        mRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(doCheck()){
                    doSave();
                }
            }
        });

        // The service is created here, before any click can fire, so the upload and save handlers
        // can rely on it.
        shareHall=NewServiceManager.getInstance(this).getmRetrofit().create(ShareHall.class);

        // The login ticket stored in preferences is the key used to find the current user's row in
        // the local database.
        String strTicket = (String) SPUtils.get(UIUtils.getContext(), "ticket", "");
        if (!StringUtil.isBland(strTicket)) {
            userInfo = UserInfoDaoOpe.queryForUserTicket(UIUtils.getContext(), strTicket);
            Log.e("info",userInfo.getNickName()+userInfo.getUserId());
        }


        // Fills the year, month and day fields with today's date; month comes from Calendar and is
        // therefore zero-based.
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

        initBtnTime();



       // A tap starts the chain gallery, onActivityResult, doUploadImg, getToken, uploadImg.
       btnUpload.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               doSelectedImg();
           }
       });

        // The adapter is handed the imgUrls list itself, so adding to that list and calling
        // notifyDataSetChanged is enough to show a new image.
        adapter = new ImageViewAdapter(imgUrls);
        rvImgArr.setAdapter(adapter);
     rvImgArr.setLayoutManager(new GridLayoutManager(this,2));
    }

    /**
     * 选择本地照片
     */
    private void doSelectedImg() {
        // The cap counts images already uploaded: with 2 in imgUrls, at most 3 more can be picked,
        // for 5 in total; the result returns through onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(5-imgUrls.size())
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
    /**
     * Created on the first tap and then reused, so its listener is attached only once.
     */
    DatePicker datePicker;
    /**
     * 点击展示时间选择器
     */
    private void initBtnTime() {
        btnTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(datePicker==null){
                    datePicker=new DatePicker(AddShareActivity.this);
                    datePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                        @Override
                        public void onDatePicked(String year, String month, String day) {
                            // The callback's year, month and day parameters shadow the fields of
                            // the same names, which stay unchanged; only tvTime is written, and
                            // doCheck and doSave read the date from there.
                            tvTime.setText(""+year+"-"+month+"-"+day);
                        }
                    });
                }
                datePicker.show();
            }
        });
    }

    /**
     * Left-pads to two digits: 7 becomes "07", while 12 stays "12".
     */
    private String getDoubleNum(int num) {
        return num < 10 ? "0" + num : "" + num;
    }

    /**
     * 保存提交
     */
    private void doSave() {
        // Every value is read as shown on screen; the date is the tvTime text and the images are
        // the URLs already uploaded.
        RequestBean bean=new RequestBean();
        bean.setUser_id(userInfo.getUserId()+"");
        bean.setExh_name(etName.getText().toString());
        bean.setExh_type(etType.getText().toString());
        bean.setExh_price(etPrice.getText().toString());
        bean.setMain_fun(etFun.getText().toString());
        bean.setSell_com(etSellCom.getText().toString());
        bean.setBuy_time(tvTime.getText().toString());
        bean.setContact(etPhone.getText().toString());
        bean.setCommon_desc(etDaily.getText().toString());
        bean.setReview(etReview.getText().toString());
        bean.setImg_arr(imgUrls);

        // The request runs on the io scheduler while its result is handled on the main thread, so
        // the toasts and navigation below happen on the UI thread.
        shareHall.postUpload(parseBodyToJson(bean))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<ShareHall.ReponseBean>() {
                    @Override
                    public void onError() {
                        UIUtils.showToast("保存失败");
                    }

                    @Override
                    public void onNext(ShareHall.ReponseBean baseBean) {
                        // A response with any code other than 200 is treated as a failure, even
                        // when the call itself succeeds.
                        if(baseBean.getCode()==200){
                            UIUtils.showToast("保存成功");
                            // Goes to the share hall list and closes this form, so pressing back
                            // does not return to the saved form.
                            mActivity.startActivity(new Intent(mContext,ShareHallActivity.class));
                            mActivity.finish();
                        }else {
                            UIUtils.showToast("保存失败");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 检查是否完整
     * @return
     */
    private boolean doCheck() {
        // The fields are checked in order and only the first missing one is reported. The
        // function, daily-care and review fields are not required.
        if(etName.getText().toString().equals("")){
            UIUtils.showToast("请输入产品名称");
        }else  if(etType.getText().toString().equals("")){
            UIUtils.showToast("请输入产品型号");
        }else if(etPrice.getText().toString().equals("")){
            UIUtils.showToast("请输入产品价格");
        }else if(etSellCom.getText().toString().equals("")){
            UIUtils.showToast("请输入产品生产企业");
        }else if(tvTime.getText().toString().equals("")){
            UIUtils.showToast("请选择产品的购买时间");
        }else if(etPhone.getText().toString().equals("")){
            UIUtils.showToast("请输入联系人及电话");
        }else if(getImgArr().equals("")){
            UIUtils.showToast("请上传图片");
        }else {
            return true;
        }
        return false;
    }

    /**
     * 七牛通过token 上传图片
     * @param dataPath
     * @param token
     */
    private void uploadImg(String dataPath,String token){
        // The null key is passed to the upload; the stored name is then read from the service's
        // response below.
        String key = null;
        UploadManager uploadManager = EquipmentApplication.newUploadManager();
        uploadManager.put(new File(dataPath), key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // On success the chain continues; on failure it stops, and any files left
                        // in imgPaths are not uploaded.
                        if (info.isOK()) {
                            Log.i("qiniu", "Upload Success"+key);

                            Gson g=new Gson();
                            // Gson serializes the JSONObject by its fields, so the response keys
                            // end up under nameValuePairs, which QiniuBean reads through
                            // getNameValuePairs.
                            QiniuBean bean=g.fromJson(g.toJson(res),QiniuBean.class);
                            // The public URL is a base prefix, taken from the qiniu.files.url
                            // system property when it is set, joined to the key of the stored
                            // file.
                            String img_url=System.getProperty("qiniu.files.url", "http://images.example/")+bean.getNameValuePairs().getKey();
                            imgUrls.add(img_url);
                            adapter.notifyDataSetChanged();
                            // Advancing position and then requesting a new token for the next path
                            // keeps the uploads strictly one after another; once the last path is
                            // done, the loading dialog is closed.
                            position++;
                            if (position< imgPaths.size()){
                                getToken(imgPaths.get(position));
                            }else {
                                hideLoading();
                            }
                        } else {
                            // Closing the dialog here keeps a failed upload from leaving the
                            // screen blocked.
                            hideLoading();
                            UIUtils.showToast("上传失败");
                            Log.i("qiniu", "Upload Fail");
                        }
                        Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                    }
                }, null);
    }

    /**
     * 从服务器获取七牛上传凭证
     * @param dataPath
     */
    private void getToken(final String dataPath){
        // A new token is requested for each file, and the upload only starts once that token has
        // arrived.
        shareHall.getToken().subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<ShareHall.TokenBean>() {
                    @Override
                    public void onError() {
                        // A failed token request also ends the chain and closes the loading
                        // dialog.
                        hideLoading();
                        UIUtils.showToast("获取Token失败");
                    }

                    @Override
                    public void onNext(ShareHall.TokenBean o) {
                        String token=o.getUploadToken();
                          uploadImg(dataPath,token);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Builds a bracketed list of the quoted URLs. For one URL u the loop adds "[", then "\"u\",",
     * then "]", giving ["u",]; with no URLs the result is "".
     */
    private String getImgArr() {
        String imgArr = "";
        for (int i = 0; i < imgUrls.size(); i++) {
            if (i == 0) {
                imgArr = imgArr + "[";
            }

            imgArr = imgArr + "\"" + imgUrls.get(i)+ "\",";

            if (i == imgUrls.size() - 1) {
                imgArr = imgArr + "]";
            }
        }
        return imgArr;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only when they are RESULT_OK and carry the gallery request code;
        // anything else is ignored.
        if(resultCode
                == Activity.RESULT_OK){
            switch(requestCode){
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Clearing imgPaths first means only this selection is uploaded, while imgUrls
                    // keeps the earlier uploads, so new images are added after them.
                    imgPaths.clear();
                    for(LocalMedia m:selectList){
                        imgPaths.add(m.getPath());
                    }
                    // An empty selection starts no upload and shows no dialog.
                    if(imgPaths.size()!=0){
                        doUploadImg();
                    }
                    break;
            }
        }
    }

    /**
     * 上传列表图片
     *
     */
    private void doUploadImg(){
        // position must be reset before the first getToken, because uploadImg uses it to choose
        // the next path.
        position=0;
        showLoading();
        getToken(imgPaths.get(position));
    }

    /**
     * Calls the dismiss before the show, and passes an empty message.
     */
    public void showLoading() {
        DialogUtils.dissmissProgressDialog();
        DialogUtils.showProgressDialog(mContext, "");
    }
    public void hideLoading() {
        DialogUtils.dissmissProgressDialog();
    }



    /**
     * Holds the form values for doSave as strings. img_arr is set to the imgUrls list object
     * itself, so it holds the same list rather than a copy.
     */
    class RequestBean{
        String exh_name;
        String exh_type;
        String exh_price;
        String main_fun;
        String sell_com;
        String buy_time;
        String contact;
        String common_desc;
        String user_id;
        String review;
        ArrayList<String> img_arr;

        public ArrayList<String> getImg_arr() {
            return img_arr;
        }

        public void setImg_arr(ArrayList<String> img_arr) {
            this.img_arr = img_arr;
        }

        public String getExh_name() {
            return exh_name;
        }

        public void setExh_name(String exh_name) {
            this.exh_name = exh_name;
        }

        public String getExh_type() {
            return exh_type;
        }

        public void setExh_type(String exh_type) {
            this.exh_type = exh_type;
        }

        public String getExh_price() {
            return exh_price;
        }

        public void setExh_price(String exh_price) {
            this.exh_price = exh_price;
        }

        public String getMain_fun() {
            return main_fun;
        }

        public void setMain_fun(String main_fun) {
            this.main_fun = main_fun;
        }

        public String getSell_com() {
            return sell_com;
        }

        public void setSell_com(String sell_com) {
            this.sell_com = sell_com;
        }

        public String getBuy_time() {
            return buy_time;
        }

        public void setBuy_time(String buy_time) {
            this.buy_time = buy_time;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getCommon_desc() {
            return common_desc;
        }

        public void setCommon_desc(String common_desc) {
            this.common_desc = common_desc;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getReview() {
            return review;
        }

        public void setReview(String review) {
            this.review = review;
        }
    }
}
