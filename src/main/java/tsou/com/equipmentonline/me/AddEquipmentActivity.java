/*
 * Shows a form for entering one equipment record with optional photos and saves it through the
 * network service. initData creates the four date pickers, the service and the photo grid, and
 * initListener then wires touches, row clicks and picker callbacks onto them. Tapping the
 * right-hand title text calls commit, which checks the required fields. If photos are selected,
 * fetchFileData uploads them and its success callback calls fetchSaveData with the comma-joined
 * returned paths; otherwise fetchSaveData(null) is called directly. The selectImages list is
 * shared by reference between this activity, the grid adapter and the image selector result.
 */
package tsou.com.equipmentonline.me;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import cn.qqtheme.framework.picker.DatePicker;

import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.zhy.autolayout.AutoRelativeLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import tsou.com.equipmentonline.AppResult;
import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.home.adapter.AddEquipmentAdapter;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.MyService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.runtimepermissions.PermissionsManager;
import tsou.com.equipmentonline.runtimepermissions.PermissionsResultAction;
import tsou.com.equipmentonline.utils.AndroidBug5497Workaround;
import tsou.com.equipmentonline.utils.DialogUtils;
import tsou.com.equipmentonline.utils.FileUtils;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.view.MyScrollView;

/**
 * 添加设备 Activity
 */

public class AddEquipmentActivity extends BaseActivity implements AddEquipmentAdapter.OnItemClickListener, BaseView {

    /**
     * Request code passed to the image selector, so that onActivityResult can recognise the result
     * that comes back from it.
     */
    private static final int REQUEST_IMAGE = 18;
    /**
     * The view fields are filled in by the matching view binder. They are valid only between bind
     * and unbind.
     */
    @Bind(R.id.et_add_equipment_designation)
    EditText etAddEquipmentDesignation;
    @Bind(R.id.et_add_equipment_product_model)
    EditText etAddEquipmentProductModel;
    @Bind(R.id.tv_add_equipment_bought_time)
    TextView tvAddEquipmentBoughtTime;
    @Bind(R.id.rl_add_equipment_bought_time)
    AutoRelativeLayout rlAddEquipmentBoughtTime;
    @Bind(R.id.et_add_equipment_production_enterprise)
    EditText etAddEquipmentProductionEnterprise;
    @Bind(R.id.tv_add_equipment_warranty_start_time)
    TextView tvAddEquipmentWarrantyStartTime;
    @Bind(R.id.rl_add_equipment_warranty_start_time)
    AutoRelativeLayout rlAddEquipmentWarrantyStartTime;
    @Bind(R.id.tv_add_equipment_warranty_stop_time)
    TextView tvAddEquipmentWarrantyStopTime;
    @Bind(R.id.rl_add_equipment_warranty_stop_time)
    AutoRelativeLayout rlAddEquipmentWarrantyStopTime;
    @Bind(R.id.et_add_equipment_regular_maintenance)
    EditText etAddEquipmentRegularMaintenance;
    @Bind(R.id.et_add_equipment_after_phone)
    EditText etAddEquipmentAfterPhone;
    @Bind(R.id.tv_add_equipment_maintenance_date)
    TextView tvAddEquipmentMaintenanceDate;
    @Bind(R.id.rl_add_equipment_maintenance_date)
    AutoRelativeLayout rlAddEquipmentMaintenanceDate;
    @Bind(R.id.scroll_view)
    MyScrollView scrollView;
    @Bind(R.id.recyclerView_add_equipment)
    RecyclerView mRecyclerView;

    private AddEquipmentAdapter addEquipmentAdapter;

    /**
     * The adapter holds this same list object, so every change is made in place and followed by
     * notifyDataSetChanged. Assigning a new list would disconnect it from the grid.
     */
    private List<String> selectImages = new ArrayList<>();

    /**
     * Captured once in initData, so every picker range and default selection is based on the time
     * the screen was created, not the time of the tap.
     */
    private Calendar c;

