/*
 * Shows and edits the signed-in user's profile: avatar, sex and home city, plus rows that open the
 * real-name, email and QQ screens. initData reads a ticket from shared preferences, loads the
 * matching UserInfo from the local database and fills the views. A "refresh_my_data" event reloads
 * that user and redraws the auth status, email and QQ. A picked image is shrunk, saved and
 * uploaded at once, and the returned URL is kept in headUrl; sex comes from a list dialog and city
 * from a city picker. Save sends sex, city and any new headUrl, then updates the local user and
 * friend rows, sends a CMD message to every stored friend row and finishes with REFRESH_ME.
 */
package tsou.com.equipmentonline.me;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.zaaach.citypicker.CityPickerActivity;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.utils.AutoUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import tsou.com.equipmentonline.AppResult;
import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.bean.FriendListBean;
import tsou.com.equipmentonline.bean.UserInfo;
import tsou.com.equipmentonline.greendao.db.FriendListDaoOpe;
import tsou.com.equipmentonline.greendao.db.UserInfoDaoOpe;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.MyService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.runtimepermissions.PermissionsManager;
import tsou.com.equipmentonline.runtimepermissions.PermissionsResultAction;
import tsou.com.equipmentonline.utils.DialogUtils;
import tsou.com.equipmentonline.utils.FileUtils;
import tsou.com.equipmentonline.utils.ImageLoadUtil;
import tsou.com.equipmentonline.utils.SPUtils;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;

public class PersonalDataActivity extends BaseActivity implements BaseView {

    /**
     * Request code for the city picker result; it must differ from REQUEST_IMAGE, since
     * onActivityResult tells the two results apart only by code.
     */
    private static final int REQUEST_CODE_PICK_CITY = 233;
    @Bind(R.id.tv_personal_data_name)
    TextView tvPersonalDataName;
    @Bind(R.id.civ_personal_data_head)
    ImageView civPersonalDataHead;
    @Bind(R.id.tv_personal_data_change_name)
    TextView tvPersonalDataChangeName;
    @Bind(R.id.tv_personal_data_sex)
    TextView tvPersonalDataSex;
    @Bind(R.id.rl_personal_data_sex)
    AutoRelativeLayout rlPersonalDataSex;
    @Bind(R.id.tv_personal_data_address_home)
    TextView tvPersonalDataAddressHome;
    @Bind(R.id.rl_personal_data_address_home)
    AutoRelativeLayout rlPersonalDataAddressHome;
    @Bind(R.id.tv_personal_data_realname_authentication)
    TextView tvPersonalDataRealnameAuthentication;
    @Bind(R.id.rl_personal_data_realname_authentication)
    AutoRelativeLayout rlPersonalDataRealnameAuthentication;
    @Bind(R.id.tv_personal_data_email)
    TextView tvPersonalDataEmail;
    @Bind(R.id.rl_personal_data_email)
    AutoRelativeLayout rlPersonalDataEmail;
    @Bind(R.id.tv_personal_data_qq)
    TextView tvPersonalDataQq;
    @Bind(R.id.rl_personal_data_qq)
    AutoRelativeLayout rlPersonalDataQq;
    private AlertDialog dialog;
    private ListView listView;
    /**
     * Key for the local user lookup, read from preferences with an empty default; while it is
     * blank, userInfo is never loaded.
     */
    private String ticket;
    private MyService mService;
    /**
     * Taken from the launching intent and only passed on to the real-name screen.
     */
    private String policeNumber;
    private UserInfo userInfo;
    private static final int REQUEST_IMAGE = 0x12;
    /**
     * The last image selection; it is handed back to the selector as its origin list, then
     * replaced by the selector's result.
     */
    private List<String> selectImages = new ArrayList<>();
    /**
     * Stays empty until an upload returns a URL, and commit sends it only when it is not blank, so
     * the server's avatar is left as it was otherwise.
     */
    private String headUrl = "";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_data;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The empty-string default means the cast always receives a String, even when no ticket is
        // stored.
        ticket = (String) SPUtils.get(UIUtils.getContext(), "ticket", "");
        mService = ServiceManager.getInstance(UIUtils.getContext()).getMyService();
        policeNumber = getIntent().getStringExtra("policeNumber");
        // mContext is registered so that @Subscriber methods receive tagged events; onDestroy
        // unregisters the same object.
        EventBus.getDefault().register(mContext);
        if (!StringUtil.isBland(ticket)) {
            userInfo = UserInfoDaoOpe.queryForUserTicket(UIUtils.getContext(), ticket);
        }
        if (userInfo != null) {
            ImageLoadUtil.displayCircle(mContext, civPersonalDataHead, userInfo.getHeadUrl());
            tvPersonalDataChangeName.setText(userInfo.getNickName());
            tvPersonalDataName.setText(userInfo.getNickName());
            // Codes 0, 1 and 2 map to secret, male and female; any other value leaves the label
            // untouched. commit applies the reverse mapping to the label text, so the two must
            // stay in step.
            switch (userInfo.getSex()) {
                case 0:
                    tvPersonalDataSex.setText(getString(R.string.secret));
                    break;
                case 1:
                    tvPersonalDataSex.setText(getString(R.string.men));
                    break;
                case 2:
                    tvPersonalDataSex.setText(getString(R.string.women));
                    break;
                default:
                    break;
            }
            tvPersonalDataAddressHome.setText(userInfo.getCity());
        }

