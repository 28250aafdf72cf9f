/*
 * Shows the details of one purchased equipment record and lets the user open an editing screen for
 * it. initData reads the record id from the launching intent and sets up a two-column image grid
 * over the shared selectImages list. For a positive id it then requests the detail from MyService;
 * the reply is kept in mModifyEquipment and written into the text views and image list by
 * upDataUI. The title bar's right text opens UpdataEquipmentActivity with that record, and a
 * REFRESH_ADD_EQUIP result from it is passed on to this activity's caller before this screen
 * closes. Tapping a grid image opens LookBigPhotoActivity at that position.
 */
package tsou.com.equipmentonline.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import tsou.com.equipmentonline.AppResult;
import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.home.adapter.ModifyEquipmentAdapter;
import tsou.com.equipmentonline.home.bean.ModifyEquipment;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.MyService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.utils.DialogUtils;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;

/**
 * Description：   修改设备信息
 */
public class ModifyEquipmentActivity extends BaseActivity implements BaseView, ModifyEquipmentAdapter.OnItemClickListener {

    @Bind(R.id.tv_modify_equipment_designation)
    TextView tvModifyEquipmentDesignation;
    @Bind(R.id.tv_modify_equipment_product_model)
    TextView tvModifyEquipmentProductModel;
    @Bind(R.id.tv_modify_equipment_bought_time)
    TextView tvModifyEquipmentBoughtTime;
    @Bind(R.id.tv_modify_equipment_production_enterprise)
    TextView tvModifyEquipmentProductionEnterprise;
    @Bind(R.id.tv_modify_equipment_warranty_start_time)
    TextView tvModifyEquipmentWarrantyStartTime;
    @Bind(R.id.tv_modify_equipment_regular_maintenance)
    TextView tvModifyEquipmentRegularMaintenance;
    @Bind(R.id.tv_modify_equipment_after_phone)
    TextView tvModifyEquipmentAfterPhone;
    @Bind(R.id.tv_modify_equipment_maintenance_date)
    TextView tvModifyEquipmentMaintenanceDate;
    @Bind(R.id.recyclerView_modify_equipment)
    RecyclerView mRecyclerView;
    /**
     * Record id from the "id" extra; it is 0 when the extra is missing, and then nothing is
     * fetched.
     */
    private long id;
    private MyService mService;
    private ModifyEquipment mModifyEquipment;
    private ModifyEquipmentAdapter modifyEquipmentAdapter;
    /**
     * Picture URLs shown by the grid. The adapter is given this same list, so upDataUI appends to
     * it and then notifies the adapter instead of replacing it.
     */
    private List<String> selectImages = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_equipment;
    }

    @Override
    protected void onDestroy() {
        // Dismisses any progress dialog that showLoading left open, so a request still running
        // when the activity ends does not leave the dialog on screen.
        DialogUtils.dissmissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        id = getIntent().getLongExtra("id", 0);
        mService = ServiceManager.getInstance(UIUtils.getContext()).getMyService();
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        modifyEquipmentAdapter = new ModifyEquipmentAdapter(mContext, selectImages);
        mRecyclerView.setAdapter(modifyEquipmentAdapter);
        if (id > 0) {
            fetchData();
        }
    }

    private void fetchData() {
        // The loading dialog is shown on subscribe and hidden once the stream ends, on success or
        // error alike. The reply is observed on the main thread because onNext writes to views.
        mService.queryBuyEquipDetail(id)
                .compose(RxUtils.handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> {
                    hideLoading();
                })
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<ModifyEquipment>() {
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onNext(ModifyEquipment modifyEquipment) {
                        // Kept so the edit screen can later be started with the whole record.
                        mModifyEquipment = modifyEquipment;
                        upDataUI(modifyEquipment);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void upDataUI(ModifyEquipment modifyEquipment) {
        tvModifyEquipmentDesignation.setText(modifyEquipment.getName());
        tvModifyEquipmentProductModel.setText(modifyEquipment.getModel());
        // Date strings are split on "-" and the first three parts are rejoined with "/", so
        // "x-y-z" is shown as "x/y/z". A blank value leaves the view's current text.
        if (!StringUtil.isBland(modifyEquipment.getBuyTime())) {
            String[] splitBuyTime = modifyEquipment.getBuyTime().split("-");
            tvModifyEquipmentBoughtTime.setText(splitBuyTime[0] + "/" + splitBuyTime[1] + "/" + splitBuyTime[2]);
        }
        tvModifyEquipmentProductionEnterprise.setText(modifyEquipment.getManufacturer());
        String startTime = "";
        if (!StringUtil.isBland(modifyEquipment.getMaintainBegTime())) {
            String[] splitStartTime = modifyEquipment.getMaintainBegTime().split("-");
            startTime = splitStartTime[0] + "/" + splitStartTime[1] + "/" + splitStartTime[2];
        }
        String stopTime = "";
        if (!StringUtil.isBland(modifyEquipment.getMaintainEndTime())) {
            String[] splitStopTime = modifyEquipment.getMaintainEndTime().split("-");
            stopTime = splitStopTime[0] + "/" + splitStopTime[1] + "/" + splitStopTime[2];
        }
        // The warranty range is shown only when both ends are present, as start and end joined by
        // "-". For example, "a/b/c" and "d/e/f" give "a/b/c-d/e/f".
        if (!StringUtil.isBland(startTime) && !StringUtil.isBland(stopTime)) {
            tvModifyEquipmentWarrantyStartTime.setText(startTime + "-" + stopTime);
        }
        tvModifyEquipmentRegularMaintenance.setText(modifyEquipment.getImportantMaintain());
        tvModifyEquipmentAfterPhone.setText(modifyEquipment.getPhone());
        if (!StringUtil.isBland(modifyEquipment.getOrderMaintainTime())) {
            String[] splitOrderMaintainTime = modifyEquipment.getOrderMaintainTime().split("-");
            tvModifyEquipmentMaintenanceDate.setText(splitOrderMaintainTime[0] + "/" + splitOrderMaintainTime[1] + "/" + splitOrderMaintainTime[2]);
        }
        // The picture field holds comma-separated URLs, so "p1,p2" adds two entries to
        // selectImages and two grid cells.
        if (!StringUtil.isBland(modifyEquipment.getPicUrl())) {
            String[] splitUrl = modifyEquipment.getPicUrl().split(",");
            for (int i = 0; i < splitUrl.length; i++) {
                selectImages.add(splitUrl[i]);
            }
            modifyEquipmentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText(getString(R.string.product_detail));
        setRightText(getString(R.string.modify));
        setRightTextColor(getResources().getColor(R.color.blue_color));
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Uses the adapter created in initData, so initData must have run before this.
        modifyEquipmentAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void onInitClick(View v) {
        super.onInitClick(v);
        switch (v.getId()) {
            case R.id.right_text:
                // Sends the fetched record as the "mModifyEquipment" extra; it is still null if
                // the detail reply has not arrived. The result comes back in onActivityResult.
                startActivityForResult(new Intent(mContext, UpdataEquipmentActivity.class).putExtra("mModifyEquipment", mModifyEquipment), AppResult.REFRESH_ADD_EQUIP);
                break;
        }
    }

    @Override
    public void showLoading() {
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked. When the edit screen returns REFRESH_ADD_EQUIP, the
        // same code is handed to this activity's caller and this screen finishes.
        switch (resultCode) {
            case AppResult.REFRESH_ADD_EQUIP:
                setResult(AppResult.REFRESH_ADD_EQUIP);
                finish();
                break;
        }
    }

    @Override
    public void OnItemClick(int position) {
        // Passes the full image list and the tapped index. The raw ArrayList cast holds because
        // selectImages is created as an ArrayList.
        startActivity(new Intent(mContext, LookBigPhotoActivity.class).putExtra("selectImages", (ArrayList) selectImages).putExtra("position", position));
    }
}
