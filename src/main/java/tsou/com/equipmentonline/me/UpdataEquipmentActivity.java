/*
 * Lets the user edit an existing equipment record passed in through the launching intent, then
 * sends the changes to the server. initData reads the record, fills the form and the two-column
 * picture grid, converting server dates from "Y-M-D" to the "Y/M/D" form that the date pickers
 * also write. Saving runs commit, which checks required fields and then either uploads local
 * pictures first through fetchFileData or calls fetchSaveData directly. fetchSaveData turns the
 * dates back into "Y-M-D", checks the optional fields and posts them with the record id. On
 * success the activity sets a refresh result code and finishes. The list selectImages is shared
 * with the grid adapter and is the single source of which pictures get saved.
 */
package tsou.com.equipmentonline.me;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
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
import tsou.com.equipmentonline.home.bean.ModifyEquipment;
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
     * Acts as the click target for the picture grid's add and delete actions and as the BaseView
     * whose loading hooks the network calls drive.
     */
    public class UpdataEquipmentActivity extends BaseActivity implements AddEquipmentAdapter.OnItemClickListener, BaseView {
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
        /**
         * Captured once in initData, so every picker's "today" is the moment the screen was
         * created, not the moment the picker opens.
         */
        private Calendar c;
        private AddEquipmentAdapter addEquipmentAdapter;
        /**
         * The same list object is handed to the adapter, so adding or removing entries here
         * followed by notifyDataSetChanged is how the grid refreshes. It can hold server URLs
         * loaded from picUrl as well as local paths from the image selector.
         */
        private List<String> selectImages = new ArrayList<>();
        /**
         * Filled by fetchFileData with paths that could not be compressed; the upload callback
         * reads it again later, so nothing may clear it between the upload request and its
         * response.
         */
        private List<String> selectTemporaryImages = new ArrayList<>();
        /**
         * Request code that onActivityResult matches to recognise the image selector's answer.
         */
        private static final int REQUEST_IMAGE = 18;
        private DatePicker pickerBought, pickerStart, pickerStop, pickerMaintenance;
        private ModifyEquipment mModifyEquipment;
        private MyService mService;
        @Bind(R.id.recyclerView_add_equipment)
        RecyclerView mRecyclerView;

        @Override
        protected int getLayoutId() {
            return R.layout.activity_add_equipment;
        }

        /**
         * Closes any picker still on screen and the progress dialog before the window goes away,
         * so no dialog is left attached to a destroyed activity.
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

        @Override
        protected void initData(Bundle savedInstanceState) {
            super.initData(savedInstanceState);
            c = Calendar.getInstance();
            pickerBought = new DatePicker(mActivity);
            pickerStart = new DatePicker(mActivity);
            pickerStop = new DatePicker(mActivity);
            pickerMaintenance = new DatePicker(mActivity);
            // The launching intent must carry this parcelable; upDataUI and fetchSaveData both
            // dereference it without a null check.
            mModifyEquipment = getIntent().getParcelableExtra("mModifyEquipment");
            mService = ServiceManager.getInstance(UIUtils.getContext()).getMyService();
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
            // The adapter receives selectImages itself rather than a copy of its contents, which
            // is what makes later notifyDataSetChanged calls reflect list changes.
            addEquipmentAdapter = new AddEquipmentAdapter(mContext, selectImages);
            mRecyclerView.setAdapter(addEquipmentAdapter);
            // Must come after the adapter is set, because filling the picture list ends with
            // notifying that adapter.
            upDataUI();
        }

        /**
         * Copies the record into the form. Each date string is split on "-" and rejoined with "/",
         * so "Y-M-D" shows as "Y/M/D"; a date with fewer than three parts would throw on the
         * missing index. Blank dates leave their text view empty.
         */
        private void upDataUI() {
            etAddEquipmentDesignation.setText(mModifyEquipment.getName());
            etAddEquipmentProductModel.setText(mModifyEquipment.getModel());
            if (!StringUtil.isBland(mModifyEquipment.getBuyTime())) {
                String[] splitBuyTime = mModifyEquipment.getBuyTime().split("-");
                tvAddEquipmentBoughtTime.setText(splitBuyTime[0] + "/" + splitBuyTime[1] + "/" + splitBuyTime[2]);
            }
            etAddEquipmentProductionEnterprise.setText(mModifyEquipment.getManufacturer());
            if (!StringUtil.isBland(mModifyEquipment.getMaintainBegTime())) {
                String[] splitStartTime = mModifyEquipment.getMaintainBegTime().split("-");
                tvAddEquipmentWarrantyStartTime.setText(splitStartTime[0] + "/" + splitStartTime[1] + "/" + splitStartTime[2]);
            }
            if (!StringUtil.isBland(mModifyEquipment.getMaintainEndTime())) {
                String[] splitStopTime = mModifyEquipment.getMaintainEndTime().split("-");
                tvAddEquipmentWarrantyStopTime.setText(splitStopTime[0] + "/" + splitStopTime[1] + "/" + splitStopTime[2]);
            }
            etAddEquipmentRegularMaintenance.setText(mModifyEquipment.getImportantMaintain());
            etAddEquipmentAfterPhone.setText(mModifyEquipment.getPhone());
            if (!StringUtil.isBland(mModifyEquipment.getOrderMaintainTime())) {
                String[] splitOrderMaintainTime = mModifyEquipment.getOrderMaintainTime().split("-");
                tvAddEquipmentMaintenanceDate.setText(splitOrderMaintainTime[0] + "/" + splitOrderMaintainTime[1] + "/" + splitOrderMaintainTime[2]);
            }
            if (!StringUtil.isBland(mModifyEquipment.getPicUrl())) {
                // picUrl is a comma-separated list; for example "u1,u2" adds two entries to the
                // grid.
                String[] splitUrl = mModifyEquipment.getPicUrl().split(",");
                for (int i = 0; i < splitUrl.length; i++) {
                    selectImages.add(splitUrl[i]);
                }
                addEquipmentAdapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void initView() {
            onShowTitleBack(true);
            setTitleText(R.string.updata_product);
            setRightText(getString(R.string.save));
            setRightTextColor(getResources().getColor(R.color.blue_color));
            AndroidBug5497Workaround.assistActivity(mActivity);
        }


        @Override
        protected void initListener() {
            super.initListener();
            // Any touch on the scroll area tries to hide the soft keyboard. The catch covers the
            // case where no view has focus and getCurrentFocus gives nothing to take a token from.
            // Returning true, when the keyboard really was hidden, consumes that touch so it does
            // not also scroll.
            scrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean b = false;
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        b = imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {

                    }
                    return b;
                }
            });
            // The activity itself is the listener; onInitClick below opens the matching date
            // picker for each of these rows.
            rlAddEquipmentBoughtTime.setOnClickListener(this);
            rlAddEquipmentWarrantyStartTime.setOnClickListener(this);
            rlAddEquipmentWarrantyStopTime.setOnClickListener(this);
            rlAddEquipmentMaintenanceDate.setOnClickListener(this);
            // The adapter and pickers used from here on are created in initData, so initData has
            // to have run before this method.
            addEquipmentAdapter.setOnItemClickListener(this);
            // Each picker writes "year/month/day" into its text view; onInitClick and
            // fetchSaveData later split that text on "/", so the separator must stay the same.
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
        @Override
        public void OnAddPhotoClick(int position) {
            if (UIUtils.isHaveCameraPermission(mContext)) {
                if (!EaseCommonUtils.isSdcardExist()) {
                    UIUtils.showToast(getString(R.string.sd_card_not_exist));
                } else {
                    MultiImageSelector selector = MultiImageSelector.create();
                    selector.showCamera(true);
                    selector.count(4);
                    selector.multi();
                    selector.origin((ArrayList<String>) selectImages);
                    selector.start(mActivity, REQUEST_IMAGE);
                }
            } else {
                // The permission callbacks do nothing, so after granting, the user has to tap add
                // again to open the selector.
                requestPermissions();
            }
        }
        @Override
        public void OnDeletePhotoClick(int position) {
            // The position comes from the adapter and must be a valid index into the shared list;
            // removing it here also drops that picture from the next save.
            selectImages.remove(position);
            addEquipmentAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onInitClick(View v) {
            super.onInitClick(v);
            switch (v.getId()) {
                case R.id.rl_add_equipment_bought_time:
                    // Allows purchase dates from twenty years before the current year up to today
                    // and preselects today; with current year Y the year range is Y-20 to Y, and
                    // setRangeEnd blocks later days in year Y.
                    pickerBought.setRange(c.get(Calendar.YEAR) - 20, c.get(Calendar.YEAR));
                    pickerBought.setRangeEnd(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
                    pickerBought.setSelectedItem(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
                    pickerBought.show();
                    break;
                case R.id.rl_add_equipment_warranty_start_time:
                    // The warranty start uses the same window as the purchase date: at most twenty
                    // years back and never after today.
                    pickerStart.setRange(c.get(Calendar.YEAR) - 20, c.get(Calendar.YEAR));
                    pickerStart.setRangeEnd(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
                    pickerStart.setSelectedItem(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
                    pickerStart.show();
                    break;
                case R.id.rl_add_equipment_warranty_stop_time:
                    // The stop date is bounded by the start date, so the start must be chosen
                    // first. Its "Y/M/D" text is parsed back into numbers, giving a year range
                    // from the start year to twenty years later, and setRangeStart blocks any day
                    // before the start. Integer.valueOf throws if a part is not numeric, so the
                    // text must come from a picker or from upDataUI.
                    String startTime = tvAddEquipmentWarrantyStartTime.getText().toString().trim();
                    if (StringUtil.isBland(startTime)) {
                        UIUtils.showToast(getString(R.string.please_input_warranty_start_time_early));
                        return;
                    }
                    String[] startTimeSplit = startTime.split("/");
                    pickerStop.setRange(Integer.valueOf(startTimeSplit[0]), Integer.valueOf(startTimeSplit[0]) + 20);
                    pickerStop.setRangeStart(Integer.valueOf(startTimeSplit[0]), Integer.valueOf(startTimeSplit[1]), Integer.valueOf(startTimeSplit[2]));
                    pickerStop.show();
                    break;
                case R.id.rl_add_equipment_maintenance_date:
                    // Maintenance dates may lie twenty years either side of the current year, and
                    // with no range end set here, future dates stay allowed.
                    pickerMaintenance.setRange(c.get(Calendar.YEAR) - 20, c.get(Calendar.YEAR) + 20);
                    pickerMaintenance.setSelectedItem(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
                    pickerMaintenance.show();
                    break;
                // The right-hand title text is the save button set up in initView; the keyboard is
                // hidden before the checks run so their toasts are not covered.
                case R.id.right_text:
                    UIUtils.hideActivitySoftKeyboard(mActivity);
                    commit();
                    break;
            }
        }

        /**
         * Checks only the required fields: name, model and manufacturer must be non-blank and at
         * most 15 characters, and a purchase date must be set. The first failure shows a toast and
         * stops. Pictures are uploaded first when any are listed; otherwise the save goes out with
         * no picture list.
         */
        private void commit() {
            String designation = etAddEquipmentDesignation.getText().toString().trim();
            if (StringUtil.isBland(designation)) {
                UIUtils.showToast(getString(R.string.designation_not_null));
                return;
            } else {
                if (designation.length() > 15) {
                    UIUtils.showToast(getString(R.string.designation_not_more_than_15));
                    return;
                }
            }
            String model = etAddEquipmentProductModel.getText().toString().trim();
            if (StringUtil.isBland(model)) {
                UIUtils.showToast(getString(R.string.model_not_null));
                return;
            } else {
                if (model.length() > 15) {
                    UIUtils.showToast(getString(R.string.model_not_more_than_15));
                    return;
                }
            }
            String boughtTime = tvAddEquipmentBoughtTime.getText().toString().trim();
            if (StringUtil.isBland(boughtTime)) {
                UIUtils.showToast(getString(R.string.bought_time_not_null));
                return;
            }
            String productionEnterprise = etAddEquipmentProductionEnterprise.getText().toString().trim();
            if (StringUtil.isBland(productionEnterprise)) {
                UIUtils.showToast(getString(R.string.production_enterprise_time_not_null));
                return;
            } else {
                if (productionEnterprise.length() > 15) {
                    UIUtils.showToast(getString(R.string.productionEnterprise_not_more_than_15));
                    return;
                }
            }
            if (selectImages != null && selectImages.size() > 0) {
                fetchFileData(selectImages);
            } else {
                fetchSaveData(null);
            }
        }

        /**
         * Builds the update request from the form. Dates go from "Y/M/D" back to "Y-M-D", and
         * blank dates are sent as empty strings. Further checks run here, after any pictures have
         * already been uploaded: a warranty start with no stop date, maintenance text over 15
         * characters, or a phone number that neither passes checkPhone nor contains "-" each stop
         * the save with a toast.
         */
        private void fetchSaveData(String stringsList) {
            Map<String, Object> fields = new HashMap<>();
            fields.put("name", etAddEquipmentDesignation.getText().toString().trim());
            fields.put("model", etAddEquipmentProductModel.getText().toString().trim());
            String boughtTime = tvAddEquipmentBoughtTime.getText().toString().trim();
            if (!StringUtil.isBland(boughtTime)) {
                String[] boughtTimeSplit = boughtTime.split("/");
                boughtTime = boughtTimeSplit[0] + "-" + boughtTimeSplit[1] + "-" + boughtTimeSplit[2];
            }
            fields.put("buyTime", boughtTime);
            fields.put("manufacturer", etAddEquipmentProductionEnterprise.getText().toString().trim());
            String startTime = tvAddEquipmentWarrantyStartTime.getText().toString().trim();
            if (!StringUtil.isBland(startTime)) {
                String[] startTimeSplit = startTime.split("/");
                startTime = startTimeSplit[0] + "-" + startTimeSplit[1] + "-" + startTimeSplit[2];
            }
            fields.put("maintainBegTime", startTime);
            String stopTime = tvAddEquipmentWarrantyStopTime.getText().toString().trim();
            if (!StringUtil.isBland(stopTime)) {
                String[] stopTimeSplit = stopTime.split("/");
                stopTime = stopTimeSplit[0] + "-" + stopTimeSplit[1] + "-" + stopTimeSplit[2];
            }
            fields.put("maintainEndTime", stopTime);
            // Only the case of a start date without a stop date is rejected; a stop date without a
            // start date is still sent.
            if (!StringUtil.isBland(startTime) && StringUtil.isBland(stopTime)) {
                UIUtils.showToast(getString(R.string.please_seclect_maintain_end_time));
                return;
            }
            String regularMaintenance = etAddEquipmentRegularMaintenance.getText().toString().trim();
            if (!StringUtil.isBland(regularMaintenance)) {
                if (regularMaintenance.length() > 15) {
                    UIUtils.showToast(getString(R.string.regular_maintenance_not_more_than_15));
                    return;
                }
            }
            fields.put("importantMaintain", regularMaintenance);
            String phone = etAddEquipmentAfterPhone.getText().toString().trim();
            // A number containing "-" is accepted without the checkPhone test, so values with a
            // dash skip the format check.
            if (!StringUtil.isBland(phone) && !StringUtil.checkPhone(phone) && !phone.contains("-")) {
                UIUtils.showToast("售后电话格式不正确");
                return;
            }

            fields.put("phone", phone);
            String maintenanceDate = tvAddEquipmentMaintenanceDate.getText().toString().trim();
            if (!StringUtil.isBland(maintenanceDate)) {
                String[] maintenanceDateSplit = maintenanceDate.split("/");
                maintenanceDate = maintenanceDateSplit[0] + "-" + maintenanceDateSplit[1] + "-" + maintenanceDateSplit[2];
            }
            fields.put("orderMaintainTime", maintenanceDate);
            // picUrl is added only when a picture list was built, so a save with no pictures
            // leaves that key out of the request.
            if (!StringUtil.isBland(stringsList)) {
                fields.put("picUrl", stringsList);
            }
            fields.put("id", mModifyEquipment.getId());
            // The loading dialog opens when the request is subscribed and closes after it ends,
            // whether it succeeds or fails. bindToLifecycle ties the request to this activity. On
            // success, the result code tells the caller to refresh before the screen finishes;
            // onError and onComplete add nothing here.
            mService.updataEquiment(fields)
                    .compose(RxUtils.handleResult())
                    .doOnSubscribe(subscription -> showLoading())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doAfterTerminate(() -> hideLoading())
                    .compose(RxUtils.bindToLifecycle(this))
                    .subscribe(new ErrorHandleSubscriber<Object>() {

                        @Override
                        public void onNext(Object o) {
                            UIUtils.showToast("修改装备成功");
                            setResult(AppResult.REFRESH_ADD_EQUIP);
                            finish();
                        }

                        @Override
                        public void onError() {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        /**
         * Each listed path is shrunk to a small bitmap and saved as a new file named after the
         * current time in milliseconds, and every such file goes into one multipart form under the
         * part name "file".
         */
        private void fetchFileData(List<String> pathList) {
            // Paths that cannot be compressed locally (already uploaded URLs) are kept as they are
            selectTemporaryImages.clear();
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            for (int i = 0; i < pathList.size(); i++) {
                try {
                    File file = new File(FileUtils.saveBitmap(UIUtils.getSmallBitmap(pathList.get(i)), String.valueOf(System.currentTimeMillis())));
                    builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
                } catch (Exception e) {
                    selectTemporaryImages.add(pathList.get(i));
                }
            }
            // When no path could be compressed there is nothing to upload, so the kept paths are
            // joined and saved directly; for example ["u1","u2"] builds ",u1,u2" and substring(1)
            // gives "u1,u2".
            if (selectTemporaryImages.size() == pathList.size()) {
                String stringsList = "";
                for (int i = 0; i < selectTemporaryImages.size(); i++) {
                    stringsList = stringsList + "," + selectTemporaryImages.get(i);
                }
                fetchSaveData(stringsList.substring(1));
                return;
            }
            RequestBody requestBody = builder.build();
            mService.getUpFile(requestBody)
                    .compose(RxUtils.handleResult())
                    .doOnSubscribe(subscription -> showLoading())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doAfterTerminate(() -> hideLoading())
                    .compose(RxUtils.bindToLifecycle(this))
                    .subscribe(new ErrorHandleSubscriber<String[]>() {
                        @Override
                        public void onError() {

                        }

                        // The uploaded URLs come first, followed by the paths kept from
                        // compression, so with uploads ["n1"] and kept ["u1"] picUrl becomes
                        // "n1,u1". An empty response array means fetchSaveData is never called and
                        // nothing is saved.
                        @Override
                        public void onNext(String[] strings) {
                            if (strings.length > 0) {
                                String stringsList = "";
                                for (int i = 0; i < strings.length; i++) {
                                    stringsList = stringsList + "," + strings[i];
                                }
                                for (int i = 0; i < selectTemporaryImages.size(); i++) {
                                    stringsList = stringsList + "," + selectTemporaryImages.get(i);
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
            // The selector's result replaces the whole list rather than adding to it; because the
            // selector was seeded with the current list, pictures the user left selected reappear.
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    //选择图片
                    case REQUEST_IMAGE:
                        selectImages.clear();
                        // The result list is read under the key "select_result", which is the key
                        // the image selector uses for its selection.
                        selectImages.addAll(data.getStringArrayListExtra("select_result"));
                        addEquipmentAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }

        /**
         * Called when each network request is subscribed; an empty message shows the dialog with
         * no text.
         */
        @Override
        public void showLoading() {
            DialogUtils.showProgressDialog(mContext,"");
        }

        @Override
        public void hideLoading() {
            DialogUtils.dissmissProgressDialog();
        }

        /**
         * This screen does nothing with these BaseView hooks.
         */
        @Override
        public void showMessage(String message) {

        }

        @Override
        public void launchActivity(Intent intent) {

        }

        @Override
        public void killMyself() {

        }
        // 申请运行时权限
        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            // Passes the system's answer to PermissionsManager so it can call back the action
            // given in requestPermissions.
            PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
        }
        @TargetApi(23)
        private void requestPermissions() {
            // Asks for every permission the manifest declares that is not yet granted, not only
            // the camera permission checked in OnAddPhotoClick.
            PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this,
                    new PermissionsResultAction() {
                        @Override
                        public void onGranted() {
                        }

                        @Override
                        public void onDenied(String permission) {
                        }
                    });
        }
    }