        // The block above fills only the avatar, name, sex and city; upData queries the user again
        // and fills the auth status, email and QQ rows.
        upData();
    }


    /**
     * Any String posted with exactly this tag triggers a reload; the payload itself is ignored.
     */
    @Subscriber(tag = "refresh_my_data")
    public void onEvent(String str) {
        upData();
    }

    /**
     * 刷新用户个人信息
     */
    private void upData() {
        // Re-reading the database shows changes that other screens saved. With a blank ticket, the
        // previously loaded userInfo is kept.
        if (!StringUtil.isBland(ticket)) {
            userInfo = UserInfoDaoOpe.queryForUserTicket(UIUtils.getContext(), ticket);
        }
        if (userInfo != null) {
            upDataUI();
        }
    }

    private void upDataUI() {
        // Status 10 shows "approved", 20 "rejected", 30 "pending review" and 40 "not verified";
        // any other code keeps the previous text.
        switch (userInfo.getAuthStatus()) {
            case 10:
                tvPersonalDataRealnameAuthentication.setText("审核通过");
                break;
            case 20:
                tvPersonalDataRealnameAuthentication.setText("审核未通过");
                break;
            case 30:
                tvPersonalDataRealnameAuthentication.setText("待审核");
                break;
            case 40:
                tvPersonalDataRealnameAuthentication.setText("未认证");
                break;
            default:
                break;
        }
        tvPersonalDataEmail.setText(userInfo.getEmail());
        tvPersonalDataQq.setText(userInfo.getQq());

    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // closed before super.onDestroy.
        dismissDialog();
        DialogUtils.dissmissProgressDialog();
        EventBus.getDefault().unregister(mContext);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText(R.string.prsonal_data);
        // The "save" label's clicks arrive in onClick as R.id.right_text and start commit.
        setRightText(R.string.save);
    }

    @Override
    protected void initListener() {
        // The activity is the click listener for every row; the back and save ids handled in
        // onClick are not registered in this method.
        super.initListener();
        civPersonalDataHead.setOnClickListener(this);
        rlPersonalDataSex.setOnClickListener(this);
        rlPersonalDataAddressHome.setOnClickListener(this);
        rlPersonalDataRealnameAuthentication.setOnClickListener(this);
        rlPersonalDataEmail.setOnClickListener(this);
        rlPersonalDataQq.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.civ_personal_data_head:
                // Without camera permission, the click only starts a permission request, and the
                // user must tap again after granting it.
                if (UIUtils.isHaveCameraPermission(mContext)) {
                    if (!EaseCommonUtils.isSdcardExist()) {
                        UIUtils.showToast(getString(R.string.sd_card_not_exist));
                        return;
                    }
                    MultiImageSelector selector = MultiImageSelector.create();
                    selector.showCamera(true);
                    // Single mode returns at most one path, which onActivityResult uses as the new
                    // avatar.
                    selector.single();
                    selector.origin((ArrayList<String>) selectImages);
                    selector.start(this, REQUEST_IMAGE);
                } else {
                    requestPermissions();
                }

                break;
            case R.id.rl_personal_data_sex:
                // Sex choices come from a string array; the current label is passed so the dialog
                // can highlight the matching entry.
                String[] arrs = getResources().getStringArray(R.array.sex);
                List<String> titles = Arrays.asList(arrs);
                String title = tvPersonalDataSex.getText().toString();
                // showDialog overwrites the dialog field, so any earlier dialog is closed first
                // and no visible dialog is left unreferenced.
                dismissDialog();
                showDialog(titles, title, tvPersonalDataSex);
                break;
            case R.id.rl_personal_data_address_home:
                startActivityForResult(new Intent(mContext, CityPickerActivity.class), REQUEST_CODE_PICK_CITY);
                break;
            case R.id.rl_personal_data_realname_authentication:
                // The real-name screen needs the current auth status, so the row does nothing
                // until a user has been loaded.
                if (userInfo == null) {
                    break;
                }
                startActivity(new Intent(mContext, RealNameActivity.class)
                        .putExtra("policeNumber", policeNumber).putExtra("isNeedLogin", false).putExtra("authstatus", userInfo.getAuthStatus()));
                break;
            case R.id.rl_personal_data_email:
                startActivity(new Intent(mContext, EmailActivity.class));
                break;
            case R.id.rl_personal_data_qq:
                startActivity(new Intent(mContext, ChangeQqActivity.class));
                break;
            // The title-bar back arrow sets REFRESH_ME, so the caller reloads even when nothing
            // was saved.
            case R.id.iv_title_back:
                setResult(AppResult.REFRESH_ME);
                finish();
                break;
            case R.id.right_text:
                commit();
                break;
            default:
                break;
        }
    }

    /**
     * 修改个人资料
     */
    private void commit() {
        // Text other than the secret or male strings, including an empty label, is sent as sex 2.
        // For example, a blank label becomes 2.
        final String sexName = tvPersonalDataSex.getText().toString().trim();
        Map<String, Object> fields = new HashMap<>();
        // Only a freshly uploaded avatar is sent; otherwise the request leaves out the headUrl
        // key.
        if(!StringUtil.isBland(headUrl)){
            fields.put("headUrl", headUrl);
        }
        if (sexName.equals(getString(R.string.secret))) {
            fields.put("sex", 0);
        } else if (sexName.equals(getString(R.string.men))) {
            fields.put("sex", 1);
        } else {
            fields.put("sex", 2);
        }
        // City is sent as the trimmed label text, which may be empty if nothing was ever set.
        fields.put("city", tvPersonalDataAddressHome.getText().toString().trim());

        // The progress dialog appears on subscribe, and hideLoading runs after either success or
        // error.
        mService.getUpDataUserInfo(fields)
                .compose(RxUtils.handleResult())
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
                    public void onNext(Object result) {
                        // The sent values are copied into the local user, using the same mapping
                        // as above, so local data matches the server. With no loaded user, nothing
                        // is stored and no toast appears.
                        if (userInfo != null) {

                            if(!StringUtil.isBland(headUrl)){
                                userInfo.setHeadUrl(headUrl);
                            }
                            if (sexName.equals(getString(R.string.secret))) {
                                userInfo.setSex(0);
                            } else if (sexName.equals(getString(R.string.men))) {
                                userInfo.setSex(1);
                            } else {
                                userInfo.setSex(2);
                            }
                            userInfo.setCity(tvPersonalDataAddressHome.getText().toString().trim());
                            UserInfoDaoOpe.updateData(UIUtils.getContext(), userInfo);
                            // The user's own row in the friend table, found by HX id, gets the new
                            // avatar. If no such row exists, one is inserted with isFriend 0, and
                            // sendMessage's loop then also addresses the user's own HX id.
                            FriendListBean friendListBean = FriendListDaoOpe.queryForHxId(UIUtils.getContext(), userInfo.getHximId());
                            if (friendListBean != null) {
                                friendListBean.setHeadUrl(userInfo.getHeadUrl());
                                FriendListDaoOpe.updateData(UIUtils.getContext(), friendListBean);
                            } else {
                                FriendListBean friendListBeanUser = new FriendListBean();
                                friendListBeanUser.setHeadUrl(userInfo.getHeadUrl());
                                friendListBeanUser.setUserId(userInfo.getUserId());
                                friendListBeanUser.setPhone(userInfo.getPhone());
                                friendListBeanUser.setNickName(userInfo.getNickName());
                                friendListBeanUser.setIsFriend(0);
                                friendListBeanUser.setHximId(userInfo.getHximId());
                                FriendListDaoOpe.insertData(UIUtils.getContext(), friendListBeanUser);

                            }

                            UIUtils.showToast("资料保存成功");
                        }
                    }

                    // Runs only after the stream succeeds, so the broadcast and finish happen only
                    // after a successful save.
                    @Override
                    public void onComplete() {
                        sendMessage();
                        setResult(AppResult.REFRESH_ME);
                        finish();
                    }
                });

    }

    /**
     * 发送cmd消息
     */
    private void sendMessage() {
        if (userInfo == null) {
            return;
        }
        // Each stored friend row gets its own CMD message with action "updatamessage". It carries
        // the recipient's isFriend flag and the user's id, avatar, nickname and phone.
        List<FriendListBean> friendListBeen = FriendListDaoOpe.queryAll(UIUtils.getContext());
        for (int i = 0; i < friendListBeen.size(); i++) {
            EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
            cmdMsg.setChatType(EMMessage.ChatType.Chat);
            String action = "updatamessage";
            EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);
            cmdMsg.setTo(friendListBeen.get(i).getHximId());
            cmdMsg.setAttribute("isFriend", friendListBeen.get(i).getIsFriend());
            cmdMsg.setAttribute("userId", userInfo.getUserId());
            cmdMsg.setAttribute("headUrl", userInfo.getHeadUrl());
            // A blank nickname falls back to the phone number. For example, nickName "" and phone
            // p send nickName p.
            if(StringUtil.isBland(userInfo.getNickName())){
                cmdMsg.setAttribute("nickName", userInfo.getPhone());
            }else{
                cmdMsg.setAttribute("nickName", userInfo.getNickName());
            }
            cmdMsg.setAttribute("phone", userInfo.getPhone());
            cmdMsg.addBody(cmdBody);
            EMClient.getInstance().chatManager().sendMessage(cmdMsg);
        }

    }

    private void showDialog(final List<String> titles, String title, final TextView targetView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        dialog = builder.create();
        // popup_item holds both a list and a grid; only the list is shown for this single-choice
        // dialog.
        View view = getLayoutInflater().inflate(R.layout.popup_item, null);
        listView = (ListView) view.findViewById(R.id.listview);
        listView.setVisibility(View.VISIBLE);
        GridView gridview = (GridView) view.findViewById(R.id.gridview);
        gridview.setVisibility(View.GONE);
        listView.setAdapter(new MyAdapter(titles, title));
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking an item changes only the label; nothing reaches the server until save is
                // tapped.
                targetView.setText(titles.get(position));
                dialog.dismiss();

            }
        });

        // Padding of 30 dip horizontally and 20 dip vertically is converted to pixels before being
        // applied around the content.
        dialog.setView(view, UIUtils.dip2px(30), UIUtils.dip2px(20), UIUtils.dip2px(30), UIUtils.dip2px(20));
        dialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker returns the city in the "picked_city" extra; a null intent leaves the label
        // unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PICK_CITY) {
            if (data != null) {
                String city = data.getStringExtra("picked_city");
                tvPersonalDataAddressHome.setText(city);
            }
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 选择头像图片返回
                case REQUEST_IMAGE:
                    selectImages = data.getStringArrayListExtra("select_result");
                    // Only the first path is used, which matches the single-selection mode set in
                    // onClick.
                    if (selectImages != null && selectImages.size() > 0) {
                        fetchFileData(selectImages.get(0));
                    }
                    break;
                default:
                    break;

            }

        }
    }

    private void fetchFileData(String path) {
        // The picked image is shrunk and saved under a name made from the current milliseconds, so
        // repeated picks do not share a file name.
        File file = new File(FileUtils.saveBitmap(UIUtils.getSmallBitmap(path), String.valueOf(System.currentTimeMillis())));
        // Sent as one multipart form part named "file" with a generic binary content type.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();

        mService.getUpFile(requestBody)
                .compose(RxUtils.handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).doAfterTerminate(() -> hideLoading())
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<String[]>() {
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onNext(String[] urls) {
                        // The first returned URL becomes headUrl and is previewed at once. The
                        // profile only records it when save is tapped; an empty array leaves
                        // headUrl unchanged.
                        if (urls.length > 0) {
                            headUrl = urls[0];
                            ImageLoadUtil.displayCircle(mContext, civPersonalDataHead, headUrl);

                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void showLoading() {
        // Any progress dialog already showing is closed first, so back-to-back calls leave one
        // dialog on screen, not two.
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

    /**
     * Adapter for the choice dialog's rows; the entry equal to title is drawn in blue and the
     * others in the normal color.
     */
    class MyAdapter extends BaseAdapter {
        private List<String> mTitles;
        private String title;

        public MyAdapter(List<String> mTitles, String title) {
            super();
            this.mTitles = mTitles;
            this.title = title;
        }

        @Override
        public int getCount() {
            return mTitles.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A new row is inflated only when no recycled view is offered, and its holder is kept
            // in the tag for reuse.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.textview_context, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Both branches set the color, because a recycled row still carries the color of its
            // previous item.
            if (mTitles.get(position).equals(title)) {
                holder.textview.setTextColor(getResources().getColor(R.color.blue_color));
            } else {
                holder.textview.setTextColor(getResources().getColor(R.color.modle_color));
            }
            holder.textview.setText(mTitles.get(position));
            return convertView;
        }

        class ViewHolder {
            @Bind(R.id.textview)
            TextView textview;

            ViewHolder(View view) {
                // Scales the row for the screen before ButterKnife binds the TextView.
                AutoUtils.autoSize(view);
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * 隐藏弹窗
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key also sets REFRESH_ME, matching the title-bar back arrow; default
        // handling then closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(AppResult.REFRESH_ME);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the grant results so PermissionsManager can notify the action registered in
        // requestPermissions.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);

    }

    @TargetApi(23)
    private void requestPermissions() {
        // Asks for every permission in the manifest that is not yet granted, not just the camera
        // permission.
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
