/*
 * Collects a feedback comment of up to 100 characters and submits it to the server. initListener
 * adds a text watcher that cuts input past 100 characters and keeps a "count/100" counter, which
 * turns red at the limit. It also wires the save button to fetchData. fetchData rejects comments
 * shorter than five characters after trimming. It then sends the text with a device string built
 * from phone brand, model and app version name, and a successful reply shows a toast and closes
 * the screen.
 */
package tsou.com.equipmentonline.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import io.reactivex.android.schedulers.AndroidSchedulers;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.MyService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.utils.UIUtils;

public class FeedbackActivity extends BaseActivity implements BaseView {


    @Bind(R.id.tv_questions_comments_most_num)
    TextView tvQuestionsCommentsMostNum;
    @Bind(R.id.et_questions_comments)
    EditText etQuestionsComments;
    @Bind(R.id.tv_save)
    TextView tvSave;
    private MyService mMyService;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mMyService = ServiceManager.getInstance(UIUtils.getContext()).getMyService();
    }

    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText(R.string.feedback);
    }

    @Override
    protected void initListener() {
        super.initListener();
        etQuestionsComments.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The whole current text is read rather than the changed range, so the counter
                // always reflects the full field.
                String text = etQuestionsComments.getText().toString();
                int textLength = text.length();

                //控制光标在最后一个字符
                etQuestionsComments.setSelection(etQuestionsComments.getText().toString().length());

                // Example: pasting until the field holds 105 characters takes this branch. setText
                // with the first 100 re-enters the listener with length 100, which shows "100/100"
                // in red through the else branch, and this outer call then sets the same counter
                // again.
                if (textLength >= 101) {
                    etQuestionsComments.setText(text.substring(0, 100));
                    tvQuestionsCommentsMostNum.setText("" + etQuestionsComments.getText().toString().length() + "/100");
                    tvQuestionsCommentsMostNum.setTextColor(getResources().getColor(R.color.red_color));
                } else {
                    // Below the limit the counter uses the normal colour; exactly 100 characters
                    // is shown red as the limit.
                    tvQuestionsCommentsMostNum.setText(textLength + "/100");
                    tvQuestionsCommentsMostNum.setTextColor(getResources().getColor(R.color.modle_color));

                    if (textLength >= 100) {
                        tvQuestionsCommentsMostNum.setTextColor(getResources().getColor(R.color.red_color));
                    }

                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchData();
            }
        });
    }

    private void fetchData() {
        // The trimmed length is checked, so "  ab  " counts as 2 and is rejected by the minimum of
        // five.
        String conment = etQuestionsComments.getText().toString().trim();
        if (conment.length() < 5) {
            UIUtils.showToast("反馈信息不能少于5个字符...");
            return;
        }else {
            // Brand, model and version name are joined with no separator. showLoading and
            // hideLoading are hooked in, but both are empty in this activity, so no dialog
            // appears.
            mMyService.getFeekBack(conment, UIUtils.getPhoneBrand() + UIUtils.getPhoneModel() + UIUtils.getLocalVersionName(mContext))
                    .compose(RxUtils.handleResult())
                    .doOnSubscribe(subscription -> showLoading())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doAfterTerminate(() -> hideLoading())
                    .compose(RxUtils.bindToLifecycle(this))
                    .subscribe(new ErrorHandleSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            UIUtils.showToast("提交成功");
                            finish();
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError() {

                        }
                    });
        }

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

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