    // 购买时间
    private DatePicker pickerBought;
    // 开始时间
    private DatePicker pickerStart;
    // 结束时间
    private DatePicker pickerStop;
    // 维护时间
    private DatePicker pickerMaintenance;
    private MyService mService;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_equipment;
    }

    /**
     * Each picker that is still showing is dismissed, and so is any progress dialog, before the
     * activity is torn down. This keeps a dialog window from outliving the activity.
     */
    @Override
    protected void onDestroy() {
        if (pickerBought != null && pickerBought.isShowing()) {
            pickerBought.dismiss();
        }
        if (pickerStart != null && pickerStart.isShowing()) {
            pickerStart.dismiss();
        }
        if (pickerStop != null && pickerStop.isShowing()) {
            pickerStop.dismiss();
        }
        if (pickerMaintenance != null && pickerMaintenance.isShowing()) {
            pickerMaintenance.dismiss();
        }
        DialogUtils.dissmissProgressDialog();
        super.onDestroy();
    }

    /**
     * initListener attaches listeners to the pickers and the adapter made here, so they must
     * already exist when it runs.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        c = Calendar.getInstance();
        pickerBought = new DatePicker(mActivity);
        pickerStart = new DatePicker(mActivity);
        pickerStop = new DatePicker(mActivity);
        pickerMaintenance = new DatePicker(mActivity);

        mService = ServiceManager.getInstance(UIUtils.getContext()).getMyService();

        // Photos are laid out in a grid two columns wide.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));

        // The adapter receives selectImages itself, not a copy, which is what lets later in-place
        // edits show up after a notify.
        addEquipmentAdapter = new AddEquipmentAdapter(mContext, selectImages);
        mRecyclerView.setAdapter(addEquipmentAdapter);
    }

    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText(R.string.add_equipment);

        // The right-hand title text works as the save button. Its click reaches onInitClick
        // through the R.id.right_text case.
        setRightText(getString(R.string.save));
        setRightTextColor(getResources().getColor(R.color.blue_color));

        AndroidBug5497Workaround.assistActivity(mActivity);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Touching the scroll view tries to close the soft keyboard. The method returns true only
        // when a keyboard was actually hidden, so that touch is consumed and does not scroll. If
        // anything throws, for example when no view has focus, hide stays false and the touch
        // passes through to the scroll view.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean hide = false;
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    hide = imm.hideSoftInputFromWindow(AddEquipmentActivity.this.getCurrentFocus()
                            .getWindowToken(), 0); //强制隐藏键盘
                } catch (Exception e) {
                }
                return hide;
            }
        });
        // The activity itself is the click listener for all four date rows. onInitClick tells them
        // apart by view id.
        rlAddEquipmentBoughtTime.setOnClickListener(this);
        rlAddEquipmentWarrantyStartTime.setOnClickListener(this);
        rlAddEquipmentWarrantyStopTime.setOnClickListener(this);
        rlAddEquipmentMaintenanceDate.setOnClickListener(this);

        // Item 点击事件的实现
        addEquipmentAdapter.setOnItemClickListener(this);

        // Each picker writes its result as "year/month/day". The stop picker and fetchSaveData
        // later split this text on "/", so this format must not change.
        pickerBought.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                tvAddEquipmentBoughtTime.setText(year + "/" + month + "/" + day);
            }
        });

        pickerStart.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                tvAddEquipmentWarrantyStartTime.setText(year + "/" + month + "/" + day);
            }
        });

        pickerStop.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                tvAddEquipmentWarrantyStopTime.setText(year + "/" + month + "/" + day);
            }
        });

        pickerMaintenance.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                tvAddEquipmentMaintenanceDate.setText(year + "/" + month + "/" + day);
            }
        });

    }

    /***
     * 添加照片点击事件
     *
     * @param position
     */
    @Override
    public void OnAddPhotoClick(int position) {
        // Without the camera permission, the code requests permissions and returns without opening
        // the selector. The user has to tap again once permission is granted.
        if (UIUtils.isHaveCameraPermission(mContext)) {
            if (!EaseCommonUtils.isSdcardExist()) {
                UIUtils.showToast(getString(R.string.sd_card_not_exist));
                return;
            }

            // 相册
            MultiImageSelector selector = MultiImageSelector.create();
            selector.showCamera(true);
            // The selector allows at most four photos in total. With origin, the photos already
            // chosen start out selected and count toward that limit.
            selector.count(4);
            selector.multi();
            // The cast holds because selectImages is created as an ArrayList and is never
            // reassigned.
            selector.origin((ArrayList<String>) selectImages);
            selector.start(mActivity, REQUEST_IMAGE);
        } else {
            // 动态权限
            requestPermissions();
        }
    }

    /***
     * 删除照片点击事件
     *
     * @param position
     */
    @Override
    public void OnDeletePhotoClick(int position) {
        // position must be a valid index into selectImages, because the adapter's positions map
        // one-to-one onto this list.
        selectImages.remove(position);
        addEquipmentAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onInitClick(View v) {
        super.onInitClick(v);
        switch (v.getId()) {
            case R.id.rl_add_equipment_bought_time:
                // Purchase dates run from 20 years ago up to today, and the end bound stops future
                // days. Calendar.MONTH is zero-based, hence +1: March gives 2, so the picker
                // receives 3.
                pickerBought.setRange(c.get(Calendar.YEAR) - 20, c.get(Calendar.YEAR));
                pickerBought.setRangeEnd(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
                pickerBought.setSelectedItem(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
                pickerBought.show();
                break;
            case R.id.rl_add_equipment_warranty_start_time:
                pickerStart.setRange(c.get(Calendar.YEAR) - 20, c.get(Calendar.YEAR));
                pickerStart.setRangeEnd(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
                pickerStart.setSelectedItem(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
                pickerStart.show();
                break;
            case R.id.rl_add_equipment_warranty_stop_time:
                // The stop date depends on the start date, so the start date must be picked first.
                // Its "Y/M/D" text is parsed back into numbers. For a start of Y/6/1, the range is
                // Y to Y+20 and the earliest selectable day is Y/6/1, so the stop date can never
                // come before the start.
                String startTime = tvAddEquipmentWarrantyStartTime.getText().toString().trim();
                if (StringUtil.isBland(startTime)) {
                    UIUtils.showToast(getString(R.string.please_input_warranty_start_time_early));
                } else {
                    String[] startTimeSplit = startTime.split("/");
                    pickerStop.setRange(Integer.valueOf(startTimeSplit[0]), Integer.valueOf(startTimeSplit[0]) + 20);
                    pickerStop.setRangeStart(Integer.valueOf(startTimeSplit[0]), Integer.valueOf(startTimeSplit[1]), Integer.valueOf(startTimeSplit[2]));
                    pickerStop.show();
                }
                break;
            case R.id.rl_add_equipment_maintenance_date:
                // Maintenance dates may lie up to 20 years in the past or the future. No end day
                // is set, so future dates are allowed, unlike the purchase and warranty-start
                // pickers.
                pickerMaintenance.setRange(c.get(Calendar.YEAR) - 20, c.get(Calendar.YEAR) + 20);
                pickerMaintenance.setSelectedItem(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
                pickerMaintenance.show();
                break;
            case R.id.right_text:
                // The keyboard is hidden before validation, so toasts and the loading dialog are
                // not covered by it.
                UIUtils.hideActivitySoftKeyboard(mActivity);
                commit();
                break;
            default:
                break;
        }
    }

    /***
     * 提交操作
     */
    private void commit() {
        // The checks run in form order, and the first failure shows its toast and stops the
        // submit. Only name, model, purchase date and manufacturer are required here. Each length
        // limit of 15 is measured after trimming, so "  abc  " counts as 3.
        String designation = etAddEquipmentDesignation.getText().toString().trim();
        if(StringUtil.isBland(designation)) {
            UIUtils.showToast(getString(R.string.designation_not_null));
            return;
        }
        if(designation.length() > 15) {
            UIUtils.showToast(getString(R.string.designation_not_more_than_15));
            return;
        }
        String model = etAddEquipmentProductModel.getText().toString().trim();
        if(StringUtil.isBland(model)) {
            UIUtils.showToast(getString(R.string.model_not_null));
            return;
        }
        if(model.length() > 15) {
            UIUtils.showToast(getString(R.string.model_not_more_than_15));
            return;
        }
        String boughtTime = tvAddEquipmentBoughtTime.getText().toString().trim();
        if(StringUtil.isBland(boughtTime)) {
            UIUtils.showToast(getString(R.string.bought_time_not_null));
            return;
        }
        String productionEnterprise = etAddEquipmentProductionEnterprise.getText().toString().trim();
        if(StringUtil.isBland(productionEnterprise)) {
            UIUtils.showToast(getString(R.string.production_enterprise_time_not_null));
            return;
        }
        if(productionEnterprise.length() > 15) {
            UIUtils.showToast(getString(R.string.productionEnterprise_not_more_than_15));
            return;
        }
        // With photos, saving is deferred until the upload succeeds. The remaining checks in
        // fetchSaveData therefore run only after the files have been sent.
        if(selectImages != null && selectImages.size() > 0) {
            fetchFileData(selectImages);
        } else {
            fetchSaveData(null);
        }
    }

    /***
     * 保存
     * @param pictures:图片地址，逗号分隔
     */
    private void fetchSaveData(String pictures) {
        // The form is read again from the views rather than reusing the values from commit.
        // Optional fields left blank are still sent, as empty strings.
        Map<String, Object> fields = new HashMap<>();
        // 设备名称
        fields.put("name", etAddEquipmentDesignation.getText().toString().trim());
        // 产品型号
        fields.put("model", etAddEquipmentProductModel.getText().toString().trim());
        // 购买时间
        String boughtTime = tvAddEquipmentBoughtTime.getText().toString().trim();
        // Slash dates are rewritten with dashes for the server: "Y/3/5" becomes "Y-3-5", keeping
        // whatever digits the picker wrote.
        if(!StringUtil.isBland(boughtTime)) {
            String[] boughtTimeSplit = boughtTime.split("/");
            boughtTime = boughtTimeSplit[0] + "-" + boughtTimeSplit[1] + "-" + boughtTimeSplit[2];
        }
        fields.put("buyTime", boughtTime);
        // 生产企业
        fields.put("manufacturer", etAddEquipmentProductionEnterprise.getText().toString().trim());
        // 保修开始时间
        String startTime = tvAddEquipmentWarrantyStartTime.getText().toString().trim();
        if(!StringUtil.isBland(startTime)) {
            String[] startTimeSplit = startTime.split("/");
            startTime = startTimeSplit[0] + "-" + startTimeSplit[1] + "-" + startTimeSplit[2];
        }
        fields.put("maintainBegTime", startTime);
        // 保修结束时间
        String stopTime = tvAddEquipmentWarrantyStopTime.getText().toString().trim();
        if(!StringUtil.isBland(stopTime)) {
            String[] stopTimeSplit = stopTime.split("/");
            stopTime = stopTimeSplit[0] + "-" + stopTimeSplit[1] + "-" + stopTimeSplit[2];
        }
        fields.put("maintainEndTime", stopTime);
        // A warranty start date without a stop date blocks the save. A stop date on its own is
        // allowed, and so is neither date.
        if(!StringUtil.isBland(startTime) && StringUtil.isBland(stopTime)) {
            UIUtils.showToast(getString(R.string.please_seclect_maintain_end_time));
            return;
        }
        // 定期保养
        String regularMaintenance = etAddEquipmentRegularMaintenance.getText().toString().trim();
        // Regular maintenance is optional, but when filled in it may not be longer than 15
        // characters.
        if(!StringUtil.isBland(regularMaintenance) && regularMaintenance.length() > 15) {
            UIUtils.showToast(getString(R.string.regular_maintenance_not_more_than_15));
            return;
        }
        fields.put("importantMaintain", regularMaintenance);
        // 售后电话
        String phone = etAddEquipmentAfterPhone.getText().toString().trim();
        // A phone number is accepted if it is blank, if it passes StringUtil.checkPhone, or if it
        // contains a "-". The last case lets numbers with an area code and a dash through without
        // checkPhone.
        if(!StringUtil.isBland(phone) && (!(StringUtil.checkPhone(phone)) && !phone.contains("-"))) {
            UIUtils.showToast("售后电话格式不正确");
            return;
        }
        fields.put("phone", phone);
        // 预约保养时间
        String maintenanceDate = tvAddEquipmentMaintenanceDate.getText().toString().trim();
        if(!StringUtil.isBland(maintenanceDate)) {
            String[] maintenanceDateSplit = maintenanceDate.split("/");
            maintenanceDate = maintenanceDateSplit[0] + "-" + maintenanceDateSplit[1] + "-" + maintenanceDateSplit[2];
        }
        fields.put("orderMaintainTime", maintenanceDate);
        // 设备图片
        if(!StringUtil.isBland(pictures)) {
            fields.put("picUrl", pictures);
        }

        // handleResult unwraps the server response. The loading dialog opens on subscribe and
        // closes after termination, whether the call succeeds or fails. bindToLifecycle ties the
        // subscription to this activity.
        mService.getAddEquiment(fields)
                .compose(RxUtils.<Object>handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(this::hideLoading)
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        UIUtils.showToast("添加装备成功");
                        // The REFRESH_ADD_EQUIP result tells the screen that started this one that
                        // a record was added and its list can be refreshed.
                        AddEquipmentActivity.this.setResult(AppResult.REFRESH_ADD_EQUIP);
                        AddEquipmentActivity.this.finish();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    /***
     * 上传图片
     * @param pathList:图片路径
     */
    private void fetchFileData(List<String> pathList) {
        // Each selected image is first reduced by getSmallBitmap and written to a file named after
        // the current time in milliseconds. It is then attached as a form part called "file", so
        // every photo travels in one multipart request.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        for (int i = 0; i < pathList.size(); i++) {
            File file = new File(FileUtils.saveBitmap(
                    UIUtils.getSmallBitmap(pathList.get(i)), String.valueOf(System.currentTimeMillis())));
            builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        RequestBody requestBody = builder.build();

        mService.getUpFile(requestBody)
                .compose(RxUtils.<String[]>handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(this::hideLoading)
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<String[]>() {
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onNext(String[] strings) {
                        // The returned paths are joined with commas. Every item is prefixed with
                        // ",", and substring(1) then drops the leading one, so ["a","b"] becomes
                        // ",a,b" and then "a,b". An empty array leaves the record unsaved and the
                        // screen open.
                        if(strings.length > 0) {
                            String stringsList = "";
                            for (int i = 0; i < strings.length; i++) {
                                stringsList += ("," + strings[i]);
                            }
                            fetchSaveData(stringsList.substring(1));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result with REQUEST_IMAGE changes anything here. The returned
        // selection replaces the old list instead of being appended to it, and clear plus addAll
        // keeps the same list object the adapter holds.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 选择照片
                case REQUEST_IMAGE:
                    selectImages.clear();
                    selectImages.addAll(data.getStringArrayListExtra("select_result"));
                    addEquipmentAdapter.notifyDataSetChanged();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void showLoading() {
        // Used by both network chains through doOnSubscribe and doAfterTerminate. The message is
        // passed as an empty string.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results are passed to PermissionsManager, which delivers them to the action
        // registered in requestPermissions.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions() {
        // Requests every permission declared in the manifest that has not yet been granted. Both
        // callbacks have empty bodies, so nothing reopens the photo selector after a grant.
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(String permission) {
            }
        });
    }
}
