package tsou.com.equipmentonline.net.base;

import android.content.Intent;

/**
 * Description :当下基类modle rpresneter view 中view的总基类
 * 定义好base prsenter中用到的，整个新目录都会用到的，方法。
 * 以及mvp分包的时候，商量好的基类方法。
 */

public interface BaseView {

    void showLoading();

    void hideLoading();

    void showMessage(String message);

    void launchActivity(Intent intent);

    void killMyself();

}
